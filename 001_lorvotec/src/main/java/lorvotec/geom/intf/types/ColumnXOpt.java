/*
 * Represents an optional long as a tagged union. Variant 0 holds a boxed Long, and variant 1 is
 * the empty case. Callers test isX or isNone before reading asX, whose check fails on the empty
 * case. Equality and hashing use the tag plus the boxed value. Two x values with the same number
 * are therefore equal, even though createX allocates a new object each time.
 */
package lorvotec.geom.intf.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ColumnXOpt 
    implements ImmObject 
 {
   //PRIVATE!!!
    private final int variant;
    
    /**
     * Boxed Long for variant 0, null for variant 1. The two-argument constructor rejects null, so
     * a null value marks the empty case.
     */
    private final Object value;
    
    private ColumnXOpt(int variant) {
        this.variant = variant;
        this.value = null;
        
    }
    
    private ColumnXOpt(int variant,
        Object value
    ) {
        SchemaException.ensure(value != null);
        
        this.variant = variant;
        this.value = value;
        
    }
    
    
    
    public static ColumnXOpt createX( long   value) {
        
        return new ColumnXOpt(0,
            new Long(
                value
            ));
    }
    
     /**
      * Single shared instance of the empty case, returned by every createNone call.
      */
     private final static ColumnXOpt CONST_NONE 
        = new ColumnXOpt(1);
    
    public static ColumnXOpt createNone() {
        
        return CONST_NONE;
        
    }
    
    
    
    public boolean isX() {
        
        return variant == 0;
        
    }
    
    
    public long asX() {
        SchemaException.ensure(isX());
        
        return ((Long)value).longValue();
        
    }
    
     
    public boolean isNone() {
        
        return variant == 1;
        
    }
    
    /** Throws Err if the variant is not a known one. */
    public void match() {
        if (isX() ||isNone()) { return; }
        
        throw Err.errM(this);
        
    }
    
    /** Like match(), also reading the value of the variant. */
    public void matchUnpack() {
        if (isX()) {asX();}
        else if (!  isNone()) throw Err.errM(this);
    }
    
    public String toString() {
        if (isX()) {return "x("+asX()+")";}
        else if (isNone()) {return "none";}
        else {throw SchemaException.err();}
    }
    
    public boolean eq(ColumnXOpt obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        
        return variant == obj.variant
            && (value == null ? obj.value == null : obj.value != null && value.equals(obj.value))
            ;
    }
        
    public boolean equals(Object obj) {
        return obj instanceof ColumnXOpt && eq((ColumnXOpt)obj);
    }
    
    public int hashCode() {
        if (hash == 0)    {    
            // Tag mix: variant 0 gives 1601 and variant 1 gives 1*(1-79)+1601 = 1523. An x value
            // then XORs in Long.hashCode, so x(0) yields 1601 ^ 0 = 1601. The empty case XORs in
            // TYPE_HASH instead.
            int h = variant * (variant - 79) + 1601;
            if (value != null) h = h ^ value.hashCode(); else h = h ^ TYPE_HASH;
            
            hash = (h == 0 ? TYPE_HASH : h);
        };
        return hash;
    }
    
    private int hash = 0;
    private static final int TYPE_HASH = -111916111;
}
