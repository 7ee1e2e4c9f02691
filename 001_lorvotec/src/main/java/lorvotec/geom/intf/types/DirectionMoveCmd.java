/*
 * Describes a movement command as a tagged union of four cases: left and right carry no data,
 * while up and down each carry a long. Left and right are shared singletons, and createUp and
 * createDown box their argument into a new Long on every call. Readers test isUp or isDown before
 * calling asUp or asDown, whose checks fail on any other case. Equality and hashing use the tag
 * together with the boxed value, so up and down with the same count stay distinct.
 */
package lorvotec.geom.intf.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class DirectionMoveCmd 
    implements ImmObject 
 {
   //PRIVATE!!!
    private final int variant;
    
    /**
     * Boxed Long for up and down, null for left and right. The two-argument constructor refuses
     * null.
     */
    private final Object value;
    
    
    private DirectionMoveCmd(int variant) {
        this.variant = variant;
        this.value = null;
        
    }
    
    private DirectionMoveCmd(int variant,
        Object value
    ) {
        SchemaException.ensure(value != null);
        
        this.variant = variant;
        this.value = value;
        
    }
    
    
    private final static DirectionMoveCmd CONST_LEFT 
        = new DirectionMoveCmd(0);
    
    public static DirectionMoveCmd createLeft() {
        
        return CONST_LEFT;
        
    }
    
     private final static DirectionMoveCmd CONST_RIGHT 
        = new DirectionMoveCmd(1);
    
    public static DirectionMoveCmd createRight() {
        
        return CONST_RIGHT;
        
    }
    
    
    public static DirectionMoveCmd createUp( long   value) {
        
        return new DirectionMoveCmd(2,
            new Long(
                value
            ));
    }
    
    public static DirectionMoveCmd createDown( long   value) {
        
        return new DirectionMoveCmd(3,
            new Long(
                value
            ));
    }
    
    
    public boolean isLeft() {
        
        return variant == 0;
        
    }
    
     
    public boolean isRight() {
        
        return variant == 1;
        
    }
    
     
    public boolean isUp() {
        
        return variant == 2;
        
    }
    
    
    /**
     * The SchemaException check fails for left, right and down, so guard with isUp.
     */
    public long asUp() {
        SchemaException.ensure(isUp());
        
        return ((Long)value).longValue();
        
    }
    
     
    public boolean isDown() {
        
        return variant == 3;
        
    }
    
    
    /**
     * The SchemaException check fails for left, right and up, so guard with isDown.
     */
    public long asDown() {
        SchemaException.ensure(isDown());
        
        return ((Long)value).longValue();
        
    }
    
    
    /** Throws Err if the variant is not a known one. */
    public void match() {
        if (isLeft() ||isRight() ||isUp() ||isDown()) { return; }
        
        throw Err.errM(this);
        
    }
    
    /** Like match(), also reading the value of the variant. */
    public void matchUnpack() {
        // Left and right carry nothing to read, so their branches are empty. Any tag outside 0 to
        // 3 throws Err.
        if (isLeft()) {
        }
        else if (isRight()) {
        }
        else if (isUp()) {asUp();}
        else if (isDown()) {asDown();}
        else throw Err.errM(this);
    }
    
    public String toString() {
        if (isLeft()) {return "left";}
        else if (isRight()) {return "right";}
        else if (isUp()) {return "up("+asUp()+")";}
        else if (isDown()) {return "down("+asDown()+")";}
        else {throw SchemaException.err();}
    }
    
    public boolean eq(DirectionMoveCmd obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        
        // value.equals on two Longs compares their numbers, so createUp(5) equals another
        // createUp(5) even though they are different objects.
        return variant == obj.variant
            && (value == null ? obj.value == null : obj.value != null && value.equals(obj.value))
            ;
    }
        
    public boolean equals(Object obj) {
        return obj instanceof DirectionMoveCmd && eq((DirectionMoveCmd)obj);
    }
    
    public int hashCode() {
        if (hash == 0)    {    
            // For up(3), the tag mix is 2*(2-79)+1601 = 1447, and XOR with Long.hashCode(3) = 3
            // gives 1444. down(3) gives 1373 ^ 3 = 1374, so the two differ. Left and right instead
            // XOR 1601 and 1523 with TYPE_HASH.
            int h = variant * (variant - 79) + 1601;
            if (value != null) h = h ^ value.hashCode(); else h = h ^ TYPE_HASH;
            
            // A zero result is swapped for TYPE_HASH, so 0 keeps meaning not computed.
            hash = (h == 0 ? TYPE_HASH : h);
        };
        return hash;
    }
    
    private int hash = 0;
    private static final int TYPE_HASH = -1318377654;
}
