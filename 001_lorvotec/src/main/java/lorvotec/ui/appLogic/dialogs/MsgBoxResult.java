/*
 * Immutable six-valued outcome of a message box: the five button kinds OK, CANCEL, YES, NO and
 * APPLY plus dialogCancel, held as shared constants with variants 0 to 5. The is-methods let
 * callers branch on the outcome, as MyInformMsgBox does for questions. Equality and hashing depend
 * only on the variant.
 */
package lorvotec.ui.appLogic.dialogs;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class MsgBoxResult implements ImmObject {
    private static final int TYPE_HASH = 513612647;

    /**
     * Variants 0 to 4 use the same numbers as MsgBoxButton's OK through APPLY; 5 is dialogCancel,
     * which has no button counterpart.
     */
    private static final MsgBoxResult CONST_OK = new MsgBoxResult(0);
    private static final MsgBoxResult CONST_CANCEL = new MsgBoxResult(1);
    private static final MsgBoxResult CONST_YES = new MsgBoxResult(2);
    private static final MsgBoxResult CONST_NO = new MsgBoxResult(3);
    private static final MsgBoxResult CONST_APPLY = new MsgBoxResult(4);
    private static final MsgBoxResult CONST_DIALOGCANCEL = new MsgBoxResult(5);

    private final int variant;

    /**
     * Private, so the six constants are the only instances.
     */
    private MsgBoxResult(int variant) {
        this.variant = variant;
    }

    public static MsgBoxResult createOK() {
        return CONST_OK;
    }

    public static MsgBoxResult createCANCEL() {
        return CONST_CANCEL;
    }

    public static MsgBoxResult createYES() {
        return CONST_YES;
    }

    public static MsgBoxResult createNO() {
        return CONST_NO;
    }

    public static MsgBoxResult createAPPLY() {
        return CONST_APPLY;
    }

    public static MsgBoxResult createDialogCancel() {
        return CONST_DIALOGCANCEL;
    }

    /**
     * Throws Err.errM unless one of the six predicates holds; every instance built here passes.
     */
    public void match() {
        if (isOK() || isCANCEL() || isYES() || isNO() || isAPPLY()
                || isDialogCancel())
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

    public boolean isDialogCancel() {
        return variant == 5;
    }

    /**
     * An unknown variant throws SchemaException.err().
     */
    @Override
    public String toString() {
        if (isOK()) {
            return "OK";
        } else if (isCANCEL()) {
            return "CANCEL";
        } else if (isYES()) {
            return "YES";
        } else if (isNO()) {
            return "NO";
        } else if (isAPPLY()) {
            return "APPLY";
        } else if (isDialogCancel()) {
            return "dialogCancel";
        } else
            throw SchemaException.err();
    }

    /**
     * Equal when the variants match; null is never equal.
     */
    public boolean eq(MsgBoxResult obj) {
        if (obj == null)
            return false;
        return variant == obj.variant;
    }

    public boolean equals(Object obj) {
        return obj instanceof MsgBoxResult && eq((MsgBoxResult) obj);
    }

    /**
     * Variant 5 gives TYPE_HASH ^ 1231 (5 * -74 + 1601), and variant 0 gives TYPE_HASH ^ 1601.
     */
    public int hashCode() {
        return TYPE_HASH ^ (variant * (variant - 0x4f) + 0x641);
    }

}
