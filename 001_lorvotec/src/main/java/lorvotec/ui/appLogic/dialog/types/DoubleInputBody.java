/*
 * Holds one of three outcomes of reading a double: a valid number (tag 0, boxed Double), a number
 * rejected with an error (tag 1, InvalidDouble), or text that did not parse (tag 2, Invalid). The
 * tag decides which as-accessor may be used, each checking it with SchemaException.ensure before
 * casting. The mk factories build the payload first and then wrap it, and eq and the cached hash
 * combine tag and payload.
 */
package lorvotec.ui.appLogic.dialog.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class DoubleInputBody implements ImmObject
{
    private static final int TYPE_HASH = -806148197;

    private int hash = 0;

    private final int variant;

    /**
     * Payload whose runtime type follows the tag; it is never null because the constructor checks
     * it.
     */
    private final Object value;

    private DoubleInputBody(int tag, Object val)
    {
        SchemaException.ensure(val != null);
        variant = tag;
        this.value = val;
    }

    public static DoubleInputBody createValid(double value)
    {
        // Boxed so all three variants share one Object field; Double.equals then compares bit
        // patterns, so NaN equals NaN while 0.0 and -0.0 differ.
        return new DoubleInputBody(0, new Double(value));
    }

    public static DoubleInputBody createSemInvalid(InvalidDouble value)
    {
        return new DoubleInputBody(1, value);
    }

    public static DoubleInputBody createSynInvalid(Invalid value)
    {
        return new DoubleInputBody(2, value);
    }

    public static DoubleInputBody mkSemInvalid(String error, double value)
    {
        return createSemInvalid(InvalidDouble.create(error, value));
    }

    public static DoubleInputBody mkSynInvalid(String error, String value)
    {
        return createSynInvalid(Invalid.create(error, value));
    }

    public boolean isValid()
    {
        return variant == 0;
    }

    public double asValid()
    {
        SchemaException.ensure(isValid());
        // The ensure check runs before the cast, so a wrong tag is caught there rather than by the
        // cast.
        return ((Double) value).doubleValue();
    }

    public boolean isSemInvalid()
    {
        return variant == 1;
    }

    public InvalidDouble asSemInvalid()
    {
        SchemaException.ensure(isSemInvalid());
        return (InvalidDouble) value;
    }

    public boolean isSynInvalid()
    {
        return variant == 2;
    }

    public Invalid asSynInvalid()
    {
        SchemaException.ensure(isSynInvalid());
        return (Invalid) value;
    }

    public void match()
    {
        if(isValid() || isSemInvalid() || isSynInvalid())
            return;
        throw Err.errM(this);
    }

    public void matchUnpack()
    {
        // Calls the accessor for the current tag only so that its tag check and cast run; the
        // result is discarded.
        if(isValid())
            asValid();
        else if(isSemInvalid())
            asSemInvalid();
        else
        {
            if(isSynInvalid())
                asSynInvalid();
            else
                throw Err.errM(this);
        }
    }

    public String toString()
    {
        if(isValid())
            return "valid(" + asValid() + ")";
        if(isSemInvalid())
            return "semInvalid(" + asSemInvalid() + ")";
        if(isSynInvalid())
            return "synInvalid(" + asSynInvalid() + ")";
        throw SchemaException.err();
    }

    public boolean eq(DoubleInputBody obj)
    {
        if(obj == null)
            return false;
        if(this == obj)
            return true;
        // Different tags are never equal even if the payloads would be; equal tags defer to the
        // payload's equals.
        return variant == obj.variant && (value != null ? value
                .equals(obj.value) : obj.value == null);
    }

    public boolean equals(Object obj)
    {
        return obj instanceof DoubleInputBody && eq((DoubleInputBody) obj);
    }

    public int hashCode()
    {
        if(hash == 0)
        {
            // Tags 0, 1 and 2 give 1601, 1523 and 2*(2-79)+1601 = 1447; the payload hash is XORed
            // on top, and a result of 0 becomes TYPE_HASH to keep the cache valid.
            int h = (variant * (variant - 79) + 1601);
            if(value != null)
                h ^= value.hashCode();
            else
                h ^= DoubleInputBody.TYPE_HASH;
            hash = h == 0 ? DoubleInputBody.TYPE_HASH : h;
        }
        return hash;
    }
}
