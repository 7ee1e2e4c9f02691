/*
 * Stores an ordered list of StackElem entries on ObjectArray. add, put and insert reject null, and
 * every changing method returns a new Stack instead of altering this one's final field. Equality,
 * hashing and find go straight to ObjectArray.
 */
package lorvotec.ui.appLogic.ctrls.exprcreator.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class Stack implements ImmObject {
	private final ObjectArray arr;

	/**
	 * A shared instance to start from, built on ObjectArray.ZERO like the public constructor.
	 */
	public static final Stack EMPTY = new Stack();

	private Stack(ObjectArray arr) {
		this.arr = arr;
	}

	public Stack() {
		this(ObjectArray.ZERO);
	}

	public boolean eq(Stack obj) {
		return this.arr.equals(obj.arr);
	}

	public boolean equals(Object obj) {
		return obj instanceof Stack && eq((Stack) obj);
	}

	public int size() {
		return this.arr.size();
	}

	public Stack add(StackElem elem) {
		SchemaException.ensure(elem != null);
		return new Stack(this.arr.add(elem));
	}

	public Stack put(int i, StackElem elem) {
		SchemaException.ensure(elem != null);
		return new Stack(this.arr.put(i, elem));
	}

	public Stack insert(int pos, StackElem elem) {
		SchemaException.ensure(elem != null);
		return new Stack(this.arr.insert(pos, elem));
	}

	public Stack remove(int index) {
		return new Stack(this.arr.remove(index));
	}

	public Stack move(int oldpos, int newpos) {
		return new Stack(this.arr.move(oldpos, newpos));
	}

	public Stack concat(Stack obj) {
		Stack res = this;
		// Adds obj's entries to this one at a time through add; when obj is empty, this same Stack
		// comes back.
		for (int i = 0; i < obj.size(); ++i)
			res = res.add(obj.get(i));
		return res;
	}

	public StackElem get(int ix) {
		return (StackElem) this.arr.get(ix);
	}

	public int find(StackElem elem) {
		return this.arr.find(elem);
	}

	public String toString() {
		final StringBuffer sb = new StringBuffer();
		sb.append("[");
		for (int i = 0; i < size(); ++i) {
			// Each entry prints through StackElem.toString, giving a list such as [{ident=...,
			// group=false, items=...}].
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
