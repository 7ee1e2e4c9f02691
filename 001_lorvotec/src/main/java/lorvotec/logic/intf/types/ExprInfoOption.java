/*
 * Immutable optional holder for an ExprInfo: either the shared none instance (variant 0) or a case
 * wrapping a non-null ExprInfo (variant 1). mkExprInfo builds and wraps the record in one step, so
 * the id and text checks of ExprInfo.create apply. Callers test isNone or isExprInfo before
 * calling asExprInfo. Equality and the cached hash combine tag and payload.
 */
package lorvotec.logic.intf.types;

import lorvotec.reportschema.document.FormatExpr;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ExprInfoOption implements ImmObject {

    private static final int TYPE_HASH = -1730784584;

    private int hash = 0;

    /**
     * One shared none value, returned by every createNone call.
     */
    private static final ExprInfoOption CONST_NONE = new ExprInfoOption(0);

    private final int variant;
    private final Object value;

    private ExprInfoOption(int variant) {
        this.variant = variant;
        this.value = null;
    }

private ExprInfoOption(int variant, Object value) {
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }

    public static ExprInfoOption createNone() {
        return CONST_NONE;
    }

    public static ExprInfoOption createExprInfo(ExprInfo value) {
        return new ExprInfoOption(1, value);
    }

    public static ExprInfoOption mkExprInfo(String id, String text, ExprErrorKind errorOrNull, FormatExpr formatExprOrNull) {
        return createExprInfo(ExprInfo.create(id, text, errorOrNull, formatExprOrNull));
    }

    public boolean isNone() {
        return variant == 0;
    }

    public boolean isExprInfo() {
        return variant == 1;
    }

    /**
     * The tag check guards the cast; calling this on none fails that check.
     */
    public ExprInfo asExprInfo() {
        SchemaException.ensure(isExprInfo());
        return (ExprInfo)value;
    }

    public void match() {
        /* nop */
        if(isNone()) {
        } else if(isExprInfo()) {
        } else {
            throw Err.errM(this);
        }

    }

    public void matchUnpack() {

        if(isNone()) {
        } else if(isExprInfo()) {
            asExprInfo();
        } else {
            throw Err.errM(this);
        }

    }

    public String toString() {
        if(isNone()) {
            return "none";
        }
        if(isExprInfo()) {
            return "exprInfo(" + asExprInfo() + ")";
        }

        throw SchemaException.err();
    }

    public boolean eq(ExprInfoOption obj) {
        if(obj == null) {
            return false;
        }

        if(this == obj) {
            return true;
        }

        // Two none values both hold null and are equal by tag. Wrapped records are compared
        // through ExprInfo.equals, which goes field by field.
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
        return obj instanceof ExprInfoOption && this.eq((ExprInfoOption)obj);
    }

    public int hashCode() {

        // none hashes to 1601 ^ TYPE_HASH, and a wrapped record hashes to 1523 ^ its ExprInfo
        // hash. A zero result becomes TYPE_HASH.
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
