/*
 * Pairs an int core and a string val with a ValueExpr as one immutable value. create, setVal and
 * setExpr reject null references, while core accepts any int. Every setter returns a new instance.
 * eq compares core by ==, val by equals and expr by ValueExpr.eq. hashCode mixes the three fields
 * and caches the result.
 */
package lorvotec.odl_sql.engine.planner.types;

import lorvotec.odl.intf.types.query.ValueExpr;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class CEnvExprGBItem implements ImmObject {
	 
     
    private static final int TYPE_HASH = 737318413;
     private int hash = 0;
    private final int core;
    private final String val;
    private final ValueExpr expr;
    private CEnvExprGBItem(int core,
                         String val,
                         ValueExpr expr) {
         
        this.core = core;
        this.val = val;
        this.expr = expr; 
    }
    /**
     * The ensure(true) for core always passes, so zero and negative core values are accepted.
     */
    public static CEnvExprGBItem create(int core,
         String val,
         ValueExpr expr) {
         
        SchemaException.ensure(true);
        SchemaException.ensure(val !=null);
        SchemaException.ensure(expr !=null);
        return new CEnvExprGBItem(core,val,expr);
    }
    
    public int getCore() {
         
        return core;
    }
    public String getVal() {
         
        return val;
    }
    public ValueExpr getExpr() {
         
        return expr;
    }
    
    /**
     * Returns a copy with the new core and leaves the receiver unchanged.
     */
    public CEnvExprGBItem setCore(int core) {
         
        SchemaException.ensure(true);
        return new CEnvExprGBItem(core,val,expr);
    }
    public CEnvExprGBItem setVal(String val) {
         
        SchemaException.ensure(val !=null);
        return new CEnvExprGBItem(core,val,expr);
    }
    public CEnvExprGBItem setExpr(ValueExpr expr) {
         
        SchemaException.ensure(expr !=null);
        return new CEnvExprGBItem(core,val,expr);
    }
    
    public boolean equals(Object obj) {
         
        return obj instanceof CEnvExprGBItem && eq((CEnvExprGBItem) obj);
    }
    	  
    public boolean eq(CEnvExprGBItem obj) {
         
        if (obj == null) {
             
            return false;
        }
        if (this == obj) {
            return true;
        }
        // The int comparison runs first, so items with different core values are rejected before
        // any string or expression comparison.
        return eqCore(this,obj)
            && eqVal(this,obj)
            && eqExpr(this,obj);
    }
    private static boolean eqCore(CEnvExprGBItem o1, CEnvExprGBItem o2) {
         
        int f1 = o1.getCore();
        int f2 = o2.getCore();
        
        return f1 == f2;
    }
     
    private static boolean eqVal(CEnvExprGBItem o1, CEnvExprGBItem o2) {
         
        String f1 = o1.getVal();
        String f2 = o2.getVal();
        
        return f1 == null ? f2 == null 
            : (f2 != null && f1.equals(f2));
    }
     
    private static boolean eqExpr(CEnvExprGBItem o1, CEnvExprGBItem o2) {
         
        ValueExpr f1 = o1.getExpr();
        ValueExpr f2 = o2.getExpr();
        
        return f1 == null ? f2 == null 
            : (f2 != null && f1.eq(f2));
    }
    /**
     * Produces text such as {core=2, val=x, expr=...}, with expr rendered by its own toString.
     */
    public String toString() {
         
        StringBuffer out = new StringBuffer();
        out.append("{"); 
        out.append("core"); 
        out.append("="); 
        out.append(getCore()); 
        out.append(", "); 
        out.append("val"); 
        out.append("="); 
        out.append(getVal()); 
        out.append(", "); 
        out.append("expr"); 
        out.append("="); 
        out.append(getExpr()); 
        out.append("}"); 
        return out.toString();
    }
    public int hashCode() {
         
         
        if (hash == 0) {
            int h = TYPE_HASH;
            // Adds core directly to the offset with ordinary int wraparound before the XOR. For
            // example, core 0 contributes -606139153 and core 1 contributes -606139152.
            h ^= core + -606139153;
            h ^= val.hashCode() + 1227390929;
            h ^= expr.hashCode() + -606070971;
            // Zero is reserved to mean the cache is empty, so a zero result is stored as
            // TYPE_HASH.
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
     
}
