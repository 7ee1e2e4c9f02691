/*
 * Translates typed constants, planner operators, aggregates and subquery comparisons into SQL
 * expression trees, in either an Oracle or a SQL Server form chosen by a boolean flag on each
 * call. The public toSql overloads dispatch by operator arity to private builders. These builders
 * take argument expressions that are already translated, and read the source argument types from
 * the planner expression where the output depends on them. Most of the work is date handling on
 * the Oracle side, built from TO_CHAR, TO_NUMBER, TRUNC, ADD_MONTHS and interval functions, while
 * SQL Server mostly maps to DATEPART, DATEADD and DATEDIFF. The only instance state is the ODDL,
 * used to look up user-defined SQL functions.
 */
package lorvotec.odl_sql.engine.planner.sqlproducer;

import lorvotec.odl.ODLFactory;
import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.datatypes.Datetime;
import lorvotec.odl.intf.types.datatypes.TypedValue;
import lorvotec.odl.intf.types.erschema.ReturnType;
import lorvotec.odl.intf.types.erschema.SQLFunction;
import lorvotec.odl.intf.types.query.AggrFunction;
import lorvotec.odl.intf.types.query.BinaryExprKind;
import lorvotec.odl.intf.types.query.DatePart;
import lorvotec.odl.intf.types.query.MultiExprKind;
import lorvotec.odl.intf.types.query.UnaryExprKind;
import lorvotec.odl_sql.common.ODLSqlErr;
import lorvotec.odl_sql.engine.planner.common.ExprTypes;
import lorvotec.odl_sql.engine.planner.common.ODDL;
import lorvotec.odl_sql.engine.planner.types.CExprOp;
import lorvotec.odl_sql.engine.planner.types.CmpManyOp;
import lorvotec.odl_sql.engine.planner.types.SimpleCExpr;
import lorvotec.odl_sql.sql.types.CaseSearchedRule;
import lorvotec.odl_sql.sql.types.CaseSearchedRules;
import lorvotec.odl_sql.sql.types.CastExpr;
import lorvotec.odl_sql.sql.types.CmpKind;
import lorvotec.odl_sql.sql.types.ConvertExpr;
import lorvotec.odl_sql.sql.types.InPredicateSetExpr;
import lorvotec.odl_sql.sql.types.Predicate;
import lorvotec.odl_sql.sql.types.PredicateList;
import lorvotec.odl_sql.sql.types.SqlAggrKind;
import lorvotec.odl_sql.sql.types.SqlArithOp;
import lorvotec.odl_sql.sql.types.SqlBinaryOp;
import lorvotec.odl_sql.sql.types.SqlConstant;
import lorvotec.odl_sql.sql.types.SqlCore;
import lorvotec.odl_sql.sql.types.SqlExpr;
import lorvotec.odl_sql.sql.types.SqlExprList;
import lorvotec.odl_sql.sql.types.SqlExprs;
import lorvotec.odl_sql.sql.types.SqlUnaryOp;
import lorvotec.odl_sql.sql.types.SqlUnaryOpExpr;

import ocean.common.Err;

public class ExprSqlProducer{
  /**
   * Date prefix put in front of an Oracle time string so that a time-only value can be parsed back
   * as a full timestamp, as the extract-time branch of mkUnarySqlExpr does.
   */
  private static final String ORACLE_EXTRACT_TIME_CONST =  "1900-01-01 ";

  // SQL Server CONVERT style numbers
  private static final String SQL_EXTRACT_DATE_CONVERTION_STANDARD = "114";
  private static final String SQL_EXTRACT_TIME_CONVERTION_STANDARD = "102";

  /**
   * Length used in the CAST to varchar built by mkVarcharCast.
   */
  private static final int MSSQL_VARCHAR_MAX_SIZE = 4000;

  /**
   * Consulted only to resolve user-defined functions to their SQL name and return type.
   */
  private final ODDL oddl;

  public ExprSqlProducer(ODDL oddl){
    this.oddl = oddl;
  }

  /**
   * A null value becomes the NULL keyword, booleans map to the shared TRUE/FALSE expressions,
   * datetimes are wrapped in a conversion call, and all other types become plain literals through
   * produceConstant.
   */
  public SqlExpr toSql(TypedValue typedConst, boolean oracle){
    return sqlizeConst(typedConst.getType(), typedConst.tryGetValue(),oracle);
  }

  private SqlExpr sqlizeConst(DataType type, String valOrNull, boolean oracle){
    if(valOrNull == null){
      return SqlExpr.createConstant(SqlConstant.createOtherValue("NULL"));
    }else if(type.isBoolean()){
      // Boolean parsing yields true only for the text "true" in any letter case; any other text
      // gives FALSE.
      return (new Boolean(valOrNull).booleanValue() ? SQL.TRUE_EXPR : SQL.FALSE_EXPR);
    }else if(type.isDatetime()){
      if(oracle){
        // The text is parsed and printed again so Oracle gets a fixed zero-padded layout that
        // matches the mask below; text that cannot be parsed raises an error instead of passing
        // through.
        Datetime datetime = ODLFactory.create().tryParseDatetime(valOrNull);
        if(datetime == null){
          throw ODLSqlErr.err("invalid datetime value: "+valOrNull);
        }
        String constStr = datetimeToString(datetime);
        SqlExpr constexpr = SqlExpr.createConstant(produceConstant(type, constStr));
        SqlExpr fmtexpr = mkString("YYYY-MM-DD HH24:MI:SS.FF3");
        return SqlExpr.mkScalarFunc("TO_TIMESTAMP", SqlExprs.EMPTY.add(constexpr).add(fmtexpr));
      }else{
        SqlExpr constexpr = SqlExpr.createConstant(produceConstant(type, valOrNull));
        // SQL Server keeps the original text and converts it with style 121.
        return mkFunc("CONVERT",SqlExpr.createKeyword("datetime"),constexpr,mkInt(121));
      }
    }else{
      return SqlExpr.createConstant(produceConstant(type, valOrNull));
    }
  }

  /**
   * Produces the widths 4-2-2 2:2:2.3 for non-negative fields, matching the Oracle mask used in
   * sqlizeConst.
   */
  private static String datetimeToString(Datetime dt){
    return pad(4, dt.getYear())+"-"+pad(2, dt.getMonth())+"-"+pad(2, dt.getDay())+
      " "+pad(2, dt.getHour())+":"+pad(2, dt.getMinute())+":"+pad(2, dt.getSecond())+"."+pad(3, dt.getMilisec());
  }

  /**
   * Left-pads with zeros up to len characters but never truncates, e.g. pad(3, 45) gives "045" and
   * pad(2, 12345) gives "12345".
   */
  private static String pad(int len, int n){
    String str = ""+n;
    while(str.length() < len){
      str = "0"+str;
    }
    return str;
  }

  /**
   * Datetimes are emitted as string literals here because sqlizeConst wraps them in a conversion;
   * booleans fall to the error branch, so sqlizeConst handles them before reaching this method.
   */
  private SqlConstant produceConstant(DataType type, String valOrNull){
    if(valOrNull == null){
      return SqlConstant.createOtherValue("NULL");
    }else if(type.isInteger()){
      return SqlConstant.createIntValue(valOrNull);
    }else if(type.isString() || type.isError()){
      return SqlConstant.createStringValue(valOrNull);
    }else if(type.isDatetime()){
      return SqlConstant.createStringValue(valOrNull);
    }else if(type.isDecimal()){
      return SqlConstant.createDecimalValue(valOrNull);
    }else{
      throw err();
    }
  }

  private static RuntimeException err(){
    return ODLSqlErr.err();
  }

  /**
   * es holds the arguments already translated to SQL, and expr holds their source expressions at
   * the same positions; unary and binary operators read argument types from those.
   */
  public SqlExpr toSql(CExprOp op, SqlExprs es, SimpleCExpr expr, boolean oracle){
    if(op.isUnary()){
      DataType argType = ExprTypes.getType(expr.getExprs().get(0));
      return mkUnarySqlExpr(es.get(0), argType, op.asUnary(),oracle);
    }else if(op.isBinary()){
      DataType dtype0 = ExprTypes.getType(expr.getExprs().get(0));
      DataType dtype1 = ExprTypes.getType(expr.getExprs().get(1));
      return mkBinarySqlExpr(es.get(0), es.get(1), op.asBinary(),oracle,dtype0,dtype1);
    }else if(op.isMulti()){
      return mkMultiSqlExpr(es, op.asMulti(),oracle);
    }else if(op.isMultiAnd()){
      return mkMultiAnd(es);
    }else{
      throw Err.errM(op);
    }
  }

  /**
   * Each argument becomes a predicate, and all of them are joined into a single conjunction; with
   * no arguments the conjunction list is empty.
   */
  private SqlExpr mkMultiAnd(SqlExprs args){
    PredicateList list = PredicateList.EMPTY;
    for(int i = 0; i < args.size(); i++){
      list = list.add(SQL.mkPredicate(args.get(i)));
    }
    return SqlExpr.createPredicate(Predicate.createConjunction(list));      

  }

  private SqlExpr mkMultiSqlExpr(SqlExprs es, MultiExprKind op, boolean oracle){
    if(op.isSubstring()){
      // Both the start and the length arguments are clamped by mkCheckLen, so zero, negative or
      // NULL values become 0 before reaching the substring function.
      return mkFunc(SQL.getSubstringFuncName(oracle),es.get(0),mkCheckLen(es.get(1)),mkCheckLen(es.get(2)));
    }else if(op.isInList()){
      // The first argument is the tested value and the remaining ones form the IN list.
      return mkInListSqlExpr(es.get(0),es.remove(0));
    }else if(op.isIfElse()){
      return SQL.mkIfElse(es.get(0),es.get(1),es.get(2));
    }else if(op.isUserFunc()){
      SQLFunction f = oddl.getSqlFunct(op.asUserFunc());      
      return mkUserFuncSqlExpr(f.getName(),es,f.getDef().getReturnType(),oracle);
    }else if(op.isToday()){
      throw Err.err();
    }else if(op.isCreateDate() || op.isCreateTime()){
      // Date and time construction are rejected here; they are expected to be replaced before SQL
      // production.
      throw Err.err("this must be inlined in query retriever");
    }else if(op.isStrCat() || op.isInfixStrCat()){
      // Plain and infix concatenation produce the same right-nested chain.
      return mkStrCat(0,es);
    }else{
      throw Err.errM(op);
    }
  }

  /**
   * On Oracle, a function whose declared return type is datetime is cast to TIMESTAMP, the same
   * type that Oracle datetime constants get in this class.
   */
  private SqlExpr mkUserFuncSqlExpr(String name, SqlExprs es, ReturnType returnType, boolean oracle){
    SqlExpr funcCall = SqlExpr.mkScalarFunc(name, es);
    if(oracle && isDate(returnType)){
      funcCall = mkTimestampCast(funcCall);
    }
    return funcCall;
  }

  /**
   * Scalar types other than datetime, table returns and unknown returns count as not a date; any
   * other type raises an error instead of defaulting.
   */
  private boolean isDate(ReturnType returnType){
    if(returnType.isSimple()){
      DataType dtype = returnType.asSimple();
      if(dtype.isInteger() || dtype.isBoolean() || dtype.isDecimal() || dtype.isString() || dtype.isError()){
        return false;
      }else if(dtype.isDatetime()){
        return true;
      }else{
        throw Err.errM(dtype);
      }
    }else if(returnType.isTable() || returnType.isUnknown()){
      return false;
    }else{
      throw Err.errM(returnType);
    }
  }

  private SqlExpr mkInListSqlExpr(SqlExpr value, SqlExprs set){
    SqlExprList list = SqlExprList.EMPTY;
    for(int i = 0; i < set.size(); i++){
      list = list.add(set.get(i));
    }
    return SqlExpr.createPredicate(Predicate.mkBelongsTo(value,InPredicateSetExpr.createExprList(list),false));
  }

  private SqlExpr mkUnarySqlExpr(SqlExpr e, DataType argType, UnaryExprKind op, boolean oracle){
    if(op.isNot()){
      Predicate p = SQL.mkPredicate(e);
      return SqlExpr.createPredicate(Predicate.createNegation(p));
    }else if(op.isNeg()){
      return SqlExpr.createUnaryExpr(SqlUnaryOpExpr.create(e,SqlUnaryOp.createNegation()));
    }else if(op.isStrLen()){
      return mkStrLen(e,oracle);
    }else if(op.isToString()){
      // Booleans use the shared cast helper on both dialects. Oracle datetimes are printed with
      // the same mask as constants, and SQL Server datetimes use CONVERT style 21.
      if(argType.isBoolean()){
        return SQL.mkCastBoolean(e);
      }else if(oracle){
        if(argType.isDatetime()){
          return mkFunc("TO_CHAR",e, mkString("YYYY-MM-DD HH24:MI:SS.FF3"));
        }else{
          return mkFunc("TO_CHAR",e);
        }
      }else{
        if(argType.isDatetime()){
          return SqlExpr.createConvert(ConvertExpr.create(e, "varchar", "21"));
        }else{
          return SqlExpr.createCast(CastExpr.create(e, "varchar"));
        }
      }
    }else if(op.isRound()){
      // Rounds to zero decimal places and then casts to int, so 2.5 becomes 3 and then the integer
      // 3.
      SqlExpr rnd = mkFunc("ROUND", e, mkInt(0));
      return SqlExpr.mkCast(rnd, "int");
    }else if(op.isToDecimal()){
      // The decimal target type differs per dialect: NUMBER on Oracle, float on SQL Server.
      if(oracle){
        return SqlExpr.mkCast(e, "number");
      }else{
        return SqlExpr.mkCast(e, "float");
      }
    }else if(op.isToInteger()){
      return SqlExpr.mkCast(e, "int");
    }else if(op.isDatePart()){
      DatePart datePart = op.asDatePart();
      if(oracle){
        // Oracle extracts a part by printing it with a format element and converting that text
        // back to a number.
        return oracleDatePart(e,datePart);
      }else{
        return mkFunc("DATEPART", getKw(datePart), e);
      }
    }else if(op.isIsNull()){
      return SQL.mkIsNull(e);
    }else if(op.isExtractDate()){
      if(oracle){
        // Only year, month and day are printed, and the text is parsed back with the same mask, so
        // the time fields of the result fall back to zero.
        String fmt = getOracleDateFormatElement();
        return mkFunc("TO_TIMESTAMP",mkFunc("TO_CHAR",e,mkString(fmt)),mkString(fmt));
      }else{
        // The value is cast to datetime first, then round-tripped through varchar and back using
        // one CONVERT style number, so the result keeps only what that style writes.
        e = SqlExpr.mkCast(e, "datetime");
        return SqlExpr.mkConvert(SqlExpr.mkConvert(e, "varchar", SQL_EXTRACT_TIME_CONVERTION_STANDARD), "datetime", SQL_EXTRACT_TIME_CONVERTION_STANDARD);
      }
    }else if(op.isExtractTime()){
      if(oracle){
        // The time fields, milliseconds included, are printed, prefixed with
        // ORACLE_EXTRACT_TIME_CONST and parsed with the full mask. The result is that fixed day at
        // the original time of day; for 14:05:09.250 the parsed text is the prefix followed by
        // '14,05,09,250'.
        String datefmt = getOracleTimestampTimeFormatElement();
        String fullfmt = getOracleTimestampFormatElement();
        SqlConstant oracleTimeConst = SqlConstant.createStringValue(ORACLE_EXTRACT_TIME_CONST);
        return mkFunc("TO_TIMESTAMP",mkFunc("CONCAT",SqlExpr.createConstant(oracleTimeConst),mkFunc("TO_CHAR",e,mkString(datefmt))),mkString(fullfmt));
      }else{
        // Same varchar round trip as the extract-date branch, using the other style constant.
        e = SqlExpr.mkCast(e, "datetime");
        return SqlExpr.mkConvert(SqlExpr.mkConvert(e, "varchar", SQL_EXTRACT_DATE_CONVERTION_STANDARD), "datetime", SQL_EXTRACT_DATE_CONVERTION_STANDARD);
      }
    }else{
      throw err();
    }
  }

  /**
   * Yields TO_NUMBER(TO_CHAR(e, element)), e.g. the element MM turns a March value into the number
   * 3.
   */
  private SqlExpr oracleDatePart(SqlExpr e, DatePart datePart){
    String s = getOracleDatetimeFormatElement(datePart);
    SqlExpr toChar = mkFunc("TO_CHAR",e,mkString(s));
    return mkFunc("TO_NUMBER",toChar);
  }

  /**
   * Maps each part to an Oracle format element; the same strings serve as TO_CHAR masks and as
   * TRUNC units.
   */
  private static String getOracleDatetimeFormatElement(DatePart datepart){
    if(datepart.isYear()){
      return "SYYYY";
    }else if(datepart.isQuarter()){
      return "Q";
    }else if(datepart.isMonth()){
      return "MM";
    }else if(datepart.isDayofyear()){
      return "DDD";
    }else if(datepart.isDay()){
      return "DD";
    }else if(datepart.isWeek()){
      return "WW";
    }else if(datepart.isHour()){
      return "HH24";
    }else if(datepart.isMinute()){
      return "MI";
    }else if(datepart.isSecond()){
      return "SS";
    }else if(datepart.isMilis()){
      return "FF3";
    }else{
      throw Err.errM(datepart);
    }
  }

  /**
   * Gives "HH24,MI,SS"; the helpers below extend it to "HH24,MI,SS,FF3", build the date mask
   * "SYYYY,MM,DD", and join date and time with a space into the full timestamp mask.
   */
  private String getOracleTimeFormatElement(){
    return getOracleDatetimeFormatElement(DatePart.createHour())+","+getOracleDatetimeFormatElement(DatePart.createMinute())+","+getOracleDatetimeFormatElement(DatePart.createSecond());
  }

  private String getOracleTimestampTimeFormatElement(){
    return (getOracleTimeFormatElement()+","+getOracleDatetimeFormatElement(DatePart.createMilis()));
  }

  private String getOracleDateFormatElement(){
    return getOracleDatetimeFormatElement(DatePart.createYear())+","+getOracleDatetimeFormatElement(DatePart.createMonth())+","+getOracleDatetimeFormatElement(DatePart.createDay());
  }  

  private String getOracleTimestampFormatElement(){
    return (getOracleDateFormatElement()+" "+getOracleTimestampTimeFormatElement());
  }

  /**
   * Builds a string literal; the dialect flag makes no difference for string-typed values.
   */
  private SqlExpr mkString(String constr){
    return toSql(TypedValue.create(constr, DataType.createString()),false);
  }

  private SqlExpr mkBinarySqlExpr(SqlExpr e0, SqlExpr e1, BinaryExprKind op, boolean oracle,
    DataType dtype0,DataType dtype1){
    // On Oracle, a division of two integer-typed operands is wrapped in TRUNC so the result drops
    // its fraction toward zero, e.g. 7 / -2 gives -3.5 and then -3.
    if(op.isAdd() || op.isSub() || op.isMul() || op.isDiv()){
      SqlArithOp arithOp = SQLConv.toSQLArith(op);
      SqlBinaryOp sbop = SqlBinaryOp.createArith(arithOp);
      SqlExpr e = SQL.mkBinaryExpr(e0, e1, sbop);
      if(oracle){
        if(op.isDiv() && isInteger(dtype0) && isInteger(dtype1)){
          return mkFunc("TRUNC",e);
        }
      }
      return e;
    }else if(op.isCmp()){
      return SQL.mkCmpExpr(e0, e1, SQLConv.toSQL(op.asCmp()));
    }else if(op.isAnd()){
      Predicate p0 = SQL.mkPredicate(e0);
      Predicate p1 = SQL.mkPredicate(e1);
      return SqlExpr.createPredicate(SQL.mkAnd(p0,p1));
    }else if(op.isOr()){
      Predicate p0 = SQL.mkPredicate(e0);
      Predicate p1 = SQL.mkPredicate(e1);
      return SqlExpr.createPredicate(SQL.mkOr(p0,p1));
    }else if(op.isNvl()){
      return SQL.mkBinaryExpr(e0, e1, SqlBinaryOp.createNvl());
    }else if(op.isStrPrefix()){
      if(oracle){
        // Oracle takes e1 characters starting at position 1; SQL Server LEFT gets its length
        // clamped to at least 0 by mkCheckLen.
        return mkFunc("SUBSTR",e0,SQL.ONE_EXPR,e1);
      }else{
        return mkFunc("LEFT", e0,mkCheckLen(e1));
      }
    }else if(op.isStrSuffix()){
      if(oracle){
        return mkOracleStrSuffix(e0,e1);
      }else{
        return mkFunc("RIGHT",e0,mkCheckLen(e1));
      }
    }else if(op.isStrPos()){
      if(oracle){ 
        // INSTR(e1, e0) and CHARINDEX(e0, e1) both search e1 for e0, because CHARINDEX takes the
        // sought text first. On Oracle, NVL turns a NULL result into 0.
        SqlExpr instr = mkFunc("INSTR", e1, e0);
        return mkFunc("NVL",instr,mkInt(0));
      }else{
        return mkFunc("CHARINDEX", e0, e1);
      }
    }else if(op.isDateDiff()){
      DatePart datepart = op.asDateDiff();
      if(oracle){
        return getOracleDateDiff(e0,e1,datepart);
      }else{
        // SQL Server DATEDIFF counts from e0 to e1; the Oracle builders likewise subtract e0's
        // value from e1's.
        return mkFunc("DATEDIFF",getKw(datepart),e0,e1);
      }
    }else if(op.isDateAdd()){
      DatePart datepart = op.asDateAdd();
      if(oracle){
        return mkOracleDateAdd(e0,e1,datepart);
      }else{
        // e1 is the amount and e0 the date, hence the swapped argument order in DATEADD.
        return mkFunc("DATEADD", getKw(datepart),e1,e0);
      }
    }else{
      throw err();
    }
  }

  /**
   * Builds CASE WHEN LENGTH(e0) < e1 THEN e0 WHEN e1 < 1 THEN '' ELSE SUBSTR(e0, -e1) END. The
   * rules are checked in insertion order, so an over-long suffix returns the whole string.
   * Example: for 'abcdef', a length of 2 gives 'ef', 10 gives 'abcdef', and 0 gives ''.
   */
  private SqlExpr mkOracleStrSuffix(SqlExpr e0, SqlExpr e1){
    SqlExpr subst = mkFunc("SUBSTR",e0,mkNeg(e1));
    CaseSearchedRules rules = CaseSearchedRules.EMPTY;
    //line 1
    {
      Predicate pred = 
      Predicate.mkComparision(mkFunc("LENGTH",e0),e1,CmpKind.createLt());    
      rules = rules.add(CaseSearchedRule.create(Predicate.createConjunction(PredicateList.EMPTY.add(pred)),e0));
    }
    //line 2
    {
      Predicate pred = 
      Predicate.mkComparision(e1,mkInt(1),CmpKind.createLt());
      SqlExpr empty = SqlExpr.createConstant(SqlConstant.createStringValue(""));
      rules = rules.add(CaseSearchedRule.create(Predicate.createConjunction(PredicateList.EMPTY.add(pred)),empty));
    }
    return SqlExpr.mkCaseSearched(rules,subst);
  }

  /**
   * Parts with a fixed interval are added as an interval; months and quarters get no interval from
   * tryGetInterval and go through ADD_MONTHS instead.
   */
  private SqlExpr mkOracleDateAdd(SqlExpr e0, SqlExpr e1, DatePart datepart){
    SqlExpr tryInterval = tryGetInterval(datepart,e1);
    if(tryInterval != null){
      return mkAdd(e0, tryInterval);
    }else{
      return mkOracleMonthAdd(datepart,e0,e1);
    }
  }

  private SqlExpr mkOracleMonthAdd(DatePart datepart, SqlExpr e0, SqlExpr e1){
    if(datepart.isQuarter()){
      // ADD_MONTHS works on the DATE cast, which drops milliseconds. The original milliseconds are
      // therefore read back with FF3 and added again as a millisecond interval after the TIMESTAMP
      // cast. A quarter counts as 3 months.
      SqlExpr a0 = mkFunc("ADD_MONTHS",mkDateCast(e0),mkMul(e1,mkInt(3)));
      SqlExpr a1 = oracleDatePart(e0,DatePart.createMilis());
      return mkOracleDateAdd(mkTimestampCast(a0), a1,DatePart.createMilis());
    }else if(datepart.isMonth()){
      SqlExpr a0 = mkFunc("ADD_MONTHS",mkDateCast(e0),e1);
      SqlExpr a1 = oracleDatePart(e0,DatePart.createMilis());
      return mkOracleDateAdd(mkTimestampCast(a0), a1, DatePart.createMilis());
    }else if(datepart.isYear() || datepart.isDayofyear() || 
      datepart.isDay() || datepart.isWeek() || datepart.isHour() ||
      datepart.isMinute() || datepart.isSecond() || datepart.isMilis()){
      // These parts always get an interval from tryGetInterval, so mkOracleDateAdd never routes
      // them here.
      throw ODLSqlErr.err();
    }else{
      throw Err.errM(datepart);
    }
  }

  /**
   * Each branch measures e1 minus e0 in the requested unit.
   */
  private SqlExpr getOracleDateDiff(SqlExpr e0, SqlExpr e1, DatePart datepart){
    if(datepart.isYear()){
      // Counts calendar boundaries rather than elapsed time, because the year numbers are
      // subtracted directly.
      return mkBarePartDiff(e0, e1, DatePart.createYear());
    }else if(datepart.isQuarter()){
      // Quarter and month counts combine the year difference with the part difference. For
      // example, quarter 4 of one year to quarter 1 of the next gives 1 * 4 + (1 - 4) = 1.
      return mkFactorDiff(e0,e1,datepart,4);
    }else if(datepart.isMonth()){
      return mkFactorDiff(e0,e1,datepart,12);
    }else if(datepart.isDayofyear() || datepart.isDay()){
      // Both values are truncated to whole days, and subtracting the two DATEs gives a whole
      // number of days.
      return mkOracleDayDiff(e0,e1);
    }else if(datepart.isWeek()){
      // Week starts (ISO, Monday) are seven days apart across year ends too.
      return mkRound(mkDiv(mkSub(mkFunc("TRUNC",mkDateCast(e1),mkString("IW")),mkFunc("TRUNC",mkDateCast(e0),mkString("IW"))),mkInt(7)));
    }else if(datepart.isHour() || datepart.isMinute()){
      // Both ends are truncated to the unit first, so the boundaries crossed are what gets
      // counted. The day difference is then scaled by 24 or 1440 and rounded to a whole number.
      SqlExpr trunc0 = mkTrunc(e1,datepart);
      SqlExpr trunc1 = mkTrunc(e0,datepart);
      return mkRound(mkMul(mkSub(trunc0,trunc1),getDayMulFactor(datepart)));
    }else if(datepart.isSecond()){
      // No truncation here: the DATE casts already lack fractional seconds, and the day difference
      // times 86400 is rounded to whole seconds.
      return mkRound(mkMul(mkSub(mkDateCast(e1),mkDateCast(e0)),getDayMulFactor(datepart)));
    }else if(datepart.isMilis()){
      // Adds the whole-second difference in milliseconds to the difference of the millisecond
      // fields. For example, from .900 of one second to .100 of the next gives 1000 + (100 - 900)
      // = 200.
      SqlExpr a0 = mkRound(mkMul(mkSub(mkDateCast(e1),mkDateCast(e0)),getDayMulFactor(datepart)));
      SqlExpr a1 = mkSub(oracleDatePart(e1,DatePart.createMilis()),oracleDatePart(e0,DatePart.createMilis()));
      return mkAdd(a0, a1);
    }else{
      throw Err.errM(datepart);
    }
  }

  /**
   * Result is the year difference times factor plus the difference of the part itself.
   */
  private SqlExpr mkFactorDiff(SqlExpr e0, SqlExpr e1, DatePart datepart, int factor){
    SqlExpr bareYearDiff = mkBarePartDiff(e0,e1,DatePart.createYear());
    return mkMulPartFactorDiff(e0,e1,datepart,factor,bareYearDiff);
  }

  private SqlExpr mkMulPartFactorDiff(SqlExpr e0, SqlExpr e1, DatePart datepart, int factor, SqlExpr yd){
    SqlExpr bareDiff = mkBarePartDiff(e0,e1,datepart);
    return mkAdd(mkMul(yd,mkInt(factor)),bareDiff);
  }

  private SqlExpr mkOracleDayDiff(SqlExpr e0, SqlExpr e1){
    SqlExpr trunc0 = mkTrunc(e1,DatePart.createDay());
    SqlExpr trunc1 = mkTrunc(e0,DatePart.createDay());
    return mkSub(trunc0,trunc1);
  }

  private SqlExpr mkBarePartDiff(SqlExpr e0, SqlExpr e1, DatePart datepart){
    SqlExpr num0 = oracleDatePart(e1,datepart);
    SqlExpr num1 = oracleDatePart(e0,datepart);
    return mkSub(num0,num1);
  }

  private SqlExpr mkTrunc(SqlExpr e, DatePart datepart){
    return mkFunc("TRUNC",mkDateCast(e),mkString(getOracleDatetimeFormatElement(datepart)));
  }

  /**
   * Subtracts a half-second interval before casting to DATE; for example, 10:00:00.700 becomes
   * 10:00:00.200 before the cast.
   */
  private SqlExpr mkDateCast(SqlExpr e){
    SqlConstant sdiff = SqlConstant.createIntValue("0.5");
    return SqlExpr.mkCast(mkSub(e,mkFunc("NUMTODSINTERVAL",SqlExpr.createConstant(sdiff),mkString("SECOND"))),"DATE");
  }

  /**
   * Exposes the TIMESTAMP cast used internally to other classes.
   */
  public SqlExpr asSqlTimestamp(SqlExpr e){
    return mkTimestampCast(e);
  }

  private SqlExpr mkTimestampCast(SqlExpr e){
    return SqlExpr.mkCast(e,"TIMESTAMP");
  }

  public SqlExpr asIntCast(SqlExpr e){
    return mkIntCast(e);
  }

  private SqlExpr mkIntCast(SqlExpr e){
    return SqlExpr.mkCast(e,"int");
  }

  /**
   * Oracle converts with TO_CHAR, and SQL Server casts to varchar of MSSQL_VARCHAR_MAX_SIZE.
   */
  public SqlExpr asVarcharCast(SqlExpr e, boolean oracle){
    if(oracle){
      return mkFunc("TO_CHAR",e);
    }else{
      return mkVarcharCast(e);
    }
  }

  private SqlExpr mkVarcharCast(SqlExpr e){
    return SqlExpr.mkCast(e,"varchar("+MSSQL_VARCHAR_MAX_SIZE+")");
  }

  /**
   * An unrecognised type raises an error instead of counting as non-integer.
   */
  private static boolean isInteger(DataType dtype){
    if(dtype.isInteger()){
      return true;
    }else if(dtype.isBoolean() || dtype.isDatetime() || dtype.isDecimal() || dtype.isError() || dtype.isString()){
      return false;
    }else{
      throw err();
    }
  }

  /**
   * b selects Oracle. There, LENGTH of an empty string is NULL, so NVL maps it to 0; SQL Server
   * uses LEN directly.
   */
  private SqlExpr mkStrLen(SqlExpr e, boolean b){
    if(b){
      return mkFunc("NVL",mkFunc("LENGTH", e),mkInt(0));
    }else{
      return mkFunc("LEN", e);
    }        
  }

  /**
   * Builds CASE WHEN 0 < e THEN e ELSE 0 END, so 5 stays 5, while -3, 0 and NULL all give 0.
   */
  private SqlExpr mkCheckLen(SqlExpr e){
    CaseSearchedRules rules = CaseSearchedRules.EMPTY;
    SqlExpr iLt0 = SqlExpr.createConstant(SqlConstant.createIntValue("0"));
    Predicate pred = Predicate.mkComparision(iLt0,e,CmpKind.createLt());
    rules = rules.add(CaseSearchedRule.create(Predicate.createConjunction(PredicateList.EMPTY.add(pred)),e));
    return SqlExpr.mkCaseSearched(rules,SqlExpr.createConstant(SqlConstant.createIntValue("0")));
  }

  /**
   * Returns null only for quarter and month, which sends mkOracleDateAdd to ADD_MONTHS. Weeks
   * become seven times as many days, and milliseconds become fractional seconds, e.g. 250 gives
   * 0.25 seconds.
   */
  private SqlExpr tryGetInterval(DatePart datepart, SqlExpr e1){
    if(datepart.isYear()){
      return mkFunc("NUMTOYMINTERVAL", e1, mkString("YEAR"));
    }else if(datepart.isQuarter() || datepart.isMonth()){
      return null;
    }else if(datepart.isDayofyear() || datepart.isDay()){
      return mkFunc("NUMTODSINTERVAL",e1,mkString("DAY"));
    }else if(datepart.isWeek()){
      return mkFunc("NUMTODSINTERVAL",mkMul(e1,mkInt(7)),mkString("DAY"));
    }else if(datepart.isHour()){
      return mkFunc("NUMTODSINTERVAL",e1,mkString("HOUR"));
    }else if(datepart.isMinute()){
      return mkFunc("NUMTODSINTERVAL",e1,mkString("MINUTE"));
    }else if(datepart.isSecond()){
      return mkFunc("NUMTODSINTERVAL",e1,mkString("SECOND"));
    }else if(datepart.isMilis()){
      return mkFunc("NUMTODSINTERVAL",mkDiv(e1,mkInt(1000)),mkString("SECOND"));
    }else{
      throw Err.errM(datepart);
    }
  }

  private SqlExpr mkRound(SqlExpr e){
    return mkFunc("ROUND",e,mkInt(0));
  }

  private SqlExpr mkSub(SqlExpr e1, SqlExpr e2){
    return SqlExpr.mkBinaryExpr(e1,e2,SqlBinaryOp.createArith(SqlArithOp.createSubtract()));
  }

  /**
   * Multipliers convert a DATE difference in days to the unit: 24 hours, 24*60 = 1440 minutes,
   * 24*60*60 = 86400 seconds, and 1000 times that for milliseconds.
   */
  private SqlExpr getDayMulFactor(DatePart datepart){
    if(datepart.isYear() || datepart.isQuarter() || datepart.isMonth() || datepart.isWeek()){
      return mkInt(0);
    }else if(datepart.isDayofyear() || datepart.isDay()){
      return mkInt(1);
    }else if(datepart.isHour()){
      return mkInt(24);
    }else if(datepart.isMinute()){
      return mkInt(1440);
    }else if(datepart.isSecond()){
      return mkInt(86400);
    }else if(datepart.isMilis()){
      return mkInt(86400000);
    }else{
      throw Err.errM(datepart);
    }
  }

  private static SqlExpr mkDiv(SqlExpr e1, SqlExpr e2){
    return SqlExpr.mkBinaryExpr(e1,e2,SqlBinaryOp.createArith(SqlArithOp.createDivide()));
  }

  private static SqlExpr mkAdd(SqlExpr e1, SqlExpr e2){
    return SqlExpr.mkBinaryExpr(e1,e2,SqlBinaryOp.createArith(SqlArithOp.createAdd()));
  }

  private static SqlExpr mkMul(SqlExpr e1, SqlExpr e2){
    return SqlExpr.mkBinaryExpr(e1,e2,SqlBinaryOp.createArith(SqlArithOp.createMultiply()));
  }

  private static SqlExpr mkNeg(SqlExpr e){
    return SqlExpr.mkUnaryExpr(e,SqlUnaryOp.createNegation());
  }

  /**
   * SQL Server datepart keyword, emitted unquoted in DATEPART, DATEADD and DATEDIFF.
   */
  private SqlExpr getKw(DatePart datepart){
    return SqlExpr.createKeyword(getKeyword(datepart));
  }

  private String getKeyword(DatePart datepart){
    if(datepart.isDay()){
      return "day";
    }else if(datepart.isDayofyear()){
      return "dayofyear";
    }else if(datepart.isHour()){
      return "hour";
    }else if(datepart.isMilis()){
      return "millisecond";
    }else if(datepart.isMinute()){
      return "minute";
    }else if(datepart.isMonth()){
      return "month";
    }else if(datepart.isQuarter()){
      return "quarter";
    }else if(datepart.isSecond()){
      return "second";
    }else if(datepart.isWeek()){
      return "week";
    }else if(datepart.isYear()){
      return "year";
    }else{
      throw err();
    }
  }

  private SqlExpr mkFunc(String fname, SqlExpr e0){
    return SqlExpr.mkScalarFunc(fname, SqlExprs.EMPTY.add(e0));
  }

  private SqlExpr mkFunc(String fname, SqlExpr e0, SqlExpr e1){
    return SqlExpr.mkScalarFunc(fname, SqlExprs.EMPTY.add(e0).add(e1));
  }

  private SqlExpr mkFunc(String fname, SqlExpr e0, SqlExpr e1, SqlExpr e2){
    return SqlExpr.mkScalarFunc(fname, SqlExprs.EMPTY.add(e0).add(e1).add(e2));    
  }

  /**
   * Integer literal built from the decimal text of i.
   */
  private SqlExpr mkInt(int i){
    String istr = ""+i;
    return SqlExpr.createConstant(SqlConstant.createIntValue(istr));
  }

  /**
   * When b is true, nest is used directly as a scalar subquery; otherwise the aggregate is wrapped
   * around nest as a nested subquery over the column name "c". SUM is then wrapped in NVL(..., 0),
   * so an empty input yields 0 rather than NULL.
   */
  public SqlExpr toSqlAggr(AggrFunction aggrOp, SqlCore nest, boolean b){
    SqlAggrKind aggrKind = SQLConv.toSQL(aggrOp);
    SqlExpr res;
    if(b){
      res = SQL.mkSubqueryExpr(nest);
    }else{
      String newVar = "c";
      res = SQL.mkDeeplyNestedAggrSubquery(aggrKind,nest,newVar);
    }
   if(isSum(aggrOp)){
      res = SQL.mkBinaryExpr(res, mkInt(0), SqlBinaryOp.createNvl());
    }
    return res;
  }

  private static boolean isSum(AggrFunction aggrOp){
    return aggrOp.eq(AggrFunction.createSum());
  }

  public static SqlExpr toSqlExists(SqlCore nest){
    return SQL.mkExistsExpr(nest);
  }

  /**
   * Both the quantifier and the comparison kind of the operator are converted to their SQL forms.
   */
  public static SqlExpr toSqlCmpMany(CmpManyOp cmpKind, SqlExpr left, SqlCore nest){
    return SQL.mkCmpManyExpr(left,nest,SQLConv.toSQL(cmpKind.getKind()),SQLConv.toSQL(cmpKind.getCmpKind()));
  }

  /**
   * Builds a right-nested chain from index cur, e.g. a, b, c gives a || (b || c). The recursion
   * stops when exactly two arguments remain, so at least two are expected.
   */
  private static SqlExpr mkStrCat(int cur, SqlExprs es){
    if(cur + 2 == es.size()){
      return SQL.mkBinaryExpr(es.get(cur), es.get(cur+1), SqlBinaryOp.createStringConcat());
    }else{
      return SQL.mkBinaryExpr(es.get(cur), mkStrCat(cur+1,es), SqlBinaryOp.createStringConcat());
    }

  }
}
