/*
 * Turns events from a file input's button, file chooser and text box into SelectFileCmd values.
 * Any event kind it does not handle is thrown as the error built by Err.errM.
 */
package welneTo.ixnevan.cmdsfact;

import ixnevan.SelectFileCmd;
import ixnevan.complib.controls.ButtonEvent;
import ixnevan.complib.controls.TextBoxEvent;
import ixnevan.complib.filechooser.FileChooserEvent;

import ocean.common.Err;

public class SelectFileCmdFact {
  public static SelectFileCmd create(ButtonEvent cmd) {
    if(cmd.isFired()) {
      return SelectFileCmd.createSelectFromFileChooser();
    }
    throw Err.errM(cmd);
  }

  public static SelectFileCmd create(FileChooserEvent ev) {
    if(ev.isFileSelected()) {
      return SelectFileCmd.createFileSelected(ev.asFileSelected());
    }
    throw Err.errM(ev);
  }

  public static SelectFileCmd tryCreate(TextBoxEvent cmd) {
    if(cmd.isTextChanged()) {
      return SelectFileCmd.createSetFileName(cmd.asTextChanged());
    }
    // Key and Enter presses change no file, so the method returns null and callers must skip them.
    if(cmd.isKeyPressed() || cmd.isEnterPressed()) {
      return null;
    }
    throw Err.errM(cmd);
  }
}
