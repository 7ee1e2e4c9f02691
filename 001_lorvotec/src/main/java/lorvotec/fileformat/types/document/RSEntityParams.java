package lorvotec.fileformat.types.document;

import java.util.Iterator;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.DictExtKeyElemConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectRecord;
import schema.runtime.types.Schema;

public class RSEntityParams extends SchemaTraverser implements ImmObject {
    public final static RSEntityParams EMPTY = new RSEntityParams();

    // Hash code used when the computed hash is zero
    private final static int TYPE_HASH = -588310486;

    /**
    * The schema of which this type is a member
    */
    public final static Schema SCHEMA = MetaSchemaDocument.SCHEMA;

    /**
    * The type name of this type
    */
    public final static String TYPE_NAME = "RSEntityParams";

    // Implementation detail, not exposed to user.
    final ObjectRecord map;

    // Implementation detail, not exposed to user.
    // Hash code is lazily computed when hashCode() is first called.
    private int hash = 0;

    /**
    * The type of the entries in a map
    */
    public final static class Entry {
        /**The key in this entry*/
        public final String key;
        /**The value in this entry*/
        public final RSEntityParam value;

        /**
        * Creates a new entry.
        */
        public Entry(String key, RSEntityParam value) {
            this.key = key;
            this.value = value;
        }
    };

    private RSEntityParams(ObjectRecord map) {
        this.map = map;
    }

    /**
    * Creates a new, empty map.
    */
    public RSEntityParams() {
        this(ObjectRecord.ZERO);
    }

    /**
    * Checks if two maps are equal, using natural equivalence.
    * @param obj The other map
    */
    public boolean eq(RSEntityParams obj) {
        if (obj == null)
            return false;
        if (this == obj)
            return true;
        // With equal sizes, finding every key of this map in the other is enough to show that the
        // key sets match.
        if (this.map.size() != obj.map.size())
            return false;
        Iterator it = this.map.iterator();
        while (it.hasNext()) {
            ObjectRecord.Entry e1 = (ObjectRecord.Entry)it.next();
            Entry e2 = obj.tryGetEntry(e1.key);
            if (e2 == null)
                return false;
            // Values are compared with eq(), so the maps are compared by content rather than by
            // reference.
            if (!eqElem(castElem(e1.value), e2.value))
                return false;
        }
        return true;
    }

    /**
     * Two null values count as equal, and a null paired with a non-null value does not.
     */
    private static boolean eqElem(RSEntityParam o1, RSEntityParam o2) {
        return o1 == null ? o2 == null : (o2 == null ? false : o1.eq(o2));
    }

    /**
    * Checks if this map is equal to another object, using natural equivalence.
    * @param obj the other object
    */
    @Override public boolean equals(Object obj) {
        return obj instanceof RSEntityParams && this.eq((RSEntityParams)obj);
    }

    /**
    * Tests for keys.
    * @param key The key to look for
    * @return <b>true</b> if the key is in this map
    */
    public boolean hasKey(String key) {
        return this.map.hasField(key);
    }

    /**
    * Downcasts an element from <b>Object</b> to RSEntityParam.
    */
    static RSEntityParam castElem(Object obj) {
        final RSEntityParam elem;
        // A null passes through, and a value of any other type throws ClassCastException.
        elem = (RSEntityParam)obj;
        return elem;
    }

    /**
    * Fetches a value.
    * @param key The key to fetch the value for
    * @return The value for this key, or <b>null</b>
    */
    public RSEntityParam tryGet(String key) {
        return (RSEntityParam)this.map.get(key);
    }

    /**
    * Fetches an entry.
    * @param key The key to fetch the entry for
    * @return The entry for this key, or <b>null</b>
    */
    public Entry tryGetEntry(String key) {
        if (this.hasKey(key))
            return new Entry(key, castElem(this.map.get(key)));
        else
            return null;
    }

    /**
    * Returns all entries.
    * @return An array of all entries, in arbitrary order
    */
    public Entry[] getAll() {
        final Entry[] res;
        // The array is sized from map.size(), so the iterator must yield exactly that many
        // entries.
        res = new Entry[this.map.size()];
        int ix = 0;
        Iterator it = this.map.iterator();
        while (it.hasNext()) {
            ObjectRecord.Entry entry = (ObjectRecord.Entry)it.next();
            res[ix++] = new Entry(entry.key, castElem(entry.value));
        }
        return res;
    }

    /**
    * Returns all values.
    * @return An array of all values, in arbitrary order
    */
    public RSEntityParam[] getAllValues() {
        final RSEntityParam[] res;
        res = new RSEntityParam[this.map.size()];
        int ix = 0;
        Iterator it = this.map.iterator();
        while (it.hasNext()) {
            Object value = ((ObjectRecord.Entry)it.next()).value;
            res[ix++] = castElem(value);
        }
        return res;
    }

    /**
    * Adds or overwrites an entry. Modification is immutable, and returns a copy.
    * @param key The key
    * @param elem The new value
    * @return A new map with the new entry added or updated
    */
    public RSEntityParams put(String key, RSEntityParam elem) {
        // Null keys and null values are rejected, so maps built through put never hold null.
        SchemaException.ensure(elem != null && key != null);
        // The receiver is left unchanged, and only the returned map has the new entry.
        return new RSEntityParams(this.map.put(key, elem));
    }

    /**
    * Removes an entry.  Modification is immutable, and returns a copy.
    * @param key The key
    * @return A new map with the entry removed
    */
    public RSEntityParams remove(String key) {
        SchemaException.ensure(key != null);
        return new RSEntityParams(this.map.removeKey(key));
    }

    /**
    * Returns the size of this map.
    * @return The number of entries in the map.
    */
    public int size() {
        return this.map.size();
    }

    /**
    * Returns a string representation of this map.
    * @return A string representation
    */
    @Override public String toString() {
        Entry[] data = this.getAll();
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (int i=0; i < data.length; i++) {
            sb.append(data[i].key + " = " + data[i].value);
            // this.size() equals data.length here, so no separator follows the last entry.
            if (i < this.size() - 1)
                sb.append(", ");
        }
        sb.append("]");
        return sb.toString();
    }

    /**
    * Returns a hash code deterministically computed from the contents of this object.
    * Assumes bitwise XOR is commutative, associative, and not likely to cancel to zero.
    */
    @Override public int hashCode() {
        // The cached hash is computed once on the first call, and 0 means it has not been computed
        // yet.
        if (this.hash == 0) {
            // Entries are combined with XOR, so the result does not depend on the map's arbitrary
            // iteration order.
            int h = 1;
            Iterator it = this.map.iterator();
            while (it.hasNext()) {
                ObjectRecord.Entry e1 = (ObjectRecord.Entry)it.next();
                int a = e1.key.hashCode(), b = e1.value.hashCode();
                // Each entry contributes its value hash OR the complement of its key hash; the
                // key's hash alone never enters the result directly.
                h ^= b | ~a;
            }
            // A result of 0 is replaced by TYPE_HASH, so a map whose hash is zero is not
            // recomputed on every call.
            this.hash = h == 0 ? TYPE_HASH : h;
        }
        return this.hash;
    }

    /**
    * This type is an array type.
    */
    public boolean schemaIsArray() {
        // A map is traversed as an array whose elements are key/value entries.
        return true;
    }
    /**
    * Returns a traverser to access the elements of this array.
    */
    public ArrayTraverser schemaArrayTrav() {
        return new MapArrayTraverser(this);
    }

    public static class Constr {
        /**
         * Construction starts from the shared empty map and builds a new immutable map with each
         * entry.
         */
        private RSEntityParams constructed = EMPTY;
        private boolean isDone = false;

        private Constr() {
        }

        public UntypedConstr asUntyped() {
            return new ArrayConstr() {
                private RSEntityParam.Constr nextValOrNull = null;

                public UntypedConstr nextElemConstr() {
                    return new DictExtKeyElemConstr() {
                        private boolean isDone = false;

                        // This must be called before done(key) for each element, because done(key)
                        // disposes the value constructor created here.
                        public UntypedConstr entryConstr() {
                            SchemaException.ensure(!this.isDone);
                            // The field belongs to the enclosing array constructor, so it is
                            // replaced for each new element.
                            nextValOrNull = RSEntityParam.constructor();
                            return nextValOrNull.asUntyped();
                        }

                        public void done(String key) {
                            SchemaException.ensure(!this.isDone);
                            // Keys go through put, so a later element with a key already present
                            // overwrites the earlier value.
                            Constr.this.constructed = Constr.this.constructed.put(key, nextValOrNull.dispose());
                            this.isDone = true;
                        }
                    };
                }

                public void done() {
                    // The array may be finished only once, and dispose() below refuses to return
                    // until this has run.
                    SchemaException.ensure(!Constr.this.isDone);
                    Constr.this.isDone = true;
                }
            };
        }

        public RSEntityParams dispose() {
            SchemaException.ensure(this.isDone);
            return this.constructed;
        }
    }
    public static final Constr constructor() {
        return new Constr();
    }
}
