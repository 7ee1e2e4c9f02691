/*
 * Applies an AppLogicCmd to an AppState, returning the next state.
 */
package welneTo.ixnevan.types;

import ixnevan.AppLogicCmd;
import ixnevan.AppLogicExtCmd;
import ixnevan.AppState;

public interface AppLogicIxnevanIntf {

    AppState invoke(AppState state, AppLogicCmd cmd, AppLogicExtCmd.MMIntf deliverer);

}
