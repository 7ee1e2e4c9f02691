/*
 * Type checks query value expressions, iterations, domains and sort orders against an ERSchema and
 * a QueryEnv. It works by recursive dispatch on each expression kind. Nested iterations are first
 * checked, then used to extend the environment through EnvUtils before their inner expressions are
 * checked. There are two ways to fail. An operand that does not resolve gives ERROR quietly. A bad
 * combination of resolved types goes through err(), which writes to the ErrStream and throws
 * MyException. Each public static entry point builds a fresh checker and turns that exception into
 * false or ERROR.
 */
package lorvotec.odl.impl.common;

import lorvotec.odl.intf.ErrStream;
import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.datatypes.DataTypeArray;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.erschema.FieldAttrType;
import lorvotec.odl.intf.types.erschema.Function;
import lorvotec.odl.intf.types.erschema.FunctionParams;
import lorvotec.odl.intf.types.erschema.ReturnType;
import lorvotec.odl.intf.types.query.AggrFunction;
import lorvotec.odl.intf.types.query.AggregationExpr;
import lorvotec.odl.intf.types.query.AggregationWithRefExpr;
import lorvotec.odl.intf.types.query.BinaryExprKind;
import lorvotec.odl.intf.types.query.BinaryValueExpr;
import lorvotec.odl.intf.types.query.CmpExprKind;
import lorvotec.odl.intf.types.query.CmpManyExpr;
import lorvotec.odl.intf.types.query.CmpManyKind;
import lorvotec.odl.intf.types.query.CmpManyWithRefExpr;
import lorvotec.odl.intf.types.query.DomainExpr;
import lorvotec.odl.intf.types.query.EnvIdent;
import lorvotec.odl.intf.types.query.ForEntities;
import lorvotec.odl.intf.types.query.ForEntity;
import lorvotec.odl.intf.types.query.ForExpr;
import lorvotec.odl.intf.types.query.ForExprVal;
import lorvotec.odl.intf.types.query.GroupByExpr;
import lorvotec.odl.intf.types.query.GroupItem;
import lorvotec.odl.intf.types.query.GroupItems;
import lorvotec.odl.intf.types.query.HierarchyExpr;
import lorvotec.odl.intf.types.query.HierarchyExprKind;
import lorvotec.odl.intf.types.query.IterGroupExpr;
import lorvotec.odl.intf.types.query.MultiExprKind;
import lorvotec.odl.intf.types.query.MultiValueExpr;
import lorvotec.odl.intf.types.query.OrderedForExpr;
import lorvotec.odl.intf.types.query.ParamDataType;
import lorvotec.odl.intf.types.query.QueryEnv;
import lorvotec.odl.intf.types.query.SortOrder;
import lorvotec.odl.intf.types.query.UnaryExprKind;
import lorvotec.odl.intf.types.query.UnaryValueExpr;
import lorvotec.odl.intf.types.query.UserFunct;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.odl.intf.types.query.ValueExprs;
import lorvotec.odl.intf.types.query.WhereDomain;

import ocean.common.Err;

/**
 * assumes that env is ok (extended)
 */
public class TypeChecker {
  
  /**
   * Constants shared with TypeEval and compared through eq() in the is* helpers, so results from
   * TypeEval and this class are comparable.
   */
  private static final DataType BOOLEAN = TypeEval.BOOLEAN;
  
  private static final DataType ERROR = TypeEval.ERROR;
  private static final DataType STRING = TypeEval.STRING;
  
  /**
   * Identifier used for nested iterations, such as those inside aggregations, comparisons, exists
   * and count, where no named binding comes from the caller.
   */
  private static final EnvIdent UNKNOWN = EnvIdent.createUnknown();
  
  private final ErrStream err;
  
  private final EnvUtils eu;
  
  private final ERSchema er;
  
  /**
   * Unchecked exception used only to unwind the recursion after a message has been reported. It is
   * private and final, so the catch blocks here catch nothing thrown by Err.errM.
   */
  private static final class MyException extends RuntimeException {
  }
  
  /**
   * Returns a type that callers write as "throw err(...)", so the compiler sees that branch end,
   * although this method always throws first.
   */
  private MyException err(String msg) {
    err.err(msg);
    throw new MyException();
  }
  
  private TypeChecker(ErrStream err, ERSchema er) {
    this.err = err;
    this.er = er;
    this.eu = new EnvUtils(er);
  }
  
  /**
   * Returns false both when the iteration quietly fails to resolve and when a type mismatch was
   * reported.
   */
  public static boolean checkTypes(ErrStream err, ERSchema er, OrderedForExpr expr, QueryEnv env, EnvIdent ident) {
    try {
      return new TypeChecker(err, er).check(expr, env, ident);
    } catch (MyException e) {
      return false;
    }
    
  }
  /**
   * When checkErrorType is false, this returns true even for an ERROR result; false then comes
   * only from a reported mismatch. The top-level expression is checked with canBeList true, so a
   * list parameter is allowed here.
   */
  public static boolean checkTypes(ErrStream err, ERSchema er, ValueExpr expr, QueryEnv env, boolean checkErrorType) {
    try {
      DataType type = new TypeChecker(err, er).check(expr, env, true);
      if(!isError(type) || !checkErrorType)
        return true;
      return false;
    } catch (MyException e) {
      return false;
    }
    
  }
  
  /**
   * Messages go to an ErrStream that ignores them, so a reported mismatch shows up to the caller
   * only as ERROR.
   */
  public static DataType resolveType(ValueExpr expr, QueryEnv env, ERSchema er) {
    try {
      return new TypeChecker(new ErrStream() {
        
        @Override
        public void err(String msg) {
        }
      }, er).check(expr, env);
    } catch (MyException e) {
      return ERROR;
    }
    
  }
  
  /**
   * Only a value parameter can be a list; its declared ParamDataType answers that. Every other
   * listed kind falls through to false. A kind not listed reaches Err.errM, whose throwable is not
   * MyException and so passes the public wrapper's catch.
   */
  private boolean checkIsList(ValueExpr vexpr, QueryEnv env) {
    if(vexpr.isValueParam()) {
      ParamDataType type = env.getVParams().tryGet(vexpr.asValueParam());
      Err.errN(type);
      return type.getList();
    }
    
    else if(vexpr.isAggregation() 
        || vexpr.isAggregationWithRef() 
        || vexpr.isAttribute() 
        || vexpr.isBinaryExpr()
        || vexpr.isCmpMany()
        || vexpr.isCmpManyWithRef()
        || vexpr.isConstVal()
        || vexpr.isCount()
        || vexpr.isCountWithRef()
        || vexpr.isError()
        || vexpr.isExists()
        || vexpr.isExistsWithRef()
        || vexpr.isExprRef()
        || vexpr.isForExpr()
        || vexpr.isHierarchyExpr() 
        || vexpr.isMultiExpr()
        || vexpr.isMultiExpr()
        || vexpr.isParentheses()
        || vexpr.isSpecialSql()
        || vexpr.isUnary()
        || vexpr.isValueRef()
        ) {
    }
    else throw Err.errM(vexpr);
    // Reached by the empty branch above for all non-parameter kinds.
    return false;
  }
  
  private DataType check(ValueExpr expr, QueryEnv env) {
    return check(expr, env, false);
  }
  
  private DataType checkCanBeList(ValueExpr expr, QueryEnv env) {
    return check(expr, env, true);
  }
  
  /**
   * canBeList controls value parameters declared as lists. When it is false, such a parameter is
   * not taken from VParams and the lookup falls through to entity parameters. For example, a list
   * parameter checked with canBeList false and no entity parameter of that name gives ERROR. A
   * matching entity parameter gives STRING.
   */
  private DataType check(ValueExpr expr, QueryEnv env, boolean canBeList) {
    if(expr.isConstVal()) {
      return expr.asConstVal().getType();
    }
    else if(expr.isValueParam()) {
      ParamDataType type = env.getVParams().tryGet(expr.asValueParam());
      if(type != null) {
        if(!type.getList() || canBeList)
          return type.getSimpleType();
      }
      EntityRef ref = env.getParams().tryGet(expr.asValueParam());
      if(ref == null) return ERROR;
      return DataType.createString();
    }
    else if(expr.isUnary()) {
      return checkUnaryExpr(expr.asUnary(), env);
    }
    else if(expr.isBinaryExpr()) {
      return check(expr.asBinaryExpr(), env);
    }
    else if(expr.isMultiExpr()) {
      return checkMultiExpr(expr.asMultiExpr(), env);
    }
    else if(expr.isAttribute()) {
      FieldAttrType attr = eu.tryResolveAttrType(expr.asAttribute(), env);
      if(attr == null) return ERROR;
      return attr.getType();
    }
    else if(expr.isAggregation()) {
      return check(expr.asAggregation(), env);
    }
    else if(expr.isCmpMany()) {
      return check(expr.asCmpMany(), env);
    }
    else if(expr.isExists()) {
      if(!check(expr.asExists(), env, UNKNOWN)) return ERROR;
      return DataType.createBoolean();
    }
    else if(expr.isCount()) {
      if(!check(expr.asCount(), env, UNKNOWN)) return ERROR;
      return DataType.createInteger();
    }
    else if(expr.isSpecialSql()) {
      return DataType.createString();
    }
    else if(expr.isValueRef()) {
      DataType type = EnvUtils.tryResolveValueRef(expr.asValueRef(), env);
      if(type == null) return ERROR;
      return type;
    }
    else if(expr.isParentheses()) {
      return check(expr.asParentheses(), env);
    }
    else if(expr.isExprRef()) {
      // An expression reference is not resolved by this checker and is treated like an error node.
      return DataType.createError();
    }
    else if(expr.isError() || expr.isForExpr()) {
      return DataType.createError();
    }
    else if(expr.isAggregationWithRef()) {
      return check(expr.asAggregationWithRef(), env);
    }
    else if(expr.isCmpManyWithRef()) {
      return check(expr.asCmpManyWithRef(), env);
    }
    else if(expr.isExistsWithRef()) {
      boolean ret = check(expr.asExistsWithRef(),env,UNKNOWN);
      if(ret)
        return DataType.createBoolean();
      else
        return DataType.createError();
    }
    else if(expr.isCountWithRef()) {
      boolean ret = check(expr.asCountWithRef(),env,UNKNOWN);
      if(ret)
        return DataType.createInteger();
      else
        return DataType.createError();
    }
    else if(expr.isHierarchyExpr()) {
      return check(expr.asHierarchyExpr(), env);
    }
    else
      throw Err.errM(expr);
  }
  
  /**
   * All kinds in the first group check their operand as a scalar. IsNull alone uses
   * checkCanBeList, so a list parameter may be null-tested. An operand that is ERROR is returned
   * quietly; only TypeEval's rejection of the kind/type pair is reported.
   */
  private DataType checkUnaryExpr(UnaryValueExpr expr, QueryEnv env) {
    UnaryExprKind exprKind = expr.getKind();
    if(exprKind.isNeg() || exprKind.isNot() || exprKind.isStrLen() || exprKind.isToString() 
        || exprKind.isRound() || exprKind.isToDecimal() || exprKind.isToInteger() 
        || exprKind.isDatePart() || exprKind.isExtractDate() || exprKind.isExtractTime()) {
      DataType type = check(expr.getExpr(), env);
      if(isError(type)) return ERROR;
      return evalUnaryExprType(expr.getKind(), type);
    }
    else if(exprKind.isIsNull()) {
      DataType type = checkCanBeList(expr.getExpr(), env);
      if(isError(type)) return ERROR;
      return evalUnaryExprType(expr.getKind(), type);
    }
    else throw Err.errM(exprKind);
  }
  /**
   * must have not null env in domain
   */
  private DataType check(HierarchyExpr expr, QueryEnv env) {
    // For a path, the environment is cut back to the referenced scope before the path element is
    // checked. Only a STRING element gives STRING; anything else gives ERROR without a message.
    // Level always gives INTEGER, and no operand is checked.
    HierarchyExprKind kind = expr.getKind();
    if(kind.isPath()) {
      env = eu.tryCutEnv(env, expr.getEnvRef());
      if(env == null) return ERROR;
      DataType type = check(kind.asPath().getPathElem(), env);
      if(isString(type)) return STRING;
      return ERROR;
    }else if(kind.isLevel()) {
      return DataType.createInteger();
    } 
    else throw Err.errM(kind);
  }
  
  /**
   * Only an inline for-expression is type checked; a reference answers false.
   */
  private boolean check(ForExprVal val, QueryEnv env, EnvIdent ident) {
    if(val.isForExpr())
      return check(val.asForExpr(), env, ident);
    if(val.isRef()) {
      return false;
    }
    throw Err.errM(val);
  }
  /**
   * The compared value is checked in the outer scope. The iteration is then checked, and the inner
   * expression is checked in a scope extended by that iteration, so it can use the iteration's
   * bindings. Only the final type pairing is reported by evalCmpManyType.
   */
  private DataType check(CmpManyWithRefExpr expr, QueryEnv env) {
    DataType type1 = check(expr.getValueExpr(),env);
    if(isError(type1)) return ERROR;
    boolean ret = check(expr.getIter(), env, UNKNOWN);
    if(!ret) return ERROR;
    ForExprVal fExpr = expr.getIter();
    if(fExpr.isForExpr()) {
      env = eu.tryExtendEnv(env,fExpr.asForExpr(), UNKNOWN);
      if(env == null) return ERROR;
    }
    else if(!fExpr.isRef())
      throw Err.errM(fExpr);
    DataType type2 = check(expr.getExpr(), env);
    if(isError(type2)) return ERROR;
    return evalCmpManyType(type1,type2,expr.getKind(),expr.getCmpKind());
    
  }
  
  /**
   * Same order as the comparison above: check the iteration, extend the scope, check the
   * aggregated expression, then ask TypeEval whether the aggregate function accepts that type.
   * Only that last step reports a mismatch.
   */
  private DataType check(AggregationWithRefExpr expr, QueryEnv env) {
    boolean ret = check(expr.getIter(), env, UNKNOWN);
    if(!ret) return ERROR;
    ForExprVal fExpr = expr.getIter();
    if(fExpr.isForExpr()) {
      env = eu.tryExtendEnv(env,fExpr.asForExpr(), UNKNOWN);
      if(env == null) return ERROR;
    }
    else if(!fExpr.isRef())
      throw Err.errM(fExpr);
    DataType type = check(expr.getExpr(), env);
    if(isError(type)) return ERROR;
    DataType res = TypeEval.evalAggrType(expr.getAggrFunc(), type);
    if(isError(res))
      throw err("type mismatch in aggregation, kind="+expr.getAggrFunc()
          +", type="+type);
    return res;
  }
  
  
  /**
   * Each operand is checked with canBeList true, so list parameters may appear among the operands.
   * Types are collected in operand order, and add's result is reassigned for each one. The first
   * ERROR operand stops the loop quietly.
   */
  private DataType checkMultiExpr(MultiValueExpr expr, QueryEnv env) {
    DataTypeArray types = DataTypeArray.EMPTY;
    ValueExprs exprs = expr.getExprs();
    for(int i = 0; i < exprs.size(); ++i) {
      DataType t = check(exprs.get(i), env, true);
      if(isError(t)) return ERROR;
      types = types.add(t);
    }
    return evalExprType(expr.getKind(),types);
  }
  
  /**
   * The schema's functions are passed along so that TypeEval can type kinds that depend on them.
   * An ERROR result here is a real mismatch and is reported.
   */
  private DataType evalExprType(MultiExprKind kind, DataTypeArray types) {
    DataType res = TypeEval.evalExprType(kind, types, er.getFunctions());
    if(isError(res))
      throw err("type mismatch in multi expr, kind="+kind+", types="+types);
    return res;
  }
  
  /**
   * Both operands are resolved before the pair is judged. An operand that is ERROR returns
   * quietly, so a single unresolved attribute does not also raise a binary mismatch message.
   */
  private DataType check(BinaryValueExpr expr, QueryEnv env) {
    DataType type1 = check(expr.getE1(), env);
    if(isError(type1)) return ERROR;
    DataType type2 = check(expr.getE2(), env);
    if(isError(type2)) return ERROR;
    return evalBinaryExprType(expr.getKind(), type1, type2);    
  }
  
  private DataType evalBinaryExprType(BinaryExprKind kind, DataType type1, DataType type2) {
    DataType res = TypeEval.evalBinaryExprType(kind, type1, type2);
    if(isError(res))
      throw err("type mismatch in binary expr, kind="+kind+", type1="
          +type1+", type2="+type2);
    return res;
  }
  
  private DataType evalUnaryExprType(UnaryExprKind kind, DataType type) {
    DataType res = TypeEval.evalUnaryExprType(kind, type);
    if(isError(res))
      throw err("type mismatch in unary expr, kind="+kind+", type="
          +type);
    return res;
  }
  
  /**
   * The iteration is checked against the outer scope, and the scope is then extended with it. The
   * aggregated expression therefore sees the iteration's variables, while the caller's env stays
   * unchanged for its siblings.
   */
  private DataType check(AggregationExpr expr, QueryEnv env) {
    if(!check(expr.getIter(),env, UNKNOWN)) return ERROR;
    env = eu.tryExtendEnv(env, expr.getIter(), UNKNOWN);
    if(env == null) return ERROR;
    DataType type = check(expr.getExpr(), env);
    if(isError(type)) return ERROR;
    AggrFunction kind = expr.getAggrFunc();
    DataType res = TypeEval.evalAggrType(kind, type);
    if(TypeEval.isError(res)) 
      throw err("type mismatch in aggregation, kind="+kind
          +", type="+type);
    return res;
  }
  
  private DataType check(CmpManyExpr expr, QueryEnv env) {
    DataType type1 = check(expr.getValueExpr(), env);
    if(isError(type1)) return ERROR;
    if(!check(expr.getIter(),env, UNKNOWN)) return ERROR;
    env = eu.tryExtendEnv(env, expr.getIter(), UNKNOWN);
    if(env == null) return ERROR;
    DataType type2 = check(expr.getExpr(), env);
    if(isError(type2)) return ERROR;
    return evalCmpManyType(type1, type2, expr.getKind(), expr.getCmpKind());
  }
  
  private DataType evalCmpManyType(DataType type1, DataType type2, CmpManyKind kind, 
      CmpExprKind kind2) {
    DataType res = TypeEval.evalCmpManyType(type1, type2, kind, kind2);
    if(isError(res))
      throw err("type mismatch in cmp many, kind="+kind+"/"
          +kind2+", type1="+type1+", type2="+type2);
    return res;
  }
  
  /**
   * Dispatches on the iteration form. An error node answers false without a message; an unknown
   * form reaches Err.errM.
   */
  private boolean check(ForExpr expr, QueryEnv env, EnvIdent ident) {
    if(expr.isForEntity()) {
      return check(expr.asForEntity(),env, ident);
    }else if(expr.isForJoin()) {
      return check(expr.asForJoin(),env, ident);
    }else if(expr.isGroupBy()) {
      return check(expr.asGroupBy(), env, ident);
    }else if(expr.isIterGroup()) {
      return check(expr.asIterGroup(), env, ident);
    }else if(expr.isError()) {
      return false;
    }
    throw Err.errM(expr);
  }
  
  /**
   * The filter is checked in a scope extended by the iter-group itself and must be exactly
   * BOOLEAN. A non-boolean type is reported, while ERROR fails quietly.
   */
  private boolean check(IterGroupExpr expr, QueryEnv env, EnvIdent ident) {
    QueryEnv filterEnv = eu.tryExtendEnv(env, ForExpr.createIterGroup(expr), ident);
    if(filterEnv == null) return false;
    DataType type = check(expr.getFilter(), filterEnv);
    if(isError(type)) return false;
    if(!isBoolean(type))
      throw err("filter expr type is not boolean");
    return true;
  }
  
  /**
   * The order matters. The underlying iteration is checked first. The filter is then checked in a
   * scope extended by the whole group-by expression. The group items are checked in a scope
   * extended only by the underlying iteration, so they see its bindings rather than the grouped
   * ones.
   */
  private boolean check(GroupByExpr expr, QueryEnv env, EnvIdent ident) {
    ForExpr iter = ForExprHelpers.toForExpr(expr.getIter());
    if(!check(iter, env, ident))
      return false;
    QueryEnv filterEnv = eu.tryExtendEnv(env, ForExpr.createGroupBy(expr), ident);
    if(filterEnv == null) return false;
    DataType type = check(expr.getFilter(), filterEnv);
    if(isError(type)) return false;
    if(!isBoolean(type))
      throw err("filter expr type is not boolean");
    env = eu.tryExtendEnv(env, iter, ident);
    if(env == null) return false;
    if(!check(expr.getGroupItems(), env))
      return false;
    return true;
  }
  
  private boolean check(GroupItems items, QueryEnv env) {
    for(int i=0;i<items.size();++i) {
      if(!check(items.get(i), env))
        return false;
    }
    return true;
  }
  
  /**
   * Expression items must resolve to a non-ERROR type; entity items are accepted without any
   * check.
   */
  private boolean check(GroupItem item, QueryEnv env) throws Error {
    if(item.isExpr()) {
      DataType type = check(item.asExpr(), env);
      if(isError(type)) return false;
      return true;
    }else if(item.isEntity()) {
      return true;
    }else {
      throw Err.errM(item);
    }
  }
  
  /**
   * The domain is checked in the outer scope. The filter is checked in the scope built by
   * tryExtendFilterEnv from that domain and must be BOOLEAN.
   */
  private boolean check(ForEntity axis, QueryEnv env, EnvIdent ident) {
    if(!checkDomain(axis.getDomain(),env)) return false;
    env = eu.tryExtendFilterEnv(env, axis.getDomain(), ident);
    if(env == null) return false;
    DataType type = check(axis.getFilter().getExpr(), env);
    if(isError(type)) return false;
    if(!isBoolean(type))
      throw err("filter expr type is not boolean");
    return true;
  }
  /**
   * Link and All domains carry no expression, so nothing needs checking. Where and user-function
   * domains return true or throw.
   */
  private boolean checkDomain(DomainExpr domain, QueryEnv env) {
    if(domain.isLink() || domain.isAll())
      return true;
    else if(domain.isWhere())
      return checkWhere(domain.asWhere(),env);
    else if(domain.isUserFunct()) {
      return checkFunc(domain.asUserFunct(), env);
    } else
      throw Err.errM(domain);
  }
  
  /**
   * A name not found among the schema's functions is reported rather than failing quietly.
   */
  private boolean checkFunc(UserFunct ref, QueryEnv env) {
    Function f = er.getFunctions().tryGet(ref.getName().getFn());
    if(f == null) {
      throw err("unknown func ref "+ref.getName());
    }
    return checkFunction(f,ref.getArgs(),env,ref.getName().getFn());
  }
  
  /**
   * Arity is checked before any argument. For example, 3 arguments for 2 parameters reports "wrong
   * args number, is : 3, should be: 2". Each argument is then checked as a scalar and must be
   * compatible with its parameter's type. Finally the function must return a table.
   */
  private boolean checkFunction(Function f, ValueExprs args, QueryEnv env, String fName) {
    FunctionParams params = f.getParams();
    int size = params.size();
    if(size != args.size()) 
      throw err("wrong args number, is : "+args.size()+", should be: "+size+", func: "+fName);
    for(int i=0;i<size;++i) {
      DataType argType = check(args.get(i),env);
      if(isError(argType))
        throw err("can not resolve type for arg arg "+i+
            ", func: "+fName);
      if(!TypeEval.isCompatibile(params.get(i).getType(), argType))
        throw err("incompatibile type of arg "+i+
            ", func: "+fName);
    }
    if(!isTable(f.getReturnType()))
      throw err("return type is not a table, func: "+fName);
    return true;
  }
  
  /**
   * An unknown return type counts as not a table and so is reported by the caller.
   */
  private boolean isTable(ReturnType returnType) {
    if(returnType.isTable())
      return true;
    else if(returnType.isSimple() || returnType.isUnknown())
      return false;
    else throw Err.errM(returnType);
  }
  
  /**
   * Any failure here is reported, including an unresolved condition, so this method returns true
   * or throws.
   */
  private boolean checkWhere(WhereDomain domain, QueryEnv env) {
    DataType dataType = check(domain.getCondition(),env);
    if(isError(dataType)) 
      throw err("can not resolve type for WHERE condition ");
    if(!isString(dataType))
      throw err("WHERE must have a string type");
    return true;
  }
  
  /**
   * Axes are checked in order, and the scope is extended after each one. For axes a then b, b's
   * domain and filter can refer to a, but a cannot refer to b.
   */
  private boolean check(ForEntities axes, QueryEnv env, EnvIdent ident) {
    for(int i=0;i<axes.size();++i) {
      if(!check(axes.get(i), env, ident))
        return false;
      env = eu.tryExtendEnv(env, axes.get(i), ident);
      if( env == null) return false;
    }
    return true;
  }
  
  /**
   * Sort expressions are checked in the scope extended by the iteration, so they can use its
   * bindings.
   */
  private boolean check(OrderedForExpr expr, QueryEnv env, EnvIdent ident) {
    if(!check(expr.getIter(),env, ident)) 
      return false;
    env = eu.tryExtendEnv(env, expr.getIter(), ident);
    if(env == null) return false;
    return check(expr.getSortOrder(),env);
  }
  /**
   * A sort key fails only if it does not resolve; any other type is accepted.
   */
  private boolean check(SortOrder list, QueryEnv env) {
    for(int i=0;i<list.size();++i) {
      DataType type = check(list.get(i).getExpr().getExpr(), env);
      if(isError(type))
        return false;
    }
    return true;
  }
  
  /**
   * Returns ERROR if any element is ERROR, and otherwise null rather than a type.
   */
  private static DataType tryGetError(DataTypeArray types) {
    int size = types.size();
    for(int i=0;i<size;++i) {
      if(isError(types.get(i)))
        return ERROR;
    }
    return null;
  }
  public static boolean isError(DataType type) {
    return type.eq(ERROR);
  }
  
  private static boolean isBoolean(DataType type) {
    return type.eq(BOOLEAN);
  }
  
  private boolean isString(DataType type) {
    return type.eq(STRING);
  }
  /**
   * Returns true when checkDomain completes. Its branches either return true or throw, so its
   * boolean adds nothing here.
   */
  public static boolean checkTypes(ErrStream err, ERSchema er, DomainExpr domain, QueryEnv env) {
    try {
      new TypeChecker(err, er).checkDomain(domain,env);
      return true;
    } catch (MyException e) {
      return false;
    }
  }
  
  /**
   * Uses a message-ignoring ErrStream, like resolveType, so only the list answer reaches the
   * caller.
   */
  public static boolean checkIsList(ValueExpr expr, QueryEnv env, ERSchema er) {
    try {
      return new TypeChecker(new ErrStream() {
        
        @Override
        public void err(String msg) {
        }
      }, er).checkIsList(expr, env);
    } catch (MyException e) {
      return false;
    }
  }
}
