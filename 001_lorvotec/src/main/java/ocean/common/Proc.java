/*
 * Callback with no arguments and no result, run by dispatchers here.
 */
package ocean.common;

public interface Proc {

  void run();
  
}
