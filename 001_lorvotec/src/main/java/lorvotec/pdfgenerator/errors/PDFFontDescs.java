/*
 * Holds an immutable, ordered list of font descriptions backed by an ObjectArray. add, put,
 * insert, remove and move each wrap the array's result in a new list. The three methods that take
 * an element reject null.
 */
package lorvotec.pdfgenerator.errors;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class PDFFontDescs implements ImmObject {
	private PDFFontDescs (final ObjectArray arr) {
		this.arr = arr;
	}
	public PDFFontDescs() {
		this(ObjectArray.ZERO);
	}
	/**
	 * Shared empty list over ObjectArray.ZERO, a starting point for building lists with add.
	 */
	public static final PDFFontDescs EMPTY = new PDFFontDescs();
	public boolean eq(final PDFFontDescs obj) {
		return arr.equals(obj.arr);
	}
	public boolean equals(final Object othObj) {
		return othObj instanceof PDFFontDescs && eq((PDFFontDescs) othObj);
	}
	public int size() {
		return arr.size();
	}
	public PDFFontDescs add(final PDFFontDesc elem) {
		SchemaException.ensure(elem != null);
		return new PDFFontDescs(arr.add(elem));
	}
	public PDFFontDescs put(final int i, final PDFFontDesc elem) {
		SchemaException.ensure(elem != null);
		return new PDFFontDescs(arr.put(i, elem));
	}
	public PDFFontDescs insert(final int pos, final PDFFontDesc elem) {
		SchemaException.ensure(elem != null);
		return new PDFFontDescs(arr.insert(pos, elem));
	}
	public PDFFontDescs remove(final int index) {
		return new PDFFontDescs(arr.remove(index));
	}
	public PDFFontDescs move(final int oldpos, final int newpos) {
		return new PDFFontDescs(arr.move(oldpos, newpos));
	}
	/**
	 * Appends obj's elements after this list's own, with one add per element, so each step
	 * allocates a new wrapper. Concatenating an empty list returns this unchanged.
	 */
	public PDFFontDescs concat(PDFFontDescs obj) {
		PDFFontDescs res = this;
		for (int i = 0; (i < obj.size()); i = i + 1) {
		res = res.add(obj.get(i));}
		return res;
	}
	public PDFFontDesc get(final int ix) {
		return (PDFFontDesc) arr.get(ix);
	}
	public int find(final PDFFontDesc elem) {
		return arr.find(elem);
	}
	/**
	 * Example: two elements print as [{...}, {...}]; an empty list prints [].
	 */
	public String toString() {
		final StringBuffer sb = new StringBuffer();
		sb.append("[");
		for (int i = 0; i < size(); i = i + 1) {
			sb.append(get(i));
			if (i < size() - 1) {sb.append(", ");}
		}
		sb.append("]");
		return sb.toString();
	}
	public int hashCode() {
		return arr.hashCode();
	}
	private final ObjectArray arr;
}
