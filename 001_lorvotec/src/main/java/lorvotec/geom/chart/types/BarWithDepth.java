/*
 * Holds an immutable record of a Bar together with a series number and two long depth values. It
 * is built through create and never changed afterwards. Each setter returns a fresh instance that
 * copies the other three fields, so callers must keep the returned object. Equality compares all
 * four fields, using Bar.eq for the bar. hashCode mixes the same four fields into a value that is
 * computed once and cached. Lists of these records are held in Bars.
 */
package lorvotec.geom.chart.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class BarWithDepth implements ImmObject {

    /* ------------------------------------------ Constants ------------------------------------------ */

    private static final int TYPE_HASH = -612461846;

    /* ------------------------------------------ Inner state ------------------------------------------ */

    private int hash = 0;

    private final Bar bar;
    private final int serieNumber;
    private final long x_depth;
    private final long y_depth;

    /* ------------------------------------------ Creation ------------------------------------------ */

    private BarWithDepth(Bar bar, int serieNumber, long x_depth, long y_depth) {
        this.bar = bar;
        this.serieNumber = serieNumber;
        this.x_depth = x_depth;
        this.y_depth = y_depth;
    }

    /**
     * Only the bar is checked: a null bar fails SchemaException.ensure before any object is made.
     * Any int series number and any long depths, negatives included, are accepted as given.
     */
    public static BarWithDepth create(Bar bar, int serieNumber, long x_depth, long y_depth) {
        SchemaException.ensure(bar != null);
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        SchemaException.ensure(true);

        return new BarWithDepth(bar, serieNumber, x_depth, y_depth);
    }

    /* ------------------------------------------ Getting fields ------------------------------------------ */

    public Bar getBar() {
        return bar;
    }

    public int getSerieNumber() {
        return serieNumber;
    }

    public long getX_depth() {
        return x_depth;
    }

    public long getY_depth() {
        return y_depth;
    }

    /* ------------------------------------------ Setting fields ------------------------------------------ */

    public BarWithDepth setBar(Bar bar) {
        SchemaException.ensure(bar != null);
        return new BarWithDepth(bar, serieNumber, x_depth, y_depth);
    }

    public BarWithDepth setSerieNumber(int serieNumber) {
        SchemaException.ensure(true);
        return new BarWithDepth(bar, serieNumber, x_depth, y_depth);
    }

    public BarWithDepth setX_depth(long x_depth) {
        SchemaException.ensure(true);
        return new BarWithDepth(bar, serieNumber, x_depth, y_depth);
    }

    public BarWithDepth setY_depth(long y_depth) {
        SchemaException.ensure(true);
        return new BarWithDepth(bar, serieNumber, x_depth, y_depth);
    }

    /* ------------------------------------------ Object equality ------------------------------------------ */

    public boolean equals(Object obj) {
        // Returns false for null or any other type, since instanceof is false for null; otherwise
        // compares field by field through eq.
        return obj instanceof BarWithDepth && eq((BarWithDepth)obj);
    }

    /**
     * Identity short-circuits; otherwise all four fields must match, checked in the order bar,
     * series number, x depth, y depth and stopping at the first mismatch.
     */
    public boolean eq(BarWithDepth obj) {
        if(obj == null) {
            return false;
        } else if(this == obj) {
            return true;
        } else {
            return eqBar(this, obj) && eqSerieNumber(this, obj) && eqX_depth(this, obj) && eqY_depth(this, obj);
        }
    }

    private static boolean eqBar(BarWithDepth o1, BarWithDepth o2) {
        Bar f1 = o1.getBar();
        Bar f2 = o2.getBar();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqSerieNumber(BarWithDepth o1, BarWithDepth o2) {
        int f1 = o1.getSerieNumber();
        int f2 = o2.getSerieNumber();
        return f1 == f2;
    }

    private static boolean eqX_depth(BarWithDepth o1, BarWithDepth o2) {
        long f1 = o1.getX_depth();
        long f2 = o2.getX_depth();
        return f1 == f2;
    }

    private static boolean eqY_depth(BarWithDepth o1, BarWithDepth o2) {
        long f1 = o1.getY_depth();
        long f2 = o2.getY_depth();
        return f1 == f2;
    }

    /* ------------------------------------------ Object to string ------------------------------------------ */

    public String toString() {
        // Output looks like {bar=..., serieNumber=2, x_depth=5, y_depth=-1}, with the bar rendered
        // by its own toString.
        StringBuffer out = new StringBuffer();

        out.append("{");

        out.append("bar=");
        out.append(getBar());
        out.append(", ");

        out.append("serieNumber=");
        out.append(getSerieNumber());
        out.append(", ");

        out.append("x_depth=");
        out.append(getX_depth());
        out.append(", ");

        out.append("y_depth=");
        out.append(getY_depth());

        out.append("}");

        return out.toString();
    }

    /* ------------------------------------------ Object hashCode ------------------------------------------ */

    public int hashCode() {
        // The hash is built lazily on first use; because every field is final, the cached value
        // stays valid for the object's lifetime.
        if(hash == 0) {
            int h = TYPE_HASH;

            h ^= bar.hashCode() + 1227371715;
            h ^= serieNumber + 840496277;
            // Long depths are folded to int by XOR-ing their high and low halves. For example,
            // x_depth = 4294967297 (2^32 + 1) gives 0x100000001 ^ 1 = 0x100000000, whose low 32
            // bits are 0, so only the constant offset remains.
            h ^= ((int)(x_depth ^ (x_depth >>> 32))) - 462170900;
            h ^= ((int)(y_depth ^ (y_depth >>> 32))) + 425332781;

            // A result of zero is swapped for TYPE_HASH, so the cache check above never mistakes a
            // computed hash for an empty cache.
            hash = h == 0 ? TYPE_HASH : h;
        }

        return hash;
    }

}
