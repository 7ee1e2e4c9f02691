/*
 * Holds an immutable collection of Entity values keyed by strings, stored in an ObjectRecord, and
 * presents it to the schema runtime as an array of key/value entries. put and remove return a new
 * EntityDefs and leave the receiver's final map field unchanged. Reading goes through
 * schemaArrayTrav, which walks the record's iterator. Building from schema data goes through
 * Constr: its array constructor collects one keyed Entity per element, and dispose returns the
 * result once done has been called.
 */
package lorvotec.fileformat.types.erschema;

import java.util.Iterator;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.DictExtKeyElemConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.DictExtKeyElemTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectRecord;
import schema.runtime.types.Schema;

public class EntityDefs extends SchemaTraverser implements ImmObject {
    public EntityDefs() {
        this(ObjectRecord.ZERO);
    }

    /**
     * Two maps are equal when their sizes match and every key of this map is found in obj with an
     * equal Entity. Because the sizes are equal, this one-way lookup also accounts for all of obj.
     * Entity values are compared through Entity.eq, not through equals.
     */
    public boolean eq(final EntityDefs obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        if (map.size() != obj.map.size()) return false;
        final Iterator it = map.iterator();
        while (it.hasNext()) {
            final ObjectRecord.Entry e1 = (ObjectRecord.Entry) it.next();
            final Entry e2 = obj.tryGetEntry(e1.key);
            if (e2 == null) return false;
            if (!eqElem(castElem(e1.value), e2.value)) return false;
        }
        return true;
    }

    /**
     * Two nulls count as equal, and a null never equals a non-null value.
     */
    private static boolean eqElem(final Entity o1, final Entity o2) {
        return o1 == null ? o2 == null : (o2 != null && o1.eq(o2));
    }

    public boolean equals(final Object obj) {
        return (obj instanceof EntityDefs) && eq((EntityDefs) obj);
    }


    public final static class Entry {
        public final String key;
        public final Entity value;

        public Entry(final String key, final Entity value) {
            this.key = key;
            this.value = value;
        }
    }

    private EntityDefs(final ObjectRecord map) {
        this.map = map;
    }

    public boolean hasKey(final String key) {
        return map.hasField(key);
    }

    static Entity castElem(final Object obj) {
        return (Entity) obj;
    }

    public Entity tryGet(final String key) {
        return (Entity) map.get(key);
    }

    /**
     * Returns null when the key is absent, which lets eq tell a missing key apart from a present
     * one.
     */
    public Entry tryGetEntry(final String key) {
        if (hasKey(key)) return new Entry(key, castElem(map.get(key)));
        return null;
    }

    /**
     * Entries follow the record's iterator order, which toString and the array traverser also use.
     */
    public Entry[] getAll() {
        final Entry[] res = new Entry[map.size()];
        int ix = 0;
        final Iterator it = map.iterator();
        while (it.hasNext()) {
            final ObjectRecord.Entry entry = (ObjectRecord.Entry) it.next();
            res[ix++] = new Entry(entry.key, castElem(entry.value));
        }

        return res;
    }

    public Entity[] getAllValues() {
        final Entity[] res = new Entity[map.size()];
        int ix = 0;
        final Iterator it = map.iterator();
        while (it.hasNext()) res[ix++] = castElem(((ObjectRecord.Entry) it.next()).value);
        return res;
    }

    /**
     * SchemaException.ensure rejects a null key or value. Otherwise the record returned by map.put
     * is wrapped in a new EntityDefs.
     */
    public EntityDefs put(final String key, final Entity elem) {
        SchemaException.ensure(elem != null && key != null);
        return new EntityDefs(map.put(key, elem));
    }

    public EntityDefs remove(final String key) {
        SchemaException.ensure(key != null);
        return new EntityDefs(map.removeKey(key));
    }

    public int size() {
        return map.size();
    }

    public String toString() {
        final Entry[] data = getAll();
        final StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (int i = 0; i < data.length; i++) {
            sb.append("" + data[i].key + " = " + data[i].value);
            if (i < size() - 1) sb.append(", ");
        }
        sb.append("]");
        return sb.toString();
    }

    /**
     * Cached hash. Zero means it has not been computed yet, which is why hashCode never stores
     * zero.
     */
    private int hash = 0;

    public int hashCode() {
        if (hash == 0) {
            int h = 1;
            final Iterator it = map.iterator();
            while (it.hasNext()) {
                final ObjectRecord.Entry e1 = (ObjectRecord.Entry) it.next();
                final int a = e1.key.hashCode();
                final int b = e1.value.hashCode();
                // Each entry folds in its value hash ORed with the inverted key hash. For example,
                // a key hash of -1 gives ~a = 0, so a value hash of 5 turns h = 1 into 1 ^ 5 = 4.
                h ^= b | ~a;
            }
            // A computed zero is replaced by TYPE_HASH so that the cache check above does not
            // recompute on every call.
            hash = (h == 0 ? TYPE_HASH : h);
        }
        return hash;
    }

    public boolean schemaIsArray() {
        return true;
    }

    public ArrayTraverser schemaArrayTrav() {
        return new ArrayTraverser() {
            Iterator iter = map.iterator();

            public SchemaTraverser next() {
                return new SchemaTraverser() {
                    // The entry is taken from the shared iterator when this traverser is created,
                    // so each next() call advances the iteration by exactly one entry.
                    ObjectRecord.Entry entry = (ObjectRecord.Entry) iter.next();

                    public boolean schemaIsDictExtKey() {
                        return true;
                    }

                    public DictExtKeyElemTraverser schemaDictExtKeyTrav() {
                        return new DictExtKeyElemTraverser() {
                            public SchemaTraverser getEntry() {
                                final Entity next = castElem(entry.value);
                                return next;
                            }

                            public String getKey() {
                                return entry.key;
                            }
                        };
                    }
                };
            }

            public boolean hasNext() {
                return iter.hasNext();
            }
        };
    }

    public static class Constr {
        /**
         * Starts from the shared EMPTY instance and grows by one put for each finished element.
         */
        private EntityDefs constructed = EMPTY;
        private boolean isDone = false;

        private Constr() {
        }

        public UntypedConstr asUntyped() {
            return new ArrayConstr() {
                public UntypedConstr nextElemConstr() {
                    return new DictExtKeyElemConstr() {
                        private boolean isDone = false;

                        // Starts the value for the current element and must come before done(key).
                        // A second call before done replaces the pending Entity constructor.
                        public UntypedConstr entryConstr() {
                            SchemaException.ensure(!isDone);
                            nextValOrNull = Entity.constructor();
                            return nextValOrNull.asUntyped();
                        }

                        // Finishes the pending Entity constructor and stores its result under key.
                        // The element's own isDone flag rejects a second done on the same element.
                        public void done(final String key) {
                            SchemaException.ensure(!isDone);
                            constructed = constructed.put(key, nextValOrNull.dispose());
                            isDone = true;
                        }
                    };
                }

                // Pending value constructor shared by all element constructors. It holds the one
                // most recently started by entryConstr.
                private Entity.Constr nextValOrNull = null;

                public void done() {
                    SchemaException.ensure(!isDone);
                    isDone = true;
                }
            };
        }

        /**
         * Valid only after the array constructor's done; otherwise SchemaException.ensure fails.
         */
        public EntityDefs dispose() {
            SchemaException.ensure(isDone);
            return constructed;
        }
    }

    public static final EntityDefs EMPTY = new EntityDefs();
    public static final Constr constructor() {
        return new Constr();
    }

    private static final int TYPE_HASH = 509970353;
    public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
    public static final String TYPE_NAME = "EntityDefs";

    final ObjectRecord map;
}
