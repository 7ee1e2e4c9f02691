/*
 * Immutable dictionary of ArgName values, keyed by each value's name and backed by an
 * ObjectRecord. put and remove wrap the record returned from the map in a new dictionary, while
 * create hands out the shared EMPTY instance built on ObjectRecord.ZERO. Lookups go through tryGet
 * and hasKey. getAll, toString, eq and hashCode all walk the record's iterator and unpack
 * ObjectRecord.Entry values.
 */
package lorvotec.logic.intf.types;

import java.util.Iterator;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectRecord;

public class ArgNamesDict implements ImmObject {
    public static final ArgNamesDict EMPTY = new ArgNamesDict();
    
    private final ObjectRecord map;
    
    private ArgNamesDict(ObjectRecord map) {
        this.map = map;
    }
    
    private ArgNamesDict() {
        this(ObjectRecord.ZERO);
    }
    
    public static final ArgNamesDict create() {
        return EMPTY;
    }
    
    @Override
    public boolean equals(Object obj) {
        return obj instanceof ArgNamesDict && eq((ArgNamesDict) obj);
    }
    
    /**
     * Two dictionaries are equal when their sizes match and every entry of this is found in obj
     * under the same key with an eq value. Given equal sizes, obj cannot then hold extra keys. A
     * null from tryGet counts as a missing key.
     */
    public boolean eq(ArgNamesDict obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        if (map.size() != obj.map.size()) return false;
        Iterator it = map.iterator();
        while (it.hasNext()) {
            ArgName e1 = castElem(((ObjectRecord.Entry) it.next()).value);
            ArgName e2 = obj.tryGet(getKey(e1));
            if (e2 == null) return false;
            if (!eqElem(e1, e2)) return false;
        }
        return true;
    }
    
    private static boolean eqElem(ArgName o1, ArgName o2) {
        return o1 == null ? o2 == null : o2 != null && o1.eq(o2);
    }
    
    public boolean hasKey(String key) {
        return map.hasField(key);
    }
    
    private static ArgName castElem(Object obj) {
        return (ArgName) obj;
    }
    
    /**
     * Casts whatever the record holds for the key; eq treats a null result as an absent entry.
     */
    public ArgName tryGet(String key) {
        return castElem(map.get(key));
    }
    
    public ArgName[] getAll() {
        ArgName[] res = new ArgName[map.size()];
        int ix = 0;
        Iterator it = map.iterator();
        while (it.hasNext())
            res[ix++] = castElem(((ObjectRecord.Entry) it.next()).value);
        return res;
    }
    
    public int size() {
        return map.size();
    }
    
    /**
     * The key is taken from the element itself, so an ArgName named "x" is always stored under "x"
     * and callers never pass a key.
     */
    public ArgNamesDict put(ArgName elem) {
        SchemaException.ensure(elem != null && getKey(elem) != null);
        return new ArgNamesDict(map.put(getKey(elem), elem));
    }
    
    private String getKey(ArgName elem) {
        return elem.getName();
    }
    
    public ArgNamesDict remove(String key) {
        SchemaException.ensure(key != null);
        return new ArgNamesDict(map.removeKey(key));
    }
    
    @Override
    public String toString() {
        ArgName[] data = getAll();
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (int i = 0; i < data.length; i++) {
            sb.append(data[i]);
            if (i < size() - 1) sb.append(", ");
        }
        sb.append("]");
        return sb.toString();
    }
    
    private int hash = 0;
    
    private static final int TYPE_HASH = 1300278664;
    
    @Override
    public int hashCode() {
        if (hash == 0) {
            // Here h starts from hash, which is 0 inside this branch, and each value's hash is
            // XORed in. The result therefore does not depend on iteration order: entries hashing
            // to a and b give a^b either way. An empty dictionary yields 0, which is stored as
            // TYPE_HASH.
            int h = hash;
            Iterator it = map.iterator();
            while (it.hasNext())
                h ^= ((ObjectRecord.Entry) it.next()).value.hashCode();
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
    
}
