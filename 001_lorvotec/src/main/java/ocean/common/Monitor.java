/*
 * Lock object whose wait helpers turn InterruptedException into the unchecked InterruptedError.
 * Callers must hold this monitor, as Object.wait requires.
 */
package ocean.common;

public class Monitor {
  
  public static class InterruptedError extends Error {
    public InterruptedError(InterruptedException ie) {
      super(ie.getMessage());
    }
  }
  
  public void waitFully() {
    try {
      wait();
    } catch (InterruptedException ie) {
      throw new InterruptedError(ie);
    }
  }
  
  public void waitFully(long millis) {
    try {
      wait(millis);
    } catch (InterruptedException ie) {
      throw new InterruptedError(ie);
    }
  }

}
