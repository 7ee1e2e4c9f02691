/*
 * Immutable string-to-string dictionary backed by an ObjectRecord. Each change (put, remove)
 * returns a new ColsDict wrapping the record that the change produces, and the map field of an
 * existing instance is never reassigned. Reads go through tryGet, tryGetEntry, getAll and
 * getAllValues, and each of them casts stored values back to String with castElem. Equality
 * compares contents key by key, and hashCode caches its result in a mutable field after the first
 * call.
 */
package lorvotec.odl_sql.sql.types;

import java.util.Iterator;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectRecord;

public class ColsDict implements ImmObject {
    
    /**
     * Shared empty instance; it can be reused because every method that changes contents returns a
     * new object instead.
     */
    public static final ColsDict EMPTY = new ColsDict();
    /**
     * Stored as the hash when the computed value is 0, so the cache field never holds 0 once
     * hashCode has run.
     */
    private static final int TYPE_HASH = -561847959;

    /**
     * Detached key/value pair handed out by tryGetEntry and getAll; building one does not change
     * the dictionary.
     */
    public static final class Entry {
        public final String key;
        public final String value;

        public Entry(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }
    
    private final ObjectRecord map;
    /**
     * Lazy hash cache; 0 means the hash has not been computed yet.
     */
    private int hash = 0;
    
    private ColsDict(ObjectRecord map) {
        this.map = map;
    }
    
    public ColsDict() {
        this(ObjectRecord.ZERO);
    }
    
    /**
     * Sizes are compared first, so finding each of this dictionary's keys in obj proves the key
     * sets are equal. Values are then compared through eqElem. Example: {a=1} against {a=1, b=2}
     * fails at the size check before any lookup.
     */
    public boolean eq(ColsDict obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (this.map.size() != obj.map.size()) {
            return false;
        }
        Iterator it = this.map.iterator();
        while (it.hasNext()) {
            ObjectRecord.Entry e1 = (ObjectRecord.Entry)it.next();
            Entry e2 = obj.tryGetEntry(e1.key);
            if (e2 == null) {
                return false;
            }
            if (!(ColsDict.eqElem(castElem(e1.value), e2.value))) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Null-tolerant equality: two nulls are equal, a null and a non-null are not, and otherwise
     * String.equals decides.
     */
    private static boolean eqElem(String o1, String o2) {
        return o1 == null ? o2 == null : o2 == null ? false : (o1.equals(o2));
    }
    
    public boolean equals(Object obj) {
        return (obj instanceof ColsDict) && this.eq(((ColsDict)obj));
    }
    
    public boolean hasKey(String key) {
        return this.map.hasField(key);
    }
    
    private static String castElem(Object obj) {
        return (String)obj;
    }
    
    /**
     * Casts the result of map.get directly without checking hasKey first, unlike tryGetEntry.
     */
    public String tryGet(String key) {
        return castElem(this.map.get(key));
    }
    
    /**
     * hasKey is checked first, so a missing key yields null rather than an Entry.
     */
    public Entry tryGetEntry(String key) {
        String value;
        if (this.hasKey(key)) {
            value = castElem(this.map.get(key));
            return new Entry(key,value);
        } else {
            return null;
        }
    }
    
    /**
     * The array length is the record size, and entries fill it in the record's iteration order; an
     * empty dictionary gives a zero-length array.
     */
    public Entry[] getAll() {
        Entry[] res = new Entry[this.map.size()];
        int ix = 0;
        Iterator it = this.map.iterator();
        while (it.hasNext()) {
            ObjectRecord.Entry entry = (ObjectRecord.Entry)it.next();
            res[ix++] = new Entry(entry.key,castElem(entry.value));
        }
        return res;
    }
    
    public String[] getAllValues() {
        String[] res = new String[this.map.size()];
        int ix = 0;
        Iterator it = this.map.iterator();
        while (it.hasNext()) {
            Object value = ((ObjectRecord.Entry)it.next()).value;
            res[ix++] = castElem(value);
        }
        return res;
    }
    
    
    /**
     * Both key and value must be non-null, which hashCode relies on when it calls hashCode on
     * every key and value.
     */
    public ColsDict put(String key, String elem) {
        SchemaException.ensure(elem != null && key != null);
        return new ColsDict(this.map.put(key,elem));
    } 

    public ColsDict remove(String key) {
        SchemaException.ensure(key != null);
        return new ColsDict(this.map.removeKey(key));
    }
    
    public int size() {
        return this.map.size();
    }
        
    /**
     * Produces e.g. [a = x, b = y]; the separator is skipped after the last entry, and an empty
     * dictionary prints [].
     */
    public String toString() {
        Entry[] data = this.getAll();
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (int i = 0; i < data.length; i++) {
            sb.append(data[i].key + " = " + data[i].value);
            if (i < this.size()-1) {
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();		
    }

    /**
     * Starts from 1 and folds each entry in as h ^ (valueHash | ~keyHash). Because XOR is
     * order-independent, equal dictionaries iterated in different orders hash alike. An empty
     * dictionary yields 1.
     */
    public int hashCode() {
        if (this.hash == 0) {
            int h = 1;
            Iterator it = this.map.iterator();
            ObjectRecord.Entry e1;
            int keyHash;
            int valueHash;
            while (it.hasNext()) {
                e1 = (ObjectRecord.Entry)it.next();
                keyHash = e1.key.hashCode();
                valueHash = e1.value.hashCode();
                h = h ^ (valueHash | ~keyHash);
            }
            this.hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
    
}
