/*
 * Unchecked exception with three static helpers. ensure and errN throw when a condition is false
 * or a value is null, while err only builds the exception for the caller to throw, so the throw at
 * the call site shows the compiler that the path ends.
 */
package schema.runtime.err;

import ocean.common.BaseRuntimeException;

/**
 * Unchecked error of the schema runtime. Generated code uses the static helpers as assertions.
 */
public class SchemaException extends BaseRuntimeException {

    public SchemaException() {
    }

    public SchemaException(String msg) {
        super(msg);
    }

    /**
     * Throws when cond is false.
     */
    public static void ensure(boolean cond) {
        if (!cond) {
            throw new SchemaException("ensure");
        }
    }

    /**
     * Returns a new instance; callers write "throw SchemaException.err()".
     */
    public static SchemaException err() {
        return new SchemaException("err");
    }

    /**
     * Throws when objOrNull is null.
     */
    public static void errN(Object objOrNull) {
        if (objOrNull == null) {
            throw new SchemaException("Null pointer");
        }
    }
}
