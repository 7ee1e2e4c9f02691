/*
 * Immutable pair of a link destination, held as an RSContentLinkDest, and an RSReportContPtr
 * context pointer, carried by both ElemsLink and GridLink. Both parts must be non-null at create
 * and in each setter, and equality and the cached hash cover both.
 */
package lorvotec.geom.clipboard.html.exportHtml.walker.links.types;

import lorvotec.reportschema.document.RSContentLinkDest;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class LinkData implements ImmObject {
    private static final int TYPE_HASH = 1258351332;
    /**
     * Hash cache, which stays 0 until hashCode first runs.
     */
    private int hash = 0;
    private final RSContentLinkDest data;
    private final RSReportContPtr contextPtr;

    private LinkData(RSContentLinkDest data, RSReportContPtr contextPtr) {
        this.data = data; this.contextPtr = contextPtr;
    }

    /**
     * A null in either part fails SchemaException.ensure, so the getters never return null.
     */
    public static LinkData create(RSContentLinkDest data, RSReportContPtr contextPtr) {
        SchemaException.ensure(data != null);
        SchemaException.ensure(contextPtr != null);
        return new LinkData(data, contextPtr);
    }

    public RSContentLinkDest getData() { return data; }
    public RSReportContPtr getContextPtr() { return contextPtr; }

    /**
     * Returns a new LinkData with the destination replaced and contextPtr carried over.
     */
    public LinkData setData(RSContentLinkDest data) {
        SchemaException.ensure(data != null);
        return new LinkData(data, contextPtr);
    }

    public LinkData setContextPtr(RSReportContPtr contextPtr) {
        SchemaException.ensure(contextPtr != null);
        return new LinkData(data, contextPtr);
    }

    public boolean equals(Object obj) { return obj instanceof LinkData && eq((LinkData)obj); }

    public boolean eq(LinkData obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        return eqData(this, obj) && eqContextPtr(this, obj);
    }

    private static boolean eqData(LinkData left, LinkData right) {
        RSContentLinkDest xa = left.getData();
        RSContentLinkDest xb = right.getData();
        // For instances built through create both sides are non-null, so the result is
        // RSContentLinkDest.eq.
        return xa == null ? xb == null : xb != null && xa.eq(xb);
    }

    private static boolean eqContextPtr(LinkData left, LinkData right) {
        RSReportContPtr xa = left.getContextPtr();
        RSReportContPtr xb = right.getContextPtr();
        return xa == null ? xb == null : xb != null && xa.eq(xb);
    }

    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("data=");
        out.append(getData());
        out.append(", ");
        out.append("contextPtr=");
        out.append(getContextPtr());
        out.append("}");
        return out.toString();
    }

    /**
     * Starts from TYPE_HASH and XORs in both part hashes after subtracting a constant from each. A
     * result of 0 is swapped for TYPE_HASH, so the computed value is cached and not recomputed on
     * each call.
     */
    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            h ^= data.hashCode() - 606122758;
            h ^= contextPtr.hashCode() - 1820683249;
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
}
