/*
 * Keeps an ordered list of FunctionType entries, each a type name with its specs, on top of
 * ObjectArray. Each changing method returns a new FunctionTypes around the array the ObjectArray
 * call returns. The shared EMPTY instance and the public no-argument constructor both start from
 * ObjectArray.ZERO.
 */
package lorvotec.ui.appLogic.ctrls.exprcreator.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class FunctionTypes implements ImmObject {
	private final ObjectArray arr;

	public static final FunctionTypes EMPTY = new FunctionTypes();

	private FunctionTypes(ObjectArray arr) {
		this.arr = arr;
	}

	public FunctionTypes() {
		this(ObjectArray.ZERO);
	}

	public boolean eq(FunctionTypes obj) {
		return this.arr.equals(obj.arr);
	}

	public boolean equals(Object obj) {
		return obj instanceof FunctionTypes && eq((FunctionTypes) obj);
	}

	public int size() {
		return this.arr.size();
	}

	public FunctionTypes add(FunctionType elem) {
		// put and insert check for null the same way; remove and move pass their indexes to
		// ObjectArray with no check here.
		SchemaException.ensure(elem != null);
		return new FunctionTypes(this.arr.add(elem));
	}

	public FunctionTypes put(int i, FunctionType elem) {
		SchemaException.ensure(elem != null);
		return new FunctionTypes(this.arr.put(i, elem));
	}

	public FunctionTypes insert(int pos, FunctionType elem) {
		SchemaException.ensure(elem != null);
		return new FunctionTypes(this.arr.insert(pos, elem));
	}

	public FunctionTypes remove(int index) {
		return new FunctionTypes(this.arr.remove(index));
	}

	public FunctionTypes move(int oldpos, int newpos) {
		return new FunctionTypes(this.arr.move(oldpos, newpos));
	}

	public FunctionTypes concat(FunctionTypes obj) {
		// Starts from this and adds each of obj's entries in turn, so a.concat(b) holds a's
		// entries and then b's; an empty obj returns this same instance.
		FunctionTypes res = this;
		for (int i = 0; i < obj.size(); ++i)
			res = res.add(obj.get(i));
		return res;
	}

	public FunctionType get(int ix) {
		return (FunctionType) this.arr.get(ix);
	}

	public int find(FunctionType elem) {
		return this.arr.find(elem);
	}

	public String toString() {
		final StringBuffer sb = new StringBuffer();
		sb.append("[");
		for (int i = 0; i < size(); ++i) {
			sb.append(get(i));
			if (i < size() - 1)
				sb.append(", ");
		}
		return sb.append("]").toString();
	}

	public int hashCode() {
		// eq and hashCode both go to the same ObjectArray, so the list's hash follows whatever
		// that array reports.
		return arr.hashCode();
	}
}
