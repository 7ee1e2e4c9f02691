/*
 * Represents a dictionary from string keys to FieldData values held in an ObjectRecord, with
 * lookup, equality, hashing and printing over that record. put and remove hand back a new TreeData
 * wrapped around the record the map call returns, so a populated value is built by chaining calls
 * from EMPTY. The class is also a SchemaTraverser that presents itself to generic schema code as
 * an array of keyed elements. Its nested Constr runs the untyped constructor protocol in the other
 * direction, adding one entry for each finished element.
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

public class TreeData extends SchemaTraverser implements ImmObject {

    public static final TreeData EMPTY = new TreeData();

    /**
     * Substituted when the computed hash comes out as zero, because zero in the hash field means
     * "not yet computed".
     */
    private final static int TYPE_HASH = 1450327176;

    public static final class Entry {
        public final String key;
        public final FieldData value;

        public Entry(String key, FieldData value) {
            this.key = key;
            this.value = value;
        }
    }

    /**
     * Backing record; the field is final, so put and remove can only return a new TreeData.
     */
    final ObjectRecord map;
    private int hash = 0;

    private TreeData(ObjectRecord map) {
        this.map = map;
    }

    public TreeData() {
        this(ObjectRecord.ZERO);
    }

    /**
     * Equal when the sizes match and every key of this record is found in obj with a value that
     * eqElem accepts; for example, {a=x} against {a=x, b=y} fails at the size check before any
     * lookup.
     */
    public boolean eq(TreeData obj) {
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

    private static boolean eqElem(FieldData o1, FieldData o2) {
        // Two nulls count as equal and a null against a non-null as unequal, so o1.eq is only
        // reached with two non-null values.
        return o1 == null ? o2 == null : (o2 == null ? false : o1.eq(o2));
    }

    public boolean equals(Object obj) {
        return (obj instanceof TreeData) ? eq((TreeData) obj) : false;
    }

    public boolean hasKey(String key) {
        return map.hasField(key);
    }

    static FieldData castElem(Object obj) {
        return (FieldData) obj;
    }

    public FieldData tryGet(String key) {
        return (FieldData) map.get(key);
    }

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

    public FieldData[] getAllValues() {
        FieldData[] res = new FieldData[map.size()];
        int i = 0;
        for (Iterator it = map.iterator(); it.hasNext();) {
            ObjectRecord.Entry entry = (ObjectRecord.Entry) it.next();
            res[i++] = castElem(entry.value);
        }
        return res;
    }

    public TreeData put(String key, FieldData elem) {
        // SchemaException.ensure rejects null keys and values, which keeps hashCode and toString
        // from meeting null entries added through this method.
        SchemaException.ensure(elem != null && key != null);
        return new TreeData(map.put(key, elem));
    }

    public TreeData remove(String key) {
        SchemaException.ensure(key != null);
        return new TreeData(map.removeKey(key));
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
            // Writes a separator after every entry except the last, so two entries print as [a =
            // x, b = y] and an empty record prints as [].
            if (i < this.size() - 1)
                sb.append(", ");
        }
        sb.append("]");
        return sb.toString();
    }

    public int hashCode() {
        // Computed lazily and then cached. Because XOR does not depend on order, the iteration
        // order of the record has no effect on the result. An empty record yields 1, since h
        // starts at 1.
        if (hash == 0) {
            int h = 1;
            for (Iterator it = map.iterator(); it.hasNext();) {
                ObjectRecord.Entry e1 = (ObjectRecord.Entry) it.next();

                int a = e1.key.hashCode();
                int b = e1.value.hashCode();
                h ^= b | ~a;
            }
            // A zero result is replaced by TYPE_HASH so that the cache check does not trigger a
            // recomputation on every call.
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }

    public boolean schemaIsArray() {
        return true;
    };

    /**
     * Every call opens a fresh iterator over the record. Each next() wraps the current entry as a
     * dict-ext-key element whose getKey returns its key and whose getEntry returns the FieldData
     * value itself as the traverser.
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
                                FieldData next = castElem(entry.value);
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

    public final static String TYPE_NAME = "TreeData";
    public final static Schema SCHEMA = MetaSchemaDatatypes.SCHEMA;

    public static class Constr {
        /**
         * Starts at EMPTY and gains one put per finished element; dispose returns it only after
         * the array-level done() has set isDone.
         */
        private TreeData constructed = TreeData.EMPTY;
        private boolean isDone = false;

        private Constr() {
        }

        public UntypedConstr asUntyped() {
            return new ArrayConstr() {
                // One slot shared by all elements of this array constructor. Each element's
                // entryConstr must run before its done(key), and an element must be finished
                // before the next entryConstr overwrites the slot.
                private FieldData.Constr nextValOrNull = null;

                public UntypedConstr nextElemConstr() {
                    return new DictExtKeyElemConstr() {
                        private boolean isDone = false;

                        public UntypedConstr entryConstr() {
                            SchemaException.ensure(!isDone);
                            nextValOrNull = FieldData.constructor();
                            return nextValOrNull.asUntyped();
                        }

                        public void done(String key) {
                            // Disposes the value constructor that entryConstr stored and puts the
                            // result under key. The flag rejects a second done, or a later
                            // entryConstr, on the same element.
                            SchemaException.ensure(!isDone);
                            constructed = constructed.put(key, nextValOrNull.dispose());
                            isDone = true;
                        }
                    };
                }

                public void done() {
                    // The array may be closed only once; after that, dispose on the outer Constr
                    // returns the collected TreeData.
                    SchemaException.ensure(!Constr.this.isDone);
                    Constr.this.isDone = true;
                }
            };
        }

        public TreeData dispose() {
            SchemaException.ensure(isDone);
            return constructed;
        }
    }

    public final static Constr constructor() {
        return new Constr();
    }
}
