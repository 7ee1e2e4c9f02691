/*
 * Immutable list of Parameter values built on an ObjectArray. Each changing method wraps whatever
 * array the matching ObjectArray call returns in a new ParameterArray and leaves this one as it
 * was. add, put and insert reject null elements. Equality, hashing and find are passed on to the
 * wrapped array.
 */
package lorvotec.ui.appLogic.dialogs;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class ParameterArray implements ImmObject{
	final private ObjectArray arr;
	public static final ParameterArray EMPTY = new ParameterArray();
	private ParameterArray(ObjectArray arr){
		this.arr = arr;
	}
	public ParameterArray(){ this(ObjectArray.ZERO); }

	public boolean eq(ParameterArray obj){ return arr.equals(obj.arr); }
	public boolean equals(Object obj){ return obj instanceof ParameterArray && eq((ParameterArray)obj); }

	public int size(){ return arr.size(); }
	public ParameterArray add(Parameter elem){
		SchemaException.ensure(elem != null);
		return new ParameterArray(arr.add(elem));
	}
	public ParameterArray put(int i, Parameter elem){
		SchemaException.ensure(elem != null);
		return new ParameterArray(arr.put(i, elem));
	}
	public ParameterArray insert(int pos, Parameter elem){
		SchemaException.ensure(elem != null);
		return new ParameterArray(arr.insert(pos, elem));
	}
	public ParameterArray remove(int index){
		return new ParameterArray(arr.remove(index));
	}
	public ParameterArray move(int oldpos, int newpos){
		return new ParameterArray(arr.move(oldpos, newpos));
	}
	public ParameterArray concat(ParameterArray obj){
		// Appends the other array's elements one at a time, in order, making a new wrapper for
		// each one. An empty argument returns this same instance.
		ParameterArray res = this;
		for(int i = 0; i < obj.size(); ++i)
			res = res.add(obj.get(i));
		return res;
	}
	public Parameter get(int ix){
		return (Parameter) arr.get(ix);
	}
	public int find(Parameter elem){ return arr.find(elem); }

	public String toString(){
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		for(int i = 0; i < size(); ++i){
			sb.append(get(i));
			// The separator goes only between elements, so two parameters print as [{name=a,
			// value=b}, {name=c, value=d}].
			if(i < size() - 1) sb.append(", ");
		}
		sb.append("]");
		return sb.toString();
	}
	public int hashCode(){ return arr.hashCode(); }
}
