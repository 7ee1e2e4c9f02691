/*
 * Builds tree-view data from a report repository and keeps a tree selection pointing at an
 * existing node. createTreeView recurses from the root directory: each directory becomes a node
 * whose children are its subdirectories, followed by its reports as leaves unless onlyDirs is set.
 * getTreeModel joins a nodes model and a selection model through a MultiFilter that builds the
 * TreeView.
 */
package lorvotec.ui.appLogic.portal.repository.impl;

import lorvotec.reportschema.document.ReposedReportPath;
import lorvotec.reportschema.repository.RRepDataNode;
import lorvotec.reportschema.repository.RRepDataNodes;
import lorvotec.reportschema.repository.RRepDirectories;
import lorvotec.reportschema.repository.RRepDirectory;
import lorvotec.reportschema.repository.ReportRepository;
import lorvotec.ui.appLogic.helpers.TreeViewHelper;
import lorvotec.ui.compLib.types.EditableOption;
import lorvotec.ui.compLib.types.TreeChildren;
import lorvotec.ui.compLib.types.TreeNodePtr;
import lorvotec.ui.compLib.types.TreeView;
import lorvotec.ui.compLib.types.TreeViewNode;
import lorvotec.ui.compLib.types.TreeViewNodes;

import ocean.common.Comparators;
import ocean.common.Err;
import ocean.models.CachedModel;
import ocean.models.Model;
import ocean.models.MultiFilter;
import ocean.models.MultiFilterModel;

public class RepositoryTreeFunc {
  
  /**
   * Copies the pointer's elements in index order onto an empty report path, so an empty pointer
   * gives ReposedReportPath.EMPTY.
   */
  public static ReposedReportPath           convert(TreeNodePtr array) {
    ReposedReportPath res = ReposedReportPath.EMPTY;
    for (int i = 0; i < array.size(); i++) {
      res = res.add(array.get(i));
    }
    return res;
  }
  
  private static TreeNodePtr                convert(ReposedReportPath array) {
    TreeNodePtr res = TreeNodePtr.EMPTY;
    for (int i = 0; i < array.size(); i++) {
      res = res.add(array.get(i));
    }
    return res;
  }
  
  public static TreeView                    createTreeView(ReportRepository root, ReposedReportPath selectedOrNull,
      boolean onlyDirs) {
    TreeViewNodes nodes = createTreeView(root, onlyDirs);
    TreeNodePtr selected;
    if (selectedOrNull != null) {
      selected = convert(selectedOrNull);
    } else {
      // Without a selection, a one-element pointer holding the root directory's id selects the top
      // node.
      selected = TreeNodePtr.EMPTY.add(root.getRoot().getId());
    }
    return TreeView.create(selected, nodes);
  }
  
  public static Model getTreeModel(Model treeNodes, Model selectionM) {
    // The filter reads this CachedModel wrapper, which is built with an equals comparator, rather
    // than selectionM itself.
    final Model selectionCached = new CachedModel(selectionM, Comparators.getEqualsComparator());
    
    MultiFilter filter = new MultiFilter() {
      
      public Object filter(Object[] os) {
        TreeViewNodes nodes = (TreeViewNodes) os[0];
        TreeNodePtr selected = (TreeNodePtr) os[1];
        
        Err.errN(nodes);
        Err.errN(selected);
        
        // A selection that tryFindTreeNode cannot locate among the current nodes is replaced by
        // TreeNodePtr.EMPTY instead of being passed on.
        TreeNodePtr repSelected = repair(selected, nodes);
        return TreeView.create(repSelected, nodes);
      }
      
      private TreeNodePtr repair(TreeNodePtr ptr, TreeViewNodes nodes) {
        return TreeViewHelper.tryFindTreeNode(nodes, ptr) != null ? ptr : TreeNodePtr.EMPTY;
      }
      
    };
    // This order fixes the filter's indices: os[0] is the nodes and os[1] is the selection.
    Model[] models = {treeNodes, selectionCached};
    return new MultiFilterModel(models, filter);
  }
  
  public static TreeViewNodes               createTreeView(ReportRepository repOrNull, boolean onlyDirs) {
    TreeViewNodes nodes = TreeViewNodes.EMPTY;
    if (repOrNull == null) {
      // A null repository yields an empty node list, not a root node.
      return nodes;
    }
    RRepDirectory root = repOrNull.getRoot();
    TreeViewNode node = getTreeViewNode(root, onlyDirs);
    return nodes.add(node);
  }
  
  private static TreeViewNode               getTreeViewNode(RRepDirectory root, boolean onlyDirs) {
    TreeViewNodes nodes = getTreeViewNodes(root, onlyDirs);
    
    TreeChildren ch;
    // A directory with nothing to show, meaning no subdirectories and no included reports, gets
    // createNone() rather than an empty child list.
    if (nodes.size() == 0) {
      ch = TreeChildren.createNone();
    } else {
      ch = TreeChildren.createChildren(nodes);
    }
    
    return TreeViewNode.create(root.getId(), root.getLabel(), EditableOption.createNo(), 24, 24,
        root.getLabel(), null, ch);
  }
  
  private static TreeViewNodes              getTreeViewNodes(RRepDirectory root, boolean onlyDirs) {
    TreeViewNodes nodes = TreeViewNodes.EMPTY;
    
    RRepDirectories childs = root.getSubDirs();
    for (int i = 0; i < childs.size(); i++) {
      RRepDirectory node = childs.get(i);
      nodes = nodes.add(getTreeViewNode(node, onlyDirs));
    }
    
    // Subdirectories are added before reports, so folder nodes come first in each directory, and
    // each group keeps repository order.
    if (!onlyDirs) {
      RRepDataNodes reports = root.getReports();
      for (int i = 0; i < reports.size(); i++) {
        nodes = nodes.add(getTreeViewNodeFromReport(reports.get(i)));
      }
    }
    
    return nodes;
  }
  
  private static TreeViewNode               getTreeViewNodeFromReport(RRepDataNode node) {
    return TreeViewNode.create(node.getId(), node.getLabel(), EditableOption.createNo(), 0,
        0, node.getLabel(), null, TreeChildren.createNone());
  }
  
}
