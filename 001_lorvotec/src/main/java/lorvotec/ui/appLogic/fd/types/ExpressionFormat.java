/*
 * Enumerates five payload-free display formats, plain, date, number, currency and percent, each
 * held as one shared constant returned by its factory. Every test, the string form, equality and
 * hashing read only the integer variant. Callers branch with the isX methods or call match, which
 * throws through Err.errM on any other code.
 */
package lorvotec.ui.appLogic.fd.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ExpressionFormat implements ImmObject {
    public void match() {
        if (this.isPlain()) return;
        if (this.isDate()) return;
        if (this.isNumber()) return;
        if (this.isCurrency()) return;
        if (this.isPercent()) return;
        throw Err.errM(this);
    }

    /**
     * The literal passed to each constant must equal the variant code declared after it, since
     * isPlain and the other tests compare against those codes.
     */
    private static final ExpressionFormat CONST_PLAIN = new ExpressionFormat(0);
    private static final int PLAIN = 0;

    public static ExpressionFormat createPlain() {
        return CONST_PLAIN;
    }

    private static final ExpressionFormat CONST_DATE = new ExpressionFormat(1);
    private static final int DATE = 1;

    public static ExpressionFormat createDate() {
        return CONST_DATE;
    }

    private static final ExpressionFormat CONST_NUMBER = new ExpressionFormat(2);
    private static final int NUMBER = 2;

    public static ExpressionFormat createNumber() {
        return CONST_NUMBER;
    }

    private static final ExpressionFormat CONST_CURRENCY = new ExpressionFormat(3);
    private static final int CURRENCY = 3;

    public static ExpressionFormat createCurrency() {
        return CONST_CURRENCY;
    }

    private static final ExpressionFormat CONST_PERCENT = new ExpressionFormat(4);
    private static final int PERCENT = 4;

    public static ExpressionFormat createPercent() {
        return CONST_PERCENT;
    }

    public boolean isPlain() {
        return this.variant == PLAIN;
    }

    public boolean isDate() {
        return this.variant == DATE;
    }

    public boolean isNumber() {
        return this.variant == NUMBER;
    }

    public boolean isCurrency() {
        return this.variant == CURRENCY;
    }

    public boolean isPercent() {
        return this.variant == PERCENT;
    }

    private final int variant;

    private ExpressionFormat(int variant) {
        this.variant = variant;
    }

    public String toString() {
        if (this.isPlain())
            return "plain";
        if (this.isDate())
            return "date";
        if (this.isNumber())
            return "number";
        if (this.isCurrency())
            return "currency";
        if (this.isPercent())
            return "percent";
        // Reached only for a variant outside 0 to 4; the five constants all lie inside that range.
        throw SchemaException.err();
    }

    public boolean eq(ExpressionFormat obj) {
        if (obj == null) return false;
        return this.variant == obj.variant;
    }

    public boolean equals(Object obj) {
        // Equality needs the same class, so this type's date variant never equals DateTimeFormat's
        // date, even though both print as "date".
        return obj instanceof ExpressionFormat && eq((ExpressionFormat)obj);
    }

    private static final int TYPE_HASH = -1362990897;

    public int hashCode() {
            // Parsed as (variant*(variant-79)+1601) ^ TYPE_HASH; for example, percent, variant 4,
            // seeds 4*(4-79)+1601 = 1301 before the XOR.
            return this.variant * (this.variant - 79) + 1601 ^ TYPE_HASH;
    }
}
