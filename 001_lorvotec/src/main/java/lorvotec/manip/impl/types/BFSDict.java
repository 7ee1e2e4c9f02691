/*
 * Keeps an immutable map from string keys to BFSEntry values, stored in an ObjectRecord. put and
 * remove never change this instance: they wrap the record returned by ObjectRecord.put or
 * removeKey in a new BFSDict. Lookups and the array views cast stored values back to BFSEntry. eq
 * first compares sizes, then checks each of this map's keys against the other map through
 * tryGetEntry. hashCode is computed on first use and cached in the hash field.
 */
package lorvotec.manip.impl.types;

import java.util.Iterator;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectRecord;

// Неизменяемый словарь: ключ -> BFSEntry.
public class BFSDict implements ImmObject {
	/**
	 * Shared empty instance, wrapping ObjectRecord.ZERO just as the public no-argument constructor
	 * does.
	 */
	public static final BFSDict EMPTY = new BFSDict();
	
	/**
	 * Cached hash code, where 0 means not yet computed; hashCode never stores 0, so the cache is
	 * filled only once.
	 */
	private int hash = 0;
	
	public static final class Entry {
		public final String key;
		public final BFSEntry value;
		
		public Entry(String key, BFSEntry value) {
			this.key = key;
			this.value = value;
		}
		
	}
	
	private final ObjectRecord map;

	private BFSDict(ObjectRecord map) {
		this.map = map;
	}
	
	public BFSDict() {
		this(ObjectRecord.ZERO);
	}
	
	private static boolean eqElem(BFSEntry o1, BFSEntry o2) {
		return o1 == null ? (o2 == null) : (o2 != null && o1.eq(o2));
	}
	
	public boolean eq(BFSDict obj) {
		if(obj == null)
			return false;
		
		if(this == obj)
			return true;
		
		// With equal sizes, the loop below looks up keys only from this map's side.
		if(map.size() != obj.map.size()) 
			return false;
		
		Iterator it = map.iterator();
		while(it.hasNext()) {
			ObjectRecord.Entry e1 = (ObjectRecord.Entry) it.next();
			// tryGetEntry returns null for an absent key, so a missing key fails here before
			// values are compared.
			Entry e2 = obj.tryGetEntry(e1.key);
			if(e2 == null) {
				return false;
			} else {
				// eqElem treats two nulls as equal and otherwise delegates to BFSEntry.eq.
				if(!eqElem(castElem(e1.value), e2.value)){
					return false;
				}
			}
		}
		return true;
	}
	
	@Override
	public boolean equals(Object obj) {
		return obj instanceof BFSDict && eq((BFSDict)obj);
	}
	
	public boolean hasKey(String key) {
		return map.hasField(key);
	}
	
	private static BFSEntry castElem(Object obj) {
		return (BFSEntry) obj;
	}
	
	/**
	 * Returns the cast result of map.get as it comes; use hasKey or tryGetEntry to tell an absent
	 * key apart.
	 */
	public BFSEntry tryGet(String key) {
		return castElem(map.get(key));
	}
	
	public Entry tryGetEntry(String key) {
		if(hasKey(key)) 
			return new Entry(key, castElem(map.get(key)));
		else
			return null;
	}
	
	public Entry[] getAll() {
		Entry[] res = new Entry[map.size()];
		
		int ix = 0;
		Iterator it = map.iterator();
		while(it.hasNext()) {
			ObjectRecord.Entry entry = (ObjectRecord.Entry) it.next();
			res[ix++] = new Entry(entry.key, castElem(entry.value));
		}
		
		return res;
	}
	
	public BFSEntry[] getAllValues() {
		BFSEntry[] res = new BFSEntry[map.size()];
		
		int ix = 0;
		Iterator it = map.iterator();
		while(it.hasNext()) {
			Object value = ((ObjectRecord.Entry) it.next()).value;
			res[ix++] = castElem(value);
		}
		
		return res;
	}
	
	public BFSDict put(String key, BFSEntry elem) {
		// Rejects null keys and values, so every stored value is non-null, which hashCode relies
		// on when it calls e1.value.hashCode().
		SchemaException.ensure(elem != null && key != null);
		
		return new BFSDict(map.put(key, elem));
	}
	
	public BFSDict remove(String key) {
		SchemaException.ensure(key != null);
		
		return new BFSDict(map.removeKey(key));
	}
	
	public int size() {
		return map.size();
	}

	@Override
	public String toString() {
		Entry[] data = getAll();
		
		StringBuffer sb = new StringBuffer();
		
		sb.append("[");
		for(int i = 0; i < data.length; i++) {
			sb.append(data[i].key + " = " + data[i].value);
			// Adds a separator after every entry but the last, so two entries print as [a = x, b =
			// y].
			if(i < this.size() - 1) 
				sb.append(", ");
		}
		sb.append("]");
		
		return sb.toString();
	}

    private static final int TYPE_HASH = 528523493;
    @Override
    public int hashCode() {
    	if(hash == 0) {
    		int h = 1;

    		Iterator it = map.iterator();
    		while(it.hasNext()) {
				ObjectRecord.Entry e1 = (ObjectRecord.Entry) it.next();
				int keyHash = e1.key.hashCode();
				int valueHash = e1.value.hashCode();

				// XOR makes the result independent of iteration order. A key whose hash is 0 gives
				// ~0 = -1, and valueHash | -1 is -1, so that entry just flips every bit of h.
				h ^= valueHash | ~keyHash;
    		}
    		
    		// A zero result is replaced so that the cache check above still sees it as computed.
    		hash = h == 0 ? TYPE_HASH : h;
    	}
    	
    	return hash;
    }
    
}
