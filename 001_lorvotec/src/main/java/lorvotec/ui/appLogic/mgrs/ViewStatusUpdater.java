/*
 * Keeps a status bar in step with three models: server state, zero-based page number and page
 * count. Each listener runs once at registration so the bar shows the current values at once. It
 * is then attached, through a CachedModel with an equals comparator, to a shared ProcQueue
 * dispatcher; dispose detaches all three.
 */
package lorvotec.ui.appLogic.mgrs;

import lorvotec.logic.intf.appliers.ServerState;
import lorvotec.ui.appLogic.intf.StatusBarOperation;

import ocean.common.Comparators;
import ocean.common.Disposable;
import ocean.common.Monitor;
import ocean.common.Proc;
import ocean.common.ProcDispatcher;
import ocean.common.ProcQueue;
import ocean.models.CachedModel;
import ocean.models.Model;

public class ViewStatusUpdater {

    private Model serverStateModel;
    private Model pageNoModel;
    private Model pagesCountModel;
    private final ProcDispatcher eventQueue;
    private final Disposable dbStatusDisposer;
    private final Disposable pageNoDisposer;
    private final Disposable pagesCountDisposer;
    private final StatusBarOperation statusBar;

    public ViewStatusUpdater(StatusBarOperation statusBar,
            final Model serverStateModel,
            final Model pageNoModel,
            final Model pagesCountModel) {
        this.statusBar = statusBar;
        this.serverStateModel = serverStateModel;
        this.pageNoModel = pageNoModel;
        this.pagesCountModel = pagesCountModel;
        eventQueue = new ProcQueue(new Monitor());
        dbStatusDisposer = registerListener(serverStateModel, doServerStateChangedProc());
        pageNoDisposer = registerListener(pageNoModel, doPagesChangedProc());
        pagesCountDisposer = registerListener(pagesCountModel, doPagesChangedProc());
    }

    /**
     * Runs proc immediately, then listens on an equals-comparing cached wrapper of the model and
     * returns the disposer for that listener.
     */
    private Disposable registerListener(Model parentModel, Proc proc) {
        proc.run();
        Model model = new CachedModel(parentModel, Comparators.getEqualsComparator());
        return model.addListener(eventQueue, proc);
    }

    /**
     * Shared by the page-number and page-count listeners; the stored page is zero-based, so pageNo
     * 0 with count 5 shows "1 / 5".
     */
    private Proc doPagesChangedProc() {
        return new Proc() {

            @Override
            public void run() {
                int pageNo = ((Integer) pageNoModel.get()).intValue() + 1;
                int pagesCount = ((Integer) pagesCountModel.get()).intValue();
                setPageInfo(pageNo, pagesCount);
            }
        };
    }

    private Proc doServerStateChangedProc() {
        return new Proc() {

            @Override
            public void run() {
                ServerState ss = (ServerState) serverStateModel.get();
                statusBar.setServerState(ss);
            }
        };
    }

    /**
     * Either value below 1, such as a page count of 0, clears the text instead of showing a page.
     */
    private final void setPageInfo(int pageNo, int pagesCount) {
        String info;
        if (pageNo >= 1 && pagesCount >= 1) {
            info = new StringBuffer().append("").append(pageNo).append(" / ").append(pagesCount).toString();
        } else {
            info = "";
        }
        statusBar.setPageInfo(info);
    }

    /**
     * Detaches all three listeners.
     */
    public void dispose() {
        dbStatusDisposer.dispose();
        pageNoDisposer.dispose();
        pagesCountDisposer.dispose();
    }
}
