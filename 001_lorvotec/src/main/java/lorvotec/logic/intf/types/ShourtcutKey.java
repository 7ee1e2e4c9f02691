/*
 * Immutable key combination made of three modifier flags (alt, ctrl, shift) and a non-null
 * SpecialKey. Instances come from create or from the set* copy methods, and each set* call returns
 * a new object with one part changed. Two combinations are equal only when all three flags match
 * and the keys are equal under SpecialKey.eq. hashCode folds each flag in as one of two constants,
 * adds the key's hash, and caches the result.
 */
package lorvotec.logic.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * Klawisz wraz z mozliwymi modyfikatorami
 */
public class ShourtcutKey implements ImmObject {

    private static final int TYPE_HASH = -1798357606;
    /**
     * Holds the computed hash. The value 0 means hashCode has not run yet.
     */
    private int hash;

    private final boolean alt;
    private final boolean ctrl;
    private final boolean shift;
    /**
     * The only reference field and the only one checked for null.
     */
    private final SpecialKey key;

    private ShourtcutKey(boolean alt, boolean ctrl, boolean shift, SpecialKey key) {
        this.hash = 0;
        this.alt = alt;
        this.ctrl = ctrl;
        this.shift = shift;
        this.key = key;
    }

    /**
     * Every true/false combination of the three flags is accepted. The only rejected input is a
     * null key.
     */
    public static ShourtcutKey create(boolean alt, boolean ctrl, boolean shift, SpecialKey key) {
        SchemaException.ensure(alt == true || alt == false);
        SchemaException.ensure(ctrl == true || ctrl == false);
        SchemaException.ensure(shift == true || shift == false);
        SchemaException.ensure(key != null);
        return new ShourtcutKey(alt, ctrl, shift, key);
    }

    public boolean getAlt() {
        return alt;
    }

    public boolean getCtrl() {
        return ctrl;
    }

    public boolean getShift() {
        return shift;
    }

    public SpecialKey getKey() {
        return key;
    }

    /**
     * Returns a new combination with alt replaced, and the other flags and the key are kept.
     */
    public ShourtcutKey setAlt(boolean alt) {
        SchemaException.ensure(alt == true || alt == false);
        return new ShourtcutKey(alt, ctrl, shift, key);
    }

    public ShourtcutKey setCtrl(boolean ctrl) {
        SchemaException.ensure(ctrl == true || ctrl == false);
        return new ShourtcutKey(alt, ctrl, shift, key);
    }

    public ShourtcutKey setShift(boolean shift) {
        SchemaException.ensure(shift == true || shift == false);
        return new ShourtcutKey(alt, ctrl, shift, key);
    }

    public ShourtcutKey setKey(SpecialKey key) {
        SchemaException.ensure(key != null);
        return new ShourtcutKey(alt, ctrl, shift, key);
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof ShourtcutKey) && eq((ShourtcutKey) obj);
    }

    /**
     * Flags are compared first, in the order alt, ctrl, shift. SpecialKey.eq is reached only when
     * all three flags match.
     */
    public boolean eq(ShourtcutKey obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        return eqAlt(this, obj)
            && eqCtrl(this, obj)
            && eqShift(this, obj)
            && eqKey(this, obj);
    }

    private static boolean eqAlt(ShourtcutKey o1, ShourtcutKey o2) {
        boolean f1 = o1.getAlt();
        boolean f2 = o2.getAlt();
        return (f1 == f2);
    }

    private static boolean eqCtrl(ShourtcutKey o1, ShourtcutKey o2) {
        boolean f1 = o1.getCtrl();
        boolean f2 = o2.getCtrl();
        return (f1 == f2);
    }

    private static boolean eqShift(ShourtcutKey o1, ShourtcutKey o2) {
        boolean f1 = o1.getShift();
        boolean f2 = o2.getShift();
        return (f1 == f2);
    }

    private static boolean eqKey(ShourtcutKey o1, ShourtcutKey o2) {
        SpecialKey f1 = o1.getKey();
        SpecialKey f2 = o2.getKey();
        // Two null keys count as equal, a case that cannot arise for objects built through create.
        return (f1 == null) ? (f2 == null)
                            : (f2 != null && f1.eq(f2));
    }

    @Override
    public String toString() {
        // Produces text such as {alt=false, ctrl=true, shift=false, key=…}.
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("alt=");
        out.append(getAlt());
        out.append(", ");
        out.append("ctrl=");
        out.append(getCtrl());
        out.append(", ");
        out.append("shift=");
        out.append(getShift());
        out.append(", ");
        out.append("key=");
        out.append(getKey());
        out.append("}");
        return out.toString();
    }

    @Override
    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            // The two constants on each flag line are bitwise complements of each other. For
            // example, ~1227371097 is -1227371098, so flipping a flag flips every bit of that
            // flag's contribution.
            h ^= alt ? 1227371097 : -1227371098;
            h ^= ctrl ? -606134341 : 606134340;
            h ^= shift ? -1595885262 : 1595885261;
            // key is dereferenced without a check, which relies on the non-null rule from create
            // and setKey.
            h ^= key.hashCode() + 1227380495;
            // A mix of 0 is stored as TYPE_HASH, so the cache check above does not keep
            // recomputing it.
            hash = (h == 0) ? TYPE_HASH : h;
        }
        return hash;
    }
}
