/*
 * Wraps an AppInvoker so that each command is handed to AwtQueue.post inside a Proc that calls
 * invoke.
 */
package welneTo;

import ixnevan.AppCommand;
import ixnevan.ExternalCommand;

import ocean.common.AwtQueue;
import ocean.common.Proc;

public class AppPlugin {
  private final AppInvoker invoker;
  private AppPlugin(ExternalCommand.MM deliverer) {
    this.invoker = AppInvoker.create(deliverer);
  }
  public static AppPlugin create(ExternalCommand.MM deliverer) {
    return new AppPlugin(deliverer);
  }
  public void post(final AppCommand cmd) {
    // The invoker call happens only when the queue runs this Proc, not within post itself.
    AwtQueue.post(new Proc() {
      public void run() {
        invoker.invoke(cmd);
      }
    });
  }
}
