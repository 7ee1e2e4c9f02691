/*
 * Optional string name with two variants, none (variant 0) and value (variant 1, carrying a
 * String). createNone returns the one shared CONST_NONE, while createValue builds a new instance
 * whose value is checked with SchemaException.ensure in the two-parameter constructor. Callers
 * test with isNone or isValue and read the string through asValue, which checks that the variant
 * is value before casting.
 */
package lorvotec.ui.appLogic.ctrls.exprcreator.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ArgNameOpt implements ImmObject {
 
    private static final int TYPE_HASH = 0xA2937912;
 
    private int hash = 0;
     
    // Nothing
    private static final ArgNameOpt CONST_NONE = new ArgNameOpt(0);
     
    /**
     * Set only through CONST_NONE (0) and createValue (1), so it is always one of these two
     * numbers.
     */
    private final int variant;
    private final Object value;         // String
     
    // value constructor
    public static ArgNameOpt createNone() {
        return CONST_NONE;
    }

    public static ArgNameOpt createValue(String value) {
        return new ArgNameOpt(1, value);
    }
     
    // runtime constructor 1-param
    private ArgNameOpt(int variant) {
        this.variant = variant;
        value = null;
    }

    // runtime constructor 2-params
    private ArgNameOpt(int variant, Object value) {
        SchemaException.ensure( value != null );
        this.variant = variant;
        this.value = value;
    }

    // match
    public boolean isNone() {
        return variant == 0;
    }

    public boolean isValue() {
        return variant == 1;
    }

    public String asValue() {
        SchemaException.ensure( isValue() );
        return (String)value;
    }

    public void match() {
        if (isNone()) return;
        if (isValue()) return;
        throw Err.errM(this);
    }

    // match unpack
    public void matchUnpack() {
        // For a value, asValue is called only for its variant check, and its result is dropped.
        if (!isNone()) {
            if (!isValue()) {
                throw Err.errM(this);
            }
            asValue();
        }
    }

    public String toString() {
        if (isNone()) return "none";
        if (isValue()) return new StringBuffer().append("value(").append(asValue()).append(")").toString();
        throw SchemaException.err();
    }

    public boolean eq(ArgNameOpt obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        // Variants must match and the stored strings must be equal by String.equals; for none both
        // values are null and so match.
        return
            variant == obj.variant
            && (
                value == null
                ? obj.value == null
                : obj.value != null && value.equals(obj.value)
            );
    }

    public boolean equals(Object obj) {
        return obj instanceof ArgNameOpt && eq((ArgNameOpt)obj);
    }

    public int hashCode() {
        if (hash == 0) {
            // For none this is 0*(0-79)+1601 = 1601, then xored with TYPE_HASH because value is
            // null; for a value it is 1*(1-79)+1601 = 1523, xored with the string's hashCode.
            int h = variant * (variant - 0x4f) + 0x641;
            h = h ^ 
                (
                    (value != null)
                    ?
                    value.hashCode()
                    :
                    TYPE_HASH
                );
            hash = (h == 0) ? TYPE_HASH : h;
        }
        return hash;
    }
}
