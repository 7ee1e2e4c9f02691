/*
 * Represents a dictionary from string keys to ArrDataLimits values held in an ObjectRecord; per
 * the Datatypes schema, each value is a struct with a moreData flag and a children array of
 * further TreeDataLimits. Lookups, equality, hashing and printing all read the one record. Updates
 * return a new TreeDataLimits around the record that map.put or map.removeKey returns. For generic
 * schema code, the class traverses as an array of keyed elements. Its nested Constr rebuilds an
 * instance from the untyped constructor protocol, one entry per completed element.
 */
package lorvotec.fileformat.types.datatypes;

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

public class TreeDataLimits extends SchemaTraverser implements ImmObject {

    public static final TreeDataLimits EMPTY = new TreeDataLimits();

    /**
     * Fallback value used when the XOR fold in hashCode ends at zero, the value that the lazy
     * cache reserves for "not computed".
     */
    private final static int TYPE_HASH = -791687488;

    public static final class Entry {
        public final String key;
        public final ArrDataLimits value;

        public Entry(String key, ArrDataLimits value) {
            this.key = key;
            this.value = value;
        }
    }

    /**
     * Final backing record, so an instance keeps the same record for its whole life, and each
     * change yields a new TreeDataLimits.
     */
    final ObjectRecord map;
    private int hash = 0;

    private TreeDataLimits(ObjectRecord map) {
        this.map = map;
    }

    public TreeDataLimits() {
        this(ObjectRecord.ZERO);
    }

    /**
     * Compares size first, then looks up each key of this record in obj; {k=v} against {j=v} has
     * equal size but fails when tryGetEntry returns null for k.
     */
    public boolean eq(TreeDataLimits obj) {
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

    private static boolean eqElem(ArrDataLimits o1, ArrDataLimits o2) {
        // Null matches only null, and a non-null value is compared through ArrDataLimits.eq.
        return o1 == null ? o2 == null : (o2 == null ? false : o1.eq(o2));
    }

    public boolean equals(Object obj) {
        return (obj instanceof TreeDataLimits) ? eq((TreeDataLimits) obj) : false;
    }

    public boolean hasKey(String key) {
        return map.hasField(key);
    }

    static ArrDataLimits castElem(Object obj) {
        return (ArrDataLimits) obj;
    }

    public ArrDataLimits tryGet(String key) {
        return (ArrDataLimits) map.get(key);
    }

    /**
     * Checks hasKey before reading, so an absent key gives null rather than an Entry around
     * whatever map.get returns for it.
     */
    public Entry tryGetEntry(String key) {
        return hasKey(key) ? new Entry(key, castElem(map.get(key))) : null;
    }

    public Entry[] getAll() {
        Entry[] res = new Entry[map.size()];
        int i = 0;
        for (Iterator it = map.iterator(); it.hasNext();) {
            ObjectRecord.Entry entry = (ObjectRecord.Entry) it.next();
            res[i++] = new Entry(entry.key, castElem(entry.value));
        }
        return res;
    }

    public ArrDataLimits[] getAllValues() {
        ArrDataLimits[] res = new ArrDataLimits[map.size()];
        int i = 0;
        for (Iterator it = map.iterator(); it.hasNext();) {
            ObjectRecord.Entry entry = (ObjectRecord.Entry) it.next();
            res[i++] = castElem(entry.value);
        }
        return res;
    }

    public TreeDataLimits put(String key, ArrDataLimits elem) {
        // Null key or value fails SchemaException.ensure, so entries added here can always be
        // hashed and printed.
        SchemaException.ensure(elem != null && key != null);
        return new TreeDataLimits(map.put(key, elem));
    }

    public TreeDataLimits remove(String key) {
        SchemaException.ensure(key != null);
        return new TreeDataLimits(map.removeKey(key));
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
            // Separator logic relies on data.length equaling size(); a single entry prints as [k =
            // v] with no trailing comma.
            if (i < this.size() - 1)
                sb.append(", ");
        }
        sb.append("]");
        return sb.toString();
    }

    public int hashCode() {
        // Lazily folds every entry as h ^= (valueHash | ~keyHash), starting from 1, so the result
        // is order-independent and an empty record hashes to 1.
        if (hash == 0) {
            int h = 1;
            for (Iterator it = map.iterator(); it.hasNext();) {
                ObjectRecord.Entry e1 = (ObjectRecord.Entry) it.next();

                int a = e1.key.hashCode();
                int b = e1.value.hashCode();
                h ^= b | ~a;
            }
            // Stores TYPE_HASH for a zero fold so the cached value is never the "uncomputed"
            // marker.
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }

    public boolean schemaIsArray() {
        return true;
    };

    /**
     * A new iterator is created per traverser, so each traverser walks the record once. Each
     * element reports itself as dict-ext-key, with getKey giving the entry key and getEntry giving
     * the ArrDataLimits value as its traverser.
     */
    public ArrayTraverser schemaArrayTrav() {
        return new ArrayTraverser() {
            Iterator iter = map.iterator();

            public SchemaTraverser next() {
                final ObjectRecord.Entry entry = (ObjectRecord.Entry) iter.next();
                return new SchemaTraverser() {
                    public boolean schemaIsDictExtKey() {
                        return true;
                    }

                    public DictExtKeyElemTraverser schemaDictExtKeyTrav() {
                        return new DictExtKeyElemTraverser() {
                            public SchemaTraverser getEntry() {
                                ArrDataLimits next = castElem(entry.value);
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

    public final static String TYPE_NAME = "TreeDataLimits";
    public final static Schema SCHEMA = MetaSchemaDatatypes.SCHEMA;

    public static class Constr {
        /**
         * Accumulates the result starting from EMPTY; it becomes readable through dispose only
         * once the array constructor has called done().
         */
        private TreeDataLimits constructed = TreeDataLimits.EMPTY;
        private boolean isDone = false;

        private Constr() {
        }

        public UntypedConstr asUntyped() {
            return new ArrayConstr() {
                // Holds the value constructor of the element currently open. Because all elements
                // share it, calls must follow the order entryConstr, then done(key), per element,
                // with no overlap between elements.
                private ArrDataLimits.Constr nextValOrNull = null;

                public UntypedConstr nextElemConstr() {
                    return new DictExtKeyElemConstr() {
                        private boolean isDone = false;

                        public UntypedConstr entryConstr() {
                            SchemaException.ensure(!isDone);
                            nextValOrNull = ArrDataLimits.constructor();
                            return nextValOrNull.asUntyped();
                        }

                        public void done(String key) {
                            // Finishes this element by disposing the ArrDataLimits constructor
                            // from entryConstr and putting the value under key; the per-element
                            // flag then blocks any further call on it.
                            SchemaException.ensure(!isDone);
                            constructed = constructed.put(key, nextValOrNull.dispose());
                            isDone = true;
                        }
                    };
                }

                public void done() {
                    // Marks the whole array finished, and may run only once, since dispose on the
                    // outer Constr requires this flag.
                    SchemaException.ensure(!Constr.this.isDone);
                    Constr.this.isDone = true;
                }
            };
        }

        public TreeDataLimits dispose() {
            SchemaException.ensure(isDone);
            return constructed;
        }
    }

    public final static Constr constructor() {
        return new Constr();
    }
}
