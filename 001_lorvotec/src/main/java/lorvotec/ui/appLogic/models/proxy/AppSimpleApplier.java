/*
 * Lets one AppDoc be changed by a series of commands. A caller connects a non-null AppDoc, sends
 * commands through the object from getMM, then calls dispose to take the updated document back.
 * Each command replaces the held document with what the inner applier returns from its own
 * dispose.
 */
package lorvotec.ui.appLogic.models.proxy;

import lorvotec.logic.factory.LogicFactory;
import lorvotec.logic.intf.AppApplierIntf;
import lorvotec.logic.intf.FontMS;
import lorvotec.logic.intf.GeomDocCache;
import lorvotec.logic.intf.appliers.AppCmd;
import lorvotec.logic.intf.appliers.AppDoc;
import lorvotec.odl.intf.ODDLDataSource;
import lorvotec.ui.appLogic.models.proxyintf.Applier;
import lorvotec.ui.appLogic.models.proxyintf.ModelMMSimple;

import ocean.common.Err;

public class AppSimpleApplier implements Applier {
  private final FontMS fontms;
  private final GeomDocCache cache;
  private final ODDLDataSource dataSource;
  /**
   * Null while no document is connected; connect requires null here, so connect and dispose must
   * alternate.
   */
  private AppDoc subject = null;

  public AppSimpleApplier(FontMS fontms, GeomDocCache cache, ODDLDataSource dataSource) {
    this.fontms = fontms;
    this.cache = cache;
    this.dataSource = dataSource;
  }

  public void connect(Object subject) {
    Err.ensure(this.subject == null);
    Err.ensure(subject != null);
    Err.ensure(subject instanceof AppDoc);
    this.subject = (AppDoc)subject;
  }

  public ModelMMSimple getMM() {
    return 
      new ModelMMSimple() {
        public void invoke(Object cmd) {
          Err.ensure(subject != null);
          Err.ensure(cmd instanceof AppCmd);
          // A fresh inner applier is built per command, so only the document carries over between
          // commands.
          final AppApplierIntf applier = LogicFactory.createAppApplier(subject, fontms, cache, dataSource);
          AppCmd.MMConv.asSimple(applier.getMM()).invoke((AppCmd)cmd);
          subject = applier.dispose();
          Err.ensure(subject != null);
        }
      };
  }

  /**
   * Clears the field so the applier can be connected again; a document must be held when this is
   * called.
   */
  public Object dispose() {
    Object res = subject;
    subject = null;
    Err.ensure(res != null);
    return res;
  }


}
