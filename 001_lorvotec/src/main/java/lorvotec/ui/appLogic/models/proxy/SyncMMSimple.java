/*
 * Applies commands to a model's current value and commits the result only when the command
 * finishes without an exception. Each invoke connects the single applier to the model value, runs
 * the command, and disposes the applier in finally so it can be connected again. On an exception
 * the model keeps its old value and the exception goes to the handler.
 */
package lorvotec.ui.appLogic.models.proxy;

import lorvotec.ui.appLogic.models.proxyintf.Applier;
import lorvotec.ui.appLogic.models.proxyintf.ErrorHandler;
import lorvotec.ui.appLogic.models.proxyintf.ModelMMSimple;

import ocean.common.Err;
import ocean.common.Monitor;
import ocean.models.Model;
import ocean.models.SimpleModel;

public class SyncMMSimple implements ModelMMSimple {
  private final Monitor lock = new Monitor();
  private final SimpleModel model;
  private final ApplierFactory applierFactory;
  private final ErrorHandler handler;
  private Applier applier;

  public SyncMMSimple(ApplierFactory applierFactory, Object subject, ErrorHandler handler) {
    this.applierFactory = applierFactory;
    this.handler = handler;
    this.applier = applierFactory.createLocalApplier();
    this.model = new SimpleModel(subject);
  }

  public void invoke(Object cmd) {
    // Serialises invokes, because the one applier can hold only one subject at a time.
    synchronized (lock) {
      Object subject = model.get();
      boolean success = false;
      applier.connect(subject);
      ModelMMSimple mm = applier.getMM();
      Exception exception = null;
      try {
        mm.invoke(cmd);
        success = true;
      } catch (Exception exc) {
        Err.info(exc);
        exception = exc;
      } finally {
        subject = applier.dispose();
        if (success) {
          model.set(subject);
        } else {
          notifyBugReport(exception);
        }
      }
    }
  }

  /**
   * The exception is null when a Throwable that is not an Exception escapes; the model then stays
   * unchanged and nothing is reported.
   */
  private void notifyBugReport(Exception excOrNull) {
    if (excOrNull != null) handler.notifyBugReport(excOrNull);
  }

  public Model getModel() {
    return model.getModel();
  }
}
