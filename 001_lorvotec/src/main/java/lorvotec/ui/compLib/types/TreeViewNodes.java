/*
 * Wraps an ObjectArray as a typed list of TreeViewNode values. Each change (add, put, insert,
 * remove, move, concat) wraps the array returned by the matching ObjectArray call in a new
 * TreeViewNodes. Equality and hashing delegate to the array, so they follow its rules.
 */
package lorvotec.ui.compLib.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class TreeViewNodes implements ImmObject {

	/**
	 * Shared empty list, built on ObjectArray.ZERO.
	 */
	public static final TreeViewNodes EMPTY = new TreeViewNodes();

	private final ObjectArray arr;

	private TreeViewNodes(ObjectArray arr) {

		this.arr = arr;
	}


	public TreeViewNodes() {
		this(ObjectArray.ZERO);
	}


	/**
	 * Compares only the wrapped arrays, which agrees with hashCode delegating to arr.
	 */
	public boolean eq(TreeViewNodes obj) {
		return arr.equals(obj.arr);
	}

	public boolean equals(Object obj) {
		return obj instanceof TreeViewNodes && eq((TreeViewNodes) obj);
	}

	public int size() {
		return arr.size();
	}

	public TreeViewNodes add(TreeViewNode elem) {

		SchemaException.ensure(elem != null);

		return new TreeViewNodes(arr.add(elem));
	}

	public TreeViewNodes put(int i, TreeViewNode elem) {

		SchemaException.ensure(elem != null);

		return new TreeViewNodes(arr.put(i, elem));
	}

	public TreeViewNodes insert(int pos, TreeViewNode elem) {

		SchemaException.ensure(elem != null);

		return new TreeViewNodes(arr.insert(pos, elem));
	}

	public TreeViewNodes remove(int index) {
		return new TreeViewNodes(arr.remove(index));
	}

	public TreeViewNodes move(int oldpos, int newpos) {
		return new TreeViewNodes(arr.move(oldpos, newpos));
	}


	/**
	 * Adds obj's elements one at a time through add, so it works when obj is this; for example, 2
	 * elements concatenated with 3 gives 3 add calls and a 5-element result, and an empty obj
	 * returns this itself.
	 */
	public TreeViewNodes concat(TreeViewNodes obj) {

		TreeViewNodes res = this;

		for (int i = 0; i < obj.size(); i++) {
			res = res.add(obj.get(i));
		}

		return res;
	}


	/**
	 * The cast matches what add, put and insert store, because each of them takes only a
	 * TreeViewNode.
	 */
	public TreeViewNode get(int ix) {

		return (TreeViewNode) arr.get(ix);
	}

	public int find(TreeViewNode elem) {
		return arr.find(elem);
	}


	public String toString() {

		StringBuffer sb = new StringBuffer();

		sb.append("[");

		for (int i = 0; i < size(); i++) {

			sb.append(get(i));

			// A separator goes only between elements, so an empty list prints as "[]" and one node
			// prints without a trailing comma.
			if (i < size() - 1) {
				sb.append(", ");
			}
		}

		sb.append("]");

		return sb.toString();
	}


	public int hashCode() {
		return arr.hashCode();
	}
}
