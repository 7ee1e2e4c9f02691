/*
 * Immutable list of RootPathElem values stored in an ObjectArray. Each method that changes the
 * list returns a new RootPathElems built from the array the matching ObjectArray call returns.
 * Equality and hashCode delegate to the array.
 */
package lorvotec.manip.impl.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class RootPathElems implements ImmObject {
	
	/**
	 * EMPTY and the public no-arg constructor both wrap ObjectArray.ZERO.
	 */
	public static final RootPathElems EMPTY = new RootPathElems();
	
	private final ObjectArray arr; // <RootPathElem>
	
	private RootPathElems(ObjectArray arr0) {
		this.arr = arr0;
	}

	
	public RootPathElems() {
		this(ObjectArray.ZERO);
	}

	/**
	 * Two lists are equal exactly when ObjectArray.equals holds for their arrays.
	 */
	public boolean eq(RootPathElems obj) {
		return arr.equals(obj.arr);
	}

	public boolean equals (Object obj) {
		return obj instanceof RootPathElems && eq((RootPathElems)obj);
	}

	public int size() {
		return arr.size();
	}

	/**
	 * add, put and insert reject a null element. Since they accept only RootPathElem, every
	 * element that get casts was stored through one of them.
	 */
	public RootPathElems add(RootPathElem elem) {
		SchemaException.ensure(elem != null);
		return new RootPathElems(arr.add(elem));
	}
	 
	public RootPathElems put(int i, RootPathElem elem) {
		SchemaException.ensure(elem != null);
		return new RootPathElems(arr.put(i, elem));
	}

	public RootPathElems insert(int pos, RootPathElem elem) {
		SchemaException.ensure(elem != null);
		return new RootPathElems(arr.insert(pos, elem));
	}

	public RootPathElems remove(int index) {
		return new RootPathElems(arr.remove(index));
	}

	public RootPathElems move(int oldpos, int newpos) {
		return new RootPathElems(arr.move(oldpos, newpos));
	}

	/**
	 * The elements of obj are appended one at a time through add, and each step produces a new
	 * RootPathElems. For an empty obj, this instance itself is returned.
	 */
	public RootPathElems concat(RootPathElems obj) {
		RootPathElems res = this;
		for (int i=0; i<obj.size(); i++) {
			res = res.add(obj.get(i)); 
		}
		return res;
	}

	public RootPathElem get(int ix) {
		return (RootPathElem)arr.get(ix);  
	}
	
	public int find(RootPathElem elem) {
		return arr.find(elem);
	}
	
	/**
	 * Elements are printed between brackets, separated by ", ", with no separator after the last
	 * one. An empty list prints as [].
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		for (int i=0; i<size(); i++) {
			sb.append(get(i));
			if (i<size()-1) {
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
