/*
 * Keeps an ordered list of non-null strings in an ObjectArray; each editing method returns a new
 * Names built from the array the ObjectArray call gives back, while this instance keeps its own.
 * Equality and hashing come from the array, and EMPTY wraps ObjectArray.ZERO.
 */
package lorvotec.geom.clipboard.html.exportHtml.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class Names implements ImmObject {
	public static final Names EMPTY = new Names();
	private final ObjectArray arr;
	
	private Names(final ObjectArray arr) {
		this.arr = arr;
	}
	public Names() {
		this(ObjectArray.ZERO);
	}
	public boolean eq(final Names obj) {
		return arr.equals(obj.arr);
	}
	public boolean equals(final Object obj) {
		return (obj instanceof Names) && eq((Names)obj);
	}
	public int size() { return arr.size(); }
	public Names add(final String elem) {
		SchemaException.ensure(elem != null);
		return new Names(arr.add(elem));
	}
	public Names put(final int i, final String elem) {
		SchemaException.ensure(elem != null);
		return new Names(arr.put(i, elem));
	}
	public Names insert(final int pos, final String elem) {
		SchemaException.ensure(elem != null);
		return new Names(arr.insert(pos, elem));
	}
	public Names remove(final int index) {
		return new Names(arr.remove(index));
	}
	public Names move(final int oldpos, final int newpos) {
		return new Names(arr.move(oldpos, newpos));
	}
	/**
	 * Folds obj into this one element at a time through add, so the result keeps both orders, e.g.
	 * [x] with [y] gives [x, y].
	 */
	public Names concat(final Names obj) {
		Names res = this;
		for (int i = 0; i < obj.size(); i++) {
			res = res.add(obj.get(i));
		}
		return res;
	}
	public String get(final int ix) {
		return (String) arr.get(ix);
	}
	public int find(final String elem) {
		return arr.find(elem);
	}
	/**
	 * Joins elements with a comma and a space, omitted after the last, so names a and b print as
	 * [a, b] and an empty list as [].
	 */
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
