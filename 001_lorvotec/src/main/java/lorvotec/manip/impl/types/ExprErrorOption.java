/*
 * Two-way tagged value holding either an Expr (variant 0) or an ExprErrorDescr (variant 1) in one
 * Object field. Callers test with isExpr or isError before calling the matching as-method, which
 * fails through SchemaException.ensure on the wrong variant. Equality and hashing both combine the
 * variant with the value's own equals and hashCode.
 */
package lorvotec.manip.impl.types;

import lorvotec.manip.intf.types.ExprErrorDescr;
import lorvotec.reportschema.document.Expr;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ExprErrorOption implements ImmObject {
    /**
     * Rejects a null value, so either variant always carries a payload.
     */
    private ExprErrorOption(int variant, Object value) {
        SchemaException.ensure(value != null); this.variant = variant;
        this.value = value;
    }

    public static ExprErrorOption createExpr(Expr value) { return new ExprErrorOption(0, value); }

    public static ExprErrorOption createError(ExprErrorDescr value) { return new ExprErrorOption(1, value); }

    private final int variant;
    private final Object value;

    public boolean isExpr() { return variant == 0; }

    public Expr asExpr() {
        SchemaException.ensure(isExpr());
        return (Expr)value;
    }

    public boolean isError() { return variant == 1; }

    public ExprErrorDescr asError() {
        SchemaException.ensure(isError());
        return (ExprErrorDescr)value;
    }

    /**
     * Any variant other than 0 or 1 is thrown as Err.errM.
     */
    public void match() {
        if (isExpr()) { return; }
        else if (isError()) { return; }
        else throw Err.errM(this);
    }

    /**
     * Runs the accessor for the current variant, which casts the value to its expected type.
     */
    public void matchUnpack() {
        if (isExpr()) { asExpr(); }
        else if (isError()) { asError(); }
        else throw Err.errM(this);
    }

    public String toString() {
        if (isExpr()) return "expr(" + asExpr() + ")";
        else if (isError()) return "error(" + asError() + ")";
        else throw SchemaException.err(); }

    private static final int TYPE_HASH = -172823736;

    public boolean eq(ExprErrorOption obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        // Compares values with equals, not eq, so the payload types' own equals decides.
        return (variant == obj.variant) && ((value == null ? obj.value == null : (obj.value != null && value.equals(obj.value))));
    }

    @Override public boolean equals(Object obj) { return obj instanceof ExprErrorOption && eq((ExprErrorOption)obj); }

    private int hash = 0;

    @Override
    public int hashCode() {
        if(this.hash == 0) {
            // Seeds the hash per variant: 0 gives 1601, and 1 gives 1*(1-79)+1601 = 1523, so the
            // same value under the two variants hashes differently unless one mix is zero.
            int h = variant * (variant - 79) + 1601;
            if(value != null) {h ^= value.hashCode(); }
            else {h ^= -172823736; }
            this.hash = h==0 ? TYPE_HASH : h;
        }
        return this.hash;
    }

}
