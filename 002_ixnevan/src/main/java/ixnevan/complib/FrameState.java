/*
 * Immutable snapshot of a frame: its FrameId, a title string, a resizable flag and the CompState
 * shown as its content. create checks the three reference fields for null and builds the instance,
 * and each set method copies the other fields into a new instance. eq compares the fields in
 * declaration order and stops at the first mismatch. It uses eq for the id and content,
 * String.equals for the title and == for the flag. hashCode mixes all four fields into a type seed
 * and caches the result.
 */
package ixnevan.complib;

import ixnevan.ids.FrameId;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class FrameState implements ImmObject
{
    private FrameState(
        FrameId  id,
        String  title,
        boolean  isResizable,
        CompState  content
    ){
        this.id  = id;
        this.title  = title;
        this.isResizable  = isResizable;
        this.content  = content;
    }
    
    /**
     * Throws through SchemaException.ensure when id, title or content is null. An empty title is
     * accepted, since only null is tested.
     */
    public static FrameState create(
        FrameId  id,
        String  title,
        boolean  isResizable,
        CompState  content
    ){
        SchemaException.ensure(id != null);
        SchemaException.ensure(title != null);
        SchemaException.ensure(isResizable == true || isResizable == false);
        SchemaException.ensure(content != null);
        
        return new FrameState(
            id,
            title,
            isResizable,
            content
        );
    }
    
    public FrameId getId(){
        return id;
    }
    
    public String getTitle(){
        return title;
    }
    
    public boolean getIsResizable(){
        return isResizable;
    }
    
    public CompState getContent(){
        return content;
    }
    
    public FrameState setId(FrameId id){
        SchemaException.ensure(id != null);
        return new FrameState(id, title, isResizable, content);
    }
    
    /**
     * Follows the same null rule as create, and returns a new FrameState while this one keeps its
     * old title.
     */
    public FrameState setTitle(String title){
        SchemaException.ensure(title != null);
        return new FrameState(id, title, isResizable, content);
    }
    
    public FrameState setIsResizable(boolean isResizable){
        SchemaException.ensure(isResizable == true || isResizable == false);
        return new FrameState(id, title, isResizable, content);
    }
    
    public FrameState setContent(CompState content){
        SchemaException.ensure(content != null);
        return new FrameState(id, title, isResizable, content);
    }
    
    public boolean equals(Object obj){
        if(
            obj instanceof FrameState
            && eq((FrameState)obj)
        ){
            return true;
        }
        
        return false;
    }
    
    public boolean eq(FrameState obj){
        if(obj == null){
            return false;
        }
        if(this == obj){
            return true;
        }
        
        if(
            eqId(this, obj)
            && eqTitle(this, obj)
            && eqIsResizable(this, obj)
            && eqContent(this, obj)
        ){
            return true;
        }
        
        return false;
    }
    
    private static boolean eqId(FrameState o1, FrameState o2){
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
    
    /**
     * Titles compare by String.equals content rather than identity, so two separately built equal
     * strings match.
     */
    private static boolean eqTitle(FrameState o1, FrameState o2){
        String f1 = o1.getTitle();
        String f2 = o2.getTitle();
        return
        f1 == null
        ? f2 == null
        : (
            f2 != null
            && f1.equals(f2)
        );
    }
    
    /**
     * The flag is a primitive, so there is no null branch and a plain == decides equality.
     */
    private static boolean eqIsResizable(FrameState o1, FrameState o2){
        boolean f1 = o1.getIsResizable();
        boolean f2 = o2.getIsResizable();
        return f1 == f2;
    }
    
    private static boolean eqContent(FrameState o1, FrameState o2){
        CompState f1 = o1.getContent();
        CompState f2 = o2.getContent();
        return
        f1 == null
        ? f2 == null
        : (
            f2 != null
            && f1.eq(f2)
        );
    }
    
    /**
     * Produces output such as {id=<id>, title=Main, isResizable=true, content=<content>}, with id
     * and content rendered by their own toString.
     */
    public String toString(){
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("id");
        out.append("=");
        out.append(getId());
        out.append(", ");
        out.append("title");
        out.append("=");
        out.append(getTitle());
        out.append(", ");
        out.append("isResizable");
        out.append("=");
        out.append(getIsResizable());
        out.append(", ");
        out.append("content");
        out.append("=");
        out.append(getContent());
        out.append("}");
        return out.toString();
    }
    
    public int hashCode(){
        // Runs only while the cache still holds 0; after that the stored value is returned
        // directly, which holds because every field is final.
        if(hash == 0){
            int h = TYPE_HASH;
            
            h ^= id.hashCode() - 1345880469;
            h ^= title.hashCode() - 1594921208;
            // The flag contributes one of two fixed constants, chosen by its value, in place of a
            // field hash.
            h ^= isResizable ? -1475957423 : 1475957422;
            h ^= content.hashCode() - 1452141271;
            
            // A result of 0 is swapped for TYPE_HASH, because 0 is the field's marker for a hash
            // not yet computed.
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
    
    private static final int TYPE_HASH = 1711858500;
    private int hash = 0;
    
    private final FrameId id;
    private final String title;
    private final boolean isResizable;
    private final CompState content;
}

/*
************************************* @ *************************************
@ixnevan/complib/FrameState [
    id @ixnevan/ids/FrameId ::
    title String* ::
    isResizable Boolean ::
    content @ixnevan/complib/CompState ::
]@
************************************* @ *************************************
*/
