/*
 * Read-only view of a task's progress, readiness and listeners.
 */
package m2.ocean.common;

public interface Trackable {
  public double getProgress();
  public boolean isReady();
  public ListenerProcList getListeners();
  
}
