/*
 * Ordered list of UFTUserDefRel records held in an ObjectArray. The private constructor is reached
 * only through EMPTY, the public no-argument constructor that starts from ObjectArray.ZERO, and
 * the edit methods, each of which returns a new wrapper rather than reassigning arr. Equality and
 * hashing both forward to the array.
 */
package lorvotec.ui.appLogic.ufscomp.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class UFTUserDefRelArray implements ImmObject {
	public static final UFTUserDefRelArray EMPTY = new UFTUserDefRelArray();
	private final ObjectArray arr;
	private UFTUserDefRelArray(ObjectArray arr) { this.arr = arr; }
	
	public UFTUserDefRelArray() { this(ObjectArray.ZERO); }
	
	public boolean eq(UFTUserDefRelArray obj) {
		return arr.equals(obj.arr);
	}
	public boolean equals(Object obj) { return obj instanceof UFTUserDefRelArray && eq((UFTUserDefRelArray) obj); }
	
	public int size() { return arr.size(); }
	/**
	 * Rejects null, as put and insert do, so every element entering through these methods is a
	 * non-null UFTUserDefRel and the cast in get holds for it.
	 */
	public UFTUserDefRelArray add(UFTUserDefRel elem) { 
		SchemaException.ensure(elem != null);
		return new UFTUserDefRelArray(arr.add(elem));
	}
	public UFTUserDefRelArray put(int i, UFTUserDefRel elem) { 
		SchemaException.ensure(elem != null);
		return new UFTUserDefRelArray(arr.put(i, elem));
	}
	public UFTUserDefRelArray insert(int pos, UFTUserDefRel elem) { 
		SchemaException.ensure(elem != null);
		return new UFTUserDefRelArray(arr.insert(pos, elem));
	}
	public UFTUserDefRelArray remove(int index) {
		return new UFTUserDefRelArray(arr.remove(index));
	}
	public UFTUserDefRelArray move(int oldpos, int newpos) {
		return new UFTUserDefRelArray(arr.move(oldpos, newpos));
	}
	/**
	 * Calls add for each element of obj in order, building a new wrapper at each step; if obj is
	 * empty, it returns this itself.
	 */
	public UFTUserDefRelArray concat(UFTUserDefRelArray obj) {
		UFTUserDefRelArray res = this;
		for (int i = 0; i < obj.size(); i++) res = res.add(obj.get(i));
		return res;
	}
	public UFTUserDefRel get(int ix) { 
		return (UFTUserDefRel) arr.get(ix);
	}
	public int find(UFTUserDefRel elem) {
		return arr.find(elem);
	}
	
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		for (int i = 0; i < size(); i++) {
			sb.append(get(i));
			if (i < size() - 1) sb.append(", ");
		}
		sb.append("]");
		return sb.toString();
	}

	public int hashCode() {
		return arr.hashCode();
	}
}
