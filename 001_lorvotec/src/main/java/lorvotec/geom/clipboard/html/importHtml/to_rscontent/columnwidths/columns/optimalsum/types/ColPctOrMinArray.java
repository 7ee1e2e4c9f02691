/*
 * Wraps an ObjectArray as an immutable list of ColPctOrMin values: every change (add, put, insert,
 * remove, move, concat) returns a new wrapper around the array that the ObjectArray operation
 * returns, and the receiver keeps its own final array. Equality and hashCode delegate to the
 * wrapped array, and the three methods that place an element reject null.
 */
package lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.columns.optimalsum.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class ColPctOrMinArray
implements ImmObject {
	public static final ColPctOrMinArray EMPTY = new ColPctOrMinArray();

	private final ObjectArray arr;

	private ColPctOrMinArray(ObjectArray arr) {
		this.arr = arr;
	}

	/**
	 * Starts from ObjectArray.ZERO, so a new instance is empty like EMPTY.
	 */
	public ColPctOrMinArray() {
		this( ObjectArray.ZERO );
	}

	public boolean eq(ColPctOrMinArray obj) {
		return arr.equals(obj.arr);
	}

	public boolean equals(Object obj) {
		return
			(obj instanceof ColPctOrMinArray ) &&
			eq((ColPctOrMinArray)obj);
	}

	public int size() {
		return arr.size();
	}

	public ColPctOrMinArray add(ColPctOrMin elem) {
		SchemaException.ensure( elem != null );

		return new ColPctOrMinArray( arr.add(elem) );
	}

	public ColPctOrMinArray put(int i, ColPctOrMin elem) {
		SchemaException.ensure( elem != null );

		return new ColPctOrMinArray( arr.put(i, elem) );
	}

	public ColPctOrMinArray insert(int pos, ColPctOrMin elem) {
		SchemaException.ensure( elem != null );

		return new ColPctOrMinArray( arr.insert(pos, elem) );
	}

	public ColPctOrMinArray remove(int index) {
		return new ColPctOrMinArray( arr.remove(index) );
	}

	public ColPctOrMinArray move(int oldpos, int newpos) {
		return new ColPctOrMinArray( arr.move(oldpos, newpos) );
	}

	/**
	 * Appends each element of obj in order through add, making a new wrapper per element; an empty
	 * obj returns this same instance. For example, [a] concatenated with [b, c] gives [a, b, c].
	 */
	public ColPctOrMinArray concat(ColPctOrMinArray obj) {
		ColPctOrMinArray res = this;

		for ( int i = 0; i < obj.size(); i++ ) {
			res = res.add( obj.get(i) );
		}

		return res;
	}

	/**
	 * Elements enter only through add, put and insert, which take ColPctOrMin, so the cast matches
	 * the stored type.
	 */
	public ColPctOrMin get(int ix) {
		return (ColPctOrMin)arr.get(ix);
	}

	public int find(ColPctOrMin elem) {
		return arr.find(elem);
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();

		sb.append("[");

		for ( int i = 0; i < size(); i++ ) {
			sb.append( get(i) );

			// The separator goes only between elements, giving [] when empty and [x, y] for two.
			if ( i < size()-1 ) {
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
