/*
 * Finds, replaces and lazily expands nodes in a forest of TreeViewNodes addressed by a TreeNodePtr
 * of ids, where element 0 names a top-level node. A node's children are None, Lazy or an actual
 * child list, and only a child list can be descended. tryExpand finds a Lazy node, asks a
 * LazyChildrenExpander for its children, and writes the node back through setTreeViewNode, which
 * rebuilds each level on the path with put and setChildren.
 */
package lorvotec.ui.appLogic.helpers;

import lorvotec.ui.compLib.types.TreeChildren;
import lorvotec.ui.compLib.types.TreeNodePtr;
import lorvotec.ui.compLib.types.TreeViewNode;
import lorvotec.ui.compLib.types.TreeViewNodes;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;

public class TreeViewHelper {
	
	/**
	 * For [a, b] it finds a among the roots, descends into a's child list and returns b. An empty
	 * pointer, a missing id, or a None or Lazy level on the way gives null, and any other kind of
	 * children throws.
	 */
	public static TreeViewNode tryFindTreeNode(TreeViewNodes root,TreeNodePtr path){
		if (path.size()==0)
			return null;
		
		int L=path.size();
		for (int i=0;i<L;i++){
			int pos=findNodeByID(root, path.get(i));
			if (pos<0)
				return null;
			if (i==L-1)
				return root.get(pos);
			TreeChildren children = root.get(pos).getChildren();
			if (children.isNone())
				return null;
			if (children.isLazy())
				return null;
			if (!children.isChildren())
				throw Err.errM(children);
			root = children.asChildren();
		}
		
		
		return null;
	}
	
	
	/**
	 * A null id or a null list counts as not found.
	 */
	private static int findNodeByID(TreeViewNodes nodes,String id){
		if ((id==null) || (nodes==null))
			return -1;
		int L=nodes.size();
		for (int i=0;i<L;i++){
			if (id.equals(nodes.get(i).getId()))
				return i;
		}
		return -1;
	}
	
	public static TreeViewNodes setTreeViewNode(TreeViewNodes root,TreeNodePtr path,TreeViewNode node){
		return doSetTreeViewNode(root, path, 0, node);
	}

	/**
	 * Replaces the node at the last element, or rebuilds the child list of the node at element i
	 * after recursing. When an id is missing, or a level has None or Lazy children, that level
	 * comes back unchanged, so the call leaves the tree as it was.
	 */
	private static TreeViewNodes doSetTreeViewNode(TreeViewNodes n,TreeNodePtr path,int i,TreeViewNode node){
		int ix=findNodeByID(n, path.get(i));
		if (ix<0)
			return n;
		TreeViewNode e;
		if (path.size()==i+1){
			e=node;
		}
		else{
			e=n.get(ix);
			TreeChildren children = e.getChildren();
			if (children.isNone())
				return n;
			if (children.isLazy())
				return n;
			if (!children.isChildren()){
				throw Err.errM(children);
			}
			e=e.setChildren(TreeChildren.createChildren(doSetTreeViewNode(children.asChildren(),path, i+1,node)));			
		}
		return n.put(ix, e);
	}
	

	/**
	 * Only a Lazy node is expanded. A missing node, None children or an already loaded child list
	 * all give null.
	 */
	public static final TreeViewNodes tryExpand(TreeViewNodes rootNodes,TreeNodePtr expandedPtr,LazyChildrenExpander expander){
		TreeViewNode tv=tryFindTreeNode(rootNodes, expandedPtr);
		if (tv==null)
			return null;
		TreeChildren children = tv.getChildren();
		if (children.isNone())
			return null;
		if (children.isChildren())
			return null;
		if (children.isLazy()){
			return tryExpand(tv, rootNodes, expandedPtr,expander);
		}
		throw Err.errM(children);
	}

		
	/**
	 * A node without data cannot be expanded and gives null. An expander that returns no children
	 * turns the node into None rather than an empty child list.
	 */
	private static TreeViewNodes tryExpand(TreeViewNode tv,TreeViewNodes root,TreeNodePtr ptr,LazyChildrenExpander expander){
		ImmObject data = tv.tryGetData();
		if (data==null)
			return null;
		TreeViewNodes childrenNodes = expander.figureChildren(data);
		TreeChildren ch;
		if (childrenNodes.size()==0)
			ch=TreeChildren.createNone();
		else
			ch=TreeChildren.createChildren(childrenNodes);
		tv=tv.setChildren(ch);
		return setTreeViewNode(root, ptr, tv);
	}
	
	/**
	 * Supplies the children of a lazy node from the data object stored on it.
	 */
	public static interface LazyChildrenExpander{
		public TreeViewNodes figureChildren(ImmObject data);
	}
	
		
}
