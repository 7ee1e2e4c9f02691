/*
 * Immutable value that ties a MessageDialogEvent to the MessageDialogId it concerns. create
 * rejects a null field through SchemaException.ensure and is the only public way to build one; the
 * set methods return modified copies. eq compares the id first and checks the event only when the
 * ids match, both through the field types' own eq. hashCode mixes both field hashes into a type
 * seed and caches it on the first call.
 */
package ixnevan.complib;

import ixnevan.complib.messagedialog.MessageDialogEvent;
import ixnevan.ids.MessageDialogId;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class MessageDialogIdEvent implements ImmObject
{
    /**
     * Performs no checks itself. create and the set methods test for null before calling it, so
     * both fields are non-null afterwards.
     */
    private MessageDialogIdEvent(
        MessageDialogId  id,
        MessageDialogEvent  event
    ){
        this.id  = id;
        this.event  = event;
    }
    
    public static MessageDialogIdEvent create(
        MessageDialogId  id,
        MessageDialogEvent  event
    ){
        SchemaException.ensure(id != null);
        SchemaException.ensure(event != null);
        
        return new MessageDialogIdEvent(
            id,
            event
        );
    }
    
    public MessageDialogId getId(){
        return id;
    }
    
    public MessageDialogEvent getEvent(){
        return event;
    }
    
    /**
     * Rejects null, then copies the event into a new instance; this instance is unchanged.
     */
    public MessageDialogIdEvent setId(MessageDialogId id){
        SchemaException.ensure(id != null);
        return new MessageDialogIdEvent(id, event);
    }
    
    public MessageDialogIdEvent setEvent(MessageDialogEvent event){
        SchemaException.ensure(event != null);
        return new MessageDialogIdEvent(id, event);
    }
    
    public boolean equals(Object obj){
        if(
            obj instanceof MessageDialogIdEvent
            && eq((MessageDialogIdEvent)obj)
        ){
            return true;
        }
        
        return false;
    }
    
    /**
     * The identity shortcut returns true before any field is compared, and null returns false
     * rather than throwing.
     */
    public boolean eq(MessageDialogIdEvent obj){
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
    
    private static boolean eqId(MessageDialogIdEvent o1, MessageDialogIdEvent o2){
        MessageDialogId f1 = o1.getId();
        MessageDialogId f2 = o2.getId();
        return
        f1 == null
        ? f2 == null
        : (
            f2 != null
            && f1.eq(f2)
        );
    }
    
    private static boolean eqEvent(MessageDialogIdEvent o1, MessageDialogIdEvent o2){
        MessageDialogEvent f1 = o1.getEvent();
        MessageDialogEvent f2 = o2.getEvent();
        return
        f1 == null
        ? f2 == null
        : (
            f2 != null
            && f1.eq(f2)
        );
    }
    
    /**
     * Output has the form {id=<id>, event=<event>}, with each part taken from the field's
     * toString.
     */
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
        if(hash == 0){
            int h = TYPE_HASH;
            
            // Dereferences both fields without a null check, relying on the non-null rule enforced
            // at construction.
            h ^= id.hashCode() - 1345880469;
            h ^= event.hashCode() - 1608401078;
            
            // 0 is the cache's empty marker, so a computed 0 is stored as TYPE_HASH instead.
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
    
    private static final int TYPE_HASH = -340988112;
    private int hash = 0;
    
    private final MessageDialogId id;
    private final MessageDialogEvent event;
}

/*
************************************* @ *************************************
@ixnevan/complib/MessageDialogIdEvent [
    id @ixnevan/ids/MessageDialogId ::
    event @ixnevan/complib/messagedialog/MessageDialogEvent ::
]@
************************************* @ *************************************
*/
