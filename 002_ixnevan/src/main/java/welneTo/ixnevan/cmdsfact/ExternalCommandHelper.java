/*
 * Builds ExternalCommand values by nesting a component-library command inside wrappers. A control,
 * frame or dialog command goes into a CompLibCommand, which then goes into
 * ExternalCommand.createComplib. The dialog helpers first wrap a file-chooser or message-dialog
 * command in a DialogCommand. The control helpers first pair the command with its target id in a
 * ControlCommand. All methods are static and keep no state.
 */
package welneTo.ixnevan.cmdsfact;

import ixnevan.ExternalCommand;
import ixnevan.complib.CompLibCommand;
import ixnevan.complib.DialogCommand;
import ixnevan.complib.FrameCommand;
import ixnevan.complib.controls.ControlCommand;
import ixnevan.complib.controls.LabelCommand;
import ixnevan.complib.controls.RadioButtonGroupCommand;
import ixnevan.complib.controls.RadioButtonGroupIdCommand;
import ixnevan.complib.controls.TextBoxCommand;
import ixnevan.complib.filechooser.FileChooserCommand;
import ixnevan.complib.messagedialog.MessageDialogCommand;
import ixnevan.ids.LabelId;
import ixnevan.ids.RadioButtonGroupId;
import ixnevan.ids.TextBoxId;

public class ExternalCommandHelper {
  public static ExternalCommand createFileChooserCmd(FileChooserCommand x) {
    return createDialogCmd(DialogCommand.createFileChooser(x));
  }

  public static ExternalCommand createDialogCmd(DialogCommand x) {
    return ExternalCommand.createComplib(CompLibCommand.createDialog(x));
  }

  public static ExternalCommand createTextBoxCmd(TextBoxCommand x, TextBoxId id) {
    return ExternalCommand.createComplib(CompLibCommand.createControl(ControlCommand.mkTextBox(id, x)));
  }

  public static ExternalCommand createFrameCmd(FrameCommand x) {
    return ExternalCommand.createComplib(CompLibCommand.createFrame(x));
  }

  public static ExternalCommand createLabelCmd(LabelId id, LabelCommand cmd) {
    // Labels and radio button groups go through createCompLibCmd, which does the same control
    // wrapping that createTextBoxCmd writes out inline.
    return createCompLibCmd(ControlCommand.mkLabel(id, cmd));
  }

  public static ExternalCommand createRadioButtonGroupCmd(RadioButtonGroupId id, RadioButtonGroupCommand cmd) {
    // The group id and its command are joined into a RadioButtonGroupIdCommand before they become
    // a control command.
    return createCompLibCmd(ControlCommand.createRadioButtonGroup(RadioButtonGroupIdCommand.create(id, cmd)));
  }

  public static ExternalCommand createCompLibCmd(ControlCommand cmd) {
    return ExternalCommand.createComplib(CompLibCommand.createControl(cmd));
  }

  public static ExternalCommand createMessageDialogCmd(MessageDialogCommand messageDialogCmd) {
    return createDialogCmd(DialogCommand.createMessageDialog(messageDialogCmd));
  }
}
