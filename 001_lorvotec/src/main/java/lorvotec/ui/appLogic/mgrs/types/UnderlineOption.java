/*
 * Wraps an optional Underline: either the shared none constant or a value variant holding a
 * non-null Underline. createNone returns one shared instance, while createValue builds a new one
 * each time, and its constructor rejects null. asValue may be called only once isValue is true;
 * equality needs the same variant and equal contents, and the hash is cached on first use.
 */
package lorvotec.ui.appLogic.mgrs.types;

import lorvotec.reportschema.base.Underline;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class UnderlineOption implements ImmObject {
    
    private static final int TYPE_HASH = 1393994305;

    private int hash = 0;

    private static final UnderlineOption CONST_NONE = new UnderlineOption(0);

    /**
     * 0 means none and 1 means a value is held.
     */
    private final int variant;

    /**
     * Null exactly when variant is 0; for variant 1 the constructor has ensured a non-null
     * Underline.
     */
    private final Object value;

    private UnderlineOption(int variant) {
        this.variant = variant;
        this.value = null;
    }

    private UnderlineOption(int variant, Object value) {
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }

    public static UnderlineOption createNone() {
        return CONST_NONE;
    }

    public static UnderlineOption createValue(Underline value) {
        return new UnderlineOption(1, value);
    }

    public boolean isNone() {
        return variant == 0;
    }

    public boolean isValue() {
        return variant == 1;
    }

    /**
     * Fails through SchemaException.ensure when called on none, so callers test isValue first or
     * use matchUnpack.
     */
    public Underline asValue() {
        SchemaException.ensure(isValue());
        return (Underline) value;
    }

    public void match() {
        if (isNone())
            return;
        if (isValue())
            return;
        throw Err.errM(this);
    }

    /**
     * Like match, but for the value variant it also calls asValue, so the variant check and the
     * cast to Underline are exercised.
     */
    public void matchUnpack() {
        if (isNone())
            return;
        if (isValue()) {
            asValue();
            return;
        }
        throw Err.errM(this);
    }

    public String toString() {
        if (isNone())
            return "none";
        if (isValue())
            return "value" + '(' + asValue() + ')';
        throw SchemaException.err();
    }

    public boolean eq(UnderlineOption obj) {
        return obj == null
            ? false
            : this == obj
            ? true
            : variant == obj.variant
            && (value == null ? obj.value == null : obj.value != null && value.equals(obj.value));
    }

    public boolean equals(Object obj) {
        return obj instanceof UnderlineOption
            && eq((UnderlineOption) obj);
    }

    public int hashCode() {
        if (hash == 0) {
            // For none this is 1601 ^ TYPE_HASH; for a value it is 1523 ^ the Underline's hash,
            // with 1523 coming from 1 * (1 - 79) + 1601.
            int h = variant * (variant - 79) + 1601;
            if (value != null)
                h = h ^ value.hashCode();
            else h = h ^ TYPE_HASH;
            // Zero is replaced so that the cache field keeps meaning not computed.
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
}
