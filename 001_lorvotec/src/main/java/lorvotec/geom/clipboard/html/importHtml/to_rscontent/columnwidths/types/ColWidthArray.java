/*
 * Immutable list of ColWidth elements backed by an ObjectArray: add, put, insert, remove and move
 * each return a new ColWidthArray around the array the matching ObjectArray call returns, and this
 * wrapper keeps its own reference. add, put and insert reject null, so every stored element is a
 * ColWidth. Equality, hashing and find delegate to the backing array.
 */
package lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class ColWidthArray  implements ImmObject {
	/**
	 * Shared empty list; start from it and chain add calls to build one.
	 */
	public static final ColWidthArray EMPTY = new ColWidthArray();
	private final ObjectArray arr;
	
	private ColWidthArray(ObjectArray arr) { this.arr = arr; }

	public ColWidthArray() { this(ObjectArray.ZERO); }

	/**
	 * obj must not be null, since its arr field is read directly.
	 */
	public boolean eq( ColWidthArray obj) {return this.arr.equals(obj.arr);}

	public boolean equals(Object obj) { return obj instanceof ColWidthArray && eq((ColWidthArray) obj); }

	public int size() { return arr.size(); }

	public ColWidthArray add( ColWidth elem) {
		SchemaException.ensure( elem != null); 
		return new ColWidthArray( arr.add(elem) ); 
	}
	public ColWidthArray put(int i,  ColWidth elem) {
		SchemaException.ensure(  elem != null); 
		return new ColWidthArray(arr.put(i, elem));
	}

	public ColWidthArray insert(int pos,  ColWidth elem) {
		SchemaException.ensure(  elem != null); 
		return new ColWidthArray(arr.insert(pos,elem));
	}

	public ColWidthArray remove(int index) {
		return new ColWidthArray(arr.remove(index));
	}

	public ColWidthArray move(int oldpos,int newpos) { 
		return new ColWidthArray(arr.move(oldpos, newpos)); 
	}

	public ColWidthArray concat(ColWidthArray obj) {
		ColWidthArray res = this;
		// Appends obj's elements one by one in order, so each passes the null check in add; an
		// empty obj returns this same instance.
		for(int i=0; i < obj.size(); i++) res = res.add(obj.get(i));
		return res;
	}

	public  ColWidth get(int ix) { 
		return ( ColWidth) arr.get(ix); 
	}

	public int find( ColWidth elem) { return arr.find( elem); }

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
