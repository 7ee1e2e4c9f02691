/*
 * Immutable triple of a key, an OrderedForExpr and an RSQueryNode, all non-null. The key is the
 * one QueryIterDict stores the item under. create and the three set methods check their input and
 * return new instances. Equality and hashing cover all three fields.
 */
package lorvotec.ui.appLogic.mgrs.types;

import lorvotec.odl.intf.types.query.OrderedForExpr;
import lorvotec.odl.intf.types.query.RSQueryNode;

import schema.runtime.datatypes.ImmObject;
import static schema.runtime.err.SchemaException.ensure;

public class QueryIterItem implements ImmObject{

    /**
     * Cached hash, where zero means uncomputed.
     */
    private int hash = 0;
    private final String key;
    private final OrderedForExpr expr;
    private final RSQueryNode node;
    
    private QueryIterItem(String key, OrderedForExpr expr, RSQueryNode node) 
    {
        this.key=key;
        this.expr=expr;
        this.node=node;
    }
    public static QueryIterItem create(String key, OrderedForExpr expr, RSQueryNode node)
    {
        // These checks let hashCode and eq read every field. The key check also ensures
        // QueryIterDict.put accepts the item.
        ensure(key != null);
        ensure(expr != null);
        ensure(node != null);
        return new QueryIterItem(key,expr,node);
    }
    public String getKey()
    {
        return key;
    }
    public OrderedForExpr getExpr()
    {
        return expr;
    }
    public RSQueryNode getNode()
    {
        return node;
    }
    /**
     * Returns a copy with a different key. The original item, and any dictionary entry that holds
     * it, keep the old key.
     */
    public QueryIterItem setKey(String key)
    {
        ensure(key != null);
        return new QueryIterItem(key,expr,node);
    }
    public QueryIterItem setExpr(OrderedForExpr expr)
    {
        ensure(expr != null);
        return new QueryIterItem(key,expr,node);
    }
    public QueryIterItem setNode(RSQueryNode node)
    {
        ensure(node != null);
        return new QueryIterItem(key,expr,node);
    }
    @Override
    public boolean equals(Object obj) {
        return (obj instanceof QueryIterItem) && eq((QueryIterItem)obj);
    }
    /**
     * Returns false for null and true for the same reference before comparing any fields.
     */
    public boolean eq(QueryIterItem obj) {
        if (obj==null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // Fields are compared in the order key, expr, node. The key uses String.equals, and the
        // others use their own eq.
        return eqKey(this, obj) && eqExpr(this, obj) && eqNode(this, obj);
    }
    private static boolean eqKey(QueryIterItem o1, QueryIterItem o2) {
        String f1 = o1.getKey();
        String f2 = o2.getKey();
        return f1==null ? f2 == null : (f2 != null && f1.equals(f2));
    }
    private static boolean eqExpr(QueryIterItem o1, QueryIterItem o2) {
        OrderedForExpr f1 = o1.getExpr();
        OrderedForExpr f2 = o2.getExpr();
        return f1==null ? f2 == null : (f2 != null && f1.eq(f2));
    }
    private static boolean eqNode(QueryIterItem o1, QueryIterItem o2) {
        RSQueryNode f1 = o1.getNode();
        RSQueryNode f2 = o2.getNode();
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
        out.append(", ");
        out.append("node=");
        out.append(this.getNode());
        out.append("}");
        return out.toString();
    }
    @Override
    public int hashCode() {
        if (hash==0) {
            int h = TYPE_HASH;
            // Each field hash gets a distinct offset before being XORed with the type seed.
            h ^= this.key.hashCode() + 1227380495;
            h ^= this.expr.hashCode() - 606070971;
            h ^= this.node.hashCode() - 605811886;
            // Zero would read as uncomputed on the next call, so it maps to the same value as
            // TYPE_HASH.
            this.hash = (h==0) ? -516390125 : h;
        }
        return hash;
    }
    private final static int TYPE_HASH =-516390125;
}
