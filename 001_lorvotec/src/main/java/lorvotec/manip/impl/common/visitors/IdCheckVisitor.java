/*
 * Checks whether a proposed id is already used anywhere in the visited report data. Each visit
 * compares newId against the base reference id of grids, charts and iterators and the id of ident
 * expressions. It also checks every id found in a variable-reference expression, including the
 * main, value, major and minor ids of wordy references. A match sets the result to false. Nothing
 * is changed, since every visit returns its input, and getResult reports true only if no visit
 * found a match.
 */
package lorvotec.manip.impl.common.visitors;

import lorvotec.manip.impl.common.helpers.IdHelper;
import lorvotec.manip.impl.types.DataEnv;
import lorvotec.manip.impl.types.VarRefOption;
import lorvotec.manip.impl.types.VarRefWordyStruct;
import lorvotec.odl.intf.types.query.IdentExpr;
import lorvotec.reportschema.document.Expr;
import lorvotec.reportschema.document.RSChart;
import lorvotec.reportschema.document.RSGrid;
import lorvotec.reportschema.document.RSIter;
import lorvotec.reportschema.document.VarRef;

import ocean.common.Err;

public class IdCheckVisitor implements DataWalkerVisitor {

  private final String newId;
  /**
   * Starts true and is only ever set to false, so one match anywhere decides the outcome and later
   * visits cannot reset it.
   */
  private boolean res;

  public IdCheckVisitor(String newId) {
    this.newId = newId;
    res = true;
  }

  @Override
  public RSGrid walkGrid(DataEnv env, RSGrid grid) {
    if (grid.getBaseRef().getIdent().equals(newId)) {
      res = false;
    }
    return grid;
  }

  @Override
  public RSChart walkChart(DataEnv env, RSChart chart) {
    if (chart.getBaseRef().getIdent().equals(newId)) {
      res = false;
    }
    return chart;
  }

  @Override
  public RSIter walkIter(DataEnv env, RSIter iter) {
    if (iter.getBaseRef().getIdent().equals(newId)) {
      res = false;
    }
    return iter;
  }

  @Override
  public IdentExpr walkExpr(DataEnv env, String id, IdentExpr expr) {
    if (id.equals(newId)) {
      res = false;
    }
    return expr;
  }

  @Override
  public Expr walkExpr(DataEnv env, DataEnv folioEnv, Expr expr) {
    VarRefOption vrOpt = IdHelper.tryGetVarRefOption(expr);
    // Expressions without a variable reference hold no id to collide with.
    if (vrOpt == null) return expr;

    if (vrOpt.isGlobal()) {
      VarRef vRef = vrOpt.asGlobal();
      if (vRef.getIdent().equals(newId)) {
        res = false;
      }
    } else if (vrOpt.isFolio()) {
      String id = vrOpt.asFolio();
      if (id.equals(newId)) {
        res = false;
      }
    } else if (vrOpt.isFolioNew()) {
      VarRef vRef = vrOpt.asFolioNew();
      if (vRef.getIdent().equals(newId)) {
        res = false;
      }
    } else if (vrOpt.isWordy()) {
      VarRefWordyStruct wordy = vrOpt.asWordy();

      if (wordy.getMainId().equals(newId)) {
        res = false;
      }

      VarRef value = wordy.getValue();
      VarRef major = wordy.getMajor();
      VarRef minor = wordy.getMinor();
      // All three sub-references of a wordy reference are checked as well as its main id.
      if (value.getIdent().equals(newId)
          || major.getIdent().equals(newId)
          || minor.getIdent().equals(newId)) {
        res = false;
      }
    } else if (vrOpt.isId()) {
      if (vrOpt.asId().equals(newId)) {
        res = false;
      }
    } else {
      // An unrecognised option kind raises an error rather than being treated as "no match".
      throw Err.errM(vrOpt);
    }

    return expr;
  }

  public boolean getResult() {
    return res;
  }

}
