/*
 * Models a closed three-way choice (yes, no, both) as an immutable value. The constructor is
 * private and only three shared constants exist, so callers get one of them through the create
 * methods, branch on the is-tests, or print it through toString.
 */
package lorvotec.ui.appLogic.ufscomp.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class SeparateUFN implements ImmObject
{
    private static final int   TYPE_HASH   = 469792186;
    /**
     * Each constant fixes a variant code, and the is-tests, toString and hashCode all key on 0, 1
     * and 2.
     */
    private static final SeparateUFN CONST_YES = new SeparateUFN(0);
    private static final SeparateUFN CONST_NO = new SeparateUFN(1);
    private static final SeparateUFN CONST_BOTH = new SeparateUFN(2);
    private final int variant;
    private SeparateUFN(int v) { variant = v; }

    public static SeparateUFN createYes()  { return CONST_YES; }
    public static SeparateUFN createNo()  { return CONST_NO; }
    public static SeparateUFN createBoth()  { return CONST_BOTH; }

    public void match()
    {
        if (isYes()) return;
        if (isNo()) return;
        if (isBoth()) return;
        // No instance can reach this throw, since the constructor is only called with 0, 1 and 2.
        throw Err.errM(this);
    }

    public boolean isYes()  { return variant == 0; }
    public boolean isNo()  { return variant == 1; }
    public boolean isBoth()  { return variant == 2; }

    public String toString()
    {
        if (isYes()) return "yes";
        if (isNo()) return "no";
        if (isBoth()) return "both";
        throw SchemaException.err();
    }

    public boolean eq(SeparateUFN o)
    {
        if (o == null) return false;
        return variant == o.variant;
    }

    @Override
    public boolean equals(Object o) { return (o instanceof SeparateUFN) && eq((SeparateUFN)o); }

    @Override
    public int hashCode() { return (variant * (variant - 79) + 1601) ^ TYPE_HASH; }

}
