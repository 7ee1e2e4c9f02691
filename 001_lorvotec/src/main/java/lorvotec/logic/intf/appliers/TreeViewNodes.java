/*
 * Holds an ordered sequence of TreeViewNode values on top of an ObjectArray. add, put, insert,
 * remove and move never assign to the held array; each returns a new TreeViewNodes built around
 * whatever the ObjectArray call returns. Equality and hashing both defer to the ObjectArray, so
 * the two stay consistent with each other.
 */
package lorvotec.logic.intf.appliers;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class TreeViewNodes implements ImmObject {

	public static final TreeViewNodes EMPTY = new TreeViewNodes();

	private final ObjectArray arr;

	private TreeViewNodes(ObjectArray arr) {
		this.arr = arr;
	}

	public TreeViewNodes() {
		this(ObjectArray.ZERO);
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof TreeViewNodes && eq((TreeViewNodes) obj);
	}

	public boolean eq(TreeViewNodes obj) {
		return arr.equals(obj.arr);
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
	 * Appends obj's elements one at a time through add, so each element is null-checked and one
	 * intermediate object is built per element: joining sizes 2 and 3 gives size 5 after three
	 * steps. The loop reads obj.size() from the unchanged argument, so x.concat(x) doubles x.
	 */
	public TreeViewNodes concat(TreeViewNodes obj) {
		var res = this;
		for (var i = 0; i < obj.size(); i++) {
			res = res.add(obj.get(i));
		}
		return res;
	}

	public TreeViewNode get(int ix) {
		var elem = arr.get(ix);
        return (TreeViewNode)elem;
	}

	public int find(TreeViewNode elem) {
		return arr.find(elem);
	}

	@Override
	public String toString() {
		var sb = new StringBuffer();
		// Elements are joined with ", " and wrapped in brackets, so two nodes a and b print as
		// "[a, b]" and an empty list prints as "[]".
		sb.append("[");
		for (var i = 0; i < size(); i++) {
			sb.append(get(i));
			if (i < size() - 1) {
				sb.append(", ");
			}
		}
		sb.append("]");
		return sb.toString();
	}

	@Override
	public int hashCode() {
		return arr.hashCode();
	}

}
