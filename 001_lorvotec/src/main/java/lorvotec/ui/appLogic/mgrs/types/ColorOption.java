/*
 * Immutable optional color: the None variant carries no payload and is a single shared constant,
 * while the Value variant wraps a non-null Color. isNone and isValue test the variant, asValue
 * casts after checking it, and eq, equals and hashCode combine variant and payload.
 */
package lorvotec.ui.appLogic.mgrs.types;

import lorvotec.reportschema.base.Color;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ColorOption implements ImmObject
{
    private static final int TYPE_HASH = -1763052136;
    private int hash = 0;
    /**
     * Shared None instance; createNone always returns this object rather than building a new one.
     */
    private static final ColorOption CONST_NONE = new ColorOption(0);

    private final int variant;
    private final Object value;

    /**
     * The only constructor that leaves the payload null; it is used only to build the None
     * constant.
     */
    private ColorOption(int variant) {
        this.variant = variant;
        this.value = null;
    }

    private ColorOption(int variant, Object value) {
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }

    public static ColorOption createNone() {
        return CONST_NONE;
    }


    public static ColorOption createValue(Color value) {
        return new ColorOption(1, value);
    }


    public boolean isNone() {
        return this.variant == 0;
    }

    public boolean isValue() {
        return this.variant == 1;
    }

    public Color asValue() {
        SchemaException.ensure(isValue());
        // Fails SchemaException.ensure for None, so callers test isValue first.
        return (Color) value;
    }

    /**
     * Vyvola vynimku, pokud neni schema spravne vyvinuto
     */
    public void match() {
        if (isNone()) {
        }
        else if (isValue()) {
        }
        else {
            throw Err.errM(this);
        }
    }

    /**
     * Pokud je potreba rozbalit v jednom vyrazu i datovou cast, lze misto match vyuzit
     * pouze pro schema spravne vyvinuta
     */
    public void matchUnpack() {
        if (isNone() ) {
        }
        else if (isValue()) {
            Color val = asValue();
        }
        else {
            throw Err.errM(this);
        }
    }

    public String toString() {
        if (isNone()) {
            return "none";
        }
        if (isValue()) {
            return "value(" + asValue() + ")";
        }
        throw SchemaException.err();
    }

    public boolean eq(ColorOption obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // Two None values both have null payloads and are equal through the null branch; two Value
        // variants compare their Colors with equals.
        return (this.variant == obj.variant) &&
            ((value == null) ? (obj.value == null) : ((obj.value != null) && value.equals(obj.value)));
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof ColorOption) && eq((ColorOption) obj);
    }

    @Override
    public int hashCode() {
        if (hash == 0) {
            int h = 1601 + (variant * (variant-79)) ;
            // None has a null payload, so its hash is 1601 XOR TYPE_HASH; a Value hashes as 1523
            // XOR the Color's hash.
            h = h ^ ((value != null) ? value.hashCode() : TYPE_HASH);
            hash  = (h!=0)? h : TYPE_HASH;
        }
        return hash;
    }
}
