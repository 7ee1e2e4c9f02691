/*
 * Immutable map from non-null String keys to non-null NamedExpr values, stored in an ObjectRecord.
 * put and remove return a new dictionary wrapping the updated record and leave the receiver as it
 * was. Readers either look up one key (hasKey, tryGet, tryGetEntry) or walk all entries (getAll,
 * getAllValues) in the record's iteration order. Equality and the cached hashCode both ignore that
 * order.
 */
package lorvotec.manip.impl.types;

public class NewExprDict implements schema.runtime.datatypes.ImmObject {
    public static final NewExprDict EMPTY = new NewExprDict();
    
    private static final int TYPE_HASH = 999967979;
    
    private final schema.runtime.internal.datatypes.ObjectRecord map;
    /**
     * Lazily filled hash cache; 0 means not computed.
     */
    private int hash = 0;
    
    private NewExprDict(schema.runtime.internal.datatypes.ObjectRecord map) {
        this.map = map;
    }
    public NewExprDict() {
        this(schema.runtime.internal.datatypes.ObjectRecord.ZERO);
    }
    public boolean eq(NewExprDict obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // Sizes are compared first as a cheap early exit. The loop then requires each key of this
        // dictionary to exist in obj with an equal value.
        if (map.size() != obj.map.size()) {
            return false;
        }
        for (java.util.Iterator it = map.iterator(); it.hasNext();) {
            schema.runtime.internal.datatypes.ObjectRecord.Entry e1 = (schema.runtime.internal.datatypes.ObjectRecord.Entry) it.next();
            Entry e2 = obj.tryGetEntry(e1 .key);
            if (e2 == null) {
                return false;
            } else if (!eqElem(castElem(e1 .value), e2 .value)) {
                return false;
            }
        }
        return true;
    }
    private static boolean eqElem(lorvotec.odl.intf.types.query.NamedExpr o1, lorvotec.odl.intf.types.query.NamedExpr o2) {
        return o1 == null ? o2 == null : o2 != null && o1.eq(o2);
    }
    public boolean equals(Object obj) {
        return obj instanceof NewExprDict && eq((NewExprDict) obj);
    }
    
    public boolean hasKey(String key) {
        return map.hasField(key);
    }
    
    /**
     * Casts the stored Object to NamedExpr; a null input comes back as null, since casting null
     * succeeds.
     */
    private static lorvotec.odl.intf.types.query.NamedExpr castElem(Object obj) {
        Object elem =  (lorvotec.odl.intf.types.query.NamedExpr) obj;
        return (lorvotec.odl.intf.types.query.NamedExpr) elem;
    }
    public lorvotec.odl.intf.types.query.NamedExpr tryGet(String key) {
        return castElem(map.get(key));
    }
    /**
     * Checks hasKey first and returns null for an absent key, so callers can tell a missing key
     * from a present one without catching anything.
     */
    public Entry tryGetEntry(String key) {
        if (hasKey(key)) {
            return new Entry(key, castElem(map.get(key)));
        } else {
            return null;
        }
    }
    public Entry[] getAll() {
        // The array is sized from map.size() and filled by the iterator, so its order is the
        // record's iteration order.
        Entry[] res = new Entry[map.size()];
        int ix = 0;
        for (java.util.Iterator it = map.iterator(); it.hasNext();) {
            schema.runtime.internal.datatypes.ObjectRecord.Entry entry = (schema.runtime.internal.datatypes.ObjectRecord.Entry) it.next();
            res[ix++] = new Entry(entry .key, castElem(entry .value));
        }
        return res;
    }
    public lorvotec.odl.intf.types.query.NamedExpr[] getAllValues() {
        lorvotec.odl.intf.types.query.NamedExpr[] res = new lorvotec.odl.intf.types.query.NamedExpr[map.size()];
        int ix = 0;
        for (java.util.Iterator it = map.iterator(); it.hasNext();) {
            Object value = ((schema.runtime.internal.datatypes.ObjectRecord.Entry) it.next()).value;
            res[ix++] =  castElem(value);
        }
        return res;
    }
    
    public NewExprDict put(String key, lorvotec.odl.intf.types.query.NamedExpr elem) {
        // Both key and value must be non-null. The record returned by ObjectRecord.put, including
        // for an existing key, becomes the new dictionary.
        schema.runtime.err.SchemaException.ensure( elem != null && key != null);
        return new NewExprDict(map.put(key, elem));
    }
    public NewExprDict remove(String key) {
        schema.runtime.err.SchemaException.ensure(key != null);
        return new NewExprDict(map.removeKey(key));
    }
    public int size() {
        return map.size();
    }
    
    public String toString() {
        Entry[] data = getAll();
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (int i = 0; i < data.length; ++i) {
            sb.append(data[i] .key + " = " + data[i] .value);
            // The separator goes only between entries, giving output such as [a = x, b = y].
            if (i < size() - 1) {
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();
    }
    public int hashCode() {
        if (hash == 0) {
            // Starts at 1 and XORs in one term per entry, (valueHash | ~keyHash). XOR is
            // commutative, so iteration order does not change the result. For a single entry whose
            // key hash is 0, ~0 is -1, the term is -1 and h becomes 1 ^ -1 = -2. A total of 0 is
            // stored as TYPE_HASH so the cache stays non-zero.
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
     * Key/value pair handed out by tryGetEntry and getAll, built fresh on each call.
     */
    public static final class Entry {
        public final String key;
        public final lorvotec.odl.intf.types.query.NamedExpr value;
        public Entry(String key, lorvotec.odl.intf.types.query.NamedExpr value) {
            this.key = key;
            this.value = value;
        }
    }
}
