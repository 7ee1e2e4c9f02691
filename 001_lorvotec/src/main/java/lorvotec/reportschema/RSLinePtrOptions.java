/*
 * Keeps an ordered list of RSLinePtrOption values inside an ObjectArray. Each editing method (add,
 * put, insert, remove, move) returns a new RSLinePtrOptions wrapping the ObjectArray that the
 * matching ObjectArray call returns, and the receiver's own arr field is final. add, put and
 * insert reject null elements, and index checks are left to ObjectArray.
 */
package lorvotec.reportschema;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class RSLinePtrOptions
implements ImmObject
{
	public final static RSLinePtrOptions EMPTY = new RSLinePtrOptions();
	private final ObjectArray arr;
	
	private RSLinePtrOptions(ObjectArray arr){
		this.arr = arr;
	}
	public RSLinePtrOptions(){
		this(ObjectArray.ZERO);
	}
	/**
	 * Expects a non-null argument, since it reads obj.arr; equals filters out null and other types
	 * first.
	 */
	public boolean eq(RSLinePtrOptions obj){
		return arr.equals(obj.arr);
	}
	@Override public boolean equals(Object obj){
		return obj instanceof RSLinePtrOptions
			&& eq((RSLinePtrOptions)obj);
	}
	public int size(){
		return arr.size();
	}
	public RSLinePtrOptions add(RSLinePtrOption elem){
		SchemaException.ensure(elem != null);
		return new RSLinePtrOptions(arr.add(elem));
	}
	public RSLinePtrOptions put(int i, RSLinePtrOption elem){
		SchemaException.ensure(elem != null );
		return new RSLinePtrOptions(arr.put(i, elem));
	}
	public RSLinePtrOptions insert(int pos, RSLinePtrOption elem){
		SchemaException.ensure(elem != null);
		return new RSLinePtrOptions(arr.insert(pos, elem));
	}
	public RSLinePtrOptions remove(int index){
		return new RSLinePtrOptions(arr.remove(index));
	}
	public RSLinePtrOptions move(int oldpos, int newpos){
		return new RSLinePtrOptions(arr.move(oldpos, newpos));
	}
	/**
	 * Appends obj's elements one at a time in order, so [a, b].concat([c]) gives [a, b, c]; an
	 * empty obj returns this same instance.
	 */
	public RSLinePtrOptions concat(RSLinePtrOptions obj){
		RSLinePtrOptions res = this;
		for(int i = 0; i < obj.size(); i++){
			res = res.add(obj.get(i));
		}
		return res;
	}
	public RSLinePtrOption get(int ix){
		return (RSLinePtrOption)arr.get(ix);
	}
	public int find(RSLinePtrOption elem){
		return arr.find(elem);
	}
	@Override public String toString(){
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		// The separator is written only between elements, so an empty list prints [] and a single
		// element prints [x].
		for(int i = 0; i < size(); i++){
			sb.append(get(i));
			if(i < size() - 1) sb.append(", ");
		}
		sb.append("]");
		return sb.toString();
	}
	
	@Override public int hashCode() {
		return arr.hashCode();
	}
}
