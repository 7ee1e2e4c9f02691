/*
 * Holds an immutable collection of EnumValue entries in an ObjectRecord keyed by each entry's key,
 * so lookups, hasKey and remove all work by key. put and remove wrap the record that ObjectRecord
 * returns in a new instance, and create always returns the shared EMPTY instance. Equality and the
 * hash ignore iteration order: eq matches entries by key, and the hash XORs the entry hashes
 * together. To schema traversal the collection looks like an array of entries, and the nested
 * Constr builds one by putting each finished entry in turn.
 */
package lorvotec.fileformat.types.document;

import java.util.Iterator;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectRecord;
import schema.runtime.types.Schema;

public class EnumValues extends SchemaTraverser implements ImmObject {

    public static final EnumValues EMPTY = new EnumValues();

    private static final int TYPE_HASH = 627996067;

    public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
    public static final String TYPE_NAME = "EnumValues";

    /**
     * Maps each entry's key to the EnumValue itself.
     */
    private final ObjectRecord map;

    private int hash = 0;

    private EnumValues(ObjectRecord map) {
        this.map = map;
    }

    private EnumValues() {
        this(ObjectRecord.ZERO);
    }

    public static final EnumValues create() {
        return EMPTY;
    }

    public  boolean eq(EnumValues obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (map.size() != obj.map.size()) {
            return false;
        }
        // The sizes already match, so it is enough to find each entry of this by its key in obj
        // and compare the two with eq.
        for (Iterator it = map.iterator(); it.hasNext(); ) {
            Object value = ((ObjectRecord.Entry)(it.next())).value;
            EnumValue e1 = castElem(value);
            EnumValue e2 = obj.tryGet(getKey(e1));
            if (e2 == null) {
                return false;
            }
            if (!eqElem(e1, e2)) {
                return false;
            }
        }
        return true;
    }

    private static boolean eqElem(EnumValue o1, EnumValue o2) {
        return o1 == null ? o2 == null : (o2 == null ? false : 
            o1.eq(o2));
    }

    public boolean equals(Object obj) {
        return obj instanceof EnumValues && eq((EnumValues)(obj));
    }

    public boolean hasKey(String key) {
        return map.hasField(key);
    }

    private static EnumValue castElem(Object obj) {
        return ((EnumValue)(obj));
    }

    /**
     * put only ever stores EnumValue objects in the map, so the cast matches what was stored.
     */
    public EnumValue tryGet(String key) {
        return castElem(map.get(key));
    }

    public EnumValue[] getAll() {
        EnumValue[] res = new EnumValue[map.size()];
        int ix = 0;
        for (Iterator it = map.iterator(); it.hasNext(); ) {
            Object value = ((ObjectRecord.Entry)(it.next())).value;
            res[(ix++)] = castElem(value);
        }
        return res;
    }

    public int size() {
        return map.size();
    }

    public EnumValues put(EnumValue elem) {
        // The element is filed under its own key, so that key must be non-null.
        SchemaException.ensure(elem != null && getKey(elem) != null);
        return new EnumValues(map.put(getKey(elem), elem));
    }

    private String getKey(EnumValue elem) {
        return elem.getKey();
    }

    public EnumValues remove(String key) {
        SchemaException.ensure(key != null);
        return new EnumValues(map.removeKey(key));
    }

    public String toString() {
        EnumValue[] data = getAll();
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (int i = 0; i < data.length; ++i) {
            sb.append(data[i]);
            // A separator follows every entry except the last: with three entries, commas follow
            // indices 0 and 1.
            if (i < size() - 1) {
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();
    }

    public int hashCode() {
        if (hash == 0) {
            // h starts from hash, which is 0 on this path; because XOR ignores order, the result
            // does not depend on entry order, and an empty collection hashes to TYPE_HASH.
            int h = hash;
            for (Iterator it = map.iterator(); it.hasNext(); ) {
                Object value = ((ObjectRecord.Entry)(it.next())).value;
                h ^= value.hashCode();
            }
            hash = (h == 0 ? TYPE_HASH : h);
        }
        return hash;
    }

    public boolean schemaIsArray() {
        return true;
    }

    public ArrayTraverser schemaArrayTrav() {
        return new ArrayTraverser() {
            // Each traverser gets its own iterator over the record, so each one can be walked only
            // once.
            private Iterator iter = map.iterator();
            public SchemaTraverser next() {
                EnumValue next = castElem(((ObjectRecord.Entry)(iter.next())).value);
                return next;
            }

            public boolean hasNext() {
                return iter.hasNext();
            }
        };
    }

    public static class Constr {

        /**
         * Starts as EMPTY and grows by one put for each finished element.
         */
        private EnumValues constructed = EMPTY;
        private boolean isDone = false;

        private Constr() { }

        public UntypedConstr asUntyped() {
            return (new ArrayConstr() {
                private EnumValue.Constr nextOrNull = null;

                private void disposePrevious() {
                    // An element is added only when the next one starts or done is called, so its
                    // constructor must be complete by then.
                    if (nextOrNull != null) {
                        constructed = constructed.put(nextOrNull.dispose());
                    }
                }

                public UntypedConstr nextElemConstr() {
                    disposePrevious();
                    nextOrNull = EnumValue.constructor();
                    return nextOrNull.asUntyped();
                }

                public void done() {
                    SchemaException.ensure(!isDone);
                    disposePrevious();
                    isDone = true;
                }
            });
        }

        /**
         * Returns the collection only after done has added the last element.
         */
        public EnumValues dispose() {
            SchemaException.ensure(isDone);
            return constructed;
        }
    }

    public static final Constr constructor() {
        return new Constr();
    }
}
