/*
 * Pairs an expression with the separator string placed between its elements, and both are
 * required. create and each set* method reject null, and set* returns a new instance with one
 * field changed. Equality compares the expression with SqlExpr.eq and the separator with
 * String.equals. The hash mixes both fields and is cached after the first call.
 */
package lorvotec.odl_sql.sql.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * Выражение пути: выражение и разделитель между его элементами.
 */
public class SqlPathExpr implements ImmObject {
    /**
     * Seed for hashCode, also used as the hash when the mix comes out as zero.
     */
    private static final int TYPE_HASH = -187231352;

    /**
     * Zero marks a hash that has not been computed yet.
     */
    private int hash = 0;

    private final SqlExpr expr;

    private final String sep;

    private SqlPathExpr(final SqlExpr expr, final String sep) {
        this.expr = expr;
        this.sep = sep;
    }

    public static SqlPathExpr create(final SqlExpr expr, final String sep) {
        SchemaException.ensure(expr != null);
        SchemaException.ensure(sep != null);
        return new SqlPathExpr(expr, sep);
    }

    public SqlExpr getExpr() { return this.expr; }

    public String getSep() { return this.sep; }

    public SqlPathExpr setExpr(final SqlExpr expr) {
        SchemaException.ensure(expr != null);
        return new SqlPathExpr(expr, sep);
    }

    /**
     * Any non-null string is accepted, including an empty one.
     */
    public SqlPathExpr setSep(final String sep) {
        SchemaException.ensure(sep != null);
        return new SqlPathExpr(expr, sep);
    }

    public boolean equals(final Object obj) {
        return obj instanceof SqlPathExpr && eq((SqlPathExpr)obj);
    }

    public boolean eq(final SqlPathExpr obj) {
        if(obj == null) return false;
        if (this == obj) return true;

        return eqExpr(this, obj)
            && eqSep(this, obj);
    }

    private static boolean eqExpr(SqlPathExpr o1, SqlPathExpr o2) {
        final SqlExpr f1 = o1.getExpr();
        final SqlExpr f2 = o2.getExpr();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqSep(SqlPathExpr o1, SqlPathExpr o2) {
        final String f1 = o1.getSep();
        final String f2 = o2.getSep();
        // Separator comparison is exact and case-sensitive, so "/" and " / " differ.
        return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
    }

    public String toString() {
        final StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("expr=");
        out.append(getExpr());
        out.append(", ");
        out.append("sep=");
        out.append(getSep());
        out.append("}");
        return out.toString();
    }

    public int hashCode() {
        if (this.hash == 0) {
            int h = TYPE_HASH;
            h ^= this.expr.hashCode() - 606070971;
            h ^= this.sep.hashCode() + 1227388174;
            // A zero mix is replaced by TYPE_HASH so the cache check above stays meaningful.
            this.hash = h == 0 ? TYPE_HASH : h;
        }
        return this.hash;
    }
}
