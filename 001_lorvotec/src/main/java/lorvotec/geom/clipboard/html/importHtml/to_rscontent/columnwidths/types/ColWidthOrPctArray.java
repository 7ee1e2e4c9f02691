/*
 * Immutable list of ColWidthOrPct values wrapping an ObjectArray, so fixed lengths and percentages
 * can be mixed in one sequence. Each change (add, put, insert, remove, move) returns a new wrapper
 * around the array the matching ObjectArray call returns, and add, put and insert reject null
 * elements. Equality, hashing and find all go through the backing array.
 */
package lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class ColWidthOrPctArray  implements ImmObject {
	/**
	 * Shared empty list to build from.
	 */
	public static final ColWidthOrPctArray EMPTY = new ColWidthOrPctArray();
	private final ObjectArray arr;
	
	private ColWidthOrPctArray(ObjectArray arr) { this.arr = arr; }

	public ColWidthOrPctArray() { this(ObjectArray.ZERO); }

	/**
	 * Compares only the backing arrays; obj must be non-null because obj.arr is read directly.
	 */
	public boolean eq( ColWidthOrPctArray obj) {return this.arr.equals(obj.arr);}

	public boolean equals(Object obj) { return obj instanceof ColWidthOrPctArray && eq((ColWidthOrPctArray) obj); }

	public int size() { return arr.size(); }

	public ColWidthOrPctArray add( ColWidthOrPct elem) {
		SchemaException.ensure( elem != null); 
		return new ColWidthOrPctArray( arr.add(elem) ); 
	}
	public ColWidthOrPctArray put(int i,  ColWidthOrPct elem) {
		SchemaException.ensure(  elem != null); 
		return new ColWidthOrPctArray(arr.put(i, elem));
	}

	public ColWidthOrPctArray insert(int pos,  ColWidthOrPct elem) {
		SchemaException.ensure(  elem != null); 
		return new ColWidthOrPctArray(arr.insert(pos,elem));
	}

	public ColWidthOrPctArray remove(int index) {
		return new ColWidthOrPctArray(arr.remove(index));
	}

	public ColWidthOrPctArray move(int oldpos,int newpos) { 
		return new ColWidthOrPctArray(arr.move(oldpos, newpos)); 
	}

	public ColWidthOrPctArray concat(ColWidthOrPctArray obj) {
		ColWidthOrPctArray res = this;
		// Adds obj's elements in order through add, so each is null-checked; with an empty obj the
		// result is this instance.
		for(int i=0; i < obj.size(); i++) res = res.add(obj.get(i));
		return res;
	}

	public  ColWidthOrPct get(int ix) { 
		return ( ColWidthOrPct) arr.get(ix); 
	}

	public int find( ColWidthOrPct elem) { return arr.find( elem); }

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		for(int i=0; i < size() ; i++) {
			sb.append(get(i));
			// The separator goes only between elements, so three elements print as [a, b, c] and
			// an empty list as [].
			if (i < size() -1) sb.append(", ");
		}
		sb.append("]");
		return sb.toString(); 
	}
	
	public int hashCode() { return arr.hashCode();}

}
