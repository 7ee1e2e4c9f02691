/*
 * Models a three-way state as one immutable tagged value: normal, retrieving, or error carrying an
 * ODDLError. An int variant selects the case, and value holds the error payload. The two cases
 * without a payload are shared constants. Callers test with isNormal, isRetrieving or isError and
 * only then read the payload through asError.
 */
package lorvotec.logic.intf.appliers;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class OfflineState implements ImmObject
{ 
    private static final int TYPE_HASH = -1669508978;
    private int hash = 0;
    /**
     * createNormal and createRetrieving always return these shared objects, so comparing two
     * normal states ends at the identity check in eq.
     */
    private static final OfflineState CONST_NORMAL = new OfflineState(0);
    private static final OfflineState CONST_RETRIEVING = new OfflineState(1);
    
    private final int variant;
    private final Object value;
    
    private OfflineState(final int variant)
    {
        this.variant = variant;
        this.value = null;
    }
    
    private OfflineState(final int variant,final Object value)
    {
        SchemaException.ensure(value != null);
        
        this.variant = variant;
        this.value = value;
    }
    
    public static OfflineState createNormal()
    {
        return CONST_NORMAL;
    }
    
    public static OfflineState createRetrieving()
    {
        return CONST_RETRIEVING;
    }
    
    public static OfflineState createError(final ODDLError value)
    {
        return new OfflineState(2,value);
    }
    
    public boolean isNormal()
    {
        return variant == 0;
    }
    
    public boolean isRetrieving()
    {
        return variant == 1;
    }
    
    public boolean isError()
    {
        return variant == 2;
    }
    
    /**
     * Precondition: isError() must be true, and the ensure guard is checked before the cast.
     */
    public ODDLError asError()
    {
        SchemaException.ensure(isError());
        return (ODDLError)value;
    }

    /**
     * Returns for exactly the three known variants and throws Err.errM(this) for any other tag.
     */
    public void match()
    {
        if (isNormal()) return;
        if (isRetrieving()) return;
        if (isError()) return;
        
        throw Err.errM(this);
    }
    
    public void matchUnpack()
    {
        if (isNormal());
        else if (isRetrieving());
        else if (isError()) {final ODDLError error = asError();}
        else throw Err.errM(this);
    }

    public String toString()
    {
        if (isNormal()) return "normal";
        if (isRetrieving()) return "retrieving";
        if (isError()) return "error(" + asError() + ")";
        throw SchemaException.err();
    }

    public boolean eq(OfflineState obj)
    {
        if (obj == null) return false;
        if (this == obj) return true;
        // The payload is compared with equals, not eq; for the two constant cases both payloads
        // are null.
        return (variant == obj.variant && (value == null ? obj.value == null : obj.value != null && value.equals(obj.value)));
    }

    public boolean equals(Object obj)
    {
        return obj instanceof OfflineState && eq((OfflineState)obj);
    }

    public int hashCode()
    {
        if (hash == 0)
        {
             // Each variant gets its own seed: 0 gives 1601, 1 gives 1*(-78)+1601 = 1523, 2 gives
             // 2*(-77)+1601 = 1447. The error case then mixes in its payload's hash, and the
             // others mix in TYPE_HASH.
             int h = variant * (variant - 79) + 1601;
             if (value != null) h ^= value.hashCode(); else h ^= TYPE_HASH;
             hash = h == 0 ? TYPE_HASH : h;
        }
        
        return hash;
    }
}
