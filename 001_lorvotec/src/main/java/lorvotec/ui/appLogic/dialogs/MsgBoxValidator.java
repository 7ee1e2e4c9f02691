/*
 * Contract that accepts or rejects a MsgBoxResult; EmptyMsgBoxValidator accepts every one.
 */
package lorvotec.ui.appLogic.dialogs;

public interface MsgBoxValidator {
    boolean isValid(MsgBoxResult result);
}
