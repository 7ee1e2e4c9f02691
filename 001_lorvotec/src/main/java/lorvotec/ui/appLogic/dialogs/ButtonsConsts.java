/*
 * Ready-made button sets for the message boxes, built by chaining add from MsgBoxButtons.EMPTY.
 * CustomMsgBox makes the button at index 0 the default and treats any set containing CANCEL as
 * escapable.
 */
package lorvotec.ui.appLogic.dialogs;

public class ButtonsConsts {

  public static final MsgBoxButtons OK =
    MsgBoxButtons.EMPTY.add(MsgBoxButton.createOK());

  public static final MsgBoxButtons OK_CANCEL =
    MsgBoxButtons.EMPTY.
    add(MsgBoxButton.createOK()).
    add(MsgBoxButton.createCANCEL());

  public static final MsgBoxButtons YES_NO =
    MsgBoxButtons.EMPTY.
    add(MsgBoxButton.createYES()).
    add(MsgBoxButton.createNO());

  public static final MsgBoxButtons YES_NO_CANCEL =
    MsgBoxButtons.EMPTY.
    add(MsgBoxButton.createYES()).
    add(MsgBoxButton.createNO()).
    add(MsgBoxButton.createCANCEL());
}
