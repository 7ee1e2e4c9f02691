/*
 * Immutable ordered list of CEnvItem values over an ObjectArray. Add, put, insert, remove and move
 * each return a new CEnvItems around the array that the matching ObjectArray call produced,
 * leaving this one unchanged. Equality and hash come straight from the backing array.
 */
package lorvotec.odl_sql.engine.planner.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class CEnvItems implements ImmObject {
	public final static CEnvItems EMPTY =  new CEnvItems();
	private final ObjectArray arr;
	
	private CEnvItems(final ObjectArray arr) {
		this.arr = arr;
	}
	public CEnvItems() {
		this(ObjectArray.ZERO);
	}
	
	/**
	 * Requires a non-null argument, since obj.arr is read without a check.
	 */
	public boolean eq(final CEnvItems obj) {
		return this.arr.equals(obj.arr);
	}
	
	public boolean equals(Object obj) {
		return (obj instanceof CEnvItems) && eq((CEnvItems) obj);
	}
	
	public int size() {
		return this.arr.size();
	}
	
	public CEnvItems add(final CEnvItem elem) {
		SchemaException.ensure(elem != null);
		return new CEnvItems(this.arr.add(elem));
	}
	
	public CEnvItems put(final int i, final CEnvItem elem) {
		SchemaException.ensure(elem != null);
		return new CEnvItems(this.arr.put(i, elem));
	}
	
	public CEnvItems insert(final int pos, final CEnvItem elem) {
		SchemaException.ensure(elem != null);
		return new CEnvItems(this.arr.insert(pos, elem));
	}
	
	public CEnvItems remove(final int index) {
		return new CEnvItems(this.arr.remove(index));
	}
	
	public CEnvItems move(final int oldpos, final int newpos) {
		return new CEnvItems(this.arr.move(oldpos, newpos));
	}
	
	/**
	 * Adds obj's items in index order through add, so each one passes the non-null check; an empty
	 * obj returns this very instance.
	 */
	public CEnvItems concat(final CEnvItems obj) {
		CEnvItems res = this;
		for (int i = 0; i < obj.size(); i++)
			res = res.add(obj.get(i));
		return res;
	}
	
	public CEnvItem get(final int ix) {
		return (CEnvItem)arr.get(ix);
	}
	
	public int find(final CEnvItem elem) {
		return this.arr.find(elem);
	}
	
	/**
	 * Items are joined with ", ", so two items print as [entity(...), value(...)] using
	 * CEnvItem.toString.
	 */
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
