/*
 * Applies a SelectFileCmd to a SelectFileState and returns the next state.
 */
package welneTo.ixnevan.types;

import ixnevan.SelectFileCmd;
import ixnevan.SelectFileExtCmd;
import ixnevan.SelectFileState;

public interface SelectFileIxnevanIntf {

    SelectFileState invoke(SelectFileState state, SelectFileCmd cmd, SelectFileExtCmd.MMIntf deliverer);

}
