/*
 * Maps string keys to XmlRecordKeys values in an immutable ObjectRecord; the caller supplies each
 * key instead of it being derived from the value. put and remove return new maps, and lookups
 * return either the bare value or an Entry pair. Equality and the hash work entry by entry. To the
 * schema runtime the map is an array of dictionary elements, each carrying an external key and a
 * nested XmlRecordKeys traverser. The nested Constr rebuilds a map from that form and receives
 * each value before its key.
 */
package lorvotec.odl_xml.types;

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

public class XmlEntityShortcuts extends SchemaTraverser implements ImmObject {
    public static final XmlEntityShortcuts EMPTY = new XmlEntityShortcuts();
    private static final int TYPE_HASH = -2120340653;
    public static final Schema SCHEMA = MetaSchemaXmlQueryInterpreter.SCHEMA;
    public static final String TYPE_NAME = "XmlEntityShortcuts";

    final ObjectRecord map;

    /**
     * Key and value pair returned by tryGetEntry and getAll, created fresh from the map's entry on
     * each call.
     */
    public final static class Entry {

        public final String key;

        public final XmlRecordKeys value;

        public Entry(String $key, XmlRecordKeys $value) {
            key = $key;
            value = $value;
        }
    }

    private XmlEntityShortcuts(ObjectRecord $map) {
        map = $map;
        hash = 0;
    }

    /**
     * Public, so callers can get an empty map this way as well as through EMPTY.
     */
    public XmlEntityShortcuts() {
        this(ObjectRecord.ZERO);
    }

    public boolean eq(XmlEntityShortcuts obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (map.size() != obj.map.size()) {
            return false;
        }
        ObjectRecord.Entry e1;
        for (Iterator it = map.iterator(); it.hasNext(); ) {
            e1 = (ObjectRecord.Entry) it.next();
            XmlEntityShortcuts.Entry e2 = obj.tryGetEntry(e1.key);
            if (e2 == null) {
                return false;
            }
            // Equal sizes let the loop check containment in one direction only; an absent key
            // yields a null Entry and ends the comparison.
            if (!eqElem(castElem(e1.value), e2.value)) {
                return false;
            }
        }
        return true;
    }

    private static boolean eqElem(XmlRecordKeys o1, XmlRecordKeys o2) {
        return o1 == null ? o2 == null : (o2 != null && (o1.eq(o2)));
    }

    public boolean equals(Object obj) {
        return obj instanceof XmlEntityShortcuts && eq((XmlEntityShortcuts) obj);
    }

    public boolean hasKey(String key) {
        return map.hasField(key);
    }

    static XmlRecordKeys castElem(Object obj) {


        return (XmlRecordKeys) obj;
    }

    public XmlRecordKeys tryGet(String key) {
        return castElem(map.get(key));
    }

    public Entry tryGetEntry(String key) {
        // hasKey is tested first, so a missing key gives null rather than an Entry holding a null
        // value.
        return hasKey(key) ? new Entry(key, castElem(map.get(key))) : null;
    }

    public Entry[] getAll() {
        XmlEntityShortcuts.Entry res[] = new XmlEntityShortcuts.Entry[map.size()];
        int ix = 0;
        for (Iterator it = map.iterator(); it.hasNext(); ) {
            ObjectRecord.Entry e = (ObjectRecord.Entry) it.next();
            res[ix++] = new XmlEntityShortcuts.Entry(e.key, castElem(e.value));
        }
        return res;
    }

    public XmlRecordKeys[] getAllValues() {
        XmlRecordKeys res[] = new XmlRecordKeys[map.size()];
        int ix = 0;
        for (Iterator it = map.iterator(); it.hasNext(); ) {
            Object value = ((ObjectRecord.Entry) it.next()).value;
            XmlRecordKeys v = (XmlRecordKeys) value;
            res[ix++] = v;
        }
        return res;
    }

    public XmlEntityShortcuts put(String key, XmlRecordKeys elem) {
        SchemaException.ensure(elem != null && key != null);
        return new XmlEntityShortcuts(map.put(key, elem));
    }

    public XmlEntityShortcuts remove(String key) {
        SchemaException.ensure(key != null);
        return new XmlEntityShortcuts(map.removeKey(key));
    }

    public int size() {
        return map.size();
    }

    public java.lang.String toString() {
        final XmlEntityShortcuts.Entry data[] = getAll();
        final java.lang.StringBuffer sb = new java.lang.StringBuffer();
        sb.append("[");
        for (int i = 0; i < data.length; i++) {
            // Each entry prints as key = value, for example [a = x, b = y].
            sb.append(data[i].key + " = " + data[i].value);
            if (i < size() - 1) {
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();
    }

    private int hash = 0;

    public int hashCode() {


        if (hash == 0) {
            // Each entry contributes b | ~a, which mixes key and value, and XOR keeps the result
            // independent of iteration order. For example, a key hash of 0 makes ~a all ones, so
            // the term is -1 whatever the value hash is and flips every bit of h. An empty map
            // leaves h at 1.
            int h = 1;

            ObjectRecord.Entry e1;
            for (Iterator it = map.iterator(); it.hasNext(); ) {
                e1 = (ObjectRecord.Entry) it.next();

                int a = e1.key.hashCode();
                int b = e1.value.hashCode();
                h ^= (b | (~a));
            }
            // A zero result is replaced by TYPE_HASH so the cache is not recomputed on every call.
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
            private Iterator iter = map.iterator();

            @Override
            public SchemaTraverser next() {
                final ObjectRecord.Entry entry = (ObjectRecord.Entry) iter.next();
                // Wraps the current entry so the runtime reads the key from getKey and the value's
                // own traverser from getEntry.
                return new SchemaTraverser() {

                    @Override
                    public boolean schemaIsDictExtKey() {
                        return true;
                    }

                    @Override
                    public DictExtKeyElemTraverser schemaDictExtKeyTrav() {
                        return new DictExtKeyElemTraverser() {
                            @Override
                            public SchemaTraverser getEntry() {
                                XmlRecordKeys next = castElem(entry.value);
                                return next;
                            }

                            @Override
                            public String getKey() {
                                return entry.key;
                            }
                        };
                    }
                };
            }

            @Override
            public boolean hasNext() {
                return iter.hasNext();
            }
        };
    }


    public static class Constr {
        private XmlEntityShortcuts constructed = EMPTY;
        private boolean isDone = false;

        private Constr() {
        }

        public UntypedConstr asUntyped() {
            return new ArrayConstr() {
                // Shared by all element constructors of this array, so each element must run
                // entryConstr, fill the value and call done(key) before the next element opens its
                // value.
                private XmlRecordKeys.Constr nextValOrNull = null;

                @Override
                public UntypedConstr nextElemConstr() {
                    return new DictExtKeyElemConstr() {
                        // Flag for this single element; it shadows the Constr-wide isDone inside
                        // this element constructor.
                        private boolean isDone = false;

                        @Override
                        public UntypedConstr entryConstr() {
                            SchemaException.ensure(!isDone);
                            nextValOrNull = XmlRecordKeys.constructor();
                            return nextValOrNull.asUntyped();
                        }

                        @Override
                        public void done(String key) {
                            SchemaException.ensure(!isDone);
                            // The key arrives only here, after the value; the value's constructor
                            // must already be finished, because its dispose requires done.
                            constructed = constructed.put(key, nextValOrNull.dispose());
                            isDone = true;
                        }
                    };
                }

                @Override
                public void done() {
                    // Nothing is pending here, since each element was already put by its own
                    // done(key).
                    SchemaException.ensure(!isDone);
                    isDone = true;
                }
            };
        }

        public XmlEntityShortcuts dispose() {
            // The result is available only after the array-level done.
            SchemaException.ensure(isDone);
            return constructed;
        }
    }


    public static final Constr constructor() {
        return new Constr();
    }
}
