/*
 * Applies a SqlUnaryOp to one SqlExpr operand as an immutable node, and create and both setters
 * require each part to be non-null. Each setter returns a new node that shares the unchanged part.
 * Equality compares the operand with SqlExpr.eq before comparing the operator with SqlUnaryOp.eq.
 * The hash mixes the hashes of both parts into a value cached per instance.
 */
package lorvotec.odl_sql.sql.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class SqlUnaryOpExpr implements ImmObject {

    private final SqlExpr expr;
    private final SqlUnaryOp op;

    private SqlUnaryOpExpr(SqlExpr expr, SqlUnaryOp op) {
        this.expr = expr;
        this.op = op;
    }

    public static SqlUnaryOpExpr create(SqlExpr expr, SqlUnaryOp op) {
        SchemaException.ensure(expr != null);
        SchemaException.ensure(op != null);
        return new SqlUnaryOpExpr(expr, op);
    }

    public SqlExpr getExpr() {
        return expr;
    }

    public SqlUnaryOp getOp() {
        return op;
    }

    public SqlUnaryOpExpr setExpr(SqlExpr expr) {
        SchemaException.ensure(expr != null);
        return new SqlUnaryOpExpr(expr, this.op);
    }

    public SqlUnaryOpExpr setOp(SqlUnaryOp op) {
        SchemaException.ensure(op != null);
        return new SqlUnaryOpExpr(this.expr, op);
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof SqlUnaryOpExpr) && this.eq((SqlUnaryOpExpr) obj);
    }

    public boolean eq(SqlUnaryOpExpr obj) {
        if (obj == null) {
            return false;
        } else if (this == obj) {
            return true;
        } else {
            // Identical references are equal at once; otherwise the operand is compared first, and
            // the operator only if the operands match.
            return eqExpr(this, obj) && eqOp(this, obj);
        }

    }

    private static boolean eqExpr(SqlUnaryOpExpr o1, SqlUnaryOpExpr o2) {
        SqlExpr f1 = o1.getExpr();
        SqlExpr f2 = o2.getExpr();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqOp(SqlUnaryOpExpr o1, SqlUnaryOpExpr o2) {
        SqlUnaryOp f1 = o1.getOp();
        SqlUnaryOp f2 = o2.getOp();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    @Override
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("expr=");
        out.append(this.getExpr());
        out.append(", ");
        out.append("op=");
        out.append(this.getOp());
        out.append("}");
        return out.toString();

    }

    private static final int TYPE_HASH = 659444471;
    /**
     * Zero marks the cache as empty; a computed zero is replaced by TYPE_HASH, so the cache is
     * filled after the first call.
     */
    private int hash = 0;

    @Override
    public int hashCode() {
        if (this.hash == 0) {
            int h = TYPE_HASH;
            h ^= ((this.expr.hashCode()) - 606070971);
            // Reads op.hashCode, which for SqlUnaryOp depends only on the variant, so two negation
            // nodes with equal operands hash alike.
            h ^= ((this.op.hashCode()) - 1345880271);
            this.hash = (h == 0 ? TYPE_HASH : h);
        }
        return this.hash;
    }
}
