/*
 * A MsgBoxValidator that accepts any result, shared through the static INSTANCE.
 */
package lorvotec.ui.appLogic.dialogs;

public class EmptyMsgBoxValidator implements MsgBoxValidator {
    public static final MsgBoxValidator INSTANCE = new EmptyMsgBoxValidator();
    
    @Override
    public boolean isValid(MsgBoxResult result) {
        return true;
    }

}
