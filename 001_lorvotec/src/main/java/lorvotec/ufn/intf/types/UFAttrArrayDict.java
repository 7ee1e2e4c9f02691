/*
 * Holds a map from String keys to UFAttrArray values in an ObjectRecord. The map can be used as a
 * lookup table, as a value that is compared and hashed by content, or as a schema array of
 * key/value entries. put and remove leave this object's record field alone and wrap the record
 * returned by the ObjectRecord call in a new instance. Constr builds a dictionary from untyped
 * input by opening a UFAttrArray constructor for each entry and putting its result under the key
 * passed to done. schemaArrayTrav gives the record's iterator to UFAttrArrayDictTraverser, which
 * yields one entry traverser per map entry.
 */
package lorvotec.ufn.intf.types;

import java.util.Iterator;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.DictExtKeyElemConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectRecord;
import schema.runtime.types.Schema;

public class UFAttrArrayDict extends SchemaTraverser implements ImmObject {
    public static final class Entry {
        public final java.lang.String key;
        public final lorvotec.ufn.intf.types.UFAttrArray value;
        
        public Entry(java.lang.String key, lorvotec.ufn.intf.types.UFAttrArray value) {
            this.key = key;
            this.value = value;
        }
    }
    
    /**
     * Shared empty dictionary over ObjectRecord.ZERO. Every Constr build starts from it and grows
     * it with put.
     */
    public static final lorvotec.ufn.intf.types.UFAttrArrayDict EMPTY =
        new lorvotec.ufn.intf.types.UFAttrArrayDict();
    
    private static final int TYPE_HASH = 118791085;
    public static final Schema SCHEMA = MetaSchemaUFN.SCHEMA;
    public static final java.lang.String TYPE_NAME = "UFAttrArrayDict";
    
    /**
     * Package-private so UFAttrArrayDictTraverser can iterate the record directly.
     */
    final ObjectRecord map;
    private UFAttrArrayDict(ObjectRecord map) {
        this.map = map;
    }
    
    public UFAttrArrayDict() {
        this(ObjectRecord.ZERO);
    }
    
    /**
     * Two dictionaries are equal when they hold the same keys with eq-equal values. Sizes are
     * compared first, so it is enough to check that each key of this map is present in obj,
     * because equal sizes leave no room for an extra key in obj. Example: {a=x} against {b=x}
     * passes the size test, but tryGetEntry("a") returns null, so the result is false.
     */
    public boolean eq(UFAttrArrayDict obj) {
        if (obj == null) return false;
        else if (this == obj) return true;
        else if (map.size() != obj.map.size()) return false;
        else {
            Iterator it = map.iterator();
            ObjectRecord.Entry e1;
            lorvotec.ufn.intf.types.UFAttrArrayDict.Entry e2;
            for (; it.hasNext(); ) {
                e1 = (ObjectRecord.Entry) it.next();
                e2 = obj.tryGetEntry(e1.key);
                if (e2 == null) return false;
                else if (!eqElem(castElem(e1.value), e2.value)) return false;
            }
            return true;
        }
    }
    
    /**
     * Two nulls are equal and exactly one null is unequal; otherwise UFAttrArray.eq decides.
     */
    private static boolean eqElem(lorvotec.ufn.intf.types.UFAttrArray o1, lorvotec.ufn.intf.types.UFAttrArray o2) {
        if (o1 == null) return (o2 == null);
        else return (o2 == null)?false:o1.eq(o2);
    }
    
    public boolean equals(Object obj) {
        return (obj instanceof lorvotec.ufn.intf.types.UFAttrArrayDict) && eq((lorvotec.ufn.intf.types.UFAttrArrayDict)obj);
    }
    
    public boolean hasKey(java.lang.String key) {
        return map.hasField(key);
    }
    
    /**
     * Unchecked cast of a stored record value, also used by the traversers. It throws
     * ClassCastException if the record holds some other type.
     */
    static lorvotec.ufn.intf.types.UFAttrArray castElem(Object obj) {
        return (lorvotec.ufn.intf.types.UFAttrArray) obj;
    }
    
    public lorvotec.ufn.intf.types.UFAttrArray tryGet(java.lang.String key) {
        return castElem(map.get(key));
    }
    
    /**
     * hasKey is tested first, so an absent key gives null rather than an entry built from whatever
     * map.get returns.
     */
    public Entry tryGetEntry(java.lang.String key) {
        if (hasKey(key)) {
            return new Entry(key, castElem(map.get(key)));
        } else {
            return null;
        }
    }
    
    /**
     * Fills an array sized by map.size() in iterator order, which relies on the iterator yielding
     * exactly size() entries.
     */
    public Entry[] getAll() {
        final Entry[] res = new Entry[ map.size() ];
        int ix = 0;
        for (Iterator it = map.iterator(); it.hasNext(); ) {
            final ObjectRecord.Entry entry = (ObjectRecord.Entry) it.next();
            res[ix++] = new Entry(entry.key, castElem(entry.value));
        }
        return res;
    }
    
    public lorvotec.ufn.intf.types.UFAttrArray[] getAllValues() {
        final lorvotec.ufn.intf.types.UFAttrArray[] res = new lorvotec.ufn.intf.types.UFAttrArray[ map.size() ];
        int ix = 0;
        for (Iterator it = map.iterator(); it.hasNext(); ) {
            Object value = ((ObjectRecord.Entry) it.next()).value;
            res[ix++] = castElem(value);
        }
        return res;
    }
    
    /**
     * A null key or value fails SchemaException.ensure, so no stored value is ever null. The
     * result is a new dictionary, and this one keeps its own record.
     */
    public lorvotec.ufn.intf.types.UFAttrArrayDict put(java.lang.String key, lorvotec.ufn.intf.types.UFAttrArray elem) {
        SchemaException.ensure(elem != null && key != null);
        return new UFAttrArrayDict(map
            .put(key,
                elem
        ));
    }
    
    public lorvotec.ufn.intf.types.UFAttrArrayDict remove(java.lang.String key) {
        SchemaException.ensure(key != null);
        return new UFAttrArrayDict(map
            .removeKey(key
        ));
    }
    public int size() {
        return map.size();
    }
    
    /**
     * Prints as [k1 = v1, k2 = v2]; an empty map prints [].
     */
    public String toString() {
        final Entry[] data = getAll();
        final StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (int i = 0; i < data.length; i++) {
            sb.append(data[i].key + " = " + data[i].value);
            if (i < size() - 1) sb.append(", ");
        }
        sb.append("]");
        return sb.toString();
    }
    
    private int hash = 0;
    public int hashCode() {
        if (hash == 0) {
            int h = 1;
            ObjectRecord.Entry e1;
            for (Iterator it = map.iterator(); it.hasNext(); ) {
                e1 = (ObjectRecord.Entry) it.next();
                final int a = e1.key.hashCode();
                final int b =
                    e1.value.hashCode();
                // XOR makes the result independent of iteration order. Example: one entry whose
                // key hashes to 0 gives ~a = -1, so b | -1 = -1 and h becomes 1 ^ -1 = -2.
                h ^= b | ~a;
            }
            // A hash of 0 means not yet computed, so a computed 0 is stored as TYPE_HASH to keep
            // it from being recomputed on every call. An empty map keeps h = 1.
            hash = (h == 0)?TYPE_HASH:h;
        }
        return hash;
    }
    
    /**
     * asUntyped drives the build, and dispose returns the result only after the array-level done
     * has run.
     */
    public static class Constr {
        private lorvotec.ufn.intf.types.UFAttrArrayDict constructed = lorvotec.ufn.intf.types.UFAttrArrayDict.EMPTY;
        private boolean isDone = false;
        
        private Constr() {
        }
        
        public UntypedConstr asUntyped() {
            return new ArrayConstr() {
                // Constructor opened by the latest entryConstr. Within each entry, entryConstr
                // must come before done(key), which disposes this constructor and puts its value.
                private lorvotec.ufn.intf.types.UFAttrArray.Constr nextValOrNull = null;
                public UntypedConstr nextElemConstr() {
                    return new DictExtKeyElemConstr() {
                        // Shadows Constr.isDone and guards only this one entry against a second
                        // entryConstr or done(key).
                        private boolean isDone = false;
                        public UntypedConstr entryConstr() {
                            SchemaException.ensure(!isDone);
                            nextValOrNull = lorvotec.ufn.intf.types.UFAttrArray.constructor();
                            return nextValOrNull.asUntyped();
                        }
                        
                        public void done(java.lang.String key) {
                            SchemaException.ensure(!isDone);
                            constructed = constructed.put(key
                                , nextValOrNull.dispose()
                            );
                            isDone = true;
                        }
                    };
                }
                
                // This anonymous ArrayConstr has no flag of its own, so this sets Constr.isDone,
                // which dispose checks.
                public void done() {
                    SchemaException.ensure(!isDone);
                    isDone = true;
                }
            };
        }
        
        public lorvotec.ufn.intf.types.UFAttrArrayDict dispose() {
            SchemaException.ensure(isDone);
            return constructed;
        }
    }
    
    public static final Constr constructor() {
        return new Constr();
    }
    public boolean schemaIsArray() {
        return true;
    }
    
    public ArrayTraverser schemaArrayTrav() {
        return new UFAttrArrayDictTraverser(this);
    }
}
