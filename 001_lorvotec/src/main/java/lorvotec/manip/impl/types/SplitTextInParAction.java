/*
 * Immutable value of three ints, pos, parPos and cPos, with set methods that each return a new
 * instance with one field replaced. eq compares the ints with ==, and toString lists them in
 * declaration order. hashCode mixes them once and caches the result in the instance.
 */
package lorvotec.manip.impl.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

@SuppressWarnings({"unused", "WeakerAccess"})
public class SplitTextInParAction implements ImmObject {
    private static final int TYPE_HASH = 1364310219;
    // cached hashCode, 0 = not computed yet
    private int hash = 0;

    private final int pos;
    private final int parPos;
    private final int cPos;

    private SplitTextInParAction(int pos,
                                 int parPos,
                                 int cPos) {
        this.pos = pos;
        this.parPos = parPos;
        this.cPos = cPos;
    }

    public static SplitTextInParAction create(int pos,
                                              int parPos,
                                              int cPos) {
        // No range is enforced, so any int, negative or zero, is stored as given.
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        SchemaException.ensure(true);

        return new SplitTextInParAction(pos, parPos, cPos);
    }

    public int getPos() { return pos; }
    public int getParPos() { return parPos; }
    public int getCPos() { return cPos; }

    public SplitTextInParAction setPos(int pos) {
        SchemaException.ensure(true);

        return new SplitTextInParAction(pos, this.parPos, this.cPos);
    }

    public SplitTextInParAction setParPos(int parPos) {
        SchemaException.ensure(true);

        return new SplitTextInParAction(this.pos, parPos, this.cPos);
    }

    public SplitTextInParAction setCPos(int cPos) {
        SchemaException.ensure(true);

        // The new instance has its own hash cache starting at 0; the receiver's cached value is
        // not carried over.
        return new SplitTextInParAction(this.pos, this.parPos, cPos);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof SplitTextInParAction && eq((SplitTextInParAction) obj);
    }

    public boolean eq(SplitTextInParAction obj) {
        if (obj == null) { return false; }
        if (this == obj) { return true; }

        // The comparison stops at the first differing field, checking pos, then parPos, then cPos.
        return eqPos(this, obj) &&
               eqParPos(this, obj) &&
               eqCPos(this, obj);
    }

    private static boolean eqPos(SplitTextInParAction o1, SplitTextInParAction o2) {
        int f1 = o1.getPos();
        int f2 = o2.getPos();
        return f1 == f2;
    }

    private static boolean eqParPos(SplitTextInParAction o1, SplitTextInParAction o2) {
        int f1 = o1.getParPos();
        int f2 = o2.getParPos();
        return f1 == f2;
    }

    private static boolean eqCPos(SplitTextInParAction o1, SplitTextInParAction o2) {
        int f1 = o1.getCPos();
        int f2 = o2.getCPos();
        return f1 == f2;
    }

    @Override
    public String toString() {
        StringBuffer out = new StringBuffer();

        out.append("{");
        // For example, create(3, 1, 7) prints as {pos=3, parPos=1, cPos=7}.
        out.append("pos="); out.append(getPos()); out.append(", ");
        out.append("parPos="); out.append(getParPos()); out.append(", ");
        out.append("cPos="); out.append(getCPos());
        out.append("}");

        return out.toString();
    }

    @Override
    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;

            // pos and parPos use the same offsets as in SplitParAction; the TYPE_HASH seed and the
            // cPos term are what differ between the two types' formulas.
            h ^= pos + 1227385604;
            h ^= parPos + 1975059267;
            // Subtraction can wrap: cPos = -2000000000 gives -2606169023, which wraps to
            // 1688798273.
            h ^= cPos - 606169023;

            // A 0 result is swapped for TYPE_HASH so that 0 keeps meaning not yet computed.
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
}
