/*
 * Carries out select-file commands for one file input, with the chooser kind, extension filter and
 * description fixed when the object is built. Typed text replaces the file name directly. A browse
 * request opens a chooser only when none is open. A chooser result sets the name if a path came
 * back, and in every case clears the open-chooser marker.
 */
package welneTo.ixnevan.impl;

import ixnevan.SelectFileExtCmd;
import ixnevan.SelectFileState;
import ixnevan.complib.filechooser.Extensions;
import ixnevan.complib.filechooser.FileChooserKind;
import ixnevan.complib.filechooser.FileChooserParams;
import ixnevan.complib.filechooser.FileChooserResult;

import welneTo.ixnevan.types.SelectFileCmdInvokerIntf;

public class SelectFileCmdInvokerImpl implements SelectFileCmdInvokerIntf {
  private final FileChooserKind kind;
  private final Extensions extensions;
  private final String description;

  public SelectFileCmdInvokerImpl
    (FileChooserKind kind, Extensions ext, String description) {
    this.kind = kind;
    this.extensions = ext;
    this.description = description;
  }

  public SelectFileState setFileName(final SelectFileState state, String value, SelectFileExtCmd.MMIntf deliverer) {
    return state.setFileName(value);
  }

  public SelectFileState selectFromFileChooser(SelectFileState state, SelectFileExtCmd.MMIntf deliverer) {
    // A non-null chooser state means one is already open, so a second browse changes nothing and
    // opens nothing.
    if(state.tryGetFileChooserState() != null) {
      return state;
    }
    FileChooserParams fp = FileChooserParams.create(this.kind, null, this.extensions, this.description);
    state = state.setFileChooserState(fp);
    deliverer.openFileChooser(fp);
    return state;
  }

  public SelectFileState fileSelected(SelectFileState state, FileChooserResult value, SelectFileExtCmd.MMIntf deliverer) {
    String path = value.tryGetPath();
    // A null path leaves the current name as it was.
    if(path != null) {
      state = state.setFileName(path);
    }
    return state.setFileChooserState(null);
  }
}
