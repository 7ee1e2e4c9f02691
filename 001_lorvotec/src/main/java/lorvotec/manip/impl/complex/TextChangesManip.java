/*
 * Gives one entry point for text edits, namely the Backspace and Delete keys, reading expression
 * info, and changing an expression's text, id, format or the parameter names. Each method only
 * forwards to a key handler or to ExprManip and returns its result unchanged.
 */
package lorvotec.manip.impl.complex;

import lorvotec.manip.impl.complex.text.BackspaceKeyManip;
import lorvotec.manip.impl.complex.text.DeleteKeyManip;
import lorvotec.manip.impl.complex.text.ExprManip;
import lorvotec.manip.impl.types.NewManipResult;
import lorvotec.manip.intf.types.ExprOption;
import lorvotec.manip.intf.types.NamesDict;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.reportschema.document.ExprFormat;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSSel;
import lorvotec.ufn.intf.types.UFNames;

public class TextChangesManip
{
  /**
   * Backspace and Delete take a caret, while the expression operations take a selection.
   */
  public static NewManipResult processBackspace(ReportSchema report, ERSchema schema, RSCaret caret) {
    return BackspaceKeyManip.processBackspace(report, schema, caret);
  }
  
  public static NewManipResult processDelete(ReportSchema report, ERSchema schema, RSCaret caret) {
    return DeleteKeyManip.processDelete(report, schema, caret);
  }
  
  public static ExprOption getExprInfo(ERSchema schema, ReportSchema report, RSSel sel) {
    return ExprManip.getExprInfo(schema, report, sel);
  }
  
  public static NewManipResult changeExpr(ERSchema schema, String expr, ReportSchema report, RSSel sel, UFNames ufn) {
    return ExprManip.changeExpr(schema, expr, report, sel, ufn);
  }
  
  public static NewManipResult changeExprId(String exprId, ReportSchema report, RSSel sel) {
    return ExprManip.changeExprId(exprId, report, sel);
    
  }
  
  /**
   * Renames entity parameters and value parameters using two separate dictionaries.
   */
  public static NewManipResult changeParamsNames(ReportSchema report, NamesDict entNames, NamesDict valNames) {
    return ExprManip.changeParamsNames(report, entNames, valNames);
  }
  
  public static NewManipResult changeExprFormat(ExprFormat format, ReportSchema report, RSSel sel) {
    return ExprManip.changeExprFromat(format, report, sel);
  }

}
