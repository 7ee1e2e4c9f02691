/*
 * Two-valued kind, auto or value, held as an int variant. The private constructor is called only
 * for the two shared constants, so createAuto and createValue always return the same instances.
 */
package lorvotec.ui.appLogic.mgrs.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ValueKind implements ImmObject{
     private static final int TYPE_HASH = -765976411;
    private static final ValueKind CONST_AUTO = new ValueKind(0);
    private static final ValueKind CONST_VALUE = new ValueKind(1);
    private final int variant;
    private ValueKind(int variant) {
        this.variant = variant;
    }
    public static ValueKind createAuto() {
        return CONST_AUTO;
    }
    public static ValueKind createValue() {
        return CONST_VALUE;
    }
    /**
     * Accepts either known variant and throws Err.errM for any other value, so callers get a check
     * that every case is handled.
     */
    public void match() {
        if(isAuto()) return;
        else if(isValue()) return;
        else throw Err.errM(this);
    }
    public boolean isAuto() { return variant == 0; }
    public boolean isValue() { return variant == 1; }
    public String toString() {
        if(isAuto()) return "auto";
        else if(isValue()) return "value";
        else throw SchemaException.err();
    }
    public boolean eq(ValueKind obj) {
        if (null == obj) return false;
        return variant == obj.variant;
          }
    public boolean equals(Object obj) {
        return (obj instanceof ValueKind) && eq((ValueKind) obj);
    }
    public int hashCode() {
        // Mixes the variant before the XOR with TYPE_HASH. Auto gives 0 * -79 + 1601 = 1601 ^
        // TYPE_HASH, and value gives 1 * -78 + 1601 = 1523 ^ TYPE_HASH.
        return (variant * (variant - 79) + 1601) ^ TYPE_HASH;
    }
    
}
