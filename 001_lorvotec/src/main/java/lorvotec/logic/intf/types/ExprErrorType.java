/*
 * Immutable three-case error category: internal error with no payload (variant 0), syntax error
 * carrying ExprSyntaxErrorType (1), or parse error carrying ExprParseErrorType (2). The
 * payload-free case is one shared instance built by the one-argument constructor. Payload cases go
 * through the two-argument constructor, which requires a non-null value. Readers test the tag with
 * an is method before the matching as cast, and equality and the cached hash combine tag and
 * payload.
 */
package lorvotec.logic.intf.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ExprErrorType implements ImmObject {

    private static final int TYPE_HASH = 1550813901;

    private int hash = 0;

    /**
     * Shared instance, so createInternalError returns the same object on every call.
     */
    private static final ExprErrorType CONST_INTERNALERROR = new ExprErrorType(0);

    private final int variant;
    private final Object value;

    /**
     * Leaves value null; it is called only for the internal-error constant.
     */
    private ExprErrorType(int variant) {
        this.variant = variant;
        this.value = null;
    }

private ExprErrorType(int variant, Object value) {
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }

    public static ExprErrorType createInternalError() {
        return CONST_INTERNALERROR;
    }

    public static ExprErrorType createSyntaxError(ExprSyntaxErrorType value) {
        return new ExprErrorType(1, value);
    }

    public static ExprErrorType createParseError(ExprParseErrorType value) {
        return new ExprErrorType(2, value);
    }

    public boolean isInternalError() {
        return variant == 0;
    }

    public boolean isSyntaxError() {
        return variant == 1;
    }

    public ExprSyntaxErrorType asSyntaxError() {
        SchemaException.ensure(isSyntaxError());
        return (ExprSyntaxErrorType)value;
    }

    public boolean isParseError() {
        return variant == 2;
    }

    public ExprParseErrorType asParseError() {
        SchemaException.ensure(isParseError());
        return (ExprParseErrorType)value;
    }

    public void match() {
        /* nop */
        if(isInternalError()) {
        } else if(isSyntaxError()) {
        } else if(isParseError()) {
        } else {
            throw Err.errM(this);
        }

    }

    public void matchUnpack() {

        // Internal error has no payload, so there is nothing to unpack in its branch.
        if(isInternalError()) {
        } else if(isSyntaxError()) {
            asSyntaxError();
        } else if(isParseError()) {
            asParseError();
        } else {
            throw Err.errM(this);
        }

    }

    public String toString() {
        if(isInternalError()) {
            return "internalError";
        }
        if(isSyntaxError()) {
            return "syntaxError(" + asSyntaxError() + ")";
        }
        if(isParseError()) {
            return "parseError(" + asParseError() + ")";
        }

        throw SchemaException.err();
    }

    public boolean eq(ExprErrorType obj) {
        if(obj == null) {
            return false;
        }

        if(this == obj) {
            return true;
        }

        // Two internal errors both hold null, so the null branch makes them equal by tag alone.
        return (
                this.variant == obj.variant &&
                (
                    (this.value == null) ?
                    obj.value == null :
                    (obj.value != null && this.value.equals(obj.value))
                )
        );
    }

    public boolean equals(Object obj) {
        return obj instanceof ExprErrorType && this.eq((ExprErrorType)obj);
    }

    public int hashCode() {

        // Variant 2 seeds 2*(2-79)+1601 = 1447 before its payload hash is XORed in. Internal error
        // has no payload, so it hashes to 1601 ^ TYPE_HASH. A zero result becomes TYPE_HASH
        // because zero marks an uncomputed cache.
        if(this.hash == 0) {
            int h;
            h = variant * (variant - 79) + 1601;
            if(value != null) {
                h ^= value.hashCode();
            }
            else {
                h ^= TYPE_HASH;
            }
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;

    }

}
