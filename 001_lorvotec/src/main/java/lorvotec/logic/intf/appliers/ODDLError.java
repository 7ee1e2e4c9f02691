/*
 * Two-valued enumeration, server and other, built from shared constants. Each create method
 * returns the same instance every time, so there is no per-call state and no hash cache.
 */
package lorvotec.logic.intf.appliers;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ODDLError implements ImmObject {
    
    private static final int TYPE_HASH = -339207445;
    private static final ODDLError CONST_SERVER= new ODDLError(0); // server 
    private static final ODDLError CONST_OTHER= new ODDLError(1); // other 
    private final int variant;
    
    
    private ODDLError(int variant) {
        this.variant= variant;
    }
    
    public static ODDLError createServer() {
        return CONST_SERVER;
    }
    
    public static ODDLError createOther() {
        return CONST_OTHER;
    }
    
    /**
     * Checks that the variant is one of the two known values and throws Err.errM otherwise; the
     * branches themselves do nothing.
     */
    public void match() {
        if (isServer()) {
        } else
        if (isOther()) {
        } else {
            throw Err.errM(this);
        }
    }
    
    public boolean isServer() {
        return variant == 0;
    }
    
    public boolean isOther() {
        return variant == 1;
    }

    public String toString() {
        if (isServer())
            return "server";
        else
        if (isOther())
            return "other";
        else
            throw SchemaException.err();
    }

    /**
     * Equality rests on the variant number alone; a null argument gives false.
     */
    public boolean eq(ODDLError obj) {
        if (obj == null)
            return false;
        else
            return variant == obj.variant;
    }
    
    public boolean equals(Object obj) {
        return obj instanceof ODDLError && eq((ODDLError)obj);
    }
    
    public int hashCode() {
        // Addition binds tighter than XOR, so the result is (variant*(variant-79)+1601) XOR
        // TYPE_HASH. Server gives 1601 and other gives 1*(-78)+1601 = 1523 before the XOR.
        return variant*(variant - 79) + 1601 ^ TYPE_HASH;
    }
}
