package ocean.models;

/** Validates values set through a ValidatingModelProxy. */
public interface Validator {
    /**
     * Validates an object.
     * @param obj Object to be validated
     * @return result of validation.
     */
    public ValidationResult validate (Object obj);
}
