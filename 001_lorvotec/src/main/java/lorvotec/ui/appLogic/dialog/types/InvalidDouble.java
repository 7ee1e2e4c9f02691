/*
 * Records a double that was read but rejected, with its non-null error message, as an immutable
 * value whose setters return modified copies. eq compares the message with String.equals and the
 * number with ==. The hash is computed once and cached.
 */
package lorvotec.ui.appLogic.dialog.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class InvalidDouble implements ImmObject {

    private static final int TYPE_HASH = -814353272;

    private int hash = 0;

    private final String error;

    private final double value;

    private InvalidDouble(String error, double value) {
        this.error = error;
        this.value = value;
    }

    public static InvalidDouble create(String error, double value) {
        SchemaException.ensure(error != null);
        SchemaException.ensure(true);
        return new InvalidDouble(error, value);
    }

    public String getError() {
        return error;
    }

    public double getValue() {
        return value;
    }

    public InvalidDouble setError(String error) {
        SchemaException.ensure(error != null);
        return new InvalidDouble(error, this.value);
    }

    public InvalidDouble setValue(double value) {
        SchemaException.ensure(true);
        return new InvalidDouble(this.error, value);
    }

    public boolean equals(Object obj) {
        return obj instanceof InvalidDouble
                && eq((InvalidDouble) obj);
    }

    public boolean eq(InvalidDouble obj) {
        if (obj == null) {
            return false;
        }
        // This identity check keeps an instance equal to itself even when its value is NaN, which
        // the == test below would reject.
        if (this == obj) {
            return true;
        }
        return eqError(this, obj)
                && eqValue(this, obj);
    }

    private static boolean eqError(InvalidDouble o1, InvalidDouble o2) {
        String f1 = o1.getError();
        String f2 = o2.getError();
        return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
    }

    private static boolean eqValue(InvalidDouble o1, InvalidDouble o2) {
        double f1 = o1.getValue();
        double f2 = o2.getValue();
        // Primitive comparison: NaN never equals NaN here, while 0.0 and -0.0 compare equal.
        return f1 == f2;
    }

    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("error");
        out.append("=");
        out.append(getError());
        out.append(", ");
        out.append("value");
        out.append("=");
        out.append(getValue());
        out.append("}");
        return out.toString();
    }

    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            h ^= error.hashCode() - 1608507720;
            // Mixes the truncated value with the truncated product of the value and -2147483648;
            // both casts clamp to the int range, and NaN casts to 0. Example: 0.25 gives 0 ^
            // -536870912 = -536870912 before the offset is subtracted.
            h ^= ((int) value
                    ^ (int) (value * -2.147483648E09)) - 1593319903;
            // A zero result is replaced by TYPE_HASH so the cache is not recomputed.
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
}
