/*
 * Pairs a node pointer with a list of nodes as a value whose two fields are final and set once in
 * the private constructor. create and both setters pass each argument through
 * SchemaException.ensure before building a new TreeView, so a change never alters the receiver.
 * eq, toString and hashCode read both fields, and hashCode caches its result in the one non-final
 * field.
 */
package lorvotec.ui.compLib.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/** View of a tree, combining the nodes in the tree and a ptr to a node. */
public class TreeView implements ImmObject {

	private static final int TYPE_HASH = 1450870659;
	/**
	 * Cached hash code, where 0 means it has not been computed yet.
	 */
	private	int hash = 0;

	private final TreeNodePtr nodePtr;

	private final TreeViewNodes nodes;


	private TreeView(TreeNodePtr aNodePtr, TreeViewNodes aNodes) {

		this.nodePtr = aNodePtr;
		this.nodes = aNodes;
	}


	public static TreeView create(
		TreeNodePtr aNodePtr,
		TreeViewNodes aNodes) {

		SchemaException.ensure(aNodePtr != null);
		SchemaException.ensure(aNodes != null);
		return new TreeView(aNodePtr, aNodes);
	}


	public TreeNodePtr getNodePtr() {
		return nodePtr;
	}


	public TreeViewNodes getNodes() {
		return nodes;
	}


	/**
	 * Returns a copy with the new pointer and the same nodes list.
	 */
	public TreeView setNodePtr(TreeNodePtr aNodePtr) {

		SchemaException.ensure(aNodePtr != null);

		return new TreeView(aNodePtr, nodes);
	}


	public TreeView setNodes(TreeViewNodes aNodes) {

		SchemaException.ensure(aNodes != null);

		return new TreeView(nodePtr, aNodes);
	}


	public boolean equals(Object obj) {
		return obj instanceof TreeView && eq((TreeView) obj);
	}

	public boolean eq(TreeView obj) {

		if (obj == null)
			return false;

		if (this == obj)
			return true;

		return
				eqNodePtr(this, obj)
			&&
				eqNodes(this, obj);
	}


	private static boolean eqNodePtr(TreeView o1, TreeView o2) {

		TreeNodePtr f1 = o1.getNodePtr();
		TreeNodePtr f2 = o2.getNodePtr();

		// Two nulls match and a single null does not; otherwise TreeNodePtr.eq decides, since this
		// reads as f1 == null ? f2 == null : (f2 != null && f1.eq(f2)).
		return
				f1 == null ? f2 == null : f2 != null &&
				f1.eq(f2);
	}


	private static boolean eqNodes(TreeView o1, TreeView o2) {

		TreeViewNodes f1 = o1.getNodes();
		TreeViewNodes f2 = o2.getNodes();

		return
				f1 == null ? f2 == null : f2 != null &&
				f1.eq(f2);
	}

	public String toString() {

		StringBuffer out = new StringBuffer();

		out.append("{");
		out.append("nodePtr=");
		out.append(getNodePtr());
		out.append(", ");

		out.append("nodes=");
		out.append(getNodes());

		out.append("}");

		return out.toString();
	}


	public int hashCode() {

		if (hash == 0) {

			int h = TYPE_HASH;
			// Each field's hash is offset by its own constant before being XORed in.
			h ^= nodePtr.hashCode() + (-289237444);
			h ^= nodes.hashCode() + (-1600299167);

			// A mix that comes out as 0 is stored as TYPE_HASH instead, so the 0 marker never gets
			// cached and the value is not recomputed on every call.
			hash = h == 0 ? TYPE_HASH : h;
		}

		return hash;
	}
}
