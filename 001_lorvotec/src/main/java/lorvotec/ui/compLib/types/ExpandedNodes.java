/*
 * Immutable tree keyed by strings, where each key maps to another ExpandedNodes, so a chain of
 * keys reaches nested entries. The entries live in an ObjectRecord. put and remove wrap the record
 * that the map returns in a new instance, and reads pass through castElem to restore the element
 * type. eq compares sizes first, then looks up every key of this in the other object and recurses
 * into the child values. hashCode and toString also recurse through the children.
 */
package lorvotec.ui.compLib.types;

import java.util.Iterator;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectRecord;

public class ExpandedNodes implements ImmObject {
	public static final ExpandedNodes EMPTY = new ExpandedNodes();
	private static final int TYPE_HASH = 1875816792;
	
	/**
	 * Key and child pair returned by tryGetEntry and getAll.
	 */
	public static final class Entry { 
		public final String key;
		public final ExpandedNodes value;
		public Entry(String key, ExpandedNodes value) {
			this.key = key;
			this.value = value;
		}
	}
	
	private final ObjectRecord map;
	/**
	 * Cached hash, where 0 means not computed.
	 */
	private int hash = 0;
	
	private ExpandedNodes(ObjectRecord map) {
		this.map = map;
	}
	
	public ExpandedNodes() {
		this(ObjectRecord.ZERO);
	}
	
	public boolean eq(ExpandedNodes obj) {
		if(obj == null) {
			return false;
		}
		if(this == obj) {
			return true;
		}
		if(map.size() != obj.map.size()) {
			return false;
		}
		// The sizes already match, so each key of this must appear in obj with an equal subtree.
		// One missing key or differing child ends the scan with false.
		Iterator it = map.iterator();
		while(it.hasNext()) {
			ObjectRecord.Entry entry = (ObjectRecord.Entry)it.next();
			Entry other = obj.tryGetEntry(entry.key);
			if(other == null) {
				return false;
			}
			if(!eqElem(castElem(entry.value), other.value)) {
				return false;
			}
		}
		return true;
	}
	
	private static boolean eqElem(ExpandedNodes o1, ExpandedNodes o2) {
		return o1 == null ? o2 == null : o2 != null && o1.eq(o2);
	}
	
	public boolean equals(Object obj) {
		return obj instanceof ExpandedNodes && eq((ExpandedNodes)obj);
	}
	
	public boolean hasKey(String key) {
		return map.hasField(key);
	}
	
	private static ExpandedNodes castElem(Object obj) {
		return (ExpandedNodes)obj;
	}
	
	public ExpandedNodes tryGet(String key) {
		return castElem(map.get(key));
	}
	
	/**
	 * Returns null for an absent key rather than an Entry. hasKey is checked first, so map.get is
	 * called only for keys that are present.
	 */
	public Entry tryGetEntry(String key) {
		if(hasKey(key)) {
			return new Entry(key, castElem(map.get(key)));
		} else {
			return null;
		}
	}
	
	public Entry[] getAll() {
		Entry[] res = new Entry[map.size()];
		int ix = 0;
		Iterator it = map.iterator();
		while(it.hasNext()) {
			ObjectRecord.Entry entry = (ObjectRecord.Entry)it.next();
			res[ix++] = new Entry(entry.key, castElem(entry.value));
		}
		return res;
	}
	public ExpandedNodes[] getAllValues() {
		ExpandedNodes[] res = new ExpandedNodes[map.size()];
		int ix = 0;
		Iterator it = map.iterator();
		while(it.hasNext()) {
			Object value = ((ObjectRecord.Entry)it.next()).value;
			res[ix++] = castElem(value);
		}
		return res;
	}
	
	public ExpandedNodes put(String key, ExpandedNodes elem) {
		// Both the key and the child must be non-null.
		SchemaException.ensure(elem != null && key != null);
		
		return new ExpandedNodes(map.put(key, elem));
	}
	
	public ExpandedNodes remove(String key) {
		SchemaException.ensure(key != null);
		
		return new ExpandedNodes(map.removeKey(key));
	}
	
	public int size() {
		return map.size();
	}
	
	/**
	 * Nested maps print recursively; for example, key a holding key b with an empty child gives [a
	 * = [b = []]].
	 */
	public String toString(){
		Entry[] data = getAll();
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		for(int i = 0; i < data.length; i++) {
			sb.append(new StringBuffer().append(data[i].key).append(" = ").append(data[i].value).toString());
			if(i < size() - 1) {
				sb.append(", ");
			}
		}
		sb.append("]");
		return sb.toString();
	}
	
	public int hashCode(){
		if(hash == 0){
			int h = 1;
			Iterator it = map.iterator();
			while(it.hasNext()) {
				ObjectRecord.Entry entry = (ObjectRecord.Entry)it.next();
				int keyHash = entry.key.hashCode();
				int valueHash = entry.value.hashCode();
				// XOR makes the result independent of iteration order. Each term combines the
				// child's recursive hash with the complement of its key's hash.
				h ^= valueHash | ~keyHash;
			}
			// An empty map leaves h at 1. A result of 0 becomes TYPE_HASH, so the 0 sentinel still
			// means not computed.
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}
}
