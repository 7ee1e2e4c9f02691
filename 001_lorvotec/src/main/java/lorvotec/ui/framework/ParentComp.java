/*
 * Holds an AWT Frame or an AWT Dialog, or neither, behind a tagged wrapper. The as-methods fail
 * through Err.errN when the wrapper is not of the requested kind, so check isFrame or isDialog
 * first.
 */
package lorvotec.ui.framework;

import java.awt.Dialog;
import java.awt.Frame;

import ocean.common.Err;

// It is one of those: frame, dialog or neither
public final class ParentComp {
  private final Frame frameOrNull;
  private final Dialog dialogOrNull;

  public ParentComp(Frame frame) { frameOrNull = frame; dialogOrNull = null; }

  public ParentComp(Dialog dialog) { frameOrNull = null; dialogOrNull = dialog; }

  public ParentComp() {
    frameOrNull = null;
    dialogOrNull = null;
  }

  public boolean isFrame() { return frameOrNull != null; }

  public boolean isDialog() { return dialogOrNull != null; }

  public boolean isUnknown() { return dialogOrNull == null && frameOrNull == null; }

  public Frame asFrame() {
    Frame frame = frameOrNull;
    Err.errN(frame);
    return frame;
  }

  public Dialog asDialog() {
    Dialog dialog = dialogOrNull;
    Err.errN(dialog);
    return dialog;
  }
}
