/*
 * Immutable description of an expression error: the expression text, an int position ix and an
 * ExprErrorType. ExprCorrectOption.mkError builds one and carries it as the payload of its error
 * case. create and the setters reject a null expr or errType but put no bound on ix. Equality
 * compares all three fields, and hashCode caches a salted XOR of them.
 */
package lorvotec.logic.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ExprErrorDescr implements ImmObject
{
    private ExprErrorDescr(String expr, int ix, ExprErrorType errType)
    {
        this.expr = expr;
        this.ix = ix;
        this.errType = errType;
    }

    /**
     * Throws SchemaException for a null expr or errType; ix may be any int, negative included.
     */
    static public ExprErrorDescr create(String expr, int ix, ExprErrorType errType)
    {
        SchemaException.ensure(expr != null);
        SchemaException.ensure(true);
        SchemaException.ensure(errType != null);
        return new ExprErrorDescr(expr, ix, errType);
    }

    static private final int TYPE_HASH = 815221454;
    private int hash = 0;
    private final String expr;
    /**
     * Plain int, so it has no null state and eqIx compares it with ==.
     */
    private final int ix;
    private final ExprErrorType errType;

    public String getExpr()
    {
        return expr;
    }

    public int getIx()
    {
        return ix;
    }

    public ExprErrorType getErrType()
    {
        return errType;
    }

    public ExprErrorDescr setExpr(String expr)
    {
        SchemaException.ensure(expr != null);
        return new ExprErrorDescr(expr, ix, errType);
    }

    /**
     * Accepts every int value and returns a copy with only ix changed.
     */
    public ExprErrorDescr setIx(int ix)
    {
        SchemaException.ensure(true);
        return new ExprErrorDescr(expr, ix, errType);
    }

    public ExprErrorDescr setErrType(ExprErrorType errType)
    {
        SchemaException.ensure(errType != null);
        return new ExprErrorDescr(expr, ix, errType);
    }

    public boolean equals(Object obj)
    {
        return (obj instanceof ExprErrorDescr) && eq((ExprErrorDescr)obj);
    }

    public boolean eq(ExprErrorDescr obj)
    {
        if (obj == null) return false;
        if (this == obj) return true;
        return (
           eqExpr(this, obj) &&
           eqIx(this, obj) &&
           eqErrType(this, obj)
       );
    }

    static private boolean eqExpr(ExprErrorDescr o1, ExprErrorDescr o2)
    {
        String f1 = o1.expr;
        String f2 = o2.expr;
        // expr uses String.equals, so two descriptors with equal text held in distinct String
        // objects still match.
        return (f1 == null)? (f2 == null): ((f2 != null) && f1.equals(f2));
    }

    static private boolean eqIx(ExprErrorDescr o1, ExprErrorDescr o2)
    {
        int f1 = o1.ix;
        int f2 = o2.ix;
        return f1 == f2;
    }

    static private boolean eqErrType(ExprErrorDescr o1, ExprErrorDescr o2)
    {
        ExprErrorType f1 = o1.errType;
        ExprErrorType f2 = o2.errType;
        // errType is compared with ExprErrorType's eq rather than equals.
        return (f1 == null)? (f2 == null): ((f2 != null) && f1.eq(f2));
    }

    public String toString()
    {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("expr=");
        out.append(this.expr);
        out.append(", ");
        out.append("ix=");
        out.append(this.ix);
        out.append(", ");
        out.append("errType=");
        out.append(this.errType);
        out.append("}");
        return out.toString();
    }

    public int hashCode()
    {
        // computed once and cached; zero means "not yet computed"
        if (this.hash == 0) {
            int h = TYPE_HASH;
            h ^= expr.hashCode() + -606070971;
            // ix is folded in with an offset and int arithmetic wraps silently: ix = 0 contributes
            // -1345880449 and ix = -1 contributes -1345880450.
            h ^= ix - 1345880449;
            h ^= errType.hashCode() + 411513583;
            // A zero XOR result is stored as TYPE_HASH, so the cached value is never 0.
            hash = (h == 0)? TYPE_HASH: h;
        }
        return hash;
    }

}
