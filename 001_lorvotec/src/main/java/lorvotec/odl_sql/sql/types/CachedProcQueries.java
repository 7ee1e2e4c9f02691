/*
 * Immutable collection of CachedProcQuery values, backed by an ObjectRecord and keyed by each
 * value's query string. put and remove wrap the record they get back in a new instance, and create
 * hands out the shared EMPTY instance. Lookups go through tryGet and hasKey. eq first compares
 * sizes, then finds every element of this collection by its key in the other one.
 */
package lorvotec.odl_sql.sql.types;

import java.util.Iterator;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectRecord;

public class CachedProcQueries implements ImmObject {

    private final ObjectRecord map;
    
    private int hash = 0;
    
    private CachedProcQueries( ObjectRecord map ) {
        this.map = map;
    }
    
    private CachedProcQueries() {
        this(ObjectRecord.ZERO);
    }
    
    /**
     * Shared empty instance over ObjectRecord.ZERO; create returns this same object on every call.
     */
    public static final CachedProcQueries EMPTY = new CachedProcQueries();
    
    public static final CachedProcQueries create() {
        return EMPTY;
    }
    
    public boolean eq( CachedProcQueries obj ) {
        if (obj == null) return false;
        if (this == obj) return true;
        // Different sizes fail early; with equal sizes, each entry here must be found in obj under
        // the same key and must match by eq.
        if (map.size() != obj.map.size()) return false;
        
        final Iterator it = map.iterator();
        while (it.hasNext()){
            final Object value = ((ObjectRecord.Entry)it.next()).value;
            final CachedProcQuery e1 = castElem(value);
            // The key is taken again from the element's query string rather than read from the
            // record entry.
            final CachedProcQuery e2 = obj.tryGet(getKey(e1));
            if (e2 == null) return false;
            if (!eqElem(e1, e2)) return false;
        }
        
        return true;
    }
    
    private static boolean eqElem( CachedProcQuery o1, CachedProcQuery o2 ) {
        return o1 == null ? o2 == null : o2 != null && o1.eq(o2);
    }

    public boolean equals( Object obj ) {
        return obj instanceof CachedProcQueries && eq((CachedProcQueries)obj);
    }

    public boolean hasKey( String key ) {
        return this.map.hasField(key);
    }
    
    private static CachedProcQuery castElem( Object obj ) {
        return (CachedProcQuery)obj;
    }

    public CachedProcQuery tryGet( String key ) {
        return castElem(this.map.get(key));
    }
    
    /**
     * Copies the values into an array sized from the record, in the record's iteration order.
     */
    public CachedProcQuery[] getAll() {
        final CachedProcQuery[] res = new CachedProcQuery[this.map.size()];
        int ix = 0;
        final Iterator it = map.iterator();
        while (it.hasNext()){
            final Object value = ((ObjectRecord.Entry)it.next()).value;
            res[ix++] = castElem(value);
        }
        return res;
    }
    
    public int size() {
        return this.map.size();
    }
    
    public CachedProcQueries put( CachedProcQuery elem ) {
        // The element and its query string must both be non-null, since the query string is the
        // key it is stored under.
        SchemaException.ensure(elem != null && getKey(elem) != null);
        return new CachedProcQueries(this.map.put(getKey(elem), elem));
    }
    
    private String getKey( CachedProcQuery elem ) {
        return elem.getQuery();
    }
    
    public CachedProcQueries remove( String key ) {
        SchemaException.ensure(key != null);
        return new CachedProcQueries(this.map.removeKey(key));
    }

    public String toString() {
        final CachedProcQuery[] data = getAll();
        final StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (int i = 0; i < data.length; ++i) {
            sb.append(data[i]);
            // Puts ", " only between elements, so two queries print as [q0, q1].
            if (i < size() - 1) {
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();
    }
    
    public int hashCode() {
        // order-independent: XOR over all values, cached after first computation
        if (this.hash == 0) {
            // Starts from zero, the cache's value here; for an empty collection the loop adds
            // nothing, so the zero total is stored as TYPE_HASH.
            int h = this.hash;
            {
                final Iterator it = this.map.iterator();
                while (it.hasNext()){
                    final Object value = ((ObjectRecord.Entry)it.next()).value;
                    h ^= value.hashCode();
                }
            }
            this.hash = h == 0 ? TYPE_HASH : h;
        }
        return this.hash;
    }
    
    private static final int TYPE_HASH = -2114618226;
    
}
