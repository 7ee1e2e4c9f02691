/*
 * Holds an ordered list of non-null strings on top of an ObjectArray. Every change returns a new
 * ColumnNameList wrapping the array that the matching ObjectArray call gives back, and the final
 * arr field is never reassigned. Equality and hashing both go straight to that array.
 */
package lorvotec.odl_sql.metadata.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class ColumnNameList implements ImmObject {
	private final ObjectArray arr;
	
	public final static ColumnNameList EMPTY = new ColumnNameList();
	
	private ColumnNameList(ObjectArray arr) {
		this.arr = arr;
	}
	public ColumnNameList() {
		this(ObjectArray.ZERO);
	}
	
	/**
	 * Dereferences obj, so a null argument throws NullPointerException; equals reaches this only
	 * after instanceof has ruled null out.
	 */
	public boolean eq(ColumnNameList obj) {
		return arr.equals(obj.arr);
	}
	public boolean equals(Object obj) {
		return obj instanceof ColumnNameList && eq((ColumnNameList) obj);
	}
	
	public int size() {
		return arr.size();
	}
	public ColumnNameList add(String elem) {
		SchemaException.ensure(elem != null);
		return new ColumnNameList(arr.add(elem));
	}
	public ColumnNameList put(int i, String elem) {
		SchemaException.ensure(elem != null);
		return new ColumnNameList(arr.put(i, elem));
	}
	public ColumnNameList insert(int pos, String elem) {
		SchemaException.ensure(elem != null);
		return new ColumnNameList(arr.insert(pos, elem));
	}
	public ColumnNameList remove(int index) {
		return new ColumnNameList(arr.remove(index));
	}
	public ColumnNameList move(int oldpos, int newpos) {
		return new ColumnNameList(arr.move(oldpos, newpos));
	}
	
	/**
	 * Appends obj's elements one by one through add, making a new list per element; [a] concat [b,
	 * c] gives [a, b, c], and an empty obj returns this same instance.
	 */
	public ColumnNameList concat(ColumnNameList obj) {
		ColumnNameList res = this;
		for(int i = 0; i < obj.size(); ++i) {
			res = res.add(obj.get(i));
		}
		return res;
	}

	public String get(int ix) {
		return (String)arr.get(ix);
	}
	
	public int find(String elem) {
		return arr.find(elem);
	}
	
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		for(int i = 0; i < size(); ++i) {
			sb.append(get(i));
			if(i < size() - 1) sb.append(", ");
		}
		sb.append("]");
		return sb.toString();
	}

	public int hashCode() {
		return arr.hashCode();
	}
}
