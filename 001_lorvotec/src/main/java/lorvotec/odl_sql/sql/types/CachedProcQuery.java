/*
 * Immutable pair of a query string and a SqlRowsetWithMetadata result. create and both setters
 * require the two parts to be non-null, and the setters return new instances. eq compares the
 * query with String.equals and the result with its eq method. hashCode mixes both parts into a
 * value that is cached after the first call.
 */
package lorvotec.odl_sql.sql.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class CachedProcQuery implements ImmObject {
    
    private int hash = 0;
    
    /**
     * Also serves as the key under which CachedProcQueries.put stores this value.
     */
    private final String query;
    
    private final SqlRowsetWithMetadata res;
    
    private CachedProcQuery(
                String query,
                SqlRowsetWithMetadata res ) {
        this.query = query;
        this.res = res;
    }
    
    public static CachedProcQuery create(
                String query,
                SqlRowsetWithMetadata res ) {
        SchemaException.ensure(query != null);
        SchemaException.ensure(res != null);
        
        return new CachedProcQuery(query, res);
    }
    
    public String getQuery() {
        return query;
    }
    
    public SqlRowsetWithMetadata getRes() {
        return res;
    }
    
    /**
     * The returned copy carries a new query, so CachedProcQueries would store it under a different
     * key than the receiver.
     */
    public CachedProcQuery setQuery( String query ) {
        SchemaException.ensure(query != null);
        return new CachedProcQuery(query, this.res);
    }
    
    public CachedProcQuery setRes( SqlRowsetWithMetadata res ) {
        SchemaException.ensure(res != null);
        return new CachedProcQuery(this.query, res);
    }
    
    public boolean equals( Object obj ) {
        return obj instanceof CachedProcQuery && eq((CachedProcQuery)obj);
    }
    
    public boolean eq( CachedProcQuery obj ) {
        if (obj == null) return false;
        if (this == obj) return true;

        return
            eqQuery(this, obj)
            && eqRes(this, obj);
    }
    
    private static boolean eqQuery( CachedProcQuery o1, CachedProcQuery o2 ) {
        String f1 = o1.getQuery();
        String f2 = o2.getQuery();
        // Uses String.equals, so two distinct String objects with the same text match.
        return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
    }
    
    private static boolean eqRes( CachedProcQuery o1, CachedProcQuery o2 ) {
        SqlRowsetWithMetadata f1 = o1.getRes();
        SqlRowsetWithMetadata f2 = o2.getRes();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("query=");
        out.append(getQuery());
        out.append(", ");
out.append("res=");
        out.append(getRes());
        out.append("}");
        return out.toString();
    }

    public int hashCode() {
        // computed once and cached; 0 marks "not yet computed"
        if (this.hash == 0) {
            int h = TYPE_HASH;
            // The query and the result each get their own fixed offset before the XOR. A zero
            // total is swapped for TYPE_HASH so the cache never holds its "not computed" marker.
            h ^= this.query.hashCode() - 1597348488;
h ^= this.res.hashCode() + 1227387216;
            this.hash = h == 0 ? TYPE_HASH : h;
        }
        return this.hash;
    }
    
    private static final int TYPE_HASH = -699406352;
    
}
