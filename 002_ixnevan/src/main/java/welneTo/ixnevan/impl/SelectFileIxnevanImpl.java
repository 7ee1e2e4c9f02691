/*
 * Runs a select-file command through SelectFileIxnevan, using an invoker built for one chooser
 * setup. It then sends the file name back through the deliverer only when the name has changed.
 */
package welneTo.ixnevan.impl;

import ixnevan.SelectFileCmd;
import ixnevan.SelectFileExtCmd;
import ixnevan.SelectFileState;
import ixnevan.complib.filechooser.Extensions;
import ixnevan.complib.filechooser.FileChooserKind;

import welneTo.ixnevan.types.SelectFileCmdInvokerIntf;
import welneTo.ixnevan.types.SelectFileIxnevan;
import welneTo.ixnevan.types.SelectFileIxnevanIntf;

/**
 * Wraps SelectFileIxnevan with an invoker set up for one chooser kind, one extension list and one
 * description.
 */
public class SelectFileIxnevanImpl implements SelectFileIxnevanIntf {
  private final SelectFileCmdInvokerIntf invoker;
  /**
   * The invoker is created once and reused for every command this instance handles.
   */
  private SelectFileIxnevanImpl(FileChooserKind kind, Extensions ext, String description) {
    this.invoker = new SelectFileCmdInvokerImpl(kind, ext, description);
  }

  public static SelectFileIxnevanIntf create(FileChooserKind kind, Extensions ext, String description) {
    return new SelectFileIxnevanImpl(kind, ext, description);
  }

  public SelectFileState invoke(SelectFileState state, SelectFileCmd cmd, SelectFileExtCmd.MMIntf deliverer) {
    // A new SelectFileIxnevan is built on each call, around the invoker held since construction.
    SelectFileState newState = SelectFileIxnevan.create(invoker).invoke(state, cmd, deliverer);
    updateState(state, newState, deliverer);
    return newState;
  }

  /**
   * Names are compared with String.equals, so typing or choosing the same text again sends
   * nothing.
   */
  private static void updateState(SelectFileState state, SelectFileState newState, SelectFileExtCmd.MMIntf deliverer) {
    if(!state.getFileName().equals(newState.getFileName())) {
      deliverer.setFileName(newState.getFileName());
    }
  }
}
