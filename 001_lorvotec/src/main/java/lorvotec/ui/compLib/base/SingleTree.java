/*
 * Adapts tree gestures to a SingleTreeMM that holds one selected node. Single, additional and
 * range selection all replace the selection with the given pointer. Key presses and renames are
 * ignored.
 */
package lorvotec.ui.compLib.base;

import lorvotec.ui.compLib.types.TreeKey;
import lorvotec.ui.compLib.types.TreeNodePtr;

public class SingleTree implements TreeMM {

  private final SingleTreeMM mm;

  public void keyPressed(TreeKey key) {
    // Not used.
  }

  public void setName(TreeNodePtr ptr, String nameToSet) {
    // Not used.
  }

  public SingleTree(SingleTreeMM mm){

    this.mm = mm;

  }

  public void deselect(TreeNodePtr ptr) {
    // The pointer argument is ignored, and passing the empty pointer clears the whole selection.
    mm.setSelectedNode(TreeNodePtr.EMPTY);
  }

  public void selectAsSingle(TreeNodePtr ptr) {
    mm.setSelectedNode(ptr);
  }

  public void selectAsAdditional(TreeNodePtr ptr) {
    mm.setSelectedNode(ptr);
  }

  public void selectAsRange(TreeNodePtr ptr) {
    mm.setSelectedNode(ptr);
  }

  public boolean startDrag(boolean special) {
    return mm.startDrag(special);
  }

  public void expand(TreeNodePtr ptr) {
    mm.expand(ptr);
  }

  public void handleDoubleClick(TreeNodePtr ptr) {
    mm.handleDoubleClick(ptr);
  }

}
