/*
 * Immutable ordered sequence of CEnvStackElem values over an ObjectArray, built the same way as
 * the other list types. Each change returns a new CEnvStack around the array that the ObjectArray
 * operation produced, and equality and hash come from that array. Elements are reached by index
 * only.
 */
package lorvotec.odl_sql.engine.planner.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class CEnvStack implements ImmObject {
	public final static CEnvStack EMPTY =  new CEnvStack();
	private final ObjectArray arr;
	
	private CEnvStack(final ObjectArray arr) {
		this.arr = arr;
	}
	public CEnvStack() {
		this(ObjectArray.ZERO);
	}
	
	/**
	 * The argument must be non-null, as obj.arr is read without a check.
	 */
	public boolean eq(final CEnvStack obj) {
		return this.arr.equals(obj.arr);
	}
	
	public boolean equals(Object obj) {
		return (obj instanceof CEnvStack) && eq((CEnvStack) obj);
	}
	
	public int size() {
		return this.arr.size();
	}
	
	/**
	 * Appends at the end after rejecting null; put and insert apply the same check, while remove
	 * and move take only positions.
	 */
	public CEnvStack add(final CEnvStackElem elem) {
		SchemaException.ensure(elem != null);
		return new CEnvStack(this.arr.add(elem));
	}
	
	public CEnvStack put(final int i, final CEnvStackElem elem) {
		SchemaException.ensure(elem != null);
		return new CEnvStack(this.arr.put(i, elem));
	}
	
	public CEnvStack insert(final int pos, final CEnvStackElem elem) {
		SchemaException.ensure(elem != null);
		return new CEnvStack(this.arr.insert(pos, elem));
	}
	
	public CEnvStack remove(final int index) {
		return new CEnvStack(this.arr.remove(index));
	}
	
	public CEnvStack move(final int oldpos, final int newpos) {
		return new CEnvStack(this.arr.move(oldpos, newpos));
	}
	
	/**
	 * Appends obj's elements after this one's in index order, so [a] concat [b, c] gives [a, b,
	 * c]; an empty obj returns this very instance.
	 */
	public CEnvStack concat(final CEnvStack obj) {
		CEnvStack res = this;
		for (int i = 0; i < obj.size(); i++)
			res = res.add(obj.get(i));
		return res;
	}
	
	public CEnvStackElem get(final int ix) {
		return (CEnvStackElem)arr.get(ix);
	}
	
	public int find(final CEnvStackElem elem) {
		return this.arr.find(elem);
	}
	
	public String toString() {
		final StringBuffer sb = new StringBuffer();
		sb.append("[");
		for (int i = 0; i < size(); i++) {
			sb.append(get(i));
			if (i < size() - 1)
				sb.append(", ");
		}
		sb.append("]");
		return sb.toString();
	}
	
	public int hashCode() {
		return this.arr.hashCode();
	}
}
