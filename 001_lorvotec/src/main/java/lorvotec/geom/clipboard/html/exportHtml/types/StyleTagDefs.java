/*
 * Keeps an ordered list of StyleTagDef values in an ObjectArray; add, put, insert, remove, move
 * and concat each return a new StyleTagDefs around the array the ObjectArray call returns, and
 * this instance keeps its own final field. Equality and hashing delegate to that array, and EMPTY
 * wraps ObjectArray.ZERO.
 */
package lorvotec.geom.clipboard.html.exportHtml.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class StyleTagDefs implements ImmObject {
	public static final StyleTagDefs EMPTY = new StyleTagDefs();
	private final ObjectArray arr;
	
	private StyleTagDefs(final ObjectArray arr) {
		this.arr = arr;
	}
	public StyleTagDefs() {
		this(ObjectArray.ZERO);
	}
	public boolean eq(final StyleTagDefs obj) {
		return arr.equals(obj.arr);
	}
	public boolean equals(final Object obj) {
		return (obj instanceof StyleTagDefs) && eq((StyleTagDefs)obj);
	}
	public int size() { return arr.size(); }
	public StyleTagDefs add(final StyleTagDef elem) {
		SchemaException.ensure(elem != null);
		return new StyleTagDefs(arr.add(elem));
	}
	public StyleTagDefs put(final int i, final StyleTagDef elem) {
		SchemaException.ensure(elem != null);
		return new StyleTagDefs(arr.put(i, elem));
	}
	public StyleTagDefs insert(final int pos, final StyleTagDef elem) {
		SchemaException.ensure(elem != null);
		return new StyleTagDefs(arr.insert(pos, elem));
	}
	public StyleTagDefs remove(final int index) {
		return new StyleTagDefs(arr.remove(index));
	}
	public StyleTagDefs move(final int oldpos, final int newpos) {
		return new StyleTagDefs(arr.move(oldpos, newpos));
	}
	/**
	 * Starts from this and adds obj's elements one by one, so each passes add's null check and the
	 * result holds this list followed by obj's, in order.
	 */
	public StyleTagDefs concat(final StyleTagDefs obj) {
		StyleTagDefs res = this;
		for (int i = 0; i < obj.size(); i++) {
			res = res.add(obj.get(i));
		}
		return res;
	}
	/**
	 * Casts whatever the array holds at ix; index range handling is left to ObjectArray.get.
	 */
	public StyleTagDef get(final int ix) {
		return (StyleTagDef) arr.get(ix);
	}
	public int find(final StyleTagDef elem) {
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
