/*
 * Immutable tagged union over three filter aggregation forms: a function over an
 * AggregationFilterExp, or a count or an existence test over a ForExprFilterExpr. The variant
 * number picks the form and value holds its payload, which the constructor requires to be
 * non-null. Each asX accessor checks the variant before casting, so reading the wrong form fails
 * instead of returning a misread object. Equality and hashing combine the variant with the
 * payload.
 */
package lorvotec.ui.appLogic.filter.types;

import lorvotec.logic.intf.types.AggregationFilterExp;
import lorvotec.logic.intf.types.ForExprFilterExpr;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class AggregationNode implements ImmObject {

    private static final int TYPE_HASH = -762429468;
    /**
     * Cached hash; 0 means it has not been computed yet.
     */
    private int hash = 0;
    private final int variant;
    private final Object value;

    private  AggregationNode(
           int variant, Object value) { 
        SchemaException.ensure(value != null);
        this.variant=variant; this.value=value; 
    }

    public static  AggregationNode createFun(
            AggregationFilterExp value) {
        return new  AggregationNode(0, value);
    }
    public static  AggregationNode createCount(
            ForExprFilterExpr value) {
        return new  AggregationNode(1, value);
    }
    public static  AggregationNode createExist(
            ForExprFilterExpr value) {
        return new  AggregationNode(2, value);
    }

    public boolean isFun() { return variant==0; }
    public AggregationFilterExp asFun() {
        SchemaException.ensure(isFun());
        return (AggregationFilterExp) value;
    }
    public boolean isCount() { return variant==1; }
    public ForExprFilterExpr asCount() {
        SchemaException.ensure(isCount());
        return (ForExprFilterExpr) value;
    }
    public boolean isExist() { return variant==2; }
    public ForExprFilterExpr asExist() {
        SchemaException.ensure(isExist());
        return (ForExprFilterExpr) value;
    }

    /**
     * Each known variant returns at once; only a variant outside 0 to 2 reaches the throw, and the
     * factories never create one.
     */
    public void match() {
        if (isFun()) return;
        if (isCount()) return;
        if (isExist()) return;
        throw Err.errM(this);
    }

    public void matchUnpack() {
        if (isFun()) {
            AggregationFilterExp unpacked=asFun();
        } else
        if (isCount()) {
            ForExprFilterExpr unpacked=asCount();
        } else
        if (isExist()) {
            ForExprFilterExpr unpacked=asExist();
        } else {
            throw Err.errM(this);
        }
    }

    public String toString() {
        if (isFun()) return "fun("+asFun()+")";
        if (isCount()) return "count("+asCount()+")";
        if (isExist()) return "exist("+asExist()+")";
        throw SchemaException.err();
    }

    public boolean eq( AggregationNode obj) {
        if (obj==null) return false;
        if (this == obj) return true;
        // Count and exist carry the same payload type, so the variant comparison is what keeps
        // count(x) different from exist(x).
        return variant == obj.variant &&
            (value == null ? obj.value == null :
                obj.value != null && value.equals(obj.value));
    }

    public boolean equals(Object obj) {
        return obj instanceof AggregationNode && eq((AggregationNode)obj);
    }

    public int hashCode() {
        if (hash == 0) {
            // Variant 0 starts from 1601, 1 from 1523 and 2 from 1447 before the payload's hash is
            // mixed in. A result of 0 is replaced by TYPE_HASH so the cache check still works.
            int h = (variant*(variant-79) + 1601);
            if (value != null) { h = h ^ value.hashCode(); }
            else { h = h ^ TYPE_HASH; }
            hash = (h == 0 ? TYPE_HASH : h);
        }
        return hash;
    }
}
