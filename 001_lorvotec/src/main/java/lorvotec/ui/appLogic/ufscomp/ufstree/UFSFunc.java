/*
 * Serves as the entry point for the UFS tree component. Clipboard and schema-selection conversion
 * are forwarded to UFSClipboardPreparer, full-view building to UFSFullViewBuilder, and tree node
 * creation to UFSTreeView. Mapping selected tree pointers back to UFTreeData is done here:
 * getUFSTreeDatas resolves each pointer against the current nodes and collects the selection
 * element carried in each node's data.
 */
package lorvotec.ui.appLogic.ufscomp.ufstree;

import lorvotec.logic.intf.appliers.ODDLValue;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.RelationshipDefs;
import lorvotec.odl.intf.types.query.EntityStack;
import lorvotec.odl.intf.types.query.RSQueryValueParams;
import lorvotec.reportschema.clipboard.RSClipboard;
import lorvotec.reportschema.document.RSEntityParams;
import lorvotec.ufn.intf.types.UFSchema;
import lorvotec.ui.appLogic.helpers.TreeViewHelper;
import lorvotec.ui.appLogic.intf.ExpressionFunc;
import lorvotec.ui.appLogic.ufscomp.types.UFSCompOptions;
import lorvotec.ui.appLogic.ufscomp.types.UFSFullView;
import lorvotec.ui.appLogic.ufscomp.types.UFSTreeNode;
import lorvotec.ui.appLogic.ufscomp.types.UFSchemaSelElem;
import lorvotec.ui.appLogic.ufscomp.types.UFTreeData;
import lorvotec.ui.appLogic.ufscomp.types.UFTreeDatas;
import lorvotec.ui.compLib.types.ExpandedNodes;
import lorvotec.ui.compLib.types.TreeNodePtr;
import lorvotec.ui.compLib.types.TreeNodesPtr;
import lorvotec.ui.compLib.types.TreeViewNode;
import lorvotec.ui.compLib.types.TreeViewNodes;
import lorvotec.ui.lang.Dictionary;

import schema.runtime.datatypes.ImmObject;

public class UFSFunc {

   public static RSClipboard tryGetClipboard( boolean special, boolean defaultFormat, ERSchema er, UFSchema ufn, ExpressionFunc func, RelationshipDefs relDefs, UFTreeDatas elem) {
      // The arguments are reordered when forwarded: special and defaultFormat move after func.
      return UFSClipboardPreparer.tryGetClipboard( er, ufn, func, special, defaultFormat, relDefs, elem);
   }

   public static UFSchemaSelElem tryAsUFSchemaSel( ERSchema er, UFSchema ufn, ExpressionFunc func, boolean defaultFormat, UFTreeDatas elem, RelationshipDefs relDefs) {
      return UFSClipboardPreparer.tryAsUFSchemaSel( er, ufn, func, defaultFormat, elem, relDefs);
   }

   public static UFSFullView getUFSFullView( ODDLValue oddl, UFSchema ufs, EntityStack stack, RSEntityParams params, RSQueryValueParams vParams, boolean retrieving, boolean hierarchySupport) {
      return UFSFullViewBuilder.createUFSView( oddl, ufs, stack, params, vParams, retrieving, hierarchySupport);
   }

   public static TreeViewNodes getTreeViewNodes( UFSFullView view, UFSCompOptions options, ExpandedNodes expandedNodes, Dictionary dictionary) {
      return UFSTreeView.getTreeViewNodes( view, options, expandedNodes, dictionary);
   }

   /**
    * A pointer that matches no node, or whose node carries no data, is dropped rather than
    * failing. The result can therefore have fewer entries than nodesPtr, and an empty pointer list
    * yields UFTreeDatas.EMPTY.
    */
   public static UFTreeDatas getUFSTreeDatas( TreeViewNodes nodes, TreeNodesPtr nodesPtr) {
      UFTreeDatas res= UFTreeDatas.EMPTY;
      int s= nodesPtr.size();
      for( int i= 0;  i < s;  i++) {
         TreeNodePtr ptr= nodesPtr.get( i);
         UFTreeData data= tryAsUFTreeData( nodes, ptr);
         if( data != null)
            res= res.add( data);
      }
      return res;
   }
   /**
    * Returns null when the pointer finds no node or the node has no data. Otherwise the data is
    * cast to UFSTreeNode, so data of any other type throws a ClassCastException.
    */
   private static UFTreeData tryAsUFTreeData( TreeViewNodes nodes, TreeNodePtr ptr) {
      TreeViewNode node= TreeViewHelper.tryFindTreeNode( nodes, ptr);
      if( node == null)
         return null;
      ImmObject data= node.tryGetData();
      if( data == null)
         return null;
      return ((UFSTreeNode)data).getSelElem();
   }
}
