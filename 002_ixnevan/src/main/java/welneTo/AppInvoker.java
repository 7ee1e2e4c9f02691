/*
 * Runs application commands against a held AppState. Each invoke passes the current state and the
 * command to an app instance from IxnevanFactory and stores the returned state. It then forwards
 * every external command the call produced, in order, to the deliverer given at creation.
 */
package welneTo;

import ixnevan.AppCommand;
import ixnevan.AppState;
import ixnevan.ExternalCommand;
import ixnevan.ExternalCommands;

import welneTo.ixnevan.IxnevanFactory;

public class AppInvoker {
  private final ExternalCommand.MM deliverer;
  private AppState state;
  private AppInvoker(ExternalCommand.MM deliverer) {
    this.deliverer = deliverer;
    this.state = IxnevanFactory.createAppState();
  }
  public static AppInvoker create(ExternalCommand.MM deliverer) {
    return new AppInvoker(deliverer);
  }
  public void invoke(AppCommand cmd) {
    // A new accumulator per call, so commands from one invoke are never resent by the next.
    ExternalCmdsAcc acc = new ExternalCmdsAcc();
    this.state = IxnevanFactory.createAppIxnevan().invoke(this.state, cmd, acc);
    sendExternalCmds(acc.getResult());
  }
  private void sendExternalCmds(ExternalCommands cmds) {
    for (int i = 0; i < cmds.size(); i++) {
      this.deliverer.invoke(cmds.get(i));
    }
  }
  private class ExternalCmdsAcc implements ExternalCommand.MM {
    private ExternalCommands cmds = ExternalCommands.EMPTY;
    public ExternalCommands getResult() {
      return this.cmds;
    }
    public void invoke(ExternalCommand cmd) {
      cmds = cmds.add(cmd);
    }
  }
}
