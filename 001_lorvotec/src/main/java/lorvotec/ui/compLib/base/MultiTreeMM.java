/*
 * Receives MultiTree's selection operations: replacing the whole selection, adding or removing one
 * node, and key, double-click, drag, expand and rename events passed on unchanged.
 */
package lorvotec.ui.compLib.base;

import lorvotec.ui.compLib.types.TreeKey;
import lorvotec.ui.compLib.types.TreeNodePtr;
import lorvotec.ui.compLib.types.TreeNodesPtr;

public interface MultiTreeMM {
  public void keyPressed(TreeKey key);
  public void setSelectedNodes(TreeNodesPtr sel);
  public void addToSelection(TreeNodePtr ptr);
  public void removeFromSelection(TreeNodePtr ptr);
  public void handleDoubleClick(TreeNodePtr ptr);
  public boolean startDrag(boolean special);
  public void expand(TreeNodePtr ptr);
  public void setName(TreeNodePtr ptr, String nameToSet);
}
