/*
 * Tagged value with two cases: none, which carries nothing, and logic, which wraps a non-null
 * ELState. The case is an int tag (0 for none, 1 for logic) and the payload an untyped Object, so
 * asLogic checks the tag before casting. createNone returns one shared constant on every call.
 * match and matchUnpack throw for a tag outside the two known cases, and toString does the same
 * through SchemaException.err.
 */
package lorvotec.logic.intf.appliers;

import lorvotec.logic.intf.types.ELState;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class DocumentLogicState
implements ImmObject
{
    /**
     * 0 for none, 1 for logic; the shown factories create no other tag values.
     */
    private final int variant;
    
    private final Object value;
    
    private static final DocumentLogicState CONST_NONE =
        new DocumentLogicState(0);
    
    public static DocumentLogicState createNone()
    { return CONST_NONE; }
    
    private DocumentLogicState(int variant)
    {
        this.variant = variant;
        this.value = null;
    }
    
    /**
     * Used for cases that carry data; rejects a null payload so that only none has a null value.
     */
    private DocumentLogicState(int variant, Object value)
    {
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }
    
    
    public static DocumentLogicState createLogic(ELState value)
    {
        return new DocumentLogicState(1, value);
    }
    
    
    public boolean isNone()
    { return this.variant == 0; }
    
    public boolean isLogic()
    { return this.variant == 1; }
    
    /**
     * Calling this on the none case fails inside ensure instead of returning null.
     */
    public ELState asLogic()
    {
        SchemaException.ensure(isLogic());
        return (ELState) this.value;
    }
    

    public void match()
    {
        if( isNone() ) {}
        else if( isLogic() ) {}
        else throw Err.errM(this);
    }
    
    /**
     * Like match, but for the logic case it also runs asLogic, exercising its tag check and cast.
     */
    public void matchUnpack()
    {
        if( isNone() ) {}
        else if( isLogic() ) { asLogic(); }
        else throw Err.errM(this);
    }


    public String toString()
    {
        if( isNone() )
        {
            return "none";
        }
        else if( isLogic() )
        {
            return new StringBuffer()
                .append("logic(")
                .append(asLogic())
                .append(")")
                .toString();
        }
        else
        {
            throw SchemaException.err();
        }
    }
    
    /**
     * Tags must match; for logic the payloads are compared with equals rather than eq, and two
     * none values are equal because both payloads are null.
     */
    public boolean eq(DocumentLogicState obj)
    {
        if( obj == null ) return false;
        if( this == obj ) return true;
        return this.variant == obj.variant
            && (this.value == null
                ? obj.value == null
                : obj.value != null && this.value.equals(obj.value));
    }

    public boolean equals(Object obj) {
        return obj instanceof DocumentLogicState && eq((DocumentLogicState) obj);
    }


    private int hash = 0;
    private static final int TYPE_HASH = -2090413202;
    
    public int hashCode()
    {
        if( this.hash == 0 )
        {
            // The tag seeds the hash: variant 0 gives 0*(-79)+1601 = 1601, and variant 1 gives
            // 1*(-78)+1601 = 1523.
            int h = variant * (variant - 79) + 1601;
            // None has no payload, so TYPE_HASH is XORed in place of a payload hash.
            if( this.value != null )
            { h = h ^ this.value.hashCode(); }
            else { h = h ^ TYPE_HASH /* MagicNum: hashCode of null*/; }
            // A computed 0 is swapped for TYPE_HASH so the cache keeps 0 as its marker for not yet
            // computed.
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }

}
