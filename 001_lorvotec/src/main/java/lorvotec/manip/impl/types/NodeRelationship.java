/*
 * Ordered, immutable list of RelationshipWithName entries stored in an ObjectArray. Every edit
 * produces a new NodeRelationship around the array returned by the ObjectArray operation, and the
 * receiver keeps its own array reference. NodeRelationshipDefs stores these lists as its values,
 * so eq and hashCode here feed that map's comparison and hashing.
 */
package lorvotec.manip.impl.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class NodeRelationship implements ImmObject {
	public static final NodeRelationship EMPTY = new NodeRelationship();
	private final ObjectArray arr;
	private NodeRelationship(ObjectArray arr) {
		this.arr = arr;
	}
	public NodeRelationship() {
		this(ObjectArray.ZERO);
	}
	public boolean eq(NodeRelationship obj) {
		return arr.equals(obj.arr);
	}
	public boolean equals(Object obj) {
		return (obj instanceof NodeRelationship) && eq((NodeRelationship)obj);
	}
	public int size() {
		return arr.size();
	}
	/**
	 * Checks elem against null through SchemaException.ensure before appending; put and insert
	 * apply the same check.
	 */
	public NodeRelationship add(RelationshipWithName elem) {
		SchemaException.ensure(elem != null);
		return new NodeRelationship(arr.add(elem));
	}
	public NodeRelationship put(int i, RelationshipWithName elem) {
		SchemaException.ensure(elem != null);
		return new NodeRelationship(arr.put(i,elem));
	}
	public NodeRelationship insert(int pos, RelationshipWithName elem) {
		SchemaException.ensure(elem != null);
		return new NodeRelationship(arr.insert(pos,elem));
	}
	public NodeRelationship remove(int index) {
		return new NodeRelationship(arr.remove(index));
	}
	public NodeRelationship move(int oldpos, int newpos) {
		return new NodeRelationship(arr.move(oldpos,newpos));
	}
	/**
	 * Builds the result by repeated add, creating one intermediate list per element of obj;
	 * concatenating an empty list returns this unchanged.
	 */
	public NodeRelationship concat(NodeRelationship obj) {
		NodeRelationship res = this;
		for (int i = 0; i < obj.size(); i++) res = res.add(obj.get(i));
		return res;
	}
	public RelationshipWithName get(int ix) {
		return (RelationshipWithName) arr.get(ix);
	}
	public int find(RelationshipWithName elem) {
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
