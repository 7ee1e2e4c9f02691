/*
 * Declares the border actions a manager must offer: modify a border, change a border line, toggle
 * a border.
 */
package lorvotec.ui.appLogic.mgrs;

import lorvotec.logic.intf.types.BorderLineModify;
import lorvotec.logic.intf.types.BorderModify;
import lorvotec.logic.intf.types.BorderQualifier;

public interface BorderMM {

  public void modifyBorder(BorderModify bm);

  public void changeBorderLine(BorderLineModify blm);

  public void toggleBorder(BorderQualifier q);

}
