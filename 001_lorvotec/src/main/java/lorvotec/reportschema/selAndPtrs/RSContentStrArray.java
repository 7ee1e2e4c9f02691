/*
 * Holds an immutable sequence of RSContentStr values on top of an ObjectArray, refusing null
 * elements on the way in. Every change returns a new RSContentStrArray wrapping the array
 * operation's result, and this instance's field is never reassigned. Equality, hashing and size
 * defer to the wrapped array.
 */
package lorvotec.reportschema.selAndPtrs;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class RSContentStrArray implements ImmObject {


	

	/**
	 * Shared empty value on ObjectArray.ZERO, the same array the no-argument constructor wraps.
	 */
	public static final RSContentStrArray EMPTY = new RSContentStrArray();
	


	private final ObjectArray arr;
	
	private RSContentStrArray (ObjectArray arr) {
		this.arr = arr;
	}
	
	public RSContentStrArray () {
		this(ObjectArray.ZERO);
	}
	
	public boolean eq (RSContentStrArray obj) {
		return arr.equals(obj.arr);
	}
	
	public boolean equals (Object obj) {
		return (obj instanceof RSContentStrArray) && eq((RSContentStrArray)(obj));
	}
	
	public int size() {
		return arr.size();
	}
	
	/**
	 * Null is refused here and in put and insert, so only non-null pairs enter through this class.
	 */
	public RSContentStrArray add (RSContentStr elem) {
		SchemaException.ensure(elem != null);
		return new RSContentStrArray(arr.add(elem));
	}
	
	public RSContentStrArray put (int i, RSContentStr elem) {
		SchemaException.ensure(elem != null);
		return new RSContentStrArray(arr.put(i, elem));
	}
	
	public RSContentStrArray insert (int pos, RSContentStr elem) {
		SchemaException.ensure(elem != null);
		return new RSContentStrArray(arr.insert(pos, elem));
	}
	
	public RSContentStrArray remove (int index) {
		return new RSContentStrArray(arr.remove(index));
	}

	public RSContentStrArray move (int oldpos, int newpos) {
		return new RSContentStrArray(arr.move(oldpos, newpos));
	}

	/**
	 * Appends obj's elements one at a time through add; an empty obj returns this same instance,
	 * and [x] concat [y, z] yields [x, y, z] after one intermediate array.
	 */
	public RSContentStrArray concat (RSContentStrArray obj) {
		RSContentStrArray res = this;
		for (int i=0; i<obj.size(); i++) {
			res = res.add(obj.get(i));
		}
		return res;
	}
	
	public RSContentStr get (int ix) {
		return (RSContentStr)(arr.get(ix));
	}

	/** Return index of elem in array */
	public int find (RSContentStr elem) {
		return arr.find(elem);
	}
	
	
	
	/**
	 * Prints as "[e1, e2]", with the separator only between elements; empty prints "[]".
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		for (int i=0; i < size(); i++) {
			sb.append(get(i));
			if (i < (size()-1)) {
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
