/*
 * Turns tree gestures into selection changes on a MultiTreeMM, and adds range selection around an
 * anchor node pointer. Single and additional selection store the clicked pointer as the anchor,
 * which a later range selection uses as its other end. The selection and rename calls run under
 * one monitor. Range selection reads the current MultiSelTreeView from the model and walks the
 * pointer's path down to its sibling list. It finds both ends there by id and replaces the
 * selection with every sibling between them. Key, double-click, drag and expand events pass
 * straight through to the MultiTreeMM.
 */
package lorvotec.ui.compLib.base;

import lorvotec.ui.compLib.types.MultiSelTreeView;
import lorvotec.ui.compLib.types.TreeChildren;
import lorvotec.ui.compLib.types.TreeKey;
import lorvotec.ui.compLib.types.TreeNodePtr;
import lorvotec.ui.compLib.types.TreeNodesPtr;
import lorvotec.ui.compLib.types.TreeViewNode;
import lorvotec.ui.compLib.types.TreeViewNodes;

import ocean.common.Err;
import ocean.common.Monitor;
import ocean.models.Model;

public class MultiTree implements TreeMM{
  private final MultiTreeMM mm;
  private final Model tree;
  private final Monitor lock = new Monitor();
  /**
   * The last pointer given to a single or additional selection. It starts as EMPTY, and while it
   * is EMPTY a range selection acts as a single selection.
   */
  private TreeNodePtr anchor;

  public void keyPressed(TreeKey key) {
    mm.keyPressed(key);
  }

  public void setName(TreeNodePtr ptr, String nameToSet) {
    synchronized(lock){
      mm.setName(ptr, nameToSet);
    }
  }

  public MultiTree(MultiTreeMM mm, Model tree){
    this.mm = mm;
    this.tree = tree;
    anchor = TreeNodePtr.EMPTY;
  }

  public void deselect(TreeNodePtr ptr) {
    synchronized(lock){
      mm.removeFromSelection(ptr);
    }
  }

  public void selectAsSingle(TreeNodePtr ptr) {
    synchronized(lock){
      TreeNodesPtr sel = TreeNodesPtr.EMPTY;
      // An empty pointer leaves the set empty, so selecting EMPTY clears the selection.
      if (! ptr.eq(TreeNodePtr.EMPTY)){
        sel = sel.add(ptr);
      }
      anchor = ptr;
      mm.setSelectedNodes(sel);
    }
  }

  public void selectAsAdditional(TreeNodePtr ptr) {
    synchronized(lock){
      // Toggles the node: a node that is already selected is removed, and any other node is added.
      if (this.belongsToSelection(ptr)){
        mm.removeFromSelection(ptr);
      }
      else{
        mm.addToSelection(ptr);
      }
      anchor = ptr;
    }
  }

  public void selectAsRange(TreeNodePtr ptr) {
    synchronized(lock){
      if (anchor.eq(TreeNodePtr.EMPTY)){
        // Java monitors are reentrant, so this nested call takes the lock again without blocking.
        this.selectAsSingle(ptr);
      }
      else if (this.areSiblings(ptr, anchor)){
        // Get siblings
        TreeViewNodes siblings = this.findSiblings(ptr);
        // Get indices of ptr and anchor
        int anchorInd = this.findAmongSiblings(anchor, siblings);
        int ptrInd = this.findAmongSiblings(ptr, siblings);
        // Check -1
        if (anchorInd == -1 || ptrInd == -1){
          // If either id is missing from the sibling list, the selection stays unchanged.
          return;
        }
        // If both are leaves, call corresponding selection method
        if (this.isLeaf(anchorInd, siblings) && this.isLeaf(ptrInd, siblings)){
          TreeNodesPtr sel = null;
          // The lower index always goes first. For example, with the anchor at index 4 and ptr at
          // index 1, this calls selectRange(1, 4) and selects four siblings.
          if (ptrInd < anchorInd){
            sel = this.selectRange(ptrInd, anchorInd, siblings, ptr);
          }
          else {
            sel = this.selectRange(anchorInd, ptrInd, siblings, ptr);
          }
          mm.setSelectedNodes(sel);
        }
      }
    }
  }

  public void handleDoubleClick(TreeNodePtr ptr) {
    mm.handleDoubleClick(ptr);
  }

  public boolean startDrag(boolean special) {
    return mm.startDrag(special);
  }

  public void expand(TreeNodePtr ptr) {
    mm.expand(ptr);
  }

  private boolean belongsToSelection(TreeNodePtr ptr){
    MultiSelTreeView view = (MultiSelTreeView)tree.get();
    return (view.getNodesPtr().find(ptr) != -1);
  }

  /**
   * Starts from the root nodes and, for each path element except the last, replaces the list with
   * the children of the node whose id matches. For a path [a, b, c] it descends into a's children
   * and then b's, and returns the list that holds c. A one-element path returns the root nodes.
   * getChildren throws if a node on the path has lazy children or none.
   */
  private TreeViewNodes findSiblings(TreeNodePtr ptr){
    MultiSelTreeView view = (MultiSelTreeView)tree.get();
    TreeViewNodes siblings = view.getNodes();
    for (int i = 0; i < ptr.size()-1; i++){
      for (int j = 0; j < siblings.size(); j++){
        if (siblings.get(j).getId().equals(ptr.get(i))){
          siblings = this.getChildren(siblings.get(j));
        }
      }
    }
    return siblings;
  }

  private boolean areSiblings(TreeNodePtr ptr1, TreeNodePtr ptr2){
    int s1 = ptr1.size();
    if (s1 == ptr2.size()){
      if (s1 == 0){
        return true;
      }
      // Two pointers of equal length are siblings when they match once their last elements are
      // removed. Two empty pointers count as siblings.
      return ptr1.remove(s1-1).eq(ptr2.remove(s1-1));
    }
    return false;
  }

  private TreeViewNodes getChildren(TreeViewNode node){
    TreeChildren children = node.getChildren();
    if (children.isChildren()){
      return children.asChildren();
    }
    else if (children.isLazy()){
      throw Err.err("Children are supposed to be present and eager ;-)");
    }
    else if (children.isNone()){
      throw Err.err("Children are supposed to be present and eager ;-)");
    }
    else{
      throw Err.err("Invalid variant");
    }
  }

  /**
   * Matches the last element of the path against the sibling ids and returns -1 when none match.
   */
  private int findAmongSiblings(TreeNodePtr ptr, TreeViewNodes siblings){
    for (int i = 0; i < siblings.size(); i++){
      if (siblings.get(i).getId().equals(ptr.get(ptr.size()-1))){
        return i;
      }
    }
    return -1;
  }

  /**
   * A node counts as a leaf if it has an empty eager child list or no children. Lazy children
   * count as not a leaf.
   */
  private boolean isLeaf(int ind, TreeViewNodes siblings){
    TreeChildren children = siblings.get(ind).getChildren();
    if (children.isChildren()){
      return children.asChildren().size() == 0;
    }
    else if (children.isNone()){
      return true;
    }
    else if (children.isLazy()){
      return false;
    }
    else{
      throw Err.err("Invalid variant");
    }
  }

  private TreeNodesPtr selectRange(int min, int max, TreeViewNodes nodes, TreeNodePtr ptr){
    TreeNodesPtr sel = TreeNodesPtr.EMPTY;
    for (int i = min; i <= max; i++){
      // Each pointer keeps ptr's parent path and takes the sibling's id as its last element. Both
      // ends are included.
      sel = sel.add(ptr.put(ptr.size()-1, nodes.get(i).getId()));
    }
    return sel;
  }
}
