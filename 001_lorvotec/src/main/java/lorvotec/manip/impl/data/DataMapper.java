/*
 * Remaps report data references through a SelectedRemapperArray, either for clipboard content
 * placed at a pointer in a report or for a single value expression. Both paths first run an
 * ExpressionExtractorVisitor to collect expressions. They then pass that result, the environment's
 * stack size and the remapper to a RemapperVisitor, which rewrites the target. A value expression
 * is wrapped in an Expr so the same walkers apply, and is unwrapped afterwards.
 */
package lorvotec.manip.impl.data;

import lorvotec.manip.impl.common.DataWalker;
import lorvotec.manip.impl.common.IdentMaker;
import lorvotec.manip.impl.common.helpers.DataEnvHelpers;
import lorvotec.manip.impl.common.visitors.ExpressionExtractorVisitor;
import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.types.DataContext;
import lorvotec.manip.impl.types.DataEnv;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.query.RSQueryVarRef;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.odl.intf.types.query.ValueExprWithText;
import lorvotec.reportschema.SelectedRemapperArray;
import lorvotec.reportschema.document.Expr;
import lorvotec.reportschema.document.ExprKind;
import lorvotec.reportschema.document.ExprWithId;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;

public class DataMapper
{
  
  public static RSContent mapClipboardContent(ERSchema schema, RSContent clipContent, SelectedRemapperArray remapper, ReportSchema report, RSReportContPtr ptr, boolean isPaste)
  {
    return mapClipboardContent(schema, clipContent, remapper, report, ptr, isPaste, null);
  }
  
  /**
   * The environment comes from the data context at ptr, and the extractor walks the whole report
   * in it, so the remapper sees the report's existing expressions before the clipboard content is
   * rewritten. Identifiers are made against the report only when isPaste is set, with
   * destGridNameOrNull passed through.
   */
  public static RSContent mapClipboardContent(ERSchema schema, RSContent clipContent, SelectedRemapperArray remapper, ReportSchema report, RSReportContPtr ptr, boolean isPaste, String destGridNameOrNull)
  {
    DataContext context = DataContextUtil.getDataContext(report, ptr);
    DataEnv localEnv = DataContextUtil.createInitialEnv(schema, context);
    DataWalker walker = new DataWalker(schema);
    ExpressionExtractorVisitor extractor = new ExpressionExtractorVisitor();
    walker.walk(localEnv, report, extractor);
    RemapperVisitor visitor = new RemapperVisitor(schema, DataEnvHelpers.getStackSize(localEnv), remapper, extractor.getResult());
    RSContent cont = walker.walk(localEnv, clipContent, visitor);
    if (isPaste)
      cont = IdentMaker.makeIdents(cont, report, destGridNameOrNull);
    return cont;
  }
  
  public static ValueExpr mapValueExpr(ERSchema schema, DataEnv env, ValueExpr vExpr, SelectedRemapperArray remapper)
  {
    ExpressionExtractorVisitor extractor = new ExpressionExtractorVisitor();
    // Wraps the value expression as a global expression with an empty id so the expression walkers
    // can traverse it; getValueExpr undoes this wrapping after remapping.
    Expr expr = Expr.createExprWithId(ExprWithId.create("", ExprKind.createGlobal(RSQueryVarRef.create(ValueExprWithText.create("deprecated", vExpr)))));
    extractor.walkExpr(env, env, expr);
    RemapperVisitor visitor = new RemapperVisitor(schema, DataEnvHelpers.getStackSize(env), remapper, extractor.getResult());
    expr = visitor.walkExpr(env, env, expr);
    return getValueExpr(expr);
  }
  
  /**
   * The remapped result must still be an id-wrapped global expression. A bare global, local or
   * error expression is an internal error, and any other kind means an inconsistent schema.
   */
  private static ValueExpr getValueExpr(Expr expr)
  {
    if (expr.isGlobal() || expr.isLocal() || expr.isError())
      throw ManipErrors.internalError();
    else if (expr.isExprWithId())
      return getValueExpr(expr.asExprWithId());
    throw ManipErrors.inconsistentSchema();
  }
  
  private static ValueExpr getValueExpr(ExprWithId expr)
  {
    ExprKind kind = expr.getExpr();
    if (kind.isGlobal())
      return kind.asGlobal().getExpr().getExpr();
    else if (kind.isLocal() || kind.isError())
      throw ManipErrors.internalError();
    throw ManipErrors.inconsistentSchema();
  }
  
}
