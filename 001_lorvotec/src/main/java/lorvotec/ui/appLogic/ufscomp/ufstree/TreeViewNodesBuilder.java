/*
 * Accumulates tree view nodes into one TreeViewNodes value, can sort them by display text ignoring
 * case, and hands the result out through dispose. Each add or concat replaces the held collection
 * with the one the call returns, so sort, isEmpty and dispose all read that single current value.
 */
package lorvotec.ui.appLogic.ufscomp.ufstree;

import lorvotec.ui.compLib.types.TreeViewNode;
import lorvotec.ui.compLib.types.TreeViewNodes;

import ocean.common.FullComparator;
import ocean.common.Sorter;

public class TreeViewNodesBuilder {
   private TreeViewNodes nodes= TreeViewNodes.EMPTY;

   public void add( TreeViewNode node) {
      this.nodes= this.nodes.add( node);
   }
   public void concat( TreeViewNodes others) {
      this.nodes= this.nodes.concat( others);
   }
   /**
    * Copies the nodes into an array, sorts it by lower-cased display text (so "beta" and "Alpha"
    * end up as Alpha, beta), and rebuilds the collection from the sorted array.
    */
   public void sort() {
      TreeViewNode[] arr= createArr( this.nodes);
      Sorter.sort( arr, new FullComparator() {
         public int compare( Object o1, Object o2) {
            TreeViewNode n1= (TreeViewNode)o1;
            TreeViewNode n2= (TreeViewNode)o2;
            return n1.getTextToDisplay().toLowerCase().compareTo( n2.getTextToDisplay().toLowerCase());
         }
      });
      this.nodes= createColl( arr);
   }
   private static TreeViewNode[] createArr( TreeViewNodes arr) {
      TreeViewNode[] ret= new TreeViewNode[ arr.size()];
      for( int i= 0;  i < arr.size();  i++) ret[ i]= arr.get( i);
      return ret;
   }
   /**
    * Null slots are skipped, so the rebuilt collection can be shorter than the array.
    */
   private static TreeViewNodes createColl( TreeViewNode[] arr) {
      TreeViewNodes ret= TreeViewNodes.EMPTY;
      for( int i= 0;  i < arr.length;  i++) {
         TreeViewNode node= arr[ i];
         if( node != null)
            ret= ret.add( arr[ i]);
      }
      return ret;
   }

   public TreeViewNodes dispose() {
      return this.nodes;
   }
   public boolean isEmpty() {
      return this.nodes.size() == 0;
   }
}
