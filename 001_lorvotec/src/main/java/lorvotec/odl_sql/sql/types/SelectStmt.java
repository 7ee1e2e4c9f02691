/*
 * Models a select statement as a required QueryExpr plus an optional OrderByClause, where null
 * means no ordering. create and setQueryExpr reject a null query, while the ordering may be null
 * everywhere. Setters return new instances with one field replaced. Equality compares both fields
 * with their eq methods and treats two missing clauses as equal. The hash is cached on first use.
 */
package lorvotec.odl_sql.sql.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class SelectStmt implements ImmObject {
    
    private static final int TYPE_HASH = 337489668;
    
    private int hash = 0;
    
    private final lorvotec.odl_sql.sql.types.QueryExpr queryExpr;
    
    private final lorvotec.odl_sql.sql.types.OrderByClause orderByClause;
    
    private SelectStmt(lorvotec.odl_sql.sql.types.QueryExpr queryExpr, lorvotec.odl_sql.sql.types.OrderByClause orderByClause) {
        this.queryExpr = queryExpr;
        this.orderByClause = orderByClause;
    }
    
    /**
     * Only the query is checked; a null second argument yields a statement with no ordering.
     */
    public static SelectStmt create(lorvotec.odl_sql.sql.types.QueryExpr queryExpr, lorvotec.odl_sql.sql.types.OrderByClause orderByClauseOrNull) {
        SchemaException.ensure(queryExpr != null);
        return new SelectStmt(queryExpr, orderByClauseOrNull);
    }
    
    public lorvotec.odl_sql.sql.types.QueryExpr getQueryExpr() {
        return queryExpr;
    }
    
    /**
     * May return null; callers must check before using the clause.
     */
    public lorvotec.odl_sql.sql.types.OrderByClause tryGetOrderByClause() {
        return orderByClause;
    }
    
    public SelectStmt setQueryExpr(lorvotec.odl_sql.sql.types.QueryExpr queryExpr) {
        SchemaException.ensure(queryExpr != null);
        return new SelectStmt(queryExpr, this.orderByClause);
    }
    
    /**
     * Passing null drops any existing ordering.
     */
    public SelectStmt setOrderByClause(lorvotec.odl_sql.sql.types.OrderByClause orderByClauseOrNull) {
        return new SelectStmt(this.queryExpr, orderByClauseOrNull);
    }
    
    public boolean equals(Object obj) {
        return obj instanceof SelectStmt && eq((SelectStmt) obj);
    }
    
    public boolean eq(SelectStmt obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // The clause comparison runs only when the queries are equal.
        return eqQueryExpr(this, obj) && eqOrderByClause(this, obj);
    }
    
    private static boolean eqQueryExpr(SelectStmt o1, SelectStmt o2) {
        lorvotec.odl_sql.sql.types.QueryExpr f1 = o1.getQueryExpr();
        lorvotec.odl_sql.sql.types.QueryExpr f2 = o2.getQueryExpr();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }
    
    private static boolean eqOrderByClause(SelectStmt o1, SelectStmt o2) {
        lorvotec.odl_sql.sql.types.OrderByClause f1 = o1.tryGetOrderByClause();
        lorvotec.odl_sql.sql.types.OrderByClause f2 = o2.tryGetOrderByClause();
        // A missing clause equals only another missing clause.
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }
    
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("queryExpr=");
        out.append(getQueryExpr());
        out.append(", ");
        out.append("orderByClause=");
        // An absent clause prints as null, because StringBuffer.append(Object) writes null for a
        // null reference.
        out.append(tryGetOrderByClause());
        out.append("}");
        return out.toString();
    }
    
    public int hashCode() {
        // Cached; 0 means not yet computed
        if (hash == 0) {
            int h = TYPE_HASH;
            h ^= queryExpr.hashCode() - 1043589235;
            // An absent clause contributes -110886204, and a present one contributes its hash
            // minus 110886204; so a clause whose hash is 0 mixes in the same value as no clause at
            // all.
            h ^= orderByClause == null ? -110886204 : orderByClause.hashCode() - 110886204;
            // A result of 0 would look uncomputed, so it is stored as TYPE_HASH.
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
}
