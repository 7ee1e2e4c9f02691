/*
 * Tagged union with two cases: parEnd, which carries no data and is shared as one constant, and
 * inside, which wraps an RSCaretElemPar. The variant int selects the case (0 parEnd, 1 inside),
 * and value holds the payload or null. Callers test the case with isParEnd or isInside and unpack
 * it with asInside, which fails through SchemaException.ensure on the wrong case. Equality and
 * hashing combine the variant with the payload's own equals and hashCode.
 */
package lorvotec.reportschema.selAndPtrs;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class RSCaretParPtr implements ImmObject
{

    private static final int TYPE_HASH = -185468177;
    private int hash = 0;

    /**
     * Every createParEnd call returns this one instance, so parEnd pointers also match through the
     * identity test in eq.
     */
    private static final RSCaretParPtr CONST_PAREND = new RSCaretParPtr(0);

    private final int variant;
    private final Object value;

    private RSCaretParPtr(int variant)
    {
        this.variant = variant;
        this.value = null;
    }
    private RSCaretParPtr(int variant, Object value)
    {
        // The payload constructor refuses null; only the single-argument constructor leaves value
        // null.
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }
    public static RSCaretParPtr createParEnd()
    {
        return CONST_PAREND;
    }
    public static RSCaretParPtr createInside(RSCaretElemPar value)
    {
        return new RSCaretParPtr(1, value);
    }
    /**
     * Shortcut that builds the RSCaretElemPar from its two parts and wraps it as the inside case.
     */
    public static RSCaretParPtr mkInside(int parPos, RSParElemPtr parElemPtr)
    {
        return createInside(RSCaretElemPar.create(parPos, parElemPtr));
    }
    public boolean isParEnd() { return variant == 0; }
    public boolean isInside() { return variant == 1; }
    public RSCaretElemPar asInside()
    {
        SchemaException.ensure(isInside());
        return (RSCaretElemPar)value;
    }

    public void match()
    {
        if(isParEnd())
            return;
        if(isInside())
            return;
        // Reached only for a variant other than 0 or 1, which the factories here do not produce.
        throw Err.errM(this);
    }

    public void matchUnpack()
    {
        if(isParEnd())
            return;
        // asInside re-checks the variant and casts, so a payload of the wrong class fails here
        // with ClassCastException.
        if(isInside()) { asInside(); return; }
        throw Err.errM(this);
    }

    public String toString()
    {
        if(isParEnd())
            return "parEnd";
        if(isInside())
            return "inside(" + asInside() + ")";
        throw SchemaException.err();
    }

    public boolean eq(RSCaretParPtr obj)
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
        return obj instanceof RSCaretParPtr &&
          eq((RSCaretParPtr) obj);
    }

    public int hashCode()
    {
        if(hash == 0)
        {
            // Variant 0 gives 1601 and variant 1 gives 1*(1-79)+1601 = 1523; parEnd then XORs in
            // TYPE_HASH because it has no payload.
            int h = (variant*(variant-79))+1601;
            if(value!=null)
                h^=value.hashCode();
            else
                h^=TYPE_HASH;             
            hash = h == 0 ? TYPE_HASH : h;      
        }
        return hash;
    }
}
