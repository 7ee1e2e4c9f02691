/*
 * Models a closed two-way choice, none or folder, as an immutable value held in two shared
 * constants that callers get through the create methods and test with isNone and isFolder.
 */
package lorvotec.ui.appLogic.ufscomp.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ShowParams implements ImmObject
{
    private static final int   TYPE_HASH   = -1621841149;
    private static final ShowParams CONST_NONE = new ShowParams(0);
    private static final ShowParams CONST_FOLDER = new ShowParams(1);
    private final int variant;
    private ShowParams(int v) { variant = v; }

    public static ShowParams createNone()  { return CONST_NONE; }
    public static ShowParams createFolder()  { return CONST_FOLDER; }

    public void match()
    {
        if (isNone()) return;
        if (isFolder()) return;
        // No instance can reach this throw, since the private constructor is only called with 0
        // and 1.
        throw Err.errM(this);
    }

    public boolean isNone()  { return variant == 0; }
    public boolean isFolder()  { return variant == 1; }

    public String toString()
    {
        if (isNone()) return "none";
        if (isFolder()) return "folder";
        throw SchemaException.err();
    }

    public boolean eq(ShowParams o)
    {
        if (o == null) return false;
        return variant == o.variant;
    }

    @Override
    public boolean equals(Object o) { return (o instanceof ShowParams) && eq((ShowParams)o); }

    @Override
    public int hashCode() { return (variant * (variant - 79) + 1601) ^ TYPE_HASH; }

}
