/*
 * Accumulates the SelectFileExtCmd values from the deliverers it creates into a SelectFileExtCmds,
 * starting from EMPTY. Calling getResult returns them and ends the accumulator's use.
 */
package welneTo.ixnevan.types;

import ixnevan.SelectFileExtCmd;
import ixnevan.SelectFileExtCmds;

import ocean.common.Err;

public class SelectFileExtCmdAcc {

    /**
     * This is null only after getResult. For example, invoking twice and then calling getResult
     * returns EMPTY with both commands added, and a second getResult fails its check.
     */
    private SelectFileExtCmds resOrNull = SelectFileExtCmds.EMPTY;

    private class MyMM implements SelectFileExtCmd.MM {
        @Override
        public void invoke(SelectFileExtCmd cmd) {
            SelectFileExtCmdAcc.this.doInvoke(cmd);
        }
    }

    public SelectFileExtCmd.MMIntf getMMIntf() {
        return SelectFileExtCmd.MMConv.asIntf(new MyMM());
    }

    public SelectFileExtCmd.MM getMM() {
        return new MyMM();
    }

    public SelectFileExtCmds getResult() {
        SelectFileExtCmds res = resOrNull;
        resOrNull = null;
        Err.ensure(res != null);
        return res;
    }

    private void doInvoke(SelectFileExtCmd cmd) {
        SelectFileExtCmds res = resOrNull;

        Err.ensure(res != null);

        res = res.add(cmd);

        resOrNull = res;
    }

}
