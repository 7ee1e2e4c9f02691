/*
 * Immutable bundle of what is built once per opened report: logic func, report, ODDL, app proxy,
 * data source and default args. PrintoutPreparer reads it to reload data, fetch and render.
 * setODDLDataSource returns a copy that differs only in the data source.
 */
package lorvotec.ui.appLogic.api;

import lorvotec.logic.intf.LogicFunc;
import lorvotec.odl.intf.ODDLDataSource;
import lorvotec.odl.intf.types.erschema.ODDLSchema;
import lorvotec.odl.intf.types.query.RSQueryArgs;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.ui.appLogic.models.APIAppProxy;

public class ReportAndLogicFunc {
  private final LogicFunc logicFunc;
  private final ReportSchema report;
  private final ODDLSchema oddl;
  private final APIAppProxy appProxy;
  private final ODDLDataSource dataSource;
  /**
   * Default query args taken from the grs; caller args are merged over them by name before each
   * fetch.
   */
  private final RSQueryArgs args;

  public ReportAndLogicFunc(LogicFunc logicFunc, ReportSchema report, ODDLSchema oddl, APIAppProxy appProxy, ODDLDataSource dataSource, RSQueryArgs args) {
    this.logicFunc = logicFunc;
    this.report = report;
    this.oddl = oddl;
    this.appProxy = appProxy;
    this.dataSource = dataSource;
    this.args = args;
  }

  public LogicFunc getLogicFunc() {
    return logicFunc;
  }

  public ReportSchema getReport() {
    return report;
  }

  public ODDLSchema getODDL() {
    return oddl;
  }

  public APIAppProxy getAppProxy() {
    return appProxy;
  }

  public ODDLDataSource getDataSource() {
    return dataSource;
  }

  public RSQueryArgs getQueryArgs() {
    return args;
  }

  public ReportAndLogicFunc setODDLDataSource(ODDLDataSource dataSource) {
    return new ReportAndLogicFunc(logicFunc, report, oddl, appProxy, dataSource, args);
  }
}
