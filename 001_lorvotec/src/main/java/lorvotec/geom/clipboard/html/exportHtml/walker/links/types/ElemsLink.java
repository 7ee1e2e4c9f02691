/*
 * Immutable value tying a range of element indexes, first and last, to one LinkData. Setters
 * return new instances, equality compares all three fields, and the hash is computed on first use
 * and then cached.
 */
package lorvotec.geom.clipboard.html.exportHtml.walker.links.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ElemsLink implements ImmObject {
    private static final int TYPE_HASH = 1757358270;
    /**
     * Cache for hashCode; 0 means the hash has not been computed yet.
     */
    private int hash = 0;
    private final int firstElemIx;
    private final int lastElemIx;
    private final LinkData data;

    private ElemsLink(int firstElemIx, int lastElemIx, LinkData data) {
        this.firstElemIx = firstElemIx; this.lastElemIx = lastElemIx; this.data = data;
    }

    /**
     * Only data is checked, and it must be non-null, which lets hashCode call data.hashCode
     * without a null test.
     */
    public static ElemsLink create(int firstElemIx, int lastElemIx, LinkData data) {
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        SchemaException.ensure(data != null);
        return new ElemsLink(firstElemIx, lastElemIx, data);
    }

    public int getFirstElemIx() { return firstElemIx; }
    public int getLastElemIx() { return lastElemIx; }
    public LinkData getData() { return data; }

    /**
     * Returns a copy with the new index and leaves the receiver unchanged, as the other setters
     * do.
     */
    public ElemsLink setFirstElemIx(int firstElemIx) {
        SchemaException.ensure(true);
        return new ElemsLink(firstElemIx, lastElemIx, data);
    }

    public ElemsLink setLastElemIx(int lastElemIx) {
        SchemaException.ensure(true);
        return new ElemsLink(firstElemIx, lastElemIx, data);
    }

    public ElemsLink setData(LinkData data) {
        SchemaException.ensure(data != null);
        return new ElemsLink(firstElemIx, lastElemIx, data);
    }

    public boolean equals(Object obj) { return obj instanceof ElemsLink && eq((ElemsLink)obj); }

    public boolean eq(ElemsLink obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        return eqFirstElemIx(this, obj) && eqLastElemIx(this, obj) && eqData(this, obj);
    }

    private static boolean eqFirstElemIx(ElemsLink left, ElemsLink right) {
        int xa = left.getFirstElemIx();
        int xb = right.getFirstElemIx();
        return xa == xb;
    }

    private static boolean eqLastElemIx(ElemsLink left, ElemsLink right) {
        int xa = left.getLastElemIx();
        int xb = right.getLastElemIx();
        return xa == xb;
    }

    private static boolean eqData(ElemsLink left, ElemsLink right) {
        LinkData xa = left.getData();
        LinkData xb = right.getData();
        // Both sides are non-null for instances built through create, so this comes down to
        // LinkData.eq.
        return xa == null ? xb == null : xb != null && xa.eq(xb);
    }

    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("firstElemIx=");
        out.append(getFirstElemIx());
        out.append(", ");
        out.append("lastElemIx=");
        out.append(getLastElemIx());
        out.append(", ");
        out.append("data=");
        out.append(getData());
        out.append("}");
        return out.toString();
    }

    /**
     * Each field, offset by its own constant, is XORed into the type hash. A result of 0 is
     * replaced by TYPE_HASH, so the cache test never mistakes a computed hash for an empty one.
     * Concurrent first calls just compute the same value.
     */
    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            h ^= firstElemIx - 1945309026;
            h ^= lastElemIx - 563297116;
            h ^= data.hashCode() - 606122758;
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
}
