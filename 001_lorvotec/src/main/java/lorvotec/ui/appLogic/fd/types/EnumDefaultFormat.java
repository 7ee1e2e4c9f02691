/*
 * Encodes a two-way choice, none or value, with no payload. Each choice is a single shared
 * constant, and every operation reads only the integer variant.
 */
package lorvotec.ui.appLogic.fd.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class EnumDefaultFormat implements ImmObject {
    public void match() {
        if (this.isNone()) return;
        if (this.isValue()) return;
        // Thrown only for a variant that is neither NONE nor VALUE; the private constructor is
        // called here only with 0 and 1.
        throw Err.errM(this);
    }

    private static final EnumDefaultFormat CONST_NONE = new EnumDefaultFormat(0);
    private static final int NONE = 0;

    public static EnumDefaultFormat createNone() {
        return CONST_NONE;
    }

    private static final EnumDefaultFormat CONST_VALUE = new EnumDefaultFormat(1);
    private static final int VALUE = 1;

    public static EnumDefaultFormat createValue() {
        return CONST_VALUE;
    }

    public boolean isNone() {
        return this.variant == NONE;
    }

    public boolean isValue() {
        return this.variant == VALUE;
    }

    private final int variant;

    private EnumDefaultFormat(int variant) {
        this.variant = variant;
    }

    public String toString() {
        if (this.isNone())
            return "none";
        if (this.isValue())
            return "value";
        throw SchemaException.err();
    }

    public boolean eq(EnumDefaultFormat obj) {
        if (obj == null) return false;
        // Compares codes only; a null argument gives false rather than an error.
        return this.variant == obj.variant;
    }

    public boolean equals(Object obj) {
        return obj instanceof EnumDefaultFormat && eq((EnumDefaultFormat)obj);
    }

    private static final int TYPE_HASH = 979438071;

    public int hashCode() {
            // Evaluates as (variant*(variant-79)+1601) ^ TYPE_HASH, giving seeds of 1601 for none
            // and 1523 for value before the XOR.
            return this.variant * (this.variant - 79) + 1601 ^ TYPE_HASH;
    }
}
