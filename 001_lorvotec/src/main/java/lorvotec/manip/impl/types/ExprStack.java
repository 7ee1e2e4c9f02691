/*
 * Holds an immutable sequence of ValueExprWithPos values backed by an ObjectArray. Each change
 * (add, put, insert, remove, move) wraps the ObjectArray that the matching array call returns in a
 * new ExprStack.
 */
package lorvotec.manip.impl.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class ExprStack implements ImmObject {
	// type dependencies: 	ValueExprWithPos

	public final static ExprStack EMPTY = new ExprStack();

	// Immutable backing array; every modification returns a new ExprStack.
	private final ObjectArray arr;
	private ExprStack(ObjectArray arr) {
		this.arr = arr;
	}
	public ExprStack() {
		this(ObjectArray.ZERO);
	}


	public boolean eq(ExprStack obj) {
		return arr.equals(obj.arr);
	}

	public boolean equals(Object obj) {
		return obj instanceof ExprStack && eq((ExprStack)obj);
	}


	public int size() {
		return arr.size();
	}

	public ExprStack add(ValueExprWithPos elem) {
		// Null elements are refused here and in put and insert. Remove and move take no element,
		// so they need no check.
		SchemaException.ensure(elem != null);
		return new ExprStack(arr.add(elem));
	}

	public ExprStack put(int i, ValueExprWithPos elem) {
		SchemaException.ensure(elem != null);
		return new ExprStack(arr.put(i, elem));
	}

	public ExprStack insert(int pos, ValueExprWithPos elem) {
		SchemaException.ensure(elem != null);
		return new ExprStack(arr.insert(pos, elem));
	}

	public ExprStack remove(int index) {
		return new ExprStack(arr.remove(index));
	}

	public ExprStack move(int oldpos, int newpos) {
		return new ExprStack(arr.move(oldpos, newpos));
	}


	public ExprStack concat(ExprStack obj) {
		// Appends obj's elements in order with one add per element, so each step allocates a new
		// stack. If obj is empty, this is returned unchanged.
		ExprStack res = this;
		for (int i = 0; i < obj.size(); i++) res = res.add(obj.get(i));
		return res;
	}


	public ValueExprWithPos get(int ix) {
		return (ValueExprWithPos)(arr.get(ix));
	}

	public int find(ValueExprWithPos elem) {
		return arr.find(elem);
	}

	// Generic string: arrays
	public String toString() {
		// Builds "[a, b]" from each element's toString, with ", " only between elements. An empty
		// stack prints "[]".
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
