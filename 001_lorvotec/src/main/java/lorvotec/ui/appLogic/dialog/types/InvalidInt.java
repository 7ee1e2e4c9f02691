/*
 * Records an int that was parsed but rejected, keeping the error message, the number and the
 * original text, as an immutable value whose strings must be non-null. Setters return new
 * instances with one field replaced. eq requires all three fields to match, and the hash XORs
 * offset field hashes into TYPE_HASH and caches the result.
 */
package lorvotec.ui.appLogic.dialog.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class InvalidInt implements ImmObject {

    private static final int TYPE_HASH = 161591960;

    private int hash = 0;

    private final String error;

    private final int value;

    /**
     * Text the number came from; because eq compares it, "007" and "7" give unequal values even
     * with the same number.
     */
    private final String strValue;

    private InvalidInt(String error, int value, String strValue) {
        this.error = error;
        this.value = value;
        // No checks here; create and the setters check the string fields they supply.
        this.strValue = strValue;
    }

    public static InvalidInt create(String error, int value, String strValue) {
        SchemaException.ensure(error != null);
        SchemaException.ensure(true);
        SchemaException.ensure(strValue != null);
        return new InvalidInt(error, value, strValue);
    }

    public String getError() {
        return error;
    }

    public int getValue() {
        return value;
    }

    public String getStrValue() {
        return strValue;
    }

    public InvalidInt setError(String error) {
        SchemaException.ensure(error != null);
        return new InvalidInt(error, this.value, this.strValue);
    }

    public InvalidInt setValue(int value) {
        SchemaException.ensure(true);
        return new InvalidInt(this.error, value, this.strValue);
    }

    public InvalidInt setStrValue(String strValue) {
        SchemaException.ensure(strValue != null);
        return new InvalidInt(this.error, this.value, strValue);
    }

    public boolean equals(Object obj) {
        return obj instanceof InvalidInt
                && eq((InvalidInt) obj);
    }

    public boolean eq(InvalidInt obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        return eqError(this, obj)
                && eqValue(this, obj)
                && eqStrValue(this, obj);
    }

    private static boolean eqError(InvalidInt o1, InvalidInt o2) {
        String f1 = o1.getError();
        String f2 = o2.getError();
        return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
    }

    private static boolean eqValue(InvalidInt o1, InvalidInt o2) {
        int f1 = o1.getValue();
        int f2 = o2.getValue();
        // Plain int comparison; the text is compared separately in eqStrValue.
        return f1 == f2;
    }

    private static boolean eqStrValue(InvalidInt o1, InvalidInt o2) {
        String f1 = o1.getStrValue();
        String f2 = o2.getStrValue();
        return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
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
        out.append(", ");
        out.append("strValue");
        out.append("=");
        out.append(getStrValue());
        out.append("}");
        return out.toString();
    }

    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            h ^= error.hashCode() - 1608507720;
            // The int serves as its own hash, offset like the strings; the subtraction wraps on
            // overflow.
            h ^= value - 1593319903;
            // Subtracting the negative constant adds 277696272 to the text hash.
            h ^= strValue.hashCode() - -277696272;
            // A zero result is stored as TYPE_HASH so that 0 keeps meaning "not yet computed".
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
}
