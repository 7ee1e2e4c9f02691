/*
 * Immutable string-keyed map of RSEntityParam values backed by an ObjectRecord; put and remove
 * return new instances and leave the receiver unchanged. The schema runtime sees the map as an
 * array whose elements are key/entry pairs. schemaArrayTrav hands out an
 * RSEntityParamsArrayTraverser that walks the record's iterator. Constr rebuilds the map by
 * inserting each pair as its element constructor finishes.
 */
package lorvotec.reportschema.document;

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
    /**
     * Shared empty map and the starting value of every Constr.
     */
    public static final RSEntityParams EMPTY = new RSEntityParams();
    private static final int TYPE_HASH = -588310486;
    public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
    public static final String TYPE_NAME = "RSEntityParams";

    /**
     * Package-visible so the array traverser can iterate it directly.
     */
    final ObjectRecord map;
    private int hash = 0;

    /**
     * Key/value pair returned by lookups; building one does not alter the map.
     */
    public static final class Entry {
        public final String key;
        public final RSEntityParam value;
        public Entry(String key, RSEntityParam value) {
            this.key = key;
            this.value = value;
        }
    }

    private RSEntityParams(ObjectRecord map) {
        this.map = map;
    }

    public RSEntityParams() {
        this(ObjectRecord.ZERO);
    }


    /**
     * Requires equal sizes, then requires every key of this map to be present in obj with an
     * eq-equal value. With the sizes equal, this means the key sets match.
     */
    public boolean eq(RSEntityParams obj) {
        if(obj == null) return false;
        if(this == obj) return true;
        if(this.map.size() != obj.map.size()) return false;

        for(java.util.Iterator it = map.iterator(); it.hasNext();) {
            ObjectRecord.Entry e1 = (ObjectRecord.Entry)it.next();
            Entry e2 = obj.tryGetEntry(e1.key);
            if(e2 == null) return false;
            if(!eqElem(castElem(e1.value), e2.value)) return false;
        }
        return true;
    }

    private static boolean eqElem(RSEntityParam left, RSEntityParam right) {
        return left == null ? right == null : right != null && left.eq(right);
    }

    public boolean equals(Object obj) {
        return obj instanceof RSEntityParams && eq((RSEntityParams)obj);
    }

    public boolean hasKey(String key) {
        return map.hasField(key);
    }

    static RSEntityParam castElem(Object obj) {
        return (RSEntityParam)obj;
    }

    public RSEntityParam tryGet(String key) {
        return castElem(map.get(key));
    }

    /**
     * Checks hasKey first and returns null for an absent key.
     */
    public Entry tryGetEntry(String key) {
        if(hasKey(key)) {
            return new Entry(key, castElem(map.get(key)));
        } else return null;
    }

    /**
     * Entry order follows the ObjectRecord iterator, and the array is sized from size().
     */
    public Entry[] getAll() {
        Entry[] res = new Entry[map.size()];
        int ix = 0;
        for(java.util.Iterator it = map.iterator(); it.hasNext(); ) {
            ObjectRecord.Entry entry = (ObjectRecord.Entry)it.next();
            res[ix++] = new Entry(entry.key, castElem(entry.value));
        }
        return res;
    }

    public RSEntityParam[] getAllValues() {
        RSEntityParam[] res = new RSEntityParam[map.size()];
        int ix = 0;
        for(java.util.Iterator it = map.iterator(); it.hasNext(); ) {
            RSEntityParam value = castElem(((ObjectRecord.Entry)it.next()).value);
            res[ix++] = value;
        }
        return res;
    }

    /**
     * A null key or element fails ensure. The receiver stays unchanged and the returned map holds
     * the pair.
     */
    public RSEntityParams put(String key, RSEntityParam elem) {
        SchemaException.ensure(elem != null && key != null);
        return new RSEntityParams(map.put(key, elem));
    }

    public RSEntityParams remove(String key) {
        SchemaException.ensure(key != null);
        return new RSEntityParams(map.removeKey(key));
    }

    public int size() {
        return map.size();
    }

    public String toString() {
        final Entry[] data = getAll();
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for(int i = 0; i < data.length; i++) {
            sb.append(data[i].key + " = " + data[i].value);
            if(i < size()-1) sb.append(", ");
        }
        sb.append("]");
        return sb.toString();
    }

    /**
     * XORs (valueHash | ~keyHash) for each entry, so the result does not depend on iteration
     * order. It starts at 1 and turns a computed zero into TYPE_HASH, because zero marks an empty
     * cache.
     */
    public int hashCode() {
        if(hash == 0) {
            int h = 1;
            for(java.util.Iterator it2 = map.iterator(); it2.hasNext(); ) {
                ObjectRecord.Entry e1 = (ObjectRecord.Entry)it2.next();
                int keyHash = e1.key.hashCode();
                int valueHash = e1.value.hashCode();
                h ^= (valueHash | ~keyHash);
            }
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }

    public boolean schemaIsArray() {
        return true;
    }

    public ArrayTraverser schemaArrayTrav() {
        return new RSEntityParamsArrayTraverser(this);
    }

    /**
     * Accumulates entries in constructed, which starts as EMPTY and is replaced on each put.
     */
    public static class Constr {
        private RSEntityParams constructed = RSEntityParams.EMPTY;
        private boolean isDone = false;

        private Constr() {
        }

        public UntypedConstr asUntyped() {
            return new ArrayConstr() {
                // Shared by all element constructors, so each element's entryConstr and done(key)
                // must finish before the next element starts.
                private RSEntityParam.Constr nextValOrNull = null;
                public UntypedConstr nextElemConstr() {
                    return new DictExtKeyElemConstr() {
                        // This flag belongs to one element and shadows Constr.isDone; the outer
                        // done below sets the builder-level flag.
                        private boolean isDone = false;
                        public UntypedConstr entryConstr() {
                            SchemaException.ensure(! isDone);
                            nextValOrNull = RSEntityParam.constructor();
                            return nextValOrNull.asUntyped();
                        }
                        // Disposes the value built since entryConstr and stores it under key, so
                        // entryConstr must come first.
                        public void done(String key) {
                            SchemaException.ensure(! isDone);
                            constructed = constructed.put(key, nextValOrNull.dispose());
                            isDone = true;
                        }
                    };
                }

                public void done() {
                    SchemaException.ensure(! isDone);
                    isDone = true;
                }
            };
        }

        /**
         * Valid only after the array constructor's done.
         */
        public RSEntityParams dispose() {
            SchemaException.ensure(isDone);
            return constructed;
        }
    }

    public static final Constr constructor() {
        return new Constr();
    }
}
