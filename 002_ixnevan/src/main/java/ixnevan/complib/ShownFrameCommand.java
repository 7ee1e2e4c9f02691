/*
 * Immutable enumeration of commands for a shown frame, whose only case is close (variant 0).
 * createClose always returns the one shared CONST_CLOSE instance. eq, equals and hashCode work on
 * the variant number alone.
 */
package ixnevan.complib;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ShownFrameCommand implements ImmObject
{
    private ShownFrameCommand(
        int variant
    ){
        this.variant  = variant;
    }
    
    public static ShownFrameCommand createClose(){
        return CONST_CLOSE;
    }
    
    public void match(){
        if(isClose()){ return; }
        throw Err.errM(this);
    }
    
    public boolean isClose(){
        if(variant == 0){ return true; }
        
        return false;
    }
    
    public String toString(){
        if(isClose()){ return "close"; }
        throw SchemaException.err();
    }
    
    public boolean eq(ShownFrameCommand obj){
        if(obj == null){ return false; }
        
        if(variant == obj.variant){
            return true;
        }
        
        return false;
    }
    
    public boolean equals(Object obj){
        if(
            obj instanceof ShownFrameCommand
            && eq((ShownFrameCommand)obj)
        ){ return true; }
        return false;
    }
    
    public int hashCode(){
        // Since ^ binds more loosely than +, this is (0 * (0 - 79) + 1601) ^ TYPE_HASH, that is
        // 1601 ^ TYPE_HASH for close.
        return variant * (variant - 79) + 1601 ^ TYPE_HASH;
    }
    
    private static final int TYPE_HASH = -336277329;
    
    /**
     * Built once when the class loads. The constructor is private and is called only here, so
     * every close command is this object.
     */
    private static final ShownFrameCommand CONST_CLOSE = new ShownFrameCommand(0);
    
    private final int variant;
}

/*
************************************* @ *************************************
@ixnevan/complib/ShownFrameCommand (
close
)@
************************************* @ *************************************
*/
