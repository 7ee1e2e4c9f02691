/*
 * Keeps an ordered list of TblColAlias values in a final ObjectArray field. Each modifying method
 * checks its argument, calls the matching ObjectArray operation and wraps the returned array in a
 * new TblColAliases. It never reassigns this instance's field, so callers must keep the returned
 * object. Equality and hash code come from the underlying array.
 */
package lorvotec.odl_sql.engine.planner.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class TblColAliases implements ImmObject {
	
	/**
	 * Shared starting point built on ObjectArray.ZERO; adding to it returns a new instance rather
	 * than altering it.
	 */
	public static final TblColAliases EMPTY = new TblColAliases();
	
	//Fields
	private final ObjectArray arr;
	
	//Constructor
	private TblColAliases(ObjectArray arr) {
		this.arr = arr;
	}
	
	public TblColAliases() {
		this(ObjectArray.ZERO);
	}
	
	//Equality
	public boolean eq(TblColAliases obj) {
		return arr.equals(obj.arr);
	}
	
	public boolean equals(Object obj) {
		return obj instanceof TblColAliases && eq((TblColAliases)obj);
	}
	
	//Size
	public int size() {
		return arr.size();
	}
	
	//Functional element access
	public TblColAliases add(TblColAlias elem) {
		// Null is rejected here and in put and insert, so no null element is stored through these
		// methods.
		SchemaException.ensure(elem != null);
		return new TblColAliases(arr.add(elem));
	}
	
	public TblColAliases put(int i, TblColAlias elem) {
		SchemaException.ensure(elem != null);
		return new TblColAliases(arr.put(i, elem));
	}
	
	public TblColAliases insert(int pos, TblColAlias elem) {
		SchemaException.ensure(elem != null);
		return new TblColAliases(arr.insert(pos, elem));
	}
	
	public TblColAliases remove(int index) {
		return new TblColAliases(arr.remove(index));
	}
	
	public TblColAliases move(int oldpos, int newpos) {
		return new TblColAliases(arr.move(oldpos, newpos));
	}
	
	public TblColAliases concat(TblColAliases obj) {
		// Appends obj's elements one at a time in order, e.g. [a] concat [b, c] gives [a, b, c];
		// an empty obj skips the loop and returns this same instance.
		TblColAliases res = this;
		for (int i = 0; i < obj.size(); i++) {
			res = res.add(obj.get(i));
		}
		return res;
	}
	
	//Non Functional element access
	public TblColAlias get(int ix) {
		return (TblColAlias)arr.get(ix);
	}
	
	public int find(TblColAlias elem) {
		return arr.find(elem);
	}

	//ToString
	public String toString() {
		// Joins elements with a comma and space, e.g. [x, y]; an empty list prints [].
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		for(int i=0; i<size(); i++) {
			sb.append(get(i));
			if (i<size()-1) {
				sb.append(", ");
			}
		}
		sb.append("]");
		return sb.toString();
	}
	
	//HashCode
	public int hashCode() {
		return arr.hashCode();
	}

}
