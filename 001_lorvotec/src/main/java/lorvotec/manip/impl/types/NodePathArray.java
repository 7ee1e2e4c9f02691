/*
 * Keeps an immutable sequence of int values by boxing each one into an Integer inside an
 * ObjectArray. Mutators return a fresh NodePathArray wrapping the array the ObjectArray call
 * produces, and the receiver keeps its own array. get unboxes on the way out, and find boxes the
 * probe so lookup compares against the stored Integer objects.
 */
package lorvotec.manip.impl.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class NodePathArray implements ImmObject {
	public static final NodePathArray EMPTY = new NodePathArray();
	private final ObjectArray arr;
	private NodePathArray(ObjectArray arr) {
		this.arr = arr;
	}
	public NodePathArray() {
		this(ObjectArray.ZERO);
	}
	public boolean eq(NodePathArray obj) {
		return arr.equals(obj.arr);
	}
	public boolean equals(Object obj) {
		return (obj instanceof NodePathArray) && eq((NodePathArray)obj);
	}
	public int size() {
		return arr.size();
	}
	public NodePathArray add(int elem) {
		SchemaException.ensure(true);
		return new NodePathArray(arr.add(new Integer(elem)));
	}
	public NodePathArray put(int i, int elem) {
		SchemaException.ensure(true);
		return new NodePathArray(arr.put(i,new Integer(elem)));
	}
	public NodePathArray insert(int pos, int elem) {
		SchemaException.ensure(true);
		return new NodePathArray(arr.insert(pos,new Integer(elem)));
	}
	public NodePathArray remove(int index) {
		return new NodePathArray(arr.remove(index));
	}
	public NodePathArray move(int oldpos, int newpos) {
		return new NodePathArray(arr.move(oldpos,newpos));
	}
	public NodePathArray concat(NodePathArray obj) {
		NodePathArray res = this;
		for (int i = 0; i < obj.size(); i++) res = res.add(obj.get(i));
		return res;
	}
	/**
	 * The cast assumes every slot holds an Integer, which holds as long as elements enter only
	 * through the int-taking methods here.
	 */
	public int get(int ix) {
		Integer elem = (Integer) arr.get(ix);
		return elem.intValue();
	}
	public int find(int elem) {
		return arr.find(new Integer(elem));
	}
	/**
	 * Prints as a bracketed comma list: values 3 and 7 give "[3, 7]", and an empty array gives
	 * "[]".
	 */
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
