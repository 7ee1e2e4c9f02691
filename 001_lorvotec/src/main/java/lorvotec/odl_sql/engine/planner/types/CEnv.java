/*
 * Bundles a QueryEnv, a CEnvStack and a CEnvParams into one immutable value. create and the three
 * setters require non-null arguments. Each setter returns a new CEnv with one component replaced,
 * while the receiver stays as it was. eq compares each component with that component's own eq
 * method, and hashCode combines the three component hashes and caches the result.
 */
package lorvotec.odl_sql.engine.planner.types;

import lorvotec.odl.intf.types.query.QueryEnv;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class CEnv implements ImmObject {
	 
     
    private static final int TYPE_HASH = 2065834;
     private int hash = 0;
    private final QueryEnv qenv;
    private final CEnvStack stack;
    private final CEnvParams params;
    /**
     * Stores its arguments without checks. Only create and the setters enforce non-null.
     */
    private CEnv(QueryEnv qenv,
                         CEnvStack stack,
                         CEnvParams params) {
         
        this.qenv = qenv;
        this.stack = stack;
        this.params = params; 
    }
    public static CEnv create(QueryEnv qenv,
         CEnvStack stack,
         CEnvParams params) {
         
        SchemaException.ensure(qenv !=null);
        SchemaException.ensure(stack !=null);
        SchemaException.ensure(params !=null);
        return new CEnv(qenv,stack,params);
    }
    
    public QueryEnv getQenv() {
         
        return qenv;
    }
    public CEnvStack getStack() {
         
        return stack;
    }
    public CEnvParams getParams() {
         
        return params;
    }
    
    /**
     * Returns a changed copy. Code that keeps using the old CEnv still sees the previous qenv.
     */
    public CEnv setQenv(QueryEnv qenv) {
         
        SchemaException.ensure(qenv !=null);
        return new CEnv(qenv,stack,params);
    }
    public CEnv setStack(CEnvStack stack) {
         
        SchemaException.ensure(stack !=null);
        return new CEnv(qenv,stack,params);
    }
    public CEnv setParams(CEnvParams params) {
         
        SchemaException.ensure(params !=null);
        return new CEnv(qenv,stack,params);
    }
    
    public boolean equals(Object obj) {
         
        return obj instanceof CEnv && eq((CEnv) obj);
    }
    	  
    public boolean eq(CEnv obj) {
         
        if (obj == null) {
             
            return false;
        }
        if (this == obj) {
            return true;
        }
        // Compares components in the order qenv, stack, params and stops at the first mismatch.
        return eqQenv(this,obj)
            && eqStack(this,obj)
            && eqParams(this,obj);
    }
    private static boolean eqQenv(CEnv o1, CEnv o2) {
         
        QueryEnv f1 = o1.getQenv();
        QueryEnv f2 = o2.getQenv();
        
        return f1 == null ? f2 == null 
            : (f2 != null && f1.eq(f2));
    }
     
    private static boolean eqStack(CEnv o1, CEnv o2) {
         
        CEnvStack f1 = o1.getStack();
        CEnvStack f2 = o2.getStack();
        
        return f1 == null ? f2 == null 
            : (f2 != null && f1.eq(f2));
    }
     
    private static boolean eqParams(CEnv o1, CEnv o2) {
         
        CEnvParams f1 = o1.getParams();
        CEnvParams f2 = o2.getParams();
        
        return f1 == null ? f2 == null 
            : (f2 != null && f1.eq(f2));
    }
    /**
     * Renders as {qenv=..., stack=..., params=...}, using each component's toString.
     */
    public String toString() {
         
        StringBuffer out = new StringBuffer();
        out.append("{"); 
        out.append("qenv"); 
        out.append("="); 
        out.append(getQenv()); 
        out.append(", "); 
        out.append("stack"); 
        out.append("="); 
        out.append(getStack()); 
        out.append(", "); 
        out.append("params"); 
        out.append("="); 
        out.append(getParams()); 
        out.append("}"); 
        return out.toString();
    }
    public int hashCode() {
         
         
        if (hash == 0) {
            // XORs each component's hash, offset by a constant for that field, into TYPE_HASH. All
            // three fields are non-null, so no null guard is needed.
            int h = TYPE_HASH;
            h ^= qenv.hashCode() + -605731796;
            h ^= stack.hashCode() + -1595535560;
            h ^= params.hashCode() + 1975075542;
            // A zero result would look like an empty cache and be recomputed on each call, so it
            // is replaced by TYPE_HASH.
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
     
}
