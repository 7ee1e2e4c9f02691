/*
 * Immutable ordered list of Line elements backed by an ObjectArray. Every change (add, put,
 * insert, remove, move) returns a new Lines wrapping the array that ObjectArray returns, and the
 * receiver keeps its own array reference. add, put and insert reject null elements. Equality and
 * hashCode delegate to the backing array.
 */
package lorvotec.geom.chart.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class Lines implements ImmObject {

	/**
	 * Shared empty list; it can be reused freely because no operation changes an existing
	 * instance.
	 */
	public static final Lines EMPTY = new Lines();

	private final ObjectArray arr;

	private Lines(ObjectArray arr) {
		super();
		this.arr = arr;
	}

	public Lines() {
		this(ObjectArray.ZERO);
	}

	/************************************** equality and print **************************************/

	public boolean eq(Lines obj) {
		// obj is dereferenced directly, so it must not be null; equals filters null out through
		// instanceof before calling this.
		return this.arr.equals(obj.arr);
	}

	public boolean equals(Object obj) {
		return obj instanceof Lines && eq((Lines) obj);
	}

	public int size() {
		return arr.size();
	}

	/**
	 * Null elements are refused here and in put and insert, so get can cast each stored element to
	 * Line.
	 */
	public Lines add(Line elem) {
		SchemaException.ensure(elem != null);
		return new Lines(arr.add(elem));
	}

	public Lines put(int i, Line elem) {
		SchemaException.ensure(elem != null);
		return new Lines(arr.put(i, elem));
	}

	public Lines insert(int pos, Line elem) {
		SchemaException.ensure(elem != null);
		return new Lines(arr.insert(pos, elem));
	}

	public Lines remove(int index) {
		return new Lines(arr.remove(index));
	}

	public Lines move(int oldpos, int newpos) {
		return new Lines(arr.move(oldpos, newpos));
	}

	/**
	 * Appends obj's elements after this list's, in order, with one add per element: [a] concat [b,
	 * c] gives [a, b, c]. An empty obj returns this same instance.
	 */
	public Lines concat(Lines obj) {
		Lines res = this;
		for (int i = 0; i < obj.size(); i++)
			res = res.add(obj.get(i));
		return res;
	}

	public Line get(int ix) {
		return (Line) arr.get(ix);
	}

	public int find(Line elem) {
		return arr.find(elem);
	}

	public String toString() {
		// Elements are joined with ", " and no trailing separator, so two lines print as "[{...},
		// {...}]" and an empty list prints as "[]".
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

	/****************************************** HashCode ******************************************/

	public int hashCode() {
		return arr.hashCode();
	}
}
