/*
 * Refreshes the view when the logic model reports a dirty layout. The listener registered in the
 * constructor runs through a lock-guarded queue on each change of the logic model, and dispose
 * removes it.
 */
package lorvotec.ui.appLogic.updaters;

import lorvotec.logic.intf.appliers.ExtLogic;
import lorvotec.logic.intf.appliers.LogicCmd;
import lorvotec.logic.intf.appliers.LogicOption;

import ocean.common.Disposable;
import ocean.common.Err;
import ocean.common.Monitor;
import ocean.common.Proc;
import ocean.common.ProcQueue;
import ocean.models.Model;

public class RenderingUpdater implements Disposable {
    private final Disposable disposer;
    private final Model logicModel;
    private final LogicCmd.MMIntf logicMM;
    private final Monitor lock = new Monitor();

    public RenderingUpdater(Model logicModel, LogicCmd.MMIntf logicMM) {
        this.logicMM = logicMM;
        this.logicModel = logicModel;
        // Registration comes after both fields are set, since the procedure reads them when it
        // runs.
        disposer = logicModel.addListener(new ProcQueue(lock, true), getProc());
    }

    private Proc getProc() {
        return new Proc() {
            public void run() {
                LogicOption lo = ((ExtLogic)logicModel.get()).getLogicOption();
               
                // Only a Logic option with a dirty layout triggers updateView; None is ignored,
                // and any other option raises an error.
                if (lo.isLogic()) {
                    if (lo.asLogic().getIsLayoutDirty()) {
                        logicMM.updateView();
                    }

                } else if (lo.isNone()) {
                    // nothing to do
                } else {
                    throw Err.err();
                }
            }
        };
    }

    public void dispose() {
        disposer.dispose();
    }
}
