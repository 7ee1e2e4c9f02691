/*
 * Keeps an ordered list of PlanIdentVar elements in a final ObjectArray and never changes it in
 * place. Instead, add, put, insert, remove and move each wrap the array returned by the matching
 * ObjectArray call in a new PlanIdentVars, so callers must keep the returned value. Equality and
 * hashing delegate to the wrapped array.
 */
package lorvotec.odl_sql.engine.sqlplan;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class PlanIdentVars implements ImmObject {

	public static final PlanIdentVars EMPTY = new PlanIdentVars();

	private final ObjectArray arr;

	private PlanIdentVars(ObjectArray arr) {
		this.arr = arr;
	}

	public PlanIdentVars() {
		this(ObjectArray.ZERO);
	}

	/**
	 * Only the wrapped arrays are compared; a null argument throws NullPointerException when
	 * obj.arr is read, whereas equals screens out null through instanceof.
	 */
	public boolean eq(PlanIdentVars obj) {
		return arr.equals(obj.arr);
	}

	public boolean equals(Object obj) {
		return (obj instanceof PlanIdentVars && eq((PlanIdentVars) obj));
	}

	public int size() {
		return arr.size();
	}

	public PlanIdentVars add(PlanIdentVar elem) {
		SchemaException.ensure(elem != null);
		return new PlanIdentVars(arr.add(elem));
	}

	public PlanIdentVars put(int i, PlanIdentVar elem) {
		SchemaException.ensure(elem != null);
		return new PlanIdentVars(arr.put(i, elem));
	}

	public PlanIdentVars insert(int pos, PlanIdentVar elem) {
		SchemaException.ensure(elem != null);
		return new PlanIdentVars(arr.insert(pos, elem));
	}

	public PlanIdentVars remove(int index) {
		return new PlanIdentVars(arr.remove(index));
	}

	public PlanIdentVars move(int oldpos, int newpos) {
		return new PlanIdentVars(arr.move(oldpos, newpos));
	}

	/**
	 * Appends obj's elements one at a time, in order, creating an intermediate instance per
	 * element: [a].concat([b, c]) gives [a, b, c], and an empty obj returns this itself.
	 */
	public PlanIdentVars concat(PlanIdentVars obj) {

		PlanIdentVars res = this;
		for (int i = 0; i < obj.size(); ++i) {
			res = res.add(obj.get(i));
		}
		return res;
	}

	public PlanIdentVar get(int ix) {
		return (PlanIdentVar) arr.get(ix);
	}

	public int find(PlanIdentVar elem) {
		return arr.find(elem);
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();

		sb.append("[");

		// The separator is skipped after the last element, so two elements print as [x, y] and an
		// empty list prints as [].
		for (int i = 0; i < size(); ++i) {
			sb.append(get(i));

			if (i < size() - 1) {
				sb.append(", ");
			}
		}

		sb.append("]");

		return sb.toString();
	}

	public int hashCode() {
		return arr.hashCode();
	}

}
