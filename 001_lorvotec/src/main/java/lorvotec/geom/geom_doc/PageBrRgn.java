/*
 * Holds an immutable page-break region: a rectangle given by x, y, w and h as longs, a content
 * position, a required page-break DelimitingSign, an optional after-element DelimitingSign and a
 * hidden flag. Outside code gets instances from create, which rejects a null pageBrSign. Each set
 * method builds a fresh instance with one field replaced and the rest copied from this one.
 * Equality compares all eight fields and passes the two signs to DelimitingSign.eq. hashCode mixes
 * the same eight fields and caches the result in the hash field.
 */
package lorvotec.geom.geom_doc;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class PageBrRgn implements ImmObject {
    /**
     * Seed for hashCode, and also the value stored when the mixed hash comes out as zero, because
     * zero in the cache means not yet computed.
     */
    private static final int TYPE_HASH = -1433984774;

    /**
     * Lazily filled hash cache; 0 marks it empty. Every other field is final, so computing it
     * again gives the same value, and the new instance made by each set method starts with its own
     * empty cache.
     */
    private int hash = 0;

    private final long x;
    private final long y;
    private final long w;
    private final long h;
    private final int contentPos;
    private final DelimitingSign pageBrSign;
    private final DelimitingSign afterElemSign; // can be null
    private final boolean isHidden;

    /**
     * Private so that outside code gets instances only from create or a set method; it stores its
     * arguments as given, without any checks.
     */
    private PageBrRgn(
            long x,
            long y,
            long w,
            long h,
            int contentPos,
            DelimitingSign pageBrSign,
            DelimitingSign afterElemSign, // can be null
            boolean isHidden) {
        super();
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
        this.contentPos = contentPos;
        this.pageBrSign = pageBrSign;
        this.afterElemSign = afterElemSign;
        this.isHidden = isHidden;
    }

    /**
     * Only pageBrSign is checked: a null one fails SchemaException.ensure before any object is
     * built, while afterElemSignOrNull may be null. The coordinates and contentPos get no range
     * check, so negative values are accepted.
     */
    public static PageBrRgn create(
            long x,
            long y,
            long w,
            long h,
            int contentPos,
            DelimitingSign pageBrSign,
            DelimitingSign afterElemSignOrNull,
            boolean isHidden) {
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        SchemaException.ensure(pageBrSign != null);
        SchemaException.ensure(true);
        return new PageBrRgn(
                x,
                y,
                w,
                h,
                contentPos,
                pageBrSign,
                afterElemSignOrNull,
                isHidden);
    }

    public long getX() { return x; }
    public long getY() { return y; }
    public long getW() { return w; }
    public long getH() { return h; }
    public int getContentPos() { return contentPos; }
    public DelimitingSign getPageBrSign() { return pageBrSign; }
    /**
     * Returns null when the region was created or last updated with no after-element sign.
     */
    public DelimitingSign tryGetAfterElemSign() { return afterElemSign; }
    public boolean getIsHidden() { return isHidden; }

    /**
     * Each set method returns a new region and leaves this one unchanged; here x is replaced and
     * the other seven fields are carried over, with both sign references passed on as they are.
     */
    public PageBrRgn setX(long x) {
        SchemaException.ensure(true);
        return new PageBrRgn(
                x,
                this.y,
                this.w,
                this.h,
                this.contentPos,
                this.pageBrSign,
                this.afterElemSign,
                this.isHidden);
    }

    public PageBrRgn setY(long y) {
        SchemaException.ensure(true);
        return new PageBrRgn(
                this.x,
                y,
                this.w,
                this.h,
                this.contentPos,
                this.pageBrSign,
                this.afterElemSign,
                this.isHidden);
    }

    public PageBrRgn setW(long w) {
        SchemaException.ensure(true);
        return new PageBrRgn(
                this.x,
                this.y,
                w,
                this.h,
                this.contentPos,
                this.pageBrSign,
                this.afterElemSign,
                this.isHidden);
    }

    public PageBrRgn setH(long h) {
        SchemaException.ensure(true);
        return new PageBrRgn(
                this.x,
                this.y,
                this.w,
                h,
                this.contentPos,
                this.pageBrSign,
                this.afterElemSign,
                this.isHidden);
    }

    public PageBrRgn setContentPos(int contentPos) {
        SchemaException.ensure(true);
        return new PageBrRgn(
                this.x,
                this.y,
                this.w,
                this.h,
                contentPos,
                this.pageBrSign,
                this.afterElemSign,
                this.isHidden);
    }

    /**
     * Apart from create, this is the only place that guards a field: a null pageBrSign fails here,
     * which lets hashCode call pageBrSign.hashCode() without a null test.
     */
    public PageBrRgn setPageBrSign(DelimitingSign pageBrSign) {
        SchemaException.ensure(pageBrSign != null);
        return new PageBrRgn(
                this.x,
                this.y,
                this.w,
                this.h,
                this.contentPos,
                pageBrSign,
                this.afterElemSign,
                this.isHidden);
    }

    /**
     * Accepts null to clear the after-element sign; no check is made.
     */
    public PageBrRgn setAfterElemSign(DelimitingSign afterElemSignOrNull) {
        return new PageBrRgn(
                this.x,
                this.y,
                this.w,
                this.h,
                this.contentPos,
                this.pageBrSign,
                afterElemSignOrNull,
                this.isHidden);
    }

    public PageBrRgn setIsHidden(boolean isHidden) {
        SchemaException.ensure(true);
        return new PageBrRgn(
                this.x,
                this.y,
                this.w,
                this.h,
                this.contentPos,
                this.pageBrSign,
                this.afterElemSign,
                isHidden);
    }

    /**
     * Only PageBrRgn instances can be equal; any other type, and null, gives false through the
     * instanceof test.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof PageBrRgn) {
            return eq((PageBrRgn)obj);
        } else {
            return false;
        }
    }

    /**
     * Returns false for null and true at once for the same reference. Otherwise it compares the
     * fields in declaration order and stops at the first mismatch.
     */
    public boolean eq(PageBrRgn obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        else {
            return (
                (eqX(this, obj)) &&
                (eqY(this, obj)) &&
                (eqW(this, obj)) &&
                (eqH(this, obj)) &&
                (eqContentPos(this, obj)) &&
                (eqPageBrSign(this, obj)) &&
                (eqAfterElemSign(this, obj)) &&
                (eqIsHidden(this, obj))
            );
        }
    }

    private static boolean eqX(PageBrRgn o1, PageBrRgn o2) {
        long f1 = o1.getX();
        long f2 = o2.getX();

        return f1 == f2;
    }

    private static boolean eqY(PageBrRgn o1, PageBrRgn o2) {
        long f1 = o1.getY();
        long f2 = o2.getY();

        return f1 == f2;
    }

    private static boolean eqW(PageBrRgn o1, PageBrRgn o2) {
        long f1 = o1.getW();
        long f2 = o2.getW();

        return f1 == f2;
    }

    private static boolean eqH(PageBrRgn o1, PageBrRgn o2) {
        long f1 = o1.getH();
        long f2 = o2.getH();

        return f1 == f2;
    }

    private static boolean eqContentPos(PageBrRgn o1, PageBrRgn o2) {
        int f1 = o1.getContentPos();
        int f2 = o2.getContentPos();

        return f1 == f2;
    }

    /**
     * Two nulls are equal and one null is not; two non-null signs are compared with
     * DelimitingSign.eq, not equals.
     */
    private static boolean eqPageBrSign(PageBrRgn o1, PageBrRgn o2) {
        DelimitingSign f1 = o1.getPageBrSign();
        DelimitingSign f2 = o2.getPageBrSign();

        return f1 == null ? f2 == null : f2 == null ? false : f1.eq(f2);
    }

    /**
     * Same scheme as eqPageBrSign, but here the null branches matter because afterElemSign may be
     * null, so two regions without an after-element sign compare equal.
     */
    private static boolean eqAfterElemSign(PageBrRgn o1, PageBrRgn o2) {
        DelimitingSign f1 = o1.tryGetAfterElemSign();
        DelimitingSign f2 = o2.tryGetAfterElemSign();

        return f1 == null ? f2 == null : f2 == null ? false : f1.eq(f2);
    }

    private static boolean eqIsHidden(PageBrRgn o1, PageBrRgn o2) {
        boolean f1 = o1.getIsHidden();
        boolean f2 = o2.getIsHidden();

        return f1 == f2;
    }

    /**
     * Produces text such as {x=0, y=10, w=100, h=20, contentPos=3, pageBrSign=...,
     * afterElemSign=null, isHidden=false}. A missing after-element sign prints as null because
     * StringBuffer.append(Object) writes null for a null reference.
     */
    @Override
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");

        out.append("x=");
        out.append(this.getX());
        out.append(", ");

        out.append("y=");
        out.append(this.getY());
        out.append(", ");

        out.append("w=");
        out.append(this.getW());
        out.append(", ");

        out.append("h=");
        out.append(this.getH());
        out.append(", ");

        out.append("contentPos=");
        out.append(this.getContentPos());
        out.append(", ");

        out.append("pageBrSign=");
        out.append(this.getPageBrSign());
        out.append(", ");

        out.append("afterElemSign=");
        out.append(this.tryGetAfterElemSign());
        out.append(", ");

        out.append("isHidden=");
        out.append(this.getIsHidden());

        out.append("}");

        return out.toString();
    }

    /**
     * Computed once and then served from the cache. Each field becomes an int, has its own
     * constant subtracted, and is XORed into the TYPE_HASH seed.
     */
    @Override
    public int hashCode() {
        if (this.hash == 0) {
            int h = PageBrRgn.TYPE_HASH;

            // Folds a long into an int by XORing its high and low 32 bits. For example, x =
            // 0x100000002 has low half 2 and high half 1, giving 2 ^ 1 = 3 before the constant is
            // subtracted.
            h ^= (int)(this.x ^ (this.x >>> 32)) - 874699480;
            h ^= (int)(this.y ^ (this.y >>> 32)) - 874699479;
            h ^= (int)(this.w ^ (this.w >>> 32)) - 874699481;
            h ^= (int)(this.h ^ (this.h >>> 32)) - 874699496;
            h ^= this.contentPos - 1829918613;
            h ^= this.pageBrSign.hashCode() - 1296777492;
            // A null afterElemSign adds only the negated constant, the same term a sign whose
            // hashCode is 0 would add; eq still tells those two cases apart.
            h ^= this.afterElemSign == null ? -1573918568 :
                    this.afterElemSign.hashCode() - 1573918568;
            // A boolean adds one of two fixed constants rather than a converted int.
            h ^= this.isHidden ? -2042837820 : 2042837819;

            // A result of 0 is replaced by TYPE_HASH so the cache never holds its empty marker,
            // and later calls skip the computation.
            this.hash = h == 0 ? PageBrRgn.TYPE_HASH : h;
        }
        return this.hash;
    }
}
