/*
 * Pairs a query value expression with the format used to show it, as an immutable value. create
 * and the two setters reject null parts. Each setter returns a fresh object with one field
 * replaced, leaving the receiver unchanged. Equality compares both parts through their own eq
 * methods, while hashCode is computed once from their hashCode methods and cached.
 */
package lorvotec.reportschema;

import lorvotec.reportschema.document.ExprFormat;

public class ValueExprWithFormat implements schema.runtime.datatypes.ImmObject {

    private ValueExprWithFormat(lorvotec.odl.intf.types.query.ValueExpr expr, ExprFormat format) {
        this.expr = expr;
        this.format = format;
    }
    
    

    /**
     * Both checks run before construction, so every instance holds non-null parts, which hashCode
     * relies on when it calls their hashCode without a check.
     */
    public static ValueExprWithFormat create(lorvotec.odl.intf.types.query.ValueExpr expr, ExprFormat format) {
        schema.runtime.err.SchemaException.ensure(expr!=null);
        schema.runtime.err.SchemaException.ensure(format!=null);
        return new ValueExprWithFormat(expr, format);
    }
    
    

    public lorvotec.odl.intf.types.query.ValueExpr getExpr()  { return expr; }

    
    
    public ExprFormat getFormat()  { return format; }
    
    
    /**
     * Returns a copy with the new expression and the current format; the original keeps its
     * expression.
     */
    public ValueExprWithFormat setExpr(lorvotec.odl.intf.types.query.ValueExpr expr) {
        schema.runtime.err.SchemaException.ensure(expr!=null);
        return new ValueExprWithFormat(expr, format);
    }
    
    public ValueExprWithFormat setFormat(ExprFormat format) {
        schema.runtime.err.SchemaException.ensure(format!=null);
        return new ValueExprWithFormat(expr, format);
    }
    
    

    public boolean equals(Object obj) {
        return (obj instanceof ValueExprWithFormat) && eq((ValueExprWithFormat)obj);
    }
    
    
    /**
     * A null argument gives false and the same instance gives true before any field comparison;
     * otherwise the expression is compared first and the format only if the expressions match.
     */
    public boolean eq(ValueExprWithFormat obj) {
        if (obj==null) return false;
        if (this==obj) return true;
        return eqExpr(this, obj) && eqFormat(this, obj);
    }
    
    
    private static boolean eqExpr(ValueExprWithFormat o1, ValueExprWithFormat o2) {
        
        lorvotec.odl.intf.types.query.ValueExpr f1 = o1.getExpr();
        lorvotec.odl.intf.types.query.ValueExpr f2 = o2.getExpr();
        return f1==null ? f2 == null : f2!=null && f1.eq(f2);
    }
    
    
    private static boolean eqFormat(ValueExprWithFormat o1, ValueExprWithFormat o2) {
        
        ExprFormat f1 = o1.getFormat();
        ExprFormat f2 = o2.getFormat();
        return f1==null ? f2 == null : f2!=null && f1.eq(f2);
    }
    
    

    /**
     * Produces text of the form {expr=..., format=...} using each part's toString.
     */
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("expr=");
        out.append(getExpr());
        
        out.append(", ");
        out.append("format=");
        out.append(getFormat());
        
        out.append("}");
        return out.toString();
    }
    
    
    
    private int hash = 0;
    
    public int hashCode() {
        // Each part's hash is offset by its own constant and XORed into TYPE_HASH; the result is
        // cached in hash, and a computed zero is stored as TYPE_HASH so zero keeps meaning not yet
        // computed.
        if (hash==0) {
            int h=TYPE_HASH;
            h ^= expr.hashCode()-606070971;
            h ^= format.hashCode()+1701724487;
            hash=h!=0 ? h : TYPE_HASH;
        }
        
        return hash;
    }
    
    
    
    private static final int TYPE_HASH = 1636244451;
    
    private final lorvotec.odl.intf.types.query.ValueExpr expr;
    private final ExprFormat format;
}
