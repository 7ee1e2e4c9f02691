/*
 * Holds an ordered list of FormattedParElem values as a value object. Its only state is a final
 * ObjectArray, and every modifying method wraps the array returned by the matching ObjectArray
 * call in a new instance instead of changing this one. Equality and hashing delegate to that
 * array.
 */
package lorvotec.geom.data.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class FormattedParElems implements ImmObject {

	private final ObjectArray arr;

	private FormattedParElems(ObjectArray arr) {
		this.arr = arr;
	}

	public FormattedParElems() {
		this(ObjectArray.ZERO);
	}

	public boolean eq(FormattedParElems obj) {
		return arr.equals(obj.arr);
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof FormattedParElems && eq((FormattedParElems) obj);
	}

	public int size() {
		return arr.size();
	}

	/**
	 * Null elements are rejected by SchemaException.ensure before the array is touched, here and
	 * in put and insert.
	 */
	public FormattedParElems add(FormattedParElem elem) {
		SchemaException.ensure(elem != null);
		return new FormattedParElems(arr.add(elem));
	}

	public FormattedParElems put(int i, FormattedParElem elem) {
		SchemaException.ensure(elem != null);
		return new FormattedParElems(arr.put(i, elem));
	}

	public FormattedParElems insert(int pos, FormattedParElem elem) {
		SchemaException.ensure(elem != null);
		return new FormattedParElems(arr.insert(pos, elem));
	}

	public FormattedParElems remove(int index) {
		return new FormattedParElems(arr.remove(index));
	}

	public FormattedParElems move(int oldpos, int newpos) {
		return new FormattedParElems(arr.move(oldpos, newpos));
	}

	/**
	 * Appends the other list's elements one by one through add, so each one gets the null check;
	 * an empty argument returns this instance itself.
	 */
	public FormattedParElems concat(FormattedParElems obj) {
		FormattedParElems res = this;
		for (int i = 0; i < obj.size(); i++) {
			res = res.add(obj.get(i));
		}
		return res;
	}

	public FormattedParElem get(int ix) {
		@SuppressWarnings("unchecked")
		FormattedParElem elem = (FormattedParElem) arr.get(ix);
		return elem;
	}

	public int find(FormattedParElem elem) {
		return arr.find(elem);
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		// Separators go only between elements, so two elements print as [x, y] and an empty list
		// as [].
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

	public static final FormattedParElems EMPTY = new FormattedParElems();

}
