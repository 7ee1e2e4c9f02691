/*
 * Immutable record of one index move, from the string key srcidx to the int position dstidx.
 * SpecialTableChangeMap keys its entries by srcidx. create and the setters require a non-null
 * srcidx, and setters return copies. Equality compares srcidx by value and dstidx by ==. The hash
 * is cached after first use.
 */
package lorvotec.odl_sql.engine.planner.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class TableIdxChange implements ImmObject {
        
    private static final int TYPE_HASH = -1081938753;
    private int hash = 0;
    
    private final String srcidx;
    /**
     * Primitive field, so it needs no null handling in eq or hashCode.
     */
    private final int dstidx;
    
    /** use create() method; no instances can be created outside of this object */
    private TableIdxChange(
            String srcidx, 
            int dstidx) {
        this.srcidx = srcidx;
        this.dstidx = dstidx;
    }
    
    // --------------------------------------------
    // Static ctor
        
    public static TableIdxChange create(
            String srcidx, 
            int dstidx) {
        // srcidx must be non-null, since it serves as the map key and is hashed without a check.
        SchemaException.ensure(srcidx !=  null);
        SchemaException.ensure(true);
        return new TableIdxChange(srcidx, dstidx);
    }
    
    // --------------------------------------------
    // Getters and setters
        
    public String getSrcidx() {
        return srcidx;
    }
    
    public int getDstidx() {
        return dstidx;
    }
        
    public TableIdxChange setSrcidx(String srcidx) {
        SchemaException.ensure(srcidx !=  null);
        return new TableIdxChange(srcidx, this.dstidx);
    }
            
    public TableIdxChange setDstidx(int dstidx) {
        SchemaException.ensure(true);
        return new TableIdxChange(this.srcidx, dstidx);
    }
    
    // --------------------------------------------
    // Equality and hash-code
        
    public boolean equals(Object obj) {
        return obj instanceof TableIdxChange
                && eq((TableIdxChange) obj);
    }
    
    public boolean eq(TableIdxChange obj) {
        if (obj ==  null) {
            return false;
        }
        if (this ==  obj) {
            return true;
        }
        return eqSrcidx(this, obj)
                && eqDstidx(this, obj);
    }
        
    private static boolean eqSrcidx(TableIdxChange o1, TableIdxChange o2) {
        String f1 = o1.getSrcidx();
        String f2 = o2.getSrcidx();
        return (f1 ==  null) ? (f2 ==  null) : (f2 !=  null && f1.equals(f2));
    }
    
    private static boolean eqDstidx(TableIdxChange o1, TableIdxChange o2) {
        int f1 = o1.getDstidx();
        int f2 = o2.getDstidx();
        // Plain int comparison; no eq call is needed for a primitive.
        return f1 == f2;
    }
    
    /**
     * String representation is *not* suitable for parsing!
     */
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("srcidx=");
        out.append(getSrcidx());
        out.append(", ");
        out.append("dstidx=");
        out.append(getDstidx());
        out.append("}");
        return out.toString();
    }
    
    public int hashCode() {
        if (0 ==  hash) {
            int h = -1081938753;
            h ^= srcidx.hashCode() + 2076223401;
            // dstidx is added straight to the offset, and int overflow wraps. For example,
            // 500000000 + 1648216104 gives -2146751192 before the XOR.
            h ^= dstidx + 1648216104;
            // A zero result becomes the seed, keeping zero reserved for "not computed".
            hash = h ==  0 ? -1081938753 : h;
        }
        return hash;
    }
}
