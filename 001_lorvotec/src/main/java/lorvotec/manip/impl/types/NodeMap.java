/*
 * Holds an ordered, immutable sequence of NodeInfo values backed by an ObjectArray. Every change
 * (add, put, insert, remove, move, concat) builds a new NodeMap around the array that the
 * ObjectArray call returns and leaves the receiver's own array reference untouched. Equality and
 * hashing defer to the wrapped array.
 */
package lorvotec.manip.impl.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class NodeMap implements ImmObject {
	public static final NodeMap EMPTY = new NodeMap();
	private final ObjectArray arr;
	private NodeMap(ObjectArray arr) {
		this.arr = arr;
	}
	public NodeMap() {
		this(ObjectArray.ZERO);
	}
	/**
	 * Compares the wrapped arrays. obj is dereferenced here, so it must be non-null, unlike
	 * equals, which screens it with instanceof first.
	 */
	public boolean eq(NodeMap obj) {
		return arr.equals(obj.arr);
	}
	public boolean equals(Object obj) {
		return (obj instanceof NodeMap) && eq((NodeMap)obj);
	}
	public int size() {
		return arr.size();
	}
	public NodeMap add(NodeInfo elem) {
		SchemaException.ensure(elem != null);
		return new NodeMap(arr.add(elem));
	}
	public NodeMap put(int i, NodeInfo elem) {
		SchemaException.ensure(elem != null);
		return new NodeMap(arr.put(i,elem));
	}
	public NodeMap insert(int pos, NodeInfo elem) {
		SchemaException.ensure(elem != null);
		return new NodeMap(arr.insert(pos,elem));
	}
	public NodeMap remove(int index) {
		return new NodeMap(arr.remove(index));
	}
	public NodeMap move(int oldpos, int newpos) {
		return new NodeMap(arr.move(oldpos,newpos));
	}
	/**
	 * Appends obj's elements one at a time in order, creating one intermediate NodeMap per
	 * element; an empty obj returns this instance itself.
	 */
	public NodeMap concat(NodeMap obj) {
		NodeMap res = this;
		for (int i = 0; i < obj.size(); i++) res = res.add(obj.get(i));
		return res;
	}
	public NodeInfo get(int ix) {
		return (NodeInfo) arr.get(ix);
	}
	public int find(NodeInfo elem) {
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
