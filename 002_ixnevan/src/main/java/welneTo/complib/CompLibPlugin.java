/*
 * Wraps a CompLibInvoker so that each posted command is handed to AwtQueue.post as a Proc, which
 * calls the invoker when it runs.
 */
package welneTo.complib;

import ixnevan.complib.CompLibCommand;
import ixnevan.complib.CompLibIdEvent;

import ocean.common.AwtQueue;
import ocean.common.Proc;

public class CompLibPlugin {
  
  private final CompLibInvoker worker;
  
  private CompLibPlugin(CompLibIdEvent.MMIntf invoker) {
    this.worker = new CompLibInvoker(invoker);
  }
  
  public static CompLibPlugin create(CompLibIdEvent.MMIntf invoker) {
    return new CompLibPlugin(invoker);
  }
  
  /**
   * cmd is final so that the anonymous Proc can capture it.
   */
  public void post(final CompLibCommand cmd) {
    AwtQueue.post(new Proc() {
      @Override
      public void run() {          
        worker.invoke(cmd);
      }
    });
  }
}
