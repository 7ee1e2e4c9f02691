/*
 * Immutable five-valued button kind: OK, CANCEL, YES, NO and APPLY, each a shared constant holding
 * a variant from 0 to 4. The factories return the constants and the is-methods test the variant.
 * Equality and hashing depend only on the variant, so two references to the same constant behave
 * the same as two equal variants.
 */
package lorvotec.ui.appLogic.dialogs;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class MsgBoxButton implements ImmObject {
    private static final int TYPE_HASH = 70351484;

    /**
     * The variant numbers 0 to 4 are what the predicates, match and toString test. Adding a button
     * kind needs a new constant, a factory, a predicate, a match branch and a toString branch.
     */
    private static final MsgBoxButton CONST_OK = new MsgBoxButton(0);
    private static final MsgBoxButton CONST_CANCEL = new MsgBoxButton(1);
    private static final MsgBoxButton CONST_YES = new MsgBoxButton(2);
    private static final MsgBoxButton CONST_NO = new MsgBoxButton(3);
    private static final MsgBoxButton CONST_APPLY = new MsgBoxButton(4);

    private final int variant;
    
    /**
     * Private, so these five constants are the only instances.
     */
    private MsgBoxButton(int variant) {
        this.variant = variant;
    }
    
    public static MsgBoxButton createOK() {
        return CONST_OK;
    }
    
    public static MsgBoxButton createCANCEL() {
        return CONST_CANCEL;
    }
    
    public static MsgBoxButton createYES() {
        return CONST_YES;
    }
    
    public static MsgBoxButton createNO() {
        return CONST_NO;
    }
    
    public static MsgBoxButton createAPPLY() {
        return CONST_APPLY;
    }
    
    /**
     * Throws Err.errM unless the variant is one of the five; with the private constructor, every
     * instance passes.
     */
    public void match() {
        if(isOK() || isCANCEL() || isYES() || isNO() || isAPPLY())
            return;
        throw Err.errM(this);
    }
    
    public boolean isOK() {
        return variant == 0;
    }
    
    public boolean isCANCEL() {
        return variant == 1;
    }
    
    public boolean isYES() {
        return variant == 2;
    }
    
    public boolean isNO() {
        return variant == 3;
    }
    
    public boolean isAPPLY() {
        return variant == 4;
    }

    /**
     * Names match the factory suffixes, and an unknown variant throws SchemaException.err().
     */
    @Override
    public String toString() {
        if(isOK()) {
            return "OK";
        } else if(isCANCEL()) {
            return "CANCEL";
        } else if(isYES()) {
            return "YES";
        } else if(isNO()) {
            return "NO";
        } else if(isAPPLY()) {
            return "APPLY";
        } else
            throw SchemaException.err();
    }

    /**
     * Equal when the variants match; null is never equal.
     */
    public boolean eq(MsgBoxButton obj) {
        if(obj == null) return false;
        return variant == obj.variant;
    }

    public boolean equals(Object obj) {
        return obj instanceof MsgBoxButton && eq((MsgBoxButton) obj);
    }

    /**
     * Variant 3 gives TYPE_HASH ^ 1373 (3 * -76 + 1601), and variant 4 gives TYPE_HASH ^ 1301 (4 *
     * -75 + 1601).
     */
    public int hashCode() {
        return TYPE_HASH ^ (variant * (variant - 0x4f) + 0x641);
    }

}
