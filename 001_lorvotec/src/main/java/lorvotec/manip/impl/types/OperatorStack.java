/*
 * Immutable sequence of ExprOperator values wrapping an ObjectArray. add appends at the end, and
 * each edit returns a new OperatorStack built around the array the ObjectArray call yields. Access
 * is by index through get, remove and the other edits, and equality and hashing come from the
 * wrapped array.
 */
package lorvotec.manip.impl.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class OperatorStack implements ImmObject {
	public static final OperatorStack EMPTY = new OperatorStack();
	private final ObjectArray arr;
	private OperatorStack(ObjectArray arr) {
		this.arr = arr;
	}
	public OperatorStack() {
		this(ObjectArray.ZERO);
	}
	public boolean eq(OperatorStack obj) {
		return arr.equals(obj.arr);
	}
	public boolean equals(Object obj) {
		return (obj instanceof OperatorStack) && eq((OperatorStack)obj);
	}
	public int size() {
		return arr.size();
	}
	/**
	 * Checks elem against null through SchemaException.ensure before appending at the end; put and
	 * insert repeat that check.
	 */
	public OperatorStack add(ExprOperator elem) {
		SchemaException.ensure(elem != null);
		return new OperatorStack(arr.add(elem));
	}
	public OperatorStack put(int i, ExprOperator elem) {
		SchemaException.ensure(elem != null);
		return new OperatorStack(arr.put(i,elem));
	}
	public OperatorStack insert(int pos, ExprOperator elem) {
		SchemaException.ensure(elem != null);
		return new OperatorStack(arr.insert(pos,elem));
	}
	public OperatorStack remove(int index) {
		return new OperatorStack(arr.remove(index));
	}
	public OperatorStack move(int oldpos, int newpos) {
		return new OperatorStack(arr.move(oldpos,newpos));
	}
	/**
	 * Appends obj's operators after this one's, in order, with one add per element.
	 */
	public OperatorStack concat(OperatorStack obj) {
		OperatorStack res = this;
		for (int i = 0; i < obj.size(); i++) res = res.add(obj.get(i));
		return res;
	}
	public ExprOperator get(int ix) {
		return (ExprOperator) arr.get(ix);
	}
	public int find(ExprOperator elem) {
		return arr.find(elem);
	}
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		for (int i = 0; i < size(); i++) {
			sb.append(get(i));
			if (i < size()-1) sb.append(", ");
		}
		sb.append("]");
		return sb.toString();
	}	
	public int hashCode() {
		return this.arr.hashCode();
	}
}
