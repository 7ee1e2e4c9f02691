/*
 * Immutable pair of a variable name and its DataType, used as one typed entry of a signature.
 * Instances come only from create and the setKey and setType copies, all of which reject null, so
 * the private constructor always receives both values. Equality compares the key with
 * String.equals and the type with DataType.eq. The hash combines both fields and is cached after
 * the first call.
 */
package lorvotec.odl_sql.engine.planner.types;

import lorvotec.odl.intf.types.datatypes.DataType;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class CSigValue implements ImmObject {
    private static final int TYPE_HASH = 0xe305b083;
    /**
     * Cached hash, which stays 0 until computed.
     */
    private int hash = 0;

    // CSigValue(key, type)
    public static CSigValue create(java.lang.String key, DataType type) {
        SchemaException.ensure(key != null);
        SchemaException.ensure(type != null);
        return new CSigValue(key, type);
    }

    private final java.lang.String key;

    /**
     * Имя переменной, которую можно использовать в выражениях.
     */
    public java.lang.String getKey() {
        return key;
    }

    private final DataType type;

    /**
     * Тип значения.
     */
    public DataType getType() {
        return type;
    }

    /**
     * Does no validation; the factory and the setters do it.
     */
    private CSigValue(java.lang.String key, DataType type) {
        this.key = key;
        this.type = type;
    }

    /**
     * Returns a copy with the new key, and the original keeps its own key.
     */
    public CSigValue setKey(java.lang.String key) {
        SchemaException.ensure(key != null);
        return new CSigValue(key, type);
    }

    public CSigValue setType(DataType type) {
        SchemaException.ensure(type != null);
        return new CSigValue(key, type);
    }

    public boolean equals(java.lang.Object obj) {
        return obj instanceof CSigValue && eq((CSigValue) obj);
    }

    public boolean eq(final CSigValue obj) {
        if (obj == null)
            return false;
        if (this == obj)
            return true;
        // The key is compared first, so DataType.eq runs only when the names match.
        return eqKey(this, obj) && eqType(this, obj);
    }

    private static boolean eqKey(final CSigValue o1, final CSigValue o2) {
        final java.lang.String f1 = o1.getKey();
        final java.lang.String f2 = o2.getKey();
        return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
    }

    private static boolean eqType(final CSigValue o1, final CSigValue o2) {
        final DataType f1 = o1.getType();
        final DataType f2 = o2.getType();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    /**
     * Prints as {key=name, type=...}, using DataType's own toString for the type.
     */
    public java.lang.String toString() {
        final StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("key").append("=").append(getKey());
        out.append(", ");
        out.append("type").append("=").append(getType());
        out.append("}");
        return out.toString();
    }

    public int hashCode() {
        int tmpHash = hash;
        if (tmpHash != 0)
            return tmpHash;
        int h = TYPE_HASH;
        // Relies on key and type being non-null, as create and the setters ensure.
        h ^= (((0x4928570f
                + (key).hashCode())));
        h ^= (((0xdbe6ec8a
                + (type).hashCode())));
        // Zero maps to TYPE_HASH, so the cached value is never 0 and the early return above takes
        // effect.
        h = h == 0 ? TYPE_HASH : h;
        tmpHash = h;
        hash = tmpHash;
        return tmpHash;
    }
}
