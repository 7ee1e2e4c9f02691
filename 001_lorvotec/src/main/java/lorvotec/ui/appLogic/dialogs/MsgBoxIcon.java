/*
 * Immutable four-valued icon kind: QUESTION, INFORMATION, ERROR and WARNING, held as shared
 * constants with variants 0 to 3. The factories return the constants and the is-methods compare
 * the variant. Equality and hashing depend only on that variant.
 */
package lorvotec.ui.appLogic.dialogs;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class MsgBoxIcon implements ImmObject {
    private static final int TYPE_HASH = 1206966851;

    /**
     * The variant order 0 to 3 is what the predicates, match and toString check, so a new icon
     * needs all of them extended.
     */
    private static final MsgBoxIcon CONST_QUESTION = new MsgBoxIcon(0);
    private static final MsgBoxIcon CONST_INFORMATION = new MsgBoxIcon(1);
    private static final MsgBoxIcon CONST_ERROR = new MsgBoxIcon(2);
    private static final MsgBoxIcon CONST_WARNING = new MsgBoxIcon(3);

    private final int variant;

    /**
     * Private, so the four constants are the only instances.
     */
    private MsgBoxIcon(int variant) {
        this.variant = variant;
    }
    
    public static MsgBoxIcon createQUESTION() {
        return CONST_QUESTION;
    }
    
    public static MsgBoxIcon createINFORMATION() {
        return CONST_INFORMATION;
    }
    
    public static MsgBoxIcon createERROR() {
        return CONST_ERROR;
    }
    
    public static MsgBoxIcon createWARNING() {
        return CONST_WARNING;
    }
    
    /**
     * Throws Err.errM unless one of the four predicates holds; every instance built here passes.
     */
    public void match() {
        if(isQUESTION() || isINFORMATION() || isERROR() || isWARNING())
            return;
        throw Err.errM(this);
    }
    
    public boolean isQUESTION() {
        return variant == 0;
    }
    
    public boolean isINFORMATION() {
        return variant == 1;
    }
    
    public boolean isERROR() {
        return variant == 2;
    }
    
    public boolean isWARNING() {
        return variant == 3;
    }

    /**
     * An unknown variant throws SchemaException.err().
     */
    @Override
    public String toString() {
        if(isQUESTION()) {
            return "QUESTION";
        } else if(isINFORMATION()) {
            return "INFORMATION";
        } else if(isERROR()) {
            return "ERROR";
        } else if(isWARNING()) {
            return "WARNING";
        } else
            throw SchemaException.err();
    }

    /**
     * Equal when the variants match; null is never equal.
     */
    public boolean eq(MsgBoxIcon obj) {
        if(obj == null) return false;
        return variant == obj.variant;
    }

    public boolean equals(Object obj) {
        return obj instanceof MsgBoxIcon && eq((MsgBoxIcon) obj);
    }

    /**
     * Variant 2 gives TYPE_HASH ^ 1447 (2 * -77 + 1601), and variant 3 gives TYPE_HASH ^ 1373.
     */
    public int hashCode() {
        return TYPE_HASH ^ (variant * (variant - 0x4f) + 0x641);
    }

}
