/*
 * Holds a single working mode as an immutable value. create and setUfsWorkingMode both reject a
 * null mode and return a new instance, so an existing instance never changes. Equality delegates
 * to the mode's eq, and the hash is computed once from the mode's hash and then cached.
 */
package lorvotec.ui.appLogic.ufscomp.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class UFSCompOptions implements ImmObject
{
    private static final int TYPE_HASH = 1160326989;

    /**
     * Cached hash, where 0 means not yet computed; hashCode never stores 0 itself.
     */
    private int hash = 0;

    private final UFSWorkingMode ufsWorkingMode;

    private UFSCompOptions(UFSWorkingMode ufsWorkingMode)
    {
        this.ufsWorkingMode = ufsWorkingMode;
    }

    public static UFSCompOptions create(UFSWorkingMode ufsWorkingMode)
    {
        SchemaException.ensure(ufsWorkingMode != null);
        return new UFSCompOptions(ufsWorkingMode);
    }

    public UFSWorkingMode getUfsWorkingMode()
    {
        return ufsWorkingMode;
    }

    /**
     * Builds a fresh instance instead of changing this one, so callers must keep the returned
     * object.
     */
    public UFSCompOptions setUfsWorkingMode(UFSWorkingMode ufsWorkingMode)
    {
        SchemaException.ensure(ufsWorkingMode != null);
        return new UFSCompOptions(ufsWorkingMode);
    }

    @Override
    public boolean equals(Object obj)
    {
        return (obj instanceof UFSCompOptions) && eq((UFSCompOptions) obj);
    }

    public boolean eq(UFSCompOptions obj)
    {
        if (obj == null)
            return false;
        if (this == obj)
            return true;

        return eqUfsWorkingMode(this, obj);
    }

    // eq methods for members

    private static boolean eqUfsWorkingMode(UFSCompOptions o1, UFSCompOptions o2)
    {
        UFSWorkingMode f1 = o1.getUfsWorkingMode();
        UFSWorkingMode f2 = o2.getUfsWorkingMode();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    @Override
    public String toString()
    {
        StringBuffer out = new StringBuffer();
        out.append("{");

        out.append("ufsWorkingMode=");
        out.append(getUfsWorkingMode());

        out.append("}");
        return out.toString();
    }

    @Override
    public int hashCode()
    {
        if (hash == 0)
        {
            int h = TYPE_HASH;

            // The mode is never null here, because both construction paths require a non-null
            // mode.
            h ^= ufsWorkingMode.hashCode() - 1097695134;

            // If the XOR comes out exactly 0, TYPE_HASH is stored instead, so the cache slot is
            // not taken as empty on the next call.
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
}
