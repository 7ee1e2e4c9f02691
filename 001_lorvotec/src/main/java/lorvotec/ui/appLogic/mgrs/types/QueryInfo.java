/*
 * Holds an immutable bundle of a query name, an entity definition, its SQL mapping and a result
 * column array, none of which may be null. Instances come only from create or from the set
 * methods. Each of these checks its input and returns a fresh object rather than changing the
 * receiver. Equality compares all four fields, using equals for the name and each other field's
 * own eq. hashCode mixes the same four fields and caches the result per instance.
 */
package lorvotec.ui.appLogic.mgrs.types;

import lorvotec.odl.intf.types.erschema.EntitySQLMapping;
import lorvotec.odl.intf.types.erschema.SPResultColArray;

import schema.runtime.datatypes.ImmObject;
import static schema.runtime.err.SchemaException.ensure;

public class QueryInfo implements ImmObject{

    /**
     * Cached hash. Zero means not yet computed, which is why hashCode never stores zero.
     */
    private int hash = 0;
    private final String queryName;
    private final lorvotec.odl.intf.types.erschema.Entity entityDef;
    private final EntitySQLMapping entSQLMapping;
    private final SPResultColArray cols;
    
    /**
     * Private, so every instance passes the null checks in create or in a set method first. The
     * references are stored exactly as given.
     */
    private QueryInfo(String queryName, lorvotec.odl.intf.types.erschema.Entity entityDef, EntitySQLMapping entSQLMapping, SPResultColArray cols) 
    {
        this.queryName=queryName;
        this.entityDef=entityDef;
        this.entSQLMapping=entSQLMapping;
        this.cols=cols;
    }
    public static QueryInfo create(String queryName, lorvotec.odl.intf.types.erschema.Entity entityDef, EntitySQLMapping entSQLMapping, SPResultColArray cols)
    {
        // All four checks run before construction, so hashCode can dereference every field without
        // guarding against null.
        ensure(queryName != null);
        ensure(entityDef != null);
        ensure(entSQLMapping != null);
        ensure(cols != null);
        return new QueryInfo(queryName,entityDef,entSQLMapping,cols);
    }
    public String getQueryName()
    {
        return queryName;
    }
    public lorvotec.odl.intf.types.erschema.Entity getEntityDef()
    {
        return entityDef;
    }
    public EntitySQLMapping getEntSQLMapping()
    {
        return entSQLMapping;
    }
    public SPResultColArray getCols()
    {
        return cols;
    }
    /**
     * Returns a new instance with only the name replaced. The receiver and its cached hash stay
     * untouched, and the copy computes its own hash on first use.
     */
    public QueryInfo setQueryName(String queryName)
    {
        ensure(queryName != null);
        return new QueryInfo(queryName,entityDef,entSQLMapping,cols);
    }
    public QueryInfo setEntityDef(lorvotec.odl.intf.types.erschema.Entity entityDef)
    {
        ensure(entityDef != null);
        return new QueryInfo(queryName,entityDef,entSQLMapping,cols);
    }
    public QueryInfo setEntSQLMapping(EntitySQLMapping entSQLMapping)
    {
        ensure(entSQLMapping != null);
        return new QueryInfo(queryName,entityDef,entSQLMapping,cols);
    }
    public QueryInfo setCols(SPResultColArray cols)
    {
        ensure(cols != null);
        return new QueryInfo(queryName,entityDef,entSQLMapping,cols);
    }
    @Override
    public boolean equals(Object obj) {
        // Delegates to eq after the type test, so equals and eq agree for any QueryInfo argument.
        return (obj instanceof QueryInfo) && eq((QueryInfo)obj);
    }
    public boolean eq(QueryInfo obj) {
        if (obj==null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // Short-circuits in field order, so a differing query name stops the comparison before the
        // nested eq calls on the other fields.
        return eqQueryName(this, obj) && eqEntityDef(this, obj) && eqEntSQLMapping(this, obj) && eqCols(this, obj);
    }
    private static boolean eqQueryName(QueryInfo o1, QueryInfo o2) {
        String f1 = o1.getQueryName();
        String f2 = o2.getQueryName();
        // Null-tolerant comparison: two nulls match, a single null does not, and otherwise
        // String.equals decides. The other three helpers follow the same shape but call the field
        // type's eq.
        return f1==null ? f2 == null : (f2 != null && f1.equals(f2));
    }
    private static boolean eqEntityDef(QueryInfo o1, QueryInfo o2) {
        lorvotec.odl.intf.types.erschema.Entity f1 = o1.getEntityDef();
        lorvotec.odl.intf.types.erschema.Entity f2 = o2.getEntityDef();
        return f1==null ? f2 == null : (f2 != null && f1.eq(f2));
    }
    private static boolean eqEntSQLMapping(QueryInfo o1, QueryInfo o2) {
        EntitySQLMapping f1 = o1.getEntSQLMapping();
        EntitySQLMapping f2 = o2.getEntSQLMapping();
        return f1==null ? f2 == null : (f2 != null && f1.eq(f2));
    }
    private static boolean eqCols(QueryInfo o1, QueryInfo o2) {
        SPResultColArray f1 = o1.getCols();
        SPResultColArray f2 = o2.getCols();
        return f1==null ? f2 == null : (f2 != null && f1.eq(f2));
    }
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("queryName=");
        out.append(this.getQueryName());
        out.append(", ");
        out.append("entityDef=");
        out.append(this.getEntityDef());
        out.append(", ");
        out.append("entSQLMapping=");
        out.append(this.getEntSQLMapping());
        out.append(", ");
        out.append("cols=");
        out.append(this.getCols());
        out.append("}");
        return out.toString();
    }
    @Override
    public int hashCode() {
        // Lazy computation. Two threads racing here compute the same value, so a repeat only costs
        // time.
        if (hash==0) {
            int h = TYPE_HASH;
            // Each field hash is shifted by its own constant before being XORed into the type
            // seed.
            h ^= this.queryName.hashCode() - 1043343325;
            h ^= this.entityDef.hashCode() + 23129554;
            h ^= this.entSQLMapping.hashCode() - 1200092389;
            h ^= this.cols.hashCode() - 606139325;
            // A result of zero would look uncomputed on the next call, so it is replaced by
            // TYPE_HASH.
            this.hash = (h==0) ? TYPE_HASH : h;
        }
        return hash;
    }
    private final static int TYPE_HASH =196767094;
}
