/*
 * Validates the ids of a report's data elements: every id must be legal per IdHelper.isIdLegal and
 * no id may be declared twice. The usedExprs dictionary collects ids from grid, chart, iterator
 * and ident-expression visits, and from the id slots of variable-reference expressions, so a
 * repeat anywhere in the walk throws an internal error. One visitor instance should see a report
 * once, since reusing it would flag every id again. Queries of base and variable references are
 * walked with IdValidateRefVisitor, which checks legality of the ids inside them without recording
 * them. Nothing is rewritten; every visit returns its input.
 */
package lorvotec.manip.impl.common.visitors;

import lorvotec.manip.impl.common.helpers.IdHelper;
import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.types.DataEnv;
import lorvotec.manip.impl.types.NewExprDict;
import lorvotec.manip.impl.types.VarRefOption;
import lorvotec.manip.impl.types.VarRefWordyStruct;
import lorvotec.odl.helpers.ForExprHelpers;
import lorvotec.odl.intf.types.query.DomainExpr;
import lorvotec.odl.intf.types.query.EnvStack;
import lorvotec.odl.intf.types.query.ForEntity;
import lorvotec.odl.intf.types.query.ForExpr;
import lorvotec.odl.intf.types.query.GroupByExpr;
import lorvotec.odl.intf.types.query.IdentExpr;
import lorvotec.odl.intf.types.query.NamedExpr;
import lorvotec.odl.intf.types.query.NamedExprKind;
import lorvotec.odl.intf.types.query.OrderedForExpr;
import lorvotec.odl.intf.types.query.UserFunct;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.odl.intf.types.query.ValueExprWithText;
import lorvotec.odl.intf.types.query.ValueExprs;
import lorvotec.reportschema.document.Expr;
import lorvotec.reportschema.document.IterRef;
import lorvotec.reportschema.document.RSChart;
import lorvotec.reportschema.document.RSGrid;
import lorvotec.reportschema.document.RSIter;
import lorvotec.reportschema.document.VarRef;

import ocean.common.Err;

public class IdValidateVisitor implements DataWalkerVisitor {

  /**
   * Named expressions passed to each VarRefWalker created here; only read.
   */
  private final NewExprDict exprs;
  /**
   * Ids declared so far in this walk; starts EMPTY and grows by put, with placeholder unsupported
   * NamedExprs as values since only presence is tested.
   */
  private NewExprDict usedExprs;

  public IdValidateVisitor(NewExprDict exprs) {
    this.exprs = exprs;
    this.usedExprs = NewExprDict.EMPTY;
  }

  @Override
  public RSGrid walkGrid(DataEnv env, RSGrid grid) {
    String id = grid.getBaseRef().getIdent();
    if (!IdHelper.isIdLegal(id)) {
      throw ManipErrors.internalError();
    }
    // A second element with the same base id fails here, e.g. two grids both based on "q1".
    if (usedExprs.tryGet(id) != null) {
      throw ManipErrors.internalError();
    }
    // Walks the entity filters, user-function arguments and group-by parts of the query's
    // iterator.
    walkIterRef(env, grid.getBaseRef());
    // Recorded only after the query walk returns, so an exception inside the query leaves the id
    // unrecorded.
    usedExprs = usedExprs.put(id, NamedExpr.create(NamedExprKind.createUnsupported(), EnvStack.EMPTY));
    return grid;
  }

  @Override
  public RSChart walkChart(DataEnv env, RSChart chart) {
    String id = chart.getBaseRef().getIdent();
    if (!IdHelper.isIdLegal(id)) {
      throw ManipErrors.internalError();
    }
    if (usedExprs.tryGet(id) != null) {
      throw ManipErrors.internalError();
    }
    walkIterRef(env, chart.getBaseRef());
    usedExprs = usedExprs.put(id, NamedExpr.create(NamedExprKind.createUnsupported(), EnvStack.EMPTY));
    return chart;
  }

  @Override
  public RSIter walkIter(DataEnv env, RSIter iter) {
    String id = iter.getBaseRef().getIdent();
    if (!IdHelper.isIdLegal(id)) {
      throw ManipErrors.internalError();
    }
    if (usedExprs.tryGet(id) != null) {
      throw ManipErrors.internalError();
    }
    walkIterRef(env, iter.getBaseRef());
    usedExprs = usedExprs.put(id, NamedExpr.create(NamedExprKind.createUnsupported(), EnvStack.EMPTY));
    return iter;
  }

  @Override
  public IdentExpr walkExpr(DataEnv env, String id, IdentExpr expr) {
    if (!IdHelper.isIdLegal(id)) {
      throw ManipErrors.internalError();
    }
    if (usedExprs.tryGet(id) != null) {
      throw ManipErrors.internalError();
    }
    usedExprs = usedExprs.put(id, NamedExpr.create(NamedExprKind.createUnsupported(), EnvStack.EMPTY));
    return expr;
  }

  @Override
  public Expr walkExpr(DataEnv env, DataEnv folioEnv, Expr expr) {
    VarRefOption vrOpt = IdHelper.tryGetVarRefOption(expr);
    // Expressions without a variable reference declare no id.
    if (vrOpt == null) return expr;

    if (vrOpt.isGlobal()) {
      // Global and folio-new references record their id and then walk their query, in env and
      // folioEnv respectively; folio and plain-id references only record the id.
      validate(env, vrOpt.asGlobal());
    } else if (vrOpt.isFolio()) {
      validate(vrOpt.asFolio());
    } else if (vrOpt.isFolioNew()) {
      validate(folioEnv, vrOpt.asFolioNew());
    } else if (vrOpt.isWordy()) {
      VarRefWordyStruct wordy = vrOpt.asWordy();

      // A wordy reference records four ids (main, value, major, minor), so any two of them being
      // equal fails, as does a clash with an earlier id.
      validate(wordy.getMainId());

      VarRef value = wordy.getValue();
      VarRef major = wordy.getMajor();
      VarRef minor = wordy.getMinor();
      validate(env, value);
      validate(env, major);
      validate(env, minor);
    } else if (vrOpt.isId()) {
      validate(vrOpt.asId());
    } else {
      throw Err.errM(vrOpt);
    }

    return expr;
  }

  /**
   * Rejects an illegal or already recorded id, then records it; e.g. "x" passes the first time and
   * throws the second.
   */
  private void validate(String id) {
    if (!IdHelper.isIdLegal(id)) {
      throw ManipErrors.internalError();
    }
    if (usedExprs.tryGet(id) != null) {
      throw ManipErrors.internalError();
    }
    usedExprs = usedExprs.put(id, NamedExpr.create(NamedExprKind.createUnsupported(), EnvStack.EMPTY));
  }

  /**
   * The id is recorded before its query is walked; the walker's result is discarded because only
   * its exceptions matter here.
   */
  private void validate(DataEnv env, VarRef vRef) {
    validate(vRef.getIdent());
    IdValidateRefVisitor visitor = new IdValidateRefVisitor();
    VarRefWalker walker = new VarRefWalker(exprs, visitor, null);
    walker.walk(vRef, env);
  }

  private void walkIterRef(DataEnv env, IterRef baseRef) {
    OrderedForExpr oForExpr = baseRef.getQuery().getExpr();
    walkForExpr(env, oForExpr.getIter());
  }

  /**
   * Joins are not implemented, iterator groups and error iterators are skipped, and any unknown
   * kind signals an inconsistent schema.
   */
  private void walkForExpr(DataEnv env, ForExpr iter) {
    if (iter.isForEntity()) {
      walkForEntity(env, iter.asForEntity());
    } else if (iter.isForJoin()) {
      throw ManipErrors.notYetImplemented();
    } else if (iter.isGroupBy()) {
      walkGroupBy(env, iter.asGroupBy());
    } else if (iter.isIterGroup()) {
      // do nothing
    } else if (iter.isError()) {
      // do nothing
    } else {
      throw ManipErrors.inconsistentSchema();
    }
  }

  private void walkGroupBy(DataEnv env, GroupByExpr expr) {
    walkForExpr(env, ForExprHelpers.toForExpr(expr.getIter()));
    walkExpr(env, expr.getFilter());
  }

  private void walkForEntity(DataEnv env, ForEntity entity) {
    ValueExprWithText filter = entity.getFilter();
    walkDomain(env, entity.getDomain());
    walkExpr(env, filter.getExpr());
  }

  /**
   * Only user-function arguments are walked; link, all and where domains are skipped.
   */
  private void walkDomain(DataEnv env, DomainExpr domain) {
    if (domain.isLink()) {
      // do nothing
    } else if (domain.isAll()) {
      // do nothing
    } else if (domain.isWhere()) {
      // do nothing
    } else if (domain.isUserFunct()) {
      UserFunct funct = domain.asUserFunct();
      walkArgs(env, funct.getArgs());
    } else {
      throw ManipErrors.inconsistentSchema();
    }
  }

  private void walkArgs(DataEnv env, ValueExprs args) {
    int size = args.size();
    for (int i = 0; i < size; ++i) {
      walkExpr(env, args.get(i));
    }
  }

  /**
   * Ids inside value expressions are checked for legality only and are not added to usedExprs.
   */
  private void walkExpr(DataEnv env, ValueExpr vExpr) {
    IdValidateRefVisitor visitor = new IdValidateRefVisitor();
    VarRefWalker walker = new VarRefWalker(exprs, visitor, null);
    walker.walk(vExpr, env);
  }

}
