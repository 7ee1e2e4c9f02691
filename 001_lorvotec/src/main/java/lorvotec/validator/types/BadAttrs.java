package lorvotec.validator.types;

import java.util.Iterator;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectRecord;

/**
 * Dictionary of pairs {bad attribute code (string), bad attribute descriptor}
 */
public class BadAttrs implements ImmObject {

    /**
     * Each lookup creates a fresh pair that is not kept by the dictionary.
     */
    public static final class Entry {
        public final String key;
        public final BadAttr value;

        public Entry (String key, BadAttr value) {
            this.key = key;
            this.value = value;
          }
    }

    /**
     * Empty dictionary singleton
     */
    public static final BadAttrs EMPTY = new BadAttrs();

    //
    // Instance constructors

    private BadAttrs(ObjectRecord map) {
        // The record is never changed through this instance; put and remove return new
        // dictionaries around the record the map gives back.
        this.map = map;
    }

    /**
     * Creates empty dictionary
     */
    public BadAttrs() {
        this(ObjectRecord.ZERO);
    }

    //
    // HashCode & Equals

    // hash is deferred and cached
    private int hash = 0;

    public boolean eq(BadAttrs obj) {
        if (obj == null)
            return false;
        if (this == obj)
            return true;
        // With sizes equal, finding each of this dictionary's keys in obj with an equal value
        // proves both hold the same keys, so no reverse pass is needed.
        if (map.size() != obj.map.size())
            return false;
        for (Iterator it=map.iterator(); it.hasNext();) {
            // Retrieve entry key and value from this object
            ObjectRecord.Entry e1 = (ObjectRecord.Entry)it.next();
            String k1 = e1.key;
            BadAttr v1 = castElem(e1.value);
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

    private static boolean eqElem(BadAttr o1, BadAttr o2) {
        return (o1 == null) ? o2 == null : o2 != null && o1.eq(o2);
    }

    public boolean equals(Object obj) {
        return obj instanceof BadAttrs && eq((BadAttrs)obj);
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

    private static BadAttr castElem(Object obj) {
        return (BadAttr)obj;
    }

    /**
     * Returns the value corresponding to the specified key
     * or null if dictionary does not contain such a key
     */
    public BadAttr tryGet(String key) {
        return (BadAttr)map.get(key);
    }

    /**
     * Returns the entry corresponding to the specified key
     * or null if dictionary does not contain such a key
     */
    public Entry tryGetEntry(String key) {
        // Checking hasKey first makes an absent key return null instead of an entry with a null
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
        // The result is sized up front, so iteration must produce exactly size() entries.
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
    public BadAttr[] getAllValues() {
        BadAttr[] res = new BadAttr[map.size()];
        int ix=0;
        for (Iterator it=map.iterator(); it.hasNext();)
            res[ix++] = castElem(((ObjectRecord.Entry)it.next()).value);
        return res;
    }

    /**
     * Puts new entry to the dictionary
     * @param key Entry key
     * @param elem Bad attribute descriptor
     */
    public BadAttrs put(String key, BadAttr elem) {
        // Rejecting null keys and values here is what allows hashCode to skip null checks.
        SchemaException.ensure((elem != null && key != null));
        return new BadAttrs(map.put(key, elem));
    }

    public BadAttrs remove(String key) {
        SchemaException.ensure((key != null));
        return new BadAttrs(map.removeKey(key));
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
        BadAttrs.Entry[] data = getAll();
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (int i = 0; i < data.length; i++) {
            sb.append(data[i].key+" = "+data[i].value);
            // The comma is skipped after the final entry, giving "[k1 = v1, k2 = v2]", and "[]"
            // when empty.
            if(i<size()-1) sb.append(", ");
        }
        sb.append("]");
        return sb.toString();
    }

    public int hashCode() {
        // 0 means not yet computed; a repeated computation is harmless since the contents never
        // change.
        if (hash == 0) {
            int h = 1;
            // Entries are folded with XOR, so the order of iteration does not matter. With no
            // entries the hash stays 1.
            for (Iterator it=map.iterator(); it.hasNext();) {
                // Retrieve entry key and value from this object
                ObjectRecord.Entry e1 = (ObjectRecord.Entry)it.next();
                String k1 = e1.key;
                Object v1 = e1.value;
                // Note: hash code does not depend on entry order
                h ^= v1.hashCode() | ~k1.hashCode();
            }
            // A real 0 would look uncached and be recomputed each call, so TYPE_HASH is stored
            // instead.
            hash = (h == 0) ? TYPE_HASH : h;
        }
        return hash;
    }

    private static final int TYPE_HASH = -2118576195;
}
