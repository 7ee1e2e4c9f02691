/*
 * Holds an immutable map from string keys to RelCompact values on top of an ObjectRecord. put and
 * remove wrap the record that ObjectRecord returns in a new instance and never reassign this one's
 * map. Equality checks sizes and then each key's element, and the hash is computed once and
 * cached. The schema runtime reads the map as an array of keyed entries through the RelsCompact
 * traverser classes, which read this object's map field. Constr builds a map from untyped
 * constructor callbacks, and those callbacks must end with done before dispose.
 */
package lorvotec.odl.intf.types.erschema;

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

/** This immutable class represents a map data type
 * from string keys to RelCompact values. */
public class RelsCompact extends SchemaTraverser implements ImmObject {
    /**
     * Shared empty map that Constr starts from.
     */
    public static final RelsCompact EMPTY =
        new RelsCompact();
    
    
    public static final class Entry {
        public final String key;
        public final RelCompact value;
        
        public Entry(String key, RelCompact value) {
            this.key = key;
            this.value = value;
        }
    }
    
    
    /**
     * Stored in place of a computed hash of 0, so the cache never holds 0 once hashCode has run.
     */
    private static final int TYPE_HASH = -450841943;
    
    public static final Schema SCHEMA = 
        MetaSchemaERSchema.SCHEMA;
    
    public static final String TYPE_NAME = "RelsCompact";
    
    /**
     * Package-private so the traverser classes can iterate the entries directly.
     */
    final ObjectRecord map;
    
    private int hash = 0;
    
    private RelsCompact(ObjectRecord map) {
        this.map = map;
    }
    
    public RelsCompact() {
        this(ObjectRecord.ZERO);
    }
    
    
    /* equals(), eq(), eqElem() */
    public boolean eq(RelsCompact obj) {
        if (obj == null)
            return false;
        if (this == obj)
            return true;
        // Equal sizes plus every key of this map being found in obj make the key sets identical,
        // so no reverse pass is needed. Without this check, an obj with extra keys would compare
        // equal.
        if (map.size() != obj.map.size())
            return false;
        Iterator it = map.iterator();
        
        while(it.hasNext()) {
            ObjectRecord.Entry e1 = (ObjectRecord.Entry) it.next();
            Entry e2 = obj.tryGetEntry(e1.key);
            if (e2 == null)
                return false;
            if (!eqElem(castElem(e1.value), e2.value))
                return false;
        }
        return true;
    }
    
    /**
     * Null-safe: two nulls are equal, one null is not, and otherwise RelCompact.eq decides.
     */
    private static boolean eqElem(RelCompact o1, RelCompact o2) { 
        return o1 == null ? o2 == null : 
            o2 == null ? false : o1.eq(o2); 
    }
    
    public boolean equals(Object obj) {
        return obj instanceof RelsCompact ?
            eq((RelsCompact)obj) : false;
    }
    
    public boolean hasKey(String key) {
        return map.hasField(key);
    }
    
    /**
     * Unchecked narrowing cast, also used by RelsCompactElemTraverser. Null passes through as
     * null, and a value of another type throws ClassCastException.
     */
    static RelCompact castElem(Object obj) {
        return (RelCompact) obj; // return the element of type RelCompact.
    }
    
    public RelCompact tryGet(String key) {
        return castElem(map.get(key));
    }
    
    /* Construct entry */
    
    public Entry tryGetEntry(String key) {
        // Checking hasKey first makes an absent key return null rather than an Entry with a null
        // value.
        if (hasKey(key)) {
            return new Entry(key, castElem(map.get(key)));
        }
        return null;
    }
    
    /* Create Array of entries */
    
    public Entry[] getAll() {
        // Sized from size() and filled in the record's iteration order, so the iterator must yield
        // exactly size() entries.
        Entry[] res = new Entry[map.size()];
        int ix = 0;
        Iterator it = map.iterator();
        while(it.hasNext()) {
            ObjectRecord.Entry entry = (ObjectRecord.Entry) it.next();
            res[ix++] = new Entry(entry.key, castElem(entry.value));
        }
        return res;
    }
    
    /* Create Array of Elements */
    
    public RelCompact[] getAllValues() {
        RelCompact[] res = new RelCompact[map.size()];
        int ix = 0;
        Iterator it = map.iterator();
        while(it.hasNext()) {
            Object value = ((ObjectRecord.Entry) it.next()).value;
            res[ix++] = castElem(value);
        }
        return res;
    }
    
    public RelsCompact put(String key, RelCompact elem) {
        // Null keys and elements are rejected, so values added through put are never null. This
        // map itself is left unchanged.
        SchemaException.ensure(elem != null && key != null);
        return new RelsCompact(
            map.put(key, elem));
    }
    
    public RelsCompact remove(String key) {
        SchemaException.ensure(key != null);
        return new RelsCompact(map.removeKey(key));
    }
    
    public int size() { 
        return map.size(); 
    }
    
    public String toString() {
        Entry[] data = getAll();
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (int i = 0; i < data.length; i++) {
            sb.append(data[i].key + " = " + data[i].value);
            // A separator follows every entry but the last, so two entries give [a = x, b = y].
            if(i < (this.size() - 1))
                sb.append(", ");
        }
        sb.append("]");
        return sb.toString();
    }
    
    public int hashCode() {
        // Entries are combined with XOR, so their order does not matter. For example, starting at
        // h = 1, an entry whose key hash is 0 gives ~a = -1 and b | -1 = -1, so h = 1 ^ -1 = -2.
        // An empty map keeps h = 1.
        if (hash == 0) {
            int h = 1, a, b;
            Iterator it = map.iterator();
            while(it.hasNext()) {
                ObjectRecord.Entry e1 = (ObjectRecord.Entry) it.next();
                a = e1.key.hashCode();
                b = e1.value.hashCode();
                h ^= b | ~a;
            }
            this.hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
    
    /**
     * The schema runtime sees this map as an array whose elements are key/value entries.
     */
    public boolean schemaIsArray() {
        return true;
    }
    
    public ArrayTraverser schemaArrayTrav() {
        return new RelsCompactArrayTraverser(this);
    }
    
    
    /* for map data type constructor. */
    public static class Constr {
        /**
         * Grows by one put per finished element, starting from EMPTY. isDone is set only by the
         * array constructor's done.
         */
        private RelsCompact constructed = EMPTY;
        private boolean isDone = false;
        
        private Constr() {}
        
        public UntypedConstr asUntyped() {
            return new ArrayConstr() {
                // Shared by every element constructor of this array, so each element must call
                // done(key) before the next element calls entryConstr.
                private RelCompact.Constr nextValOrNull = null;
                
                public UntypedConstr nextElemConstr() {
                    return new DictExtKeyElemConstr() {
                        // Shadows Constr.isDone and only blocks reuse of this one entry.
                        private boolean isDone = false;
                        
                        public UntypedConstr entryConstr() {
                            SchemaException.ensure(!isDone);
                            nextValOrNull = RelCompact.constructor();
                            return nextValOrNull.asUntyped();
                        }
                        
                        public void done(String key) {
                            SchemaException.ensure(!isDone);
                            // Disposes the value built since the last entryConstr and stores it
                            // under key.
                            constructed = constructed.put(
                                key, nextValOrNull.dispose());
                            isDone = true;
                        }
                    };
                }
                
                public void done() {
                    // Marks the whole map finished, which dispose requires. A second call fails.
                    SchemaException.ensure(!isDone);
                    isDone = true;
                }
            };
        }
        
        public RelsCompact dispose() {
            SchemaException.ensure(isDone);
            return constructed;
        }
    }
    
    public final static Constr constructor() {
        return new Constr();
    }
}
