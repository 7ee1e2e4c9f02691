/*
 * Immutable map from non-null String keys to int values, kept as boxed Integer objects in an
 * ObjectRecord and unboxed when read. put and remove return new dictionaries wrapping the updated
 * record. Lookups go by key, bulk reads follow the record's iteration order, and neither equality
 * nor the cached hashCode depends on that order.
 */
package lorvotec.manip.impl.types;

public class NodeDict implements schema.runtime.datatypes.ImmObject {
    public static final NodeDict EMPTY = new NodeDict();
    
    private static final int TYPE_HASH = 1187234040;
    
    private final schema.runtime.internal.datatypes.ObjectRecord map;
    private int hash = 0;
    
    private NodeDict(schema.runtime.internal.datatypes.ObjectRecord map) {
        this.map = map;
    }
    public NodeDict() {
        this(schema.runtime.internal.datatypes.ObjectRecord.ZERO);
    }
    public boolean eq(NodeDict obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // Quick exit on size; after that, every key of this dictionary must appear in obj with the
        // same int.
        if (map.size() != obj.map.size()) {
            return false;
        }
        for (java.util.Iterator it = map.iterator(); it.hasNext();) {
            schema.runtime.internal.datatypes.ObjectRecord.Entry e1 = (schema.runtime.internal.datatypes.ObjectRecord.Entry) it.next();
            Entry e2 = obj.tryGetEntry(e1 .key);
            if (e2 == null) {
                return false;
            } else if (!eqElem(castElem(e1 .value ), e2 .value )) {
                return false;
            }
        }
        return true;
    }
    /**
     * Values are primitives after unboxing, so == compares them: 7 equals 7 regardless of which
     * Integer objects held them.
     */
    private static boolean eqElem(int o1, int o2) {
        return o1 == o2;
    }
    public boolean equals(Object obj) {
        return obj instanceof NodeDict && eq((NodeDict) obj);
    }
    
    public boolean hasKey(String key) {
        return map.hasField(key);
    }
    
    /**
     * Unboxes a stored Integer to int; the record holds only Integers because put boxes every
     * value.
     */
    private static int castElem(Object obj) {
        Object elem =  (Integer) obj;
        return ((Integer) elem).intValue();
    }
    /**
     * Unlike tryGetEntry, returns the boxed Integer straight from the record without a hasKey
     * check, so the result is whatever ObjectRecord.get gives for the key.
     */
    public Integer tryGet(String key) {
        return (Integer) map.get(key);
    }
    /**
     * Looks the key up twice, once in hasKey and once in get. Returning null for a missing key
     * keeps a present value of 0 distinct from absence.
     */
    public Entry tryGetEntry(String key) {
        if (hasKey(key)) {
            return new Entry(key, castElem(map.get(key)));
        } else {
            return null;
        }
    }
    public Entry[] getAll() {
        Entry[] res = new Entry[map.size()];
        int ix = 0;
        for (java.util.Iterator it = map.iterator(); it.hasNext();) {
            schema.runtime.internal.datatypes.ObjectRecord.Entry entry = (schema.runtime.internal.datatypes.ObjectRecord.Entry) it.next();
            res[ix++] = new Entry(entry .key, castElem(entry .value ));
        }
        return res;
    }
    /**
     * Unboxes into a primitive int array in iteration order, the same order getAll uses.
     */
    public int[] getAllValues() {
        int[] res = new int[map.size()];
        int ix = 0;
        for (java.util.Iterator it = map.iterator(); it.hasNext();) {
            Object value = ((schema.runtime.internal.datatypes.ObjectRecord.Entry) it.next()).value;
            res[ix++] =  castElem(value);
        }
        return res;
    }
    
    public NodeDict put(String key, int elem) {
        schema.runtime.err.SchemaException.ensure( key != null);
        // The int is boxed before storing; only the key needs a null check, since an int cannot be
        // null.
        return new NodeDict(map.put(key,  new Integer(elem)));
    }
    public NodeDict remove(String key) {
        schema.runtime.err.SchemaException.ensure(key != null);
        return new NodeDict(map.removeKey(key));
    }
    public int size() {
        return map.size();
    }
    
    public String toString() {
        Entry[] data = getAll();
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (int i = 0; i < data.length; ++i) {
            sb.append(data[i] .key + " = " + data[i] .value );
            if (i < size() - 1) {
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();
    }
    public int hashCode() {
        if (hash == 0) {
            // Same order-independent scheme: start at 1 and XOR in each (valueHash | ~keyHash).
            // Integer.hashCode is the int itself, so an entry with value 5 and key hash -1 gives 5
            // | 0 = 5, and h becomes 1 ^ 5 = 4.
            int h = 1;
            for (java.util.Iterator it = map.iterator(); it.hasNext();) {
                schema.runtime.internal.datatypes.ObjectRecord.Entry e1 = (schema.runtime.internal.datatypes.ObjectRecord.Entry) it.next();
                int a = e1 .key.hashCode();
                int b = e1 .value.hashCode();
                h ^= (b | (~ a));
            }
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
    
    /**
     * Key/int pair created on each call by tryGetEntry and getAll.
     */
    public static final class Entry {
        public final String key;
        public final int value;
        public Entry(String key, int value) {
            this.key = key;
            this.value = value;
        }
    }
}
