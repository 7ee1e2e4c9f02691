/*
 * Single-method interface for releasing a registration; ListenerList returns these and
 * MultiDisposer combines them.
 */
package ocean.common;

public interface Disposable {

  void dispose();
  
}
