/*
 * Maps String keys to NodeRelationship lists held in an ObjectRecord. put and remove return a new
 * NodeRelationshipDefs around the updated record, while lookups read the record directly.
 * tryGetEntry wraps a present key and its value in an Entry, and getAll and getAllValues copy the
 * record's iteration into fresh arrays. Equality and the cached hash do not depend on iteration
 * order.
 */
package lorvotec.manip.impl.types;

import java.util.Iterator;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectRecord;

public class NodeRelationshipDefs implements ImmObject {
	public static final NodeRelationshipDefs EMPTY = new NodeRelationshipDefs();
	private final static int TYPE_HASH = 0xca63eda8;
	private final ObjectRecord map;
	private int hash = 0;
	
	public static final class Entry {
		public final String key;
		public final NodeRelationship value;
		public Entry(String key, NodeRelationship value) {
			this.key = key; 
			this.value = value;
		}
	}
	private NodeRelationshipDefs(ObjectRecord map) {
		this.map = map;
	}
	public NodeRelationshipDefs() {
		this(ObjectRecord.ZERO);
	}
	/**
	 * With sizes equal, finding each of this map's keys in obj with an equal value means obj holds
	 * no extra keys, so only this side is iterated.
	 */
	public boolean eq(NodeRelationshipDefs obj) {
		if (obj==null) return false;
		if (this==obj) return true;	
		if (this.map.size() != obj.map.size()) return false;
		Iterator it = this.map.iterator();
		while (it.hasNext()) {
			ObjectRecord.Entry entry = (ObjectRecord.Entry) it.next();
			NodeRelationshipDefs.Entry otherEntry = obj.tryGetEntry(entry.key);
			if (otherEntry==null) {
				return false;
			} else {
				if (!eqElem(NodeRelationshipDefs.castElem(entry.value), otherEntry.value)) return false;
			}
		}
		return true;
	}
	private static boolean eqElem(NodeRelationship o1, NodeRelationship o2) {
		return (o1==null)?(o2==null):(o2!=null && o1.eq(o2));
	}
	public boolean equals(Object obj) {
		return (obj instanceof NodeRelationshipDefs) && eq((NodeRelationshipDefs)obj);
	}
	public boolean hasKey(String key){ return map.hasField(key); }
	private static NodeRelationship castElem(Object obj) {
		return (NodeRelationship) obj;
	}
	public NodeRelationship tryGet(String key) {
		return (NodeRelationship) (map.get(key));
	}
	/**
	 * Checks hasKey first, so an absent key yields null instead of an Entry; a present key gets a
	 * new Entry on each call.
	 */
	public NodeRelationshipDefs.Entry tryGetEntry(String key) {
		if (hasKey(key)) { 
			Object value = map.get(key);
			NodeRelationship elem = castElem(value);
			return new NodeRelationshipDefs.Entry(key, elem); 
		} else return null;
	}
	/**
	 * The array is newly allocated and sized to map.size(), so callers may modify it without
	 * touching the record. Order follows the record's iterator.
	 */
	public/* mutable */NodeRelationshipDefs.Entry[] getAll() {
		NodeRelationshipDefs.Entry[] res = new NodeRelationshipDefs.Entry[map.size()];
		int ix = 0;
		Iterator it = map.iterator();
		while (it.hasNext()) {
			ObjectRecord.Entry entry = (ObjectRecord.Entry) it.next();
			res[ix++] = new NodeRelationshipDefs.Entry(entry.key, castElem(entry.value));
		}
		return res;
	}
	public/* mutable */NodeRelationship[] getAllValues() {
		NodeRelationship[] res = new NodeRelationship[map.size()];
		int ix = 0;
		Iterator it = map.iterator();
		while (it.hasNext()) {
			Object value = ((ObjectRecord.Entry) it.next()).value;
			res[ix++] = castElem(value);
		}
		return res;
	}
	public NodeRelationshipDefs put(String key, NodeRelationship elem) {
		SchemaException.ensure((elem!=null)&&(key!=null));
		return new NodeRelationshipDefs(map.put(key,elem));
	}
	public NodeRelationshipDefs remove(String key) {
		SchemaException.ensure(key!=null);
		return new NodeRelationshipDefs(map.removeKey(key));
	}
	public int size() {
		return map.size();
	}
	/**
	 * Formats as "[k1 = v1, k2 = v2]" using getAll, so entries appear in iterator order; an empty
	 * map prints "[]".
	 */
	public String toString() {
		NodeRelationshipDefs.Entry[] data = getAll();
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		for (int i = 0; i < data.length; i++) {
			sb.append(data[i].key + " = " + data[i].value);
			if (i < size()-1) sb.append(", ");
		}
		sb.append("]");
		return sb.toString();
	}
	/**
	 * Each entry contributes b | ~a, XORed into a seed of 1. XOR ignores order, so equal maps hash
	 * alike whatever their iteration order. For example, a key hash a=0 makes ~a=-1, so that entry
	 * flips every bit of h. A zero total becomes TYPE_HASH to keep the cache marker meaningful.
	 */
	public int hashCode() {
		if (hash == 0) {
			int h = 1;
			Iterator it = map.iterator();
			while (it.hasNext()) { 
				ObjectRecord.Entry entry = (ObjectRecord.Entry) it.next();
				int a = entry.key.hashCode();
				int b = entry.value.hashCode();
				h ^= b|~(a);
			}
			hash = (h==0) ? TYPE_HASH:h;
		}
		return hash;
	}
}
