/*
 * Ordered list of non-null HTabPos values over an ObjectArray. Each modifier wraps the array that
 * ObjectArray returns in a new HTabPosArray and leaves the receiver's final field unchanged. Null
 * checks on elements happen here, while indexing, searching, equality and hashing are left to
 * ObjectArray.
 */
package lorvotec.ui.compLib.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class HTabPosArray implements ImmObject {
    
	public HTabPosArray() {
		this(ObjectArray.ZERO);
	}
	
	public static final HTabPosArray EMPTY= new HTabPosArray();
	
    private final ObjectArray arr;
    
    private HTabPosArray( final ObjectArray arr) {
    	this.arr= arr;
    }
    
    public boolean eq(final HTabPosArray obj) {
    	return arr.equals(obj.arr);
    }
    
    @Override
	public boolean equals(final Object obj) {
		return ( obj instanceof HTabPosArray ) && eq((HTabPosArray)obj);
	}
 
	public int size() {
    	return arr.size();
    }
  
	public HTabPosArray add(final HTabPos elem){
		SchemaException.ensure( elem!=null);
		return new HTabPosArray(arr.add(elem));
		}
	
	public HTabPosArray put( final int i, final HTabPos elem) {
		SchemaException.ensure( elem!=null);
		return new HTabPosArray(arr.put(i,elem));
	}
	
	public HTabPosArray insert( final int pos, final HTabPos elem) {
		SchemaException.ensure( elem!=null);
		return new HTabPosArray(arr.insert(pos,elem));
	}
	
	public HTabPosArray remove( final int index) {
		return new HTabPosArray(arr.remove(index));
	}
	
	public HTabPosArray move( final int oldpos, final int newpos) {
		return new HTabPosArray(arr.move(oldpos, newpos));
	}
		
	/**
	 * Copies obj's elements in index order through add, each passing the null check; when obj is
	 * empty the loop does nothing and this itself is returned.
	 */
	public HTabPosArray concat( final HTabPosArray obj) {
		HTabPosArray res= this;
		for ( int i=0; i<obj.size(); i++)
			res= res.add(obj.get(i));
		return res;
	}
	
	public HTabPos get( final int ix){
		return (HTabPos)(arr.get(ix));
	}

 	public int find( final HTabPos elem) {
		return arr.find(elem);
	}
	
	@Override
	public java.lang.String toString() {
		// Joins the element strings with ", " inside brackets, so two tab positions print as
		// [{kind=left, pos=10}, {kind=right, pos=40}] and an empty array prints as [].
		java.lang.StringBuffer sb= new java.lang.StringBuffer();
		sb.append("[");
		for ( int i=0; i<size(); i++) {
			sb.append(get(i));
			if ( i<size()-1) sb.append(", ");
		}
		sb.append("]");
		return sb.toString();
	}

	@Override
	public int hashCode() {
		return arr.hashCode();
	}
	
}
