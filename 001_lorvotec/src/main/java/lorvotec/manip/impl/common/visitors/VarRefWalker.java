/*
 * Walks query expression trees and rebuilds them bottom-up, sending attributes, environment
 * references and named references to an ExprRefVisitor. When inlining is on, it expands named
 * variable and for-expression references taken from the expression dictionary. It guards against
 * cyclic definitions with a per-identifier state map: an identifier is marked on-path while it is
 * being expanded. A cycle makes the expansion fall back to a plain reference and records the
 * identifier in badRef. When a schema is present, each for-expression scope (entity, join, group,
 * iterator) is pushed onto the DataEnv before the expressions nested inside it are walked. Inlined
 * bodies are re-based from their definition stack to the use site through EnvRefFixer.
 */
package lorvotec.manip.impl.common.visitors;

import lorvotec.manip.impl.common.helpers.DataEnvHelpers;
import lorvotec.manip.impl.common.helpers.DataEnvManip;
import lorvotec.manip.impl.common.helpers.IdHelper;
import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.types.BFSDict;
import lorvotec.manip.impl.types.BFSEntry;
import lorvotec.manip.impl.types.DataEnv;
import lorvotec.manip.impl.types.NewExprDict;
import lorvotec.odl.helpers.ForExprHelpers;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.query.AggregationExpr;
import lorvotec.odl.intf.types.query.AggregationWithRefExpr;
import lorvotec.odl.intf.types.query.BinaryValueExpr;
import lorvotec.odl.intf.types.query.CmpManyExpr;
import lorvotec.odl.intf.types.query.CmpManyWithRefExpr;
import lorvotec.odl.intf.types.query.DomainExpr;
import lorvotec.odl.intf.types.query.EnvIdent;
import lorvotec.odl.intf.types.query.EnvRef;
import lorvotec.odl.intf.types.query.EnvRefKind;
import lorvotec.odl.intf.types.query.EnvStack;
import lorvotec.odl.intf.types.query.ForEntities;
import lorvotec.odl.intf.types.query.ForEntity;
import lorvotec.odl.intf.types.query.ForExpr;
import lorvotec.odl.intf.types.query.ForExprRes;
import lorvotec.odl.intf.types.query.ForExprVal;
import lorvotec.odl.intf.types.query.GroupByExpr;
import lorvotec.odl.intf.types.query.GroupByForExpr;
import lorvotec.odl.intf.types.query.GroupItem;
import lorvotec.odl.intf.types.query.GroupItems;
import lorvotec.odl.intf.types.query.HierarchyExpr;
import lorvotec.odl.intf.types.query.HierarchyExprKind;
import lorvotec.odl.intf.types.query.IterGroupExpr;
import lorvotec.odl.intf.types.query.LinkExpr;
import lorvotec.odl.intf.types.query.LocalEnvRef;
import lorvotec.odl.intf.types.query.MultiValueExpr;
import lorvotec.odl.intf.types.query.NamedExpr;
import lorvotec.odl.intf.types.query.NamedExprKind;
import lorvotec.odl.intf.types.query.PathExpr;
import lorvotec.odl.intf.types.query.RSQueryVarRef;
import lorvotec.odl.intf.types.query.UnaryValueExpr;
import lorvotec.odl.intf.types.query.UserFunct;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.odl.intf.types.query.ValueExprWithText;
import lorvotec.odl.intf.types.query.ValueExprs;
import lorvotec.odl.intf.types.query.WhereDomain;
import lorvotec.reportschema.document.VarRef;

import ocean.common.Err;

public class VarRefWalker
{
  /**
   * Named expressions consulted for inlining and for definition stacks; exposed through getExprs.
   */
  private NewExprDict exprs;
  /**
   * Cycle-detection state keyed by identifier; it survives across walk calls because entries are
   * always reset to not-visited after expansion.
   */
  private BFSDict nodes;
  private final ExprRefVisitor visitor;
  /**
   * Identifier where the latest cycle was detected; it is overwritten on each detection and never
   * cleared.
   */
  private String badRef;
  /**
   * When null, no scopes are pushed, so nested expressions are walked in the enclosing
   * environment.
   */
  private final ERSchema schemaOrNull;
  /**
   * Scope identifier used for anonymous for-expressions such as exists, count, aggregation
   * iterators and inline iterators.
   */
  private static final EnvIdent UNKNOWN = EnvIdent.createUnknown();
  /**
   * When false, hierarchy expressions only have their environment reference visited; path elements
   * are left as they are.
   */
  private final boolean walkHierarchy;
  /**
   * When false, named references are never expanded and are only renamed through the visitor.
   */
  private final boolean inline;

  /**
   * Uses the defaults: hierarchy walking on, inlining on.
   */
  public VarRefWalker(NewExprDict exprs, ExprRefVisitor visitor, ERSchema schemaOrNull)
  {
    this.exprs = exprs;
    this.visitor = visitor;
    this.schemaOrNull = schemaOrNull;
    this.walkHierarchy = true;
    this.inline = true;
    this.nodes = BFSDict.EMPTY;
    this.badRef = "";
  }

  public VarRefWalker(NewExprDict exprs, ExprRefVisitor visitor, ERSchema schemaOrNull, boolean walkHierarchy)
  {
    this.exprs = exprs;
    this.visitor = visitor;
    this.schemaOrNull = schemaOrNull;
    this.walkHierarchy = walkHierarchy;
    this.inline = true;
    this.nodes = BFSDict.EMPTY;
    this.badRef = "";
  }


  public VarRefWalker(NewExprDict exprs, ExprRefVisitor visitor, ERSchema schemaOrNull, boolean walkHierarchy, boolean inline)
  {
    this.exprs = exprs;
    this.visitor = visitor;
    this.schemaOrNull = schemaOrNull;
    this.walkHierarchy = walkHierarchy;
    this.inline = inline;
    this.nodes = BFSDict.EMPTY;
    this.badRef = "";
  }

  /**
   * Falls back to the original ref when tryCheck yields null, for example when ref's own
   * identifier is already on the expansion path.
   */
  public VarRef walk(VarRef ref, DataEnv env)
  {
    VarRef res = tryCheck(ref, env);
    if (res == null)
    {
      return ref;
    }
    else
    {
      return res;
    }
  }

  /**
   * Keeps only the rebuilt ForExprVal; the inlined ForExpr carried by ForExprRes is discarded.
   */
  public ForExprVal walk(ForExprVal fVal, DataEnv env)
  {
    return checkForExprVal(fVal, env).getNewForExpr();
  }

  public ValueExpr walk(ValueExpr vExpr, DataEnv env)
  {
    return checkValueExpr(vExpr, env);
  }

  /**
   * ident names the scope pushed for expr's entities while their filters are walked.
   */
  public ForExpr walk(ForExpr expr, DataEnv env, EnvIdent ident)
  {
    return checkForExpr(expr, env, ident);
  }

  public String getBadRef()
  {
    return badRef;
  }

  public NewExprDict getExprs()
  {
    return exprs;
  }

  /**
   * An absent node counts as not visited. Marking on-path catches only recursion back into an
   * identifier currently being expanded. For example, if A refers to B and B refers to A, then
   * walking A marks A, expanding B marks B, and B's reference to A sees on-path; badRef becomes A
   * and B keeps a plain reference to A.
   */
  private VarRef tryCheck(VarRef ref, DataEnv env)
  {
    BFSEntry node = nodes.tryGet(ref.getIdent());
    VarRef ret = null;
    if (node == null)
    {
      node = BFSEntry.createNotVisited();
    }

    if (node.isOnPath())
    {
      badRef = ref.getIdent();
      ret = null;
    }
    else if (node.isNotVisited())
    {
      // The marker must be set before descending so a self-reference inside the query is
      // recognised as a cycle.
      nodes = nodes.put(ref.getIdent(), BFSEntry.createOnPath());

      ValueExpr vExpr = checkValueExpr(ref.getQuery().getExpr().getExpr(), env);
      if (vExpr != null)
      {
        ret = getVarRef(vExpr, ref.getIdent());
      }

      // Reset to not-visited rather than a finished state, so the same definition reached again
      // from a sibling branch is expanded again.
      nodes = nodes.put(ref.getIdent(), BFSEntry.createNotVisited());
    }
    else
    {
      // Only on-path and not-visited are ever stored, so any other state means the map is corrupt.
      throw ManipErrors.inconsistentSchema();
    }

    return ret;
  }

  /**
   * Builds a fresh VarRef under the same identifier; the original expression text is not carried
   * over.
   */
  private VarRef getVarRef(ValueExpr vExpr, String id)
  {
    return VarRef.create(id, RSQueryVarRef.create(ValueExprWithText.create("", vExpr)));
  }

  /**
   * Same cycle guard as tryCheck, applied to named for-expressions; the definition's own id
   * becomes the scope identifier of its entities.
   */
  private ForExpr tryCheckForExprRef(ForExpr expr, String id, DataEnv env)
  {
    BFSEntry node = nodes.tryGet(id);
    ForExpr ret = null;
    if (node == null)
    {
      node = BFSEntry.createNotVisited();
    }

    if (node.isOnPath())
    {
      badRef = id;
      ret = null;
    }
    else if (node.isNotVisited())
    {
      nodes = nodes.put(id, BFSEntry.createOnPath());

      ret = checkForExpr(expr, env, EnvIdent.createIdent(id));

      nodes = nodes.put(id, BFSEntry.createNotVisited());
    }
    else
    {
      throw ManipErrors.inconsistentSchema();
    }

    return ret;
  }

  /**
   * Dispatches on the expression kind and rebuilds composites from their walked children. Leaves
   * such as constants, parameters, special SQL and embedded for-expression values are returned
   * unchanged. Error nodes raise wrongData, and unrecognised kinds raise inconsistentSchema.
   */
  private ValueExpr checkValueExpr(ValueExpr expr, DataEnv env)
  {
    if (expr.isConstVal() || expr.isValueParam() || expr.isSpecialSql() || expr.isForExpr())
    {
      return expr;
    }

    if (expr.isValueRef())
    {
      LocalEnvRef valueRef = expr.asValueRef();
      // The visitor may move a stack reference, so the index is remapped through checkStackIdx.
      valueRef = valueRef.setStackIx(checkStackIdx(valueRef.getStackIx(), env));

      return ValueExpr.createValueRef(valueRef);
    }

    if (expr.isAttribute())
    {
      return visitor.visit(expr.asAttribute(), env);
    }

    if (expr.isParentheses())
    {
      return ValueExpr.createParentheses(checkValueExpr(expr.asParentheses(), env));
    }

    if (expr.isUnary())
    {
      return ValueExpr.createUnary(checkUnary(expr.asUnary(), env));
    }

    if (expr.isBinaryExpr())
    {
      return ValueExpr.createBinaryExpr(checkBinary(expr.asBinaryExpr(), env));
    }

    if (expr.isMultiExpr())
    {
      return ValueExpr.createMultiExpr(checkMulti(expr.asMultiExpr(), env));
    }

    if (expr.isAggregation())
    {
      return ValueExpr.createAggregation(checkAggregation(expr.asAggregation(), env));
    }

    if (expr.isCmpMany())
    {
      return ValueExpr.createCmpMany(checkCmdMany(expr.asCmpMany(), env));
    }

    if (expr.isExists())
    {
      // Exists and count bodies are anonymous, so their scopes get the UNKNOWN identifier.
      return ValueExpr.createExists(checkForExpr(expr.asExists(), env, UNKNOWN));
    }

    if (expr.isCount())
    {
      ForExpr ret = checkForExpr(expr.asCount(), env, UNKNOWN);
      return ValueExpr.createCount(ret);
    }

    if (expr.isExprRef())
    {
      String id = expr.asExprRef();
      // Named references may be replaced by their inlined, re-based definition.
      return checkExprRef(id, env);
    }

    if (expr.isError())
    {
      throw ManipErrors.wrongData();
    }

    if (expr.isAggregationWithRef())
    {
      return ValueExpr.createAggregationWithRef(checkAggregationWithRef(expr.asAggregationWithRef(), env));
    }

    if (expr.isCmpManyWithRef())
    {
      // Resolves to the CmpManyWithRefExpr overload, which handles named iterators.
      return ValueExpr.createCmpManyWithRef(checkCmdMany(expr.asCmpManyWithRef(), env));
    }

    if (expr.isExistsWithRef())
    {
      // As with walk(ForExprVal), only the rebuilt value is kept.
      return ValueExpr.createExistsWithRef(checkForExprVal(expr.asExistsWithRef(), env).getNewForExpr());
    }

    if (expr.isCountWithRef())
    {
      return ValueExpr.createCountWithRef(checkForExprVal(expr.asCountWithRef(), env).getNewForExpr());
    }

    if (expr.isHierarchyExpr())
    {
      return ValueExpr.createHierarchyExpr(checkHierarchyExpr(expr.asHierarchyExpr(), env));
    }

    throw ManipErrors.inconsistentSchema();
  }

  /**
   * A plain reference is produced when the name is unknown, when inlining is off, when a cycle is
   * hit, when the definition stack is not a prefix of the current one, or when the fixer gives up.
   * Base and unsupported kinds are never expanded.
   */
  private ValueExpr checkExprRef(String id, DataEnv env)
  {
    ValueExpr tmpExpr = null;

    NamedExpr ref = exprs.tryGet(id);
    if ((ref == null) || !inline)
    {
      return ValueExpr.createExprRef(visitor.visitSimpleExprRef(id));
    }

    NamedExprKind kind = ref.getKind();
    if (kind.isVarRef())
    {
      // The body is walked with the current stack replaced by the stack at its definition, so its
      // stack indices resolve as they did where it was declared.
      VarRef ret = tryCheck(VarRef.create(id, kind.asVarRef()), setStack(env, ref.getEnv()));

      if (ret == null)
      {
        return ValueExpr.createExprRef(visitor.visitSimpleExprRef(id));
      }

      tmpExpr = ret.getQuery().getExpr().getExpr();
      id = ret.getIdent();
    }
    else if (kind.isUnsupported() || kind.isBaseRef())
    {
      return ValueExpr.createExprRef(visitor.visitSimpleExprRef(id));
    }
    else
    {
      throw ManipErrors.inconsistentSchema();
    }

    EnvStack stack = ref.getEnv();
    EnvStack envStack = env.getEnv().getStack();
    // Computed before the prefix check and handed to the fixer together with the depth change.
    int agrEnvSize = DataEnvHelpers.getAgrEnvSize(stack, envStack);
    if (DataEnvHelpers.isValidPrefix(stack, envStack))
    {
      // Number of scopes between the definition and the use; for example, defined under 2 scopes
      // and used under 5 gives 3.
      int depthChange = envStack.size() - stack.size();
      EnvRefFixer fixer = new EnvRefFixer(exprs, schemaOrNull, depthChange, agrEnvSize);

      tmpExpr = fixer.tryFix(tmpExpr, env);

      if (tmpExpr == null)
      {
        return ValueExpr.createExprRef(visitor.visitSimpleExprRef(id));
      }
    }
    else
    {
      return ValueExpr.createExprRef(visitor.visitSimpleExprRef(id));
    }

    // The visitor receives both the use-site env and the definition stack, so it can relate the
    // two.
    return visitor.visit(getVarRef(tmpExpr, id), env, ref.getEnv());
  }

  /**
   * The environment reference is always visited. Path elements are walked only when walkHierarchy
   * is set, under the env that cutEnv derives for that reference. Level kinds need no walking, and
   * any other kind raises an error.
   */
  private HierarchyExpr checkHierarchyExpr(HierarchyExpr expr, DataEnv env)
  {
    expr = expr.setEnvRef(visitor.visit(expr.getEnvRef(), env));

    if (walkHierarchy)
    {
      EnvRef envRef = expr.getEnvRef();
      HierarchyExprKind kind = expr.getKind();

      if (kind.isPath())
      {
        env = DataEnvManip.cutEnv(env, envRef);

        PathExpr pathExpr = kind.asPath();
        kind = HierarchyExprKind.createPath(pathExpr.setPathElem(checkValueExpr(pathExpr.getPathElem(), env)));
        expr = expr.setKind(kind);
      }
      else if (kind.isLevel())
      {
        //nothing to do
      }
      else
      {
        throw Err.errM(kind);
      }
    }

    return expr;
  }

  /**
   * Replaces only the stack and keeps the rest of the DataEnv.
   */
  private DataEnv setStack(DataEnv env, EnvStack stack)
  {
    return env.setEnv(env.getEnv().setStack(stack));
  }

  /**
   * The compared value is walked in the outer env. The predicate is walked inside the iterator's
   * scope, which is pushed only when a schema exists and checkForExprVal returned an inlined
   * for-expression.
   */
  private CmpManyWithRefExpr checkCmdMany(CmpManyWithRefExpr expr, DataEnv env)
  {
    // Taken from the original iterator, before the visitor can rename the reference, so the pushed
    // scope carries the source name.
    EnvIdent id = getID(expr.getIter());
    ValueExpr ret = checkValueExpr(expr.getValueExpr(), env);
    expr = expr.setValueExpr(ret);
    ForExprRes ret1 = checkForExprVal(expr.getIter(), env);
    expr = expr.setIter(ret1.getNewForExpr());

    ForExpr forExpr = ret1.tryGetInlinedForExpr();
    if (schemaOrNull != null && forExpr != null)
    {
      env = DataEnvManip.push(schemaOrNull, env, forExpr, id);
    }
    ret = checkValueExpr(expr.getExpr(), env);
    expr = expr.setExpr(ret);
    return expr;
  }

  /**
   * Same scheme as the CmpManyWithRef case: the iterator is resolved first, then the aggregated
   * expression is walked in its scope when one is available.
   */
  private AggregationWithRefExpr checkAggregationWithRef(AggregationWithRefExpr expr, DataEnv env)
  {
    EnvIdent id = getID(expr.getIter());
    ForExprRes ret1 = checkForExprVal(expr.getIter(), env);
    expr = expr.setIter(ret1.getNewForExpr());

    ForExpr forExpr = ret1.tryGetInlinedForExpr();
    if (schemaOrNull != null && forExpr != null)
    {
      env = DataEnvManip.push(schemaOrNull, env, forExpr, id);
    }
    ValueExpr ret = checkValueExpr(expr.getExpr(), env);
    expr = expr.setExpr(ret);
    return expr;
  }

  /**
   * An inline iterator has no name and gets UNKNOWN; a named one uses its reference name.
   */
  private EnvIdent getID(ForExprVal iter)
  {
    if (iter.isForExpr())
    {
      return UNKNOWN;
    }
    else if (iter.isRef())
    {
      return EnvIdent.createIdent(iter.asRef());
    }

    throw ManipErrors.inconsistentSchema();
  }

  /**
   * Returns the rebuilt iterator together with the ForExpr that callers may push as a scope. With
   * inlining on, an inline for-expression is walked under UNKNOWN, and an unresolvable name is
   * only renamed. A resolvable name is expanded under its definition stack and re-based with
   * EnvRefFixer. If that expansion fails on a cycle, a non-prefix stack or the fixer, fExpr
   * becomes null and the name is renamed instead. With inlining off, names are renamed and inline
   * bodies are walked.
   */
  private ForExprRes checkForExprVal(ForExprVal forExpr, DataEnv env)
  {
    ForExpr fExpr = IdHelper.tryGetForExpr(forExpr, exprs);
    String id = IdHelper.tryGetId(forExpr);

    if (inline)
    {
      if (fExpr == null)
      {
        if (id != null)
        {
          forExpr = ForExprVal.createRef(visitor.visitSimpleBaseRef(id));
        }
      }
      else
      {
        if (id == null)
        {
          fExpr = checkForExpr(fExpr, env, UNKNOWN);
          forExpr = ForExprVal.createForExpr(fExpr);
        }
        else
        {
          EnvStack stack = getStack(forExpr);
          EnvStack envStack = env.getEnv().getStack();

          // The expansion runs under the definition stack; envStack remembers the use-site stack
          // for the re-basing below.
          fExpr = tryCheckForExprRef(fExpr, id, setStack(env, stack));
          if (fExpr != null)
          {
            int agrEnvSize = DataEnvHelpers.getAgrEnvSize(stack, envStack);

            if (DataEnvHelpers.isValidPrefix(stack, envStack))
            {
              int depthChange = envStack.size() - stack.size();
              EnvRefFixer fixer = new EnvRefFixer(exprs, schemaOrNull, depthChange, agrEnvSize);

              fExpr = fixer.tryFixForExpr(fExpr, env, EnvIdent.createIdent(id));
            }
            else
            {
              fExpr = null;
            }
          }

          if (fExpr != null)
          {
            // The visitor builds the final iterator value from the expanded body, with both the
            // use env and the definition stack.
            forExpr = visitor.visit(id, fExpr, env, stack);
          }
          else
          {
            id = visitor.visitSimpleBaseRef(id);
            forExpr = IdHelper.setId(forExpr, id);
          }
        }
      }
    }
    else
    {
      if (id != null)
      {
        id = visitor.visitSimpleBaseRef(id);
        forExpr = IdHelper.setId(forExpr, id);
      }
      else if (fExpr != null)
      {
        fExpr = checkForExpr(fExpr, env, UNKNOWN);
        forExpr = ForExprVal.createForExpr(fExpr);
      }
    }

    return ForExprRes.create(fExpr, forExpr);
  }

  /**
   * Only named iterators have a definition stack; an inline one, or a name missing from the
   * dictionary, is an internal error.
   */
  private EnvStack getStack(ForExprVal forExpr)
  {
    if (forExpr.isForExpr())
    {
      throw ManipErrors.internalError();
    }
    else if (forExpr.isRef())
    {
      NamedExpr ref = exprs.tryGet(forExpr.asRef());
      if (ref == null)
      {
        throw ManipErrors.internalError();
      }
      else
      {
        return ref.getEnv();
      }
    }
    else
    {
      throw Err.errM(forExpr);
    }
  }

  /**
   * The compared value is walked outside the iterator, and the predicate is walked inside the
   * anonymous scope of the rebuilt iterator.
   */
  private CmpManyExpr checkCmdMany(CmpManyExpr expr, DataEnv env)
  {
    ValueExpr ret = checkValueExpr(expr.getValueExpr(), env);
    expr = expr.setValueExpr(ret);
    ForExpr ret1 = checkForExpr(expr.getIter(), env, UNKNOWN);
    expr = expr.setIter(ret1);
    if (schemaOrNull != null)
    {
      env = DataEnvManip.push(schemaOrNull, env, ret1, UNKNOWN);
    }
    ret = checkValueExpr(expr.getExpr(), env);
    expr = expr.setExpr(ret);
    return expr;
  }

  /**
   * The iterator is rebuilt first, so the scope pushed for the aggregated expression reflects the
   * walked iterator.
   */
  private AggregationExpr checkAggregation(AggregationExpr expr, DataEnv env)
  {
    ForExpr ret1 = checkForExpr(expr.getIter(), env, UNKNOWN);
    expr = expr.setIter(ret1);
    if (schemaOrNull != null)
    {
      env = DataEnvManip.push(schemaOrNull, env, ret1, UNKNOWN);
    }
    ValueExpr ret = checkValueExpr(expr.getExpr(), env);
    expr = expr.setExpr(ret);
    return expr;
  }

  /**
   * Rebuilds a for-expression by kind; ident is passed down as the scope identifier of every
   * entity it introduces.
   */
  private ForExpr checkForExpr(ForExpr expr, DataEnv env, EnvIdent ident)
  {
    if (expr.isForEntity())
    {
      ForEntity entity = expr.asForEntity();
      return ForExpr.createForEntity(checkForEntity(entity, env, ident));
    }
    else if (expr.isForJoin())
    {
      ForEntities entities = expr.asForJoin();
      return ForExpr.createForJoin(checkForEntities(entities, env, ident));
    }
    else if (expr.isGroupBy())
    {
      GroupByExpr group = expr.asGroupBy();
      return ForExpr.createGroupBy(checkGroup(group, env, ident));
    }
    else if (expr.isIterGroup())
    {
      return ForExpr.createIterGroup(checkIterGroup(expr.asIterGroup(), env, ident));
    }
    else if (expr.isError())
    {
      throw ManipErrors.wrongData();
    }
    else
    {
      throw ManipErrors.inconsistentSchema();
    }
  }

  /**
   * The reference index is remapped before the scope is pushed, so the filter is walked against
   * the updated iteration group.
   */
  private IterGroupExpr checkIterGroup(IterGroupExpr expr, DataEnv env, EnvIdent ident)
  {
    int stackIdx = checkStackIdx(expr.getRef(), env);
    expr = expr.setRef(stackIdx);

    if (schemaOrNull != null)
    {
      env = DataEnvManip.push(schemaOrNull, env, ForExpr.createIterGroup(expr), ident);
    }

    ValueExpr filter = checkValueExpr(expr.getFilter(), env);
    return expr.setFilter(filter);
  }

  /**
   * Wraps the index in a probe local reference, lets the visitor remap it, and reads the index
   * back. A parameter result leaves the index unchanged, and any other kind raises an error.
   */
  private int checkStackIdx(int stackIdx, DataEnv env)
  {
    EnvRef envRef =  EnvRef.create(EnvRefKind.mkLocal(stackIdx, 0), EntityRef.create(""));
    envRef = visitor.visit(envRef, env);
    EnvRefKind kind = envRef.getRef();

    if (kind.isParam())
    {
      return stackIdx;
    }
    else if (kind.isLocal())
    {
      return kind.asLocal().getStackIx();
    }
    else
    {
      throw Err.errM(kind);
    }
  }

  /**
   * The iterator is walked first. Group items see the iterator's scope, while the filter sees the
   * scope of the whole group expression.
   */
  private GroupByExpr checkGroup(GroupByExpr group, DataEnv env, EnvIdent ident)
  {
    GroupByForExpr ret1 = checkGroupByForExpr(group.getIter(), env, ident);
    group = group.setIter(ret1);

    DataEnv filterEnv = env, itemsEnv = env;
    if (schemaOrNull != null)
    {
      itemsEnv = DataEnvManip.push(schemaOrNull, env, ForExprHelpers.toForExpr(group.getIter()), ident);
      filterEnv = DataEnvManip.push(schemaOrNull, env, ForExpr.createGroupBy(group), ident);
    }

    group = group.setGroupItems(checkGroupItems(group.getGroupItems(), itemsEnv));
    return group.setFilter(checkValueExpr(group.getFilter(), filterEnv));
  }

  private GroupByForExpr checkGroupByForExpr(GroupByForExpr iter, DataEnv env, EnvIdent ident)
  {
    return ForExprHelpers.toGroupByForExpr(checkForExpr(ForExprHelpers.toForExpr(iter), env, ident));
  }

  /**
   * Each item is replaced by index through put, whose returned collection is kept.
   */
  private GroupItems checkGroupItems(GroupItems items, DataEnv env)
  {
    for (int i = 0; i < items.size(); ++i)
    {
      items = items.put(i, checkGroupItem(items.get(i), env));
    }

    return items;
  }

  /**
   * Entity items carry no expression and are kept as they are.
   */
  private GroupItem checkGroupItem(GroupItem item, DataEnv env)
  {
    if (item.isExpr())
    {
      return GroupItem.createExpr(checkValueExpr(item.asExpr(), env));
    }

    if (item.isEntity())
    {
      return item;
    }

    throw ManipErrors.inconsistentSchema();
  }

  /**
   * Each joined entity is walked in an env that already holds the scopes of the entities before
   * it. For example, in a join of A then B, B's domain and filter can refer to A.
   */
  private ForEntities checkForEntities(ForEntities entities, DataEnv env, EnvIdent ident)
  {
    int size = entities.size();
    for (int i = 0; i < size; ++i)
    {
      ForEntity ret = checkForEntity(entities.get(i), env, ident);
      entities = entities.put(i, ret);

      if (schemaOrNull != null)
      {
        env = DataEnvManip.push(schemaOrNull, env, ret, ident);
      }
    }

    return entities;
  }

  /**
   * The domain is walked outside the entity's own scope and the filter inside it; the rebuilt
   * filter does not keep its original text.
   */
  private ForEntity checkForEntity(ForEntity entity, DataEnv env, EnvIdent ident)
  {
    entity = entity.setDomain(checkDomain(entity.getDomain(), env));

    if (schemaOrNull != null)
    {
      env = DataEnvManip.push(schemaOrNull, env, entity, ident);
    }

    ValueExpr ret = checkValueExpr(entity.getFilter().getExpr(), env);
    return entity.setFilter(ValueExprWithText.create("", ret));
  }

  /**
   * Link domains have their environment reference visited, and where-conditions and user-function
   * arguments are walked. The all domain is returned unchanged.
   */
  private DomainExpr checkDomain(DomainExpr domain, DataEnv env)
  {
    if (domain.isLink())
    {
      LinkExpr link = domain.asLink();
      link = link.setEnvRef(visitor.visit(link.getEnvRef(), env));
      return DomainExpr.createLink(link);
    }

    if (domain.isAll())
    {
      return domain;
    }

    if (domain.isWhere())
    {
      WhereDomain where = domain.asWhere();
      return DomainExpr.createWhere(where.setCondition(checkValueExpr(where.getCondition(), env)));
    }

    if (domain.isUserFunct())
    {
      UserFunct funct = domain.asUserFunct();
      funct = funct.setArgs(checkExprs(funct.getArgs(), env));
      return DomainExpr.createUserFunct(funct);
    }

    throw ManipErrors.inconsistentSchema();
  }

  private MultiValueExpr checkMulti(MultiValueExpr expr, DataEnv env)
  {
    return expr.setExprs(checkExprs(expr.getExprs(), env));
  }

  /**
   * Each element is walked in the same env and replaced in position.
   */
  private ValueExprs checkExprs(ValueExprs vExprs, DataEnv env)
  {
    int size = vExprs.size();
    for (int i = 0; i < size; ++i)
    {
      ValueExpr ret = checkValueExpr(vExprs.get(i), env);
      vExprs = vExprs.put(i, ret);
    }
    return vExprs;
  }

  /**
   * Both operands are walked left then right in the same env; neither side adds a scope.
   */
  private BinaryValueExpr checkBinary(BinaryValueExpr expr, DataEnv env)
  {
    ValueExpr ret = checkValueExpr(expr.getE1(), env);
    expr = expr.setE1(ret);
    ret = checkValueExpr(expr.getE2(), env);
    expr = expr.setE2(ret);
    return expr;
  }

  private UnaryValueExpr checkUnary(UnaryValueExpr expr, DataEnv env)
  {
    return expr.setExpr(checkValueExpr(expr.getExpr(), env));
  }
}
