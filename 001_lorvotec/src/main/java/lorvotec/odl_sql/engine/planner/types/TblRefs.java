/*
 * Keeps an ordered list of non-null String references in a final ObjectArray field. Each change
 * goes through ObjectArray and comes back wrapped in a fresh TblRefs, while this object's field is
 * never reassigned. Lookups, equality and hashing all delegate to the same array.
 */
package lorvotec.odl_sql.engine.planner.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class TblRefs implements ImmObject {
	
	/**
	 * Empty list on ObjectArray.ZERO, reusable as the base for building lists with add.
	 */
	public static final TblRefs EMPTY = new TblRefs();
	
	//Fields
	private final ObjectArray arr;
	
	//Constructor
	private TblRefs(ObjectArray arr) {
		this.arr = arr;
	}
	
	public TblRefs() {
		this(ObjectArray.ZERO);
	}
	
	//Equality
	public boolean eq(TblRefs obj) {
		return arr.equals(obj.arr);
	}
	
	public boolean equals(Object obj) {
		return obj instanceof TblRefs && eq((TblRefs)obj);
	}
	
	//Size
	public int size() {
		return arr.size();
	}
	
	//Functional element access
	public TblRefs add(String elem) {
		// Null strings are refused here and in put and insert before the array is touched.
		SchemaException.ensure(elem != null);
		return new TblRefs(arr.add(elem));
	}
	
	public TblRefs put(int i, String elem) {
		SchemaException.ensure(elem != null);
		return new TblRefs(arr.put(i, elem));
	}
	
	public TblRefs insert(int pos, String elem) {
		SchemaException.ensure(elem != null);
		return new TblRefs(arr.insert(pos, elem));
	}
	
	public TblRefs remove(int index) {
		return new TblRefs(arr.remove(index));
	}
	
	public TblRefs move(int oldpos, int newpos) {
		return new TblRefs(arr.move(oldpos, newpos));
	}
	
	public TblRefs concat(TblRefs obj) {
		// Adds obj's strings after this list's, in order; e.g. [t1] concat [t2] yields [t1, t2],
		// and an empty obj returns this unchanged instance.
		TblRefs res = this;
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
		// Output looks like [t1, t2]; each element is appended through its toString, and an empty
		// list gives [].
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
