/*
 * Models a closed set of eight return kinds as one int variant, each backed by a shared constant
 * that its create method hands out, so callers never construct instances. The is methods test the
 * variant code and toString maps the code to a lower-case name. eq, equals and hashCode all depend
 * on the variant alone, so two instances with the same code behave interchangeably in hashed
 * collections.
 */
package lorvotec.ui.appLogic.ctrls.exprcreator.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ExpressionCreatorReturnType implements ImmObject
{

    /**
     * XORed into the variant polynomial in hashCode.
     */
    private static final int TYPE_HASH = 0x759e55fe;

    /**
     * Codes 0 to 7 must stay in step with the is tests and toString. Adding a kind means a new
     * constant, a new create and is pair, and new branches in match and toString.
     */
    private static final ExpressionCreatorReturnType CONST_EXPR = new ExpressionCreatorReturnType(0);
    private static final ExpressionCreatorReturnType CONST_ENTITY = new ExpressionCreatorReturnType(1);
    private static final ExpressionCreatorReturnType CONST_NONENTITY = new ExpressionCreatorReturnType(2);
    private static final ExpressionCreatorReturnType CONST_INTEGER = new ExpressionCreatorReturnType(3);
    private static final ExpressionCreatorReturnType CONST_BOOLEAN = new ExpressionCreatorReturnType(4);
    private static final ExpressionCreatorReturnType CONST_DECIMAL = new ExpressionCreatorReturnType(5);
    private static final ExpressionCreatorReturnType CONST_STRING = new ExpressionCreatorReturnType(6);
    private static final ExpressionCreatorReturnType CONST_DATETIME = new ExpressionCreatorReturnType(7);

    private final int variant;

    /**
     * Private, so instances come from the constants above.
     */
    private ExpressionCreatorReturnType(int variant)
    {
        this.variant = variant;
    }

    public static ExpressionCreatorReturnType createExpr()
    {
        return CONST_EXPR;
    }

    public static ExpressionCreatorReturnType createEntity()
    {
        return CONST_ENTITY;
    }

    public static ExpressionCreatorReturnType createNonentity()
    {
        return CONST_NONENTITY;
    }

    public static ExpressionCreatorReturnType createInteger()
    {
        return CONST_INTEGER;
    }

    public static ExpressionCreatorReturnType createBoolean()
    {
        return CONST_BOOLEAN;
    }

    public static ExpressionCreatorReturnType createDecimal()
    {
        return CONST_DECIMAL;
    }

    public static ExpressionCreatorReturnType createString()
    {
        return CONST_STRING;
    }

    public static ExpressionCreatorReturnType createDatetime()
    {
        return CONST_DATETIME;
    }

    /**
     * Returns normally for any of the eight known codes and raises the Err.errM error otherwise,
     * which makes it a check that the variant is one of the known kinds.
     */
    public void match()
    {
        if (isExpr()
            || isEntity()
            || isNonentity()
            || isInteger()
            || isBoolean()
            || isDecimal()
            || isString()
            || isDatetime())
        {
            return;
        }
        else
        {
            throw Err.errM(this);
        }
    }

    public boolean isExpr()
    {
        return variant == 0;
    }

    public boolean isEntity()
    {
        return variant == 1;
    }

    public boolean isNonentity()
    {
        return variant == 2;
    }

    public boolean isInteger()
    {
        return variant == 3;
    }

    public boolean isBoolean()
    {
        return variant == 4;
    }

    public boolean isDecimal()
    {
        return variant == 5;
    }

    public boolean isString()
    {
        return variant == 6;
    }

    public boolean isDatetime()
    {
        return variant == 7;
    }

    /**
     * Maps each code to its name, e.g. code 6 gives "string". An unknown code falls through to
     * SchemaException.err().
     */
    public String toString()
    {
        if (isExpr())
        {
            return "expr";
        }
        else if (isEntity())
        {
            return "entity";
        }
        else if (isNonentity())
        {
            return "nonentity";
        }
        else if (isInteger())
        {
            return "integer";
        }
        else if (isBoolean())
        {
            return "boolean";
        }
        else if (isDecimal())
        {
            return "decimal";
        }
        else if (isString())
        {
            return "string";
        }
        else if (isDatetime())
        {
            return "datetime";
        }
        else
        {
            throw SchemaException.err();
        }
    }

    /**
     * A null argument compares unequal instead of failing. Otherwise only the variant codes are
     * compared.
     */
    public boolean eq(ExpressionCreatorReturnType obj)
    {
        if (obj == null)
        {
            return false;
        }
        return this.variant == obj.variant;
    }

    public boolean equals(Object obj)
    {
        return (obj instanceof ExpressionCreatorReturnType) && eq((ExpressionCreatorReturnType) obj);
    }

    /**
     * The hash is variant*(variant-79)+1601 XOR TYPE_HASH. Before the XOR, code 3 gives
     * 3*(-76)+1601 = 1373 and code 0 gives 1601. Equal variants always give equal hashes, which
     * matches eq.
     */
    public int hashCode()
    {
        return (((this.variant * (this.variant - 79) + 1601) ^ TYPE_HASH));
    }

}
