/*
 * Keeps an ordered list of PlanSortVar elements in a final ObjectArray and never alters it. Every
 * add, put, insert, remove or move returns a new PlanSortOrder built around the array that
 * ObjectArray returns, so the order in which sort variables are added is the order in which they
 * are stored. Equality and hashing follow the array.
 */
package lorvotec.odl_sql.engine.sqlplan;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class PlanSortOrder implements ImmObject {

	public static final PlanSortOrder EMPTY = new PlanSortOrder();

	private final ObjectArray arr;

	private PlanSortOrder(ObjectArray arr) {
		this.arr = arr;
	}

	public PlanSortOrder() {
		this(ObjectArray.ZERO);
	}

	/**
	 * Compares the wrapped arrays only; a null argument fails with NullPointerException on
	 * obj.arr, while equals returns false for it.
	 */
	public boolean eq(PlanSortOrder obj) {
		return arr.equals(obj.arr);
	}

	public boolean equals(Object obj) {
		return (obj instanceof PlanSortOrder && eq((PlanSortOrder) obj));
	}

	public int size() {
		return arr.size();
	}

	public PlanSortOrder add(PlanSortVar elem) {
		SchemaException.ensure(elem != null);
		return new PlanSortOrder(arr.add(elem));
	}

	public PlanSortOrder put(int i, PlanSortVar elem) {
		SchemaException.ensure(elem != null);
		return new PlanSortOrder(arr.put(i, elem));
	}

	public PlanSortOrder insert(int pos, PlanSortVar elem) {
		SchemaException.ensure(elem != null);
		return new PlanSortOrder(arr.insert(pos, elem));
	}

	public PlanSortOrder remove(int index) {
		return new PlanSortOrder(arr.remove(index));
	}

	public PlanSortOrder move(int oldpos, int newpos) {
		return new PlanSortOrder(arr.move(oldpos, newpos));
	}

	/**
	 * Appends obj's sort variables after this one's in their own order, so [s1].concat([s2, s3])
	 * yields [s1, s2, s3]; concatenating EMPTY returns this unchanged.
	 */
	public PlanSortOrder concat(PlanSortOrder obj) {

		PlanSortOrder res = this;
		for (int i = 0; i < obj.size(); ++i) {
			res = res.add(obj.get(i));
		}
		return res;
	}

	public PlanSortVar get(int ix) {
		return (PlanSortVar) arr.get(ix);
	}

	public int find(PlanSortVar elem) {
		return arr.find(elem);
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();

		sb.append("[");

		// ", " goes only between elements, so one element prints as [s1] and none prints as [].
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
