/*
 * Walks the data parts of a report schema (base queries of grids, charts and iterators, top-level
 * expressions and identifier expressions) and decides whether any of them refers to the parameter
 * named at construction. Each walk hook descends through value expressions, iterations, group-by
 * items and domains, and hands every environment reference it meets to checkRef. checkRef clears
 * the shared result flag when the reference is a parameter equal to paramName. The flag is never
 * set back to true, so getResult is meaningful only after all walk calls for the data in question.
 */
package lorvotec.manip.impl.data;

import lorvotec.manip.impl.common.visitors.DataWalkerVisitor;
import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.types.DataEnv;
import lorvotec.manip.impl.types.NewExprDict;
import lorvotec.odl.helpers.ForExprHelpers;
import lorvotec.odl.intf.types.query.AggregationExpr;
import lorvotec.odl.intf.types.query.AggregationWithRefExpr;
import lorvotec.odl.intf.types.query.AttrValueExpr;
import lorvotec.odl.intf.types.query.BinaryValueExpr;
import lorvotec.odl.intf.types.query.CmpManyExpr;
import lorvotec.odl.intf.types.query.CmpManyWithRefExpr;
import lorvotec.odl.intf.types.query.DomainExpr;
import lorvotec.odl.intf.types.query.EnvRefKind;
import lorvotec.odl.intf.types.query.ForEntities;
import lorvotec.odl.intf.types.query.ForEntity;
import lorvotec.odl.intf.types.query.ForExpr;
import lorvotec.odl.intf.types.query.ForExprVal;
import lorvotec.odl.intf.types.query.GroupByExpr;
import lorvotec.odl.intf.types.query.GroupItem;
import lorvotec.odl.intf.types.query.GroupItems;
import lorvotec.odl.intf.types.query.HierarchyExpr;
import lorvotec.odl.intf.types.query.HierarchyExprKind;
import lorvotec.odl.intf.types.query.IdentExpr;
import lorvotec.odl.intf.types.query.IterGroupExpr;
import lorvotec.odl.intf.types.query.MultiValueExpr;
import lorvotec.odl.intf.types.query.NamedExpr;
import lorvotec.odl.intf.types.query.NamedExprKind;
import lorvotec.odl.intf.types.query.PathExpr;
import lorvotec.odl.intf.types.query.SortOrder;
import lorvotec.odl.intf.types.query.UnaryValueExpr;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.odl.intf.types.query.ValueExprs;
import lorvotec.reportschema.document.Expr;
import lorvotec.reportschema.document.ExprKind;
import lorvotec.reportschema.document.ExprWithId;
import lorvotec.reportschema.document.IterRef;
import lorvotec.reportschema.document.RSChart;
import lorvotec.reportschema.document.RSGrid;
import lorvotec.reportschema.document.RSIter;

// Sprawdza, czy dane nie odwołują się do parametru o podanej nazwie

public class RemoveEntityCheckerVisitor implements DataWalkerVisitor
{
  /**
   * exprs is used only to resolve expression references met inside value expressions.
   */
  public RemoveEntityCheckerVisitor(String paramName, NewExprDict exprs)
  {
    this.paramName = paramName;
    this.exprs = exprs;
  }

  /**
   * Grids, charts and iterators are inspected only through their base query; the node is returned
   * unchanged.
   */
  public RSGrid walkGrid(DataEnv env, RSGrid grid)
  {
    checkIterRef(grid.getBaseRef());
    return grid;
  }

  public RSChart walkChart(DataEnv env, RSChart chart)
  {
    checkIterRef(chart.getBaseRef());
    return chart;
  }

  public RSIter walkIter(DataEnv env, RSIter iter)
  {
    checkIterRef(iter.getBaseRef());

    return iter;
  }

  /**
   * A top-level data expression must carry an id; a bare global, local or error expression is
   * rejected as wrong data, and any other kind as an inconsistent schema.
   */
  public Expr walkExpr(DataEnv env, DataEnv folioEnv, Expr expr)
  {
    if(expr.isExprWithId()) {
      walkExprWithId(expr.asExprWithId());
      return expr;
    }
    else if(expr.isGlobal() || expr.isLocal() || expr.isError())
      throw ManipErrors.wrongData();
    else
      throw ManipErrors.inconsistentSchema();
  }

  /**
   * Only the value expression of a global expression is walked; local and error kinds are skipped
   * without inspection.
   */
  private void walkExprWithId(ExprWithId id)
  {
    ExprKind expr = id.getExpr();
    if(expr.isGlobal()) {
      checkValueExpr(expr.asGlobal().getExpr().getExpr());
    }
    else if(expr.isLocal() || expr.isError())
      ; // not interesting
    else
      throw ManipErrors.inconsistentSchema();
  }

  /**
   * A base query is checked in two parts: the iteration that produces its rows (domains, filters,
   * group-by), then every sort key expression.
   */
  private void checkIterRef(IterRef baseRef)
  {
    checkForExpr(baseRef.getQuery().getExpr().getIter());
    checkSortOrder(baseRef.getQuery().getExpr().getSortOrder());
  }

  private void checkSortOrder(SortOrder order)
  {
    for(int i=0; i<order.size(); i++) {
      checkValueExpr(order.get(i).getExpr().getExpr());
    }
  }

  /**
   * Central dispatch: composite kinds recurse into their children, while constants, special SQL,
   * value parameters and value references are leaves with nothing inspected. An expression
   * reference is looked up in exprs; a variable reference is followed into its expression, while
   * unsupported and base references are skipped.
   */
  private void checkValueExpr(ValueExpr expr)
  {
    if(expr.isAggregation()) check(expr.asAggregation());
    else if(expr.isAttribute()) check(expr.asAttribute());
    else if(expr.isBinaryExpr()) check(expr.asBinaryExpr());
    else if(expr.isCmpMany()) check(expr.asCmpMany());
    else if(expr.isConstVal()) ;
    else if(expr.isCount()) check(expr.asCount());
    else if(expr.isExists()) check(expr.asExists());
    else if(expr.isMultiExpr()) check(expr.asMultiExpr());
    else if(expr.isSpecialSql()) ;
    else if(expr.isForExpr()) check(expr.asForExpr());
    else if(expr.isUnary()) check(expr.asUnary());
    else if(expr.isValueParam()) ;
    else if(expr.isParentheses()) checkValueExpr(expr.asParentheses());
    else if(expr.isValueRef()) ;
    else if(expr.isValueRef()) ;
    else if(expr.isExprRef()) {
      // A name missing from the dictionary gives null and is skipped, leaving the result as it
      // was.
      NamedExpr tmpExpr = exprs.tryGet(expr.asExprRef());
      if(tmpExpr != null) {
        NamedExprKind kind = tmpExpr.getKind();
        if(kind.isVarRef())
          checkValueExpr(kind.asVarRef().getExpr().getExpr());
        else if(kind.isUnsupported() || kind.isBaseRef())
          ;
        else
          throw ManipErrors.inconsistentSchema();
      }
    }
    else if(expr.isError())
      throw ManipErrors.wrongData();
    else if(expr.isAggregationWithRef())
      check(expr.asAggregationWithRef());
    else if(expr.isCmpManyWithRef()) 
      check(expr.asCmpManyWithRef());
    else if(expr.isCountWithRef()) 
      check(expr.asCountWithRef());
    else if(expr.isExistsWithRef()) 
      check(expr.asExistsWithRef());
    else if(expr.isHierarchyExpr()) 
      check(expr.asHierarchyExpr());
    else
      throw ManipErrors.inconsistentSchema();
  }


  /**
   * The hierarchy's own environment reference is checked first; a path kind also walks its element
   * expression, and a level kind adds nothing.
   */
  private void check(HierarchyExpr expr)
  {
    checkRef(expr.getEnvRef().getRef());

    HierarchyExprKind kind = expr.getKind();
    if(kind.isPath()) {
      PathExpr pathExpr = kind.asPath();
      checkValueExpr(pathExpr.getPathElem());
      expr = expr.setKind(kind);
    }
    else if(kind.isLevel()) {
    }
    else
      throw ManipErrors.inconsistentSchema();
  }


  private void check(AggregationWithRefExpr expr)
  {
    checkValueExpr(expr.getExpr());
    check(expr.getIter());
  }

  private void check(CmpManyWithRefExpr expr)
  {
    check(expr.getIter());
    checkValueExpr(expr.getExpr());
    checkValueExpr(expr.getValueExpr());
  }

  /**
   * Iterations of reference-based aggregations and comparisons arrive here; an inline
   * for-expression is searched, but a ref variant is not followed.
   */
  private void check(ForExprVal val)
  {
    if(val.isForExpr()) checkForExpr(val.asForExpr());
    else if(val.isRef()) ;
    else
      throw ManipErrors.inconsistentSchema();
  }

  private void check(UnaryValueExpr expr)
  {
    checkValueExpr(expr.getExpr());
  }

  private void check(MultiValueExpr expr)
  {
    check(expr.getExprs());
  }

  private void check(ValueExprs exprs)
  {
    for(int i=0; i<exprs.size(); i++) {
      checkValueExpr(exprs.get(i));
    }
  }

  private void check(ForExpr expr)
  {
    checkForExpr(expr);
  }

  private void check(CmpManyExpr expr)
  {
    checkForExpr(expr.getIter());
    checkValueExpr(expr.getExpr());
    checkValueExpr(expr.getValueExpr());
  }


  private void check(BinaryValueExpr expr)
  {
    checkValueExpr(expr.getE1());
    checkValueExpr(expr.getE2());
  }

  private void check(AttrValueExpr expr)
  {
    checkRef(expr.getEnvRef().getRef());
  }

  private void check(AggregationExpr expr)
  {
    checkValueExpr(expr.getExpr());
    checkForExpr(expr.getIter());
  }


  /**
   * Iteration dispatch: a single entity, a join of several entities, a group-by over an inner
   * iteration, or an iteration group whose filter is the only part walked.
   */
  private void checkForExpr(ForExpr iter)
  {
    if(iter.isForEntity())
      checkForEntity(iter.asForEntity());
    else if(iter.isForJoin()) 
      checkForJoin(iter.asForJoin());
    else if(iter.isGroupBy()) 
      checkGroupBy(iter.asGroupBy());
    else if(iter.isIterGroup())
      checkIterGroup(iter.asIterGroup());
    else if(iter.isError())
      throw ManipErrors.wrongData();
    else
      throw ManipErrors.inconsistentSchema();
  }

  private void checkIterGroup(IterGroupExpr iter)
  {
    checkValueExpr(iter.getFilter());
  }

  /**
   * The inner iteration is converted with ForExprHelpers so it can go through the same dispatch;
   * then group items and the group filter are walked.
   */
  private void checkGroupBy(GroupByExpr expr)
  {
    checkForExpr(ForExprHelpers.toForExpr(expr.getIter()));
    checkGroupItems(expr.getGroupItems());
    checkValueExpr(expr.getFilter());
  }

  private void checkGroupItems(GroupItems items)
  {
    for(int i=0; i<items.size(); i++) {
      checkGroupItem(items.get(i));
    }
  }

  private void checkGroupItem(GroupItem group)
  {
    if(group.isExpr()) checkValueExpr(group.asExpr());
    else if (group.isEntity());
    else
      throw ManipErrors.inconsistentSchema();
  }


  private void checkForJoin(ForEntities entities)
  {
    for (int i = 0; i < entities.size(); i++) {
      checkForEntity(entities.get(i));
    }
  }

  private void checkForEntity(ForEntity entity)
  {
    checkDomainExpr(entity.getDomain());

    checkValueExpr(entity.getFilter().getExpr());
  }

  /**
   * A link domain has its environment reference checked; all and where domains are skipped; a user
   * function domain has each argument walked as a value expression.
   */
  private void checkDomainExpr(DomainExpr de) throws Error
  {
    if(de.isLink())
      checkRef(de.asLink().getEnvRef().getRef());
    else if(de.isAll() || de.isWhere())
      ;
    else if(de.isUserFunct()) 
      check(de.asUserFunct().getArgs());
    else
      throw ManipErrors.inconsistentSchema();
  }

  /**
   * Local references pass. With paramName "p", meeting param p sets result to false, and a later
   * reference to another parameter leaves it false because the update is a logical AND.
   */
  private void checkRef(EnvRefKind ref)
  {
    if(ref.isLocal() || ref.isLocal())
      ; // ok
    else if(ref.isParam()) {
      result = result && !ref.asParam().equals(paramName);
    }
    else
      throw ManipErrors.inconsistentSchema();
  }

  /**
   * True only if no reference walked so far, across every walk call on this instance, matched
   * paramName.
   */
  public boolean getResult()
  {
    return result;
  }

  public IdentExpr walkExpr(DataEnv env, String id, IdentExpr expr)
  {
    checkRef(expr.getEnvRef().getRef());
    return expr;
  }

  /**
   * Shared by all walk calls; starts true and can only move to false.
   */
  private boolean result = true;

  private final String paramName;
  private final NewExprDict exprs;
}
