/*
 * Applies an AppCommand to an AppState and returns the next state.
 */
package welneTo.ixnevan.types;

import ixnevan.AppCommand;
import ixnevan.AppState;
import ixnevan.ExternalCommand;

public interface AppIxnevanIntf {

    AppState invoke(AppState state, AppCommand cmd, ExternalCommand.MM deliverer);

}
