/*
 * Immutable pairing of an OrderExpr item with a CExpr expr; create and every setter require both
 * non-null, and the setters return a new instance rather than changing this one. eq compares item
 * and expr, each by its own eq method, and hashCode combines the two and caches the result in
 * hash.
 */
package lorvotec.odl_sql.engine.planner.types;

import lorvotec.odl.intf.types.query.OrderExpr;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class CSortItem implements ImmObject {
    private static final int TYPE_HASH = 885806900;

    /**
     * 0 marks the hash as not computed yet.
     */
    private int hash = 0;

    private final OrderExpr item;
    private final CExpr expr;

    private CSortItem(OrderExpr item, CExpr expr){
        this.item = item;
        this.expr = expr;
    }

    public static CSortItem create(OrderExpr item, CExpr expr){
        SchemaException.ensure(item != null);
        SchemaException.ensure(expr != null);

        return new CSortItem(item, expr);
    }

    public OrderExpr getItem(){
        return item;
    }

    public CExpr getExpr(){
        return expr;
    }

    public CSortItem setItem(OrderExpr item){
        SchemaException.ensure(item != null);
        return new CSortItem(item, this.expr);
    }

    public CSortItem setExpr(CExpr expr){
        SchemaException.ensure(expr != null);
        return new CSortItem(this.item, expr);
    }

    public boolean equals(Object obj){
        return obj instanceof CSortItem && eq((CSortItem)obj);
    }

    /**
     * A null argument gives false rather than an exception, and the identity test skips the field
     * comparison for the same object.
     */
    public boolean eq(CSortItem obj){
        if(obj == null){
            return false;
        }

        if(this == obj){
            return true;
        }

        return eqItem(this,obj) && eqExpr(this,obj);
    }

    private static boolean eqItem(CSortItem o1, CSortItem o2){
        OrderExpr f1 = o1.getItem();
        OrderExpr f2 = o2.getItem();
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }

    private static boolean eqExpr(CSortItem o1, CSortItem o2){
        CExpr f1 = o1.getExpr();
        CExpr f2 = o2.getExpr();
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }

    public String toString(){
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("item");
        out.append("=");
        out.append(getItem());
        out.append(", ");
        out.append("expr");
        out.append("=");
        out.append(getExpr());
        out.append("}");
        return out.toString();
    }

    /**
     * Seeds with TYPE_HASH, then XORs in item.hashCode() and expr.hashCode(), each shifted by a
     * fixed offset. Both fields are non-null on every construction path, so these calls cannot
     * meet null.
     */
    public int hashCode() {
        if(hash == 0){
            int h = TYPE_HASH;
            h ^= this.item.hashCode() + -605955997;
            h ^= this.expr.hashCode() + -606070971;
            // A computed 0 is swapped for TYPE_HASH so that the cache check above sees the value
            // as filled.
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
}
