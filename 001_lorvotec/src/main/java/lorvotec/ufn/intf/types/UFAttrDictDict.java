/*
 * Holds a mapping from string keys to UFAttrDict values on top of an ObjectRecord and offers it
 * three ways: typed lookups and entry copies, a schema traverser that walks the record as an array
 * of keyed entries, and a Constr that builds an instance from schema construction callbacks. put
 * and remove leave the final map field alone and wrap whatever record ObjectRecord returns in a
 * new instance. Equality compares keys and elements through eq, and the hash is computed once and
 * cached.
 */
package lorvotec.ufn.intf.types;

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

public class UFAttrDictDict extends SchemaTraverser implements ImmObject {
    /**
     * Wraps ObjectRecord.ZERO; Constr starts from this value and puts each built entry into it.
     */
    public static final UFAttrDictDict
        EMPTY = new UFAttrDictDict();
    /**
     * Replaces a computed hash of 0, so a 0 in the hash field can keep meaning "not yet computed".
     */
    private static final int TYPE_HASH = 1403357902;
    public static final Schema SCHEMA = MetaSchemaUFN.SCHEMA;
    final public static String TYPE_NAME = "UFAttrDictDict";
    /**
     * Key and element pair handed out by getAll and tryGetEntry; each call builds fresh Entry
     * objects.
     */
    public static final class Entry {
        final public String key;
        final public UFAttrDict value;
        public Entry(String key, UFAttrDict value) {
            this.key = key;
            this.value = value;
        }
    }
    final ObjectRecord map;
    private UFAttrDictDict(ObjectRecord map) {
        this.map = map;
    }
    public UFAttrDictDict() { this(ObjectRecord.ZERO); }
    /**
     * Returns false on null and true on the same instance. Otherwise sizes must match, then each
     * key of this map is looked up in obj. A missing key or an element that eqElem rejects ends
     * the check with false.
     */
    public boolean eq(UFAttrDictDict obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        if (map.size() != obj.map.size()) return false;
        for (Iterator it = map.iterator(); it.hasNext(); ) {
            ObjectRecord.Entry e1 = (ObjectRecord.Entry) it.next();
            Entry e2 = obj.tryGetEntry(e1.key);
            if (e2 == null) return false;
            if (!eqElem(castElem(e1.value), e2.value)) return false;
        }
        return true;
    }
    /**
     * Two nulls count as equal and a single null as unequal; otherwise UFAttrDict.eq decides.
     */
    private static boolean eqElem(UFAttrDict o1, UFAttrDict o2) {
        return (o1 == null) ? (o2 == null) : (o2 != null && o1.eq(o2));
    }
    public boolean equals(Object obj) {
        return (obj instanceof UFAttrDictDict) && eq((UFAttrDictDict) obj);
    }
    public boolean hasKey(String key) {
        return map.hasField(key);
    }
    final static UFAttrDict castElem(Object obj) {
        return (UFAttrDict) obj;
    }
    /**
     * Returns whatever map.get gives for the key, cast to UFAttrDict. tryGetEntry instead checks
     * hasKey first and returns null for an absent key.
     */
    public UFAttrDict tryGet(String key) {
        return (UFAttrDict) map.get(key);
    }
    public Entry tryGetEntry(String key) {
        if (hasKey(key))
            return new Entry(key, castElem(map.get(key)));
        else
            return null;
    }
    /**
     * Sizes the array from map.size() and fills it in the record's iteration order; getAllValues
     * does the same with values only.
     */
    public Entry[] getAll() {
        Entry[] res = new Entry[map.size()];
        int ix = 0;
        for (Iterator it = map.iterator(); it.hasNext(); ) {
            ObjectRecord.Entry entry = (ObjectRecord.Entry) it.next();
            res[ix++] = new Entry(entry.key, castElem(entry.value));
        }
        return res;
    }
    public UFAttrDict[] getAllValues() {
        UFAttrDict[] res = new UFAttrDict[map.size()];
        int ix = 0;
        for (Iterator it = map.iterator(); it.hasNext(); ) {
            final Object value = ((ObjectRecord.Entry) it.next()).value;
            res[ix++] = castElem(value);
        }
        return res;
    }
    /**
     * Rejects a null key or element through SchemaException.ensure before any new instance is
     * built.
     */
    public UFAttrDictDict put(String key, UFAttrDict elem) {
        SchemaException.ensure(elem != null && key != null);
        return new UFAttrDictDict(map.put(key, elem));
    }
    public UFAttrDictDict remove(String key) {
        SchemaException.ensure(key != null);
        return new UFAttrDictDict(map.removeKey(key));
    }
    public int size() {
        return map.size();
    }
    /**
     * Renders as [k1 = v1, k2 = v2] using each element's toString, with a separator after every
     * entry except the last; an empty map gives [].
     */
    public String toString() {
        Entry[] data = getAll();
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (int i = 0; i < data.length; i++) {
            sb.append(data[i].key + " = " + data[i].value);
            if (i < size() - 1)
                sb.append(", ");
        }
        sb.append("]");
        return sb.toString();
    }
    private int hash = 0;
    /**
     * Starts h at 1 and folds each entry in by XOR with (valueHash | ~keyHash). The result is
     * cached, and a fold ending at 0 is stored as TYPE_HASH so later calls do not recompute it.
     */
    public int hashCode() {
        if (hash == 0) {
            int h = 1;
            for (Iterator it = map.iterator(); it.hasNext(); ) {
                final ObjectRecord.Entry e1 = (ObjectRecord.Entry) it.next();
                final int a = e1.key.hashCode();
                final int b =  e1.value.hashCode();
                h ^= (b | (~a));
            }
            hash = (h == 0) ? TYPE_HASH : h;
        }
        return hash;
    }
    public boolean schemaIsArray() {
        return true;
    }
    /**
     * Exposes the map as an array whose elements are dict entries with external keys, all sharing
     * one iterator. Each next() builds a traverser whose field initializer pulls the next record
     * entry at once, so entries are consumed in next() order, not when getEntry or getKey is
     * called.
     */
    public ArrayTraverser schemaArrayTrav() {
        return new ArrayTraverser() {

            Iterator iter = UFAttrDictDict.this.map.iterator();
            public SchemaTraverser next() {
                return new SchemaTraverser() {
                    ObjectRecord.Entry entry = (ObjectRecord.Entry) iter.next() ;
                    public boolean schemaIsDictExtKey() { return true; }
                    public DictExtKeyElemTraverser schemaDictExtKeyTrav() {
                        return new DictExtKeyElemTraverser() {
                            public SchemaTraverser getEntry() {
                                UFAttrDict next = castElem(entry.value);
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
    /**
     * Builds an instance from untyped callbacks: asUntyped yields an ArrayConstr, and each of its
     * elements is a keyed entry constructor.
     */
    public static class Constr {
        private UFAttrDictDict constructed = EMPTY;
        private boolean isDone = false;
        private Constr() {}
        public UntypedConstr asUntyped() {
            return new ArrayConstr() {
                // Shared by all element constructors of one ArrayConstr; it holds the UFAttrDict
                // constructor opened by the latest entryConstr.
                private UFAttrDict.Constr nextValOrNull = null;
                public UntypedConstr nextElemConstr() {
                    return new DictExtKeyElemConstr() {
                        private boolean isDone = false;
                        public UntypedConstr entryConstr() {
                            SchemaException.ensure(!isDone);
                            nextValOrNull = UFAttrDict.constructor();
                            return nextValOrNull.asUntyped();
                        }
                        // Disposes the constructor stored by the most recent entryConstr and puts
                        // the result under key, so entryConstr must run first for each element.
                        // Afterwards the element's own isDone blocks a second entryConstr or done.
                        public void done(String key) {
                            SchemaException.ensure(!isDone);
                            constructed = constructed.put(key, nextValOrNull.dispose());
                            isDone = true;
                        }
                    };
                }
                // Sets the outer Constr's isDone, which dispose requires; the element
                // constructors' isDone fields are separate.
                public void done() {
                    SchemaException.ensure(!isDone);
                    isDone = true;
                }
            };
        }
        /**
         * Valid only after the array constructor's done; returns the accumulated value, EMPTY if
         * no element was added.
         */
        public UFAttrDictDict dispose() {
            SchemaException.ensure(isDone);
            return constructed;
        }
    }
    public static final Constr constructor() { return new Constr(); }
}
