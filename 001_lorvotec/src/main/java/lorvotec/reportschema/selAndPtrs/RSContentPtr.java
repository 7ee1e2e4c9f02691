/*
 * Holds an immutable sequence of RSContentEdge values on top of an ObjectArray, refusing null
 * elements on the way in. Each change returns a new RSContentPtr wrapping whatever the array
 * operation returns, and this instance's field is never reassigned. Equality, hashing and size all
 * defer to the wrapped array, so two pointers over equal arrays behave as the same key.
 */
package lorvotec.reportschema.selAndPtrs;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class RSContentPtr implements ImmObject {


	

	/**
	 * Shared empty value, built on the same ObjectArray.ZERO that the public no-argument
	 * constructor uses.
	 */
	public static final RSContentPtr EMPTY = new RSContentPtr();
	


	private final ObjectArray arr;
	
	private RSContentPtr (ObjectArray arr) {
		this.arr = arr;
	}
	
	public RSContentPtr () {
		this(ObjectArray.ZERO);
	}
	
	public boolean eq (RSContentPtr obj) {
		return arr.equals(obj.arr);
	}
	
	public boolean equals (Object obj) {
		return (obj instanceof RSContentPtr) && eq((RSContentPtr)(obj));
	}
	
	public int size() {
		return arr.size();
	}
	
	/**
	 * Null is refused here and in put and insert, so only non-null edges enter through this class.
	 */
	public RSContentPtr add (RSContentEdge elem) {
		SchemaException.ensure(elem != null);
		return new RSContentPtr(arr.add(elem));
	}
	
	public RSContentPtr put (int i, RSContentEdge elem) {
		SchemaException.ensure(elem != null);
		return new RSContentPtr(arr.put(i, elem));
	}
	
	public RSContentPtr insert (int pos, RSContentEdge elem) {
		SchemaException.ensure(elem != null);
		return new RSContentPtr(arr.insert(pos, elem));
	}
	
	public RSContentPtr remove (int index) {
		return new RSContentPtr(arr.remove(index));
	}

	public RSContentPtr move (int oldpos, int newpos) {
		return new RSContentPtr(arr.move(oldpos, newpos));
	}

	/**
	 * Appends obj's elements in order through add, so each one passes the same null check; an
	 * empty obj returns this very instance, and [a] concat [b, c] builds [a, b] and then [a, b,
	 * c].
	 */
	public RSContentPtr concat (RSContentPtr obj) {
		RSContentPtr res = this;
		for (int i=0; i<obj.size(); i++) {
			res = res.add(obj.get(i));
		}
		return res;
	}
	
	public RSContentEdge get (int ix) {
		return (RSContentEdge)(arr.get(ix));
	}

	/** Return index of elem in array */
	public int find (RSContentEdge elem) {
		return arr.find(elem);
	}
	
	
	
	/**
	 * Prints as "[e1, e2]" with the separator only between elements; an empty pointer prints "[]".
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
