/*
 * Keeps an immutable ordered list of UFNameableElem values on top of an ObjectArray. Each change
 * (add, put, insert, remove, move, concat) returns a new list built from the array's result and
 * leaves this list unchanged. add, put and insert reject null elements. eq, equals and hashCode
 * come straight from the array.
 */
package lorvotec.ui.appLogic.ufscomp.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class UFNameableElems implements ImmObject {

	private UFNameableElems(ObjectArray arr) {
		this.arr = arr;
	}

	public UFNameableElems() {
		this(ObjectArray.ZERO);
	}

	/**
	 * A shared empty list. The public constructor builds an equal list on the same
	 * ObjectArray.ZERO.
	 */
	public static final UFNameableElems EMPTY = new UFNameableElems();

	private final ObjectArray arr;

	public boolean eq(UFNameableElems obj) {
		return arr.equals(obj.arr);
	}

	public boolean equals(Object obj) {
		return (obj instanceof UFNameableElems) && eq((UFNameableElems) obj);
	}

	public int size() {
		return arr.size();
	}

	public UFNameableElems add(UFNameableElem elem) {
		SchemaException.ensure(elem != null);
		return new UFNameableElems(arr.add(elem));
	}

	public UFNameableElems put(int i, UFNameableElem elem) {
		SchemaException.ensure(elem != null);
		return new UFNameableElems(arr.put(i, elem));
	}

	public UFNameableElems insert(int pos, UFNameableElem elem) {
		SchemaException.ensure(elem != null);
		return new UFNameableElems(arr.insert(pos, elem));
	}

	public UFNameableElems remove(int index) {
		return new UFNameableElems(arr.remove(index));
	}

	public UFNameableElems move(int oldpos, int newpos) {
		return new UFNameableElems(arr.move(oldpos, newpos));
	}

	/**
	 * Appends the other list's elements one at a time, in order, and each step makes a new list.
	 * Concatenating an empty list returns this same instance.
	 */
	public UFNameableElems concat(UFNameableElems obj) {
		UFNameableElems res = this;
		for (int i = 0; i < obj.size(); i++) {
			res = res.add(obj.get(i));
		}
		return res;
	}

	public UFNameableElem get(int ix) {
		return (UFNameableElem) arr.get(ix);
	}

	public int find(UFNameableElem elem) {
		return arr.find(elem);
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		for (int i = 0; i < size(); i++) {
			sb.append(get(i)); //toString
			if (i < size() - 1) {
				sb.append(", ");
			}
		}
		sb.append("]");
		return sb.toString();
	}

	@Override
	public int hashCode() {
		return arr.hashCode();
	}
}
