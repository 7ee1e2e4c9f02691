/*
 * Maps String keys to String values on top of an ObjectRecord; put and remove return a new
 * UsedRefs around the record the call produces, while this instance's field stays as it was.
 * Readers either look up one key or copy every pair out in the record's iteration order. Equality
 * ignores order: it compares sizes, then looks up each of this map's keys in the other. The hash
 * code is computed on first use and cached in a non-final field.
 */
package lorvotec.odl_sql.engine.planner.types;

import java.util.Iterator;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectRecord;

public class UsedRefs implements ImmObject {
	
	public static final UsedRefs EMPTY = new UsedRefs();
	
	/**
	 * Standalone key/value pair created fresh by tryGetEntry and getAll; it holds no reference
	 * back to the map.
	 */
	public static final class Entry {
		public final String key;
		public final String value;
		
		public Entry(String key, String value) {
			this.key = key;
			this.value = value;
		}
	}
	
	//Type hash identifier
	private static final int TYPE_HASH = -214829123;
	
	//Fields
	private final ObjectRecord map;
	
	//Hash related
	private int hash = 0;
	
	//Constructor
	private UsedRefs(ObjectRecord map) {
		this.map = map;
	}
	
	public UsedRefs() {
		this(ObjectRecord.ZERO);
	}
	
	//Equality
	public boolean eq(UsedRefs obj) {
		if (obj == null) return false;
		if (this == obj) return true;
		
		// Once the sizes match, finding every key of this map in obj with an equal value is taken
		// as proof of equality.
		if (map.size() != obj.map.size()) return false;
		
		for(Iterator it = map.iterator(); it.hasNext(); ) {
			ObjectRecord.Entry entry = (ObjectRecord.Entry)it.next();
			// A key absent from obj comes back as null here and ends the comparison as unequal.
			Entry other = obj.tryGetEntry(entry.key);
			if(other == null) return false;
			if(!eqElem(castElem(entry.value), other.value)) return false;
		}
		
		return true;
	}
	
	private static boolean eqElem(String a, String b) {
		return a == null ? b == null : b != null && a.equals(b);
	}
	
	public boolean equals(Object obj) {
		return obj instanceof UsedRefs && eq((UsedRefs)obj);
	}
	
	//Functional element access
	public boolean hasKey(String key) {
		return map.hasField(key);
	}
	
	//Throws: cannot convert
	private static String castElem(Object obj) {
		return (String)obj;
	}
	
	public String tryGet(String key) {
		return (String)map.get(key);
	}
	
	public Entry tryGetEntry(String key) {
		if (hasKey(key)) {
			// hasKey is checked first, so an absent key yields null instead of an Entry.
			return new Entry(key, castElem(map.get(key)));
		} else {
			return null;
		}
	}
	
	public Entry[] getAll() {
		// The array is sized from map.size() and filled in iterator order, one Entry per record
		// entry.
		Entry[] res = new Entry[map.size()];
		int ix = 0;
		for(Iterator it = map.iterator(); it.hasNext(); ) {
			ObjectRecord.Entry entry = (ObjectRecord.Entry)it.next();
			res[ix++] = new Entry(entry.key, castElem(entry.value));
		}
		return res;
	}
	
	public String[] getAllValues() {
		String[] res = new String[map.size()];
		int ix = 0;
		for(Iterator it = map.iterator(); it.hasNext(); ) {
			ObjectRecord.Entry entry = (ObjectRecord.Entry)it.next();
			Object value = entry.value;
			res[ix++] = castElem(value);
		}
		return res;
	}
	
	//Throws: key or value is null
	public UsedRefs put(String key, String elem) {
		// Both key and value must be non-null, which lets hashCode call hashCode on every key and
		// value it iterates without a null check.
		SchemaException.ensure(elem != null && key != null);
		return new UsedRefs(map.put(key, elem));
	}
	
	//Throws: key is null
	public UsedRefs remove(String key) {
		SchemaException.ensure(key != null);
		return new UsedRefs(map.removeKey(key));
	}
	
	//Size
	public int size() {
		return map.size();
	}
	
	//ToString
	public String toString() {
		Entry[] data = getAll();
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		// A separator follows each pair except the last, giving e.g. [a = x, b = y]; an empty map
		// prints [].
		for(int i=0; i<data.length; i++) {
			sb.append(data[i].key + " = " + data[i].value);
			if (i<size()-1) {
				sb.append(", ");
			}
		}
		sb.append("]");
		return sb.toString();
	}
	
	//HashCode
	public int hashCode() {
		// A hash of 0 means not yet computed; a computed 0 is stored as TYPE_HASH so the cache
		// stays filled. For an empty map the loop does not run and the result is 1.
		if (hash == 0) {
			int h = 1;
			for(Iterator it = map.iterator(); it.hasNext(); ) {
				ObjectRecord.Entry entry = (ObjectRecord.Entry)it.next();
				int keyHash = entry.key.hashCode();
				int valueHash = entry.value.hashCode();
				// Each entry contributes a term that depends only on its own key and value, and
				// XOR is order-independent, so the hash agrees with eq, which also ignores order.
				h ^= valueHash | ~keyHash;
			}
			hash = h != 0 ? h : TYPE_HASH;
		}
		
		return hash;
	}

}
