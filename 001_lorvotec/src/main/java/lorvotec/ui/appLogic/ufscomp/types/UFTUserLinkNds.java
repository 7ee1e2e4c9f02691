/*
 * Holds an ordered sequence of UFTUserLinkNd steps in an ObjectArray, with index-based reads and
 * edits that each wrap the array's result in a new UFTUserLinkNds. size, get, find, eq and
 * hashCode forward to the array, which keeps equality and hashing in step.
 */
package lorvotec.ui.appLogic.ufscomp.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class UFTUserLinkNds implements ImmObject {
	public static final UFTUserLinkNds EMPTY = new UFTUserLinkNds();
	private final ObjectArray arr;
	private UFTUserLinkNds(ObjectArray arr) { this.arr = arr; }
	
	public UFTUserLinkNds() { this(ObjectArray.ZERO); }
	
	public boolean eq(UFTUserLinkNds obj) {
		return arr.equals(obj.arr);
	}
	public boolean equals(Object obj) { return obj instanceof UFTUserLinkNds && eq((UFTUserLinkNds) obj); }
	
	public int size() { return arr.size(); }
	/**
	 * Null steps are refused here and in put and insert, so the cast in get only sees
	 * UFTUserLinkNd values added through this class.
	 */
	public UFTUserLinkNds add(UFTUserLinkNd elem) { 
		SchemaException.ensure(elem != null);
		return new UFTUserLinkNds(arr.add(elem));
	}
	public UFTUserLinkNds put(int i, UFTUserLinkNd elem) { 
		SchemaException.ensure(elem != null);
		return new UFTUserLinkNds(arr.put(i, elem));
	}
	public UFTUserLinkNds insert(int pos, UFTUserLinkNd elem) { 
		SchemaException.ensure(elem != null);
		return new UFTUserLinkNds(arr.insert(pos, elem));
	}
	public UFTUserLinkNds remove(int index) {
		return new UFTUserLinkNds(arr.remove(index));
	}
	public UFTUserLinkNds move(int oldpos, int newpos) {
		return new UFTUserLinkNds(arr.move(oldpos, newpos));
	}
	/**
	 * Adds obj's steps after this list's, one add per element; with an empty obj the same instance
	 * comes back.
	 */
	public UFTUserLinkNds concat(UFTUserLinkNds obj) {
		UFTUserLinkNds res = this;
		for (int i = 0; i < obj.size(); i++) res = res.add(obj.get(i));
		return res;
	}
	public UFTUserLinkNd get(int ix) { 
		return (UFTUserLinkNd) arr.get(ix);
	}
	public int find(UFTUserLinkNd elem) {
		return arr.find(elem);
	}
	
	/**
	 * The separator goes only between entries, so one step prints as [x] and none as [].
	 */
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
