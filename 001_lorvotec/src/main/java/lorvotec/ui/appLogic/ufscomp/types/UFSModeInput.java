/*
 * Enumerates five input modes as an enum-like value identified by an int variant from 0 to 4, with
 * no payload. Callers obtain instances through the createX factories and test them with the isX
 * predicates. Equality and hashing depend only on the variant.
 */
package lorvotec.ui.appLogic.ufscomp.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class UFSModeInput implements ImmObject
{
    private static final int TYPE_HASH = 1980584485;

    /**
     * The constructor is private and is used only for these five constants, so each mode has
     * exactly one instance.
     */
    private static final UFSModeInput CONST_FULLEDIT = new UFSModeInput(0);
    private static final UFSModeInput CONST_WORKWITHREADY = new UFSModeInput(1);
    private static final UFSModeInput CONST_READONLY = new UFSModeInput(2);
    private static final UFSModeInput CONST_ONLYUFN = new UFSModeInput(3);
    private static final UFSModeInput CONST_CUSTOM = new UFSModeInput(4);
    
    private final int variant;

    private UFSModeInput(int variant)
    {
        this.variant = variant;
    }

    public static UFSModeInput createFullEdit()
    {
        return CONST_FULLEDIT;
    }

    public static UFSModeInput createWorkWithReady()
    {
        return CONST_WORKWITHREADY;
    }

    public static UFSModeInput createReadOnly()
    {
        return CONST_READONLY;
    }

    public static UFSModeInput createOnlyUFN()
    {
        return CONST_ONLYUFN;
    }

    public static UFSModeInput createCustom()
    {
        return CONST_CUSTOM;
    }

    /**
     * Checks that the variant is one of the five known modes. The throw is reached only for a
     * variant outside 0 to 4, and no instance has one because the five constants are the only
     * instances.
     */
    public void match()
    {
        if (isFullEdit())
            return;
        if (isWorkWithReady())
            return;
        if (isReadOnly())
            return;
        if (isOnlyUFN())
            return;
        if (isCustom())
            return;
        throw Err.errM(this);
    }

    public boolean isFullEdit()
    {
        return variant == 0;
    }

    public boolean isWorkWithReady()
    {
        return variant == 1;
    }

    public boolean isReadOnly()
    {
        return variant == 2;
    }

    public boolean isOnlyUFN()
    {
        return variant == 3;
    }

    public boolean isCustom()
    {
        return variant == 4;
    }

    @Override
    public String toString()
    {
        if (isFullEdit())
            return "fullEdit";
        if (isWorkWithReady())
            return "workWithReady";
        if (isReadOnly())
            return "readOnly";
        if (isOnlyUFN())
            return "onlyUFN";
        if (isCustom())
            return "custom";
        throw SchemaException.err();
    }

    /**
     * Compares variants only, so this gives the same answer as reference equality for the shared
     * constants.
     */
    public boolean eq(UFSModeInput obj)
    {
        if (obj == null)
            return false;

        return variant == obj.variant;
    }

    @Override
    public boolean equals(Object obj)
    {
        return (obj instanceof UFSModeInput) && eq((UFSModeInput) obj);
    }

    @Override
    public int hashCode()
    {
        // Computed on each call, with no cache. For example, fullEdit gives 1601 and custom gives
        // 4 × (4 − 79) + 1601 = 1301 before the XOR with TYPE_HASH.
        return TYPE_HASH ^ (variant * (variant - 79) + 1601);
    }
}
