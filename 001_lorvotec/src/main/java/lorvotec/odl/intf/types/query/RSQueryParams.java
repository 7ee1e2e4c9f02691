/*
 * Immutable string-keyed map of EntityRef values, held in an ObjectRecord, that can be compared,
 * hashed, printed, copied with changes, and walked or built through the schema runtime's accessor
 * interfaces. put and remove never reassign the receiver's final map field; each wraps the record
 * returned by ObjectRecord in a new instance. For traversal the map presents itself as an array
 * whose elements are keyed dictionary entries, served by RSQueryParamsArrayTraverser. Construction
 * runs the other way: Constr starts from EMPTY, adds one entry per element constructor, and allows
 * dispose only after the array constructor's done().
 */
package lorvotec.odl.intf.types.query;

import lorvotec.odl.intf.types.erschema.EntityRef;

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

public class RSQueryParams extends SchemaTraverser implements ImmObject {
    /**
     * Backing record; package-visible so the array traverser can iterate it directly.
     */
    final ObjectRecord map;
    /**
     * Cached hash where 0 means not yet computed, which is why hashCode never stores 0.
     */
    private int hash = 0;
    public static final RSQueryParams EMPTY;
    private static final int TYPE_HASH;
    public static final Schema SCHEMA;
    public static final String TYPE_NAME = "RSQueryParams";

    /**
     * Key/value pair built from the record by tryGetEntry and getAll; each call creates a fresh
     * holder.
     */
    public static final class Entry {
        public final String key;
        public final EntityRef value;

        public Entry(String key, EntityRef value) {
            this.key = key;
            this.value = value;
        }
    }

    private RSQueryParams(ObjectRecord map) {
        this.map = map;
    }

    public RSQueryParams() {
        this(ObjectRecord.ZERO);
    }

    /**
     * Equality that ignores order: sizes must match, then every key of this map must be found in
     * obj with an equal value. With equal sizes, finding each of this map's keys in obj leaves obj
     * no room for extra keys.
     */
    public boolean eq(RSQueryParams obj) {
        if (obj == null) {
            return false;
        } else if (this == obj) {
            return true;
        } else if (this.map.size() != obj.map.size()) {
            return false;
        } else {
            Iterator it = this.map.iterator();

            while (it.hasNext()) {
                ObjectRecord.Entry e1 = (ObjectRecord.Entry) it.next();
                RSQueryParams.Entry e2 = obj.tryGetEntry(e1.key);
                if (e2 == null) {
                    return false;
                }

                if (!eqElem(castElem(e1.value), e2.value)) {
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * Null-aware: two nulls are equal, a single null is not, otherwise EntityRef.eq decides.
     */
    private static boolean eqElem(EntityRef o1, EntityRef o2) {
        return o1 == null ? o2 == null : (o2 == null ? false : o1.eq(o2));
    }

    public boolean equals(Object obj) {
        return obj instanceof RSQueryParams ? this.eq((RSQueryParams) obj) : false;
    }

    public boolean hasKey(String key) {
        return this.map.hasField(key);
    }

    /**
     * Also used by the entry traverser to type raw record values.
     */
    static EntityRef castElem(Object obj) {
        return (EntityRef) obj;
    }

    public EntityRef tryGet(String key) {
        return (EntityRef) this.map.get(key);
    }

    /**
     * Returns null for an absent key, which eq relies on to detect a missing key.
     */
    public RSQueryParams.Entry tryGetEntry(String key) {
        return this.hasKey(key) ? new RSQueryParams.Entry(key, castElem(this.map.get(key))) : null;
    }

    public RSQueryParams.Entry[] getAll() {
        RSQueryParams.Entry[] res = new RSQueryParams.Entry[this.map.size()];
        int ix = 0;

        ObjectRecord.Entry entry;
        // The update clause runs after the body, so each pass fetches an entry and then stores it
        // at ix; the array is sized by size(), so the iterator has to yield exactly that many
        // entries.
        for (Iterator it = this.map.iterator(); it.hasNext(); res[ix++] = new RSQueryParams.Entry(entry.key, castElem(entry.value))) {
            entry = (ObjectRecord.Entry) it.next();
        }

        return res;
    }

    public EntityRef[] getAllValues() {
        EntityRef[] res = new EntityRef[this.map.size()];
        int ix = 0;

        Object value;
        for (Iterator it = map.iterator(); it.hasNext(); res[ix++] = castElem(value)) {
            value = ((ObjectRecord.Entry) it.next()).value;
        }

        return res;
    }

    /**
     * Key and value must both be non-null; the result wraps whatever map.put returns while this
     * instance keeps its own record.
     */
    public RSQueryParams put(String key, EntityRef elem) {
        SchemaException.ensure(elem != null && key != null);
        return new RSQueryParams(this.map.put(key, elem));
    }

    /**
     * Only the key is checked; the result wraps the record returned by removeKey.
     */
    public RSQueryParams remove(String key) {
        SchemaException.ensure(key != null);
        return new RSQueryParams(this.map.removeKey(key));
    }

    public int size() {
        return map.size();
    }

    public String toString() {
        Entry[] data = getAll();
        StringBuffer sb = new StringBuffer();
        sb.append("[");

        for (int i = 0; i < data.length; ++i) {
            sb.append(data[i].key + " = " + data[i].value);
            // A separator follows every entry except the last, so two entries print as [a = x, b =
            // y] and an empty map prints as [].
            if (i < this.size() - 1) {
                sb.append(", ");
            }
        }

        sb.append("]");
        return sb.toString();
    }

    /**
     * The result is cached on first call; an empty map hashes to 1 because h starts at 1 and the
     * loop never runs.
     */
    public int hashCode() {
        if (this.hash == 0) {
            int h = 1;

            Iterator it = this.map.iterator();
            while (it.hasNext()) {
                ObjectRecord.Entry e1 = (ObjectRecord.Entry) it.next();
                int keyHash = e1.key.hashCode();
                int valueHash = e1.value.hashCode();
                // XOR keeps the result independent of iteration order, matching eq. Example:
                // keyHash -1 makes ~keyHash 0, so the term is just valueHash; with valueHash 1, h
                // becomes 1 ^ 1 = 0 and TYPE_HASH is stored in its place.
                h ^= valueHash | ~keyHash;
            }

            this.hash = h == 0 ? TYPE_HASH : h;
        }

        return this.hash;
    }

    /**
     * Traversers see the map as an array whose elements are dictionary entries with external keys.
     */
    public boolean schemaIsArray() {
        return true;
    }

    public ArrayTraverser schemaArrayTrav() {
        return new RSQueryParamsArrayTraverser(this);
    }

    /**
     * Builds an instance incrementally: each array element adds one key/value pair through put,
     * and the array's done() unlocks dispose.
     */
    public static class Constr {
        private RSQueryParams constructed;
        private boolean isDone;

        private Constr() {
            this.constructed = RSQueryParams.EMPTY;
            this.isDone = false;
        }

        public UntypedConstr asUntyped() {
            return new ArrayConstr() {
                // Shared by every element constructor of this array; holds the value constructor
                // for the element currently being built.
                private EntityRef.Constr nextValOrNull = null;

                public UntypedConstr nextElemConstr() {
                    return new DictExtKeyElemConstr() {
                        private boolean isDone = false;

                        // Creates and records the value constructor that the element's done(key)
                        // will later dispose, so entryConstr must come first.
                        public UntypedConstr entryConstr() {
                            SchemaException.ensure(!this.isDone);
                            nextValOrNull = EntityRef.constructor();
                            return nextValOrNull.asUntyped();
                        }

                        // Disposes the element's value into the map under key; the element's own
                        // isDone flag rejects a second entryConstr or done.
                        public void done(String key) {
                            SchemaException.ensure(!this.isDone);
                            Constr.this.constructed = Constr.this.constructed.put(key, nextValOrNull.dispose());
                            this.isDone = true;
                        }
                    };
                }

                public void done() {
                    SchemaException.ensure(!Constr.this.isDone);
                    Constr.this.isDone = true;
                }
            };
        }

        /**
         * Fails unless the array constructor's done() has run; returns the map built so far.
         */
        public RSQueryParams dispose() {
            SchemaException.ensure(this.isDone);
            return this.constructed;
        }
    }

    public static final Constr constructor() {
        return new Constr();
    }

    static {
        // EMPTY wraps ObjectRecord.ZERO and is where every Constr starts.
        EMPTY = new RSQueryParams();
        TYPE_HASH = -156916883;
        SCHEMA = MetaSchemaRSQuery.SCHEMA;
    }
}
