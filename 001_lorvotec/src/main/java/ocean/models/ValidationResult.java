package ocean.models;

import ocean.common.Err;

/**
 * Instances of this class contain info about only one type
 * of validation result.
 */
public class ValidationResult {
    private static final int VALID     = 0;
    private static final int INVALID   = 1;
    private static final int TEMPORARY = 2;

    private Object result;
    private int category;

    /**
     * The constructor is private, so the factory methods are the only way to get one of the three
     * categories.
     */
    private ValidationResult(Object result, int category) {
        this.result = result;
        this.category = category;
    }

    /** Creates a "valid" result with result a valid value. */
    public static ValidationResult createValid(Object result) {
        return new ValidationResult(result, VALID);
    }

    /**
      * Creates a "temporary" result with a temporary value.
      */
    public static ValidationResult createTemporary(Object result) {
        return new ValidationResult(result, TEMPORARY);
    }

    /**
      * Creates an "invalid" result. There is no result value delivered.
      */
    public static ValidationResult createInvalid() {
        // An invalid result carries only null.
        return new ValidationResult(null, INVALID);
    }

    /**
     * This throws if the result is not valid, so callers check isValid() first.
     */
    public Object asValid() {
        ensure(isValid());
        return result;
    }

    /**
     * This throws unless the category is temporary.
     */
    public Object asTemporary() {
        ensure(isTemporary());
        return result;
    }

    public boolean isValid() {
        return category == VALID;
    }

    public boolean isInvalid() {
        return category == INVALID;
    }

    public boolean isTemporary() {
        return category == TEMPORARY;
    }

    private void ensure(boolean condition) {
        if (!condition) {
            throw Err.err("ensure");
        }
    }
}
