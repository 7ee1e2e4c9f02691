/*
 * Two-variant result for an expression check: ok, carrying nothing, or error, carrying an
 * ExprErrorDescr. The int variant selects the case, and value holds the payload only for error.
 * createOk always returns the shared CONST_OK, while createError and mkError allocate a new
 * instance. Callers test isOk or isError before asError, which throws otherwise. Equality compares
 * variant and payload, and hashCode caches a variant-seeded hash.
 */
package lorvotec.logic.intf.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ExprCorrectOption implements ImmObject
{
    static private final int TYPE_HASH = 1751052650;
    private int hash = 0;

    /**
     * Single shared ok instance: variant 0 with a null value.
     */
    static private final ExprCorrectOption CONST_OK = new ExprCorrectOption(0);

    private ExprCorrectOption(int variantId)
    {
        this.variant = variantId;
        this.value = null;
    }

    /**
     * Payload constructor; ensure makes an error variant without a descriptor impossible.
     */
    private ExprCorrectOption(int variantId, Object value)
    {
        SchemaException.ensure(value != null);
        this.variant = variantId;
        this.value = value;
    }

    // 0 = ok, 1 = error
    final private int variant;
    final private Object value;

    static public ExprCorrectOption createOk()
    {
        return CONST_OK;
    }

    static public ExprCorrectOption createError(final ExprErrorDescr value)
    {
        return new ExprCorrectOption(1, value);
    }

    /**
     * Builds the ExprErrorDescr, which itself rejects a null expr or errType, then wraps it as an
     * error.
     */
    static public ExprCorrectOption mkError(String expr, int ix, ExprErrorType errType)
    {
        return createError(ExprErrorDescr.create(expr, ix, errType));
    }

    public boolean isOk()
    {
        return variant == 0;
    }

    public boolean isError()
    {
        return variant == 1;
    }

    public ExprErrorDescr asError()
    {
        SchemaException.ensure(this.isError());
        return (ExprErrorDescr)this.value;
    }

    public void match()
    {
        if (isOk()) return;
        if (isError()) return;
        // Reached only for a variant other than 0 or 1; the factories here create just those two.
        throw Err.errM(this);
    }

    public void matchUnpack()
    {
        if (isOk()) return;
        if (isError()) {
            final ExprErrorDescr value = asError();
            return;
        }
        throw Err.errM(this);
    }

    public String toString()
    {
        if (isOk()) return "ok";
        // The error case prints the descriptor's own toString inside error(...).
        if (isError()) return "error(" + asError() + ")";
        throw SchemaException.err();
    }

    public boolean eq(ExprCorrectOption obj)
    {
        if (obj == null) return false;
        if (this == obj) return true;
        return
            variant == obj.variant &&
            (value == null? obj.value == null: (obj.value != null && value.equals(obj.value)));
    }

    public boolean equals(Object obj)
    {
        return (obj instanceof ExprCorrectOption) && eq((ExprCorrectOption)obj);
    }

    public int hashCode()
    {
        // computed once and cached; zero means "not yet computed"
        if (this.hash == 0) {
            // The seed is variant*(variant-79)+1601, which gives 1601 for ok and 1*(-78)+1601 =
            // 1523 for error; ok then XORs in the fixed constant because its value is null.
            int h = variant*(variant-79) + 1601;
            if (value != null) h ^= value.hashCode(); else h ^= 0x685ef16a;
            hash = (h == 0)? TYPE_HASH: h;
        }
        return hash;
    }

}
