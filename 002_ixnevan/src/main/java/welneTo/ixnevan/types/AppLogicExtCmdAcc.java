/*
 * Collects the AppLogicExtCmd values sent to its deliverers into one AppLogicExtCmds, which
 * getResult hands out once. Every MM or MMIntf it creates appends to the same shared field.
 */
package welneTo.ixnevan.types;

import ixnevan.AppLogicExtCmd;
import ixnevan.AppLogicExtCmds;

import ocean.common.Err;

public class AppLogicExtCmdAcc {

    private AppLogicExtCmds resOrNull = AppLogicExtCmds.EMPTY;

    private class MyMM implements AppLogicExtCmd.MM {
        @Override
        public void invoke(AppLogicExtCmd cmd) {
            AppLogicExtCmdAcc.this.doInvoke(cmd);
        }
    }

    public AppLogicExtCmd.MMIntf getMMIntf() {
        return AppLogicExtCmd.MMConv.asIntf(new MyMM());
    }

    public AppLogicExtCmd.MM getMM() {
        return new MyMM();
    }

    public AppLogicExtCmds getResult() {
        AppLogicExtCmds res = resOrNull;
        // Clearing the field makes the accumulator single-use, so any later invoke or getResult
        // fails the non-null check.
        resOrNull = null;
        Err.ensure(res != null);
        return res;
    }

    private void doInvoke(AppLogicExtCmd cmd) {
        AppLogicExtCmds res = resOrNull;

        Err.ensure(res != null);

        res = res.add(cmd);

        resOrNull = res;
    }

}
