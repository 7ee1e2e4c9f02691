/*
 * Immutable map from a TableIdxChange's srcidx string to that change, stored in an ObjectRecord.
 * put and remove return a new map built from the record's own put and removeKey results. create
 * returns the shared EMPTY map, so every map grows from that single empty instance. eq checks
 * sizes first and then looks up each element of this map in the other by its srcidx.
 */
package lorvotec.odl_sql.engine.planner.types;

import java.util.Iterator;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectRecord;

public class SpecialTableChangeMap implements ImmObject {
    // --------------------------------------------
    // Static fields

    public static final SpecialTableChangeMap EMPTY = new SpecialTableChangeMap();
    
    /**
     * Stored as the hash when the XOR of all element hashes is zero. That includes the empty map,
     * where nothing is XORed.
     */
    private static final int TYPE_HASH = 2040245335;
    
    // --------------------------------------------
    // Instances fields
        
    private final ObjectRecord map;

    /**
     * Zero means not computed yet. A map returned by put or remove starts with its own zero.
     */
    private int hash = 0;

    // --------------------------------------------
    // Instances methods

    private SpecialTableChangeMap(final ObjectRecord map) {
        this.map = map;
    }
    
    private SpecialTableChangeMap() {
        // The no-argument constructor builds the record-free empty map used for EMPTY.
        this(ObjectRecord.ZERO);
    }

    public static final SpecialTableChangeMap create() {
        // Always the same instance, so separately created empty maps are identical by ==.
        return EMPTY;
    }

    // --------------------------------------------
    // Equality and hash-code
        
    public boolean eq(SpecialTableChangeMap obj) {
        if (obj ==  null) {
            return false;
        }
        if (this ==  obj) {
            return true;
        }
        
        // Unequal sizes fail fast, before any per-key lookups run.
        if (this.map.size() != obj.map.size()) {
            return false;
        }
        
        for (Iterator it = this.map.iterator(); it.hasNext(); ) {
            Object value = ((ObjectRecord.Entry) it.next()).value;
            TableIdxChange e1 = castElem(value);
            // The lookup key is recomputed from the element's srcidx rather than taken from the
            // entry key. This matches put, which stores each element under its srcidx.
            TableIdxChange e2 = obj.tryGet(getKey(e1));
            // A missing key ends the comparison at once. eq treats a null from tryGet as absence.
            if (e2 ==  null) {
                return false;
            }
            if (!eqElem(e1, e2)) {
                return false;
            }
        }
        
        return true;
    }
    
    private static boolean eqElem(TableIdxChange o1, TableIdxChange o2) {
        return (o1 ==  null) ? (o2 ==  null) : (o2 !=  null && o1.eq(o2));
    }
    
    public boolean equals(Object obj) {
        return obj instanceof SpecialTableChangeMap
                && eq((SpecialTableChangeMap) obj);
    }
    
    public boolean hasKey(String key) {
        return this.map.hasField(key);
    }

    private static TableIdxChange castElem(Object obj) {
        return (TableIdxChange) obj;
    }
        
    public TableIdxChange tryGet(String key) {
        // eq relies on this returning null for a key that is not present.
        return (TableIdxChange) this.map.get(key);
    }

    public TableIdxChange[] getAll() {
        // The array is sized from the record and filled in the record's iteration order.
        TableIdxChange[] res = new TableIdxChange[this.map.size()];
        int ix = 0;
        for (Iterator it = this.map.iterator(); it.hasNext(); ) {
            Object value = ((ObjectRecord.Entry) it.next()).value;
            res[ix++] = castElem(value);
        }
        return res;
    }
    
    public int size() {
        return this.map.size();
    }
        
    public SpecialTableChangeMap put(TableIdxChange elem) {
        // Both the element and its srcidx must be non-null, since srcidx becomes the record key.
        SchemaException.ensure(elem !=  null && getKey(elem) != null);
        return new SpecialTableChangeMap(
            this.map.put(getKey(elem), elem));
    }

    private String getKey(final TableIdxChange elem) {
        return elem.getSrcidx();
    }

    public SpecialTableChangeMap remove(String key) {
        SchemaException.ensure(key !=  null);
        // Removal also returns a new map, leaving this one unchanged.
        return new SpecialTableChangeMap(this.map.removeKey(key));
    }
    
    public String toString() {
        TableIdxChange[] data = getAll();
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (int i = 0; i < data.length; i++) {
            sb.append(data[i]);
            // The separator is omitted after the last element, so three elements print as [a, b,
            // c].
            if (i < this.size()-1) sb.append(", ");
        }
        sb.append("]");
        return sb.toString();
    }
    
    public int hashCode() {
        if (0 ==  hash) {
            // h starts from hash, which is 0 on this path. XOR does not depend on order, so maps
            // with the same elements hash alike whatever the iteration order.
            int h = hash;
            for (Iterator it = this.map.iterator(); it.hasNext(); ) {
                Object value = ((ObjectRecord.Entry) it.next()).value;
                h ^= value.hashCode();
            }
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
}
