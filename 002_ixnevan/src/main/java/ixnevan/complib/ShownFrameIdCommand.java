/*
 * Immutable value that addresses a ShownFrameCommand to the frame with a given FrameId. create and
 * the set methods reject null through SchemaException.ensure, and the set methods return copies.
 * eq compares the id and then the command, each through its type's eq. Because
 * ShownFrameCommand.eq compares only the variant, any two close commands match. hashCode mixes
 * both field hashes into a type seed and caches the result.
 */
package ixnevan.complib;

import ixnevan.ids.FrameId;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ShownFrameIdCommand implements ImmObject
{
    /**
     * Assigns without checks; it is reached only through create and the set methods, which have
     * already rejected null.
     */
    private ShownFrameIdCommand(
        FrameId  id,
        ShownFrameCommand  cmd
    ){
        this.id  = id;
        this.cmd  = cmd;
    }
    
    public static ShownFrameIdCommand create(
        FrameId  id,
        ShownFrameCommand  cmd
    ){
        SchemaException.ensure(id != null);
        SchemaException.ensure(cmd != null);
        
        return new ShownFrameIdCommand(
            id,
            cmd
        );
    }
    
    public FrameId getId(){
        return id;
    }
    
    public ShownFrameCommand getCmd(){
        return cmd;
    }
    
    public ShownFrameIdCommand setId(FrameId id){
        SchemaException.ensure(id != null);
        return new ShownFrameIdCommand(id, cmd);
    }
    
    /**
     * Returns a new value with the same id. cmd must be non-null, for example the value of
     * ShownFrameCommand.createClose().
     */
    public ShownFrameIdCommand setCmd(ShownFrameCommand cmd){
        SchemaException.ensure(cmd != null);
        return new ShownFrameIdCommand(id, cmd);
    }
    
    public boolean equals(Object obj){
        if(
            obj instanceof ShownFrameIdCommand
            && eq((ShownFrameIdCommand)obj)
        ){
            return true;
        }
        
        return false;
    }
    
    /**
     * Null gives false and the same object gives true; otherwise both fields are compared.
     */
    public boolean eq(ShownFrameIdCommand obj){
        if(obj == null){
            return false;
        }
        if(this == obj){
            return true;
        }
        
        if(
            eqId(this, obj)
            && eqCmd(this, obj)
        ){
            return true;
        }
        
        return false;
    }
    
    private static boolean eqId(ShownFrameIdCommand o1, ShownFrameIdCommand o2){
        FrameId f1 = o1.getId();
        FrameId f2 = o2.getId();
        return
        f1 == null
        ? f2 == null
        : (
            f2 != null
            && f1.eq(f2)
        );
    }
    
    private static boolean eqCmd(ShownFrameIdCommand o1, ShownFrameIdCommand o2){
        ShownFrameCommand f1 = o1.getCmd();
        ShownFrameCommand f2 = o2.getCmd();
        return
        f1 == null
        ? f2 == null
        : (
            f2 != null
            && f1.eq(f2)
        );
    }
    
    /**
     * Produces {id=<id>, cmd=close} for a close command, since ShownFrameCommand.toString returns
     * close.
     */
    public String toString(){
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("id");
        out.append("=");
        out.append(getId());
        out.append(", ");
        out.append("cmd");
        out.append("=");
        out.append(getCmd());
        out.append("}");
        return out.toString();
    }
    
    public int hashCode(){
        if(hash == 0){
            int h = TYPE_HASH;
            
            h ^= id.hashCode() - 1345880469;
            // For close, cmd.hashCode is 1601 ^ ShownFrameCommand's TYPE_HASH, so every close
            // command adds the same term here.
            h ^= cmd.hashCode() + 1227373034;
            
            // A computed 0 is stored as TYPE_HASH, which keeps 0 reserved as the not-yet-computed
            // marker.
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
    
    private static final int TYPE_HASH = 457027092;
    private int hash = 0;
    
    private final FrameId id;
    private final ShownFrameCommand cmd;
}

/*
************************************* @ *************************************
@ixnevan/complib/ShownFrameIdCommand [
    id @ixnevan/ids/FrameId ::
    cmd @ixnevan/complib/ShownFrameCommand ::
]@
************************************* @ *************************************
*/
