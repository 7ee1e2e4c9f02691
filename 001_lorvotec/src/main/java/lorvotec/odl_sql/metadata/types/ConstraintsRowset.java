/*
 * Stores an ordered sequence of non-null ConstraintsRow values in an ObjectArray. Its list
 * operations return a new ConstraintsRowset around whatever array the matching ObjectArray method
 * returns, leaving this instance's final arr field as it was. Comparison and hashing both delegate
 * to that array.
 */
package lorvotec.odl_sql.metadata.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class ConstraintsRowset implements ImmObject {
	private final ObjectArray arr;
	
	public final static ConstraintsRowset EMPTY = new ConstraintsRowset();
	
	private ConstraintsRowset(ObjectArray arr) {
		this.arr = arr;
	}
	public ConstraintsRowset() {
		this(ObjectArray.ZERO);
	}
	
	/**
	 * Reads obj.arr without a null check, so callers must pass a non-null set; equals filters out
	 * null with instanceof first.
	 */
	public boolean eq(ConstraintsRowset obj) {
		return arr.equals(obj.arr);
	}
	public boolean equals(Object obj) {
		return obj instanceof ConstraintsRowset && eq((ConstraintsRowset) obj);
	}
	
	public int size() {
		return arr.size();
	}
	public ConstraintsRowset add(ConstraintsRow elem) {
		SchemaException.ensure(elem != null);
		return new ConstraintsRowset(arr.add(elem));
	}
	public ConstraintsRowset put(int i, ConstraintsRow elem) {
		SchemaException.ensure(elem != null);
		return new ConstraintsRowset(arr.put(i, elem));
	}
	public ConstraintsRowset insert(int pos, ConstraintsRow elem) {
		SchemaException.ensure(elem != null);
		return new ConstraintsRowset(arr.insert(pos, elem));
	}
	public ConstraintsRowset remove(int index) {
		return new ConstraintsRowset(arr.remove(index));
	}
	public ConstraintsRowset move(int oldpos, int newpos) {
		return new ConstraintsRowset(arr.move(oldpos, newpos));
	}
	
	/**
	 * Adds obj's rows one at a time through add, creating an intermediate set per row; with an
	 * empty obj the loop never runs and this is returned.
	 */
	public ConstraintsRowset concat(ConstraintsRowset obj) {
		ConstraintsRowset res = this;
		for(int i = 0; i < obj.size(); ++i) {
			res = res.add(obj.get(i));
		}
		return res;
	}

	public ConstraintsRow get(int ix) {
		return (ConstraintsRow)arr.get(ix);
	}
	
	public int find(ConstraintsRow elem) {
		return arr.find(elem);
	}
	
	/**
	 * Joins each row's toString with ", " inside brackets and skips the separator after the last
	 * row, so an empty set prints [].
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		for(int i = 0; i < size(); ++i) {
			sb.append(get(i));
			if(i < size() - 1) sb.append(", ");
		}
		sb.append("]");
		return sb.toString();
	}

	public int hashCode() {
		return arr.hashCode();
	}
}
