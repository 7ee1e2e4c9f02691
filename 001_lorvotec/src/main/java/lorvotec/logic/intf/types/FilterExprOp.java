/*
 * Represents a tagged union of four filter operation kinds, stored as an int tag in variant and
 * the operation object in value. Each create method fixes one tag: 0 for string, 1 for date, 2 for
 * number and 3 for boolean. The is methods test the tag, and the as methods check it before
 * casting, so asking for the wrong kind fails at the check rather than with a cast error. match,
 * matchUnpack and toString each dispatch over the same four tags.
 */
package lorvotec.logic.intf.types;

import lorvotec.odl.intf.types.query.ValueExpr;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class FilterExprOp implements ImmObject {

    private static final int TYPE_HASH = 1900653678;

    /**
     * The tag chosen by the create method. Only 0 to 3 are produced, and every is, as, match and
     * toString method depends on that mapping.
     */
    private final int                                    variant;
    private       int                                    hash;
    /**
     * Checked non-null in the constructor; its runtime class is the one the tag names.
     */
    private final java.lang.Object                       value;

    /**
     * Private, so a tag and a value type can only be paired through the create methods.
     */
    private FilterExprOp(int variantArg, java.lang.Object valueArg) {
        SchemaException.ensure(valueArg != null);
        this.hash = 0;
        this.variant = variantArg;
        this.value = valueArg;
    }

    public static FilterExprOp createStringOp(lorvotec.logic.intf.types.StringExprOp value) {
        return new FilterExprOp(0, value);
    }
    public static FilterExprOp createDateOp(lorvotec.logic.intf.types.DateExprOp value) {
        return new FilterExprOp(1, value);
    }
    public static FilterExprOp createNumberOp(lorvotec.logic.intf.types.NumberExprOp value) {
        return new FilterExprOp(2, value);
    }
    public static FilterExprOp createBooleanOp(lorvotec.logic.intf.types.BooleanExprOp value) {
        return new FilterExprOp(3, value);
    }

    /**
     * Builds the StringExprOp from an expression and an operator, then wraps it with tag 0.
     */
    public static FilterExprOp mkStringOp(ValueExpr expr, lorvotec.logic.intf.types.StringFilterOperator op) {
        return createStringOp(StringExprOp.create(expr, op));
    }

    public boolean isStringOp() {
        return variant == 0;
    }
    /**
     * Requires isStringOp; calling it on another kind fails the ensure check.
     */
    public lorvotec.logic.intf.types.StringExprOp asStringOp(){
        SchemaException.ensure(isStringOp());
        return (lorvotec.logic.intf.types.StringExprOp) value;
    }
    public boolean isDateOp() {
        return variant == 1;
    }
    public lorvotec.logic.intf.types.DateExprOp asDateOp(){
        SchemaException.ensure(isDateOp());
        return (lorvotec.logic.intf.types.DateExprOp) value;
    }
    public boolean isNumberOp() {
        return variant == 2;
    }
    public lorvotec.logic.intf.types.NumberExprOp asNumberOp(){
        SchemaException.ensure(isNumberOp());
        return (lorvotec.logic.intf.types.NumberExprOp) value;
    }
    public boolean isBooleanOp() {
        return variant == 3;
    }
    public lorvotec.logic.intf.types.BooleanExprOp asBooleanOp(){
        SchemaException.ensure(isBooleanOp());
        return (lorvotec.logic.intf.types.BooleanExprOp) value;
    }

    /**
     * Returns for any of the four tags and throws Err.errM for any other value.
     */
    public void match() {
        if(isStringOp()) return;
        if(isDateOp()) return;
        if(isNumberOp()) return;
        if(isBooleanOp()) return;
        throw Err.errM(this);
    }
    /**
     * Reaches each kind through its own as method, in the same order as match.
     */
    public void matchUnpack() {
        if(isStringOp()) {
            lorvotec.logic.intf.types.StringExprOp v = this.asStringOp();
        } else if(isDateOp()) {
            lorvotec.logic.intf.types.DateExprOp v = this.asDateOp();
        } else if(isNumberOp()) {
            lorvotec.logic.intf.types.NumberExprOp v = this.asNumberOp();
        } else if(isBooleanOp()) {
            lorvotec.logic.intf.types.BooleanExprOp v = this.asBooleanOp();
        } else {
            throw Err.errM(this);
        }
    }

    /**
     * Prints the kind name with the operation's own text in parentheses; for example, a string
     * operation shows as stringOp(...).
     */
    public java.lang.String toString() {
        if(isStringOp()) {
            StringBuffer sb = new StringBuffer();
            sb.append("stringOp").append("(").append(this.asStringOp()).append(")");
            return sb.toString();
        } else if(isDateOp()) {
            StringBuffer sb = new StringBuffer();
            sb.append("dateOp").append("(").append(this.asDateOp()).append(")");
            return sb.toString();
        } else if(isNumberOp()) {
            StringBuffer sb = new StringBuffer();
            sb.append("numberOp").append("(").append(this.asNumberOp()).append(")");
            return sb.toString();
        } else if(isBooleanOp()) {
            StringBuffer sb = new StringBuffer();
            sb.append("booleanOp").append("(").append(this.asBooleanOp()).append(")");
            return sb.toString();
        } else {
            throw SchemaException.err();
        }
    }

    public boolean eq(FilterExprOp obj) {
        if (obj == null) {
            return false;
        }
        if(this == obj) {
            return true;
        }
        // The kinds must match first. The values are then compared with equals rather than eq, so
        // value equality depends on each operation class's equals.
        return this.variant == obj.variant && (this.value == null ? obj.value == null : (obj.value != null && this.value.equals(obj.value)));
    }

    public boolean equals(java.lang.Object obj) {
        return obj instanceof FilterExprOp && this.eq(((FilterExprOp)obj));
    }

    /**
     * Starts from a per-tag seed, variant*(variant-79)+1601, which gives 1601, 1523, 1447 and 1373
     * for tags 0 to 3, then XORs in the value's hash.
     */
    public int hashCode() {
        if (this.hash == 0) {
            int h = variant * (variant - 79) + 1601;
            if(value != null) {
                h ^= this.value.hashCode();
            } else {
                h ^= TYPE_HASH;
            }
            // A zero result is replaced by TYPE_HASH, so 0 keeps meaning "not computed".
            this.hash = h == 0 ? TYPE_HASH : h;
        }
        return this.hash;
    }

}
