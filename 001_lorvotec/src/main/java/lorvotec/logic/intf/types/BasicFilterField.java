/*
 * Represents a filter field as a tagged union of four arms: a value reference, an aggregation, a
 * count or an existence test. Each static factory passes its argument and a fixed arm number (0 to
 * 3) to the private constructor. The is/as pairs read that number back, and each as accessor
 * checks its arm before casting the stored value. Equality compares the arm number and the value,
 * and the hash code is computed once and then cached in a mutable field.
 */
package lorvotec.logic.intf.types;

import lorvotec.odl.intf.types.query.AggrFunction;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class BasicFilterField implements ImmObject
 {


    /**
     * Fallback hash used when the computed hash comes out as 0, since 0 marks the cache as empty.
     */
    private static final int TYPE_HASH = -1530290316;

    /**
     * Cached hash; 0 means not yet computed, so hashCode recomputes until a non-zero value is
     * stored.
     */
    private int hash = 0;

    /**
     * Arm number: 0 refExpr, 1 aggregation, 2 count, 3 exist; count and exist both carry a
     * ForExprFilterExpr and differ only here.
     */
    private final int variant;
    private final Object value;


    private BasicFilterField(int variant, Object value) {
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }

    /**
     * Creates BasicFilterField with refExpr arm active.
     */
    public static BasicFilterField createRefExpr (final ValueRefExpr value) {
        return new BasicFilterField(0, value);
    }

    /**
     * Creates BasicFilterField with aggregation arm active.
     */
    public static BasicFilterField createAggregation (final AggregationFilterExp value) {
        return new BasicFilterField(1, value);
    }

    /**
     * Creates BasicFilterField with count arm active.
     */
    public static BasicFilterField createCount (final ForExprFilterExpr value) {
        return new BasicFilterField(2, value);
    }

    /**
     * Creates BasicFilterField with exist arm active.
     */
    public static BasicFilterField createExist (final ForExprFilterExpr value) {
        return new BasicFilterField(3, value);
    }

    /**
     * Helper building the aggregation arm from its parts.
     */
    public static BasicFilterField mkAggregation (final AggregationFilterArg attr ,
                                               final AggrFunction fun) {
        // Builds the AggregationFilterExp from attr and fun first, then wraps it as arm 1.
        return createAggregation(AggregationFilterExp.create(attr, fun));
    }


    // ---------------------------- Unpacking arms:

    public boolean isRefExpr () {
        return variant == 0;
    }

    public ValueRefExpr asRefExpr () {
        SchemaException.ensure(isRefExpr());
        return (ValueRefExpr)value;
    }

    public boolean isAggregation () {
        return variant == 1;
    }

    public AggregationFilterExp asAggregation () {
        SchemaException.ensure(isAggregation());
        return (AggregationFilterExp)value;
    }

    public boolean isCount () {
        return variant == 2;
    }

    public ForExprFilterExpr asCount () {
        SchemaException.ensure(isCount());
        return (ForExprFilterExpr)value;
    }

    public boolean isExist () {
        return variant == 3;
    }

    public ForExprFilterExpr asExist () {
        SchemaException.ensure(isExist());
        return (ForExprFilterExpr)value;
    }


    /**
     * Checks that one of the known arms is active.
     */
    public void match () {
         if (isRefExpr() || isAggregation() || isCount() || isExist()
          )
         return;
         else throw Err.errM(this);
     }

    /**
     * Calls the accessor of the active arm, so its arm check and cast run once; an unknown arm
     * number raises Err.errM.
     */
    public void matchUnpack () {
         if (isRefExpr()) asRefExpr();
         else if (isAggregation()) asAggregation();
         else if (isCount()) asCount();
         else if (isExist()) asExist();
         else throw Err.errM(this);
     }

    public String toString() {
        if (isRefExpr()) return "refExpr(" +asRefExpr()+ ")";
        if (isAggregation()) return "aggregation(" +asAggregation()+ ")";
        if (isCount()) return "count(" +asCount()+ ")";
        if (isExist()) return "exist(" +asExist()+ ")";
        throw SchemaException.err();
    }


    /**
     * Requires the same arm number and equal payloads, so a count and an exist over equal
     * ForExprFilterExpr values are not equal.
     */
    public boolean eq (BasicFilterField obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        return (variant == obj.variant)
            && (this.value == null ? (obj.value == null) : (obj.value != null && (this.value.equals(obj.value))));
    }

    @Override public boolean equals (final Object obj) {
        if (!(obj instanceof BasicFilterField)) return false;
        return this.eq((BasicFilterField)obj);
    }


    @Override
    public int hashCode() {
        if (hash == 0) {
            // Seeds the hash from the arm number before the payload hash is XORed in; for example,
            // arm 2 gives 2 * (2 - 79) + 1601 = 1447 and arm 0 gives 1601.
            int h = variant * (variant - 79) + 1601;
                if (value != null) {
                    h ^= value.hashCode();
                } else {
                    h ^= TYPE_HASH;
                }
                // Apply class- or record-type-specific hash-code perturbation:
                hash = (h == 0 ? TYPE_HASH : h);
        }
        return hash;
    }

} // class BasicFilterField
