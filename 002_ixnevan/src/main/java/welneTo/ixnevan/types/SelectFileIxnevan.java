/*
 * Creates a SelectFileIxnevanIntf that dispatches each SelectFileCmd to one of the three
 * SelectFileCmdInvokerIntf handlers and returns whatever state that handler yields.
 */
package welneTo.ixnevan.types;

import ixnevan.SelectFileCmd;
import ixnevan.SelectFileExtCmd;
import ixnevan.SelectFileState;

import ocean.common.Err;

public class SelectFileIxnevan {

    public static SelectFileIxnevanIntf create(final SelectFileCmdInvokerIntf invoker) {
        return new SelectFileIxnevanIntf() {
            @Override
            public SelectFileState invoke(SelectFileState state, SelectFileCmd cmd, SelectFileExtCmd.MMIntf deliverer) {
                if(cmd.isSetFileName()) {
                    return invoker.setFileName(state, cmd.asSetFileName(), deliverer);
                }

                else if(cmd.isSelectFromFileChooser()) {
                    // This variant carries no payload, so only the state and deliverer are passed.
                    return invoker.selectFromFileChooser(state, deliverer);
                }

                else if(cmd.isFileSelected()) {
                    return invoker.fileSelected(state, cmd.asFileSelected(), deliverer);

                } else {
                    // An unmatched variant ends in a thrown error built from the command.
                    throw Err.errM(cmd);
                }
            }
        };
    }

}
