/*
 * Holds an ordered list of UFTLinkNd values in a wrapper whose edit methods (add, put, insert,
 * remove, move, concat) each return a new UFTLinkNds around the ObjectArray result instead of
 * reassigning the final field. Equality and hashing both delegate to the wrapped array, so the two
 * stay consistent.
 */
package lorvotec.ui.appLogic.ufscomp.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class UFTLinkNds implements ImmObject {
	public static final UFTLinkNds EMPTY = new UFTLinkNds();
	private final ObjectArray arr;
	private UFTLinkNds(ObjectArray arr) { this.arr = arr; }
	
	public UFTLinkNds() { this(ObjectArray.ZERO); }
	
	public boolean eq(UFTLinkNds obj) {
		return arr.equals(obj.arr);
	}
	public boolean equals(Object obj) { return obj instanceof UFTLinkNds && eq((UFTLinkNds) obj); }
	
	public int size() { return arr.size(); }
	/**
	 * Null elements are refused here, as in put and insert, so the cast in get only meets
	 * UFTLinkNd values stored through these methods.
	 */
	public UFTLinkNds add(UFTLinkNd elem) { 
		SchemaException.ensure(elem != null);
		return new UFTLinkNds(arr.add(elem));
	}
	public UFTLinkNds put(int i, UFTLinkNd elem) { 
		SchemaException.ensure(elem != null);
		return new UFTLinkNds(arr.put(i, elem));
	}
	public UFTLinkNds insert(int pos, UFTLinkNd elem) { 
		SchemaException.ensure(elem != null);
		return new UFTLinkNds(arr.insert(pos, elem));
	}
	public UFTLinkNds remove(int index) {
		return new UFTLinkNds(arr.remove(index));
	}
	public UFTLinkNds move(int oldpos, int newpos) {
		return new UFTLinkNds(arr.move(oldpos, newpos));
	}
	/**
	 * Appends obj's elements one add at a time in index order, so each one passes the null check
	 * again; when obj is empty the loop never runs and this very instance is returned.
	 */
	public UFTLinkNds concat(UFTLinkNds obj) {
		UFTLinkNds res = this;
		for (int i = 0; i < obj.size(); i++) res = res.add(obj.get(i));
		return res;
	}
	public UFTLinkNd get(int ix) { 
		return (UFTLinkNd) arr.get(ix);
	}
	public int find(UFTLinkNd elem) {
		return arr.find(elem);
	}
	
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		for (int i = 0; i < size(); i++) {
			sb.append(get(i));
			if (i < size() - 1) sb.append(", ");
		}
		sb.append("]");
		return sb.toString();
	}

	public int hashCode() {
		return arr.hashCode();
	}
}
