/*
 * Immutable typed array of RSQueryBaseRef entries held in an ObjectArray. Mutating methods build a
 * new RSQueryBaseRefArray from the ObjectArray result instead of altering this object's field. The
 * three methods that take an element reject null through SchemaException.ensure. Lookups go
 * through get, which casts, and find, which passes the element straight to ObjectArray.find.
 */
package lorvotec.manip.impl.types;

import lorvotec.odl.intf.types.query.RSQueryBaseRef;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class RSQueryBaseRefArray implements ImmObject {
    public static final RSQueryBaseRefArray EMPTY = new RSQueryBaseRefArray();

	private final ObjectArray arr;

	private RSQueryBaseRefArray(ObjectArray arr) {
		this.arr = arr;
	}

	public RSQueryBaseRefArray() {
		this(ObjectArray.ZERO);
	}

	public boolean eq(RSQueryBaseRefArray obj) { return this.arr.equals(obj.arr); }
	public boolean equals(Object obj) { return (obj instanceof RSQueryBaseRefArray) && this.eq((RSQueryBaseRefArray) obj); }

	public int size() {
		return arr.size();
	}

	public RSQueryBaseRefArray add(RSQueryBaseRef elem) {
		SchemaException.ensure(elem!=null);
		return new RSQueryBaseRefArray(arr.add(elem));
	}
		
	
	public RSQueryBaseRefArray put(int i, RSQueryBaseRef elem) {
		SchemaException.ensure(elem!=null);
		return new RSQueryBaseRefArray(arr.put(i, elem));
	}
		
	public RSQueryBaseRefArray insert(int pos, RSQueryBaseRef elem) {
		SchemaException.ensure(elem!=null);
		return new RSQueryBaseRefArray(arr.insert(pos, elem));
	}

	public RSQueryBaseRefArray remove(int index) {
		return new RSQueryBaseRefArray(arr.remove(index));
	}

	public RSQueryBaseRefArray move(int oldpos, int newpos) {
		return new RSQueryBaseRefArray(arr.move(oldpos, newpos));
	}
		
	/**
	 * Starts from this and folds each element of obj through add; when obj has two elements, the
	 * result is this array followed by both of them, in order.
	 */
	public RSQueryBaseRefArray concat(RSQueryBaseRefArray obj) {
		RSQueryBaseRefArray res = this;
		for (int i=0; i < obj.size(); i++) 
			res = res.add(obj.get(i));
		return res;
	}

	public RSQueryBaseRef get(int ix) {
	    return (RSQueryBaseRef)arr.get(ix);
	}
	public int find(RSQueryBaseRef elem) {
		return arr.find(elem);
	}
	
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		for (int i=0; i < size(); i++) {
			sb.append(get(i));
			if (i < size()-1) sb.append(", ");
		}
		sb.append("]");
		return sb.toString();		
	}

	/**
	 * Delegates to the backing array, matching eq, which also compares only arr.
	 */
	public int hashCode() { return arr.hashCode(); }
}
