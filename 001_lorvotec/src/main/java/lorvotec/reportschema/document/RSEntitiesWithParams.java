/*
 * Keeps a set of RSEntityWithParams values keyed by each element's getEntity() string, backed by a
 * final ObjectRecord. put and remove return new collections, and a later put with the same entity
 * replaces the earlier element. Equality and hashing ignore entry order: eq looks up each key in
 * the other collection, and hashCode XORs the element hashes. To schema code the collection
 * traverses and builds as a plain array, and Constr puts each finished element as it goes, so a
 * repeated entity in the input ends up as its last occurrence.
 */
package lorvotec.reportschema.document;

import java.util.Iterator;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectRecord;
import schema.runtime.types.Schema;

public class RSEntitiesWithParams extends SchemaTraverser implements ImmObject {
    public static final RSEntitiesWithParams EMPTY = new RSEntitiesWithParams();
    private static final int TYPE_HASH = -1607358290;
    public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
    public static final String TYPE_NAME = "RSEntitiesWithParams";
    private final ObjectRecord map;

    /**
     * Lazily cached hash, where 0 means not yet computed; that is why hashCode never stores 0.
     */
    private int hash = 0;

    /**
     * Creates ReportSchema.EntitiesWithParams backed by the given record.
     */
    private RSEntitiesWithParams(ObjectRecord map) {
        this.map = map;
    }

    /**
     * Creates empty ReportSchema.EntitiesWithParams.
     */
    private RSEntitiesWithParams() {
        this(ObjectRecord.ZERO);
    }

    /**
     * Always returns the shared empty instance, since the no-argument constructor is private.
     */
    public static final RSEntitiesWithParams create() {
        return EMPTY;
    }

    /**
     * Equality check.
     */
    public boolean eq(RSEntitiesWithParams obj) {
        if (obj == null)
            return false;
        if (this == obj)
            return true;
        // Keys are unique, so equal sizes plus finding every key of this collection in obj with an
        // equal element means both collections hold the same keys.
        if (map.size() != obj.map.size())
            return false;

        for (Iterator it = map.iterator(); it.hasNext();) {
            Object value = ((ObjectRecord.Entry) it.next()).value;
            RSEntityWithParams e1 = RSEntitiesWithParams.castElem(value);
            // e1's key is its entity, so the lookup fetches what obj stores under that same
            // entity.
            RSEntityWithParams e2 = obj.tryGet(getKey(e1));
            if (e2 == null)
                return false;
            if (!RSEntitiesWithParams.eqElem(e1, e2))
                return false;
        }
        return true;
    }

    private static boolean eqElem(RSEntityWithParams o1, RSEntityWithParams o2) {
        return o1 == null ? o2 == null : (o2 == null ? false : o1.eq(o2));
    }

    public boolean equals(Object obj) {
        return obj instanceof RSEntitiesWithParams && eq((RSEntitiesWithParams) obj);
    }

    /**
     * Returns true if the collection contains given key.
     */
    public boolean hasKey(String key) {
        return map.hasField(key);
    }

    private static RSEntityWithParams castElem(Object obj) {
        return (RSEntityWithParams) obj;
    }

    /**
     * Returns element by given key.
     * null is returned if not found.
     */
    public RSEntityWithParams tryGet(String key) {
        return (RSEntityWithParams) map.get(key);
    }

    /**
     * Returns array of all contained elements.
     */
    public RSEntityWithParams[] getAll() {
        // Filled in the record's iteration order. The array is newly allocated on each call, so
        // changing it leaves the collection as it is.
        RSEntityWithParams[] res = new RSEntityWithParams[map.size()];
        int ix = 0;
        for (Iterator it = map.iterator(); it.hasNext();) {
            Object value = ((ObjectRecord.Entry) it.next()).value;
            res[ix++] = castElem(value);
        }
        return res;
    }

    /**
     * Returns size of the collection.
     */
    public int size() {
        return map.size();
    }

    /**
     * Inserts or replaces element in the collection.
     */
    public RSEntitiesWithParams put(RSEntityWithParams elem) {
        // The key is read from the element itself, so an element cannot be stored under another
        // entity; a null entity is refused.
        SchemaException.ensure(elem != null && getKey(elem) != null);
        return new RSEntitiesWithParams(map.put(getKey(elem), elem));
    }

    private String getKey(RSEntityWithParams elem) {
        return elem.getEntity();
    }

    /**
     * Removes element from the collection.
     */
    public RSEntitiesWithParams remove(String key) {
        SchemaException.ensure(key != null);
        return new RSEntitiesWithParams(map.removeKey(key));
    }

    public String toString() {
        RSEntityWithParams[] data = getAll();
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (int i = 0; i < data.length; i++) {
            sb.append(data[i]);
            // size() equals data.length here, so the separator appears only between elements.
            if (i < size() - 1)
                sb.append(", ");
        }
        sb.append("]");
        return sb.toString();
    }

    public int hashCode() {
        if (hash == 0) {
            int h = hash;
            for (Iterator it = map.iterator(); it.hasNext();) {
                Object value = ((ObjectRecord.Entry) it.next()).value;
                // XOR does not depend on order, so equal collections hash alike whatever order the
                // record iterates in. For example, elements hashing to 5 and 3 give 6 either way.
                h ^= value.hashCode();
            }
            // A result of 0, such as from an empty record or two elements with equal hashes, is
            // replaced by the type constant so the cache is not recomputed on every call.
            hash = h == 0 ? -1607358290 : h;
        }
        return hash;
    }

    public boolean schemaIsArray() {
        return true;
    }

    public ArrayTraverser schemaArrayTrav() {
        return new ArrayTraverser() {
            // Walks the record's entries directly and returns only each entry's value, so
            // traversal yields elements without their keys.
            private Iterator iter = map.iterator();

            public SchemaTraverser next() {
                RSEntityWithParams next = RSEntitiesWithParams.castElem(((ObjectRecord.Entry) iter.next()).value);
                return next;
            }

            public boolean hasNext() {
                return iter.hasNext();
            }
        };
    }

    /**
     * Constructor of RSEntitiesWithParams.
     */
    public static class Constr {
        private RSEntitiesWithParams constructed = EMPTY;
        private boolean isDone = false;

        private Constr() {
        }

        /**
         * Untyped constructor for array.
         */
        public UntypedConstr asUntyped() {
            return new ArrayConstr() {
                private RSEntityWithParams.Constr nextOrNull = null;

                private void disposePrevious() {
                    if (nextOrNull != null) {
                        // Uses put rather than add: an element whose entity was already seen
                        // replaces the stored one.
                        constructed = constructed.put(nextOrNull.dispose());
                    }
                }

                public UntypedConstr nextElemConstr() {
                    disposePrevious();
                    nextOrNull = RSEntityWithParams.constructor();
                    return nextOrNull.asUntyped();
                }

                public void done() {
                    SchemaException.ensure(!isDone);
                    disposePrevious();
                    isDone = true;
                }
            };
        }

        public RSEntitiesWithParams dispose() {
            // Refused until done has run, which is also when the last element is put.
            SchemaException.ensure(isDone);
            return constructed;
        }
    }

    public static final Constr constructor() {
        return new Constr();
    }
}
