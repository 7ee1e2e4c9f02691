/*
 * Tagged union over seven date comparison operators. variant records which factory built the
 * instance, and value holds its single operand: an OperandPair for between and a ValueExpr for
 * every other variant. Callers test with an isX method and then read with the matching asX, which
 * checks the variant again before casting value. match and matchUnpack walk the variants in a
 * fixed order, and eq, equals and hashCode combine variant with value.
 */
package lorvotec.logic.intf.types;

import lorvotec.odl.intf.types.query.ValueExpr;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class DateExprOp implements ImmObject {
    private static final int TYPE_HASH = 2128336932;
    private int hash = 0;

    /**
     * Set only by the seven create methods: between 0, after 1, before 2, year 3, month 4, equal
     * 5, notEqual 6.
     */
    private final int variant;
    private final Object value;

    /**
     * Private, so variant always comes from one of the factories, and this one null check covers
     * all seven of them.
     */
    private DateExprOp(int variant, Object value) {
        // start checks
        SchemaException.ensure(value != null);
        // end checks
        this.variant = variant;
        this.value = value;
    }

    public static DateExprOp createBetween(OperandPair value) {
        return new DateExprOp(0, value);
    }

    public static DateExprOp createAfter(ValueExpr value) {
        return new DateExprOp(1, value);
    }

    public static DateExprOp createBefore(ValueExpr value) {
        return new DateExprOp(2, value);
    }

    public static DateExprOp createYear(ValueExpr value) {
        return new DateExprOp(3, value);
    }

    public static DateExprOp createMonth(ValueExpr value) {
        return new DateExprOp(4, value);
    }

    public static DateExprOp createEqual(ValueExpr value) {
        return new DateExprOp(5, value);
    }

    public static DateExprOp createNotEqual(ValueExpr value) {
        return new DateExprOp(6, value);
    }

    /**
     * Shortcut for between that first wraps the two bounds into an OperandPair.
     */
    public static DateExprOp mkBetween(ValueExpr first, ValueExpr second) {
        return createBetween(OperandPair.create(first, second));
    }

    public boolean isBetween() {
        return variant == 0;
    }

    /**
     * The variant goes through SchemaException.ensure before value is cast to the type that
     * variant stores.
     */
    public OperandPair asBetween() {
        SchemaException.ensure(isBetween());
        return (OperandPair) value;
    }

    public boolean isAfter() {
        return variant == 1;
    }

    public ValueExpr asAfter() {
        SchemaException.ensure(isAfter());
        return (ValueExpr) value;
    }

    public boolean isBefore() {
        return variant == 2;
    }

    public ValueExpr asBefore() {
        SchemaException.ensure(isBefore());
        return (ValueExpr) value;
    }

    public boolean isYear() {
        return variant == 3;
    }

    public ValueExpr asYear() {
        SchemaException.ensure(isYear());
        return (ValueExpr) value;
    }

    public boolean isMonth() {
        return variant == 4;
    }

    public ValueExpr asMonth() {
        SchemaException.ensure(isMonth());
        return (ValueExpr) value;
    }

    public boolean isEqual() {
        return variant == 5;
    }

    public ValueExpr asEqual() {
        SchemaException.ensure(isEqual());
        return (ValueExpr) value;
    }

    public boolean isNotEqual() {
        return variant == 6;
    }

    public ValueExpr asNotEqual() {
        SchemaException.ensure(isNotEqual());
        return (ValueExpr) value;
    }

    /**
     * Tests the variants in order and returns on the first one that matches. Err.errM is thrown
     * only if variant holds none of 0 to 6.
     */
    public void match() {
        if (isBetween())
            return;
        if (isAfter())
            return;
        if (isBefore())
            return;
        if (isYear())
            return;
        if (isMonth())
            return;
        if (isEqual())
            return;
        if (isNotEqual())
            return;
        // no variant matched
        throw Err.errM(this);
    }

    /**
     * Same as match, but it also calls the matching asX, so the variant check and the cast of
     * value both run for the variant that matched.
     */
    public void matchUnpack() {
        if (isBetween()) {
            asBetween();
            return;
        }
        if (isAfter()) {
            asAfter();
            return;
        }
        if (isBefore()) {
            asBefore();
            return;
        }
        if (isYear()) {
            asYear();
            return;
        }
        if (isMonth()) {
            asMonth();
            return;
        }
        if (isEqual()) {
            asEqual();
            return;
        }
        if (isNotEqual()) {
            asNotEqual();
            return;
        }
        // no variant matched
        throw Err.errM(this);
    }

    /**
     * Renders as the operator name wrapped around the operand's toString, for example after(x)
     * when the ValueExpr prints as x.
     */
    public String toString() {
        if (isBetween())
            return new StringBuffer().append("between(").append(asBetween()).append(")").toString();
        if (isAfter())
            return new StringBuffer().append("after(").append(asAfter()).append(")").toString();
        if (isBefore())
            return new StringBuffer().append("before(").append(asBefore()).append(")").toString();
        if (isYear())
            return new StringBuffer().append("year(").append(asYear()).append(")").toString();
        if (isMonth())
            return new StringBuffer().append("month(").append(asMonth()).append(")").toString();
        if (isEqual())
            return new StringBuffer().append("equal(").append(asEqual()).append(")").toString();
        if (isNotEqual())
            return new StringBuffer().append("notEqual(").append(asNotEqual()).append(")").toString();
        throw SchemaException.err();
    }

    public boolean eq(DateExprOp obj) {
        if (obj == null)
            return false;
        if (this == obj)
            return true;
        // Instances of different variants are never equal, even when their operands are equal. The
        // operand itself is compared with equals rather than eq.
        return variant == obj.variant
            && (value == null ? obj.value == null : obj.value != null && value.equals(obj.value));
    }

    public boolean equals(Object obj) {
        return obj instanceof DateExprOp && eq((DateExprOp) obj);
    }

    public int hashCode() {
        if (hash == 0) {
            // Seeds h from the variant, so equal operands under different operators usually hash
            // apart. Variant 0 gives 1601, variant 1 gives 1601 + 1 * (1 - 79) = 1523, and variant
            // 5 gives 1601 + 5 * (-74) = 1231.
            int h = 1601 + variant * (variant - 79);
            if (value != null)
                h ^= value.hashCode();
            else
                h ^= TYPE_HASH;
            // 0 is the cache's empty marker, so a 0 result is stored as TYPE_HASH.
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
}
