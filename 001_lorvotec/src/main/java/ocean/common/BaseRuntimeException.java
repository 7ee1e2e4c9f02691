/*
 * Unchecked exception root whose four constructors pass message and cause to RuntimeException, so
 * a single handler can catch every subclass, SchemaException included.
 */
package ocean.common;

/**
 * Unchecked base of the libraries' own exceptions, so they can be thrown without throws clauses.
 */
public class BaseRuntimeException extends RuntimeException {
  
  public BaseRuntimeException() {
  }

  public BaseRuntimeException(String message) {
    super(message);
  }
  
  public BaseRuntimeException(Throwable cause) {
    super(cause);
  }

  public BaseRuntimeException(String message, Throwable cause) {
    super(message, cause);
  }
  
}
