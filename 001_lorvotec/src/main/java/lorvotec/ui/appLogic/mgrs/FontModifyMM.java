/*
 * Single entry point through which font edits arrive as FontModifyCmd objects.
 */
package lorvotec.ui.appLogic.mgrs;

import lorvotec.ui.appLogic.mgrs.types.FontModifyCmd;

public interface FontModifyMM {

    public void modify(FontModifyCmd cmd);

}
