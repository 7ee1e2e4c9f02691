/*
 * Keeps an ordered collection of non-null ColumnsRow values in an ObjectArray. add, put, insert,
 * remove and move each return a new ColumnsRowset around the array the matching ObjectArray call
 * returns, so this instance's final arr field never changes. eq, equals and hashCode all defer to
 * that array.
 */
package lorvotec.odl_sql.metadata.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class ColumnsRowset implements ImmObject {
	private final ObjectArray arr;
	
	public final static ColumnsRowset EMPTY = new ColumnsRowset();
	
	private ColumnsRowset(ObjectArray arr) {
		this.arr = arr;
	}
	public ColumnsRowset() {
		this(ObjectArray.ZERO);
	}
	
	/**
	 * Needs a non-null argument, since it reads obj.arr directly.
	 */
	public boolean eq(ColumnsRowset obj) {
		return arr.equals(obj.arr);
	}
	public boolean equals(Object obj) {
		return obj instanceof ColumnsRowset && eq((ColumnsRowset) obj);
	}
	
	public int size() {
		return arr.size();
	}
	public ColumnsRowset add(ColumnsRow elem) {
		SchemaException.ensure(elem != null);
		return new ColumnsRowset(arr.add(elem));
	}
	public ColumnsRowset put(int i, ColumnsRow elem) {
		SchemaException.ensure(elem != null);
		return new ColumnsRowset(arr.put(i, elem));
	}
	public ColumnsRowset insert(int pos, ColumnsRow elem) {
		SchemaException.ensure(elem != null);
		return new ColumnsRowset(arr.insert(pos, elem));
	}
	public ColumnsRowset remove(int index) {
		return new ColumnsRowset(arr.remove(index));
	}
	public ColumnsRowset move(int oldpos, int newpos) {
		return new ColumnsRowset(arr.move(oldpos, newpos));
	}
	
	/**
	 * Builds the result with one add per row of obj, so rows are appended in obj's order; an empty
	 * obj gives back this same instance.
	 */
	public ColumnsRowset concat(ColumnsRowset obj) {
		ColumnsRowset res = this;
		for(int i = 0; i < obj.size(); ++i) {
			res = res.add(obj.get(i));
		}
		return res;
	}

	public ColumnsRow get(int ix) {
		return (ColumnsRow)arr.get(ix);
	}
	
	public int find(ColumnsRow elem) {
		return arr.find(elem);
	}
	
	/**
	 * Renders as [row1, row2] using each row's toString, with no separator after the last row and
	 * [] for an empty set.
	 */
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
