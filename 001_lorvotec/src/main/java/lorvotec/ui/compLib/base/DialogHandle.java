/*
 * Operations on a dialog window: set its content, optionally with default and cancel buttons,
 * install a CloseHandler, show it modally over a parent, focus it and close it.
 */
package lorvotec.ui.compLib.base;

import lorvotec.ui.framework.Comp;
import lorvotec.ui.framework.ParentComp;

/**
 * Handle for managing a dialog.
 */
public interface DialogHandle
{
   public void close();
   public void setComp(Comp comp);
   public void setCloseHandler(CloseHandler closeHandler);
   public void showModal(ParentComp parent, boolean centre);
   public void setCompWithDefaultButton(
      Comp comp, Comp defButton, Comp cancelButton);
   public void focus();
}
