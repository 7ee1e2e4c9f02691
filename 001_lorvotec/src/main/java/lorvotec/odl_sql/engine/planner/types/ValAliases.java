package lorvotec.odl_sql.engine.planner.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

/**
 * Ordered list of ValAlias values. The array field is never reassigned, so each edit returns a new
 * ValAliases.
 */
public class ValAliases implements ImmObject {
	
	public static final ValAliases EMPTY = new ValAliases();
	
	//Fields
	private final ObjectArray arr;
	
	//Constructor
	private ValAliases(ObjectArray arr) {
		this.arr = arr;
	}
	
	public ValAliases() {
		this(ObjectArray.ZERO);
	}
	
	//Equality
	public boolean eq(ValAliases obj) {
		return arr.equals(obj.arr);
	}
	
	public boolean equals(Object obj) {
		return obj instanceof ValAliases && eq((ValAliases)obj);
	}
	
	//Size
	public int size() {
		return arr.size();
	}
	
	//Functional element access
	public ValAliases add(ValAlias elem) {
		// Null is refused here and in put and insert, so get's cast to ValAlias holds for every
		// element entered this way.
		SchemaException.ensure(elem != null);
		return new ValAliases(arr.add(elem));
	}
	
	public ValAliases put(int i, ValAlias elem) {
		SchemaException.ensure(elem != null);
		return new ValAliases(arr.put(i, elem));
	}
	
	public ValAliases insert(int pos, ValAlias elem) {
		SchemaException.ensure(elem != null);
		return new ValAliases(arr.insert(pos, elem));
	}
	
	public ValAliases remove(int index) {
		return new ValAliases(arr.remove(index));
	}
	
	public ValAliases move(int oldpos, int newpos) {
		return new ValAliases(arr.move(oldpos, newpos));
	}
	
	/**
	 * Appends obj's elements in order via add, creating one instance per element. An empty obj
	 * returns this unchanged.
	 */
	public ValAliases concat(ValAliases obj) {
		ValAliases res = this;
		for (int i = 0; i < obj.size(); i++) {
			res = res.add(obj.get(i));
		}
		return res;
	}
	
	//Non Functional element access
	public ValAlias get(int ix) {
		return (ValAlias)arr.get(ix);
	}
	
	public int find(ValAlias elem) {
		return arr.find(elem);
	}

	//ToString
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		// Each element prints through ValAlias.toString, for example [{valref=x, colAlias=y}].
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
