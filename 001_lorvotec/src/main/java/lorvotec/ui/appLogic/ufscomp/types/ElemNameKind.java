/*
 * Two-valued enumeration with custom as variant 0 and default as variant 1, each held in one
 * shared constant. The create methods return those constants rather than new objects. The
 * is-methods, toString and eq all work by testing the variant number.
 */
package lorvotec.ui.appLogic.ufscomp.types;

public class ElemNameKind implements schema.runtime.datatypes.ImmObject {

    private static final int TYPE_HASH = -687525490;

    private static final lorvotec.ui.appLogic.ufscomp.types.ElemNameKind CONST_CUSTOM = new ElemNameKind(0);

    private static final lorvotec.ui.appLogic.ufscomp.types.ElemNameKind CONST_DEFAULT = new ElemNameKind(1);

    private final int variant;

    private ElemNameKind(int variant) {
        this.variant = variant;
    }

    public static ElemNameKind createCustom() {
        return CONST_CUSTOM;
    }

    public static ElemNameKind createDefault() {
        return CONST_DEFAULT;
    }

    /**
     * Checks that the variant is one of the two known ones and throws otherwise. Both branches are
     * empty on purpose.
     */
    public void match() {
        if (isCustom()) {
        } else if (isDefault()) {
        } else {
            throw ocean.common.Err.errM(this);
        }
    }

    public boolean isCustom() {
        return variant == 0;
    }

    public boolean isDefault() {
        return variant == 1;
    }

    @Override
    public String toString() {
        if (isCustom()) {
            return "custom";
        } else if (isDefault()) {
            return "default";
        } else {
            throw schema.runtime.err.SchemaException.err();
        }
    }

    public boolean eq(ElemNameKind obj) {
        if (obj == null) {
            return false;
        }
        return variant == obj.variant;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ElemNameKind && eq((ElemNameKind) obj);
    }

    @Override
    public int hashCode() {
        // The hash depends on the variant alone. Custom gives 0*(0-79)+1601 = 1601 and default
        // gives 1*(1-79)+1601 = 1523, each then XORed with TYPE_HASH.
        return TYPE_HASH ^ (variant * (variant - 79) + 1601);
    }
}
