/*
 * Holds either a ValueArray or nothing. Here variant 0 is the value case and variant 1 is none,
 * and the shared none constant is the only instance built without a value. asValue is valid only
 * when isValue holds; equality requires equal variants and contents, and the hash is computed once
 * and cached.
 */
package lorvotec.ui.appLogic.mgrs.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ValueArrayOption implements ImmObject {
    
    private static final int TYPE_HASH = -1354778083;

    private int hash = 0;

    private static final ValueArrayOption CONST_NONE = new ValueArrayOption(1);

    private final int variant;

    /**
     * Null only for the none variant; the value constructor ensures it is non-null.
     */
    private final Object value;

    private ValueArrayOption(int variant) {
        this.variant = variant;
        this.value = null;
    }

    private ValueArrayOption(int variant, Object value) {
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }

    public static ValueArrayOption createValue(ValueArray value) {
        return new ValueArrayOption(0, value);
    }

    public static ValueArrayOption createNone() {
        return CONST_NONE;
    }

    public boolean isValue() {
        return variant == 0;
    }

    /**
     * Fails through SchemaException.ensure on none, so check isValue first.
     */
    public ValueArray asValue() {
        SchemaException.ensure(isValue());
        return (ValueArray) value;
    }

    public boolean isNone() {
        return variant == 1;
    }

    public void match() {
        if (isValue())
            return;
        if (isNone())
            return;
        throw Err.errM(this);
    }

    /**
     * Unpacks the value case through asValue and accepts none; any other variant throws.
     */
    public void matchUnpack() {
        if (isValue()) {
            asValue();
            return;
        }
        if (isNone())
            return;
        throw Err.errM(this);
    }

    public String toString() {
        if (isValue())
            return "value" + '(' + asValue() + ')';
        if (isNone())
            return "none";
        throw SchemaException.err();
    }

    public boolean eq(ValueArrayOption obj) {
        // Contents compare with ValueArray.equals, which compares the wrapped element arrays.
        return obj == null
            ? false
            : this == obj
            ? true
            : variant == obj.variant
            && (value == null ? obj.value == null : obj.value != null && value.equals(obj.value));
    }

    public boolean equals(Object obj) {
        return obj instanceof ValueArrayOption
            && eq((ValueArrayOption) obj);
    }

    public int hashCode() {
        if (hash == 0) {
            // A value gives 1601 ^ the array hash, because variant 0 makes the product zero; none
            // gives 1523 ^ -1354778083, the same number as TYPE_HASH.
            int h = variant * (variant - 79) + 1601;
            if (value != null)
                h = h ^ value.hashCode();
            else h = h ^ -1354778083;
            // A stored zero would read as not computed, so TYPE_HASH is used instead.
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
}
