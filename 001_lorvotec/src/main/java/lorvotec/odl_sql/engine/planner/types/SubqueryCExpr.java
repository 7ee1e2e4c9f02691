/*
 * Immutable expression that pairs a nested Core with a CExpr. Both parts are required by create,
 * and each setter returns a copy. Equality compares nest and then expr through their eq methods.
 * The hash is computed once from both parts and cached.
 */
package lorvotec.odl_sql.engine.planner.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class SubqueryCExpr implements ImmObject {
        
    private static final int TYPE_HASH = -862808272;
    private int hash = 0;
    
    /**
     * The nested query core. It is compared and hashed before expr.
     */
    private final Core nest;
    private final CExpr expr;
    
    /** use create() method; no instances can be created outside of this object */
    private SubqueryCExpr(
            Core nest, 
            CExpr expr) {
        this.nest = nest;
        this.expr = expr;
    }
    
    // --------------------------------------------
    // Static ctor
        
    public static SubqueryCExpr create(
            Core nest, 
            CExpr expr) {
        // Both parts must be non-null, because hashCode calls hashCode on each without checking.
        SchemaException.ensure(nest !=  null);
        SchemaException.ensure(expr !=  null);
        return new SubqueryCExpr(nest, expr);
    }
    
    // --------------------------------------------
    // Getters and setters
        
    public Core getNest() {
        return nest;
    }
    
    public CExpr getExpr() {
        return expr;
    }
        
    public SubqueryCExpr setNest(Core nest) {
        SchemaException.ensure(nest !=  null);
        // Returns a new instance with its own empty hash cache; the receiver is left as is.
        return new SubqueryCExpr(nest, this.expr);
    }
            
    public SubqueryCExpr setExpr(CExpr expr) {
        SchemaException.ensure(expr !=  null);
        return new SubqueryCExpr(this.nest, expr);
    }
    
    // --------------------------------------------
    // Equality and hash-code
        
    public boolean equals(Object obj) {
        return obj instanceof SubqueryCExpr
                && eq((SubqueryCExpr) obj);
    }
    
    public boolean eq(SubqueryCExpr obj) {
        if (obj ==  null) {
            return false;
        }
        if (this ==  obj) {
            return true;
        }
        // If the nested cores differ, the expression comparison is skipped.
        return eqNest(this, obj)
                && eqExpr(this, obj);
    }
        
    private static boolean eqNest(SubqueryCExpr o1, SubqueryCExpr o2) {
        Core f1 = o1.getNest();
        Core f2 = o2.getNest();
        return (f1 ==  null) ? (f2 ==  null) : (f2 !=  null && f1.eq(f2));
    }
    
    private static boolean eqExpr(SubqueryCExpr o1, SubqueryCExpr o2) {
        CExpr f1 = o1.getExpr();
        CExpr f2 = o2.getExpr();
        return (f1 ==  null) ? (f2 ==  null) : (f2 !=  null && f1.eq(f2));
    }
    
    /**
     * String representation is *not* suitable for parsing!
     */
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("nest=");
        out.append(getNest());
        out.append(", ");
        out.append("expr=");
        out.append(getExpr());
        out.append("}");
        return out.toString();
    }
    
    public int hashCode() {
        if (0 ==  hash) {
            // Starts from the same value as TYPE_HASH and XORs in each part's hash minus its
            // offset.
            int h = -862808272;
            h ^= nest.hashCode() - 605821016;
            h ^= expr.hashCode() - 606070971;
            // A computed zero is replaced by the seed so that the next call uses the cache.
            hash = h ==  0 ? -862808272 : h;
        }
        return hash;
    }
}
