/*
 * Wires models into a chain. One stage turns an ODDL value, logic, options, expanded state and
 * language into tree view nodes, and a second combines those nodes with the selection into a
 * multi-select tree view. Each stage is a MultiFilterModel whose filter reads its inputs by array
 * position, and some are wrapped in CachedModel with a comparator that decides when a new value
 * counts as a change. The full view is rebuilt only when the logic differs under a custom
 * comparison of UFS, entity stack and parameters.
 */
package lorvotec.ui.appLogic.ufscomp.ufstree;

import lorvotec.logic.intf.appliers.ExtLogic;
import lorvotec.logic.intf.appliers.Logic;
import lorvotec.logic.intf.appliers.LogicOption;
import lorvotec.logic.intf.appliers.ODDLValue;
import lorvotec.odl.intf.types.query.EntityStack;
import lorvotec.odl.intf.types.query.EnvStack;
import lorvotec.odl.intf.types.query.RSQueryValueParams;
import lorvotec.reportschema.document.RSEntityParams;
import lorvotec.ui.appLogic.helpers.TreeViewHelper;
import lorvotec.ui.appLogic.ufscomp.types.UFSCompOptions;
import lorvotec.ui.appLogic.ufscomp.types.UFSFullView;
import lorvotec.ui.compLib.types.ExpandedNodes;
import lorvotec.ui.compLib.types.MultiSelTreeView;
import lorvotec.ui.compLib.types.MultiSelection;
import lorvotec.ui.compLib.types.TreeNodePtr;
import lorvotec.ui.compLib.types.TreeNodesPtr;
import lorvotec.ui.compLib.types.TreeViewNodes;
import lorvotec.ui.lang.Dictionary;

import ocean.common.Comparators;
import ocean.common.EqualsComparator;
import ocean.common.Err;
import ocean.models.CachedModel;
import ocean.models.Model;
import ocean.models.MultiFilter;
import ocean.models.MultiFilterModel;

public class UFSMgrFunc {

   /**
    * langM is listed as an input, but the filter never reads os[3] and uses the dictionary passed
    * in here. The result is cached with an equals comparator, so equal node trees are not passed
    * on as changes.
    */
   public static Model createTreeViewNodesModel( Model oddlM, Model logicM, Model expandedM, Model optionsM, Model retrievingM, Model hierarchySupportM, final Dictionary dictionary, Model langM) {
      Model fullViewM= createUFSFullViewM( oddlM, logicM, retrievingM, hierarchySupportM);
      MultiFilter filter= new MultiFilter() {
         public Object filter( Object[] os) {
            UFSFullView view= (UFSFullView)os[ 0];
            UFSCompOptions options= (UFSCompOptions)os[ 1];
            ExpandedNodes expandedNodes= (ExpandedNodes)os[ 2];
            // A null input throws the error from Err.err() instead of producing an empty tree.
            if( view != null && options != null && expandedNodes != null)
               return UFSFunc.getTreeViewNodes( view, options, expandedNodes, dictionary);
            else throw Err.err();
         }
      };
      return new CachedModel( new MultiFilterModel( new Model[] {fullViewM, optionsM, expandedM, langM}, filter), Comparators.getEqualsComparator());
   }
   private static Model createUFSFullViewM( Model oddlM, Model logicM, Model retrievingM, Model hierarchySupportM) {
      EqualsComparator myCmp= createMyLogicCmp();
      MultiFilter filter= new MultiFilter() {
         public Object filter( Object[] os) {
            // Positions follow the model array built below: 0 is oddl, 1 is the cached logic, 2 is
            // retrieving and 3 is hierarchy support.
            ExtLogic extLogic= (ExtLogic)os[ 1];
            ODDLValue oddl= (ODDLValue)os[ 0];
            Boolean retr= (Boolean)os[ 2];
            Boolean hierarchySupport= (Boolean)os[ 3];
            if( extLogic != null && oddl != null && retr != null && hierarchySupport != null) {
               // When the logic option is none, an empty entity stack and empty entity and value
               // params are used.
               LogicOption lo= extLogic.getLogicOption();
               EntityStack stack= getEntityStack( lo);
               RSEntityParams params= getEntityParams( lo);
               RSQueryValueParams vParams= getValueParams( lo);
               return UFSFunc.getUFSFullView( oddl, extLogic.getUfs(), stack, params, vParams, retr.booleanValue(), hierarchySupport.booleanValue());
            } else throw Err.err();
         }
      };
      // The logic is cached with the custom comparator, so a new ExtLogic that matches the old one
      // on UFS, entity stack and parameters does not rebuild the full view. The view itself is
      // compared by reference.
      Model logicCached= new CachedModel( logicM, myCmp);
      Model treeNodesM= new MultiFilterModel( new Model[] {oddlM, logicCached, retrievingM, hierarchySupportM}, filter);
      return new CachedModel( treeNodesM, Comparators.getReferenceComparator());
   }
   /**
    * Two logics are equal when their UFS match and either both options are none, or both are logic
    * with equal entity stacks, entity params and value params. One none and one logic compare
    * unequal.
    */
   private static EqualsComparator createMyLogicCmp() {
      return new EqualsComparator() {
         public boolean compare( Object o1, Object o2) {
            ExtLogic extLogic1= (ExtLogic)o1;
            ExtLogic extLogic2= (ExtLogic)o2;
            if( ! extLogic1.getUfs().eq( extLogic2.getUfs()))
               return false;
            Logic s1= tryAsLogic( extLogic1.getLogicOption());
            Logic s2= tryAsLogic( extLogic2.getLogicOption());
            if( s1 == null)
               return s2 == null;
            if( s2 == null)
               return false;
            return s1.getEntityStack().eq( s2.getEntityStack()) &&
                   getEntityParams( s1).eq( getEntityParams( s2)) &&
                   getValueParams ( s1).eq( getValueParams ( s2));
         }
      };
   }
   private static RSQueryValueParams getValueParams( LogicOption lo) {
      Logic ret= tryAsLogic( lo);
      if( ret != null)
         return getValueParams( ret);
      else
         return RSQueryValueParams.EMPTY;
   }
   private static RSQueryValueParams getValueParams( Logic logic) {
      return logic.getRs().getValueParams();
   }
   private static RSEntityParams getEntityParams( LogicOption lo) {
      Logic ret= tryAsLogic( lo);
      if( ret != null)
         return getEntityParams( ret);
      else
         return RSEntityParams.EMPTY;
   }
   private static RSEntityParams getEntityParams( Logic logic) {
      return logic.getRs().getEntityParams();
   }
   private static EntityStack getEntityStack( LogicOption lo) {
      Logic ret= tryAsLogic( lo);
      if( ret != null)
         return ret.getEntityStack();
      else
         return EntityStack.create( EnvStack.EMPTY);
   }
   /**
    * Maps a none option to null and a logic option to its Logic. Any other kind throws the error
    * from Err.errM.
    */
   private static Logic tryAsLogic( LogicOption lo) {
      if( lo.isNone())
         return null;
      else if( lo.isLogic())
         return lo.asLogic();
      else throw Err.errM( lo);
   }

   /**
    * Builds the tree view from the nodes, the selection narrowed to pointers that still resolve in
    * those nodes, and the editable flag taken from the options. Null options are rejected by
    * Err.errN, and null nodes or a null selection throw.
    */
   public static Model getTreeModel( Model treeViewNodesM, Model selM, Model optionsM) {
      MultiFilter filter= new MultiFilter() {
         public Object filter( Object[] os) {
            TreeViewNodes nodes= (TreeViewNodes)os[ 0];
            MultiSelection selected= (MultiSelection)os[ 1];
            final UFSCompOptions options= (UFSCompOptions)os[ 2];
            Err.errN( options);
            if( nodes == null || selected == null)
               throw Err.err();
            selected= getSelected( selected, nodes);
            return MultiSelTreeView.create( selected.getNodes(), nodes, (new OptionsHelper( options)).isTreeEditable());
         }
         // Keeps the order of the selected pointers and drops those with no matching node. For
         // example, three selected pointers of which one no longer resolves give a two-pointer
         // selection.
         private MultiSelection getSelected( MultiSelection selected, TreeViewNodes nodes) {
            TreeNodesPtr selPtrs= selected.getNodes();
            TreeNodesPtr resPtrs= TreeNodesPtr.EMPTY;
            int s= selPtrs.size();
            for( int i= 0;  i < s;  i++) {
               TreeNodePtr treeNodePtr= tryRepair( selPtrs.get( i), nodes);
               if( treeNodePtr != null)
                  resPtrs= resPtrs.add( treeNodePtr);
            }
            return MultiSelection.create( resPtrs);
         }
         private TreeNodePtr getLead( TreeNodePtr lead, TreeNodesPtr selNodes, TreeViewNodes nodes) {
            lead= tryRepair( lead, nodes);
            if( lead != null)
               return lead;
            return selNodes.size() > 0? selNodes.get( 0):TreeNodePtr.EMPTY;
         }
         // Returns the pointer unchanged when it resolves to a node, else null; the pointer itself
         // is never rewritten.
         private TreeNodePtr tryRepair( TreeNodePtr ptr, TreeViewNodes nodes) {
            return TreeViewHelper.tryFindTreeNode( nodes, ptr) != null? ptr:null;
         }
      };
      return new MultiFilterModel( new Model[] { treeViewNodesM, selM, optionsM}, filter);
   }

}
