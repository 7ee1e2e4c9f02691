package ocean.common;

/**
 * Represents an exception raised intentionally to inform end user
 * that some kind of user error occured. This can be user input data syntax
 * error or semantic error. Method {@link #getMessage} will return message
 * suitable to be presented to the end user.
 * */
public class UserError extends RuntimeException {

    /**
     * Constructs {@link UserError}. Methods
     * {@link #getMessage} and {@link #tryGetCauseMessage} will return null.
     * */
    public UserError() {
    }
    
    /**
     * Constructs {@link UserError} with given message. Inherited method
     * {@link #getMessage} (or equivalent {@link #tryGetMessage}) will return 
     * the message and is intended to be presented to the end user.
     * */
    public UserError(String message) {
        super(message);
    }
    
    /**
     * Constructs {@link UserError} with given cause. Method
     * {@link #tryGetCauseMessage} will return the cause error message.
     * */
    public UserError(Throwable cause) {
        // Throwable sets the message to cause.toString() here, so tryGetMessage does not return
        // null for this constructor.
        super(cause);
    }
    
    /**
     * Constructs {@link UserError} with given message and cause. Inherited 
     * method {@link #getMessage} (or equivalent {@link #tryGetMessage}) will 
     * return the message and is intended to be presented to the end user.
     * Method {@link #tryGetCauseMessage} will return the cause error 
     * message.
     * */
    public UserError(String message, Throwable cause) {
        super(message, cause);
    }
    
    /**
     * Returns <code>super.{@link #getMessage()
     * getMessage}()</code>, which may be null. The returned message is 
     * intended to be presented to the end user.
     * */
    public String tryGetMessage() {
        // Null only when the instance was built without a message and without a cause.
        return super.getMessage();
    }

    /**
     * Returns <code>super.{@link #getCause()
     * getCause}().{@link #getMessage()
     * getMessage}()</code> if cause exists, null otherwise. The message
     * itself may also be null.
     * */
    public String tryGetCauseMessage() {
        Throwable causeOrNull = super.getCause();
        if ( causeOrNull == null ) {
            return null;
        }
        // Null for a cause that was created without a message.
        return causeOrNull.getMessage();
    }
}
