/*
 * Immutable value tying a grid selection range, from a begin to an end RSGridSelPtr, to one
 * LinkData. All three fields must be non-null at create and in each setter. Setters return new
 * instances, and equality and hashing cover every field.
 */
package lorvotec.geom.clipboard.html.exportHtml.walker.links.types;

import lorvotec.reportschema.document.RSGridSelPtr;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class GridLink implements ImmObject {
    private static final int TYPE_HASH = 382468224;
    /**
     * Lazily filled cache for hashCode, with 0 meaning the hash has not been computed yet.
     */
    private int hash = 0;
    private final RSGridSelPtr begin;
    private final RSGridSelPtr end;
    private final LinkData data;

    private GridLink(RSGridSelPtr begin, RSGridSelPtr end, LinkData data) {
        this.begin = begin; this.end = end; this.data = data;
    }

    /**
     * Begin and end are stored as given; nothing here compares them with each other.
     */
    public static GridLink create(RSGridSelPtr begin, RSGridSelPtr end, LinkData data) {
        SchemaException.ensure(begin != null);
        SchemaException.ensure(end != null);
        SchemaException.ensure(data != null);
        return new GridLink(begin, end, data);
    }

    public RSGridSelPtr getBegin() { return begin; }
    public RSGridSelPtr getEnd() { return end; }
    public LinkData getData() { return data; }

    /**
     * Returns a new link with the begin replaced and leaves this one as it was, as setEnd and
     * setData also do.
     */
    public GridLink setBegin(RSGridSelPtr begin) {
        SchemaException.ensure(begin != null);
        return new GridLink(begin, end, data);
    }

    public GridLink setEnd(RSGridSelPtr end) {
        SchemaException.ensure(end != null);
        return new GridLink(begin, end, data);
    }

    public GridLink setData(LinkData data) {
        SchemaException.ensure(data != null);
        return new GridLink(begin, end, data);
    }

    public boolean equals(Object obj) { return obj instanceof GridLink && eq((GridLink)obj); }

    public boolean eq(GridLink obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        return eqBegin(this, obj) && eqEnd(this, obj) && eqData(this, obj);
    }

    private static boolean eqBegin(GridLink left, GridLink right) {
        RSGridSelPtr xa = left.getBegin();
        RSGridSelPtr xb = right.getBegin();
        // The null branches never apply to instances built through create, since no field can be
        // null, so the comparison falls to RSGridSelPtr.eq.
        return xa == null ? xb == null : xb != null && xa.eq(xb);
    }

    private static boolean eqEnd(GridLink left, GridLink right) {
        RSGridSelPtr xa = left.getEnd();
        RSGridSelPtr xb = right.getEnd();
        return xa == null ? xb == null : xb != null && xa.eq(xb);
    }

    private static boolean eqData(GridLink left, GridLink right) {
        LinkData xa = left.getData();
        LinkData xb = right.getData();
        return xa == null ? xb == null : xb != null && xa.eq(xb);
    }

    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("begin=");
        out.append(getBegin());
        out.append(", ");
        out.append("end=");
        out.append(getEnd());
        out.append(", ");
        out.append("data=");
        out.append(getData());
        out.append("}");
        return out.toString();
    }

    /**
     * XORs each field's hash, shifted by its own constant, into TYPE_HASH and caches the result. A
     * zero result is stored as TYPE_HASH, so later calls still see a filled cache.
     */
    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            h ^= begin.hashCode() - 1611676327;
            h ^= end.hashCode() + 1227374987;
            h ^= data.hashCode() - 606122758;
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
}
