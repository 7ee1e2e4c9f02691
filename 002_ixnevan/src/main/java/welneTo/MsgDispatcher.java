/*
 * Routes AppMessage values between the application and its plugins. App-bound messages go to
 * AppPlugin, while plugin messages are split by kind into the component library, the lorvotec
 * plugin or exit. Each plugin is built with a callback that wraps its output back into an
 * AppMessage and feeds it through the same routing. Events therefore flow from plugins to the app,
 * and commands flow from the app to the plugins.
 */
package welneTo;

import ixnevan.AppCommand;
import ixnevan.AppMessage;
import ixnevan.Event;
import ixnevan.ExternalCommand;
import ixnevan.complib.CompLibIdEvent;
import ixnevan.lorvotec.LorvotecPluginEvent;

import welneTo.complib.CompLibPlugin;
import welneTo.lorvotec.LorvotecPlugin;

import ocean.common.Err;

public class MsgDispatcher {
  /**
   * The component library callback is adapted through CompLibIdEvent.MMConv.asIntf, while the
   * other two plugins take their callback directly.
   */
  private final CompLibPlugin compLib = 
    CompLibPlugin.create(CompLibIdEvent.MMConv.asIntf(new CompLibEventInvoker()));
  private final LorvotecPlugin lorvotec = LorvotecPlugin.create(new LorvotecEventInvoker());
  private final AppPlugin app = AppPlugin.create(new ExternalCommandInvoker());
  public void post(AppMessage cmd) {
    doPost(cmd);
  }
  /**
   * A message or external command that matches none of the cases raises an error via Err.errM.
   */
  private void doPost(AppMessage cmd) {
    if (cmd.isAppIxnevan()) {
      app.post(cmd.asAppIxnevan());
    } else if (cmd.isPlugin()) {
      ExternalCommand extCmd = cmd.asPlugin();
      if (extCmd.isComplib()) {
        compLib.post(extCmd.asComplib());
      } else if (extCmd.isLorvotec()) {
        lorvotec.post(extCmd.asLorvotec());
      } else if (extCmd.isExit()) {
        doExit();
      } else throw Err.errM(extCmd);
    } else throw Err.errM(cmd);
  }
  /**
   * lorvotec is disposed first because System.exit does not return.
   */
  private void doExit() {
    lorvotec.dispose();
    System.exit(0);
  }
  private class CompLibEventInvoker implements CompLibIdEvent.MM {
    public void invoke(CompLibIdEvent event) {
      doPost(AppMessage.createAppIxnevan(AppCommand.createEvent(Event.createComplib(event))));
    }
  }
  private class LorvotecEventInvoker implements LorvotecPluginEvent.MM {
    public void invoke(LorvotecPluginEvent event) {
      doPost(AppMessage.createAppIxnevan(AppCommand.createEvent(Event.createLorvotec(event))));
    }
  }
  private class ExternalCommandInvoker implements ExternalCommand.MM {
    public void invoke(ExternalCommand cmd) {
      doPost(AppMessage.createPlugin(cmd));
    }
  }
}
