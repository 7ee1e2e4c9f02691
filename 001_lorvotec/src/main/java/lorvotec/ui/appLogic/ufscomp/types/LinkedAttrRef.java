/*
 * Immutable pair of an AttrOrExpr and the LinkPath it is reached through. Both must be non-null,
 * and create and each setter check this. A setter returns a new instance with the other field
 * copied and leaves the receiver unchanged. Equality compares both fields with their own eq
 * methods. hashCode mixes their hashes with fixed offsets into a value computed once and cached.
 */
package lorvotec.ui.appLogic.ufscomp.types;

public class LinkedAttrRef implements schema.runtime.datatypes.ImmObject {

    private static final int TYPE_HASH = 1504581737;

    /**
     * Cached hash. 0 marks it as not yet computed.
     */
    private int hash = 0;

    private final lorvotec.ufn.intf.types.AttrOrExpr attrOrExpr;

    private final lorvotec.odl.intf.types.query.LinkPath link;

    /**
     * Private, so create and the setters enforce non-null fields before it is called.
     */
    private LinkedAttrRef(lorvotec.ufn.intf.types.AttrOrExpr attrOrExpr, lorvotec.odl.intf.types.query.LinkPath link) {
        this.attrOrExpr = attrOrExpr;
        this.link = link;
    }

    public static LinkedAttrRef create(lorvotec.ufn.intf.types.AttrOrExpr attrOrExpr, lorvotec.odl.intf.types.query.LinkPath link) {
        schema.runtime.err.SchemaException.ensure(attrOrExpr != null);
        schema.runtime.err.SchemaException.ensure(link != null);
        return new LinkedAttrRef(attrOrExpr, link);
    }

    public lorvotec.ufn.intf.types.AttrOrExpr getAttrOrExpr() {
        return attrOrExpr;
    }

    public lorvotec.odl.intf.types.query.LinkPath getLink() {
        return link;
    }

    /**
     * Swaps in a new attribute or expression while keeping the same link path.
     */
    public LinkedAttrRef setAttrOrExpr(lorvotec.ufn.intf.types.AttrOrExpr attrOrExpr) {
        schema.runtime.err.SchemaException.ensure(attrOrExpr != null);
        return new LinkedAttrRef(attrOrExpr, link);
    }

    public LinkedAttrRef setLink(lorvotec.odl.intf.types.query.LinkPath link) {
        schema.runtime.err.SchemaException.ensure(link != null);
        return new LinkedAttrRef(attrOrExpr, link);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof LinkedAttrRef && eq((LinkedAttrRef) obj);
    }

    public boolean eq(LinkedAttrRef obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // Both fields must match, so the same attribute over a different link path counts as a
        // different reference.
        return eqAttrOrExpr(this, obj) && eqLink(this, obj);
    }

    private static boolean eqAttrOrExpr(LinkedAttrRef o1, LinkedAttrRef o2) {
        final lorvotec.ufn.intf.types.AttrOrExpr f1 = o1.getAttrOrExpr();
        final lorvotec.ufn.intf.types.AttrOrExpr f2 = o2.getAttrOrExpr();
        return (f1 == null ? f2 == null : (f2 != null && f1.eq(f2)));
    }

    private static boolean eqLink(LinkedAttrRef o1, LinkedAttrRef o2) {
        final lorvotec.odl.intf.types.query.LinkPath f1 = o1.getLink();
        final lorvotec.odl.intf.types.query.LinkPath f2 = o2.getLink();
        return (f1 == null ? f2 == null : (f2 != null && f1.eq(f2)));
    }

    @Override
    public String toString() {
        // Output looks like {attrOrExpr=..., link=...}, using each field's own toString.
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("attrOrExpr=");
        out.append(getAttrOrExpr());
        out.append(", ");
        out.append("link=");
        out.append(getLink());
        out.append("}");
        return out.toString();
    }

    @Override
    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            // Each field is shifted by its own offset before the XOR, so two fields with equal
            // hashes generally do not cancel each other out.
            h ^= (attrOrExpr.hashCode() + 1875149081);
            h ^= (link.hashCode() - 605876918);
            // A 0 result is replaced by TYPE_HASH to keep 0 as the uncomputed marker.
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
}
