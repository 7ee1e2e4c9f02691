/*
 * Holds the font, geometry-cache and data-source objects and hands the same three to every applier
 * it builds.
 */
package lorvotec.ui.appLogic.models.proxy;

import lorvotec.logic.intf.FontMS;
import lorvotec.logic.intf.GeomDocCache;
import lorvotec.odl.intf.ODDLDataSource;

public class ApplierFactory {

  private final FontMS fontms;
  private final GeomDocCache cache;
  private final ODDLDataSource dataSource;

  public ApplierFactory(FontMS fontms, GeomDocCache cache, ODDLDataSource dataSource) {
    this.fontms = fontms;
    this.cache = cache;
    this.dataSource = dataSource;
  }

  /**
   * Each call returns a new applier that is not yet connected to any document.
   */
  public AppSimpleApplier createLocalApplier() {
    return new AppSimpleApplier(fontms, cache, dataSource);
  }
}
