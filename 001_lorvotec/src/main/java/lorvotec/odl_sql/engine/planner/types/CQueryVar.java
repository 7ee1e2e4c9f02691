/*
 * Immutable pair of a variable key and the CExprVal that supplies its value. Instances come only
 * from create and the setX methods, and each checks its argument for null before calling the
 * private constructor, so both fields are always set. The setters return a copy with one field
 * changed. Equality uses String.equals for the key and CExprVal.eq for the expression, and the
 * hash is computed on first use and cached.
 */
package lorvotec.odl_sql.engine.planner.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class CQueryVar implements ImmObject {
    private static final int TYPE_HASH = 0x8c3992a2;
    /**
     * Lazily filled hash cache, where 0 stands for not computed.
     */
    private int hash = 0;

    // CQueryVar(key, expr)
    public static CQueryVar create(String key, lorvotec.odl_sql.engine.planner.types.CExprVal expr) {
        SchemaException.ensure(key != null);
        SchemaException.ensure(expr != null);
        return new CQueryVar(key, expr);
    }

    private final java.lang.String key;

    /**
     * Имя поля (аккумулятор или имя выходного поля), которое можно использовать в
     * качестве переменной в запросах из БД. Для аккумуляторов это "$имя_аккумулятора".
     * Для имен выходных полей - строка с именем поля.
     */
    public java.lang.String getKey() {
        return key;
    }

    private final CExprVal expr;

    /**
     * Выражение над переменными сигнатуры. Вычисляется в момент выпонения шага.
     */
    public CExprVal getExpr() {
        return expr;
    }

    /**
     * Does no checks; callers must already have validated key and expr.
     */
    private CQueryVar(java.lang.String key, CExprVal expr) {
        this.key = key;
        this.expr = expr;
    }

    /**
     * Returns a new instance, and the receiver keeps its old key.
     */
    public CQueryVar setKey(java.lang.String key) {
        SchemaException.ensure(key != null);
        return new CQueryVar(key, expr);
    }

    public CQueryVar setExpr(CExprVal expr) {
        SchemaException.ensure(expr != null);
        return new CQueryVar(key, expr);
    }

    public boolean equals(java.lang.Object obj) {
        return obj instanceof CQueryVar && eq((CQueryVar) obj);
    }

    public boolean eq(final CQueryVar obj) {
        if (obj == null)
            return false;
        if (this == obj)
            return true;
        // The key is compared before the expression, so differing keys skip the expression
        // comparison.
        return eqKey(this, obj) && eqExpr(this, obj);
    }

    private static boolean eqKey(final CQueryVar o1, final CQueryVar o2) {
        final java.lang.String f1 = o1.getKey();
        final java.lang.String f2 = o2.getKey();
        return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
    }

    private static boolean eqExpr(final CQueryVar o1, final CQueryVar o2) {
        final CExprVal f1 = o1.getExpr();
        final CExprVal f2 = o2.getExpr();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    public java.lang.String toString() {
        final StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("key").append("=").append(getKey());
        out.append(", ");
        out.append("expr").append("=").append(getExpr());
        out.append("}");
        return out.toString();
    }

    public int hashCode() {
        int tmpHash = hash;
        if (tmpHash != 0)
            return tmpHash;
        int h = TYPE_HASH;
        // Dereferences key and expr directly, relying on the non-null rule kept by create and the
        // setters.
        h ^= (((0x4928570f
                + (key).hashCode())));
        h ^= (((0xdbe01745
                + (expr).hashCode())));
        // Zero is mapped to TYPE_HASH, so the cache is always filled after the first call.
        h = h == 0 ? TYPE_HASH : h;
        tmpHash = h;
        hash = tmpHash;
        return tmpHash;
    }
}
