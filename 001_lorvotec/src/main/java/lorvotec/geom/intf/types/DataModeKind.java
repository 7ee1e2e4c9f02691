/*
 * Two-valued choice, normal or for printing, encoded as an int tag with one shared instance per
 * value. The private constructor is called only for these two constants, so eq on the tag gives
 * the same answer as identity. hashCode has no cache field and is recomputed on each call from the
 * tag and TYPE_HASH.
 */
package lorvotec.geom.intf.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class DataModeKind 
    implements ImmObject 
 {
   //PRIVATE!!!
    private final int variant;
    
    
    private DataModeKind(int variant) {
        this.variant = variant;
        
    }
    
    
    private final static DataModeKind CONST_NORMAL 
        = new DataModeKind(0);
    
    public static DataModeKind createNormal() {
        
        return CONST_NORMAL;
        
    }
    
     private final static DataModeKind CONST_FORPRINTING 
        = new DataModeKind(1);
    
    public static DataModeKind createForPrinting() {
        
        return CONST_FORPRINTING;
        
    }
    
    
    
    /** Throws Err if the variant is not a known one. */
    public void match() {
        if (isNormal() ||isForPrinting()) { return; }
        
        throw Err.errM(this);
        
    }
    
    
    public boolean isNormal() {
        
        return variant == 0;
        
    }
    
     
    public boolean isForPrinting() {
        
        return variant == 1;
        
    }
    
    
    public String toString() {
        if (isNormal()) {return "normal";}
        else if (isForPrinting()) {return "forPrinting";}
        else {throw SchemaException.err();}
    }
    
    public boolean eq(DataModeKind obj) {
        if (obj == null) return false;
        
        return variant == obj.variant;
    }
        
    public boolean equals(Object obj) {
        return obj instanceof DataModeKind && eq((DataModeKind)obj);
    }
    
    public int hashCode() {
        // Because + binds tighter than ^, this is (variant*(variant-79)+1601) ^ TYPE_HASH. That
        // gives 1601 ^ TYPE_HASH for normal and 1523 ^ TYPE_HASH for forPrinting.
        return variant * (variant - 79) + 1601 ^ TYPE_HASH;
    }
    
    private static final int TYPE_HASH = 871546305;
}
