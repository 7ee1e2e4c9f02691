/*
 * Two-case tagged value: a break that carries a non-null RSLinePtr, or an end with no payload.
 * variant 0 marks a break and 1 marks an end. createEnd hands out one shared instance, so all ends
 * are the same object. asBreak checks the tag before casting. match, matchUnpack and toString
 * raise an error for any other tag, which these factories never create.
 */
package lorvotec.geom.intf.types;

import lorvotec.reportschema.RSLinePtr;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class LBreak implements ImmObject {
    private static final int TYPE_HASH=-2054703085;
    private int hash=0;
    private final int variant;
    private final Object value;
    private LBreak(int variant){
        this.variant=variant;
        this.value=null;
    }
    private LBreak(int variant,Object value){
        // Rejects a null payload, so createBreak(null) fails here; only the one-argument
        // constructor, which is used for the end case, leaves value null.
        SchemaException.ensure(value!=null);
        this.variant=variant;
        this.value=value;
    }
    public static LBreak createBreak(RSLinePtr value){
        return new LBreak(0,value);
    }
    private static final LBreak CONST_END = new LBreak(1);
    public static LBreak createEnd(){
        return CONST_END;
    }
    public boolean isBreak(){
        return variant==0;
    }
    public RSLinePtr asBreak(){
        SchemaException.ensure(isBreak());
        return (RSLinePtr)value;
    }
    public boolean isEnd(){
        return variant==1;
    }
    public void match(){
        if(isBreak() || isEnd()){
            return;
        }
        throw Err.errM(this);
    }
    public void matchUnpack(){
        if(isBreak()){
            // Called only for its tag check and cast; the unpacked value is discarded.
            asBreak();
        } else if(isEnd()){
            return;
        }else{
            throw Err.errM(this);
        }
    }
    @Override
    public String toString(){
        if(isBreak()){
            return new StringBuffer().append("break").append("(").append(asBreak()).append(")").toString();
        }else if(isEnd()){
            return "end";
        }else{
            throw SchemaException.err();
        }
    }
    public boolean eq(LBreak obj){
        if(obj==null){
            return false;
        }
        if(this==obj){
            return true;
        }
        // The payload is compared with equals rather than RSLinePtr.eq, and two ends match through
        // the reference check above.
        return variant==obj.variant && (value==null ? obj.value==null : obj.value!=null && value.equals(obj.value));
    }
    @Override
    public boolean equals(Object obj){
        return obj instanceof LBreak && eq((LBreak)obj);
    }
    @Override
    public int hashCode(){
        // computed lazily; 0 marks "not yet computed"
        if(hash==0){
            // The seed depends on the variant: 0 gives 1601, and 1 gives 1*(1-79)+1601 = 1523. A
            // break then XORs in its payload hash, while an end XORs in TYPE_HASH.
            int h = variant*(variant-79)+1601;
            if(value!=null){
                h^=value.hashCode();
            }else{
                h^=TYPE_HASH;
            }
            hash=(h==0 ? TYPE_HASH : h);
        }
        return hash;
    }
}
