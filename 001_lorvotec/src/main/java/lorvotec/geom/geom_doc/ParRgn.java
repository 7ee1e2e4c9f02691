/*
 * Holds an immutable paragraph region: a rectangle as x, y, w and h longs, isTop and isBottom
 * flags, a content position, the required TextLines, a hidden flag and an addBorderThickness flag.
 * Outside code gets instances from create, which rejects null lines, and each of the ten set
 * methods copies this region into a new one with a single field replaced. eq compares all ten
 * fields and passes lines to TextLines.eq. hashCode mixes the same ten fields into a value cached
 * per instance.
 */
package lorvotec.geom.geom_doc;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ParRgn implements ImmObject {
    /**
     * Seed for hashCode, also stored in place of a computed hash of zero.
     */
    private static final int TYPE_HASH = -1911575400;

    /**
     * Hash cache; 0 means not yet computed. All other fields are final, so any recomputation gives
     * the same result.
     */
    private int hash = 0;

    private final long x;
    private final long y;
    private final long w;
    private final long h;
    private final boolean isTop;
    private final boolean isBottom;
    private final int contentPos;
    /**
     * Non-null in every instance, because create and setLines both reject null and the private
     * constructor is called only from those and the other setters, which pass the existing value
     * on; hashCode depends on this.
     */
    private final TextLines lines;
    private final boolean isHidden;
    private final boolean addBorderThickness;

    /**
     * Private and unchecked: it stores its arguments as given, so the null check on lines is done
     * in create and setLines.
     */
    private ParRgn(
            long x,
            long y,
            long w,
            long h,
            boolean isTop,
            boolean isBottom,
            int contentPos,
            TextLines lines,
            boolean isHidden,
            boolean addBorderThickness) {
        super();
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
        this.isTop = isTop;
        this.isBottom = isBottom;
        this.contentPos = contentPos;
        this.lines = lines;
        this.isHidden = isHidden;
        this.addBorderThickness = addBorderThickness;
    }

    /**
     * Only lines is validated, and a null one fails SchemaException.ensure before construction.
     * The coordinates, contentPos and the flags accept any value, including negatives.
     */
    public static ParRgn create(
            long x,
            long y,
            long w,
            long h,
            boolean isTop,
            boolean isBottom,
            int contentPos,
            TextLines lines,
            boolean isHidden,
            boolean addBorderThickness) {
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        SchemaException.ensure(lines != null);
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        return new ParRgn(
                x,
                y,
                w,
                h,
                isTop,
                isBottom,
                contentPos,
                lines,
                isHidden,
                addBorderThickness);
    }

    public long getX() { return x; }
    public long getY() { return y; }
    public long getW() { return w; }
    public long getH() { return h; }
    public boolean getIsTop() { return isTop; }
    public boolean getIsBottom() { return isBottom; }
    public int getContentPos() { return contentPos; }
    public TextLines getLines() { return lines; }
    public boolean getIsHidden() { return isHidden; }
    public boolean getAddBorderThickness() { return addBorderThickness; }

    /**
     * Like every setter here, this leaves the region unchanged and returns a new one with an empty
     * hash cache; the new region holds the same lines reference as this one.
     */
    public ParRgn setX(
            long x) {
        SchemaException.ensure(true);
        return new ParRgn(
                x,
                this.y,
                this.w,
                this.h,
                this.isTop,
                this.isBottom,
                this.contentPos,
                this.lines,
                this.isHidden,
                this.addBorderThickness);
    }

    public ParRgn setY(
            long y) {
        SchemaException.ensure(true);
        return new ParRgn(
                this.x,
                y,
                this.w,
                this.h,
                this.isTop,
                this.isBottom,
                this.contentPos,
                this.lines,
                this.isHidden,
                this.addBorderThickness);
    }

    public ParRgn setW(
            long w) {
        SchemaException.ensure(true);
        return new ParRgn(
                this.x,
                this.y,
                w,
                this.h,
                this.isTop,
                this.isBottom,
                this.contentPos,
                this.lines,
                this.isHidden,
                this.addBorderThickness);
    }

    public ParRgn setH(
            long h) {
        SchemaException.ensure(true);
        return new ParRgn(
                this.x,
                this.y,
                this.w,
                h,
                this.isTop,
                this.isBottom,
                this.contentPos,
                this.lines,
                this.isHidden,
                this.addBorderThickness);
    }

    public ParRgn setIsTop(
            boolean isTop) {
        SchemaException.ensure(true);
        return new ParRgn(
                this.x,
                this.y,
                this.w,
                this.h,
                isTop,
                this.isBottom,
                this.contentPos,
                this.lines,
                this.isHidden,
                this.addBorderThickness);
    }

    public ParRgn setIsBottom(
            boolean isBottom) {
        SchemaException.ensure(true);
        return new ParRgn(
                this.x,
                this.y,
                this.w,
                this.h,
                this.isTop,
                isBottom,
                this.contentPos,
                this.lines,
                this.isHidden,
                this.addBorderThickness);
    }

    public ParRgn setContentPos(
            int contentPos) {
        SchemaException.ensure(true);
        return new ParRgn(
                this.x,
                this.y,
                this.w,
                this.h,
                this.isTop,
                this.isBottom,
                contentPos,
                this.lines,
                this.isHidden,
                this.addBorderThickness);
    }

    /**
     * The only setter that checks its argument: a null lines fails here, matching the rule in
     * create.
     */
    public ParRgn setLines(
            TextLines lines) {
        SchemaException.ensure(lines != null);
        return new ParRgn(
                this.x,
                this.y,
                this.w,
                this.h,
                this.isTop,
                this.isBottom,
                this.contentPos,
                lines,
                this.isHidden,
                this.addBorderThickness);
    }

    public ParRgn setIsHidden(
            boolean isHidden) {
        SchemaException.ensure(true);
        return new ParRgn(
                this.x,
                this.y,
                this.w,
                this.h,
                this.isTop,
                this.isBottom,
                this.contentPos,
                this.lines,
                isHidden,
                this.addBorderThickness);
    }

    public ParRgn setAddBorderThickness(
            boolean addBorderThickness) {
        SchemaException.ensure(true);
        return new ParRgn(
                this.x,
                this.y,
                this.w,
                this.h,
                this.isTop,
                this.isBottom,
                this.contentPos,
                this.lines,
                this.isHidden,
                addBorderThickness);
    }

    /**
     * Only ParRgn instances can be equal; other types and null give false.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ParRgn) {
            return eq((ParRgn)obj);
        } else {
            return false;
        }
    }

    /**
     * Null is unequal, and the same reference is equal with no further work. Otherwise the ten
     * field comparisons run in declaration order and the first mismatch ends the check.
     */
    public boolean eq(ParRgn obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        else {
            return (
                (eqX(this, obj)) &&
                (eqY(this, obj)) &&
                (eqW(this, obj)) &&
                (eqH(this, obj)) &&
                (eqIsTop(this, obj)) &&
                (eqIsBottom(this, obj)) &&
                (eqContentPos(this, obj)) &&
                (eqLines(this, obj)) &&
                (eqIsHidden(this, obj)) &&
                (eqAddBorderThickness(this, obj))
            );
        }
    }

    private static boolean eqX(ParRgn o1, ParRgn o2) {
        long f1 = o1.getX();
        long f2 = o2.getX();

        return f1 == f2;
    }

    private static boolean eqY(ParRgn o1, ParRgn o2) {
        long f1 = o1.getY();
        long f2 = o2.getY();

        return f1 == f2;
    }

    private static boolean eqW(ParRgn o1, ParRgn o2) {
        long f1 = o1.getW();
        long f2 = o2.getW();

        return f1 == f2;
    }

    private static boolean eqH(ParRgn o1, ParRgn o2) {
        long f1 = o1.getH();
        long f2 = o2.getH();

        return f1 == f2;
    }

    private static boolean eqIsTop(ParRgn o1, ParRgn o2) {
        boolean f1 = o1.getIsTop();
        boolean f2 = o2.getIsTop();

        return f1 == f2;
    }

    private static boolean eqIsBottom(ParRgn o1, ParRgn o2) {
        boolean f1 = o1.getIsBottom();
        boolean f2 = o2.getIsBottom();

        return f1 == f2;
    }

    private static boolean eqContentPos(ParRgn o1, ParRgn o2) {
        int f1 = o1.getContentPos();
        int f2 = o2.getContentPos();

        return f1 == f2;
    }

    /**
     * Handles null on either side, although instances built through create or setLines always have
     * lines; two non-null values are compared with TextLines.eq.
     */
    private static boolean eqLines(ParRgn o1, ParRgn o2) {
        TextLines f1 = o1.getLines();
        TextLines f2 = o2.getLines();

        return f1 == null ? f2 == null : f2 == null ? false : f1.eq(f2);
    }

    private static boolean eqIsHidden(ParRgn o1, ParRgn o2) {
        boolean f1 = o1.getIsHidden();
        boolean f2 = o2.getIsHidden();

        return f1 == f2;
    }

    private static boolean eqAddBorderThickness(ParRgn o1, ParRgn o2) {
        boolean f1 = o1.getAddBorderThickness();
        boolean f2 = o2.getAddBorderThickness();

        return f1 == f2;
    }

    /**
     * Yields text such as {x=0, y=0, w=500, h=40, isTop=true, isBottom=false, contentPos=2,
     * lines=..., isHidden=false, addBorderThickness=true}, with lines written by its own toString.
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

        out.append("isTop=");
        out.append(this.getIsTop());
        out.append(", ");

        out.append("isBottom=");
        out.append(this.getIsBottom());
        out.append(", ");

        out.append("contentPos=");
        out.append(this.getContentPos());
        out.append(", ");

        out.append("lines=");
        out.append(this.getLines());
        out.append(", ");

        out.append("isHidden=");
        out.append(this.getIsHidden());
        out.append(", ");

        out.append("addBorderThickness=");
        out.append(this.getAddBorderThickness());

        out.append("}");

        return out.toString();
    }

    /**
     * Lazily computed and cached: each field becomes an int, has a constant subtracted, and is
     * XORed into TYPE_HASH. The x, y, w, h, contentPos and isHidden terms use the same constants
     * as PageBrRgn, but the seed differs.
     */
    @Override
    public int hashCode() {
        if (this.hash == 0) {
            int h = ParRgn.TYPE_HASH;

            // Folds a long into an int by XORing its two halves. For example, x = 0x500000003 has
            // low half 3 and high half 5, giving 3 ^ 5 = 6 before the constant is subtracted.
            h ^= (int)(this.x ^ (this.x >>> 32)) - 874699480;
            h ^= (int)(this.y ^ (this.y >>> 32)) - 874699479;
            h ^= (int)(this.w ^ (this.w >>> 32)) - 874699481;
            h ^= (int)(this.h ^ (this.h >>> 32)) - 874699496;
            // Each boolean adds one of two fixed constants, so true and false change the hash by
            // different amounts.
            h ^= this.isTop ? -1604812677 : 1604812676;
            h ^= this.isBottom ? 2086388037 : -2086388038;
            h ^= this.contentPos - 1829918613;
            // Calls lines.hashCode() without a null test, relying on the non-null rule kept by
            // create and setLines.
            h ^= this.lines.hashCode() - 1602315345;
            h ^= this.isHidden ? -2042837820 : 2042837819;
            h ^= this.addBorderThickness ? -1606209769 : 1606209768;

            // Zero is replaced by TYPE_HASH so a stored hash is never mistaken for the empty
            // marker.
            this.hash = h == 0 ? ParRgn.TYPE_HASH : h;
        }
        return this.hash;
    }
}
