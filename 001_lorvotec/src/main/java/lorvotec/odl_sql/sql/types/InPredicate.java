/*
 * Immutable IN test: a left-hand SqlExpr, the set it is tested against, and a not flag that
 * negates the test. create and the setters require both the expression and the target set, and
 * they return a new object rather than changing this one. eq compares the two parts by their own
 * eq methods and the flag directly. hashCode folds all three into a cached value and keeps 0 free
 * as the not-computed marker.
 */
package lorvotec.odl_sql.sql.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class InPredicate implements ImmObject {
    private static final int TYPE_HASH = -1814143502;

    private int hash = 0;
    private final SqlExpr expr;
    private final InPredicateSetExpr targetSet;
    /**
     * True for the negated form. It has no null state, so equality and hashing use it as a plain
     * boolean.
     */
    private final boolean not;

    private InPredicate(SqlExpr expr, InPredicateSetExpr targetSet, boolean not) {
        this.expr = expr;
        this.targetSet = targetSet;
        this.not = not;
    }

    public static InPredicate create(SqlExpr expr, InPredicateSetExpr targetSet, boolean not) {
        SchemaException.ensure(expr != null);
        SchemaException.ensure(targetSet != null);
        SchemaException.ensure(true);
        return new InPredicate(expr, targetSet, not);
    }

    public SqlExpr getExpr() {
        return expr;
    }

    public InPredicateSetExpr getTargetSet() {
        return targetSet;
    }

    public boolean getNot() {
        return not;
    }

    public InPredicate setExpr(SqlExpr expr) {
        SchemaException.ensure(expr != null);
        return new InPredicate(expr, targetSet, not);
    }

    public InPredicate setTargetSet(InPredicateSetExpr targetSet) {
        SchemaException.ensure(targetSet != null);
        return new InPredicate(expr, targetSet, not);
    }

    public InPredicate setNot(boolean not) {
        SchemaException.ensure(true);
        return new InPredicate(expr, targetSet, not);
    }

    public boolean equals(Object obj) { return obj instanceof InPredicate && eq((InPredicate) obj); }

    public boolean eq(InPredicate obj) {
        if (obj == null)
            return false;
        if (this == obj)
            return true;
        // Short-circuits left to right, so the target set is compared only when the expressions
        // match, and the flag is compared last.
        return eqExpr(this, obj) && eqTargetSet(this, obj) && eqNot(this, obj);
    }

    private static boolean eqExpr(InPredicate o1, InPredicate o2) {
        SqlExpr f1 = o1.getExpr();
        SqlExpr f2 = o2.getExpr();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqTargetSet(InPredicate o1, InPredicate o2) {
        InPredicateSetExpr f1 = o1.getTargetSet();
        InPredicateSetExpr f2 = o2.getTargetSet();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqNot(InPredicate o1, InPredicate o2) {
        boolean f1 = o1.getNot();
        boolean f2 = o2.getNot();
        return f1 == f2;
    }

    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("expr=");
        out.append(getExpr());
        out.append(", ");
        out.append("targetSet=");
        out.append(getTargetSet());
        out.append(", ");
        out.append("not=");
        out.append(getNot());
        out.append("}");
        return out.toString();
    }

    public int hashCode() {
        if(hash == 0) {
            int h = TYPE_HASH;
            h ^= expr.hashCode() - 606070971;
            h ^= targetSet.hashCode() - 51867199;
            // The two flag constants are bitwise complements (-1227383684 is ~1227383683), so
            // flipping not changes every bit of this term.
            h ^= not ? 1227383683 : -1227383684;
            // A total of 0 becomes TYPE_HASH, so the hash == 0 test keeps meaning that the hash is
            // not yet computed.
            this.hash = h == 0 ? TYPE_HASH : h;
        }
        return this.hash;
    }
}
