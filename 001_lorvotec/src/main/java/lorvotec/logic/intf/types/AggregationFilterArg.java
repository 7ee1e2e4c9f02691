/*
 * An immutable pair that links a ForExprFilterExpr, which picks the entity, with a ValueRefExpr,
 * which picks the value to aggregate. It is the argument that AggregationFilterExp combines with
 * an aggregate function. Both parts are required to be non-null at create() and in each setter.
 * Equality compares the two parts with their eq methods, and the hash is mixed from both parts and
 * cached on first use.
 */
package lorvotec.logic.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class AggregationFilterArg implements ImmObject {
    private static final int TYPE_HASH = 1370894108;
    private int hash = 0;

    private final ForExprFilterExpr forEntity;
    private final ValueRefExpr expr;

    private AggregationFilterArg(ForExprFilterExpr forEntity, ValueRefExpr expr) {
        this.forEntity = forEntity;
        this.expr = expr;
    }

    /**
     * The non-null checks here are what let hashCode dereference both fields directly.
     */
    public static AggregationFilterArg create(ForExprFilterExpr forEntity, ValueRefExpr expr) {
        SchemaException.ensure(forEntity != null);
        SchemaException.ensure(expr != null);
        return new AggregationFilterArg(forEntity, expr);
    }

    public ForExprFilterExpr getForEntity() {
        return forEntity;
    }

    public ValueRefExpr getExpr() {
        return expr;
    }

    /**
     * Copy-on-write: the new value replaces forEntity, and expr is carried over unchanged.
     */
    public AggregationFilterArg setForEntity(ForExprFilterExpr forEntity) {
        SchemaException.ensure(forEntity != null);
        return new AggregationFilterArg(forEntity, expr);
    }

    public AggregationFilterArg setExpr(ValueRefExpr expr) {
        SchemaException.ensure(expr != null);
        return new AggregationFilterArg(forEntity, expr);
    }

    public boolean equals(Object obj) {
        return obj instanceof AggregationFilterArg && eq((AggregationFilterArg)obj);
    }

    /**
     * forEntity is compared first; expr is only checked when forEntity matches.
     */
    public boolean eq(AggregationFilterArg obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        return eqForEntity(this, obj) &&
                eqExpr(this, obj);
    }

    private static boolean eqForEntity(AggregationFilterArg o1, AggregationFilterArg o2) {
        ForExprFilterExpr f1 = o1.getForEntity();
        ForExprFilterExpr f2 = o2.getForEntity();
        return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
    }

    private static boolean eqExpr(AggregationFilterArg o1, AggregationFilterArg o2) {
        ValueRefExpr f1 = o1.getExpr();
        ValueRefExpr f2 = o2.getExpr();
        return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
    }

    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("forEntity=");
        out.append(getForEntity());
        out.append(", ");
        out.append("expr=");
        out.append(getExpr());
        out.append("}");
        return out.toString();
    }

    /**
     * XORs each field's hash, shifted by its own offset, into TYPE_HASH. A zero result is stored
     * as TYPE_HASH so the lazy cache keeps working.
     */
    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            h ^= forEntity.hashCode() + 1442141884;
            h ^= expr.hashCode() - 606070971;
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
}
