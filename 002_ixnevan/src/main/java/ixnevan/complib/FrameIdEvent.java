/*
 * Immutable value that pairs a FrameId with a FrameEvent, and both must be non-null. Instances
 * come only from create, which rejects null through SchemaException.ensure before calling the
 * private constructor. The set methods return a fresh copy with one field replaced and leave this
 * one as it was. Equality compares both fields through their own eq methods. hashCode folds the
 * two field hashes into a per-type seed and caches the result.
 */
package ixnevan.complib;

import ixnevan.ids.FrameId;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class FrameIdEvent implements ImmObject
{
    /**
     * Stores the fields without checks, because every caller in this class has already rejected
     * null; hashCode relies on that when it dereferences both fields.
     */
    private FrameIdEvent(
        FrameId  id,
        FrameEvent  event
    ){
        this.id  = id;
        this.event  = event;
    }
    
    public static FrameIdEvent create(
        FrameId  id,
        FrameEvent  event
    ){
        SchemaException.ensure(id != null);
        SchemaException.ensure(event != null);
        
        return new FrameIdEvent(
            id,
            event
        );
    }
    
    public FrameId getId(){
        return id;
    }
    
    public FrameEvent getEvent(){
        return event;
    }
    
    /**
     * Returns a new instance, so the original and its cached hash are left untouched.
     */
    public FrameIdEvent setId(FrameId id){
        SchemaException.ensure(id != null);
        return new FrameIdEvent(id, event);
    }
    
    public FrameIdEvent setEvent(FrameEvent event){
        SchemaException.ensure(event != null);
        return new FrameIdEvent(id, event);
    }
    
    /**
     * Delegates to eq only for FrameIdEvent arguments, so null or any other type gives false.
     */
    public boolean equals(Object obj){
        if(
            obj instanceof FrameIdEvent
            && eq((FrameIdEvent)obj)
        ){
            return true;
        }
        
        return false;
    }
    
    public boolean eq(FrameIdEvent obj){
        if(obj == null){
            return false;
        }
        if(this == obj){
            return true;
        }
        
        if(
            eqId(this, obj)
            && eqEvent(this, obj)
        ){
            return true;
        }
        
        return false;
    }
    
    private static boolean eqId(FrameIdEvent o1, FrameIdEvent o2){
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
    
    private static boolean eqEvent(FrameIdEvent o1, FrameIdEvent o2){
        FrameEvent f1 = o1.getEvent();
        FrameEvent f2 = o2.getEvent();
        return
        f1 == null
        ? f2 == null
        : (
            f2 != null
            && f1.eq(f2)
        );
    }
    
    public String toString(){
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("id");
        out.append("=");
        out.append(getId());
        out.append(", ");
        out.append("event");
        out.append("=");
        out.append(getEvent());
        out.append("}");
        return out.toString();
    }
    
    public int hashCode(){
        // Zero marks a hash that has not been computed yet. A computed 0 is replaced by TYPE_HASH
        // below, so a value that happens to hash to 0 is not recomputed on every call.
        if(hash == 0){
            int h = TYPE_HASH;
            
            h ^= id.hashCode() - 1345880469;
            h ^= event.hashCode() - 1608401078;
            
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
    
    private static final int TYPE_HASH = -645419982;
    private int hash = 0;
    
    private final FrameId id;
    private final FrameEvent event;
}

/*
************************************* @ *************************************
@ixnevan/complib/FrameIdEvent [
    id @ixnevan/ids/FrameId ::
    event @ixnevan/complib/FrameEvent ::
]@
************************************* @ *************************************
*/
