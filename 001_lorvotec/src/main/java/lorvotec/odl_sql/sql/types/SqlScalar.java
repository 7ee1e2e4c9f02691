/*
 * Represents one SQL cell value as an immutable pair: optional text and a flag saying whether that
 * text is a string. Unlike the parts of the other types here, the value may be null, so equality
 * and hashing handle null explicitly. Two scalars are equal only when both the value and the flag
 * match. The hash is computed once per instance and cached.
 */
package lorvotec.odl_sql.sql.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class SqlScalar implements ImmObject {

    private final String value;
    private final boolean isString;

    private SqlScalar(String value, boolean isString) {
        this.value = value;
        this.isString = isString;
    }

    public static SqlScalar create(String valueOrNull, boolean isString) {
        SchemaException.ensure(true);
        return new SqlScalar(valueOrNull, isString);
    }

    public String tryGetValue() {
        return value;
    }

    public boolean getIsString() {
        return isString;
    }

    /**
     * Accepts null, so this can turn a scalar into one with no value while keeping its isString
     * flag.
     */
    public SqlScalar setValue(String valueOrNull) {
        return new SqlScalar(valueOrNull, isString);
    }

    public SqlScalar setIsString(boolean isString) {
        SchemaException.ensure(true);
        return new SqlScalar(value, isString);
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof SqlScalar) && this.eq((SqlScalar) obj);
    }

    public boolean eq(SqlScalar obj) {
        if (obj == null) {
            return false;
        } else if (this == obj) {
            return true;
        } else {
            return eqValue(this, obj) && eqIsString(this, obj);
        }

    }

    private static boolean eqValue(SqlScalar o1, SqlScalar o2) {
        String f1 = o1.tryGetValue();
        String f2 = o2.tryGetValue();
        // Two nulls count as equal, a null and a non-null never do, and two texts are compared
        // with String.equals.
        return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
    }

    private static boolean eqIsString(SqlScalar o1, SqlScalar o2) {
        boolean f1 = o1.getIsString();
        boolean f2 = o2.getIsString();
        return f1 == f2;
    }

    @Override
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("value=");
        out.append(this.tryGetValue());
        out.append(", ");
        out.append("isString=");
        out.append(this.getIsString());
        out.append("}");
        return out.toString();

    }

    private static final int TYPE_HASH = -788998342;
    private int hash = 0;

    @Override
    public int hashCode() {
        if (this.hash == 0) {
            int h = TYPE_HASH;
            h ^= (this.value == null ? -1593319903 : ((this.value.hashCode()) - 1593319903));
            // The two flag constants differ, so the flag changes the mixed value even when the
            // text is the same.
            h ^= (this.isString ? -1717336277 : 1717336276);
            this.hash = (h == 0 ? TYPE_HASH : h);
        }
        return this.hash;
    }
}
