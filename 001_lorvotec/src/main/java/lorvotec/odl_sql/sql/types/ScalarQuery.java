/*
 * Wraps a single required QueryExpr used as a scalar query. create and the setter reject null, and
 * the setter returns a new instance rather than changing this one. Equality defers to
 * QueryExpr.eq, and the hash is built from the wrapped expression and cached.
 */
package lorvotec.odl_sql.sql.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ScalarQuery implements ImmObject {
    
    private static final int TYPE_HASH = -1846885348;
    
    private int hash = 0;
    
    private final lorvotec.odl_sql.sql.types.QueryExpr queryExpr;
    
    private ScalarQuery(lorvotec.odl_sql.sql.types.QueryExpr queryExpr) {
        this.queryExpr = queryExpr;
    }
    
    public static ScalarQuery create(lorvotec.odl_sql.sql.types.QueryExpr queryExpr) {
        SchemaException.ensure(queryExpr != null);
        return new ScalarQuery(queryExpr);
    }
    
    public lorvotec.odl_sql.sql.types.QueryExpr getQueryExpr() {
        return queryExpr;
    }
    
    /**
     * With only one field, there is nothing to copy; the result simply wraps the new expression.
     */
    public ScalarQuery setQueryExpr(lorvotec.odl_sql.sql.types.QueryExpr queryExpr) {
        SchemaException.ensure(queryExpr != null);
        return new ScalarQuery(queryExpr);
    }
    
    public boolean equals(Object obj) {
        return obj instanceof ScalarQuery && eq((ScalarQuery) obj);
    }
    
    public boolean eq(ScalarQuery obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // Equality rests entirely on the wrapped expression.
        return eqQueryExpr(this, obj);
    }
    
    private static boolean eqQueryExpr(ScalarQuery o1, ScalarQuery o2) {
        lorvotec.odl_sql.sql.types.QueryExpr f1 = o1.getQueryExpr();
        lorvotec.odl_sql.sql.types.QueryExpr f2 = o2.getQueryExpr();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }
    
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("queryExpr=");
        out.append(getQueryExpr());
        out.append("}");
        return out.toString();
    }
    
    public int hashCode() {
        // Cached; 0 means not yet computed
        if (hash == 0) {
            // This literal equals TYPE_HASH, so changing one without the other would split the
            // seed from the zero fallback below.
            int h = -1846885348;
            // Uses the same offset that SelectStmt applies to its own queryExpr field.
            h ^= queryExpr.hashCode() - 1043589235;
            hash = h == 0 ? -1846885348 : h;
        }
        return hash;
    }
}
