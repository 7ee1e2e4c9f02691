/*
 * Holds an ordered list of non-null strings inside an ObjectArray and treats it as a value. Each
 * modifier wraps whatever array ObjectArray returns in a new Extensions; the receiver's final arr
 * field is never reassigned. Equality and hashing both go to the wrapped array, so two instances
 * with equal arrays compare equal and hash alike.
 */
package lorvotec.ui.compLib.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class Extensions implements ImmObject {
    
	public Extensions(){
		this(ObjectArray.ZERO);
		}
    
	
	/**
	 * Shared instance over ObjectArray.ZERO, the same content the public constructor builds.
	 */
	public static final Extensions EMPTY= new Extensions();
	
    private final ObjectArray arr;
    
    private Extensions( ObjectArray arr) {
    	this.arr=arr;
    }
    
	public boolean eq(Extensions obj) {
		return arr.equals(obj.arr);
	}
	
    @Override
	public boolean equals(Object obj) {
		return ( obj instanceof Extensions ) && eq((Extensions)obj);
	}

	public int size() {
    	return arr.size();
    }
	
	public Extensions add(String elem){
		SchemaException.ensure( elem!=null);
		return new Extensions(arr.add(elem));
		}
	
	public Extensions put(int i, String elem) {
		SchemaException.ensure( elem!=null);
		return new Extensions(arr.put(i,elem));
	}
	
	public Extensions insert(int pos, String elem) {
		SchemaException.ensure( elem!=null);
		return new Extensions(arr.insert(pos,elem));
	}
	
	public Extensions remove(int index) {
		return new Extensions(arr.remove(index));
	}
	
	public Extensions move( final int oldpos, final int newpos) {
		return new Extensions(arr.move(oldpos, newpos));
	}
		
	/**
	 * Appends obj's elements in index order through add, so each one passes the null check again;
	 * when obj is empty the loop never runs and this itself is returned.
	 */
	public Extensions concat( final Extensions obj) {
		Extensions res= this;
		for ( int i=0; i<obj.size(); i++)
			res= res.add(obj.get(i));
		return res;
	}
	
	public String get(int ix){
		return (String)(arr.get(ix));
	}

	public int find(String elem) {
		return arr.find(elem);
	}
	
	@Override
	public String toString() {
		StringBuffer sb= new StringBuffer();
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
