/*
 * Factory helpers for the expression parser. They map ExprOperator values to binary expression
 * kinds and build binary or flattened concatenation nodes with positions; CommonParser's operator
 * reduction and final fold go through createExprWithPos. Other helpers wrap results and errors in
 * the option types together with the input string and a position, normalize literal text, and map
 * date-part names to DatePart values.
 */
package lorvotec.manip.impl.expr.parser;

import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.expr.common.ErrorMessages;
import lorvotec.manip.impl.types.AggregationExprOption;
import lorvotec.manip.impl.types.DatePartOption;
import lorvotec.manip.impl.types.DatePartWithPos;
import lorvotec.manip.impl.types.ExprErrorOption;
import lorvotec.manip.impl.types.ExprOperator;
import lorvotec.manip.impl.types.ForExprOption;
import lorvotec.manip.impl.types.LocalExprKindOption;
import lorvotec.manip.impl.types.LocalExprKindWithPos;
import lorvotec.manip.impl.types.ValueExprOption;
import lorvotec.manip.impl.types.ValueExprWithPos;
import lorvotec.manip.impl.types.ValueExprsOption;
import lorvotec.manip.impl.types.ValueExprsWithPos;
import lorvotec.manip.intf.types.ExprErrorDescr;
import lorvotec.manip.intf.types.ExprErrorType;
import lorvotec.odl.intf.types.query.BinaryExprKind;
import lorvotec.odl.intf.types.query.BinaryValueExpr;
import lorvotec.odl.intf.types.query.CmpExprKind;
import lorvotec.odl.intf.types.query.DatePart;
import lorvotec.odl.intf.types.query.MultiExprKind;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.odl.intf.types.query.ValueExprs;
import lorvotec.reportschema.document.NewLocalExprKind;

public class ExprCreateHelper {
  /**
   * Concat, neg and not throw an internal error; createExprWithPos sends concat to
   * createConcatExpr before reaching this method. The six comparison operators share a Cmp kind
   * that wraps the specific CmpExprKind.
   */
  private static BinaryExprKind createBinaryKind(ExprOperator op) {
    if(op.isConcat()) {
      throw ManipErrors.internalError();
    } else if (op.isNeg()) {
      throw ManipErrors.internalError();
    } else if (op.isAdd()) {
      return BinaryExprKind.createAdd();
    } else if (op.isAnd()) {
      return BinaryExprKind.createAnd();
    } else if (op.isDiv()) {
      return BinaryExprKind.createDiv();
    } else if (op.isEqual()) {
      return BinaryExprKind.createCmp(CmpExprKind.createEq());
    } else if (op.isGt()) {
      return BinaryExprKind.createCmp(CmpExprKind.createGt());
    } else if (op.isGtEqual()) {
      return BinaryExprKind.createCmp(CmpExprKind.createGeq());
    } else if (op.isLt()) {
      return BinaryExprKind.createCmp(CmpExprKind.createLt());
    } else if (op.isLtEqual()) {
      return BinaryExprKind.createCmp(CmpExprKind.createLeq());
    } else if (op.isMul()) {
      return BinaryExprKind.createMul();
    } else if (op.isNot()) {
      throw ManipErrors.internalError();
    } else if (op.isNotEqual()) {
      return BinaryExprKind.createCmp(CmpExprKind.createNeq());
    } else if (op.isOr()) {
      return BinaryExprKind.createOr();
    } else if (op.isSub()) {
      return BinaryExprKind.createSub();
    } else {
      throw ManipErrors.inconsistentSchema();
    }
  }

  public static ValueExprOption createValueExprOpt(ValueExpr valExpr, int pos) {
    return ValueExprOption.createExpr(ValueExprWithPos.create(valExpr, pos));
  }

  /**
   * ex1 becomes the left operand and ex2 the right; the position comes from the caller.
   */
  public static ValueExprWithPos createExprWithPos(ValueExprWithPos ex1, ExprOperator op, ValueExprWithPos ex2, int pos) {
    if(op.eq(ExprOperator.createConcat())) {
      return ValueExprWithPos.create(createConcatExpr(ex1.getValExpr(), ex2.getValExpr()), pos);
    } else {
      return ValueExprWithPos.create(ValueExpr.createBinaryExpr(BinaryValueExpr.create(ex1.getValExpr(), ex2.getValExpr(), createBinaryKind(op))), pos);
    }
  }

  /**
   * Flattens nested infix string concatenations. If either side is already one, as ParserHelper
   * detects, its members are spliced in: concatenating (x with y) and z gives one node with three
   * members x, y, z rather than a nested pair. Member order stays left to right.
   */
  private static ValueExpr createConcatExpr(ValueExpr valExpr1, ValueExpr valExpr2) {
    ValueExprs cexprs = ValueExprs.EMPTY;

    ValueExprs cexprs1 = ParserHelper.tryGetInfixConcatExprs(valExpr1);
    if(cexprs1 != null) {
      cexprs = cexprs.concat(cexprs1);
    } else {
      cexprs = cexprs.add(valExpr1);
    }

    ValueExprs cexprs2 = ParserHelper.tryGetInfixConcatExprs(valExpr2);
    if(cexprs2 != null) {
      cexprs = cexprs.concat(cexprs2);
    } else {
      cexprs = cexprs.add(valExpr2);
    }
    return ValueExpr.mkMultiExpr(cexprs, MultiExprKind.createInfixStrCat());
  }

  /**
   * Each error constructor pairs the full input string with the error position and type.
   */
  public static AggregationExprOption createAggrExprOptError(String expr, int pos, ExprErrorType error) {
    return AggregationExprOption.createError(ExprErrorDescr.create(expr, pos, error));
  }

  public static ForExprOption createForExprOptError(String expr, int pos, ExprErrorType error) {
    return ForExprOption.createError(ExprErrorDescr.create(expr, pos, error));
  }

  public static ValueExprOption createValueExprOptError(String expr, int pos, ExprErrorType error) {
    return ValueExprOption.createError(ExprErrorDescr.create(expr, pos, error));
  }

  public static ExprErrorOption createExprError(String expr, int pos, ExprErrorType error) {
    return ExprErrorOption.createError(ExprErrorDescr.create(expr, pos, error));
  }

  public static LocalExprKindOption createLocalExprKindOpt(NewLocalExprKind lExprKind, int pos) {
    return LocalExprKindOption.createExpr(LocalExprKindWithPos.create(lExprKind, pos));
  }

  private static DatePartOption createDatePartOpt(DatePart datePart, int pos) {
    return DatePartOption.createExpr(DatePartWithPos.create(datePart, pos));
  }

  public static ValueExprsOption createValueExprsOpt(ValueExprs valExprs, int pos) {
    return ValueExprsOption.createExprs(ValueExprsWithPos.create(valExprs, pos));
  }

  /**
   * Date-time literal text has surrounding whitespace trimmed; the decimal, integer and string
   * helpers below return their text unchanged.
   */
  public static String createDateTimeValue(String expr) {
    return expr.trim();
  }

  public static String createDecimalValue(String expr) {
    return expr;
  }

  public static String createIntegerValue(String expr) {
    return expr;
  }

  public static String createStringValue(String expr) {
    return expr;
  }

  /**
   * Names must match exactly and are case-sensitive, so "Year" is rejected. A null or unmatched
   * name gives the unknown-date-part error at pos.
   */
  public static DatePartOption createDatePart(String typeOrNull, String expr, int pos) {
    if(typeOrNull == null) {
      return DatePartOption.createError(ExprErrorDescr.create(expr, pos, ErrorMessages.PARSE_ERR_UNKNOWN_DATE_PART));
    }

    if(typeOrNull.equals("year")) {
      return createDatePartOpt(DatePart.createYear(), pos);
    } else if (typeOrNull.equals("quarter")) {
      return createDatePartOpt(DatePart.createQuarter(), pos);
    } else if (typeOrNull.equals("month")) {
      return createDatePartOpt(DatePart.createMonth(), pos);
    } else if (typeOrNull.equals("dayofyear")) {
      return createDatePartOpt(DatePart.createDayofyear(), pos);
    } else if (typeOrNull.equals("day")) {
      return createDatePartOpt(DatePart.createDay(), pos);
    } else if (typeOrNull.equals("week")) {
      return createDatePartOpt(DatePart.createWeek(), pos);
    } else if (typeOrNull.equals("hour")) {
      return createDatePartOpt(DatePart.createHour(), pos);
    } else if (typeOrNull.equals("minute")) {
      return createDatePartOpt(DatePart.createMinute(), pos);
    } else if (typeOrNull.equals("second")) {
      return createDatePartOpt(DatePart.createSecond(), pos);
    } else if (typeOrNull.equals("milis")) {
      return createDatePartOpt(DatePart.createMilis(), pos);
    }

    return DatePartOption.createError(ExprErrorDescr.create(expr, pos, ErrorMessages.PARSE_ERR_UNKNOWN_DATE_PART));
  }
}
