/*
 * Holds an ordered sequence of RemapperAction values over an ObjectArray. Editing calls leave the
 * receiver's final arr field unchanged and return a new RemapperActionArray wrapping whatever the
 * matching ObjectArray method returns. Only non-null actions can be added, put or inserted, and
 * get casts each stored object back to RemapperAction.
 */
package lorvotec.reportschema;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class RemapperActionArray
implements ImmObject
{
	/**
	 * Shared empty instance over ObjectArray.ZERO; the public no-arg constructor produces one that
	 * compares equal to it.
	 */
	public final static RemapperActionArray EMPTY = new RemapperActionArray();
	private final ObjectArray arr;
	
	private RemapperActionArray(ObjectArray arr){
		this.arr = arr;
	}
	public RemapperActionArray(){
		this(ObjectArray.ZERO);
	}
	/**
	 * Needs a non-null argument because it dereferences obj.arr; equals screens out null first.
	 */
	public boolean eq(RemapperActionArray obj){
		return arr.equals(obj.arr);
	}
	@Override public boolean equals(Object obj){
		return obj instanceof RemapperActionArray
			&& eq((RemapperActionArray)obj);
	}
	public int size(){
		return arr.size();
	}
	public RemapperActionArray add(RemapperAction elem){
		SchemaException.ensure(elem != null);
		return new RemapperActionArray(arr.add(elem));
	}
	public RemapperActionArray put(int i, RemapperAction elem){
		SchemaException.ensure(elem != null );
		return new RemapperActionArray(arr.put(i, elem));
	}
	public RemapperActionArray insert(int pos, RemapperAction elem){
		SchemaException.ensure(elem != null);
		return new RemapperActionArray(arr.insert(pos, elem));
	}
	public RemapperActionArray remove(int index){
		return new RemapperActionArray(arr.remove(index));
	}
	public RemapperActionArray move(int oldpos, int newpos){
		return new RemapperActionArray(arr.move(oldpos, newpos));
	}
	/**
	 * Adds obj's actions after this one's in order through repeated add, so [a].concat([b, c])
	 * gives [a, b, c]; concatenating an empty array returns this.
	 */
	public RemapperActionArray concat(RemapperActionArray obj){
		RemapperActionArray res = this;
		for(int i = 0; i < obj.size(); i++){
			res = res.add(obj.get(i));
		}
		return res;
	}
	public RemapperAction get(int ix){
		return (RemapperAction)arr.get(ix);
	}
	public int find(RemapperAction elem){
		return arr.find(elem);
	}
	@Override public String toString(){
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		for(int i = 0; i < size(); i++){
			// Each action prints through RemapperAction.toString, so the result looks like
			// [addParam(...), function(...)].
			sb.append(get(i));
			if(i < size() - 1) sb.append(", ");
		}
		sb.append("]");
		return sb.toString();
	}
	@Override public int hashCode(){
		return arr.hashCode();
	}
}
