/*
 * Tagged union holding one group-by entry: variant 0 carries a CExpr and variant 1 a CoreTblRef,
 * built through createExpr, createLink or mkLink. The tag decides which asX accessor may be
 * called, and each accessor checks the tag before casting. The constructor rejects a null value.
 * Equality compares the tag plus the value, and the hash is computed once and then cached in the
 * hash field.
 */
package lorvotec.odl_sql.engine.planner.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class CGroupByItem implements ImmObject {
    private static final int TYPE_HASH = 0x775baf26;

    public static CGroupByItem createExpr(CExpr value) {
        return new CGroupByItem(0, value);
    }

    public static CGroupByItem createLink(CoreTblRef value) {
        return new CGroupByItem(1, value);
    }

    /**
     * Shortcut that builds the CoreTblRef from its two parts and wraps it as a link item.
     */
    public static CGroupByItem mkLink(int core, java.lang.String tbl) {
        return CGroupByItem.createLink(CoreTblRef.create(core, tbl));
    }

    private final int variant;
    private final java.lang.Object value;

    /**
     * Cached hash, where 0 means not computed yet.
     */
    private int hash = 0;

    private CGroupByItem(int variant, java.lang.Object value) {
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }

    public boolean isExpr() {
        return variant == 0;
    }

    /**
     * Calling the accessor for the wrong variant fails the ensure rather than surfacing as a
     * ClassCastException.
     */
    public CExpr asExpr() {
        SchemaException.ensure(isExpr());
        return (CExpr) value;
    }

    public boolean isLink() {
        return variant == 1;
    }

    public CoreTblRef asLink() {
        SchemaException.ensure(isLink());
        return (CoreTblRef) value;
    }

    public void match() {
        {
            if (isExpr()) {
            } else if (isLink()) {
            } else {
                throw Err.errM(this);
            }
        }
    }

    /**
     * Does the same check as match, but also goes through asExpr or asLink, so the tag and the
     * stored value's class must line up.
     */
    public void matchUnpack() {
        {
            if (isExpr()) {
                final CExpr unpacked = asExpr();
            } else if (isLink()) {
                final CoreTblRef unpacked = asLink();
            } else {
                throw Err.errM(this);
            }
        }

    }

    public java.lang.String toString() {
        if (isExpr()) {
            return new StringBuffer().append("expr").append("(").append(asExpr()).append(")").toString();
        } else if (isLink()) {
            return new StringBuffer().append("link").append("(").append(asLink()).append(")").toString();
        } else {
            throw SchemaException.err();
        }
    }

    public boolean eq(final CGroupByItem obj) {
        if (obj == null)
            return false;
        if (this == obj)
            return true;
        // The value is non-null after construction, so this reduces to the same tag plus
        // value.equals.
        return variant == obj.variant
                && (value == null ? obj.value == null : obj.value != null && value.equals(obj.value));
    }

    public boolean equals(final java.lang.Object obj) {
        return obj instanceof CGroupByItem && eq((CGroupByItem) obj);
    }

    public int hashCode() {
        int tmpHash = hash;
        if (tmpHash != 0)
            return tmpHash;
        int h = TYPE_HASH;
        // The two TYPE_HASH xors cancel, so h is just the variant term; for an expr item, h ends
        // up as 0x641 ^ value.hashCode().
        h ^= (((variant * (variant - 0x4f) + 0x641) ^ TYPE_HASH));
        if (value != null) {
            h ^= value.hashCode();
        } else {
            h ^= TYPE_HASH;
        }
        // A computed 0 is replaced by TYPE_HASH, so the cached field is non-zero after the first
        // call and the early return fires on every later call.
        h = h == 0 ? TYPE_HASH : h;
        tmpHash = h;
        hash = tmpHash;
        return tmpHash;
    }
}
