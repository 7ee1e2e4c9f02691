/*
 * Immutable sequence of IterRef references wrapping an ObjectArray. add and the index-based edits
 * (put, insert, remove, move) all hand the work to ObjectArray and wrap the result in a new
 * instance. The methods that take an element make sure the IterRef is not null before delegating.
 * The typed get casts the stored Object back to IterRef.
 */
package lorvotec.manip.impl.types;

import lorvotec.reportschema.document.IterRef;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class RSIterRefArray implements ImmObject {
    /**
     * Shared empty instance backed by ObjectArray.ZERO, the same starting point the public
     * constructor uses.
     */
    public static final RSIterRefArray EMPTY = new RSIterRefArray();

	private final ObjectArray arr;

	private RSIterRefArray(ObjectArray arr) {
		this.arr = arr;
	}

	public RSIterRefArray() {
		this(ObjectArray.ZERO);
	}

	public boolean eq(RSIterRefArray obj) { return this.arr.equals(obj.arr); }
	public boolean equals(Object obj) { return (obj instanceof RSIterRefArray) && this.eq((RSIterRefArray) obj); }

	public int size() {
		return arr.size();
	}

	public RSIterRefArray add(IterRef elem) {
		SchemaException.ensure(elem!=null);
		return new RSIterRefArray(arr.add(elem));
	}
		
	
	public RSIterRefArray put(int i, IterRef elem) {
		SchemaException.ensure(elem!=null);
		return new RSIterRefArray(arr.put(i, elem));
	}
		
	public RSIterRefArray insert(int pos, IterRef elem) {
		SchemaException.ensure(elem!=null);
		return new RSIterRefArray(arr.insert(pos, elem));
	}

	public RSIterRefArray remove(int index) {
		return new RSIterRefArray(arr.remove(index));
	}

	public RSIterRefArray move(int oldpos, int newpos) {
		return new RSIterRefArray(arr.move(oldpos, newpos));
	}
		
	public RSIterRefArray concat(RSIterRefArray obj) {
		RSIterRefArray res = this;
		for (int i=0; i < obj.size(); i++) 
			res = res.add(obj.get(i));
		return res;
	}

	public IterRef get(int ix) {
	    return (IterRef)arr.get(ix);
	}
	public int find(IterRef elem) {
		return arr.find(elem);
	}
	
	/**
	 * Renders the elements in index order separated by a comma and space, for example [x, y], and
	 * renders an empty array as [].
	 */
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

	public int hashCode() { return arr.hashCode(); }
}
