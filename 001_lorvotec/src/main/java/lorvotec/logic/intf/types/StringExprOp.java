/*
 * Immutable pair of a ValueExpr and a StringFilterOperator. create and each setter require both to
 * be non-null, and a setter returns a new instance with one side replaced. eq compares the value
 * with ValueExpr.eq and the operator with StringFilterOperator.eq, which matches on variant alone.
 * hashCode mixes the same two fields and caches the result in hash.
 */
package lorvotec.logic.intf.types;

import lorvotec.odl.intf.types.query.ValueExpr;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class StringExprOp implements ImmObject {
    private static final int TYPE_HASH = -151999929;

    /**
     * Lazily filled hash; zero means not yet computed.
     */
    private int hash = 0;

    private final ValueExpr value;

    private final StringFilterOperator operator;

    private StringExprOp(ValueExpr value, StringFilterOperator operator) {
        this.value = value;
        this.operator = operator;
    }

    public static StringExprOp create(ValueExpr value, StringFilterOperator operator) {
        SchemaException.ensure(value != null);
        SchemaException.ensure(operator != null);
        return new StringExprOp(value, operator);
    }

    public ValueExpr getValue() {
        return value;
    }

    public StringFilterOperator getOperator() {
        return operator;
    }

    public StringExprOp setValue(ValueExpr value) {
        SchemaException.ensure(value != null);
        return new StringExprOp(value, operator);
    }

    public StringExprOp setOperator(StringFilterOperator operator) {
        SchemaException.ensure(operator != null);
        return new StringExprOp(value, operator);
    }

    public boolean equals(Object obj) {
        return ((obj instanceof StringExprOp) && eq((StringExprOp )obj));
    }

    public boolean eq(StringExprOp obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // The value is compared first, so the operator check runs only when the values already
        // match.
        return (eqValue(this, obj) && eqOperator(this, obj));
    }

    private static boolean eqValue(StringExprOp o1, StringExprOp o2) {
        ValueExpr f1 = o1.getValue();

        ValueExpr f2 = o2.getValue();

        return ((f1 == null) ? (f2 == null) : ((f2 != null) && f1.eq(f2)));
    }

    private static boolean eqOperator(StringExprOp o1, StringExprOp o2) {
        StringFilterOperator f1 = o1.getOperator();

        StringFilterOperator f2 = o2.getOperator();

        return ((f1 == null) ? (f2 == null) : ((f2 != null) && f1.eq(f2)));
    }

    public String toString() {
        // Printed as "{value=..., operator=contains}", with the operator shown by its lower-camel
        // name.
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("value");
        out.append("=");
        out.append(getValue());
        out.append(", ");
        out.append("operator");
        out.append("=");
        out.append(getOperator());
        out.append("}");
        return out.toString();
    }

    public int hashCode() {
        int h;

        // Each field's hash minus its own offset is XORed into the seed. A zero result falls back
        // to TYPE_HASH so the cache marker stays unambiguous.
        if (hash == 0) {
            h = -151999929;
            h ^= (value.hashCode() - 1593319903);
            h ^= (operator.hashCode() - 1999938060);
            hash = (h != 0) ? h : TYPE_HASH;
        }
        return hash;
    }
}
