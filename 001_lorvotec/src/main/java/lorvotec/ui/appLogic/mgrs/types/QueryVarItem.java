/*
 * Immutable pair of a non-null key and a QueryVarExpr; the key is what QueryVarDict files the item
 * under. create and the two set methods validate their argument and return a new object. Equality
 * and hashing use both fields.
 */
package lorvotec.ui.appLogic.mgrs.types;

import lorvotec.odl.intf.types.query.QueryVarExpr;

import schema.runtime.datatypes.ImmObject;
import static schema.runtime.err.SchemaException.ensure;

public class QueryVarItem implements ImmObject{

    private int hash = 0;
    private final String key;
    private final QueryVarExpr expr;
    
    private QueryVarItem(String key, QueryVarExpr expr) 
    {
        this.key=key;
        this.expr=expr;
    }
    public static QueryVarItem create(String key, QueryVarExpr expr)
    {
        // Guarantees non-null fields, which hashCode relies on and QueryVarDict.put checks for the
        // key.
        ensure(key != null);
        ensure(expr != null);
        return new QueryVarItem(key,expr);
    }
    public String getKey()
    {
        return key;
    }
    public QueryVarExpr getExpr()
    {
        return expr;
    }
    /**
     * Produces a copy with the new key; the receiver keeps the old key and its cached hash.
     */
    public QueryVarItem setKey(String key)
    {
        ensure(key != null);
        return new QueryVarItem(key,expr);
    }
    public QueryVarItem setExpr(QueryVarExpr expr)
    {
        ensure(expr != null);
        return new QueryVarItem(key,expr);
    }
    @Override
    public boolean equals(Object obj) {
        return (obj instanceof QueryVarItem) && eq((QueryVarItem)obj);
    }
    public boolean eq(QueryVarItem obj) {
        if (obj==null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // The key is compared first with String.equals, then the expression with QueryVarExpr.eq.
        return eqKey(this, obj) && eqExpr(this, obj);
    }
    private static boolean eqKey(QueryVarItem o1, QueryVarItem o2) {
        String f1 = o1.getKey();
        String f2 = o2.getKey();
        return f1==null ? f2 == null : (f2 != null && f1.equals(f2));
    }
    private static boolean eqExpr(QueryVarItem o1, QueryVarItem o2) {
        QueryVarExpr f1 = o1.getExpr();
        QueryVarExpr f2 = o2.getExpr();
        return f1==null ? f2 == null : (f2 != null && f1.eq(f2));
    }
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("key=");
        out.append(this.getKey());
        out.append(", ");
        out.append("expr=");
        out.append(this.getExpr());
        out.append("}");
        return out.toString();
    }
    @Override
    public int hashCode() {
        if (hash==0) {
            int h = TYPE_HASH;
            // Each field hash is offset by its own constant before being XORed into the type seed.
            h ^= this.key.hashCode() + 1227380495;
            h ^= this.expr.hashCode() - 606070971;
            // A zero mix becomes TYPE_HASH so the cache is never left looking empty.
            this.hash = (h==0) ? TYPE_HASH : h;
        }
        return hash;
    }
    private final static int TYPE_HASH =1843637522;
}
