/*
 * Wraps a Core together with its ODDL helper and answers read-only questions about it, handing
 * each lookup to CoreHelpers or to a TableInfo built from the same pair.
 */
package lorvotec.odl_sql.engine.planner.common;

import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl_sql.engine.planner.types.Core;
import lorvotec.odl_sql.engine.planner.types.CoreSig;
import lorvotec.odl_sql.engine.planner.types.TblRefs;

public class CoreInfo {

  private final ODDL oddl;
  private final Core core;

  public CoreInfo(ODDL oddl, Core core) {
    this.oddl = oddl;
    this.core = core;
  }

  public Core unwrapCore() {
    return core;
  }

  public ODDL unwrapODDL() {
    return oddl;
  }

  public DataType getValType(String valref) {
    return CoreHelpers.findValue(core.getValues(), valref).getType();
  }

  public CoreSig getSig() {
    return CoreHelpers.getCoreSig(core);
  }

  /**
   * Builds a fresh TableInfo on every call, and tblRef is not checked at this point.
   */
  public TableInfo getTable(String tblRef) {
    return new TableInfo(oddl, core, tblRef);
  }

  public TblRefs getAllRegularTblRefs() {
    return CoreHelpers.getAllRegularTblRefs(core);
  }
}
