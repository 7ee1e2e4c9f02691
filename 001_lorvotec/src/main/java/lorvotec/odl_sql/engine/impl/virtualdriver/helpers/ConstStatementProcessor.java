/*
 * Decides whether a SELECT can be answered without a database and, if so, builds its result.
 * checkConstStmt walks the select list, then FROM, WHERE and the hierarchy clauses, in that order.
 * Anything touching tables, parameters, columns, functions or operators makes the verdict not
 * simple. An equality between two constants that fails makes it simple(false), and otherwise it is
 * simple(true). Every step short-circuits through tryAsBad on the first not-simple or false
 * verdict. tryExecuteConstStmt maps not simple to null and false to an empty rowset. For true, it
 * turns each select item's constant into one scalar of a single row.
 */
package lorvotec.odl_sql.engine.impl.virtualdriver.helpers;

import lorvotec.odl_sql.engine.impl.virtualdriver.types.SimplePredRes;
import lorvotec.odl_sql.engine.impl.virtualdriver.types.SqlConstantOpt;
import lorvotec.odl_sql.sql.types.CmpKind;
import lorvotec.odl_sql.sql.types.CmpPredicate;
import lorvotec.odl_sql.sql.types.ColumnAliasItem;
import lorvotec.odl_sql.sql.types.ColumnItem;
import lorvotec.odl_sql.sql.types.CrossJoinedTable;
import lorvotec.odl_sql.sql.types.FromClause;
import lorvotec.odl_sql.sql.types.HierarchyClause;
import lorvotec.odl_sql.sql.types.JoinKind;
import lorvotec.odl_sql.sql.types.JoinedTable;
import lorvotec.odl_sql.sql.types.Predicate;
import lorvotec.odl_sql.sql.types.PredicateList;
import lorvotec.odl_sql.sql.types.QueryExpr;
import lorvotec.odl_sql.sql.types.QuerySpec;
import lorvotec.odl_sql.sql.types.SelectItem;
import lorvotec.odl_sql.sql.types.SelectList;
import lorvotec.odl_sql.sql.types.SelectStmt;
import lorvotec.odl_sql.sql.types.SqlConstant;
import lorvotec.odl_sql.sql.types.SqlExpr;
import lorvotec.odl_sql.sql.types.SqlRow;
import lorvotec.odl_sql.sql.types.SqlRowset;
import lorvotec.odl_sql.sql.types.SqlScalar;
import lorvotec.odl_sql.sql.types.TableExpr;
import lorvotec.odl_sql.sql.types.TableSource;
import lorvotec.odl_sql.sql.types.WhereTable;

import ocean.common.BigNum;
import ocean.common.Err;

public class ConstStatementProcessor{
  /**
   * Shared verdict instances reused by every check instead of creating one per call.
   */
  private static final SimplePredRes NOT_SIMPLE = SimplePredRes.createNotSimple();
  private static final SimplePredRes SIMPLE_TRUE = SimplePredRes.createSimple(true);
  /**
   * When true, only the select list is checked. FROM, WHERE and the hierarchy are skipped; this
   * mode is not used for derived tables.
   */
  private final boolean simple;
  /**
   * Full mode: FROM, WHERE and the hierarchy clauses are checked too.
   */
  private ConstStatementProcessor(){
    simple = false;
  }
  private ConstStatementProcessor(boolean simple){
    this.simple = simple;
  }

  /**
   * trys to execute Const Statements
   * @param stmt not null  
   * @return null if not const or not evaluable, empty if the condition is false, the constant row otherwise
  */
  public static SqlRowset tryExecuteConstStmt(SelectStmt stmt){
    SimplePredRes res = checkConstStmt(stmt);
    if(res.isNotSimple())
      return null;
    // Simple(false) means some equality between constants failed, e.g. WHERE 1 = 2, so the answer
    // is a rowset with no rows.
    if(res.isSimple()){  
      if(!res.asSimple())
        return SqlRowset.EMPTY;      
      QueryExpr qe = stmt.getQueryExpr();
      // This can still return null after a true verdict: an aliased predicate such as 1 = 1 AS x
      // passes the check, but tryAsSqlScalar rejects a predicate expression.
      return tryExecute(qe);
    }
    throw Err.errM(res); 
  }
  private static SqlRowset tryExecute(QueryExpr qe){
    if(qe.isSelect())
      return tryExecute(qe.asSelect());
    if(qe.isUnion())
      return null;
    throw Err.errM(qe);
  }
  private static SqlRowset tryExecute(QuerySpec spec){
    return tryExecute(spec.getSelectList());
  }
  private static SqlRowset tryExecute(SelectList list){
    // Builds exactly one row, with values in select-list order.
    SqlRow row = SqlRow.EMPTY;
    int s = list.size();
    for(int i=0;i<s;i++){
      SelectItem item = list.get(i);
      SqlScalar val = tryAsSqlScalar(item);
      // One item that is not a literal abandons the whole row rather than returning a partial one.
      if(val==null)
        return null;
      row = row.add(val);
    }
    return SqlRowset.EMPTY.add(row);
  }
  private static SqlScalar tryAsSqlScalar(SelectItem item){
    if(item.isColumn())
      return tryAsSqlScalar(item.asColumn());
    if(item.isColAlias())
      return tryAsSqlScalar(item.asColAlias().getExpr());
    // A star cannot be turned into a value without a table.
    if(item.isMatchAllStar())
      return null;
    throw Err.errM(item);
  }
  private static SqlScalar tryAsSqlScalar(ColumnItem item){
    if(item.isExpr()){
      SqlConstant c = tryAsConstant(item.asExpr());
      if(c==null)
        return null;
      return asSqlScalar(c);
    }
    // Counting rows and aggregates need real data, so no value is produced.
    if(item.isCountRows() || item.isAggrExpr())
      return null;
    throw Err.errM(item);
  }
  private static SqlScalar asSqlScalar(SqlConstant constant){
    // Only string constants are flagged; every other kind keeps its literal text, e.g. the int
    // constant 5 becomes the scalar "5" with isString false.
    boolean isString = false;
    String s;
    if(constant.isStringValue()){
      s = constant.asStringValue();
      isString = true;
    }else if(constant.isIntValue())
      s = constant.asIntValue();
    else if(constant.isDecimalValue())
      s = constant.asDecimalValue();
    else if(constant.isFloatValue())
      s = constant.asFloatValue();
    else if(constant.isMonetaryValue())
      s = constant.asMonetaryValue();
    else if(constant.isOtherValue())
      s = constant.asOtherValue();
    else
      throw Err.errM(constant);
    return SqlScalar.create(s, isString);
  }
  /**
   * @param stmt not null
  */
  public static SimplePredRes checkConstStmt(SelectStmt stmt){
    QueryExpr queryExpr = stmt.getQueryExpr();
    // A fresh instance in full mode, so FROM, WHERE and the hierarchy clauses are checked as well.
    return new ConstStatementProcessor().check(queryExpr);
  }
  private SimplePredRes check(QueryExpr queryExpr){
    if(queryExpr.isSelect())
      return check(queryExpr.asSelect());
    if(queryExpr.isUnion())
      throw Err.err("not implemented");
    throw Err.errM(queryExpr);
  }
  // returns the result when it already decides the outcome (not simple or false), null to go on checking
  private SimplePredRes tryAsBad(SimplePredRes res){
    if(res.isNotSimple())
      return res;
    if(res.isSimple()){
      if(!res.asSimple())
        return res;
      return null;
    }
    throw Err.errM(res);
  }
  private SimplePredRes check(QuerySpec spec){
    // The select list is checked first; a failure there ends the check before FROM is looked at.
    SimplePredRes res = tryAsBad(check(spec.getSelectList()));
    if(res!=null)
      return res;
    if(!simple){      
      FromClause from = spec.tryGetFrom();
      if(from!=null){
        res = tryAsBad(check(from));
        if(res!=null)
          return res;
      }    
      Predicate where = spec.tryGetWhere();
      if(where!=null){
        res = tryAsBad(check(where));
        if(res!=null)
          return res;
      }    
      // START WITH is checked only when present, but CONNECT BY is always checked once a hierarchy
      // clause exists.
      HierarchyClause hier = spec.tryGetHierarchy();
      if(hier!=null){
        Predicate startWith = hier.tryGetStartWith();
        if(startWith!=null){
          res = tryAsBad(check(startWith));
          if(res!=null)
            return res;
        }
        res = tryAsBad(check(hier.getConnectBy()));
        if(res!=null)
          return res;
      }
    }  
    // Reached only when every examined clause passed, or was absent.
    return SIMPLE_TRUE;
  }
  
  private SimplePredRes check(FromClause from){
    int size = from.size();
    for(int i=0;i<size;i++){
      // Each FROM item must pass; the first not-simple or false item decides the outcome.
      SimplePredRes res = tryAsBad(check(from.get(i)));
      if(res!=null)
        return res;
    }
    return SIMPLE_TRUE;
  }
  private SimplePredRes check(TableSource source){
    if(source.isTable())
      return check(source.asTable().getTable());
    if(source.isJoinedTable()){
      JoinedTable ts = source.asJoinedTable();
      // The join kind is checked before either side, so an outer join is rejected without
      // inspecting its tables.
      SimplePredRes res = tryAsBad(check(ts.getJoinKind()));
      if(res!=null)
        return res;
      res = tryAsBad(check(ts.getLeft()));
      if(res!=null)
        return res;
      res = tryAsBad(check(ts.getRight()));
      if(res!=null)
        return res;
      // The ON condition's verdict is returned directly, so a false ON such as 1 = 2 makes the
      // whole statement false.
      return check(ts.getSearchCondition());
    }
    if(source.isCrossJoin()){
      CrossJoinedTable ts = source.asCrossJoin();
      SimplePredRes res = tryAsBad(check(ts.getLeft()));
      if(res!=null)
        return res;
      return check(ts.getRight());
    }
    throw Err.errM(source);
  }
  private SimplePredRes check(TableExpr table){
    // A named table needs the database, so it can never be constant.
    if(table.isTableName())
      return NOT_SIMPLE;
    if(table.isWhereTable()){
      WhereTable where = table.asWhereTable();
      // A WhereTable is judged only by its condition.
      return check(where.getCondition());
    }
    if(table.isDerivedTable())
      return check(table.asDerivedTable());
    if(table.isUserFunction())
      return NOT_SIMPLE;
    throw Err.errM(table);
  }
  /**
   * A derived table is checked on a fresh instance in full mode, including FROM and WHERE.
   */
  private SimplePredRes check(SelectStmt stmt){
    QueryExpr queryExpr = stmt.getQueryExpr();
    return new ConstStatementProcessor().check(queryExpr);
  }
  private SimplePredRes check(SelectList selectList){
    int size = selectList.size();
    for(int i=0;i<size;i++){      
      SimplePredRes res = tryAsBad(check(selectList.get(i)));
      if(res!=null)
        return res;
    }
    return SIMPLE_TRUE;
  }
  private SimplePredRes check(SelectItem item){
    if(item.isColumn())
      return check(item.asColumn());
    if(item.isColAlias()){
      ColumnAliasItem colAlias = item.asColAlias();
      return check(colAlias.getExpr());
    }
    if(item.isMatchAllStar())
      return NOT_SIMPLE;
    throw Err.errM(item);
  }
  private SimplePredRes check(ColumnItem item){
    if(item.isExpr()){
      if(tryAsConstant(item.asExpr())==null)
        return NOT_SIMPLE;
      return SIMPLE_TRUE;
    }
    if(item.isCountRows())
      return NOT_SIMPLE;
    if(item.isAggrExpr())
      return NOT_SIMPLE;
    throw Err.errM(item);
  }
  /**
   * A bare constant passes and a predicate is evaluated; every other expression kind is not
   * simple.
   */
  private SimplePredRes check(SqlExpr expr){
    if(expr.isConstant())
      return SIMPLE_TRUE;
    if(expr.isParam() || expr.isKeyword() || expr.isColumn() || expr.isScalarFunc() || expr.isCast() || expr.isConvert() || expr.isScalarSubquery())
      return NOT_SIMPLE;
    if(expr.isUnaryExpr() || expr.isBinaryExpr())
      return NOT_SIMPLE;
    if(expr.isPredicate())
      return check(expr.asPredicate());
    if(expr.isCaseSimple() || expr.isCaseSearched() || expr.isPrior() || expr.isLevel() || expr.isPath())
      return NOT_SIMPLE;
    throw Err.errM(expr);
  }
  /**
   * Only equality can be decided; ordering comparisons give not simple even between constants,
   * e.g. 1 < 2.
   */
  private SimplePredRes check(CmpKind kind){
    if(kind.isEq())
      return SIMPLE_TRUE;
    if(kind.isNeq() || kind.isGt() || kind.isLt() || kind.isGeq() || kind.isLeq())
      return NOT_SIMPLE ;
    throw Err.errM(kind);
  }
  /*
    primary
      expr: 5 | 5.0 | other expr | '5' | *
      cmp: = > >= < <= !=

    pred
      expr1 eq expr2
      is null/is not null
      between
      exists, in, any, some...
      not pred
      pred and/or pred
  */
  private SimplePredRes check(Predicate pred){

    if(pred.isExpr())
      return check(pred.asExpr());
    // Negation and OR are rejected rather than evaluated.
    if(pred.isNegation())
      return NOT_SIMPLE;
    // Each part of an AND must pass; the first false part makes the whole conjunction false.
    if(pred.isConjunction())
      return check(pred.asConjunction());
    if(pred.isAlternative())
      return NOT_SIMPLE;
    if(pred.isComparision()){
      CmpPredicate cmp = pred.asComparision();
      SimplePredRes res = tryAsBad(check(cmp.getCmpKind()));
      if(res!=null)
        return res;

      // Both sides must be literal constants; a computed side such as 1 + 1 is a binary expression
      // and gives not simple.
      SqlConstant c1 = tryAsConstant(cmp.getExpr1());
      if(c1==null)
        return NOT_SIMPLE;

      SqlConstant c2 = tryAsConstant(cmp.getExpr2());
      if(c2==null)
        return NOT_SIMPLE;

      return compConsts(c1, c2);
    }
    if(pred.isStringLike() || pred.isBetween() || pred.isCheckNull())
      return NOT_SIMPLE;
    if(pred.isBelongsTo() || pred.isExists())
      return NOT_SIMPLE;
    if(pred.isCmpMany())
      return NOT_SIMPLE;
    throw Err.errM(pred);
  }
  private SimplePredRes check(PredicateList list){
    int size = list.size();
    for(int i=0;i<size;i++){      
      SimplePredRes res = tryAsBad(check(list.get(i)));
      if(res!=null)
        return res;
    }
    return SIMPLE_TRUE;
  }
  /**
   * Extracts a literal constant or returns null; an expression kind not listed here raises.
   */
  private static SqlConstant tryAsConstant(SqlExpr expr){
    if(expr.isConstant())
      return expr.asConstant();
    if(expr.isParam() || expr.isKeyword() || expr.isColumn() || expr.isScalarFunc() || expr.isCast() || expr.isConvert() || expr.isScalarSubquery())
      return null;
    if(expr.isUnaryExpr() || expr.isBinaryExpr() 
     || expr.isPredicate() 
     || expr.isCaseSimple() || expr.isCaseSearched() 
     || expr.isPrior() || expr.isLevel() || expr.isPath()
    )
      return null;
    throw Err.errM(expr);
  }
  private static SimplePredRes check(JoinKind kind){
    if(kind.isInnerJoin())
      return SIMPLE_TRUE;
    if(kind.isLeftOuter() || kind.isRightOuter()  || kind.isFullOuter())
      return NOT_SIMPLE;
    throw Err.errM(kind);
  }
  
  /**
   * Two non-string values compare through BigNum.cmp when both parse as decimals; otherwise their
   * exact text is compared. A string against a non-string, or NULL on either side, gives not
   * simple.
   */
  private static SimplePredRes compConsts(SqlConstant c1, SqlConstant c2){
    SqlConstantOpt c1Opt = asConstOpt(c1);
    SqlConstantOpt c2Opt = asConstOpt(c2);
    if(c1Opt.isNotString()){
      String c1Val = c1Opt.asNotString();
      if(c2Opt.isNotString()){
        BigNum c1num = BigNum.tryParseDecimal(c1Opt.asNotString());
        BigNum c2num = BigNum.tryParseDecimal(c2Opt.asNotString());
        if(c1num!=null && c2num!=null)
          return SimplePredRes.createSimple(BigNum.cmp(c1num,c2num)==0);
        // Fallback when either side does not parse: exact text equality, so two identical
        // other-values are equal and differing text is false.
        return SimplePredRes.createSimple(c1Val.equals(c2Opt.asNotString()));
      }
      if(c2Opt.isStringVal())
        return NOT_SIMPLE;
      if(c2Opt.isNull())
        return NOT_SIMPLE;
      throw Err.errM(c2Opt);
    }
    if(c1Opt.isStringVal()){
      String c1Val = c1Opt.asStringVal();
      if(c2Opt.isNotString())
        return NOT_SIMPLE;
      // Strings compare with String.equals, so 'a' and 'A' are unequal.
      if(c2Opt.isStringVal())
        return SimplePredRes.createSimple(c1Val.equals(c2Opt.asStringVal()));
      if(c2Opt.isNull())
        return NOT_SIMPLE;
      throw Err.errM(c2Opt);
    }
    if(c1Opt.isNull())
      return NOT_SIMPLE;
    throw Err.errM(c1Opt);
  }
  /**
   * Sorts a constant into three classes: string, non-string text, or null.
   */
  private static SqlConstantOpt asConstOpt(SqlConstant c){
    if(c.isStringValue())
      return SqlConstantOpt.createStringVal(c.asStringValue());
    if(c.isIntValue())
      return SqlConstantOpt.createNotString(c.asIntValue());
    if(c.isDecimalValue())
      return SqlConstantOpt.createNotString(c.asDecimalValue());
    if(c.isFloatValue())
      return SqlConstantOpt.createNotString(c.asFloatValue());
    if(c.isMonetaryValue())
      return SqlConstantOpt.createNotString(c.asMonetaryValue());
    if(c.isOtherValue()){
      String val = c.asOtherValue();
      // An other-value whose text reads null in any letter case, such as NULL or Null, is treated
      // as a null constant.
      if(isNull(val))
        return SqlConstantOpt.createNull();
      return SqlConstantOpt.createNotString(val);
    }
    throw Err.errM(c);
  }
  private static boolean isNull(String str){
    return "null".equals(str.toLowerCase());
  }
}
