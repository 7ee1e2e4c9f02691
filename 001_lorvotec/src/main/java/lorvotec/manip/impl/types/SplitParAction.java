/*
 * Immutable value of two ints, pos and parPos. It is built by create and changed field by field
 * through set methods that return new instances. Equality is plain int comparison, and the hash is
 * computed once and cached.
 */
package lorvotec.manip.impl.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

@SuppressWarnings({"unused", "WeakerAccess"})
public class SplitParAction implements ImmObject {
    private static final int TYPE_HASH = 1259408477;
    // cached hashCode, 0 = not computed yet
    private int hash = 0;

    private final int pos;
    private final int parPos;

    private SplitParAction(int pos,
                           int parPos) {
        this.pos = pos;
        this.parPos = parPos;
    }

    public static SplitParAction create(int pos,
                                        int parPos) {
        // No range is enforced, so negative or zero positions are accepted as given.
        SchemaException.ensure(true);
        SchemaException.ensure(true);

        return new SplitParAction(pos, parPos);
    }

    public int getPos() { return pos; }
    public int getParPos() { return parPos; }

    public SplitParAction setPos(int pos) {
        SchemaException.ensure(true);

        return new SplitParAction(pos, this.parPos);
    }

    public SplitParAction setParPos(int parPos) {
        SchemaException.ensure(true);

        return new SplitParAction(this.pos, parPos);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof SplitParAction && eq((SplitParAction) obj);
    }

    public boolean eq(SplitParAction obj) {
        if (obj == null) { return false; }
        if (this == obj) { return true; }

        // eqParPos is reached only when the pos values are equal.
        return eqPos(this, obj) &&
               eqParPos(this, obj);
    }

    private static boolean eqPos(SplitParAction o1, SplitParAction o2) {
        int f1 = o1.getPos();
        int f2 = o2.getPos();
        return f1 == f2;
    }

    private static boolean eqParPos(SplitParAction o1, SplitParAction o2) {
        int f1 = o1.getParPos();
        int f2 = o2.getParPos();
        return f1 == f2;
    }

    @Override
    public String toString() {
        StringBuffer out = new StringBuffer();

        out.append("{");
        // For example, create(4, 2) prints as {pos=4, parPos=2}.
        out.append("pos="); out.append(getPos()); out.append(", ");
        out.append("parPos="); out.append(getParPos());
        out.append("}");

        return out.toString();
    }

    @Override
    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;

            // Addition can overflow and wrap: pos = 1000000000 gives 2227385604, stored as
            // -2067581692 before the XOR.
            h ^= pos + 1227385604;
            // parPos gets a different offset from pos, so equal pos and parPos values do not
            // cancel in the XOR.
            h ^= parPos + 1975059267;

            // TYPE_HASH replaces a 0 result so the cached value cannot be mistaken for unset.
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
}
