/*
 * Stores an immutable collection of XmlEntityPosition values in an ObjectRecord, keyed by each
 * element's entity string; put and remove return new collections and leave the receiver unchanged.
 * Lookups and equality go through that key, and the hash does not depend on order. The schema
 * runtime sees the collection as an array traversed in the record's iteration order. The nested
 * Constr assembles a collection element by element from a stream of XmlEntityPosition
 * constructors.
 */
package lorvotec.odl_xml.types;

import java.util.Iterator;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectRecord;
import schema.runtime.types.Schema;

public class XmlEntityPositions extends SchemaTraverser implements ImmObject {
    /**
     * Shared empty instance; create returns it and every Constr starts from it.
     */
    public static final XmlEntityPositions EMPTY = new XmlEntityPositions();
    private static final int TYPE_HASH = 1614351056;
    public static final Schema SCHEMA = MetaSchemaXmlQueryInterpreter.SCHEMA;
    public static final String TYPE_NAME = "XmlEntityPositions";

    private final ObjectRecord map;

    private XmlEntityPositions(ObjectRecord $map) {
        map = $map;
        hash = 0;
    }

    private XmlEntityPositions() {
        this(ObjectRecord.ZERO);
    }

    public static final XmlEntityPositions create() {
        return XmlEntityPositions.EMPTY;
    }

    public boolean eq(XmlEntityPositions obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // Checking size first lets the loop test one direction only: each element here is looked
        // up in obj by its entity and compared with eq.
        if (map.size() != obj.map.size()) {
            return false;
        }
        Object value;
        XmlEntityPosition e1;
        for (Iterator it = map.iterator(); it.hasNext(); ) {
            value = ((ObjectRecord.Entry) it.next()).value;
            e1 = (XmlEntityPosition) value;
            XmlEntityPosition e2 = obj.tryGet(getKey(e1));
            if (e2 == null) {
                return false;
            }
            if (!eqElem(e1, e2)) {
                return false;
            }
        }
        return true;
    }

    private static boolean eqElem(XmlEntityPosition o1, XmlEntityPosition o2) {
        return o1 == null ? o2 == null : (o2 != null && (o1.eq(o2)));
    }

    public boolean equals(Object obj) {
        return obj instanceof XmlEntityPositions && eq((XmlEntityPositions) obj);
    }

    public boolean hasKey(String key) {
        return map.hasField(key);
    }

    private static XmlEntityPosition castElem(Object obj) {


        return (XmlEntityPosition) obj;
    }

    public XmlEntityPosition tryGet(String key) {
        return castElem(map.get(key));
    }

    public XmlEntityPosition[] getAll() {
        // The array length comes from size, and the array is filled in iteration order.
        XmlEntityPosition res[] = new XmlEntityPosition[map.size()];
        int ix = 0;
        for (Iterator it = map.iterator(); it.hasNext(); ) {
            Object value = ((ObjectRecord.Entry) it.next()).value;
            XmlEntityPosition e = (XmlEntityPosition) value;
            res[ix++] = e;
        }
        return res;
    }

    public int size() {
        return map.size();
    }

    public XmlEntityPositions put(XmlEntityPosition elem) {
        // The key is derived from the element, so an element with a null entity is rejected as
        // well as a null element.
        SchemaException.ensure(elem != null && getKey(elem) != null);

        return new XmlEntityPositions(map.put(getKey(elem), elem));
    }

    private String getKey(XmlEntityPosition elem) {
        return elem.getEntity();
    }

    public XmlEntityPositions remove(String key) {
        SchemaException.ensure(key != null);
        return new XmlEntityPositions(map.removeKey(key));
    }

    public java.lang.String toString() {
        final XmlEntityPosition data[] = getAll();
        final java.lang.StringBuffer sb = new java.lang.StringBuffer();
        sb.append("[");
        for (int i = 0; i < data.length; i++) {
            sb.append(data[i]);
            // The separator goes between elements only: for three elements, after indices 0 and 1.
            if (i < size() - 1) {
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();
    }

    private int hash = 0;

    public int hashCode() {


        // Combines element hashes with XOR, which ignores iteration order; an empty collection
        // gives 0 and is stored as TYPE_HASH so the cache is not recomputed.
        if (hash == 0) {
            int h = hash;

            for (Iterator it = map.iterator(); it.hasNext(); ) {
                Object value = ((ObjectRecord.Entry) it.next()).value;

                h ^= (value.hashCode());
            }
            hash = (h == 0 ? TYPE_HASH : h);
        }
        return hash;
    }

    @Override
    public boolean schemaIsArray() {
        return true;
    }

    @Override
    public ArrayTraverser schemaArrayTrav() {
        return new ArrayTraverser() {
            // Each traverser starts its own iterator from the record.
            private Iterator iter = map.iterator();

            @Override
            public SchemaTraverser next() {
                XmlEntityPosition next = castElem(((ObjectRecord.Entry) iter.next()).value);
                return next;
            }

            @Override
            public boolean hasNext() {
                return iter.hasNext();
            }
        };
    }


    public static class Constr {
        /**
         * Grows by one put at a time, starting from EMPTY.
         */
        private XmlEntityPositions constructed = EMPTY;
        private boolean isDone = false;

        private Constr() {
        }

        public UntypedConstr asUntyped() {
            return new ArrayConstr() {
                private XmlEntityPosition.Constr nextOrNull = null;

                // Finishes the element whose constructor was handed out last and adds it; that
                // element's own done must already have been called, because its dispose requires
                // it.
                private void disposePrevious() {
                    if (nextOrNull != null) {
                        constructed = constructed.put(nextOrNull.dispose());
                    }
                }

                @Override
                public UntypedConstr nextElemConstr() {
                    disposePrevious();
                    nextOrNull = XmlEntityPosition.constructor();
                    return nextOrNull.asUntyped();
                }

                @Override
                public void done() {
                    SchemaException.ensure(!isDone);
                    // The last element is added only here, because no further nextElemConstr call
                    // will flush it.
                    disposePrevious();
                    isDone = true;
                }
            };
        }

        public XmlEntityPositions dispose() {
            SchemaException.ensure(isDone);
            return constructed;
        }
    }


    public static final Constr constructor() {
        return new Constr();
    }
}
