/*
 * Controls a text box: it inserts text at the cursor, moves the cursor by an offset, and exposes
 * the box's handle and a focus-transfer procedure.
 */
package lorvotec.ui.compLib.base;

import lorvotec.ui.framework.CompHandle;

import ocean.common.Proc;

public interface TextBoxHandle {
  public void insertTextAtCursor(String str);
  public void moveCursor(int offset, boolean unmark);
  public CompHandle getHandle();
  public Proc getFocusTransfer();
}
