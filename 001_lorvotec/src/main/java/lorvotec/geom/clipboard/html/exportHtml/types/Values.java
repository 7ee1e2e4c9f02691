/*
 * Keeps an ordered list of non-null strings in an ObjectArray, with the same shape as Names: each
 * editing method returns a new Values around the array the ObjectArray call returns and leaves
 * this one's final field as it was. Equality and hashing come from the array, and EMPTY wraps
 * ObjectArray.ZERO.
 */
package lorvotec.geom.clipboard.html.exportHtml.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class Values implements ImmObject {
	public static final Values EMPTY = new Values();
	private final ObjectArray arr;
	
	private Values(final ObjectArray arr) {
		this.arr = arr;
	}
	public Values() {
		this(ObjectArray.ZERO);
	}
	public boolean eq(final Values obj) {
		return arr.equals(obj.arr);
	}
	public boolean equals(final Object obj) {
		return (obj instanceof Values) && eq((Values)obj);
	}
	public int size() { return arr.size(); }
	public Values add(final String elem) {
		SchemaException.ensure(elem != null);
		return new Values(arr.add(elem));
	}
	public Values put(final int i, final String elem) {
		SchemaException.ensure(elem != null);
		return new Values(arr.put(i, elem));
	}
	public Values insert(final int pos, final String elem) {
		SchemaException.ensure(elem != null);
		return new Values(arr.insert(pos, elem));
	}
	public Values remove(final int index) {
		return new Values(arr.remove(index));
	}
	public Values move(final int oldpos, final int newpos) {
		return new Values(arr.move(oldpos, newpos));
	}
	/**
	 * Adds obj's strings one at a time to the end, so [a] concat [b] gives [a, b] and the receiver
	 * is left as it was.
	 */
	public Values concat(final Values obj) {
		Values res = this;
		for (int i = 0; i < obj.size(); i++) {
			res = res.add(obj.get(i));
		}
		return res;
	}
	public String get(final int ix) {
		return (String) arr.get(ix);
	}
	/**
	 * Returns whatever index ObjectArray.find gives for elem; the not-found value is decided
	 * there.
	 */
	public int find(final String elem) {
		return arr.find(elem);
	}
	public String toString() {
		final StringBuffer sb = new StringBuffer();
		sb.append("[");
		for (int i = 0; i < this.size(); i++) {
			sb.append(get(i));
			if (i < this.size() - 1)
			sb.append(", ");
		}
		sb.append("]");
		return sb.toString();
	}
	public int hashCode() {
		return arr.hashCode();
	}
}
