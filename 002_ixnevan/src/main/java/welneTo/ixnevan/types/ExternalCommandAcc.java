/*
 * Gathers the ExternalCommand values passed to its deliverers into one ExternalCommands, which
 * getResult returns once. Each deliverer it hands out writes to the same field.
 */
package welneTo.ixnevan.types;

import ixnevan.ExternalCommand;
import ixnevan.ExternalCommands;

import ocean.common.Err;

public class ExternalCommandAcc {

    private ExternalCommands resOrNull = ExternalCommands.EMPTY;

    private class MyMM implements ExternalCommand.MM {
        @Override
        public void invoke(ExternalCommand cmd) {
            ExternalCommandAcc.this.doInvoke(cmd);
        }
    }

    public ExternalCommand.MMIntf getMMIntf() {
        return ExternalCommand.MMConv.asIntf(new MyMM());
    }

    public ExternalCommand.MM getMM() {
        return new MyMM();
    }

    public ExternalCommands getResult() {
        ExternalCommands res = resOrNull;
        resOrNull = null;
        Err.ensure(res != null);
        return res;
    }

    private void doInvoke(ExternalCommand cmd) {
        ExternalCommands res = resOrNull;

        Err.ensure(res != null);

        // The result of add is stored back. Once getResult has nulled the field, this path fails
        // the check above.
        res = res.add(cmd);

        resOrNull = res;
    }

}
