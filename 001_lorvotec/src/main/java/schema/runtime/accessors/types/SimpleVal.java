/*
 * Tagged union of leaf values. A private kind code selects which of six boxed types val holds, the
 * static factories set both together, and each isX/asX pair checks the code before casting. asX on
 * the wrong kind fails ensure with a SchemaException rather than a ClassCastException. The kinds
 * are distinct, so a value made by createInt cannot be read with asLong.
 */
package schema.runtime.accessors.types;

import schema.runtime.datatypes.SchemaBinary;
import schema.runtime.err.SchemaException;

/**
 * Immutable leaf value of one of six kinds. asX of another kind throws.
 */
public final class SimpleVal {
    /**
     * Kind codes are only compared for equality with kind, so all that matters is that they are
     * distinct.
     */
    private static final int STRING = 0;
    private static final int INT = 1;
    private static final int LONG = 2;
    private static final int DOUBLE = 3;
    private static final int BOOL = 4;
    private static final int BINARY = 5;

    private final int kind;
    // String, Integer, Long, Double, Boolean or SchemaBinary, never null
    private final Object val;

    private SimpleVal(int kind, Object val) {
        // Null is rejected here, so the casts and toString never see it; createString(null) and
        // createBinary(null) fail at this point.
        SchemaException.errN(val);
        this.kind = kind;
        this.val = val;
    }

    public static SimpleVal createString(String v) {
        return new SimpleVal(STRING, v);
    }

    public static SimpleVal createInt(int v) {
        return new SimpleVal(INT, Integer.valueOf(v));
    }

    public static SimpleVal createLong(long v) {
        return new SimpleVal(LONG, Long.valueOf(v));
    }

    public static SimpleVal createDouble(double v) {
        return new SimpleVal(DOUBLE, Double.valueOf(v));
    }

    public static SimpleVal createBool(boolean v) {
        return new SimpleVal(BOOL, Boolean.valueOf(v));
    }

    public static SimpleVal createBinary(SchemaBinary v) {
        return new SimpleVal(BINARY, v);
    }

    public boolean isString() {
        return kind == STRING;
    }

    public String asString() {
        SchemaException.ensure(isString());
        return (String) val;
    }

    public boolean isInt() {
        return kind == INT;
    }

    public int asInt() {
        SchemaException.ensure(isInt());
        return ((Integer) val).intValue();
    }

    public boolean isLong() {
        return kind == LONG;
    }

    public long asLong() {
        SchemaException.ensure(isLong());
        return ((Long) val).longValue();
    }

    public boolean isDouble() {
        return kind == DOUBLE;
    }

    public double asDouble() {
        SchemaException.ensure(isDouble());
        return ((Double) val).doubleValue();
    }

    public boolean isBool() {
        return kind == BOOL;
    }

    public boolean asBool() {
        SchemaException.ensure(isBool());
        return ((Boolean) val).booleanValue();
    }

    public boolean isBinary() {
        return kind == BINARY;
    }

    public SchemaBinary asBinary() {
        SchemaException.ensure(isBinary());
        return (SchemaBinary) val;
    }

    /**
     * Prints the held value alone, without its kind, so createInt(5) and createLong(5) both print
     * 5.
     */
    public String toString() {
        return String.valueOf(val);
    }
}
