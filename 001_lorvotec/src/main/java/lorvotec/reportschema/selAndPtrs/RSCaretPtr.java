/*
 * Tagged union of two caret cases: emptyContent, carrying a boolean flag boxed in a Boolean, and
 * inside, carrying an RSCaretInsidePtr. variant 0 or 1 picks the case, and value is always
 * non-null because the only constructor rejects null. Callers branch on isEmptyContent or isInside
 * and read the payload with the matching as method, which fails through SchemaException.ensure
 * when the case does not match. match only checks the case, while matchUnpack also unpacks the
 * payload; equality and hashing delegate to the payload.
 */
package lorvotec.reportschema.selAndPtrs;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class RSCaretPtr implements ImmObject
{ 
    private static final int TYPE_HASH = 1429151180;
    private int hash = 0;

    private final int  variant;

    private final Object value;

    private RSCaretPtr(int variant, Object value)
    {
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }
    public static RSCaretPtr createEmptyContent(boolean value)
    {
        // The flag is boxed so that both cases can share the Object value field; equality then
        // compares it with Boolean.equals.
        return new RSCaretPtr(0, new Boolean(value));
    }
    public static RSCaretPtr createInside(RSCaretInsidePtr value)
    {
        return new RSCaretPtr(1, value);
    }
    public static RSCaretPtr mkInside(int pos, RSCaretElemPtr elemPtr)
    {
        // Builds the RSCaretInsidePtr, which rejects a null elemPtr, and wraps it as the inside
        // case.
        return createInside(RSCaretInsidePtr.create(pos, elemPtr));
    }
    public boolean isEmptyContent() { return variant==0; }
    public boolean asEmptyContent()
    {
        SchemaException.ensure(isEmptyContent());
        return ((Boolean)value).booleanValue(); 
    }
    public boolean isInside() { return variant==1; }
    public RSCaretInsidePtr asInside()
    {
        SchemaException.ensure(isInside());
        return (RSCaretInsidePtr)value;
    }

    public void match()
    {
        if(isEmptyContent())
            return;

        if(isInside())
            return;  

        // Only reachable for a variant other than 0 or 1, which no factory here creates.
        throw Err.errM(this);
    }

    public void matchUnpack()
    {
        if(isEmptyContent())
        {
            asEmptyContent();
            return;
        }
        else
            if(isInside())
            {
                // asInside re-checks the variant and casts, so a payload of the wrong class fails
                // here; the result is discarded.
                asInside();
                return;
            }
            else
            {
                throw Err.errM(this);
            }
    }

    public String toString()
    {
        if(isEmptyContent())
            return "emptyContent(" + asEmptyContent() + ")";
        if(isInside())
            return "inside(" + asInside() + ")";
        throw SchemaException.err();
    }

    public boolean eq(RSCaretPtr obj)
    {
        if(obj == null)
            return false;
        if(this == obj)
            return true;
        return
        variant == obj.variant &&
        (value==null ?
        obj.value==null :
            obj.value!=null && value.equals(obj.value));
    }

    public boolean equals(Object obj)
    {
        return obj instanceof RSCaretPtr &&
        eq((RSCaretPtr) obj);
    }

    public int hashCode()
    {
        if(hash == 0)
        {
            // For emptyContent(true) the mix is 1601 ^ 1231 (Boolean's hash for true) = 654, and
            // for emptyContent(false) it is 1601 ^ 1237 = 660. The inside case starts from 1523.
            int h = (variant*(variant-79))+1601;
            if(value!=null)
                h^=value.hashCode();
            else
                h^=TYPE_HASH;             
            // 0 is reserved as the not-yet-computed marker, so a zero mix falls back to TYPE_HASH.
            hash = h == 0 ? TYPE_HASH : h;      
        }
        return hash;
    }
}
