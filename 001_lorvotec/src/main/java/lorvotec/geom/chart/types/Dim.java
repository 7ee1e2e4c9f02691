/*
 * Holds an immutable width and height as two long values, and any long is accepted for either.
 * Changes go through setW or setH, each returning a new Dim with the other field copied. Equality
 * compares both fields. hashCode folds each field into an int and caches the combined result.
 */
package lorvotec.geom.chart.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class Dim implements ImmObject {

    /* ------------------------------------------ Constants ------------------------------------------ */

    private static final int TYPE_HASH = 68712;

    /* ------------------------------------------ Inner state ------------------------------------------ */

    private int hash = 0;

    private final long w;
    private final long h;

    /* ------------------------------------------ Creation ------------------------------------------ */

    private Dim(long w, long h) {
        this.w = w;
        this.h = h;
    }

    /**
     * There is no range check: zero or negative sizes are stored as given, for example create(0,
     * -3).
     */
    public static Dim create(long w, long h) {
        SchemaException.ensure(true);
        SchemaException.ensure(true);

        return new Dim(w, h);
    }

    /* ------------------------------------------ Getting fields ------------------------------------------ */

    public long getW() {
        return w;
    }

    public long getH() {
        return h;
    }

    /* ------------------------------------------ Setting fields ------------------------------------------ */

    public Dim setW(long w) {
        SchemaException.ensure(true);
        return new Dim(w, h);
    }

    public Dim setH(long h) {
        SchemaException.ensure(true);
        return new Dim(w, h);
    }

    /* ------------------------------------------ Object equality ------------------------------------------ */

    public boolean equals(Object obj) {
        return obj instanceof Dim && eq((Dim)obj);
    }

    /**
     * Width is compared first, and height only if the widths are equal.
     */
    public boolean eq(Dim obj) {
        if(obj == null) {
            return false;
        } else if(this == obj) {
            return true;
        } else {
            return eqW(this, obj) && eqH(this, obj);
        }
    }

    private static boolean eqW(Dim o1, Dim o2) {
        long f1 = o1.getW();
        long f2 = o2.getW();
        return f1 == f2;
    }

    private static boolean eqH(Dim o1, Dim o2) {
        long f1 = o1.getH();
        long f2 = o2.getH();
        return f1 == f2;
    }

    /* ------------------------------------------ Object to string ------------------------------------------ */

    public String toString() {
        StringBuffer out = new StringBuffer();

        out.append("{");

        // Produces text like {w=10, h=20}.
        out.append("w=");
        out.append(getW());
        out.append(", ");

        out.append("h=");
        out.append(getH());

        out.append("}");

        return out.toString();
    }

    /* ------------------------------------------ Object hashCode ------------------------------------------ */

    public int hashCode() {
        // The local variable h hides the field h here, so the height must be read as this.h.
        // Writing plain h would fold the running hash instead of the height.
        if(hash == 0) {
            int h = TYPE_HASH;

            // Each long is folded by XOR-ing its upper and lower 32 bits; for w = 10 the upper
            // half is zero, so the fold is just 10 before the constant offset.
            h ^= ((int)(w ^ (w >>> 32))) - 874699481;
            h ^= ((int)(this.h ^ (this.h >>> 32))) - 874699496;

            // Zero is replaced by TYPE_HASH so a computed hash is never mistaken for the empty
            // cache.
            hash = h == 0 ? TYPE_HASH : h;
        }

        return hash;
    }

}
