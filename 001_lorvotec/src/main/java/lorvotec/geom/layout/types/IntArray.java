/*
 * Wraps a ListObjectArray as an immutable list of ints. add returns a new IntArray built from
 * arr.add rather than reassigning this one's field. Elements enter only as boxed ints through add,
 * and get unboxes them again; equality and hashing are delegated to the array.
 */
package lorvotec.geom.layout.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ListObjectArray;

public class IntArray implements ImmObject {

	public static final IntArray EMPTY = new IntArray();

	private IntArray(ListObjectArray arr) {
		this.arr = arr;
	}

	public IntArray() {
		this(ListObjectArray.ZERO);
	}

	public boolean eq(IntArray obj) {
		if (obj == null) return false;
		if (this == obj) return true;
		return arr.equals(obj.arr);
	}

	public boolean equals(Object obj) {
		return obj instanceof IntArray &&
			eq((IntArray)obj);
	}

	public int size() {
		return arr.size();
	}

	public IntArray add(int elem) {
		SchemaException.ensure(true);
		// Boxes the int so it can be stored in the object list.
		return new IntArray(arr.add(new Integer(elem)));
	}

	public int get(int ix) {
		Integer elem = (Integer)arr.get(ix);
		return elem;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		// Separators go only between elements, giving [1, 2, 3] for three elements and [] when
		// empty.
		for (int i = 0; i < size(); i++) {
			sb.append(get(i));
			if (i < size() - 1) sb.append(", ");
		}
		sb.append("]");
		return sb.toString();
	}

	public int hashCode() {
		return arr.hashCode();
	}

	private final ListObjectArray arr;
}
