/*
 * Couples a SQL expression with the DataType of the parameter it is passed to, as an immutable
 * value with no null fields. create and both setters check their argument. Each setter returns a
 * new instance that carries the other field unchanged. eq compares both fields through their own
 * eq methods. hashCode mixes both field hashes into a lazily cached int.
 */
package lorvotec.odl_sql.sql.types;

import lorvotec.odl.intf.types.datatypes.DataType;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * Immutable argument of a user function or procedure call: the expression and the declared type of
 * the parameter it is passed to. Both fields are mandatory.
 */
public class TypedSqlExpr implements ImmObject {
    private static final int TYPE_HASH = -1036414457;

    /**
     * Not final because hashCode fills it on the first call.
     */
    private int hash = 0;

    private final SqlExpr expr;
    private final DataType type;

    private TypedSqlExpr(final SqlExpr expr, final DataType type) {
        this.expr = expr;
        this.type = type;
    }

    /**
     * Both checks run before construction, so every instance has a non-null expr and type.
     */
    public static TypedSqlExpr create(final SqlExpr expr, final DataType type) {
        SchemaException.ensure(expr != null);
        SchemaException.ensure(type != null);

        return new TypedSqlExpr(expr, type);
    }

    public SqlExpr getExpr() {
        return this.expr;
    }

    public DataType getType() {
        return this.type;
    }

    /**
     * Returns a copy with the new expr and the same type. The receiver keeps its own expr.
     */
    public TypedSqlExpr setExpr(final SqlExpr expr) {
        SchemaException.ensure(expr != null);

        return new TypedSqlExpr(expr, this.type);
    }

    public TypedSqlExpr setType(final DataType type) {
        SchemaException.ensure(type != null);

        return new TypedSqlExpr(this.expr, type);
    }

    public boolean equals(final Object obj) {
        return (obj instanceof TypedSqlExpr) && eq((TypedSqlExpr)obj);
    }

    public boolean eq(final TypedSqlExpr obj) {
        if (obj == null) {
            return false;
        }

        if (this == obj) {
            return true;
        }

        // expr is compared first, and type is checked only if the exprs match.
        return eqExpr(this, obj) && eqType(this, obj);
    }

    private static boolean eqExpr(final TypedSqlExpr o1, final TypedSqlExpr o2) {
        final SqlExpr f1 = o1.getExpr();
        final SqlExpr f2 = o2.getExpr();

        // Both fields are always set, so in practice only the f1.eq(f2) branch decides the result.
        return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
    }

    private static boolean eqType(final TypedSqlExpr o1, final TypedSqlExpr o2) {
        final DataType f1 = o1.getType();
        final DataType f2 = o2.getType();

        return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
    }

    public String toString() {
        final StringBuffer out = new StringBuffer();

        out.append("{");
        out.append("expr").append("=").append(getExpr());
        // Prints as {expr=..., type=...} using each field's toString.
        out.append(", ").append("type").append("=").append(getType());
        out.append("}");

        return out.toString();
    }

    public int hashCode() {
        // 0 marks "not computed", so a computed 0 is replaced by TYPE_HASH.
        if (this.hash == 0) {
            int h = TYPE_HASH;

            // Each field gets its own offset before the XOR, so the two fields do not add to the
            // mix in the same way.
            h ^= (this.expr.hashCode() + 1474837012);
            h ^= (this.type.hashCode() - 863225107);

            this.hash = (h == 0) ? TYPE_HASH : h;
        }

        return this.hash;
    }
}
