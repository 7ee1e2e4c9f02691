/*
 * Wraps one SyncMMSimple as both the command entry point and the model source, so commands sent
 * through getMM update the model that getModel returns.
 */
package lorvotec.ui.appLogic.models.proxy;

import lorvotec.ui.appLogic.models.proxyintf.ErrorHandler;
import lorvotec.ui.appLogic.models.proxyintf.ModelMMSimple;
import lorvotec.ui.appLogic.models.proxyintf.ModelProxy;

import ocean.models.Model;

public class GModelProxy implements ModelProxy {
  private final SyncMMSimple mm;

  public GModelProxy(ApplierFactory applier, Object subject, ErrorHandler handler) {
    mm = new SyncMMSimple(applier, subject, handler);
  }

  public Model getModel() {
    return mm.getModel();
  }

  public ModelMMSimple getMM() {
    return mm;
  }
}
