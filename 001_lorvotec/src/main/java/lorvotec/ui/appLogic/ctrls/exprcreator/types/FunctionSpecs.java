/*
 * Keeps an ordered list of FunctionSpec values on top of ObjectArray. Each changing method (add,
 * put, insert, remove, move) returns a new FunctionSpecs wrapping the array that the ObjectArray
 * call gives back, and this instance's final field is left as it was. Equality, hashing and find
 * are handed to ObjectArray.
 */
package lorvotec.ui.appLogic.ctrls.exprcreator.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class FunctionSpecs implements ImmObject {
	private final ObjectArray arr;

	public static final FunctionSpecs EMPTY = new FunctionSpecs();

	private FunctionSpecs(ObjectArray arr) {
		this.arr = arr;
	}

	public FunctionSpecs() {
		this(ObjectArray.ZERO);
	}

	public boolean eq(FunctionSpecs obj) {
		return this.arr.equals(obj.arr);
	}

	public boolean equals(Object obj) {
		return obj instanceof FunctionSpecs && eq((FunctionSpecs) obj);
	}

	public int size() {
		return this.arr.size();
	}

	public FunctionSpecs add(FunctionSpec elem) {
		// Null elements are rejected here and in put and insert before they reach the array.
		SchemaException.ensure(elem != null);
		return new FunctionSpecs(this.arr.add(elem));
	}

	public FunctionSpecs put(int i, FunctionSpec elem) {
		SchemaException.ensure(elem != null);
		return new FunctionSpecs(this.arr.put(i, elem));
	}

	public FunctionSpecs insert(int pos, FunctionSpec elem) {
		SchemaException.ensure(elem != null);
		return new FunctionSpecs(this.arr.insert(pos, elem));
	}

	public FunctionSpecs remove(int index) {
		return new FunctionSpecs(this.arr.remove(index));
	}

	public FunctionSpecs move(int oldpos, int newpos) {
		return new FunctionSpecs(this.arr.move(oldpos, newpos));
	}

	public FunctionSpecs concat(FunctionSpecs obj) {
		// Adds obj's elements one by one through add, keeping their order and the null check; when
		// obj is empty, the result is this very instance.
		FunctionSpecs res = this;
		for (int i = 0; i < obj.size(); ++i)
			res = res.add(obj.get(i));
		return res;
	}

	public FunctionSpec get(int ix) {
		return (FunctionSpec) this.arr.get(ix);
	}

	public int find(FunctionSpec elem) {
		return this.arr.find(elem);
	}

	public String toString() {
		final StringBuffer sb = new StringBuffer();
		sb.append("[");
		// Writes ", " only between elements, so two specs print as [a, b] and an empty list prints
		// as [].
		for (int i = 0; i < size(); ++i) {
			sb.append(get(i));
			if (i < size() - 1)
				sb.append(", ");
		}
		return sb.append("]").toString();
	}

	public int hashCode() {
		return arr.hashCode();
	}
}
