/*
 * Immutable-style map of XSDElem values keyed by each element's own getKey() result, backed by an
 * ObjectRecord. put and remove never change this instance; they wrap the record returned by the
 * backing operation in a new XSDElemMap. Equality, hashing, toString and the schema traverser all
 * walk the record's entries, so their order follows the record's iteration order. Constr builds a
 * map from a sequence of element constructors, putting each finished element by its key, and done
 * must be called before dispose.
 */
package lorvotec.odl.intf.types.erschema;

import java.util.Iterator;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectRecord;
import schema.runtime.types.Schema;

public class XSDElemMap extends SchemaTraverser implements ImmObject {
    /**
     * Shared empty instance; create() returns it rather than allocating a new one.
     */
    public static final XSDElemMap EMPTY = new XSDElemMap();

    public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
    public static final String TYPE_NAME = "XSDElemMap";
    /**
     * Fallback hash used when the XOR of the element hashes comes out as zero, because zero marks
     * an uncomputed hash below.
     */
    private static final int TYPE_HASH = -1554373020;

    private final ObjectRecord map;

    private XSDElemMap(ObjectRecord map) {
        this.map = map;
    }

    private XSDElemMap() {
        this(ObjectRecord.ZERO);
    }

    public static final XSDElemMap create() {
        return EMPTY;
    }

    /**
     * Compares sizes first, then looks up each of this map's elements in obj by that element's
     * key, so the result does not depend on order. An absent key, or an element that fails
     * XSDElem.eq, makes the maps unequal. Entries added through put are non-null with a non-null
     * key, which getKey(e1) relies on.
     */
    public boolean eq(XSDElemMap obj) {
        if (obj == null) {
            return false;
        } else if (this == obj) {
            return true;
        } else if (map.size() != obj.map.size()) {
            return false;
        } else {
            Iterator it = map.iterator();
            while (it.hasNext()) {
                Object value = ((ObjectRecord.Entry)it.next()).value;
                XSDElem e1 = castElem(value);
                XSDElem e2 = obj.tryGet(getKey(e1));
                if (e2 == null) {
                    return false;
                } else {
                    if (!eqElem(e1,e2)) { return false; };
                }
            }
            return true;
        }
    }

    private static boolean eqElem(XSDElem o1, XSDElem o2) {
        return o1 == null ? o2 == null : (o2 == null ? false : o1.eq(o2));
    }

    public boolean equals(Object obj) {
        return (obj instanceof XSDElemMap) && eq((XSDElemMap) obj);
    }

    public boolean hasKey(String key) {
        return map.hasField(key);
    }

    private static XSDElem castElem(Object obj) {
        return (XSDElem) obj;
    }    

    public XSDElem tryGet(String key) {
        return castElem(map.get(key));
    }

    /**
     * Copies the values into a new array in iteration order; the array length is map.size(), so
     * the array is exactly filled.
     */
    public XSDElem[] getAll() {
        XSDElem[] res = new XSDElem[map.size()];
        int ix = 0;
        for (Iterator it = map.iterator(); it.hasNext();) {
            Object value = ((ObjectRecord.Entry)it.next()).value;
            res[ix++] = castElem(value);
        }
        return res;
    }

    public int size() {
        return map.size();
    }

    public XSDElemMap put(XSDElem elem) {
        // Rejects null elements and elements without a key, since the key is needed to store the
        // element and later find it.
        SchemaException.ensure(elem != null && getKey(elem) != null);
        return new XSDElemMap(map.put(getKey(elem), elem));
    }

    private String getKey(XSDElem elem) {
        return elem.getKey();
    }

    public XSDElemMap remove(String key) {
        SchemaException.ensure(key != null);
        return new XSDElemMap(map.removeKey(key));
    }

    public String toString() {
        XSDElem[] data = getAll();
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (int i = 0; i < data.length; i++) {
            sb.append(data[i]);
            if (i < size() - 1) {
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();
    }

    /**
     * Zero means the hash is not yet computed; the result is cached after the first call.
     */
    private int hash = 0;
    public int hashCode() {
        if (hash == 0) {
            int h = hash;
            for (Iterator it = map.iterator(); it.hasNext();) {
                Object value = ((ObjectRecord.Entry)it.next()).value;
                // XOR makes the hash independent of entry order, matching eq, which ignores order.
                // Example: an empty map leaves h at 0, so hashCode returns TYPE_HASH.
                h ^= value.hashCode();
            }
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }

    public boolean schemaIsArray() {
        return true;
    }

    public ArrayTraverser schemaArrayTrav() {
        return new ArrayTraverser() {
            private Iterator iter = map.iterator();
            // Does no hasNext check itself and leaves the end-of-data case to the record's
            // iterator.
            public SchemaTraverser next() {
                XSDElem next = castElem(((ObjectRecord.Entry)iter.next()).value);
                return next;
            }

            public boolean hasNext() {
                return iter.hasNext();
            }
        };
    }

    public static class Constr {
        /**
         * Accumulated result; it starts at EMPTY and is replaced on each put.
         */
        private XSDElemMap constructed = EMPTY;
        private boolean isDone = false;

        private Constr() {
        }

        public UntypedConstr asUntyped() {
            return new ArrayConstr() {
                private XSDElem.Constr nextOrNull = null;

                // Finishes the element constructor handed out last and puts its element into
                // constructed; does nothing before the first nextElemConstr.
                private void disposePrevious() {
                    if (nextOrNull != null) {
                        constructed = constructed.put(nextOrNull.dispose());
                    }
                }
                
                public UntypedConstr nextElemConstr() {
                    disposePrevious();
                    nextOrNull = XSDElem.constructor();
                    return nextOrNull.asUntyped();
                }

                // Flushes the last pending element; a second call fails the isDone check.
                public void done() {
                    SchemaException.ensure(!isDone);
                    disposePrevious();
                    isDone = true;
                }
            };
        }

        public XSDElemMap dispose() {
            // Only valid after done(); otherwise the last element would not have been added.
            SchemaException.ensure(isDone);
            return constructed;
        }
    }

    public static final Constr constructor() {
        return new Constr();
    }

}
