/*
 * Accepts a Proc to run later; AwtQueue and CachedProcQueue implement it.
 */
package ocean.common;

public interface ProcDispatcher {

  void postProc(Proc p);
  
}
