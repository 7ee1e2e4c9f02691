package lorvotec.validator.types;

import java.util.Iterator;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectRecord;

/**
 * Dictionary of pairs {bad entity code (string), bad entity descriptor}
 */
public class BadEntities implements ImmObject {

    /**
     * Entries are created per lookup and are not part of the dictionary's storage.
     */
    public static final class Entry {
        public final String key;
        public final BadEntity value;

        public Entry (String key, BadEntity value) {
            this.key = key;
            this.value = value;
          }
    }

    /**
     * Empty dictionary singleton
     */
    public static final BadEntities EMPTY = new BadEntities();

    //
    // Instance constructors

    private BadEntities(ObjectRecord map) {
        // This record is not altered afterwards; put and remove build new dictionaries from the
        // record returned by the map.
        this.map = map;
    }

    /**
     * Creates empty dictionary
     */
    public BadEntities() {
        this(ObjectRecord.ZERO);
    }

    //
    // HashCode & Equals

    // hash is deferred and cached
    private int hash = 0;

    public boolean eq(BadEntities obj) {
        if (obj == null)
            return false;
        if (this == obj)
            return true;
        // Matching sizes together with every key of this being present in obj with an equal value
        // guarantee identical key sets, so one direction suffices.
        if (map.size() != obj.map.size())
            return false;
        for (Iterator it=map.iterator(); it.hasNext();) {
            // Retrieve entry key and value from this object
            ObjectRecord.Entry e1 = (ObjectRecord.Entry)it.next();
            String k1 = e1.key;
            BadEntity v1 = castElem(e1.value);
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

    private static boolean eqElem(BadEntity o1, BadEntity o2) {
        return (o1 == null) ? o2 == null : o2 != null && o1.eq(o2);
    }

    public boolean equals(Object obj) {
        return obj instanceof BadEntities && eq((BadEntities)obj);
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

    private static BadEntity castElem(Object obj) {
        return (BadEntity)obj;
    }

    /**
     * Returns the value corresponding to the specified key
     * or null if dictionary does not contain such a key
     */
    public BadEntity tryGet(String key) {
        return (BadEntity)map.get(key);
    }

    /**
     * Returns the entry corresponding to the specified key
     * or null if dictionary does not contain such a key
     */
    public Entry tryGetEntry(String key) {
        // hasKey is consulted first so a missing key gives null, not an entry whose value is null.
        if (hasKey(key))
            return new Entry(key,castElem(map.get(key)));
        else
            return null;
    }

    /**
     * Returns all entries in the dictionary
     */
    public Entry[] getAll() {
        // The array length is fixed from size() before iterating; the iterator has to yield
        // exactly that many entries.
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
    public BadEntity[] getAllValues() {
        BadEntity[] res = new BadEntity[map.size()];
        int ix=0;
        for (Iterator it=map.iterator(); it.hasNext();)
            res[ix++] = castElem(((ObjectRecord.Entry)it.next()).value);
        return res;
    }

    /**
     * Puts new entry to the dictionary
     * @param key Entry key
     * @param elem Bad entity descriptor
     */
    public BadEntities put(String key, BadEntity elem) {
        // Null keys and values are refused, so hashCode can call hashCode on each key and value
        // directly.
        SchemaException.ensure((elem != null && key != null));
        return new BadEntities(map.put(key, elem));
    }

    public BadEntities remove(String key) {
        SchemaException.ensure((key != null));
        return new BadEntities(map.removeKey(key));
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
        BadEntities.Entry[] data = getAll();
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (int i = 0; i < data.length; i++) {
            sb.append(data[i].key+" = "+data[i].value);
            // The separator is omitted after the last entry, e.g. "[a = x, b = y]"; an empty
            // dictionary prints "[]".
            if(i<size()-1) sb.append(", ");
        }
        sb.append("]");
        return sb.toString();
    }

    public int hashCode() {
        // 0 signals that no hash is cached yet; computing it twice yields the same value because
        // the record is fixed.
        if (hash == 0) {
            int h = 1;
            // XOR makes the result independent of entry order; an empty dictionary keeps the
            // starting value 1.
            for (Iterator it=map.iterator(); it.hasNext();) {
                // Retrieve entry key and value from this object
                ObjectRecord.Entry e1 = (ObjectRecord.Entry)it.next();
                String k1 = e1.key;
                Object v1 = e1.value;
                // Note: hash code does not depend on entry order
                h ^= v1.hashCode() | ~k1.hashCode();
            }
            // TYPE_HASH replaces a computed 0, which would otherwise be mistaken for "not cached"
            // and recomputed each time.
            hash = (h == 0) ? TYPE_HASH : h;
        }
        return hash;
    }

    private static final int TYPE_HASH = 1679030982;
}
