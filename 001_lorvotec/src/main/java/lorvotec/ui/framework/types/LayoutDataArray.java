/*
 * Immutable-style list of LayoutData over an ObjectArray. Each change returns a new
 * LayoutDataArray wrapping the ObjectArray that the matching call returns, and this instance's
 * final field is never reassigned. Equality and hashing both go to the wrapped array, so they
 * agree.
 */
package lorvotec.ui.framework.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class LayoutDataArray implements ImmObject {
	/**
	 * Shared instance over ObjectArray.ZERO, the same backing that the public constructor uses.
	 */
	public final static LayoutDataArray EMPTY = new LayoutDataArray();
	
	private final ObjectArray arr;
	private LayoutDataArray(ObjectArray arr) {
		this.arr = arr;
	}
	
	public LayoutDataArray() {
		this(ObjectArray.ZERO);
	}
	
	public boolean eq(LayoutDataArray obj) { return arr.equals(obj.arr); }
	
	public boolean equals(Object obj) {
		return obj instanceof LayoutDataArray && eq((LayoutDataArray)obj);
	}
	
	public int size() { return arr.size(); }
	
	/**
	 * SchemaException.ensure checks that the element is non-null before it reaches the array, so
	 * get can cast each stored element back to LayoutData.
	 */
	public LayoutDataArray add(LayoutData elem) {
		SchemaException.ensure(elem!=null);
		return new LayoutDataArray(arr.add(elem));
	}
	
	public LayoutDataArray put(int i, LayoutData elem) {
		SchemaException.ensure(elem!=null);
		return new LayoutDataArray(arr.put(i, elem));
	}
	
	public LayoutDataArray insert(int pos, LayoutData elem) {
		SchemaException.ensure(elem!=null);
		return new LayoutDataArray(arr.insert(pos, elem));
	}
	
	public LayoutDataArray remove(int index) {
		return new LayoutDataArray(arr.remove(index));
	}
	
	public LayoutDataArray move(int oldpos, int newpos) {
		return new LayoutDataArray(arr.move(oldpos, newpos));
	}
	
	/**
	 * Appends obj's elements in order through add. For [a] concat [b, c] the steps give [a, b] and
	 * then [a, b, c]; an empty obj returns this itself.
	 */
	public LayoutDataArray concat(LayoutDataArray obj) {
		LayoutDataArray res = this;
		for(int i=0; i<obj.size(); i++) {
			res = res.add(obj.get(i));
		}
		return res;
	}
	
	public LayoutData get(int ix) {
		return (LayoutData)arr.get(ix);
	}
	
	public int find(LayoutData elem) {
		return arr.find(elem);
	}
	
	/**
	 * Elements sit between brackets with ", " only between neighbours, so two elements give "[a,
	 * b]" and none give "[]".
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
