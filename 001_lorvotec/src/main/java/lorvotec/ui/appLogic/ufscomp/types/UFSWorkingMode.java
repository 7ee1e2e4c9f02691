/*
 * Models a working mode as a tagged union: four fixed modes with no data, held as shared
 * constants, and a custom mode with variant 4 that carries a CustomOptions payload. createCustom
 * wraps a given options object, while mkCustom first builds one from thirteen separate settings.
 * Callers test the variant with isX and read the payload through asCustom, which checks the
 * variant first. Equality compares variant and payload, and the cached hash combines a variant
 * term with the payload's hash.
 */
package lorvotec.ui.appLogic.ufscomp.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class UFSWorkingMode implements ImmObject
{
    private static final int TYPE_HASH = 539744050;

    /**
     * Cache for hashCode, where 0 means not yet computed; instances are immutable, so a stored
     * value stays valid.
     */
    private int hash = 0;

    private static final UFSWorkingMode CONST_FULLEDIT = new UFSWorkingMode(0);
    private static final UFSWorkingMode CONST_WITHREADY = new UFSWorkingMode(1);
    private static final UFSWorkingMode CONST_READONLY = new UFSWorkingMode(2);
    private static final UFSWorkingMode CONST_ONLYUFN = new UFSWorkingMode(3);
    
    /**
     * 0 fullEdit, 1 withReady, 2 readOnly, 3 onlyUFN, 4 custom; the isX methods and toString
     * depend on these numbers.
     */
    private final int variant;
    /**
     * Null for the four fixed modes; for custom, it holds the CustomOptions passed to
     * createCustom.
     */
    private final Object value;

    private UFSWorkingMode(int variant)
    {
        this.variant = variant;
        this.value = null;
    }

    /**
     * Payload constructor that rejects a null value, so createCustom(null) fails its check instead
     * of building a custom mode without options.
     */
    private UFSWorkingMode(int variant, Object value)
    {
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }

    public static UFSWorkingMode createFullEdit()
    {
        return CONST_FULLEDIT;
    }

    public static UFSWorkingMode createWithReady()
    {
        return CONST_WITHREADY;
    }

    public static UFSWorkingMode createReadOnly()
    {
        return CONST_READONLY;
    }

    public static UFSWorkingMode createOnlyUFN()
    {
        return CONST_ONLYUFN;
    }

    public static UFSWorkingMode createCustom(CustomOptions value)
    {
        return new UFSWorkingMode(4, value);
    }

    /**
     * Passes its arguments to CustomOptions.create in the same order, so swapping two booleans
     * still compiles but yields different options.
     */
    public static UFSWorkingMode mkCustom(boolean differentIconsForUFNames,
                                          AddUFNames addUFNames,
                                          boolean isTreeEditable,
                                          boolean canEditUFNames,
                                          boolean useDefaultExprFormat,
                                          ShowUFNames showUFNames,
                                          boolean showFun,
                                          boolean showStack,
                                          ShowParams showParams,
                                          ShowUserDefRel showUserDefRel,
                                          boolean showUFExpr,
                                          boolean showTypes,
                                          boolean confirmRemove)
    {
        return createCustom(CustomOptions.create(differentIconsForUFNames,
                                                 addUFNames,
                                                 isTreeEditable,
                                                 canEditUFNames,
                                                 useDefaultExprFormat,
                                                 showUFNames,
                                                 showFun,
                                                 showStack,
                                                 showParams,
                                                 showUserDefRel,
                                                 showUFExpr,
                                                 showTypes,
                                                 confirmRemove));
    }

    public boolean isFullEdit()
    {
        return variant == 0;
    }

    public boolean isWithReady()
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

    /**
     * Fails its check unless this is the custom variant, so callers should test isCustom first.
     */
    public CustomOptions asCustom()
    {
        SchemaException.ensure(isCustom());
        return (CustomOptions) value;
    }

    public void match()
    {
        if (isFullEdit())
            return;
        if (isWithReady())
            return;
        if (isReadOnly())
            return;
        if (isOnlyUFN())
            return;
        if (isCustom())
            return;
        throw Err.errM(this);
    }

    /**
     * Like match, but for the custom variant it also runs asCustom, so a payload that is not a
     * CustomOptions would fail the cast here.
     */
    public void matchUnpack()
    {
        if (isFullEdit())
            return;
        if (isWithReady())
            return;
        if (isReadOnly())
            return;
        if (isOnlyUFN())
            return;
        if (isCustom())
        {
            asCustom();
            return;
        }
        throw Err.errM(this);
    }

    @Override
    public String toString()
    {
        if (isFullEdit())
            return "fullEdit";
        if (isWithReady())
            return "withReady";
        if (isReadOnly())
            return "readOnly";
        if (isOnlyUFN())
            return "onlyUFN";
        // Custom modes print as custom(...) with the options' own text inside the parentheses.
        if (isCustom())
            return new StringBuffer().append("custom(").append(asCustom()).append(")").toString();
        throw SchemaException.err();
    }

    public boolean eq(UFSWorkingMode obj)
    {
        if (obj == null)
            return false;
        if (this == obj)
            return true;

        // The payload is compared with equals. For the fixed modes both payloads are null, so the
        // variant alone decides.
        return variant == obj.variant
            && (value == null ? obj.value == null : obj.value != null && value.equals(obj.value));
    }

    @Override
    public boolean equals(Object obj)
    {
        return (obj instanceof UFSWorkingMode) && eq((UFSWorkingMode) obj);
    }

    @Override
    public int hashCode()
    {
        if (hash == 0)
        {
            // Variant term; for example, withReady gives 1 × (1 − 79) + 1601 = 1523. Fixed modes
            // then XOR in TYPE_HASH and custom modes XOR in the options' hash.
            int h = variant * (variant - 79) + 1601;

            if (value != null)
                h ^= value.hashCode();
            else
                h ^= TYPE_HASH;

            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
}
