/*
 * Runs one application command. It converts the command to a logic command, then lets
 * AppLogicIxnevan, driven by an AppLogicCommandInvoker, compute the new state while an accumulator
 * collects outgoing commands. It then adds UI updates for whatever changed and delivers each
 * collected command as an ExternalCommand.
 */
package welneTo.ixnevan.impl;

import ixnevan.AppCommand;
import ixnevan.AppLogicCmd;
import ixnevan.AppLogicExtCmd;
import ixnevan.AppLogicExtCmds;
import ixnevan.AppState;
import ixnevan.ExternalCommand;

import welneTo.ixnevan.cmdsfact.AppLogicCmdFact;
import welneTo.ixnevan.cmdsfact.ExternalCommandFact;
import welneTo.ixnevan.helper.MessageHelper;
import welneTo.ixnevan.types.AppLogicExtCmdAcc;
import welneTo.ixnevan.types.AppLogicIxnevan;
import welneTo.ixnevan.types.AppIxnevanIntf;

public class AppIxnevanImpl implements AppIxnevanIntf {
  public AppState invoke(AppState state, AppCommand cmd, ExternalCommand.MM deliverer) {
    AppLogicCmd lCmd = AppLogicCmdFact.tryCreate(cmd);
    // A command with no logic counterpart leaves the state as it was and sends nothing.
    if(lCmd == null) {
      return state;
    }
    AppLogicExtCmdAcc acc = new AppLogicExtCmdAcc();
    AppState newState =
      AppLogicIxnevan.create(new AppLogicCommandInvoker()).invoke(state, lCmd, acc.getMMIntf());
    // updateUI writes into the same accumulator, so it must run before getResult is read;
    // otherwise the output-kind and status updates would not be sent.
    updateUI(state, newState, acc.getMMIntf());
    sendExternal(acc.getResult(), deliverer);
    return newState;
  }

  private void updateUI(AppState state, AppState newState, AppLogicExtCmd.MMIntf intf) {
    if(!state.getOutputKind().eq(newState.getOutputKind())) {
      intf.setOutput(newState.getOutputKind());
    }
    if(!state.getStatus().eq(newState.getStatus())) {
      intf.setStatus(MessageHelper.getStatusString(newState.getStatus()));
    }
  }

  private void sendExternal(AppLogicExtCmds result, ExternalCommand.MM deliverer) {
    for(int i = 0; i < result.size(); ++i) {
      AppLogicExtCmd cmd = result.get(i);
      deliverer.invoke(ExternalCommandFact.create(cmd));
    }
  }
}
