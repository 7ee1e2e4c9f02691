/*
 * Optional ElemName. Variant 0 carries a non-null value; variant 1, none, carries nothing and is
 * one shared constant. The value is stored as Object and cast back by asValue, which first ensures
 * the value variant. match and matchUnpack throw for any other variant. Equality compares the
 * variant and then the value, and the hash is cached.
 */
package lorvotec.ui.appLogic.ufscomp.types;

public class ElemNameOption implements schema.runtime.datatypes.ImmObject {

    private static final int TYPE_HASH = 834136047;

    private int hash = 0;

    private static final ElemNameOption CONST_NONE = new ElemNameOption(1);

    private final int variant;

    /**
     * Null exactly for the none variant, since the two-argument constructor rejects null.
     */
    private final Object value;

    private ElemNameOption(int variant) {
        this.variant = variant;
        this.value = null;
    }

    private ElemNameOption(int variant, Object value) {
        schema.runtime.err.SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }

    public static ElemNameOption createValue(lorvotec.ui.appLogic.ufscomp.types.ElemName value) {
        return new ElemNameOption(0, value);
    }

    public static ElemNameOption createNone() {
        return CONST_NONE;
    }

    public boolean isValue() {
        return variant == 0;
    }

    public lorvotec.ui.appLogic.ufscomp.types.ElemName asValue() {
        // On none this fails the ensure instead of returning null.
        schema.runtime.err.SchemaException.ensure(isValue());
        return (lorvotec.ui.appLogic.ufscomp.types.ElemName) value;
    }

    public boolean isNone() {
        return variant == 1;
    }

    public void match() {
        if (isValue()) {
        } else if (isNone()) {
        } else {
            throw ocean.common.Err.errM(this);
        }
    }

    // Like match(), but also unpacks the value variant
    public void matchUnpack() {
        if (isValue()) {
            asValue();
        } else if (isNone()) {
        } else {
            throw ocean.common.Err.errM(this);
        }
    }

    @Override
    public String toString() {
        if (isValue()) {
            return new StringBuffer().append("value(").append(asValue()).append(")").toString();
        } else if (isNone()) {
            return "none";
        } else {
            throw schema.runtime.err.SchemaException.err();
        }
    }

    public boolean eq(ElemNameOption obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // The value is compared with equals, not eq, so ElemName's own equals decides.
        return variant == obj.variant && (value == null ? obj.value == null : (obj.value != null && value.equals(obj.value)));
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ElemNameOption && eq((ElemNameOption) obj);
    }

    @Override
    public int hashCode() {
        if (hash == 0) {
            // The seed comes from the variant: value gives 1601, and none gives 1*(1-79)+1601 =
            // 1523.
            int h = variant * (variant - 79) + 1601;
            if (value != null) {
                h ^= value.hashCode();
            } else {
                // None has no value to hash, so TYPE_HASH is mixed in instead, and every none
                // instance gets the same hash.
                h ^= TYPE_HASH;
            }
            // Keeps 0 free as the "not yet computed" marker.
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
}
