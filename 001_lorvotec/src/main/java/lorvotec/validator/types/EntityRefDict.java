package lorvotec.validator.types;

import lorvotec.odl.intf.types.erschema.EntityRef;

import java.util.Iterator;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectRecord;

/**
 * Dictionary of pairs {key (string), entity reference}
 */
public class EntityRefDict implements ImmObject {

    /**
     * A fresh pair is created on each lookup and is not held by the dictionary.
     */
    public static final class Entry {
        public final String key;
        public final EntityRef value;

        public Entry (String key, EntityRef value) {
            this.key = key;
            this.value = value;
          }
    }

    /**
     * Empty dictionary singleton
     */
    public static final EntityRefDict EMPTY = new EntityRefDict();

    //
    // Instance constructors

    private EntityRefDict(ObjectRecord map) {
        // This instance never modifies the record; put and remove return new dictionaries wrapping
        // the record the map returns.
        this.map = map;
    }

    /**
     * Creates empty dictionary
     */
    public EntityRefDict() {
        this(ObjectRecord.ZERO);
    }

    //
    // HashCode & Equals

    // hash is deferred and cached
    private int hash = 0;

    public boolean eq(EntityRefDict obj) {
        if (obj == null)
            return false;
        if (this == obj)
            return true;
        // Once sizes match, finding each key of this in obj with an equal value is enough to show
        // both key sets are the same, so one pass is enough.
        if (map.size() != obj.map.size())
            return false;
        for (Iterator it=map.iterator(); it.hasNext();) {
            // Retrieve entry key and value from this object
            ObjectRecord.Entry e1 = (ObjectRecord.Entry)it.next();
            String k1 = e1.key;
            EntityRef v1 = castElem(e1.value);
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

    private static boolean eqElem(EntityRef o1, EntityRef o2) {
        return (o1 == null) ? o2 == null : o2 != null && o1.eq(o2);
    }

    public boolean equals(Object obj) {
        return obj instanceof EntityRefDict && eq((EntityRefDict)obj);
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

    private static EntityRef castElem(Object obj) {
        return (EntityRef)obj;
    }

    /**
     * Returns the value corresponding to the specified key
     * or null if dictionary does not contain such a key
     */
    public EntityRef tryGet(String key) {
        return (EntityRef)map.get(key);
    }

    /**
     * Returns the entry corresponding to the specified key
     * or null if dictionary does not contain such a key
     */
    public Entry tryGetEntry(String key) {
        // hasKey is tested first so an absent key yields null rather than an entry carrying a null
        // reference.
        if (hasKey(key))
            return new Entry(key,castElem(map.get(key)));
        else
            return null;
    }

    /**
     * Returns all entries in the dictionary
     */
    public Entry[] getAll() {
        // The array is allocated from size() before the loop, so the iterator must return exactly
        // that many entries.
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
    public EntityRef[] getAllValues() {
        EntityRef[] res = new EntityRef[map.size()];
        int ix=0;
        for (Iterator it=map.iterator(); it.hasNext();)
            res[ix++] = castElem(((ObjectRecord.Entry)it.next()).value);
        return res;
    }

    /**
     * Puts new entry to the dictionary
     * @param key Entry key
     * @param elem Entity reference
     */
    public EntityRefDict put(String key, EntityRef elem) {
        // Null keys and entity references are rejected, which is what lets hashCode call hashCode
        // on them without checks.
        SchemaException.ensure((elem != null && key != null));
        return new EntityRefDict(map.put(key, elem));
    }

    public EntityRefDict remove(String key) {
        SchemaException.ensure((key != null));
        return new EntityRefDict(map.removeKey(key));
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
        EntityRefDict.Entry[] data = getAll();
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (int i = 0; i < data.length; i++) {
            sb.append(data[i].key+" = "+data[i].value);
            // No comma follows the last entry: two entries give "[a = x, b = y]", and an empty
            // dictionary gives "[]".
            if(i<size()-1) sb.append(", ");
        }
        sb.append("]");
        return sb.toString();
    }

    public int hashCode() {
        // 0 denotes "not computed yet"; recomputing is harmless since the record is immutable
        // through this class.
        if (hash == 0) {
            int h = 1;
            // Combining with XOR makes the hash independent of iteration order; with no entries it
            // remains 1.
            for (Iterator it=map.iterator(); it.hasNext();) {
                // Retrieve entry key and value from this object
                ObjectRecord.Entry e1 = (ObjectRecord.Entry)it.next();
                String k1 = e1.key;
                Object v1 = e1.value;
                // Note: hash code does not depend on entry order
                h ^= v1.hashCode() | ~k1.hashCode();
            }
            // A genuine 0 would look uncached and trigger recomputation on every call, so
            // TYPE_HASH is stored in its place.
            hash = (h == 0) ? TYPE_HASH : h;
        }
        return hash;
    }

    private static final int TYPE_HASH = 766313830;
}
