/*
 * Records an int origStackDepth, a ForExpr detailIter and a CEnvGBItems collection as one
 * immutable value. create and the setters for the two references reject null, while any int depth
 * is accepted. Each setter returns a new instance and leaves the receiver untouched. eq compares
 * the depth by ==, and detailIter and gbItems by their own eq methods. hashCode combines all three
 * fields and caches the result.
 */
package lorvotec.odl_sql.engine.planner.types;

import lorvotec.odl.intf.types.query.ForExpr;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class CEnvFullGroupInfo implements ImmObject {
	 
     
    private static final int TYPE_HASH = 1540134004;
     private int hash = 0;
    private final int origStackDepth;
    private final ForExpr detailIter;
    private final CEnvGBItems gbItems;
    /**
     * Does no validation. create and the setters check the reference fields before calling it.
     */
    private CEnvFullGroupInfo(int origStackDepth,
                         ForExpr detailIter,
                         CEnvGBItems gbItems) {
         
        this.origStackDepth = origStackDepth;
        this.detailIter = detailIter;
        this.gbItems = gbItems; 
    }
    public static CEnvFullGroupInfo create(int origStackDepth,
         ForExpr detailIter,
         CEnvGBItems gbItems) {
         
        // ensure(true) always passes, so any origStackDepth is stored, including negative ones.
        SchemaException.ensure(true);
        SchemaException.ensure(detailIter !=null);
        SchemaException.ensure(gbItems !=null);
        return new CEnvFullGroupInfo(origStackDepth,detailIter,gbItems);
    }
    
    public int getOrigStackDepth() {
         
        return origStackDepth;
    }
    public ForExpr getDetailIter() {
         
        return detailIter;
    }
    public CEnvGBItems getGbItems() {
         
        return gbItems;
    }
    
    /**
     * Returns a copy holding the new depth. The same detailIter and gbItems references are passed
     * to the new instance rather than copied.
     */
    public CEnvFullGroupInfo setOrigStackDepth(int origStackDepth) {
         
        SchemaException.ensure(true);
        return new CEnvFullGroupInfo(origStackDepth,detailIter,gbItems);
    }
    public CEnvFullGroupInfo setDetailIter(ForExpr detailIter) {
         
        SchemaException.ensure(detailIter !=null);
        return new CEnvFullGroupInfo(origStackDepth,detailIter,gbItems);
    }
    public CEnvFullGroupInfo setGbItems(CEnvGBItems gbItems) {
         
        SchemaException.ensure(gbItems !=null);
        return new CEnvFullGroupInfo(origStackDepth,detailIter,gbItems);
    }
    
    public boolean equals(Object obj) {
         
        return obj instanceof CEnvFullGroupInfo && eq((CEnvFullGroupInfo) obj);
    }
    	  
    public boolean eq(CEnvFullGroupInfo obj) {
         
        if (obj == null) {
             
            return false;
        }
        if (this == obj) {
            return true;
        }
        // Checks the int first, then detailIter, then gbItems, and returns false at the first
        // mismatch.
        return eqOrigStackDepth(this,obj)
            && eqDetailIter(this,obj)
            && eqGbItems(this,obj);
    }
    private static boolean eqOrigStackDepth(CEnvFullGroupInfo o1, CEnvFullGroupInfo o2) {
         
        int f1 = o1.getOrigStackDepth();
        int f2 = o2.getOrigStackDepth();
        
        return f1 == f2;
    }
     
    private static boolean eqDetailIter(CEnvFullGroupInfo o1, CEnvFullGroupInfo o2) {
         
        ForExpr f1 = o1.getDetailIter();
        ForExpr f2 = o2.getDetailIter();
        
        return f1 == null ? f2 == null 
            : (f2 != null && f1.eq(f2));
    }
     
    private static boolean eqGbItems(CEnvFullGroupInfo o1, CEnvFullGroupInfo o2) {
         
        CEnvGBItems f1 = o1.getGbItems();
        CEnvGBItems f2 = o2.getGbItems();
        
        return f1 == null ? f2 == null 
            : (f2 != null && f1.eq(f2));
    }
    /**
     * Renders as {origStackDepth=3, detailIter=..., gbItems=...} for a depth of 3.
     */
    public String toString() {
         
        StringBuffer out = new StringBuffer();
        out.append("{"); 
        out.append("origStackDepth"); 
        out.append("="); 
        out.append(getOrigStackDepth()); 
        out.append(", "); 
        out.append("detailIter"); 
        out.append("="); 
        out.append(getDetailIter()); 
        out.append(", "); 
        out.append("gbItems"); 
        out.append("="); 
        out.append(getGbItems()); 
        out.append("}"); 
        return out.toString();
    }
    public int hashCode() {
         
         
        if (hash == 0) {
            int h = TYPE_HASH;
            // The depth is added to its offset with int wraparound, so depths 0 and 1 give
            // -1070771316 and -1070771315 before the XOR into TYPE_HASH.
            h ^= origStackDepth + -1070771316;
            h ^= detailIter.hashCode() + 1163892825;
            h ^= gbItems.hashCode() + 1691524181;
            // Zero marks an empty cache, so a zero result is stored as TYPE_HASH instead.
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
     
}
