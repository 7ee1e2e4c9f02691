/*
 * Renames identifiers across a report's data elements using the old-to-new mapping in the IdDict,
 * and returns rebuilt values rather than changing its inputs. For grids, charts and iterators it
 * renames the base reference's own id when that id is mapped. It then rebuilds the reference's
 * query: the for-expression (entity filters, user-function domain arguments, group-by iterators
 * and filters) and each sort-order expression go through a VarRefWalker with an
 * IdChangeRefVisitor. For expressions it classifies them with IdHelper.tryGetVarRefOption and
 * rewrites both the id slots and any embedded variable-reference queries. Ids absent from the
 * dictionary are kept, and a mapped ident-expression id is rejected.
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
import lorvotec.odl.intf.types.query.ForEntity;
import lorvotec.odl.intf.types.query.ForExpr;
import lorvotec.odl.intf.types.query.GroupByExpr;
import lorvotec.odl.intf.types.query.GroupByForExpr;
import lorvotec.odl.intf.types.query.IdDict;
import lorvotec.odl.intf.types.query.IdentExpr;
import lorvotec.odl.intf.types.query.OrderExpr;
import lorvotec.odl.intf.types.query.OrderedForExpr;
import lorvotec.odl.intf.types.query.RSQueryBaseRef;
import lorvotec.odl.intf.types.query.SortOrder;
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

public class IdChangeVisitor implements DataWalkerVisitor {

  private boolean res;
  /**
   * Named expressions passed to each VarRefWalker created by this visitor; never reassigned here.
   */
  private final NewExprDict exprs;
  /**
   * Old id to new id; tryGet yields null for an id that is not renamed, and each lookup in this
   * class treats null as "keep the id".
   */
  private final IdDict ids;

  public IdChangeVisitor(IdDict ids, NewExprDict exprs) {
    this.ids = ids;
    this.exprs = exprs;
    res = true;
  }

  @Override
  public RSGrid walkGrid(DataEnv env, RSGrid grid) {
    IterRef iterRef = grid.getBaseRef();

    String id = iterRef.getIdent();
    // The base id is renamed only when mapped, but the query below is walked either way, because
    // ids used inside it may be mapped even when the base id is not.
    String newId = ids.tryGet(id);
    if (newId != null)
      iterRef = iterRef.setIdent(newId);

    // The id is set first; walkIterRef then replaces only the query of the already renamed
    // reference.
    iterRef = walkIterRef(env, iterRef);
    grid = grid.setBaseRef(iterRef);

    return grid;
  }

  @Override
  public RSChart walkChart(DataEnv env, RSChart chart) {
    IterRef iterRef = chart.getBaseRef();

    String id = iterRef.getIdent();
    // Same steps as walkGrid: rename the base id if mapped, then rebuild its query.
    String newId = ids.tryGet(id);
    if (newId != null)
      iterRef = iterRef.setIdent(newId);

    iterRef = walkIterRef(env, iterRef);
    chart = chart.setBaseRef(iterRef);

    return chart;
  }

  @Override
  public RSIter walkIter(DataEnv env, RSIter iter) {
    IterRef iterRef = iter.getBaseRef();

    String id = iterRef.getIdent();
    // Same steps as walkGrid: rename the base id if mapped, then rebuild its query.
    String newId = ids.tryGet(id);
    if (newId != null)
      iterRef = iterRef.setIdent(newId);

    iterRef = walkIterRef(env, iterRef);
    iter = iter.setBaseRef(iterRef);

    return iter;
  }

  /**
   * Returns the mapped id or the input unchanged; e.g. with {a to b}, "a" gives "b" and "c" gives
   * "c".
   */
  private String getNewId(String id) {
    String newId = id;
    String tmpId = ids.tryGet(id);
    if (tmpId != null) {
      newId = tmpId;
    }
    return newId;
  }

  /**
   * Walks a newly built VarRef with the same ident and query through an IdChangeRefVisitor;
   * callers take only the query from the result and set the id themselves.
   */
  private VarRef getNewVarRef(VarRef vRef, DataEnv env) {
    IdChangeRefVisitor visitor = new IdChangeRefVisitor(ids);
    VarRefWalker walker = new VarRefWalker(exprs, visitor, null);
    return walker.walk(VarRef.create(vRef.getIdent(), vRef.getQuery()), env);
  }

  /**
   * Rewrites local slot ix: its query first, then its id, both through IdHelper's local setters.
   */
  private Expr changeExprLocal(Expr expr, VarRef vRef, DataEnv env, int ix) {
    String newId = getNewId(vRef.getIdent());
    VarRef ret = getNewVarRef(vRef, env);
    expr = IdHelper.setVarRefForLocal(expr, ret.getQuery(), ix);
    expr = IdHelper.setIdForLocal(expr, newId, ix);
    return expr;
  }

  @Override
  public IdentExpr walkExpr(DataEnv env, String id, IdentExpr expr) {
    // An unmapped id leaves the expression untouched; a mapped one aborts the whole walk with an
    // internal error.
    if (ids.tryGet(id) != null) {
      throw ManipErrors.internalError(); // do not support change in Ident Ids
    }
    return expr;
  }

  @Override
  public Expr walkExpr(DataEnv env, DataEnv folioEnv, Expr expr) {
    // A null option means the expression holds no variable reference, so there is nothing to
    // rename.
    VarRefOption vrOpt = IdHelper.tryGetVarRefOption(expr);
    if (vrOpt == null) return expr;

    if (vrOpt.isGlobal()) {
      VarRef vRef = vrOpt.asGlobal();

      String newId = getNewId(vRef.getIdent());
      // Global references are walked in the main env, while the folio-new branch below uses
      // folioEnv.
      VarRef ret = getNewVarRef(vRef, env);
      expr = IdHelper.setVarRefForGlobal(expr, ret.getQuery());
      expr = IdHelper.setIdForGlobal(expr, newId);
    } else if (vrOpt.isFolio()) {
      String newId = getNewId(vrOpt.asFolio());
      // A folio reference is a bare id with no query, so only the id is replaced, through the
      // global id setter.
      expr = IdHelper.setIdForGlobal(expr, newId);
    } else if (vrOpt.isFolioNew()) {
      VarRef vRef = vrOpt.asFolioNew();

      String newId = getNewId(vRef.getIdent());
      VarRef ret = getNewVarRef(vRef, folioEnv);
      // The rewritten query goes into local slot 0 while the id goes through the global setter.
      expr = IdHelper.setVarRefForLocal(expr, ret.getQuery(), 0);
      expr = IdHelper.setIdForGlobal(expr, newId);
    } else if (vrOpt.isWordy()) {
      VarRefWordyStruct wordy = vrOpt.asWordy();

      String newId = getNewId(wordy.getMainId());
      expr = IdHelper.setIdForGlobal(expr, newId);

      // Value, major and minor sit in local slots 0, 1 and 2; each gets its id and query rewritten
      // in the main env.
      expr = changeExprLocal(expr, wordy.getValue(), env, 0);
      expr = changeExprLocal(expr, wordy.getMajor(), env, 1);
      expr = changeExprLocal(expr, wordy.getMinor(), env, 2);
    } else if (vrOpt.isId()) {
      expr = IdHelper.setIdForGlobal(expr, getNewId(vrOpt.asId()));
    } else {
      // Any option kind not handled above is raised as an error.
      throw Err.errM(vrOpt);
    }

    return expr;
  }

  private IterRef walkIterRef(DataEnv env, IterRef baseRef) {
    // Only the iterator and the sort order of the ordered for-expression are rewritten, and the
    // result is wrapped in a new RSQueryBaseRef.
    OrderedForExpr oForExpr = baseRef.getQuery().getExpr();
    oForExpr = oForExpr.setIter(walkForExpr(env, oForExpr.getIter()));
    oForExpr = oForExpr.setSortOrder(walkSortOrder(env, oForExpr.getSortOrder()));
    return baseRef.setQuery(RSQueryBaseRef.create(oForExpr));
  }

  private SortOrder walkSortOrder(DataEnv env, SortOrder sortOrder) {
    // Starts from SortOrder.EMPTY and appends each rewritten entry in turn, so the order is kept;
    // an empty sort order yields EMPTY.
    SortOrder newSortOrder = SortOrder.EMPTY;
    for (int i = 0; i < sortOrder.size(); ++i) {
      OrderExpr orderExpr = sortOrder.get(i);

      ValueExprWithText valExprWithText = orderExpr.getExpr();
      valExprWithText = valExprWithText.setExpr(walkExpr(env, valExprWithText.getExpr()));
      orderExpr = orderExpr.setExpr(valExprWithText);

      newSortOrder = newSortOrder.add(orderExpr);
    }
    return newSortOrder;
  }

  private ForExpr walkForExpr(DataEnv env, ForExpr iter) {
    // Entity and group-by iterators are rebuilt; iterator groups and error iterators pass through,
    // joins are not implemented, and any other kind signals an inconsistent schema.
    if (iter.isForEntity()) {
      return ForExpr.createForEntity(walkForEntity(env, iter.asForEntity()));
    } else if (iter.isForJoin()) {
      throw ManipErrors.notYetImplemented();
    } else if (iter.isGroupBy()) {
      return ForExpr.createGroupBy(walkGroupBy(env, iter.asGroupBy()));
    } else if (iter.isIterGroup()) {
      return iter;
    } else if (iter.isError()) {
      return iter;
    } else {
      throw ManipErrors.inconsistentSchema();
    }
  }

  private GroupByExpr walkGroupBy(DataEnv env, GroupByExpr expr) {
    expr = expr.setIter(walkGroupByForExpr(env, expr.getIter()));
    expr = expr.setFilter(walkExpr(env, expr.getFilter()));
    return expr;
  }

  private GroupByForExpr walkGroupByForExpr(DataEnv env, GroupByForExpr iter) {
    // Converted to a ForExpr so the same dispatch handles it, then converted back to the group-by
    // form.
    ForExpr forExpr = walkForExpr(env, ForExprHelpers.toForExpr(iter));
    return ForExprHelpers.toGroupByForExpr(forExpr);
  }

  private ForEntity walkForEntity(DataEnv env, ForEntity entity) {
    ValueExprWithText filter = entity.getFilter();
    entity = entity.setDomain(walkDomain(env, entity.getDomain()));
    entity = entity.setFilter(filter.setExpr(walkExpr(env, filter.getExpr())));
    return entity;
  }

  private DomainExpr walkDomain(DataEnv env, DomainExpr domain) {
    // Only user-function domains are rebuilt (their arguments); link, all and where domains are
    // returned as they are.
    if (domain.isLink()) {
      return domain;
    } else if (domain.isAll()) {
      return domain;
    } else if (domain.isWhere()) {
      return domain;
    } else if (domain.isUserFunct()) {
      UserFunct funct = domain.asUserFunct();
      funct = funct.setArgs(walkArgs(env, funct.getArgs()));
      return DomainExpr.createUserFunct(funct);
    } else {
      throw ManipErrors.inconsistentSchema();
    }
  }

  private ValueExprs walkArgs(DataEnv env, ValueExprs args) {
    int size = args.size();
    for (int i = 0; i < size; ++i) {
      // Each argument is replaced by index, and the result of put is kept in args for the next
      // step.
      args = args.put(i, walkExpr(env, args.get(i)));
    }
    return args;
  }

  private ValueExpr walkExpr(DataEnv env, ValueExpr vExpr) {
    // A new visitor and walker are built per expression; the walker's third argument is null
    // throughout this class.
    IdChangeRefVisitor visitor = new IdChangeRefVisitor(ids);
    VarRefWalker walker = new VarRefWalker(exprs, visitor, null);
    return walker.walk(vExpr, env);
  }

  public boolean getResult() {
    return res;
  }

}
