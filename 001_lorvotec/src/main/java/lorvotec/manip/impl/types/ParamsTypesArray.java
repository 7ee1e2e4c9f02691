/*
 * Immutable, typed list of DataTypeOption values backed by an ObjectArray. Each changing method
 * first rejects a null element where one is passed. It then wraps whatever the ObjectArray
 * operation returns in a new instance and leaves this one's reference unchanged. EMPTY and the
 * public constructor both start from ObjectArray.ZERO.
 */
package lorvotec.manip.impl.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class ParamsTypesArray implements ImmObject {
    public static final ParamsTypesArray EMPTY = new ParamsTypesArray();

	private final ObjectArray arr;

	private ParamsTypesArray(ObjectArray arr) {
		this.arr = arr;
	}

	public ParamsTypesArray() {
		this(ObjectArray.ZERO);
	}

	public boolean eq(ParamsTypesArray obj) { return this.arr.equals(obj.arr); }
	public boolean equals(Object obj) { return (obj instanceof ParamsTypesArray) && this.eq((ParamsTypesArray) obj); }

	public int size() {
		return arr.size();
	}

	public ParamsTypesArray add(DataTypeOption elem) {
		SchemaException.ensure(elem!=null);
		return new ParamsTypesArray(arr.add(elem));
	}
		
	
	public ParamsTypesArray put(int i, DataTypeOption elem) {
		SchemaException.ensure(elem!=null);
		return new ParamsTypesArray(arr.put(i, elem));
	}
		
	public ParamsTypesArray insert(int pos, DataTypeOption elem) {
		SchemaException.ensure(elem!=null);
		return new ParamsTypesArray(arr.insert(pos, elem));
	}

	public ParamsTypesArray remove(int index) {
		return new ParamsTypesArray(arr.remove(index));
	}

	public ParamsTypesArray move(int oldpos, int newpos) {
		return new ParamsTypesArray(arr.move(oldpos, newpos));
	}
		
	/**
	 * Appends the argument's elements one by one through add, so each one passes the null check;
	 * with an empty argument the loop never runs and this same instance is returned.
	 */
	public ParamsTypesArray concat(ParamsTypesArray obj) {
		ParamsTypesArray res = this;
		for (int i=0; i < obj.size(); i++) 
			res = res.add(obj.get(i));
		return res;
	}

	public DataTypeOption get(int ix) {
	    // Casts back to DataTypeOption; elements enter only through the typed add, put and insert
	    // methods.
	    return (DataTypeOption)arr.get(ix);
	}
	public int find(DataTypeOption elem) {
		return arr.find(elem);
	}
	
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		for (int i=0; i < size(); i++) {
			sb.append(get(i));
			if (i < size()-1) sb.append(", ");
		}
		sb.append("]");
		return sb.toString();		
	}

	public int hashCode() { return arr.hashCode(); }
}
