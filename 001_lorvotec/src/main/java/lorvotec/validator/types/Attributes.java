package lorvotec.validator.types;

import java.util.Iterator;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectRecord;

/**
 * Dictionary of pairs {attribute code (string), attribute descriptor}
 */
public class Attributes implements ImmObject {

    /**
     * A new pair is built on every lookup; it is never stored in the dictionary, so holding or
     * comparing it does not touch the dictionary.
     */
    public static final class Entry {
        public final String key;
        public final SQLAttribute value;

        public Entry (String key, SQLAttribute value) {
            this.key = key;
            this.value = value;
          }
    }

    /**
     * Empty dictionary singleton
     */
    public static final Attributes EMPTY = new Attributes();

    //
    // Instance constructors

    private Attributes(ObjectRecord map) {
        // The record is never modified here; put and remove wrap the record that the map returns,
        // so this instance keeps its contents.
        this.map = map;
    }

    /**
     * Creates empty dictionary
     */
    public Attributes() {
        this(ObjectRecord.ZERO);
    }

    //
    // HashCode & Equals

    // hash is deferred and cached
    private int hash = 0;

    public boolean eq(Attributes obj) {
        if (obj == null)
            return false;
        if (this == obj)
            return true;
        // Equal sizes, plus every key of this being found in obj with an equal value, mean the key
        // sets match. That makes one pass in one direction enough.
        if (map.size() != obj.map.size())
            return false;
        for (Iterator it=map.iterator(); it.hasNext();) {
            // Retrieve entry key and value from this object
            ObjectRecord.Entry e1 = (ObjectRecord.Entry)it.next();
            String k1 = e1.key;
            SQLAttribute v1 = castElem(e1.value);
            // Get a similar entry from obj with the same key
            Entry e2 = obj.tryGetEntry(k1);
            if (e2 == null) // No such key in obj
                return false;
            // Compare entry values
            if (!eqElem(v1, e2.value))
                return false;
        }
        return true;
    }

    private static boolean eqElem(SQLAttribute o1, SQLAttribute o2) {
        return (o1 == null) ? o2 == null : o2 != null && o1.eq(o2);
    }

    public boolean equals(Object obj) {
        return obj instanceof Attributes && eq((Attributes)obj);
    }

    /**
     * Checks whether the dictionary contains the specified key
     */
    public boolean hasKey(String key) {
        return map.hasField(key);
    }

    //
    // Element access

    private final ObjectRecord map;

    private static SQLAttribute castElem(Object obj) {
        return (SQLAttribute)obj;
    }

    /**
     * Returns the value corresponding to the specified key
     * or null if dictionary does not contain such a key
     */
    public SQLAttribute tryGet(String key) {
        return (SQLAttribute)map.get(key);
    }

    /**
     * Returns the entry corresponding to the specified key
     * or null if dictionary does not contain such a key
     */
    public Entry tryGetEntry(String key) {
        // hasKey is checked first so an absent key yields null rather than an entry holding a null
        // value.
        if (hasKey(key))
            return new Entry(key,castElem(map.get(key)));
        else
            return null;
    }

    /**
     * Returns all entries in the dictionary
     */
    public Entry[] getAll() {
        // The array is sized before iterating, so the iterator must yield exactly size() entries.
        Entry[] res = new Entry[map.size()];
        int ix=0;
        for (Iterator it=map.iterator(); it.hasNext();) {
            ObjectRecord.Entry entry = (ObjectRecord.Entry)it.next();
            res[ix++] = new Entry(entry.key,castElem(entry.value));
        }
        return res;
    }

    /**
     * Returns all values in the dictionary
     */
    public SQLAttribute[] getAllValues() {
        SQLAttribute[] res = new SQLAttribute[map.size()];
        int ix=0;
        for (Iterator it=map.iterator(); it.hasNext();)
            res[ix++] = castElem(((ObjectRecord.Entry)it.next()).value);
        return res;
    }

    /**
     * Puts new entry to the dictionary
     * @param key Attribute code
     * @param elem Attribute descriptor
     */
    public Attributes put(String key, SQLAttribute elem) {
        // Null keys and values are rejected, which lets hashCode call hashCode on every key and
        // value without null checks.
        SchemaException.ensure((elem != null && key != null));
        return new Attributes(map.put(key, elem));
    }

    public Attributes remove(String key) {
        SchemaException.ensure((key != null));
        return new Attributes(map.removeKey(key));
    }

    /**
     * Number of elements
     */
    public int size() {
        return map.size();
    }

    /**
     * String representation of the dictionary
     */
    public String toString() {
        Attributes.Entry[] data = getAll();
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (int i = 0; i < data.length; i++) {
            sb.append(data[i].key+" = "+data[i].value);
            // No separator follows the last entry: two entries print as "[a = x, b = y]" and an
            // empty dictionary as "[]".
            if(i<size()-1) sb.append(", ");
        }
        sb.append("]");
        return sb.toString();
    }

    public int hashCode() {
        // 0 marks the hash as not yet computed; recomputing it gives the same result because the
        // record never changes.
        if (hash == 0) {
            int h = 1;
            // XOR is commutative, so the result does not depend on iteration order. An empty
            // dictionary hashes to 1.
            for (Iterator it=map.iterator(); it.hasNext();) {
                // Retrieve entry key and value from this object
                ObjectRecord.Entry e1 = (ObjectRecord.Entry)it.next();
                String k1 = e1.key;
                Object v1 = e1.value;
                // Note: hash code does not depend on entry order
                h ^= v1.hashCode() | ~k1.hashCode();
            }
            // A computed 0 could not be told apart from "not cached" and would be recomputed on
            // every call, so TYPE_HASH stands in for it.
            hash = (h == 0) ? TYPE_HASH : h;
        }
        return hash;
    }

    private static final int TYPE_HASH = -1895856777;
}
