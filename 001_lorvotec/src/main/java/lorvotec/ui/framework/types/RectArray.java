/*
 * Immutable-style list of Rect over an ObjectArray. Add, put, insert, remove and move each wrap
 * the ObjectArray returned by the matching call in a new RectArray. Equality and hashing go to the
 * wrapped array.
 */
package lorvotec.ui.framework.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class RectArray implements ImmObject {
	public final static RectArray EMPTY = new RectArray();
	
	private final ObjectArray arr;
	private RectArray(ObjectArray arr) {
		this.arr = arr;
	}
	
	public RectArray() {
		this(ObjectArray.ZERO);
	}
	
	public boolean eq(RectArray obj) { return arr.equals(obj.arr); }
	
	public boolean equals(Object obj) {
		return obj instanceof RectArray && eq((RectArray)obj);
	}
	
	public int size() { return arr.size(); }
	
	/**
	 * Null elements are checked out here, which keeps the cast in get valid.
	 */
	public RectArray add(Rect elem) {
		SchemaException.ensure(elem!=null);
		return new RectArray(arr.add(elem));
	}
	
	public RectArray put(int i, Rect elem) {
		SchemaException.ensure(elem!=null);
		return new RectArray(arr.put(i, elem));
	}
	
	public RectArray insert(int pos, Rect elem) {
		SchemaException.ensure(elem!=null);
		return new RectArray(arr.insert(pos, elem));
	}
	
	public RectArray remove(int index) {
		return new RectArray(arr.remove(index));
	}
	
	public RectArray move(int oldpos, int newpos) {
		return new RectArray(arr.move(oldpos, newpos));
	}
	
	/**
	 * Builds the result one add at a time, so [r1] concat [r2, r3] passes through [r1, r2] on its
	 * way to [r1, r2, r3]. An empty argument returns this.
	 */
	public RectArray concat(RectArray obj) {
		RectArray res = this;
		for(int i=0; i<obj.size(); i++) {
			res = res.add(obj.get(i));
		}
		return res;
	}
	
	public Rect get(int ix) {
		return (Rect)arr.get(ix);
	}
	
	public int find(Rect elem) {
		return arr.find(elem);
	}
	
	/**
	 * Uses Rect's own toString for each element, for example "[{x=0, y=0, w=1, h=1}]".
	 */
	public String toString() {
		java.lang.StringBuffer sb = new java.lang.StringBuffer();
		sb.append("[");
		for(int i=0; i<size(); i++) {
			sb.append(get(i));
			if(i<size()-1) sb.append(", ");
		}
		sb.append("]");
		return sb.toString();
	}
	
	public int hashCode() { return arr.hashCode(); }
}
