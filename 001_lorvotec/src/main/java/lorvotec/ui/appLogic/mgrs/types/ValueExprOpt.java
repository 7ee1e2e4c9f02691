/*
 * Holds either a ValueExpr or an error message string, tagged by variant 0 or 1. Both variants
 * carry a value and the single constructor rejects null, so there is no empty case. Callers test
 * isValueExpr or isError before using the matching accessor, whose ensure fails on the wrong
 * variant; equality and the cached hash use both the variant and the value.
 */
package lorvotec.ui.appLogic.mgrs.types;

import lorvotec.odl.intf.types.query.ValueExpr;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ValueExprOpt implements ImmObject {
    
    private static final int TYPE_HASH = -475970067;

    private int hash = 0;

    private final int variant;

    /**
     * A ValueExpr for variant 0 or a String for variant 1.
     */
    private final Object value;

    private ValueExprOpt(int variant, Object value) {
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }

    public static ValueExprOpt createValueExpr(ValueExpr value) {
        return new ValueExprOpt(0, value);
    }

    public static ValueExprOpt createError(String value) {
        return new ValueExprOpt(1, value);
    }

    public boolean isValueExpr() {
        return variant == 0;
    }

    public ValueExpr asValueExpr() {
        SchemaException.ensure(isValueExpr());
        return (ValueExpr) value;
    }

    public boolean isError() {
        return variant == 1;
    }

    /**
     * Valid only for variant 1; calling it on the ValueExpr variant fails in ensure before the
     * cast.
     */
    public String asError() {
        SchemaException.ensure(isError());
        return (String) value;
    }

    public void match() {
        if (isValueExpr())
            return;
        if (isError())
            return;
        throw Err.errM(this);
    }

    /**
     * Runs the accessor for whichever variant is present, which checks the tag and casts the
     * value.
     */
    public void matchUnpack() {
        if (isValueExpr()) {
            asValueExpr();
            return;
        }
        if (isError()) {
            asError();
            return;
        }
        throw Err.errM(this);
    }

    /**
     * Gives text such as error(message) or valueExpr(...), using the value's own toString.
     */
    public String toString() {
        if (isValueExpr())
            return "valueExpr" + '(' + asValueExpr() + ')';
        if (isError())
            return "error" + '(' + asError() + ')';
        throw SchemaException.err();
    }

    public boolean eq(ValueExprOpt obj) {
        return obj == null
            ? false
            : this == obj
            ? true
            : variant == obj.variant
            && (value == null ? obj.value == null : obj.value != null && value.equals(obj.value));
    }

    public boolean equals(Object obj) {
        return obj instanceof ValueExprOpt
            && eq((ValueExprOpt) obj);
    }

    public int hashCode() {
        if (hash == 0) {
            // Variant 0 gives 1601 and variant 1 gives 1523 before the XOR with the value hash, so
            // a ValueExpr and an error string with equal hashes still differ.
            int h = variant * (variant - 79) + 1601;
            if (value != null)
                h = h ^ value.hashCode();
            else h = h ^ -475970067;
            // Zero is replaced by TYPE_HASH so the hash is not recomputed on each call.
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
}
