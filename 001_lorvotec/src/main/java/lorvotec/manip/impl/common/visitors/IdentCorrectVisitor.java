/*
 * Fills in missing ids on id-bearing expressions during a data walk. An ExprWithId whose id is
 * empty gets a name from IdentGenerator. That name is put into the exprs dictionary at once, so
 * each later IdentGenerator call receives a dictionary that includes it. Local, error and global
 * expressions are rejected as wrong data, while grids, charts and iterators pass unchanged.
 */
package lorvotec.manip.impl.common.visitors;

import lorvotec.manip.impl.common.helpers.IdentGenerator;
import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.types.DataEnv;
import lorvotec.manip.impl.types.NewExprDict;
import lorvotec.odl.intf.types.query.EnvStack;
import lorvotec.odl.intf.types.query.IdentExpr;
import lorvotec.odl.intf.types.query.NamedExpr;
import lorvotec.odl.intf.types.query.NamedExprKind;
import lorvotec.reportschema.document.Expr;
import lorvotec.reportschema.document.ExprWithId;
import lorvotec.reportschema.document.RSChart;
import lorvotec.reportschema.document.RSGrid;
import lorvotec.reportschema.document.RSIter;

public class IdentCorrectVisitor implements DataWalkerVisitor {

  /**
   * Reassigned after each generated id, so it holds the ids passed in plus every id this visitor
   * has created.
   */
  private NewExprDict exprs;

  public IdentCorrectVisitor(NewExprDict exprs) {
    this.exprs = exprs;
  }

  @Override
  public RSGrid walkGrid(DataEnv env, RSGrid grid) {
    return grid;
  }

  @Override
  public RSChart walkChart(DataEnv env, RSChart chart) {
    return chart;
  }

  @Override
  public RSIter walkIter(DataEnv env, RSIter iter) {
    return iter;
  }

  @Override
  public Expr walkExpr(DataEnv env, DataEnv folioEnv, Expr expr) {
    if (expr.isExprWithId()) {
      ExprWithId exprWithId = expr.asExprWithId();
      // Only an empty id is replaced; an expression that already has an id is returned as it is.
      if (exprWithId.getId().equals("")) {
        String id = IdentGenerator.getIdent(exprs);
        exprWithId = exprWithId.setId(id);
        exprs = exprs.put(id, NamedExpr.create(NamedExprKind.createUnsupported(), EnvStack.EMPTY));
        expr = Expr.createExprWithId(exprWithId);
      }
      return expr;
    } else if (expr.isLocal() || expr.isError() || expr.isGlobal()) {
      throw ManipErrors.wrongData();
    } else {
      throw ManipErrors.inconsistentSchema();
    }
  }

  @Override
  public IdentExpr walkExpr(DataEnv env, String id, IdentExpr expr) {
    ManipErrors.checkData(!id.equals("")); // ident ids must be non-empty here
    return expr;
  }

}
