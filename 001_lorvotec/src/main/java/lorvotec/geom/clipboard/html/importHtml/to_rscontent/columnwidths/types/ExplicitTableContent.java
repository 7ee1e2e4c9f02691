/*
 * Immutable list of ExplicitTableData elements backed by an ObjectArray, and the value an
 * ExplicitContentData wraps. Each change (add, put, insert, remove or move) returns a new wrapper
 * around the array the matching ObjectArray call returns, and add, put and insert reject null
 * elements. Equality, hashing and find go through the backing array.
 */
package lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class ExplicitTableContent  implements ImmObject {
	/**
	 * Shared empty list; ExplicitContentData.create accepts it, since only null is rejected there.
	 */
	public static final ExplicitTableContent EMPTY = new ExplicitTableContent();
	private final ObjectArray arr;
	
	private ExplicitTableContent(ObjectArray arr) { this.arr = arr; }

	public ExplicitTableContent() { this(ObjectArray.ZERO); }

	/**
	 * obj must not be null, as obj.arr is read directly.
	 */
	public boolean eq( ExplicitTableContent obj) {return this.arr.equals(obj.arr);}

	public boolean equals(Object obj) { return obj instanceof ExplicitTableContent && eq((ExplicitTableContent) obj); }

	public int size() { return arr.size(); }

	public ExplicitTableContent add( ExplicitTableData elem) {
		SchemaException.ensure( elem != null); 
		return new ExplicitTableContent( arr.add(elem) ); 
	}
	public ExplicitTableContent put(int i,  ExplicitTableData elem) {
		SchemaException.ensure(  elem != null); 
		return new ExplicitTableContent(arr.put(i, elem));
	}

	public ExplicitTableContent insert(int pos,  ExplicitTableData elem) {
		SchemaException.ensure(  elem != null); 
		return new ExplicitTableContent(arr.insert(pos,elem));
	}

	public ExplicitTableContent remove(int index) {
		return new ExplicitTableContent(arr.remove(index));
	}

	public ExplicitTableContent move(int oldpos,int newpos) { 
		return new ExplicitTableContent(arr.move(oldpos, newpos)); 
	}

	public ExplicitTableContent concat(ExplicitTableContent obj) {
		ExplicitTableContent res = this;
		// Appends obj's elements in order through add, so each is null-checked; an empty obj
		// returns this instance unchanged.
		for(int i=0; i < obj.size(); i++) res = res.add(obj.get(i));
		return res;
	}

	public  ExplicitTableData get(int ix) { 
		return ( ExplicitTableData) arr.get(ix); 
	}

	public int find( ExplicitTableData elem) { return arr.find( elem); }

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		for(int i=0; i < size() ; i++) {
			sb.append(get(i));
			// Commas go only between elements: one element prints as [a], none as [].
			if (i < size() -1) sb.append(", ");
		}
		sb.append("]");
		return sb.toString(); 
	}
	
	public int hashCode() { return arr.hashCode();}

}
