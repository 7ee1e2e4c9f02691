/*
 * Declares the status bar, which hands out new information and operation instances and sets the
 * server state and page text.
 */
package lorvotec.ui.appLogic.intf;

import lorvotec.logic.intf.appliers.ServerState;

public interface StatusBarOperation {
    StatusBarInformationInstance getNewInfoInstance();
    StatusBarOperationInstance getNewInstance();
    void setServerState(ServerState state);
    void setPageInfo(String infoText);

}
