/*
 * Receives tree component events: key presses, three selection gestures, deselection, double
 * clicks, drag start, expansion and renaming. Nodes are addressed by TreeNodePtr id paths.
 * MultiTree and SingleTree implement it.
 */
package lorvotec.ui.compLib.base;

import lorvotec.ui.compLib.types.TreeKey;
import lorvotec.ui.compLib.types.TreeNodePtr;

public interface TreeMM {
  public void keyPressed(TreeKey key);
  public void selectAsSingle(TreeNodePtr ptr);
  public void selectAsAdditional(TreeNodePtr ptr);
  public void selectAsRange(TreeNodePtr ptr);
  public void deselect(TreeNodePtr ptr);
  public void handleDoubleClick(TreeNodePtr ptr);
  public boolean startDrag(boolean special);
  public void expand(TreeNodePtr ptr);
  public void setName(TreeNodePtr ptr, String nameToSet);
}
