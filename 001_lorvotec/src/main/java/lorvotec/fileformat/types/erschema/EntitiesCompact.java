/*
 * Keeps an immutable map from string keys to EntityCompact values inside an ObjectRecord. put and
 * remove leave the receiver unchanged and return a new wrapper around the record that
 * ObjectRecord.put or removeKey returns. Equality compares sizes and then looks each key up in the
 * other map, and hashCode caches an order-independent XOR of the entries. Traversal presents the
 * map as an array of key/value entries, and the nested Constr collects such entries into a fresh
 * map, which dispose hands back only after done.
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

public class EntitiesCompact extends SchemaTraverser implements ImmObject {

    /**
     * Backed by ObjectRecord.ZERO; this is the starting value for every Constr build.
     */
    public static final EntitiesCompact EMPTY = new EntitiesCompact();

    /**
     * Replaces a computed hash of 0, so the cache field only stays 0 until the first hashCode
     * call.
     */
    private static final int TYPE_HASH = -277661694;

    /**
     * The schema for the EntitiesCompact type.
     */
    public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;

    public static final String TYPE_NAME = "EntitiesCompact";

    /**
     * A helper class for an entry in an associative container.
     */
    public static final class Entry {

        public final String key;

        public final EntityCompact value;

        public Entry(String key, EntityCompact value) {
            this.key = key;
            this.value = value;
        }
    }

    /**
     * Values are kept as untyped objects; every read casts them back through castElem.
     */
    final ObjectRecord map;

    /**
     * The cache sentinel: 0 means the hash has not been computed yet.
     */
    private int hash = 0;

    private EntitiesCompact(ObjectRecord map) {
        this.map = map;
    }

    public EntitiesCompact() {
        this(ObjectRecord.ZERO);
    }

    /**
     * The sizes are equal by the time the loop runs, so matching every key of this map in obj also
     * rules out extra keys in obj, as long as each key appears once in the record.
     */
    public boolean eq(EntitiesCompact obj) {
        if (obj == null)
            return false;
        if (this == obj)
            return true;
        if (map.size() != obj.map.size())
            return false;
        for (Iterator it = map.iterator(); it.hasNext();) {
            ObjectRecord.Entry e1 = (ObjectRecord.Entry) it.next();
            Entry e2 = obj.tryGetEntry(e1.key);
            if (e2 == null)
                return false;
            if (!eqElem(castElem(e1.value), e2.value))
                return false;
        }
        return true;
    }

    /**
     * A null pair counts as equal, though put never admits null values.
     */
    private static boolean eqElem(EntityCompact o1, EntityCompact o2) {
        return o1 == null ? o2 == null : o2 != null && o1.eq(o2);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof EntitiesCompact && eq((EntitiesCompact) obj);
    }

    public boolean hasKey(String key) {
        return map.hasField(key);
    }

    /**
     * This is an unchecked cast; a value of another type throws ClassCastException.
     */
    static EntityCompact castElem(Object obj) {
        return (EntityCompact) obj;
    }

    /**
     * No hasKey check is made, so a missing key gives whatever ObjectRecord.get returns for it.
     */
    public EntityCompact tryGet(String key) {
        return (EntityCompact) map.get(key);
    }

    /**
     * Retrieves the entry with the given key. If no such entry is found, null is
     * returned.
     */
    public Entry tryGetEntry(String key) {
        // The key is tested before get, so a missing key returns null here.
        if (hasKey(key))
            return new Entry(key, castElem(map.get(key)));
        else
            return null;
    }

    /**
     * Returns all the entries from this container.
     */
    public Entry[] getAll() {
        // Filled in record iteration order; the index tracks how many entries have been copied.
        Entry[] res = new Entry[map.size()];
        int ix = 0;
        for (Iterator it = map.iterator(); it.hasNext();) {
            ObjectRecord.Entry entry = (ObjectRecord.Entry) it.next();
            res[ix++] = new Entry(entry.key, castElem(entry.value));
        }
        return res;
    }

    /**
     * Returns all the values from this container.
     */
    public EntityCompact[] getAllValues() {
        EntityCompact[] res = new EntityCompact[map.size()];
        int ix = 0;
        for (Iterator it = map.iterator(); it.hasNext();)
            res[ix++] = castElem(((ObjectRecord.Entry) it.next()).value);
        return res;
    }

    /**
     * Creates a new EntitiesCompact starting with this EntitiesCompact and adding the given
     * entry. Object ret is also a EntitiesCompact.
     */
    public EntitiesCompact put(String key, EntityCompact elem) {
        // Both the key and the element must be non-null before a new record is made.
        SchemaException.ensure(elem != null && key != null);
        return new EntitiesCompact(map.put(key, elem));
    }

    /**
     * Creates a new EntitiesCompact starting with this EntitiesCompact but with the given key and
     * its entry removed. Object ret is also a EntitiesCompact.
     */
    public EntitiesCompact remove(String key) {
        SchemaException.ensure(key != null);
        return new EntitiesCompact(map.removeKey(key));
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
            // Adds ", " between entries only, so one entry prints as "[k = v]".
            if (i < size() - 1)
                sb.append(", ");
        }
        sb.append("]");
        return sb.toString();
    }

    @Override
    public int hashCode() {
        if (hash == 0) {
            int h = 1;
            // For an empty map the loop never runs and the hash is 1.
            for (Iterator it = map.iterator(); it.hasNext();) {
                ObjectRecord.Entry e1 = (ObjectRecord.Entry) it.next();
                int a = e1.key.hashCode();
                int b = e1.value.hashCode();
                // Each entry contributes b | ~a; for example, a key hash of -1 gives ~a = 0, so
                // the entry contributes just its value's hash.
                h ^= b | ~a;
            }

            this.hash = h == 0 ? TYPE_HASH : h;
        }
        return this.hash;
    }

    /**
     * @inheritDoc
     */
    public boolean schemaIsArray() {
        return true;
    }

    public ArrayTraverser schemaArrayTrav() {
        return new ArrayTraverser() {

            // Created once per traverser and advanced once per element.
            Iterator iter = map.iterator();

            public SchemaTraverser next() {
                return new SchemaTraverser() {

                    // Read when next creates this element traverser; calling next past the end
                    // relies on the iterator's own behaviour.
                    ObjectRecord.Entry entry = (ObjectRecord.Entry) iter.next();

                    /**
                     * @inheritDoc
                     */
                    public boolean schemaIsDictExtKey() {
                        return true;
                    }

                    public DictExtKeyElemTraverser schemaDictExtKeyTrav() {
                        return new DictExtKeyElemTraverser() {

                            /**
                             * @inheritDoc
                             */
                            public SchemaTraverser getEntry() {
                                // Returned as the traverser for the entry's value, so traversal
                                // descends into it.
                                EntityCompact next = castElem(entry.value);
                                return next;
                            }

                            /**
                             * @inheritDoc
                             */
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

    /**
     * The constructor for the EntitiesCompact type.
     */
    public static class Constr {
        /**
         * Replaced by a larger map each time an entry's done(key) runs.
         */
        private EntitiesCompact constructed = EntitiesCompact.EMPTY;

        private boolean isDone = false;

        private Constr() {
        }

        public UntypedConstr asUntyped() {
            return new ArrayConstr() {
                // Shared across all entries: the latest entryConstr call sets it and the next
                // done(key) consumes it.
                private EntityCompact.Constr nextValOrNull = null;

                public UntypedConstr nextElemConstr() {
                    return new DictExtKeyElemConstr() {
                        // Guards only this entry, independently of the outer build flag.
                        private boolean isDone = false;

                        public UntypedConstr entryConstr() {
                            SchemaException.ensure(!isDone);
                            nextValOrNull = EntityCompact.constructor();
                            return nextValOrNull.asUntyped();
                        }

                        public void done(String key) {
                            SchemaException.ensure(!isDone);
                            // Disposes the EntityCompact builder, so that value must be complete
                            // before done(key) is called.
                            constructed = constructed.put(key, nextValOrNull.dispose());
                            isDone = true;
                        }
                    };
                }

                public void done() {
                    // Ends the build; once this runs, calling it again fails.
                    SchemaException.ensure(!isDone);
                    isDone = true;
                }
            };
        }

        public EntitiesCompact dispose() {
            // Fails unless done has already been called on the array constructor.
            SchemaException.ensure(isDone);
            return constructed;
        }
    }

    /**
     * Creates a EntitiesCompact.Constr constructor helper object.
     */
    public static final Constr constructor() {
        return new Constr();
    }
}
