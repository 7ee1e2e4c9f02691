/*
 * Holds a step total that is either unknown, a shared payload-free constant, or known, wrapping an
 * int boxed as an Integer. asKnown checks the tag and unboxes, and equality compares the tag and
 * then the boxed values by equals.
 */
package lorvotec.geom.intf.types;

public class StepCount implements schema.runtime.datatypes.ImmObject {
    private StepCount(int variant) {this.variant = variant; this.value = null;}
    private StepCount(int variant, Object value) {
        schema.runtime.err.SchemaException.ensure(value != null);
        this.variant = variant;this.value = value;
    }
    private static final StepCount CONST_UNKNOWN = new StepCount(0);
    public static StepCount createUnknown() { return CONST_UNKNOWN;}
    /**
     * Any int is accepted, including 0 and negatives; boxing makes the value non-null, so the
     * constructor check passes.
     */
    public static StepCount createKnown(int value) { return new StepCount(1, new Integer(value));}
    private final int variant;
    private final Object value;
    public boolean isUnknown() { return variant == 0;}
    public boolean isKnown() { return variant == 1;}
    /**
     * On unknown the ensure fails before the cast, so a null is never unboxed.
     */
    public int asKnown() { schema.runtime.err.SchemaException.ensure(isKnown()); return (Integer) value;}
    public void match() { if (isUnknown()) return ; else if (isKnown()) return ; else throw ocean.common.Err.errM(this); }
    public void matchUnpack() { if (isUnknown()) return ; else if (isKnown()) { asKnown(); } else throw ocean.common.Err.errM(this); }
    public String toString() { if (isUnknown()) return "unknown"; else if (isKnown()) return "known(" + asKnown() + ")"; else throw schema.runtime.err.SchemaException.err();}
    public boolean equals(final Object obj) { return obj instanceof StepCount && eq((StepCount)obj);}
    public boolean eq(StepCount obj) { 
        if (obj == null) {return false;}if (this == obj) { return true; }return variant == obj.variant && (value == null ? (obj.value == null) : (obj.value != null && value.equals(obj.value)));
    }

    private int hash = 0;
    private static final int TYPE_HASH = -971974269;
    public int hashCode() { 
        if (hash == 0) { 
            // Integer hashes to its value, so known(5) gives 1523 ^ 5 = 1526, while known(1523)
            // mixes to 0 and is stored as TYPE_HASH.
            int h = variant * (variant - 79) + 1601;// Add variant tag
            if (value != null) {
                h ^= value.hashCode();
            } else {
                h ^= TYPE_HASH;
            }
            hash = (h == 0) ? TYPE_HASH : h;
        }
        return hash;
    }
}
