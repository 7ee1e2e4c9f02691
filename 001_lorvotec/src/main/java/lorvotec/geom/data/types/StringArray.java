/*
 * An ordered list of non-null strings kept in a final ObjectArray. Add, put, insert, remove and
 * move leave this instance as it is and return a new StringArray around the array ObjectArray
 * hands back. Equality and hashCode defer to that array.
 */
package lorvotec.geom.data.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class StringArray implements ImmObject {

	private final ObjectArray arr;

	private StringArray(ObjectArray arr) {
		this.arr = arr;
	}

	public StringArray() {
		this(ObjectArray.ZERO);
	}

	public boolean eq(StringArray obj) {
		return arr.equals(obj.arr);
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof StringArray && eq((StringArray) obj);
	}

	public int size() {
		return arr.size();
	}

	/**
	 * Refuses null through SchemaException.ensure; put and insert apply the same check.
	 */
	public StringArray add(String elem) {
		SchemaException.ensure(elem != null);
		return new StringArray(arr.add(elem));
	}

	public StringArray put(int i, String elem) {
		SchemaException.ensure(elem != null);
		return new StringArray(arr.put(i, elem));
	}

	public StringArray insert(int pos, String elem) {
		SchemaException.ensure(elem != null);
		return new StringArray(arr.insert(pos, elem));
	}

	public StringArray remove(int index) {
		return new StringArray(arr.remove(index));
	}

	public StringArray move(int oldpos, int newpos) {
		return new StringArray(arr.move(oldpos, newpos));
	}

	/**
	 * Builds the result by repeated add, making one new instance per appended string;
	 * concatenating a list with itself doubles it because obj keeps its original size.
	 */
	public StringArray concat(StringArray obj) {
		StringArray res = this;
		for (int i = 0; i < obj.size(); i++) {
			res = res.add(obj.get(i));
		}
		return res;
	}

	public String get(int ix) {
		@SuppressWarnings("unchecked")
		String elem = (String) arr.get(ix);
		return elem;
	}

	public int find(String elem) {
		return arr.find(elem);
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		// Elements are joined by ", " inside brackets, so a and b give [a, b].
		for (int i = 0; i < this.size(); i++) {
			sb.append(this.get(i));
			if (i < this.size() - 1)
				sb.append(", ");
		}
		sb.append("]");
		return sb.toString();
	}

	@Override
	public int hashCode() {
		return arr.hashCode();
	}

	public static final StringArray EMPTY = new StringArray();

}
