/*
 * Immutable pairing of a BasicFilterField with the FilterExprOp applied to it. Both values are
 * required: create and each setter check them before the private constructor runs. A setter
 * returns a new filter rather than altering this one. eq compares the pair field by field through
 * the parts' own eq methods, and equals delegates to it after a type check. hashCode caches a mix
 * of both parts' hashes.
 */
package lorvotec.logic.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * Basic filter
 */
public class BasicFilterExpr implements ImmObject {
    private final BasicFilterField expr;
    private final FilterExprOp operator;
    
    private BasicFilterExpr(
            BasicFilterField expr,
            FilterExprOp operator) {
        this.expr = expr;
        this.operator = operator;
    }
    
    public static BasicFilterExpr create(
            BasicFilterField expr,
            FilterExprOp operator) {
        SchemaException.ensure(expr != null);
        SchemaException.ensure(operator != null);
        return new BasicFilterExpr(
                expr,
                operator);
    }
    
    public BasicFilterField getExpr() {
        return expr;
    }
    
    public FilterExprOp getOperator() {
        return operator;
    }
    
    public BasicFilterExpr setExpr(BasicFilterField expr) {
         SchemaException.ensure(expr != null);
        return new BasicFilterExpr(
                expr,
                operator);
    }
    
    public BasicFilterExpr setOperator(FilterExprOp operator) {
         SchemaException.ensure(operator != null);
        return new BasicFilterExpr(
                expr,
                operator);
    }
    
    @Override
    public boolean equals(Object obj) {
        return obj instanceof BasicFilterExpr && eq((BasicFilterExpr) obj);
    }
    
    /**
     * The field is checked before the operator, and && stops at the first difference.
     */
    public boolean eq(BasicFilterExpr obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        return eqExpr(this, obj) && eqOperator(this, obj);
    }
    
    private static boolean eqExpr(BasicFilterExpr o1, BasicFilterExpr o2) {
        BasicFilterField f1 = o1.getExpr();
        BasicFilterField f2 = o2.getExpr();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }
    
    private static boolean eqOperator(BasicFilterExpr o1, BasicFilterExpr o2) {
        FilterExprOp f1 = o1.getOperator();
        FilterExprOp f2 = o2.getOperator();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }
    
    @Override
    public String toString() {
        // The output has the form {expr=..., operator=...}, with each part printed by its own
        // toString.
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("expr");
        out.append("=");
        out.append(getExpr());
        out.append(", ");
        out.append("operator");
        out.append("=");
        out.append(getOperator());
        out.append("}");
        return out.toString();
    }
    
    private int hash = 0;
    
    private static final int TYPE_HASH = -1157757893;
    
    @Override
    public int hashCode() {
        // Starts from TYPE_HASH and XORs in each part's hash after subtracting a per-field
        // constant. Both fields are non-null in every instance, so no null branch is needed. A
        // zero outcome is kept as TYPE_HASH so the lazy cache stays valid.
        if (hash == 0) {
            int h = TYPE_HASH;
            h ^= expr.hashCode() - 606070971;
            h ^= operator.hashCode() - 1999938060;
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
    
}
