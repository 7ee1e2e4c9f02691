/*
 * Creates five repository menu actions: new, open, save, save as and close. Each wraps a call on
 * RepositoryFileOperations in a LongOperHandler proc, which runs the call on a ThreadPool thread
 * between beginLongOp and endLongOp and reports to the status bar. Save, save as and close are
 * enabled only while the repository state model reports open, through a FilterModel derived from
 * repStateM. Open and new are always enabled. All five actions share one handler, and so one
 * status-bar operation instance.
 */
package lorvotec.ui.appLogic.mgrs;

import lorvotec.logic.intf.appliers.AppCmd;
import lorvotec.logic.intf.types.RepositoryState;
import lorvotec.ui.appLogic.helpers.CompsHelper;
import lorvotec.ui.appLogic.helpers.ImageHelper;
import lorvotec.ui.appLogic.intf.StatusBarOperation;
import lorvotec.ui.appLogic.intf.StatusBarOperationInstance;
import lorvotec.ui.appLogic.mgrs.operations.RepositoryFileOperations;
import lorvotec.ui.compLib.base.Action;
import lorvotec.ui.compLib.types.Shortcut;
import lorvotec.ui.framework.types.ImageOption;
import lorvotec.ui.lang.Dictionary;

import ocean.common.Err;
import ocean.common.Proc;
import ocean.common.ThreadPool;
import ocean.models.Filter;
import ocean.models.FilterModel;
import ocean.models.Model;

public class ReportRepositoryMgr {
  public final Action openRepAction;
  public final Action saveRepAction;
  public final Action saveRepAsAction;
  public final Action newRepAction;
  public final Action closeRepAction;
  
  
  private final RepositoryFileOperations repFileOperations;
  private final Model repStateM;
  
  private static class LongOperHandler {
    private final StatusBarOperationInstance status;
    private final AppCmd.MMIntf appMM;
    
    public LongOperHandler(StatusBarOperationInstance status, AppCmd.MMIntf appMM) {
      this.status = status;
      this.appMM = appMM;
    }
    
    /**
     * The returned Proc returns at once and the work runs on a pool thread in this order:
     * beginLongOp, the optional status message, proc.run, setOperationDone, endLongOp. Because of
     * this, an action's handler never blocks the caller while the file operation runs.
     */
    public Proc asLongOp(final Proc proc, final Model msgOrNull) {
      return new Proc() {
        public void run() {
          ThreadPool.start(new Runnable() {
            public void run() {
              appMM.beginLongOp();
              if(msgOrNull != null)
                setInfo(msgOrNull);
              proc.run();
              status.setOperationDone();
              appMM.endLongOp();
            } });
        }
      };
    }

    private void setInfo(Model msg) {
      // The message model must hold a String. It is read when the operation starts, not when the
      // action is built.
      status.setOperationInfo((String)msg.get());
    }
  }
  
  public ReportRepositoryMgr(RepositoryFileOperations repFileOperations, Model repStateM, Dictionary dictionary, 
      StatusBarOperation status, AppCmd.MMIntf appMM) {
    this.repFileOperations = repFileOperations;
    this.repStateM = repStateM;

    // A single status instance is created here and shared by every action, so concurrent
    // operations report into the same status entry.
    LongOperHandler handler = new LongOperHandler(status.getNewInstance(), appMM);
    
    // One derived enabled model serves save, save as and close, so all three switch together when
    // the state changes.
    Model isOpenM = getIsRepositoryOpenM(repStateM);

    // The last argument is the icon number passed to ImageHelper.getImage.
    openRepAction = createAction(dictionary.getOpenRepActionName(),
      handler.asLongOp(doOpenRepProc(), dictionary.getOpeningRepositoryFile()),
      CompsHelper.MODEL_TRUE, 97);

    saveRepAction = createAction(dictionary.getSaveRepActionName(),
      handler.asLongOp(doSaveRepProc(), dictionary.getSavingRepositoryFile()),
      isOpenM, 98);
    
    saveRepAsAction = createAction(dictionary.getSaveRepAsActionName(),
      handler.asLongOp(doSaveRepAsProc(), dictionary.getSavingRepositoryFile()),
      isOpenM, -1);

    // New and close pass a null message, so no status info is set before they run.
    // setOperationDone is still called.
    newRepAction = createAction(dictionary.getNewRepActionName(),
      handler.asLongOp(doNewRepProc(), null),
      CompsHelper.MODEL_TRUE, 96);

    closeRepAction = createAction(dictionary.getCloseRepActionName(),
      handler.asLongOp(doCloseRepProc(), null),
      isOpenM, -1);
  }

  /**
   * The filter ignores its input and reads repStateM directly: closed maps to FALSE and open maps
   * to TRUE. Any other state raises Err.errM when the enabled model is evaluated.
   */
  private static Model getIsRepositoryOpenM(final Model repStateM) {
    Filter filter = new Filter() {
      
      public Object filter(Object o) {
        RepositoryState state = (RepositoryState)repStateM.get();
        if(state.isClosed()) return Boolean.FALSE;
        else if(state.isOpen()) return Boolean.TRUE;
        else throw Err.errM(state);
      } };
      return new FilterModel(repStateM, filter);
  }
  
  private Proc doNewRepProc() {
    return new Proc() {
      public void run() { repFileOperations.openNewRepository(); } };
  }
  
  private Proc doCloseRepProc() {
    return new Proc() {
      public void run() { repFileOperations.closeRepository(); } };
    }

  private Proc doOpenRepProc() {
    return new Proc() {
      public void run() { repFileOperations.openRepository(); } };
  }
  
  private Proc doSaveRepProc() {
    return new Proc() {
      public void run() { repFileOperations.saveRepository(); } };
  }

  private Proc doSaveRepAsProc() {
    return new Proc() {
      public void run() { repFileOperations.saveRepositoryAs(); } };
  }
  
  /**
   * Every action is created with no shortcut and a null final argument, and only the name,
   * handler, enabled model and icon vary.
   */
  private static Action createAction(Model name, Proc handler, Model enabled,
      int icon) {
    ImageOption imageO = ImageHelper.getImage(icon);
    Shortcut shortcut = Shortcut.createNone();
    return new Action(handler, imageO, shortcut, name, enabled, null);
  }
  
}
