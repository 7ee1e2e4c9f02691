/*
 * Immutable list of ExplicitContentData entries backed by an ObjectArray; an ExplicitDataCells
 * holds a sequence of these rows. add, put, insert, remove and move each wrap the array returned
 * by the matching ObjectArray call in a new ExplicitDataRow, and the methods that take an element
 * reject null. Equality, hashing and find delegate to the backing array.
 */
package lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class ExplicitDataRow  implements ImmObject {
	/**
	 * Shared empty row to build from with add.
	 */
	public static final ExplicitDataRow EMPTY = new ExplicitDataRow();
	private final ObjectArray arr;
	
	private ExplicitDataRow(ObjectArray arr) { this.arr = arr; }

	public ExplicitDataRow() { this(ObjectArray.ZERO); }

	public boolean eq( ExplicitDataRow obj) {return this.arr.equals(obj.arr);}

	public boolean equals(Object obj) { return obj instanceof ExplicitDataRow && eq((ExplicitDataRow) obj); }

	public int size() { return arr.size(); }

	public ExplicitDataRow add( ExplicitContentData elem) {
		SchemaException.ensure( elem != null); 
		return new ExplicitDataRow( arr.add(elem) ); 
	}
	public ExplicitDataRow put(int i,  ExplicitContentData elem) {
		SchemaException.ensure(  elem != null); 
		return new ExplicitDataRow(arr.put(i, elem));
	}

	public ExplicitDataRow insert(int pos,  ExplicitContentData elem) {
		SchemaException.ensure(  elem != null); 
		return new ExplicitDataRow(arr.insert(pos,elem));
	}

	public ExplicitDataRow remove(int index) {
		return new ExplicitDataRow(arr.remove(index));
	}

	public ExplicitDataRow move(int oldpos,int newpos) { 
		return new ExplicitDataRow(arr.move(oldpos, newpos)); 
	}

	public ExplicitDataRow concat(ExplicitDataRow obj) {
		ExplicitDataRow res = this;
		// Adding one element at a time keeps the null check of add; concatenating an empty row
		// returns this instance.
		for(int i=0; i < obj.size(); i++) res = res.add(obj.get(i));
		return res;
	}

	public  ExplicitContentData get(int ix) { 
		return ( ExplicitContentData) arr.get(ix); 
	}

	public int find( ExplicitContentData elem) { return arr.find( elem); }

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		for(int i=0; i < size() ; i++) {
			// Each entry prints through its own toString, so a row shows its nested table content
			// recursively.
			sb.append(get(i));
			if (i < size() -1) sb.append(", ");
		}
		sb.append("]");
		return sb.toString(); 
	}
	
	public int hashCode() { return arr.hashCode();}

}
