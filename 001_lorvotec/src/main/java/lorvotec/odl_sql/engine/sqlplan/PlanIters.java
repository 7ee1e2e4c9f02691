/*
 * Keeps an ordered list of PlanIter elements in a final ObjectArray that is never changed in
 * place. Every editing call wraps the array returned by ObjectArray in a fresh PlanIters, so the
 * original stays as it was. Equality and hashing follow the wrapped array.
 */
package lorvotec.odl_sql.engine.sqlplan;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class PlanIters implements ImmObject {

	public static final PlanIters EMPTY = new PlanIters();

	private final ObjectArray arr;

	private PlanIters(ObjectArray arr) {
		this.arr = arr;
	}

	public PlanIters() {
		this(ObjectArray.ZERO);
	}

	/**
	 * A null argument throws NullPointerException on obj.arr; equals avoids this through its
	 * instanceof test.
	 */
	public boolean eq(PlanIters obj) {
		return arr.equals(obj.arr);
	}

	public boolean equals(Object obj) {
		return (obj instanceof PlanIters && eq((PlanIters) obj));
	}

	public int size() {
		return arr.size();
	}

	public PlanIters add(PlanIter elem) {
		SchemaException.ensure(elem != null);
		return new PlanIters(arr.add(elem));
	}

	public PlanIters put(int i, PlanIter elem) {
		SchemaException.ensure(elem != null);
		return new PlanIters(arr.put(i, elem));
	}

	public PlanIters insert(int pos, PlanIter elem) {
		SchemaException.ensure(elem != null);
		return new PlanIters(arr.insert(pos, elem));
	}

	public PlanIters remove(int index) {
		return new PlanIters(arr.remove(index));
	}

	public PlanIters move(int oldpos, int newpos) {
		return new PlanIters(arr.move(oldpos, newpos));
	}

	/**
	 * Adds obj's elements one by one in their order, so [p].concat([q]) gives [p, q]; when obj is
	 * empty, this same instance comes back.
	 */
	public PlanIters concat(PlanIters obj) {

		PlanIters res = this;
		for (int i = 0; i < obj.size(); ++i) {
			res = res.add(obj.get(i));
		}
		return res;
	}

	public PlanIter get(int ix) {
		return (PlanIter) arr.get(ix);
	}

	public int find(PlanIter elem) {
		return arr.find(elem);
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();

		sb.append("[");

		// Each element prints through its own toString, separated by ", ", with no separator after
		// the last one.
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
