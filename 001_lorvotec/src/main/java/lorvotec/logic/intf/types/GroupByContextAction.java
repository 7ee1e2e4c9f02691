/*
 * Immutable list of GroupByContextActionType values that wraps an ObjectArray. Each change (add,
 * put, insert, remove, move, concat) wraps the array returned by the ObjectArray operation in a
 * new list, and the receiver keeps its contents. add, put and insert refuse null elements.
 * Equality and hashing defer to the wrapped array.
 */
package lorvotec.logic.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class GroupByContextAction implements ImmObject {
	
	/**
	 * Shared empty list built on ObjectArray.ZERO; the public no-argument constructor gives an
	 * equal list.
	 */
	public static final GroupByContextAction EMPTY = new GroupByContextAction();

	private final ObjectArray arr;

	private GroupByContextAction(ObjectArray arr) {
		this.arr = arr;
	}

	public GroupByContextAction() {
		this(ObjectArray.ZERO);
	}

	public boolean eq(GroupByContextAction obj) {
		// Equality is that of the wrapped arrays, so two lists with the same elements in the same
		// order compare equal.
		return arr.equals(obj.arr);
	}

	public boolean equals(Object obj) {
		return obj instanceof GroupByContextAction && eq((GroupByContextAction) obj);
	}

	public int size() {
		return arr.size();
	}

	public GroupByContextAction add(GroupByContextActionType elem) {
		SchemaException.ensure(elem != null);
		return new GroupByContextAction(arr.add(elem));
	}

	/**
	 * Replaces the element at index i; what happens for an index out of range is up to
	 * ObjectArray.put.
	 */
	public GroupByContextAction put(int i, GroupByContextActionType elem) {
		SchemaException.ensure(elem != null);
		return new GroupByContextAction(arr.put(i, elem));
	}

	public GroupByContextAction insert(int pos, GroupByContextActionType elem) {
		SchemaException.ensure(elem != null);
		return new GroupByContextAction(arr.insert(pos, elem));
	}

	public GroupByContextAction remove(int index) {
		return new GroupByContextAction(arr.remove(index));
	}

	public GroupByContextAction move(int oldpos, int newpos) {
		return new GroupByContextAction(arr.move(oldpos, newpos));
	}

	/**
	 * Appends obj's elements one by one through add, so each passes the null check. For example,
	 * [separator] concat [unGroup, groupByRel] gives [separator, unGroup, groupByRel]. An empty
	 * obj returns this same object.
	 */
	public GroupByContextAction concat(GroupByContextAction obj) {
		GroupByContextAction res = this;
		for (int i = 0; i < obj.size(); i++) {
			res = res.add(obj.get(i));
		}
		return res;
	}

	public GroupByContextActionType get(int ix) {
		// The cast holds because elements can only enter through add, put and insert, which take a
		// GroupByContextActionType.
		return (GroupByContextActionType) arr.get(ix);
	}

	public int find(GroupByContextActionType elem) {
		return arr.find(elem);
	}

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        // Joins the elements with ", " inside brackets, e.g. [separator, unGroup]; an empty list
        // prints [].
        for (int i=0;i<size();i++) {
            sb.append(get(i));
            if (i < size()-1) sb.append(", ");
        }
        sb.append("]");
        return sb.toString();
    }
	
	public int hashCode() {
		return arr.hashCode();
	}
	
}
