/*
 * Represents an immutable dictionary from string keys to FieldAttrType values, stored in an
 * ObjectRecord. put and remove return a new RecAttrType wrapping the map that the ObjectRecord
 * call returns, and EMPTY is the starting point. Lookups, listings, equality and hashing all go
 * through the record's size, key tests and iterator. Generic schema code sees the dictionary as an
 * array of key-plus-value entries through schemaArrayTrav. It builds one through Constr, which
 * adds each finished element with put.
 */
package lorvotec.odl.intf.types.erschema;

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

/**
 * Container: Dictionary[id.FIELD-ID, FieldAttrType]
 *
 */
@SuppressWarnings("unchecked")
public class RecAttrType extends SchemaTraverser implements ImmObject {

//
//    Data
//

    /**
     * A constant empty value.
     */
    public static final RecAttrType EMPTY;
    public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
    private static final int TYPE_HASH = -1919831717;
    public static final String TYPE_NAME = "RecAttrType";

    /**
     * Key and value pair returned by the accessors; a new object is built on each call.
     */
    public static final class Entry {
        public final String key;
        public final FieldAttrType value;
        public Entry(String key, FieldAttrType value) {
            this.key = key;
            this.value = value;
        }
    }

    /**
     * Backing record. Values are held as Object and cast back with castElem on the way out.
     */
    final ObjectRecord map;

    /**
     * Cached hash; 0 means not computed yet.
     */
    private int hash = 0;

//
//    Constructor and creator
//

    private RecAttrType(ObjectRecord map) {
        this.map = map;
    }

    /** Standard method
     * @see #EMPTY
     */
    public RecAttrType() {
        this(ObjectRecord.ZERO);
    }

//
//    Constants
//

    static {
        // EMPTY wraps ObjectRecord.ZERO and is also the initial value of every Constr.
        EMPTY = new RecAttrType();
    }

//
//    Equality
//

    /** Standard method. */
    public boolean eq(RecAttrType obj) {
        if (obj == null) {
            return false;
        } else if (this == obj) {
            return true;
        } else if (this.map.size() != obj.map.size()) {
            return false;
        } else {
            for (Iterator it = this.map.iterator(); it.hasNext();) {
                final ObjectRecord.Entry e1 = (ObjectRecord.Entry)it.next();
                // A key of this dictionary that is missing in the other makes them unequal. When
                // the key is present, the values are compared with FieldAttrType.eq.
                final Entry e2 = obj.tryGetEntry(e1.key);
                if (e2 == null) {
                    return false;
                } else if (! eqElem(castElem(e1.value), e2.value)) {
                    return false;
                }
            }
            return true;
        }
    }

    private static boolean eqElem(FieldAttrType o1, FieldAttrType o2) {
        return o1 == null ? o2 == null : o2 != null && o1.eq(o2);
    }

    /** Standard method. */
    public boolean equals(Object obj) {
        return obj instanceof RecAttrType && this.eq((RecAttrType)obj);
    }

//
//    Accessors
//

    /** Standard method. */
    public boolean hasKey(String key) {
        return this.map.hasField(key);
    }

    static FieldAttrType castElem(Object obj) {
        return (FieldAttrType)obj;
    }

    /** Standard method. */
    public FieldAttrType tryGet(String key) {
        // Unlike tryGetEntry, this does not test hasKey first, so a missing key yields whatever
        // ObjectRecord.get returns for it.
        return (FieldAttrType)this.map.get(key);
    }

    /** Standard method. */
    public Entry tryGetEntry(String key) {
        // Returns null for a missing key instead of an Entry.
        if (this.hasKey(key)) {
            return new Entry(key, castElem(this.map.get(key)));
        } else {
            return null;
        }
    }

    /** Standard method. */
    public Entry[] getAll() {
        // The array is sized from the record's size and filled in the record's iteration order;
        // getAllValues below follows the same order.
        final Entry[] res = new Entry[this.map.size()];
        int ix = 0;
        for (Iterator it = this.map.iterator(); it.hasNext();) {
            final ObjectRecord.Entry entry = (ObjectRecord.Entry)it.next();
            res[ix++] = new Entry(entry.key, castElem(entry.value));
        }
        return res;
    }

    /** Standard method. */
    public FieldAttrType[] getAllValues() {
        final FieldAttrType[] res = new FieldAttrType[this.map.size()];
        int ix = 0;
        for (Iterator it = this.map.iterator(); it.hasNext();) {
            final Object value = ((ObjectRecord.Entry)it.next()).value;
            res[ix++] = castElem(value);
        }
        return res;
    }

//
//    Immutable setters
//

    /** Standard method. */
    public RecAttrType put(String key, FieldAttrType elem) {
        SchemaException.ensure(elem != null && key != null);
        // Null keys and null values are rejected, so every value added here is a non-null
        // FieldAttrType.
        return new RecAttrType(this.map.put(key, elem));
    }

    /** Standard method. */
    public RecAttrType remove(String key) {
        SchemaException.ensure(key != null);
        return new RecAttrType(this.map.removeKey(key));
    }

    /** Standard method. */
    public int size() {
        return this.map.size();
    }

//
//    Immutable properties
//

    /** Standard method. */
    public String toString() {
        // Builds text such as [a = x, b = y], with a comma between entries but not after the last
        // one.
        final Entry[] data = this.getAll();
        final StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (int i = 0; i < data.length; ++i) {
            sb.append(data[i].key + " = " + data[i].value);
            if (i < this.size()-1) {
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();
    }

    /** Standard method. */
    public int hashCode() {
        if (this.hash == 0) {
            // Each entry adds b | ~a to the xor. Example: a key whose hash is 0 gives ~a = -1, so
            // that entry contributes -1 whatever its value's hash is.
            int h = 1;
            for (Iterator it = this.map.iterator(); it.hasNext();) {
                final ObjectRecord.Entry e1 = (ObjectRecord.Entry)it.next();
                final int a = e1.key.hashCode();
                final int b = e1.value.hashCode();
                // combined with xor, so the entry order does not matter
                h ^= b | ~a;
            }
            // A zero result is stored as TYPE_HASH so the cache test does not mistake it for not
            // computed.
            this.hash = h == 0 ? TYPE_HASH : h;
        }
        return this.hash;
    }

//
//    Traversal
//

    public boolean schemaIsArray() {
        return true;
    }

    public ArrayTraverser schemaArrayTrav() {
        return new ArrayTraverser() {
            // Each traverser gets one iterator over the record, so it can walk the entries only
            // once.
            final Iterator iter = RecAttrType.this.map.iterator();
            public SchemaTraverser next() {
                return new SchemaTraverser() {
                    // The entry is read when this element object is created. Each next() call
                    // therefore consumes one map entry immediately, before getEntry or getKey is
                    // ever called.
                    final ObjectRecord.Entry entry = (ObjectRecord.Entry)iter.next();
                    public boolean schemaIsDictExtKey() {
                        return true;
                    }
                    public DictExtKeyElemTraverser schemaDictExtKeyTrav() {
                        return new DictExtKeyElemTraverser() {
                            public SchemaTraverser getEntry() {
                                final FieldAttrType next = RecAttrType.castElem(entry.value);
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

//
//    Constructors
//

    /** Constructor. */
    public static class Constr {

        // The dictionary built so far.
        private RecAttrType constructed = RecAttrType.EMPTY;

        // True when this record is done (the constructor was properly finished).
        private boolean isDone = false;

        private Constr() {
        }

        /** {@inheritDoc} */
        public UntypedConstr asUntyped() {
            return new ArrayConstr() {
                // Shared by all element constructors of this array. Each element must call
                // entryConstr, fill the returned constructor and call done(key) before the next
                // element starts, or a later entryConstr replaces the pending one.
                private FieldAttrType.Constr nextValOrNull = null;
                public UntypedConstr nextElemConstr() {
                    return new DictExtKeyElemConstr() {
                        // Per-element flag, so an element cannot be reopened or finished again
                        // after done(key).
                        private boolean isDone = false;
                        public UntypedConstr entryConstr() {
                            SchemaException.ensure(! this.isDone);
                            nextValOrNull = FieldAttrType.constructor();
                            return nextValOrNull.asUntyped();
                        }
                        public void done(String key) {
                            SchemaException.ensure(! this.isDone);
                            // Disposes the value built after entryConstr and stores it under the
                            // given key, replacing the accumulated dictionary with the one put
                            // returns.
                            Constr.this.constructed = Constr.this.constructed.put(key, nextValOrNull.dispose());
                            this.isDone = true;
                        }
                    };
                }
                public void done() {
                    // Marks the dictionary finished; every entry has already been added by its
                    // element's done(key).
                    SchemaException.ensure(! Constr.this.isDone);
                    Constr.this.isDone = true;
                }
            };
        }

        /** Creates the dispose runtime object */
        public RecAttrType dispose() {
            // Requires the outer done(); returns the dictionary accumulated by the element put
            // calls.
            SchemaException.ensure(this.isDone);
            return this.constructed;
        }
    }

    /** Constructor. */
    public final static Constr constructor() {
        return new Constr();
    }

}
