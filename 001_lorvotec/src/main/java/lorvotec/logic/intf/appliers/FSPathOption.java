/*
 * Two-case option that is either none or holds an FSPath, tagged by variant 0 or 1. The
 * constructors are private, so the only instances are the shared CONST_NONE returned by createNone
 * and those made by createPath, and variant is therefore always 0 or 1. asPath requires the path
 * case, while match and matchUnpack accept both cases and raise Err.errM for any other tag. eq,
 * hashCode and toString branch on the tag.
 */
package lorvotec.logic.intf.appliers;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class FSPathOption implements ImmObject
{
    private final int variant;
    private final Object value;

    private FSPathOption(int variant)
    {
        this.variant = variant;
        this.value = null;
    }

    private FSPathOption(int variant, Object value)
    {
        // Only the path case stores a value and it must be non-null, so value is null exactly when
        // variant is 0.
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }

    public static FSPathOption createNone() { return CONST_NONE; }

    public static FSPathOption createPath(FSPath value)
    {
        return new FSPathOption(1, value);
    }

    public static FSPathOption mkPath(String path) { return createPath(FSPath.create(path)); }

    public boolean isNone() { return variant == 0; }

    public boolean isPath() { return variant == 1; }

    public FSPath asPath()
    {
        SchemaException.ensure(isPath());
        return (FSPath)value;
    }

    public void match()
    {
        if(isNone() || isPath()) return;
        throw Err.errM(this);
    }

    public void matchUnpack()
    {
        if(isNone()) return;
        if(isPath()) { asPath(); return; }
        throw Err.errM(this);
    }

    public String toString()
    {
        if(isNone()) return "none";
        // Wraps the FSPath's own rendering, so mkPath("a") prints as path({path=a}).
        if(isPath()) return "path(" + asPath() + ")";
        throw SchemaException.err();
    }

    public boolean eq(FSPathOption obj)
    {
        if(obj == null) return false;
        if(this == obj) return true;
        return
            variant == obj.variant &&
            (value == null ? obj.value == null : (obj.value != null && value.equals(obj.value)));
    }

    public boolean equals(Object obj) { return obj instanceof FSPathOption && eq((FSPathOption)obj); }

    @Override
    public int hashCode()
    {
        if(hash == 0)
        {
            // From the tag alone, none gives 1601 and path gives 1*(1-79)+1601 = 1523; that is
            // then XORed with the FSPath hash, or with TYPE_HASH when there is no value.
            int h = variant * (variant - 79) + 1601;
            if(value != null) h = h ^ value.hashCode(); else h = h ^ TYPE_HASH;
            hash = (h == 0 ? TYPE_HASH : h);
        }
        return hash;
    }

    private static final int TYPE_HASH = 39481767;

    private int hash = 0;

    private static final FSPathOption CONST_NONE = new FSPathOption(0);
}
