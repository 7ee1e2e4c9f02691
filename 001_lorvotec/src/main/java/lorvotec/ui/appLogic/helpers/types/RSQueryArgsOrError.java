/*
 * Immutable three-way result for an argument lookup: resolved query arguments, an error message,
 * or not found. The args and error factories require a non-null payload, while not-found is a
 * single shared constant with no payload. Callers test the tag before calling asArgs or asError,
 * since each accessor checks its own variant.
 */
package lorvotec.ui.appLogic.helpers.types;

import lorvotec.odl.intf.types.query.RSQueryArgs;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class RSQueryArgsOrError implements ImmObject {
    private static final int TYPE_HASH = -2045182783;
    /**
     * Lazily filled hash, where 0 means not yet computed.
     */
    private int hash = 0;
    /**
     * The only not-found instance created in this class. Its value is null because it uses the
     * one-argument constructor.
     */
    private static final RSQueryArgsOrError CONST_NOTFOUND = new RSQueryArgsOrError(2);
    private final int variant;
    private final Object value;
    /**
     * Skips the null check, because the not-found variant intentionally stores no value.
     */
    private RSQueryArgsOrError(int variant) {
        this.variant = variant;
        this.value = null;
    }
    /**
     * Shared by createArgs and createError, so neither can store a null payload.
     */
    private RSQueryArgsOrError(int variant, Object value) {
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }
    public static RSQueryArgsOrError createArgs(RSQueryArgs value) {
        return new RSQueryArgsOrError(0, value);
    }
    public static RSQueryArgsOrError createError(String value) {
        return new RSQueryArgsOrError(1, value);
    }
    public static RSQueryArgsOrError createNotFound() {
        return CONST_NOTFOUND;
    }
    public boolean isArgs() {
        return variant == 0;
    }
    public RSQueryArgs asArgs() {
        // Fails with a schema error for the error and not-found variants before the cast is
        // reached.
        SchemaException.ensure(isArgs());
        return (RSQueryArgs)value;
    }
    public boolean isError() {
        return variant == 1;
    }
    public String asError() {
        SchemaException.ensure(isError());
        return (String)value;
    }
    public boolean isNotFound() {
        return variant == 2;
    }
    public void match() {
        if ( isArgs() || isError() || isNotFound() ) {
            //nothing
        } else throw Err.errM(this);
    }
    /**
     * Not-found has nothing to unpack, while the other two variants only run their accessor
     * checks.
     */
    public void matchUnpack() {
        if ( isArgs() ) {
            asArgs();
        } else if ( isError() ) {
            asError();
        } else if ( isNotFound() ) {
            //nothing
        } else throw Err.errM(this);
    }
    /**
     * Not-found prints as the bare word notFound, while the others wrap their payload as args(...)
     * or error(...).
     */
    public String toString() {
        if ( isArgs() ) {
            return new StringBuffer().append("args(").append(asArgs()).append(")").toString();
        } else if ( isError() ) {
            return new StringBuffer().append("error(").append(asError()).append(")").toString();
        } else if ( isNotFound() ) {
            return "notFound";
        } else throw SchemaException.err();
    }
    public boolean eq(RSQueryArgsOrError obj) {
        if ( obj == null ) return false;
        if ( this == obj ) return true;
        // Payloads are compared with equals. A null value only occurs for not-found and matches
        // only another null, so all not-found results are equal.
        return (
            variant == obj.variant
            &&
            ( value == null
              ?
              obj.value == null
              :
              obj.value != null && value.equals(obj.value)
            )
        );
    }
    //api shared with imm classes
    public boolean equals(Object obj) {
        return obj instanceof RSQueryArgsOrError && this.eq((RSQueryArgsOrError)obj);
    }
    public int hashCode() {
        if ( hash == 0 ) {
            // Seeds the hash from the variant: 1601 for args, 1523 for error, and 1447 for
            // not-found. Not-found, having no value, is then XORed with TYPE_HASH instead of a
            // payload hash.
            int h = variant * (variant - 79) + 1601;
            if ( value != null ) {
                h = h ^ value.hashCode();
            } else {
                h = h ^ TYPE_HASH;
            }
            // Zero is mapped to TYPE_HASH so the lazy cache always holds a non-zero value once
            // computed.
            hash = ( h == 0 ? TYPE_HASH : h );
        }
        return hash;
    }
}
