/*
 * Immutable value of a boolean cut flag and an int ix, with set methods that return copies,
 * field-wise equality and a lazily cached hash.
 */
package lorvotec.manip.impl.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

@SuppressWarnings({"unused", "WeakerAccess"})
public class SplitInfo implements ImmObject {
    private static final int TYPE_HASH = -1886980408;
    // cached hashCode, 0 = not computed yet
    private int hash = 0;

    private final boolean cut;
    private final int ix;

    private SplitInfo(boolean cut,
                      int ix) {
        this.cut = cut;
        this.ix = ix;
    }

    public static SplitInfo create(boolean cut,
                                   int ix) {
        // No range is enforced, so any ix, negative or zero included, and either flag value are
        // accepted.
        SchemaException.ensure(true);
        SchemaException.ensure(true);

        return new SplitInfo(cut, ix);
    }

    public boolean getCut() { return cut; }
    public int getIx() { return ix; }

    public SplitInfo setCut(boolean cut) {
        SchemaException.ensure(true);

        return new SplitInfo(cut, this.ix);
    }

    public SplitInfo setIx(int ix) {
        SchemaException.ensure(true);

        return new SplitInfo(this.cut, ix);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof SplitInfo && eq((SplitInfo) obj);
    }

    public boolean eq(SplitInfo obj) {
        if (obj == null) { return false; }
        if (this == obj) { return true; }

        return eqCut(this, obj) &&
               eqIx(this, obj);
    }

    private static boolean eqCut(SplitInfo o1, SplitInfo o2) {
        boolean f1 = o1.getCut();
        boolean f2 = o2.getCut();
        // This is a plain == comparison; primitives need no null handling.
        return f1 == f2;
    }

    private static boolean eqIx(SplitInfo o1, SplitInfo o2) {
        int f1 = o1.getIx();
        int f2 = o2.getIx();
        return f1 == f2;
    }

    @Override
    public String toString() {
        StringBuffer out = new StringBuffer();

        out.append("{");
        // For example, create(true, 5) prints as {cut=true, ix=5}.
        out.append("cut="); out.append(getCut()); out.append(", ");
        out.append("ix="); out.append(getIx());
        out.append("}");

        return out.toString();
    }

    @Override
    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;

            // The false value is the bitwise complement of the true value, so the two flags differ
            // in every bit of their term.
            h ^= cut ? 1227373298 : -1227373299;
            // Subtraction wraps on overflow: ix = -1000000000 gives -2345880449, which wraps to
            // 1949086847.
            h ^= ix - 1345880449;

            // A 0 result would be indistinguishable from the unset cache, so TYPE_HASH is kept
            // instead.
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
}
