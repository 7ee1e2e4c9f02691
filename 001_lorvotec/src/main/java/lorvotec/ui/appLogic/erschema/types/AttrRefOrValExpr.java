/*
 * A tagged union that holds either an attribute reference or a named expression. Both are stored
 * in one Object field, with an int tag of 0 for the attribute case and 1 for the expression case.
 * Only the two static factories build instances, and the constructor rejects a null value, so
 * every instance carries a non-null payload. Callers test isAttr or isExpr before calling the
 * matching accessor, which throws a SchemaException when the tag does not match. Equality and
 * hashing combine the tag with the payload's own equals and hashCode.
 */
package lorvotec.ui.appLogic.erschema.types;

import lorvotec.odl.intf.types.erschema.AttrRef;
import lorvotec.ufn.intf.types.ExprWithName;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class AttrRefOrValExpr implements ImmObject {
    /**
     * Tag set by the factory: 0 means value is an AttrRef and 1 means it is an ExprWithName. The
     * shown code sets no other value.
     */
    private final int variant;
    private final Object value;

    private AttrRefOrValExpr(int variant, Object value) {
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }

    public static AttrRefOrValExpr createAttr(lorvotec.odl.intf.types.erschema.AttrRef value) {
        return new AttrRefOrValExpr(0, value);
    }

    public static AttrRefOrValExpr createExpr(lorvotec.ufn.intf.types.ExprWithName value) {
        return new AttrRefOrValExpr(1, value);
    }

    public boolean isAttr() { return this.variant == 0; }

    public lorvotec.odl.intf.types.erschema.AttrRef asAttr() {
        SchemaException.ensure(this.isAttr());
        return (lorvotec.odl.intf.types.erschema.AttrRef)this.value;
    }

    public boolean isExpr() { return this.variant == 1; }

    public lorvotec.ufn.intf.types.ExprWithName asExpr() {
        SchemaException.ensure(this.isExpr());
        return (lorvotec.ufn.intf.types.ExprWithName)this.value;
    }

    /**
     * Only confirms that the tag is one of the two known variants and throws through Err.errM
     * otherwise. It returns nothing.
     */
    public void match() {
        if (this.isAttr())
            return;
        if (this.isExpr())
            return;

        throw Err.errM((Object)this);
    }

    public void matchUnpack() {
        if (this.isAttr()) {
            lorvotec.odl.intf.types.erschema.AttrRef value = this.asAttr();
        }
        else if (this.isExpr()) {
            lorvotec.ufn.intf.types.ExprWithName value = this.asExpr();
        }
        else
            throw Err.errM((Object)this);
    }

    @Override
    public String toString() {
        // Renders as attr(...) or expr(...), using the payload's own toString inside the
        // parentheses.
        if (this.isAttr())
            return new StringBuffer().append("attr(").append(this.asAttr()).append(")").toString();
        if (this.isExpr())
            return new StringBuffer().append("expr(").append(this.asExpr()).append(")").toString();

        throw SchemaException.err();
    }

    public boolean eq(AttrRefOrValExpr obj) {
        if (obj == null)
            return false;
        if (this == obj)
            return true;

        // Both the tag and the payload must agree, so an attribute and an expression never compare
        // equal, even if their payloads would.
        return (this.variant == obj.variant) &&
                ((this.value == null) ? (obj.value == null) : ((obj.value != null) && this.value.equals(obj.value)));
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof AttrRefOrValExpr) && this.eq((AttrRefOrValExpr)obj);
    }

    private int hash = 0;
    private static final int TYPE_HASH = -1962434895;

    @Override
    public int hashCode() {
        // A hash of 0 means not yet computed, so the result is worked out on the first call and
        // reused afterwards.
        if (this.hash == 0) {
            int h = 0;
            int v_1 = this.variant;
            // Example: variant 0 gives 0*(0-79)+1601 = 1601 and variant 1 gives 1*(1-79)+1601 =
            // 1523. The two variants therefore start from different seeds before the payload hash
            // is XORed in.
            h = (v_1 * (v_1 - 79)) + 1601;
            if (this.value != null)
                h ^= this.value.hashCode();
            else
                h ^= TYPE_HASH;

            // A computed 0 would look like "not cached" and be recalculated on every call, so it
            // is replaced with TYPE_HASH.
            if (h != 0)
                this.hash = h;
            else
                this.hash = TYPE_HASH;
        }

        return this.hash;
    }
}
