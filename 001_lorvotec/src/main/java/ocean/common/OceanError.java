/*
 * Unchecked exception type that the Err helpers create, print and throw.
 */
package ocean.common;

public class OceanError extends RuntimeException {
  
  public OceanError() {
  }

  public OceanError(String message) {
    super(message);
  }
  
  public OceanError(Throwable cause) {
    super(cause);
  }

  public OceanError(String message, Throwable cause) {
    super(message, cause);
  }
  
}
