/*
 * Immutable sequence of GridCtx values backed by an ObjectArray; each change returns a new
 * GridCtxStack around the array the ObjectArray call produces. add, put and insert reject null
 * elements, which is what get's cast relies on. Equality and hashing are delegated to the backing
 * array.
 */
package lorvotec.logic.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class GridCtxStack implements ImmObject {
	private final ObjectArray arr;

	private GridCtxStack(ObjectArray arr) {
		this.arr = arr;
	}

	/**
	 * Shared empty instance, built on ObjectArray.ZERO, the same array the public constructor
	 * uses.
	 */
	public static final GridCtxStack EMPTY = new GridCtxStack();

	/**
	 * Constructor for empty stack.
	 * 
	 */
	public GridCtxStack() {
		this(ObjectArray.ZERO);
	}

	public boolean eq(GridCtxStack obj) {
		return arr.equals(obj.arr);
	}

	public boolean equals(Object obj) {
		return obj instanceof GridCtxStack && eq((GridCtxStack) obj);
	}

	public int size() {
		return arr.size();
	}

	public GridCtxStack add(GridCtx elem) {
		SchemaException.ensure(elem != null);
		return new GridCtxStack(arr.add(elem));
	}

	public GridCtxStack put(int i, GridCtx elem) {
		SchemaException.ensure(elem != null);
		return new GridCtxStack(arr.put(i, elem));
	}

	public GridCtxStack insert(int pos, GridCtx elem) {
		SchemaException.ensure(elem != null);
		return new GridCtxStack(arr.insert(pos, elem));
	}

	public GridCtxStack remove(int index) {
		return new GridCtxStack(arr.remove(index));
	}

	public GridCtxStack move(int oldpos, int newpos) {
		return new GridCtxStack(arr.move(oldpos, newpos));
	}

	/**
	 * Appends each element of obj in order through add, building a new stack per element;
	 * [pageHeader] concatenated with [other] gives [pageHeader, other].
	 */
	public GridCtxStack concat(GridCtxStack obj) {
		GridCtxStack res = this;
		for (int i = 0; i < obj.size(); i++)
			res = res.add(obj.get(i));
		return res;
	}

	public GridCtx get(int ix) {
		return (GridCtx) arr.get(ix);
	}

	public int find(GridCtx elem) {
		return arr.find(elem);
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		for (int i = 0; i < size(); i++) {
			sb.append(get(i));
			if (i < size() - 1)
				sb.append(", ");
		}
		sb.append("]");
		return sb.toString();
	}

	public int hashCode() {
		return arr.hashCode();
	}

}
