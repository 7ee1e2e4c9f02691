/*
 * Immutable expression node made of an operator, its operand list and a data type. create rejects
 * null parts, and each setter returns a new node with one part replaced. Equality walks op, exprs
 * and type in that order through their eq methods. The hash is built from the three part hashes
 * and cached on first use.
 */
package lorvotec.odl_sql.engine.planner.types;

import lorvotec.odl.intf.types.datatypes.DataType;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class SimpleCExpr implements ImmObject {
        
    /**
     * Starting value for hashCode. It is also stored in place of a computed zero so that the cache
     * never reads as empty.
     */
    private static final int TYPE_HASH = 221776454;
    /**
     * Zero marks the hash as not yet computed. hashCode fills it the first time it is called.
     */
    private int hash = 0;
    
    private final CExprOp op;
    private final CExprs exprs;
    private final DataType type;
    
    /** use create() method; no instances can be created outside of this object */
    private SimpleCExpr(
            CExprOp op, 
            CExprs exprs, 
            DataType type) {
        this.op = op;
        this.exprs = exprs;
        this.type = type;
    }
    
    // --------------------------------------------
    // Static ctor
        
    public static SimpleCExpr create(
            CExprOp op, 
            CExprs exprs, 
            DataType type) {
        // With all three parts non-null, hashCode can dereference op, exprs and type directly.
        SchemaException.ensure(op !=  null);
        SchemaException.ensure(exprs !=  null);
        SchemaException.ensure(type !=  null);
        return new SimpleCExpr(op, exprs, type);
    }
    
    // --------------------------------------------
    // Getters and setters
        
    public CExprOp getOp() {
        return op;
    }
    
    public CExprs getExprs() {
        return exprs;
    }
    
    public DataType getType() {
        return type;
    }
        
    public SimpleCExpr setOp(CExprOp op) {
        SchemaException.ensure(op !=  null);
        // The new node gets its own empty hash cache. The receiver keeps its cached value and
        // stays unchanged.
        return new SimpleCExpr(op, this.exprs, this.type);
    }
            
    public SimpleCExpr setExprs(CExprs exprs) {
        SchemaException.ensure(exprs !=  null);
        return new SimpleCExpr(this.op, exprs, this.type);
    }
            
    public SimpleCExpr setType(DataType type) {
        SchemaException.ensure(type !=  null);
        return new SimpleCExpr(this.op, this.exprs, type);
    }
    
    // --------------------------------------------
    // Equality and hash-code
        
    public boolean equals(Object obj) {
        // Only another SimpleCExpr can be equal; null fails the instanceof test.
        return obj instanceof SimpleCExpr
                && eq((SimpleCExpr) obj);
    }
    
    public boolean eq(SimpleCExpr obj) {
        if (obj ==  null) {
            return false;
        }
        if (this ==  obj) {
            return true;
        }
        // Operator is compared first, so nodes with different ops are rejected before their
        // operand lists are compared.
        return eqOp(this, obj)
                && eqExprs(this, obj)
                && eqType(this, obj);
    }
        
    private static boolean eqOp(SimpleCExpr o1, SimpleCExpr o2) {
        CExprOp f1 = o1.getOp();
        CExprOp f2 = o2.getOp();
        return (f1 ==  null) ? (f2 ==  null) : (f2 !=  null && f1.eq(f2));
    }
    
    private static boolean eqExprs(SimpleCExpr o1, SimpleCExpr o2) {
        CExprs f1 = o1.getExprs();
        CExprs f2 = o2.getExprs();
        return (f1 ==  null) ? (f2 ==  null) : (f2 !=  null && f1.eq(f2));
    }
    
    private static boolean eqType(SimpleCExpr o1, SimpleCExpr o2) {
        DataType f1 = o1.getType();
        DataType f2 = o2.getType();
        // The type comparison uses DataType's own eq rather than equals.
        return (f1 ==  null) ? (f2 ==  null) : (f2 !=  null && f1.eq(f2));
    }
    
    /**
     * String representation is *not* suitable for parsing!
     */
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("op=");
        out.append(getOp());
        out.append(", ");
        out.append("exprs=");
        out.append(getExprs());
        out.append(", ");
        out.append("type=");
        out.append(getType());
        out.append("}");
        return out.toString();
    }
    
    public int hashCode() {
        if (0 ==  hash) {
            // Each part hash is offset by a constant and XORed into the seed. A zero result is
            // replaced by 221776454 at the assignment below.
            int h = TYPE_HASH;
            h ^= op.hashCode() - 1345880271;
            h ^= exprs.hashCode() - 1608330802;
            h ^= type.hashCode() - 605623158;
            hash = h ==  0 ? TYPE_HASH : h;
        }
        return hash;
    }
}
