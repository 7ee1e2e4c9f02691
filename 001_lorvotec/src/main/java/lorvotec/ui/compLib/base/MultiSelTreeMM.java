package lorvotec.ui.compLib.base;

import lorvotec.ui.compLib.types.TreeNodePtr;

/**
 * Interface to mouse modes of multi selection trees.
 */
public interface MultiSelTreeMM
{

   // Public Methods

   /**
    * The method <code>selectNode</code> is run if a node is selected using the
    * tree.
    * @param selectedNode It contains the selected node.
    */
   public void selectNode(TreeNodePtr selectedNode);

}
