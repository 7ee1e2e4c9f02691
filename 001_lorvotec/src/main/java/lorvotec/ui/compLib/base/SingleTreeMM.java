/*
 * Receives the one selected node pointer, where EMPTY means none, plus drag, expand and
 * double-click events.
 */
package lorvotec.ui.compLib.base;

import lorvotec.ui.compLib.types.TreeNodePtr;

public interface SingleTreeMM {
  public void setSelectedNode(TreeNodePtr ptr);
  public boolean startDrag(boolean special);
  public void expand(TreeNodePtr ptr);
  public void handleDoubleClick(TreeNodePtr ptr);
}
