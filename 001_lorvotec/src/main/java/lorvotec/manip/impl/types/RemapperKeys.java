/*
 * Immutable map from non-null String keys to non-null ReqRemapperKey values, backed by an
 * ObjectRecord. put and remove return a new RemapperKeys around the ObjectRecord that the matching
 * call returns. Readers expose entries raw (tryGet), as detached Entry pairs (tryGetEntry, getAll)
 * or as a value array. eq treats two maps as equal when they hold the same keys with values equal
 * under ReqRemapperKey.eq, whatever the iteration order. hashCode is computed lazily and cached.
 */
package lorvotec.manip.impl.types;

import java.util.Iterator;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectRecord;

public class RemapperKeys implements ImmObject {
    public static final RemapperKeys EMPTY = new RemapperKeys();

    /**
     * Plain key/value pair built fresh on each read; its constructor stores references to the
     * given key and value without copying them.
     */
    public static final class Entry {
        public final String key;
        public final ReqRemapperKey value;
        public Entry(String key, ReqRemapperKey value) {
            this.key = key;
            this.value = value;
        }
    }

    private static final int TYPE_HASH = -1336551832;
    
    private final ObjectRecord map;
    private int hash = 0;

    private RemapperKeys(ObjectRecord map) {
        this.map = map;
    }
    
    public RemapperKeys() {
        this(ObjectRecord.ZERO);
    }
    public boolean eq(RemapperKeys obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        // Checking the sizes first makes the per-key lookup below sufficient: if every key of this
        // map is found in obj and both maps have the same count, obj holds no extra keys.
        if (map.size() != obj.map.size()) return false;
        for (Iterator it = map.iterator(); it.hasNext();) {
            ObjectRecord.Entry e1 = (ObjectRecord.Entry) it.next();
            Entry e2 = obj.tryGetEntry(e1.key);
            if (e2 == null) return false;
            if (!eqElem(castElem(e1.value), e2.value)) return false;
        }
        return true;
    }
    private static boolean eqElem(ReqRemapperKey o1, ReqRemapperKey o2) {
    	return o1 == null ? o2 == null : (o2 != null && o1.eq(o2));
    }
    public boolean equals(Object obj) { return (obj instanceof RemapperKeys) && this.eq((RemapperKeys) obj); }
    
    public boolean hasKey(String key) {
        return map.hasField(key);
    }

    private static ReqRemapperKey castElem(Object obj) {
    	return (ReqRemapperKey) obj;
    }

    /**
     * Casts whatever ObjectRecord.get returns; tryGetEntry instead checks hasKey first and returns
     * null for a missing key.
     */
    public ReqRemapperKey tryGet(String key) { 
        return (ReqRemapperKey) map.get(key);
    }

    public Entry tryGetEntry(String key) { 
        if (hasKey(key))
            return new Entry(key, castElem(map.get(key)));
        else
            return null;
    }

    public Entry[] getAll() {
        Entry[] res = new Entry[map.size()];
        int ix = 0;
        for (Iterator it = map.iterator(); it.hasNext();) {
            ObjectRecord.Entry entry = (ObjectRecord.Entry) it.next();
            res[ix++] = new Entry(entry.key, castElem(entry.value));
        }
        return res;
    }

    public ReqRemapperKey[] getAllValues() {
        ReqRemapperKey[] res = new ReqRemapperKey[map.size()];
        int ix = 0;
        for (Iterator it = map.iterator(); it.hasNext();) {
            Object value = ((ObjectRecord.Entry) it.next()).value;
            res[ix++] = castElem(value);
        }
        return res;
    }

    public RemapperKeys put(String key, ReqRemapperKey elem) {
        SchemaException.ensure(elem != null && key != null);
        return new RemapperKeys(map.put(key, elem));
    }

    public RemapperKeys remove(String key) {
        SchemaException.ensure(key != null);
        return new RemapperKeys(map.removeKey(key));
    }

    public int size() {
        return map.size();
    }

    public String toString() {
        Entry[] data = getAll();
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (int i=0; i < data.length; i++) {
            sb.append(data[i].key + " = " + data[i].value);
            if (i < size()-1) sb.append(", ");
        }
        sb.append("]");
        return sb.toString();        
    }

    public int hashCode() { 
        if (hash == 0) {
            int h = 1;
            for (Iterator it = map.iterator(); it.hasNext();) {
                ObjectRecord.Entry e1 = (ObjectRecord.Entry) it.next();
                int a = e1.key.hashCode();
                int b = e1.value.hashCode();
                // Each entry contributes b | ~a, and XOR does not depend on order, so the hash
                // does not depend on the record's iteration order.
                h ^= b | ~a;
            }
            // An empty map leaves h at 1; a zero result is the only value replaced by TYPE_HASH.
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
}
