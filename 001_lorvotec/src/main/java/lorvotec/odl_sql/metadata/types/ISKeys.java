/*
 * Immutable ordered list of ISKey values backed by an ObjectArray. Every editing method that takes
 * an element rejects null first, and each one wraps the array returned by the matching ObjectArray
 * operation in a new ISKeys; EMPTY and the public constructor both start from ObjectArray.ZERO.
 */
package lorvotec.odl_sql.metadata.types;

public class ISKeys implements schema.runtime.datatypes.ImmObject {

	public final static ISKeys EMPTY = new ISKeys();

	private ISKeys(schema.runtime.internal.datatypes.ObjectArray arr) {
		this.arr = arr;
	}

	public ISKeys() {
		this(schema.runtime.internal.datatypes.ObjectArray.ZERO);
	}

	public boolean eq(ISKeys obj) {
		return this.arr.equals(obj.arr);
	}

	public boolean equals(Object obj) {
		return (obj instanceof ISKeys) && this.eq((ISKeys) obj);
	}

	public int size() {
		return this.arr.size();
	}

	public ISKeys add(ISKey elem) {
		schema.runtime.err.SchemaException.ensure(elem != null);
		return new ISKeys(this.arr.add(elem));
	}

	public ISKeys put(int i, ISKey elem) {
		schema.runtime.err.SchemaException.ensure(elem != null);
		return new ISKeys(this.arr.put(i, elem));
	}

	public ISKeys insert(int pos, ISKey elem) {
		schema.runtime.err.SchemaException.ensure(elem != null);
		return new ISKeys(this.arr.insert(pos, elem));
	}

	public ISKeys remove(int index) {
		return new ISKeys(this.arr.remove(index));
	}

	public ISKeys move(int oldpos, int newpos) {
		return new ISKeys(this.arr.move(oldpos, newpos));
	}

	/**
	 * Appends the elements of obj one at a time in order; if obj is empty the receiver itself is
	 * returned.
	 */
	public ISKeys concat(ISKeys obj) {
		ISKeys res = this;
		for (int i = 0; i < obj.size(); i++) {
			res = res.add(obj.get(i));
		}
		return res;
	}

	public ISKey get(int ix) {
		return (ISKey) this.arr.get(ix);
	}

	public int find(ISKey elem) {
		return this.arr.find(elem);
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		// The separator goes between elements only, so two keys print as [k1, k2] and an empty
		// list as [].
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
