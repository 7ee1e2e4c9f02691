/*
 * Immutable ordered list of ISParameter values kept in an ObjectArray, with EMPTY and the
 * no-argument constructor both starting from ObjectArray.ZERO. Each editing method hands its work
 * to the matching ObjectArray operation and wraps the result in a new ISParameters, rejecting null
 * elements first.
 */
package lorvotec.odl_sql.metadata.types;

public class ISParameters implements schema.runtime.datatypes.ImmObject {

	public final static ISParameters EMPTY = new ISParameters();

	private ISParameters(schema.runtime.internal.datatypes.ObjectArray arr) {
		this.arr = arr;
	}

	public ISParameters() {
		this(schema.runtime.internal.datatypes.ObjectArray.ZERO);
	}

	/**
	 * Equality and hashing both defer entirely to the backing ObjectArray.
	 */
	public boolean eq(ISParameters obj) {
		return this.arr.equals(obj.arr);
	}

	public boolean equals(Object obj) {
		return (obj instanceof ISParameters) && this.eq((ISParameters) obj);
	}

	public int size() {
		return this.arr.size();
	}

	public ISParameters add(ISParameter elem) {
		schema.runtime.err.SchemaException.ensure(elem != null);
		return new ISParameters(this.arr.add(elem));
	}

	public ISParameters put(int i, ISParameter elem) {
		schema.runtime.err.SchemaException.ensure(elem != null);
		return new ISParameters(this.arr.put(i, elem));
	}

	public ISParameters insert(int pos, ISParameter elem) {
		schema.runtime.err.SchemaException.ensure(elem != null);
		return new ISParameters(this.arr.insert(pos, elem));
	}

	public ISParameters remove(int index) {
		return new ISParameters(this.arr.remove(index));
	}

	public ISParameters move(int oldpos, int newpos) {
		return new ISParameters(this.arr.move(oldpos, newpos));
	}

	/**
	 * Builds the result through repeated add calls, so obj's elements follow this list's in their
	 * original order; an empty obj yields the receiver.
	 */
	public ISParameters concat(ISParameters obj) {
		ISParameters res = this;
		for (int i = 0; i < obj.size(); i++) {
			res = res.add(obj.get(i));
		}
		return res;
	}

	/**
	 * The cast holds for elements stored through this class, since add, put and insert accept only
	 * ISParameter.
	 */
	public ISParameter get(int ix) {
		return (ISParameter) this.arr.get(ix);
	}

	public int find(ISParameter elem) {
		return this.arr.find(elem);
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		for (int i = 0; i < size(); i++) {
			sb.append(get(i));
			if (i < size() - 1) {
				sb.append(", ");
			}
		}
		sb.append("]");
		return sb.toString();
	}

	public int hashCode() {
		return this.arr.hashCode();
	}


	private final schema.runtime.internal.datatypes.ObjectArray arr;
}
