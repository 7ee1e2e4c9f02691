/*
 * Keeps an ordered list of non-null String values in a final ObjectArray. The add, put, insert,
 * remove and move methods delegate to the array and return a new ValRefs around its result, while
 * this object keeps its own field. Size, lookup, equality and hashing read the same array.
 */
package lorvotec.odl_sql.engine.planner.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class ValRefs implements ImmObject {
	
	/**
	 * Empty instance on ObjectArray.ZERO, used as a base for building lists.
	 */
	public static final ValRefs EMPTY = new ValRefs();
	
	//Fields
	private final ObjectArray arr;
	
	//Constructor
	private ValRefs(ObjectArray arr) {
		this.arr = arr;
	}
	
	public ValRefs() {
		this(ObjectArray.ZERO);
	}
	
	//Equality
	public boolean eq(ValRefs obj) {
		return arr.equals(obj.arr);
	}
	
	public boolean equals(Object obj) {
		return obj instanceof ValRefs && eq((ValRefs)obj);
	}
	
	//Size
	public int size() {
		return arr.size();
	}
	
	//Functional element access
	public ValRefs add(String elem) {
		// A null element is refused before it reaches the array; put and insert apply the same
		// check.
		SchemaException.ensure(elem != null);
		return new ValRefs(arr.add(elem));
	}
	
	public ValRefs put(int i, String elem) {
		SchemaException.ensure(elem != null);
		return new ValRefs(arr.put(i, elem));
	}
	
	public ValRefs insert(int pos, String elem) {
		SchemaException.ensure(elem != null);
		return new ValRefs(arr.insert(pos, elem));
	}
	
	public ValRefs remove(int index) {
		return new ValRefs(arr.remove(index));
	}
	
	public ValRefs move(int oldpos, int newpos) {
		return new ValRefs(arr.move(oldpos, newpos));
	}
	
	public ValRefs concat(ValRefs obj) {
		// Adds obj's elements after this list's, one add per element, e.g. [v1] concat [v2, v3]
		// gives [v1, v2, v3]; an empty obj returns this same instance.
		ValRefs res = this;
		for (int i = 0; i < obj.size(); i++) {
			res = res.add(obj.get(i));
		}
		return res;
	}
	
	//Non Functional element access
	public String get(int ix) {
		return (String)arr.get(ix);
	}
	
	public int find(String elem) {
		return arr.find(elem);
	}

	//ToString
	public String toString() {
		// Renders e.g. [v1, v2], with no separator after the last element; an empty list gives [].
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
