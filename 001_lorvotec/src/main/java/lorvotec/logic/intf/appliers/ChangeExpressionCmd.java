/*
 * Immutable command holding a required expression string and an optional id, which may be null as
 * the tryGetExprId accessor and the exprIdOrNull parameters indicate. setExpr rejects null,
 * setExprId accepts it, and both return new instances. Equality compares both strings by content
 * and treats two null ids as equal. The cached hash gives the null id a fixed contribution.
 */
package lorvotec.logic.intf.appliers;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ChangeExpressionCmd implements ImmObject {

    // -- private constructor and accessors --

    private static final int TYPE_HASH = -417943150;
    private int hash = 0;

    private final String expr;
    private final String exprId;

    private ChangeExpressionCmd(String expr, String exprId) {
        this.expr = expr;
        this.exprId = exprId;
   }

    /**
     * expr must be non-null, while exprIdOrNull passes through unchecked, null included.
     */
    public static ChangeExpressionCmd create(String expr, String exprIdOrNull) {
        SchemaException.ensure(expr != null);

        return new ChangeExpressionCmd(expr, exprIdOrNull);
   }

    public String getExpr() { return expr; }
    /**
     * May return null; callers must check before dereferencing.
     */
    public String tryGetExprId() { return exprId; }

    // -- set methods --
    public ChangeExpressionCmd setExpr(String expr) {
        SchemaException.ensure(expr != null);
        return new ChangeExpressionCmd(expr, exprId);
    }

    /**
     * With no check, setExprId(null) is the way to clear an id on a copy of this command.
     */
    public ChangeExpressionCmd setExprId(String exprIdOrNull) {
        return new ChangeExpressionCmd(expr, exprIdOrNull);
    }

    // -- equals and toString --

    @Override public boolean equals(Object obj)
   {
        return obj instanceof ChangeExpressionCmd && eq((ChangeExpressionCmd)obj);
   }

    public boolean eq(ChangeExpressionCmd obj)
   {
        if (obj == null)
            return false;
        if (this == obj)
            return true;
        return eqExpr(this, obj)
            && eqExprId(this, obj);
   }

    private static boolean eqExpr(ChangeExpressionCmd o1, ChangeExpressionCmd o2)
    {
        String f1 = o1.getExpr();
        String f2 = o2.getExpr();

        // Compares the strings by content through String.equals, not by reference.
        return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
    }

    private static boolean eqExprId(ChangeExpressionCmd o1, ChangeExpressionCmd o2)
    {
        String f1 = o1.tryGetExprId();
        String f2 = o2.tryGetExprId();

        // Two null ids count as equal, but a null id never equals a non-null one.
        return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
    }

    @Override public String toString()
   {
        StringBuffer out = new StringBuffer();

        out.append("{");
        out.append("expr="); out.append(getExpr());
        out.append(", ");
        out.append("exprId="); out.append(tryGetExprId());
        out.append("}");

        return out.toString();
   }

    @Override public int hashCode()
    {
        if (hash == 0)
       {
            int h = TYPE_HASH;

            h ^= expr.hashCode() - 606070971;
            // A null id contributes the bare constant, while a non-null id adds its hashCode to
            // the same constant. So an id whose hashCode is 0 hashes like a null one, while eq
            // still tells them apart.
            h ^= exprId == null ? 1681351488 : exprId.hashCode() + 1681351488;

            hash = h == 0 ? TYPE_HASH : h;
       }

        return hash;
    }

}
