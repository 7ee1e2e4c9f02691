/*
 * Immutable two-case value: either the shared all marker or an elems case that wraps a non-null
 * LengthArray. The variant field records the case, 0 for all and 1 for elems, and the is, as and
 * match methods all branch on it. The constructor and asElems check their preconditions through
 * SchemaException.ensure.
 */
package lorvotec.manip.intf.types;

import lorvotec.reportschema.LengthArray;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class HTabPosToRemove implements ImmObject
{
    private static final int TYPE_HASH = 0x5996e4e6;

    private int hash = 0;

    /**
     * Single shared instance for the all case, so createAll returns the same object on every call.
     */
    private static final HTabPosToRemove CONST_ALL
        = new HTabPosToRemove(0);
    private final int variant;
    /**
     * Null for the all case; for elems it holds the LengthArray.
     */
    private final Object value;

    private HTabPosToRemove(final int variant)
    {
        this.variant = variant;
        this.value = null;
    }

    private HTabPosToRemove(final int variant, final Object value)
    {
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }

    public static HTabPosToRemove createAll() { return CONST_ALL; }

    public static HTabPosToRemove
        createElems(final LengthArray value)
    {
        return new HTabPosToRemove(1, value);
    }

    public boolean isAll() { return variant == 0; }

    public boolean isElems() { return variant == 1; }

    public LengthArray asElems()
    {
        // Only valid on the elems case, so callers test isElems first.
        SchemaException.ensure(this.isElems());

        return (LengthArray) this.value;
    }

    public void match()
    {
        // Only checks that variant is one of the two known cases; any other value throws the
        // result of Err.errM(this).
        if (this.isAll());
        else if (this.isElems());
        else throw Err.errM(this);
    }

    public void matchUnpack()
    {
        if (this.isAll());
        else if (this.isElems())
        {
            // The unpacked value is discarded; the call only runs the asElems check.
            this.asElems();
        }
        else throw Err.errM(this);
    }

    public String toString()
    {
        if (this.isAll())
        {
            return "all";
        }
        else if (this.isElems())
        {
            StringBuffer out = new StringBuffer();
            out.append("elems");
            LengthArray value0 = this.asElems();
            out.append("(");
            out.append(value0);
            out.append(")");
            return out.toString();
        }
        else throw SchemaException.err();
    }

    public boolean eq(final HTabPosToRemove obj)
    {
        if (obj == null) return false;
        if (this == obj) return true;
        // Needs the same variant and, when a value is present, values equal by equals; two all
        // instances compare equal even if they are different objects.
        return
            this.variant == obj.variant &&
            (this.value == null ?
                (obj.value == null) :
                ((obj.value != null) &&
                 this.value.equals(obj.value)));
    }

    public boolean equals(Object obj)
    {
        return obj instanceof HTabPosToRemove &&
                this.eq((HTabPosToRemove) obj);
    }

    public int hashCode()
    {
        if (this.hash == 0)
        {
            // Variant seed: all gives 0*(0-79)+1601 = 1601, then XOR with TYPE_HASH; elems gives
            // 1*(1-79)+1601 = 1523, then XOR with the LengthArray hash.
            int h = ((variant * (variant - 79)) + 1601);
            if (this.value != null)
            {
                h ^= this.value.hashCode();
            }
            else
            {
                h ^= TYPE_HASH;
            }
            // Zero is swapped for TYPE_HASH so the zero test above still marks a filled cache.
            this.hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
}
