/*
 * Immutable three-valued result of the email dialog: SEND, CANCEL or dialogCancel, each a shared
 * constant chosen by an int variant of 0, 1 or 2.
 */
package lorvotec.ui.appLogic.dialogs;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class EmailMsgBoxResult implements ImmObject {
    /**
     * Mixed by XOR into every hash code together with a value derived from the variant.
     */
    private static final int TYPE_HASH = 920853731;

    /**
     * The variant numbers 0 to 2 are what the is-methods and toString test, so a new value needs a
     * constant, a factory, a predicate, a match branch and a toString branch.
     */
    private static final EmailMsgBoxResult CONST_SEND = new EmailMsgBoxResult(0);
    private static final EmailMsgBoxResult CONST_CANCEL = new EmailMsgBoxResult(1);
    private static final EmailMsgBoxResult CONST_DIALOGCANCEL = new EmailMsgBoxResult(2);

    private final int variant;
    
    /**
     * Private, so the three constants are the only instances, and the factories return them rather
     * than new objects.
     */
    private EmailMsgBoxResult(int variant) {
        this.variant = variant;
    }
    
    public static EmailMsgBoxResult createSEND() {
        return CONST_SEND;
    }
    
    public static EmailMsgBoxResult createCANCEL() {
        return CONST_CANCEL;
    }
    
    public static EmailMsgBoxResult createDialogCancel() {
        return CONST_DIALOGCANCEL;
    }
    
    /**
     * Returns for each of the three variants and otherwise throws Err.errM; every instance built
     * here passes.
     */
    public void match() {
        if(isSEND() || isCANCEL() || isDialogCancel())
            return;
        throw Err.errM(this);
    }
    
    public boolean isSEND() {
        return variant == 0;
    }
    
    public boolean isCANCEL() {
        return variant == 1;
    }
    
    public boolean isDialogCancel() {
        return variant == 2;
    }

    @Override
    public String toString() {
        if(isSEND()) {
            return "SEND";
        } else if(isCANCEL()) {
            return "CANCEL";
        } else if(isDialogCancel()) {
            return "dialogCancel";
        } else
            throw SchemaException.err();
    }

    /**
     * Equal when the variants match; null is never equal.
     */
    public boolean eq(EmailMsgBoxResult obj) {
        if(obj == null) return false;
        return variant == obj.variant;
    }

    public boolean equals(Object obj) {
        return obj instanceof EmailMsgBoxResult && eq((EmailMsgBoxResult) obj);
    }

    /**
     * Variant 0 gives TYPE_HASH ^ 1601, variant 1 gives TYPE_HASH ^ 1523 (1 * -78 + 1601), and
     * variant 2 gives TYPE_HASH ^ 1447.
     */
    public int hashCode() {
        return TYPE_HASH ^ (variant * (variant - 0x4f) + 0x641);
    }

}
