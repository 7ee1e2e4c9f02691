/*
 * Keeps an ordered list of RSLinePtr values in an ObjectArray, with no setters. add, put, insert,
 * remove and move each wrap the ObjectArray returned by the same-named ObjectArray call in a new
 * RSLinePtrs. add, put and insert refuse null elements, and equality and hashing delegate to the
 * wrapped array.
 */
package lorvotec.reportschema;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class RSLinePtrs
implements ImmObject
{
	/**
	 * Shared empty list; the public constructor builds another empty one over ObjectArray.ZERO.
	 */
	public final static RSLinePtrs EMPTY = new RSLinePtrs();
	private final ObjectArray arr;
	
	private RSLinePtrs(ObjectArray arr){
		this.arr = arr;
	}
	public RSLinePtrs(){
		this(ObjectArray.ZERO);
	}
	public boolean eq(RSLinePtrs obj){
		return arr.equals(obj.arr);
	}
	@Override public boolean equals(Object obj){
		return obj instanceof RSLinePtrs
			&& eq((RSLinePtrs)obj);
	}
	public int size(){
		return arr.size();
	}
	public RSLinePtrs add(RSLinePtr elem){
		SchemaException.ensure(elem != null);
		return new RSLinePtrs(arr.add(elem));
	}
	public RSLinePtrs put(int i, RSLinePtr elem){
		SchemaException.ensure(elem != null );
		return new RSLinePtrs(arr.put(i, elem));
	}
	public RSLinePtrs insert(int pos, RSLinePtr elem){
		SchemaException.ensure(elem != null);
		return new RSLinePtrs(arr.insert(pos, elem));
	}
	public RSLinePtrs remove(int index){
		return new RSLinePtrs(arr.remove(index));
	}
	public RSLinePtrs move(int oldpos, int newpos){
		return new RSLinePtrs(arr.move(oldpos, newpos));
	}
	/**
	 * Builds the result through repeated add, creating one new wrapper per element of obj; when
	 * obj is empty the loop never runs and this is returned.
	 */
	public RSLinePtrs concat(RSLinePtrs obj){
		RSLinePtrs res = this;
		for(int i = 0; i < obj.size(); i++){
			res = res.add(obj.get(i));
		}
		return res;
	}
	/**
	 * The cast holds because every insertion path accepts only RSLinePtr.
	 */
	public RSLinePtr get(int ix){
		return (RSLinePtr)arr.get(ix);
	}
	public int find(RSLinePtr elem){
		return arr.find(elem);
	}
	@Override public String toString(){
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		for(int i = 0; i < size(); i++){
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
