/*
 * Immutable ordered list of CEnvGBItem values backed by an ObjectArray. Each editing method leaves
 * this instance's final array field untouched and returns a new CEnvGBItems wrapping the array
 * that the matching ObjectArray operation returned. Equality and hashing are delegated to the
 * backing array, so two lists compare equal exactly when their arrays do.
 */
package lorvotec.odl_sql.engine.planner.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class CEnvGBItems implements ImmObject {
	public final static CEnvGBItems EMPTY =  new CEnvGBItems();
	private final ObjectArray arr;
	
	private CEnvGBItems(final ObjectArray arr) {
		this.arr = arr;
	}
	public CEnvGBItems() {
		this(ObjectArray.ZERO);
	}
	
	/**
	 * The argument must be non-null, since its array is read directly without a check.
	 */
	public boolean eq(final CEnvGBItems obj) {
		return this.arr.equals(obj.arr);
	}
	
	public boolean equals(Object obj) {
		return (obj instanceof CEnvGBItems) && eq((CEnvGBItems) obj);
	}
	
	public int size() {
		return this.arr.size();
	}
	
	/**
	 * Null elements are rejected here, as in put and insert, so the list holds no nulls added
	 * through these methods.
	 */
	public CEnvGBItems add(final CEnvGBItem elem) {
		SchemaException.ensure(elem != null);
		return new CEnvGBItems(this.arr.add(elem));
	}
	
	public CEnvGBItems put(final int i, final CEnvGBItem elem) {
		SchemaException.ensure(elem != null);
		return new CEnvGBItems(this.arr.put(i, elem));
	}
	
	public CEnvGBItems insert(final int pos, final CEnvGBItem elem) {
		SchemaException.ensure(elem != null);
		return new CEnvGBItems(this.arr.insert(pos, elem));
	}
	
	public CEnvGBItems remove(final int index) {
		return new CEnvGBItems(this.arr.remove(index));
	}
	
	public CEnvGBItems move(final int oldpos, final int newpos) {
		return new CEnvGBItems(this.arr.move(oldpos, newpos));
	}
	
	/**
	 * Appends obj's elements one at a time in index order through add; with an empty obj the loop
	 * runs zero times and this same instance is returned.
	 */
	public CEnvGBItems concat(final CEnvGBItems obj) {
		CEnvGBItems res = this;
		for (int i = 0; i < obj.size(); i++)
			res = res.add(obj.get(i));
		return res;
	}
	
	public CEnvGBItem get(final int ix) {
		return (CEnvGBItem)arr.get(ix);
	}
	
	public int find(final CEnvGBItem elem) {
		return this.arr.find(elem);
	}
	
	public String toString() {
		final StringBuffer sb = new StringBuffer();
		sb.append("[");
		for (int i = 0; i < size(); i++) {
			sb.append(get(i));
			if (i < size() - 1)
				sb.append(", ");
		}
		sb.append("]");
		return sb.toString();
	}
	
	public int hashCode() {
		return this.arr.hashCode();
	}
}
