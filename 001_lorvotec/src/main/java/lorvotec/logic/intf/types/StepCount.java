/*
 * Two-case value for a step count that is either unknown or known with an int. Variant 0 is
 * unknown and is always the shared CONST_UNKNOWN with a null value. Variant 1 is known and carries
 * a boxed Integer. Callers test with isUnknown or isKnown and read the number with asKnown, which
 * ensures the known case first.
 */
package lorvotec.logic.intf.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class StepCount implements ImmObject {
    private static final int TYPE_HASH = -971974269;

    private int hash = 0;

    /**
     * Single shared unknown instance; createUnknown hands it out on every call.
     */
    private static final StepCount CONST_UNKNOWN = new StepCount(0);

    private final int variant;

    private final Object value;

    private StepCount(int variant) {
        this.variant = variant;
        this.value = null;
    }

    private StepCount(int variant, Object value) {
        SchemaException.ensure((value != null));
        this.variant = variant;
        this.value = value;
    }

    public static StepCount createUnknown() {
        return CONST_UNKNOWN;
    }

    public static StepCount createKnown(int value) {
        return new StepCount(1, new Integer(value));
    }

    public boolean isUnknown() {
        return (variant == 0);
    }

    public boolean isKnown() {
        return (variant == 1);
    }

    public int asKnown() {
        SchemaException.ensure(isKnown());
        return ((Integer)value).intValue();
    }

    public void match() {
        if (isUnknown()) {
            return ;
        }
        if (isKnown()) {
            return ;
        }
        throw Err.errM(this);
    }

    /**
     * Like match, but in the known case it also unwraps the value through asKnown, so that check
     * runs.
     */
    public void matchUnpack() {
        if (isUnknown()) {
            return ;
        }
        if (isKnown()) {
            asKnown();
            return ;
        }
        throw Err.errM(this);
    }

    public String toString() {
        if (isUnknown()) {
            return "unknown";
        }
        if (isKnown()) {
            return (new StringBuffer()).append("known").append("(").append(asKnown()).append(")").toString();
        }
        throw SchemaException.err();
    }

    public boolean eq(StepCount obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // Same variant plus equal payload. Integer.equals compares the numbers, so two separately
        // created known(5) values are equal.
        return (variant == obj.variant && ((value == null) ? (obj.value == null) : ((obj.value != null) && value.equals(obj.value))));
    }

    public boolean equals(Object obj) {
        return ((obj instanceof StepCount) && eq((StepCount )obj));
    }

    public int hashCode() {
        int h;

        if (hash == 0) {
            // Example: known(1523) gives 1*(1-79)+1601 = 1523, and XOR with Integer's hash 1523
            // yields 0, so TYPE_HASH is cached instead. Unknown gives 1601 XORed with the fixed
            // constant.
            h = (variant * (variant - 79) + 1601);
            if (value != null) {
                h ^= value.hashCode();
            } else {
                h ^= -971974269;
            }
            hash = (h != 0) ? h : TYPE_HASH;
        }
        return hash;
    }
}
