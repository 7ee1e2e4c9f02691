/*
 * Converts tree views, their nodes and file paths in both directions between the logic interface
 * types in lorvotec.logic.intf.appliers and the component library types of the same names. A
 * TreeView conversion recurses from the view to its node list, to each node, and to each node's
 * children, which may hold a further node list; the node pointer is copied id by id. Editable
 * options and children kinds are matched case by case, and an unrecognised kind throws. The
 * toCompLib node-list conversion passes null through, while its fromCompLib mirror has no null
 * check.
 */
package lorvotec.ui.appLogic.helpers;

import lorvotec.ui.compLib.types.EditableOption;
import lorvotec.ui.compLib.types.FSPath;
import lorvotec.ui.compLib.types.TreeChildren;
import lorvotec.ui.compLib.types.TreeNodePtr;
import lorvotec.ui.compLib.types.TreeView;
import lorvotec.ui.compLib.types.TreeViewNode;
import lorvotec.ui.compLib.types.TreeViewNodes;

import ocean.common.Err;

public class TypeConverter {
	
	/**
	 * Null in gives null out; otherwise only the path string is carried over.
	 */
	public static FSPath toCompLib(lorvotec.logic.intf.appliers.FSPath fsPathOrNull) {
		if (fsPathOrNull==null)
			return null;
		return FSPath.create(fsPathOrNull.getPath());
	}


	public static lorvotec.logic.intf.appliers.FSPath fromCompLib(FSPath fsPathOrNull) {
		if (fsPathOrNull==null)
			return null;
		return lorvotec.logic.intf.appliers.FSPath.create(fsPathOrNull.getPath());
	}




	/**
	 * Null passes through; the pointer and the node list are converted separately and then
	 * recombined.
	 */
	public static TreeView toCompLib(lorvotec.logic.intf.appliers.TreeView treeViewOrNull) {
		if (treeViewOrNull==null)
			return null;
		return TreeView.create(toCompLib(treeViewOrNull.getNodePtr()),toCompLib(treeViewOrNull.getNodes()));
	}





	/**
	 * Builds the result by reassigning the return value of add, which keeps the source order; null
	 * passes through.
	 */
	private static TreeViewNodes toCompLib(lorvotec.logic.intf.appliers.TreeViewNodes nodesOrNull) {
		if (nodesOrNull==null)
			return null;
		int size = nodesOrNull.size();
		TreeViewNodes newNodes=TreeViewNodes.EMPTY;
		for (int i=0;i<size;i++){
			newNodes = newNodes.add(toCompLib(nodesOrNull.get(i)));
		}
		return newNodes;
	}


	/**
	 * Id, text, icons, tooltip and data are passed across as they are. Only the editable option
	 * and the children need conversion, and the children recurse back into the node-list
	 * conversion.
	 */
	private static TreeViewNode toCompLib(lorvotec.logic.intf.appliers.TreeViewNode node) {
		return TreeViewNode.create(
				node.getId(),
				node.getTextToDisplay(),
				toCompLib(node.getEditableOption()),
				node.getExpandedIcon(),
				node.getCollapsedIcon(),
				node.tryGetTooltip(),
				node.tryGetData(),
				toCompLib(node.getChildren())
				);
	}


	/**
	 * Yes keeps its value from asYes, No carries none, and anything else throws.
	 */
	private static EditableOption toCompLib(lorvotec.logic.intf.appliers.EditableOption option) {
		if (option.isYes())
			return EditableOption.createYes(option.asYes());
		if (option.isNo())
			return EditableOption.createNo();
		throw Err.errM(option);
	}


	/**
	 * Lazy is carried over as a marker without children, so a lazy subtree stays unloaded in the
	 * converted tree.
	 */
	private static TreeChildren toCompLib(lorvotec.logic.intf.appliers.TreeChildren children) {
		if (children.isNone())
			return TreeChildren.createNone();
		if (children.isLazy())
			return TreeChildren.createLazy();
		if (children.isChildren())
			return TreeChildren.createChildren(toCompLib(children.asChildren()));
		throw Err.errM(children);
	}


	/**
	 * Copies ids one by one, starting from the empty pointer; unlike the view conversion, there is
	 * no null check here.
	 */
	public static TreeNodePtr toCompLib(lorvotec.logic.intf.appliers.TreeNodePtr nodePtr) {
		TreeNodePtr newPtr = TreeNodePtr.EMPTY;
		int size = nodePtr.size();
		for (int i=0;i<size;i++){
			newPtr=newPtr.add(nodePtr.get(i));
		}
		return newPtr;
	}

	
	
	

	
	/**
	 * Reverse of toCompLib for TreeView, with the same null pass-through at the top level.
	 */
	public static lorvotec.logic.intf.appliers.TreeView fromComLib(TreeView treeViewOrNull) {
		if (treeViewOrNull==null)
			return null;
		return lorvotec.logic.intf.appliers.TreeView.create(fromCompLib(treeViewOrNull.getNodePtr()),fromCompLib(treeViewOrNull.getNodes()));
	}





	/**
	 * Reverse node-list conversion; it has no null check, so the node list of a TreeView must be
	 * present.
	 */
	private static lorvotec.logic.intf.appliers.TreeViewNodes fromCompLib(TreeViewNodes nodes) {
		int size = nodes.size();
		lorvotec.logic.intf.appliers.TreeViewNodes newNodes=lorvotec.logic.intf.appliers.TreeViewNodes.EMPTY;
		for (int i=0;i<size;i++){
			newNodes = newNodes.add(fromCompLib(nodes.get(i)));
		}
		return newNodes;
	}


	private static lorvotec.logic.intf.appliers.TreeViewNode fromCompLib(TreeViewNode node) {
		return lorvotec.logic.intf.appliers.TreeViewNode.create(
				node.getId(),
				node.getTextToDisplay(),
				fromCompLib(node.getEditableOption()),
				node.getExpandedIcon(),
				node.getCollapsedIcon(),
				node.tryGetTooltip(),
				node.tryGetData(),
				fromCompLib(node.getChildren())
				);
	}


	private static lorvotec.logic.intf.appliers.EditableOption fromCompLib(EditableOption option) {
		if (option.isYes())
			return lorvotec.logic.intf.appliers.EditableOption.createYes(option.asYes());
		if (option.isNo())
			return lorvotec.logic.intf.appliers.EditableOption.createNo();
		throw Err.errM(option);
	}


	/**
	 * Mirror of the children conversion in the other direction; Lazy stays Lazy.
	 */
	private static lorvotec.logic.intf.appliers.TreeChildren fromCompLib(TreeChildren children) {
		if (children.isNone())
			return lorvotec.logic.intf.appliers.TreeChildren.createNone();
		if (children.isLazy())
			return lorvotec.logic.intf.appliers.TreeChildren.createLazy();
		if (children.isChildren())
			return lorvotec.logic.intf.appliers.TreeChildren.createChildren(fromCompLib(children.asChildren()));
		throw Err.errM(children);
	}


	/**
	 * Copies ids one by one into a logic-side pointer, preserving their order.
	 */
	public static lorvotec.logic.intf.appliers.TreeNodePtr fromCompLib(TreeNodePtr nodePtr) {
		int size = nodePtr.size();
		lorvotec.logic.intf.appliers.TreeNodePtr newPtr = lorvotec.logic.intf.appliers.TreeNodePtr.EMPTY;
		for (int i=0;i<size;i++){
			newPtr=newPtr.add(nodePtr.get(i));
		}
		return newPtr;
	}
	
	
	
}
