/*
 * Immutable value pairing an integer position with an RSCaretElemPtr, built only through create,
 * which rejects a null element pointer. setPos and setElemPtr return new instances and leave the
 * receiver untouched. eq compares the position numerically and the element pointer through its own
 * eq, and hashCode mixes both fields into a value cached on first use.
 */
package lorvotec.reportschema.selAndPtrs;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class RSCaretInsidePtr implements ImmObject
{
    private static final int TYPE_HASH = 582608304;
    /**
     * Cached hash where 0 means not yet computed, which is why hashCode never stores 0.
     */
    private int hash = 0;
    
    private final int pos;
    private final RSCaretElemPtr elemPtr;
    
    private RSCaretInsidePtr(int pos, RSCaretElemPtr elemPtr)
    {
        this.pos = pos;
        this.elemPtr = elemPtr;
    }
    public static RSCaretInsidePtr create(int pos, RSCaretElemPtr elemPtr)
    {
        SchemaException.ensure(true);
        // hashCode dereferences elemPtr without a null test, so this check keeps a null from
        // failing there later.
        SchemaException.ensure(elemPtr != null);
        return new RSCaretInsidePtr(pos, elemPtr);
    }
    public int getPos()
    { 
        return pos;
    }
    public RSCaretElemPtr getElemPtr()
    {
        return elemPtr;
    }
    public RSCaretInsidePtr setPos(int pos)
    {
        SchemaException.ensure(true);
        return new RSCaretInsidePtr(pos, elemPtr);
    }
    public RSCaretInsidePtr setElemPtr(RSCaretElemPtr elemPtr)
    {
        SchemaException.ensure(elemPtr != null);
        return new RSCaretInsidePtr(pos, elemPtr);
    } 
    
    public boolean equals(Object obj)
    {
        // Any object of another type, including null, gives false before the cast is attempted.
        return obj instanceof RSCaretInsidePtr && eq((RSCaretInsidePtr) obj);
    }
    public boolean eq(RSCaretInsidePtr obj)
    {
        if(obj == null)
            return false;
        if(this==obj)
            return true;
        return eqPos(this, obj)
            && eqElemPtr(this, obj);
    }  
    private static boolean eqPos(RSCaretInsidePtr o1, RSCaretInsidePtr o2)
    {
        int f1 = o1.getPos(); 
        int f2 = o2.getPos();
        return f1 == f2;
    }
    private static boolean eqElemPtr(RSCaretInsidePtr o1, RSCaretInsidePtr o2)
    {
        RSCaretElemPtr f1 = o1.getElemPtr(); 
        RSCaretElemPtr f2 = o2.getElemPtr();
        // Two nulls count as equal; otherwise the comparison is delegated to the element pointer's
        // eq rather than identity.
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }
    
    public String toString()
    {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("pos="); out.append(getPos()); out.append(", ");
        out.append("elemPtr="); out.append(getElemPtr());
        out.append("}");
        return out.toString();
    }
    
    public int hashCode()
    {
        if(hash==0)
        {
            int h = TYPE_HASH;
            // Int addition wraps on overflow: a pos near Integer.MAX_VALUE turns negative, which
            // only changes the mixed bits.
            h ^= pos + 1227385604;
            h ^= elemPtr.hashCode() + 228438415;
            // A mix that comes out 0 is replaced by TYPE_HASH, so the cache test above does not
            // recompute it on every call.
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }    
}
