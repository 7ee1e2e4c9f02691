/*
 * Immutable list of non-null name strings backed by an ObjectArray; every change method returns a
 * new DataPtr around whatever array the matching ObjectArray call returns. Equality and hashing
 * are delegated to the backing array.
 */
package lorvotec.logic.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

/**
 * Represents the path inside a recursive data structure as a list of names.
 * 
 */
public class DataPtr implements ImmObject {
	private final ObjectArray arr;

	private DataPtr(ObjectArray arr) {
		this.arr = arr;
	}

	/**
	 * Shared empty pointer, built on ObjectArray.ZERO just like the public no-argument
	 * constructor.
	 */
	public static final DataPtr EMPTY = new DataPtr();

	// constructor for empty array
	public DataPtr() {
		this(ObjectArray.ZERO);
	}

	public boolean eq(DataPtr obj) {
		return arr.equals(obj.arr);
	}

	public boolean equals(Object obj) {
		return obj instanceof DataPtr && eq((DataPtr) obj);
	}

	public int size() {
		return arr.size();
	}

	public DataPtr add(String elem) {
		// Null names are rejected before the array is touched, here and in put and insert, which
		// is what lets get cast every element to String.
		SchemaException.ensure(elem != null);
		return new DataPtr(arr.add(elem));
	}

	public DataPtr put(int i, String elem) {
		SchemaException.ensure(elem != null);
		return new DataPtr(arr.put(i, elem));
	}

	public DataPtr insert(int pos, String elem) {
		SchemaException.ensure(elem != null);
		return new DataPtr(arr.insert(pos, elem));
	}

	public DataPtr remove(int index) {
		return new DataPtr(arr.remove(index));
	}

	public DataPtr move(int oldpos, int newpos) {
		return new DataPtr(arr.move(oldpos, newpos));
	}

	/**
	 * Appends the other pointer's names one at a time through add, so each is null-checked again;
	 * [a] concatenated with [b, c] becomes [a, b] and then [a, b, c].
	 */
	public DataPtr concat(DataPtr obj) {
		DataPtr res = this;
		for (int i = 0; i < obj.size(); i++) {
			res = res.add(obj.get(i));
		}
		return res;
	}

	public String get(int ix) {
		return (String) arr.get(ix);
	}

	public int find(String elem) {
		return arr.find(elem);
	}

	/**
	 * Prints the names comma-separated inside brackets, for example [a, b]; an empty pointer
	 * prints [].
	 */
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
