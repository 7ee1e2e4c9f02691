/*
 * Wraps an ObjectRecord as a map from String keys to non-null String values, with value-style
 * equality, hashing and printing. Writes go through put and remove, which check their arguments
 * and wrap the record returned by the underlying call in a new StringMap, since this instance's
 * map field is final. eq, tryGetEntry and the iterator-based readers all work on that single
 * field. hashCode caches its result in a field after the first call.
 */
package lorvotec.odl_sql.engine.impl.virtualdriver.types;

import java.util.Iterator;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectRecord;

public class StringMap implements ImmObject {
    // underflow datatype
    public static final class Entry {
        public final String key;
        public final String value;

        public Entry(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    /**
     * Shared empty instance over ObjectRecord.ZERO, the same record the public no-argument
     * constructor wraps.
     */
    public static final StringMap EMPTY = new StringMap();

    private final ObjectRecord map; // <String, String>

    private StringMap(ObjectRecord map) {
        this.map = map;
    }

    public StringMap() {
        this(ObjectRecord.ZERO);
    }

    /* equality methods */
    // default equality
    public boolean eq(StringMap obj) {
        if (obj==null) return false;
        if (this==obj) return true;

        // Equal sizes plus every key of this map being found in the other means both key sets
        // match, so only one direction needs checking.
        if (map.size() != obj.map.size()) return false;
        for (Iterator it = map.iterator(); it.hasNext();) {
            ObjectRecord.Entry e1 = (ObjectRecord.Entry) it.next();
            StringMap.Entry e2 = obj.tryGetEntry(e1.key);
            if (e2==null) return false; // different keysets

            if (! eqElem(castElem(e1.value), e2.value)) return false; // different map
        }
        return true;
    }
    private static boolean eqElem(String o1, String o2) {
        // Null-tolerant equality: two nulls match, a single null does not, otherwise String.equals
        // decides.
        return (o1==null) ? (o2==null) : (o2!=null && o1.equals(o2));
    }

    public boolean equals(Object obj){return ((obj instanceof StringMap) && eq((StringMap)obj));}

    /* read methods */
    public boolean hasKey(String key) {return map.hasField(key);}
    private static String castElem(Object obj) {
        return (String) obj;
    }

    public String tryGet(String key) {return (String) map.get(key);}
    public StringMap.Entry tryGetEntry(String key) {
        // Checks hasKey first, so a missing key yields null rather than an Entry holding a null
        // value.
        if (this.hasKey(key)) return new StringMap.Entry(key, castElem(map.get(key)));
        return null;
    }
    public StringMap.Entry[] getAll() {
        // The array is sized from map.size() before iterating, so the iterator must yield exactly
        // that many entries.
        StringMap.Entry[] res = new StringMap.Entry[map.size()];
        int ix = 0;
        for (Iterator it = map.iterator(); it.hasNext();) {
            ObjectRecord.Entry entry = (ObjectRecord.Entry) it.next();
            res[ix++] = new StringMap.Entry(entry.key, castElem(entry.value));
        }
        return res;
    }
    public String[] getAllValues() {
        String[] res = new String[map.size()];
        int ix = 0;
        for (Iterator it = map.iterator(); it.hasNext();) {
            ObjectRecord.Entry entry = ((ObjectRecord.Entry) it.next());
            Object value = entry.value;
            res[ix++] = castElem(value);
        }
        return res;
    }

    /* write methods */
    public StringMap put(String key, String elem) {
        // Key and value must both be non-null, because hashCode calls hashCode on each of them
        // without checks.
        SchemaException.ensure((elem != null && key != null));
        return new StringMap(map.put(key, elem));
    }
    public StringMap remove(String key) {
        SchemaException.ensure(key != null);
        return new StringMap(map.removeKey(key));
    }

    public int size() {return map.size();}

    /* serialize methods */
    public String toString() {
        StringMap.Entry[] data = getAll();

        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (int i=0; i<data.length; i++) {
            sb.append(data[i].key + " = " + data[i].value);
            // Separator goes after every entry but the last, giving output such as [a = 1, b = 2];
            // an empty map prints [].
            if (i < size() - 1) sb.append(", ");
        }
        sb.append("]");
        return sb.toString();
    }

    /* hashcode methods */
    private int hash = 0;
    private static final int TYPE_HASH = 1814669163;

    public int hashCode() {
        if (hash == 0) {
            // An empty map skips the loop and hashes to 1.
            int h = 1; // <- same but not equal default hash from zero

            for (Iterator it = map.iterator(); it.hasNext();) {
                ObjectRecord.Entry e1 = (ObjectRecord.Entry) it.next();
                // combine key and value hashes of each entry
                int k = e1.key.hashCode();
                int x = e1.value.hashCode();
                // XOR keeps the result independent of iteration order, matching eq, which ignores
                // order. Example: a key whose hashCode is 0 has ~k = -1, so x | ~k is -1 whatever
                // the value, and starting from 1 that gives h = 1 ^ -1 = -2.
                h ^= x | ~k;
            }
            // The cached field uses zero to mean not yet computed, so a zero result is swapped for
            // TYPE_HASH to keep it from being recomputed on every call.
            if (h==0) h = TYPE_HASH;
            hash = h;
        }
        return hash;
    }
}
