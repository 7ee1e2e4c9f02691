/*
 * Keeps an ordered list of HTMLTagParam elements in an ObjectArray. Every editing method leaves
 * this instance's final field untouched and returns a new HTMLTagParams around the array that the
 * ObjectArray call returns. Equality and hashing are delegated to that array, and EMPTY wraps
 * ObjectArray.ZERO.
 */
package lorvotec.geom.clipboard.html.exportHtml.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class HTMLTagParams implements ImmObject {
	public static final HTMLTagParams EMPTY = new HTMLTagParams();
	private final ObjectArray arr;
	
	private HTMLTagParams(final ObjectArray arr) {
		this.arr = arr;
	}
	public HTMLTagParams() {
		this(ObjectArray.ZERO);
	}
	public boolean eq(final HTMLTagParams obj) {
		return arr.equals(obj.arr);
	}
	public boolean equals(final Object obj) {
		return (obj instanceof HTMLTagParams) && eq((HTMLTagParams)obj);
	}
	public int size() { return arr.size(); }
	public HTMLTagParams add(final HTMLTagParam elem) {
		// Null elements are refused here, in put and in insert; remove and move take no element
		// and have no such check.
		SchemaException.ensure(elem != null);
		return new HTMLTagParams(arr.add(elem));
	}
	public HTMLTagParams put(final int i, final HTMLTagParam elem) {
		SchemaException.ensure(elem != null);
		return new HTMLTagParams(arr.put(i, elem));
	}
	public HTMLTagParams insert(final int pos, final HTMLTagParam elem) {
		SchemaException.ensure(elem != null);
		return new HTMLTagParams(arr.insert(pos, elem));
	}
	public HTMLTagParams remove(final int index) {
		return new HTMLTagParams(arr.remove(index));
	}
	public HTMLTagParams move(final int oldpos, final int newpos) {
		return new HTMLTagParams(arr.move(oldpos, newpos));
	}
	/**
	 * Appends each element of obj in order through add, so [a] concat [b, c] yields [a, b, c] and
	 * each element passes the null check again.
	 */
	public HTMLTagParams concat(final HTMLTagParams obj) {
		HTMLTagParams res = this;
		for (int i = 0; i < obj.size(); i++) {
			res = res.add(obj.get(i));
		}
		return res;
	}
	public HTMLTagParam get(final int ix) {
		return (HTMLTagParam) arr.get(ix);
	}
	public int find(final HTMLTagParam elem) {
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
