/*
 * Immutable list of ExplicitDataRow elements backed by an ObjectArray; each row is a list of
 * ExplicitContentData, and each of those wraps an ExplicitTableContent. Every change returns a new
 * wrapper around the array returned by the matching ObjectArray call, and add, put and insert
 * reject null rows. Equality, hashing and find delegate to the backing array.
 */
package lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class ExplicitDataCells  implements ImmObject {
	/**
	 * Shared empty starting point; build up by chaining add.
	 */
	public static final ExplicitDataCells EMPTY = new ExplicitDataCells();
	private final ObjectArray arr;
	
	private ExplicitDataCells(ObjectArray arr) { this.arr = arr; }

	public ExplicitDataCells() { this(ObjectArray.ZERO); }

	/**
	 * obj must be non-null, because its arr field is read directly.
	 */
	public boolean eq( ExplicitDataCells obj) {return this.arr.equals(obj.arr);}

	public boolean equals(Object obj) { return obj instanceof ExplicitDataCells && eq((ExplicitDataCells) obj); }

	public int size() { return arr.size(); }

	public ExplicitDataCells add( ExplicitDataRow elem) {
		SchemaException.ensure( elem != null); 
		return new ExplicitDataCells( arr.add(elem) ); 
	}
	public ExplicitDataCells put(int i,  ExplicitDataRow elem) {
		SchemaException.ensure(  elem != null); 
		return new ExplicitDataCells(arr.put(i, elem));
	}

	public ExplicitDataCells insert(int pos,  ExplicitDataRow elem) {
		SchemaException.ensure(  elem != null); 
		return new ExplicitDataCells(arr.insert(pos,elem));
	}

	public ExplicitDataCells remove(int index) {
		return new ExplicitDataCells(arr.remove(index));
	}

	public ExplicitDataCells move(int oldpos,int newpos) { 
		return new ExplicitDataCells(arr.move(oldpos, newpos)); 
	}

	public ExplicitDataCells concat(ExplicitDataCells obj) {
		ExplicitDataCells res = this;
		// Appends obj's rows in order through add, so each passes the null check; an empty obj
		// gives back this instance.
		for(int i=0; i < obj.size(); i++) res = res.add(obj.get(i));
		return res;
	}

	public  ExplicitDataRow get(int ix) { 
		return ( ExplicitDataRow) arr.get(ix); 
	}

	public int find( ExplicitDataRow elem) { return arr.find( elem); }

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		for(int i=0; i < size() ; i++) {
			sb.append(get(i));
			if (i < size() -1) sb.append(", ");
		}
		sb.append("]");
		return sb.toString(); 
	}
	
	public int hashCode() { return arr.hashCode();}

}
