/*
 * Records text that could not be read, together with its error message, as an immutable pair of
 * non-null strings. Both are checked in create and in the setters, which return a new instance.
 * Equality compares both strings, and the hash is cached after its first computation.
 */
package lorvotec.ui.appLogic.dialog.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class Invalid implements ImmObject {

    private static final int TYPE_HASH = -670529065;

    private int hash = 0;

    private final String error;

    private final String value;

    /**
     * No checks here; create and the setters check every string they pass in.
     */
    private Invalid(String error, String value) {
        this.error = error;
        this.value = value;
    }

    public static Invalid create(String error, String value) {
        SchemaException.ensure(error != null);
        SchemaException.ensure(value != null);
        return new Invalid(error, value);
    }

    public String getError() {
        return error;
    }

    public String getValue() {
        return value;
    }

    public Invalid setError(String error) {
        SchemaException.ensure(error != null);
        return new Invalid(error, this.value);
    }

    public Invalid setValue(String value) {
        SchemaException.ensure(value != null);
        return new Invalid(this.error, value);
    }

    public boolean equals(Object obj) {
        return obj instanceof Invalid
                && eq((Invalid) obj);
    }

    public boolean eq(Invalid obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        return eqError(this, obj)
                && eqValue(this, obj);
    }

    private static boolean eqError(Invalid o1, Invalid o2) {
        String f1 = o1.getError();
        String f2 = o2.getError();
        // The null branches are not reachable for instances built through create or the setters,
        // which reject null.
        return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
    }

    private static boolean eqValue(Invalid o1, Invalid o2) {
        String f1 = o1.getValue();
        String f2 = o2.getValue();
        return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
    }

    public String toString() {
        // Example: error "x" and value "1a" print as {error=x, value=1a}.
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
            // Each string hash gets its own offset before the XOR, so swapping error and value
            // usually changes the hash.
            h ^= error.hashCode() - 1608507720;
            h ^= value.hashCode() - 1593319903;
            // A zero result is stored as TYPE_HASH so that 0 can keep meaning "not cached".
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
}
