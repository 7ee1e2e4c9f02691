package lorvotec.validator.types;

import java.util.Iterator;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectRecord;

/**A map containing the elements of a specific type
 * referred to by a field of the text type*/
public class SQLTables implements ImmObject {
    
    /**
     * Keys are strings and values are SQLTable. put rejects a null key or a null value.
     */
    private final ObjectRecord map;
    
    private SQLTables(ObjectRecord map) {
        this.map = map;
    }
    
    /**The default constructor creates an empty map*/
    public SQLTables() {
        this(ObjectRecord.ZERO);
    }
    
    public static final SQLTables EMPTY = new SQLTables();
    
    /**An entry pairing a {@linkplain #key} with its {@linkplain #value}*/
    public static final class Entry {
        /**A value as a particular immutable type*/
        public final SQLTable value;
        /**The string representation of the key*/
        public final String key;

        public Entry(String key, SQLTable value) {
            this.key = key;
            this.value = value;
        }
    }
    
    /**Checks equality with another value of the same type*/
    public boolean eq(SQLTables obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        // Equal sizes plus every key of this map being found in obj means the key sets match, so
        // no reverse pass is needed.
        if(map.size() != obj.map.size()) return false;
        Iterator it = map.iterator();
        while (it.hasNext()) {
            ObjectRecord.Entry entry = (ObjectRecord.Entry) it.next();
            // A null result here means obj lacks this key.
            final Entry otherEntry = obj.tryGetEntry(entry.key);
            if (otherEntry == null) return false;
            // Values are compared with SQLTable.eq.
            if (!eqElem(SQLTables.castElem(entry.value), otherEntry.value)) {
                return false;
            }
        }
        return true;
    }

    private static boolean eqElem(SQLTable first, SQLTable second) {
        return first == null ? second == null : second != null && first.eq(second);
    }
    
    @Override
    public boolean equals(Object obj) {
        return obj instanceof SQLTables && eq((SQLTables) obj);
    }
    
    /**Checks if there is a value by the given key
     * @param key the key for which the presence of a value is checked.
     * @result the record contains the specified key*/
    public boolean hasKey(String key) {
        return map.hasField(key);
    }

    private static SQLTable castElem(Object obj) {
        return (SQLTable) obj;
    }
    
    /**A value with a given key if it exists and null otherwise*/
    public SQLTable tryGet(String key) {
        return (SQLTable) map.get(key);
    }
    
    /**A map entry containing the key and its associated value
     * if the key exists in this map
     * and the {@code null} constant otherwise*/
    public Entry/*OrNull*/ tryGetEntry(String key) {
        if(hasKey(key)) {
            return new Entry(key, SQLTables.castElem(map.get(key)));
        } else {
            return null;
        }
    }
    
    /**All map entries*/
    public SQLTables.Entry[] getAll() {
        // The array is sized from map.size() and filled in iterator order, so entry order follows
        // the backing record.
        SQLTables.Entry[] res = new SQLTables.Entry[map.size()];
        int ix = 0;
        Iterator it = map.iterator();
        while (it.hasNext()) {
            ObjectRecord.Entry entry = (ObjectRecord.Entry) it.next();
            res[ix++] = new SQLTables.Entry(entry.key, SQLTables.castElem(entry.value));
        }
        return res;
    }
    
    /**All map values*/
    public SQLTable[] getAllValues() {
        SQLTable[] res = new SQLTable[map.size()];
        int ix = 0;
        Iterator it = map.iterator();
        while (it.hasNext()) {
            Object value = ((ObjectRecord.Entry) it.next()).value;
            res[ix++] = SQLTables.castElem(value);
        }
        return res;
    }
    
    /**Returns new map with the specified entry added*/
    public SQLTables put(String key, SQLTable elem) {
        // Both the key and the element must be non-null.
        SchemaException.ensure(elem != null && key != null);
        return new SQLTables(map.put(key, elem));
    }

    /**Returns a new map with the specified entry removed*/
    public SQLTables remove(String key) {
        SchemaException.ensure(key != null);
        return new SQLTables(map.removeKey(key));
    }
    
    /**The number of elements*/
    public int size() {
        return map.size();
    }
    
    public String toString() {
        SQLTables.Entry[] data = getAll();
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (int i = 0; i < data.length; i++) {
            // Produces text such as "[k1 = v1, k2 = v2]".
            sb.append(data[i].key + " = " + data[i].value);
            if (i < size() - 1) {
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();
    }
    
    private int hash = 0;
    
    /**
     * A hash code for the object, computed once and cached. It is never zero:
     * a zero result is replaced by the type hash.
     * @see java.lang.Object#hashCode
     * @see #equals
     */
    public int hashCode() {
        if (hash == 0) {            
            // XOR does not depend on order, so equal maps hash alike whatever their iteration
            // order. Two entries give 1 ^ a ^ b either way.
            int h = 1;
            Iterator it = map.iterator();
            while (it.hasNext()) {
                ObjectRecord.Entry entry = (ObjectRecord.Entry) it.next();
                int keyHash = entry.key.hashCode();
                int valueHash = entry.value.hashCode();
                // Each term combines the value's hash with its key's hash, tying the value to its
                // key.
                h ^= valueHash | ~keyHash;
            }
            // A zero result is stored as TYPE_HASH, so the cache is filled after the first call.
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
    
    private static final int TYPE_HASH = 967111091;
    
}
