/*
 * Turns a FilterExpr into one boolean ValueExpr for the query language. parse joins the basic
 * filters and the extended expressions with left-nested AND nodes. Each basic filter is converted
 * in two steps: first a value expression is built for its field (a reference, attribute, user
 * expression, aggregation, count or exists), then the code dispatches on the operator family to
 * build a comparison around it, with mkCmp making every comparison node. getType supplies the
 * field's type, which only the number operators use, to pick the zero constant. A filter with no
 * parts becomes the constant true.
 */
package lorvotec.logic.impl.filter;

import lorvotec.logic.intf.types.AggregationFilterArg;
import lorvotec.logic.intf.types.AggregationFilterExp;
import lorvotec.logic.intf.types.AttrExpr;
import lorvotec.logic.intf.types.AttrRefExpr;
import lorvotec.logic.intf.types.BasicFilterExpr;
import lorvotec.logic.intf.types.BasicFilterExprs;
import lorvotec.logic.intf.types.BasicFilterField;
import lorvotec.logic.intf.types.BooleanExprOp;
import lorvotec.logic.intf.types.DateExprOp;
import lorvotec.logic.intf.types.FilterExpr;
import lorvotec.logic.intf.types.FilterExprOp;
import lorvotec.logic.intf.types.ForExprFilterExpr;
import lorvotec.logic.intf.types.NumberExprOp;
import lorvotec.logic.intf.types.OperandPair;
import lorvotec.logic.intf.types.StringExprOp;
import lorvotec.logic.intf.types.StringFilterOperator;
import lorvotec.logic.intf.types.ValueRefExpr;
import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.datatypes.TypedValue;
import lorvotec.odl.intf.types.query.AggregationWithRefExpr;
import lorvotec.odl.intf.types.query.AttrValueExpr;
import lorvotec.odl.intf.types.query.BinaryExprKind;
import lorvotec.odl.intf.types.query.BinaryValueExpr;
import lorvotec.odl.intf.types.query.CmpExprKind;
import lorvotec.odl.intf.types.query.DatePart;
import lorvotec.odl.intf.types.query.ForEntity;
import lorvotec.odl.intf.types.query.ForExpr;
import lorvotec.odl.intf.types.query.ForExprVal;
import lorvotec.odl.intf.types.query.UnaryExprKind;
import lorvotec.odl.intf.types.query.UnaryValueExpr;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.odl.intf.types.query.ValueExprs;

import ocean.common.Err;

public class FilterExprParser {

  /**
   * Basic filters come first in the conjunction, then extended ones. With basics a and b and
   * extended c, the result is (a AND b) AND c, and no parentheses node is added around these ANDs.
   */
  public static ValueExpr parse(FilterExpr fe) {
    ValueExpr basic = tryParseBasics(fe.getBasic());
    ValueExpr ext = tryParseExtended(fe.getExtended());
    if (basic == null) {
      if (ext == null)
        ext = mkTrueValueExpr();
      return ext;
    }
    if (ext != null)
      basic = createAnd(basic, ext);
    return basic;
  }

  /**
   * Extended expressions are already ValueExprs, so they are folded left to right without
   * conversion. An empty list gives null, which lets parse tell that there is nothing to add.
   */
  private static ValueExpr tryParseExtended(ValueExprs extended) {
    int size = extended.size();
    if (size == 0)
      return null;

    ValueExpr ret = extended.get(0);
    for (int i = 1; i < size; i++)
      ret = createAnd(ret, extended.get(i));

    return ret;
  }

  private static ValueExpr tryParseBasics(BasicFilterExprs basic) {
    int size = basic.size();
    if (size == 0)
      return null;

    ValueExpr ret = toValueExpr(basic.get(0));
    for (int i = 1; i < size; i++){
      ValueExpr e = toValueExpr(basic.get(i));
      ret = createAnd(ret, e);
    }

    return ret;
  }

  private static ValueExpr toValueExpr(BasicFilterExpr expr) {
    FilterExprOp op = expr.getOperator();
    // The field's type is computed up front but is passed on only to number operators, which need
    // it for the zero constant.
    ValueExpr arg1 = toValueExpr(expr.getExpr());
    DataType type = getType(expr.getExpr());

    if (op.isStringOp())
      return toValueExpr(arg1, op.asStringOp());
    if (op.isDateOp())
      return toValueExpr(arg1, op.asDateOp());
    if (op.isNumberOp())
      return toValueExpr(arg1, op.asNumberOp(), type);
    if (op.isBooleanOp())
      return toValueExpr(arg1, op.asBooleanOp());

    throw Err.err();
  }

  /**
   * An aggregation takes the type of the expression it aggregates, so an aggregation over a
   * decimal attribute is typed decimal whatever its function. Count is always integer and exist is
   * always boolean.
   */
  public static DataType getType(BasicFilterField arg) {
    if (arg.isRefExpr())
      return getType(arg.asRefExpr());

    if (arg.isAggregation())
      return getType(arg.asAggregation().getAttr().getExpr());

    if (arg.isCount())
      return DataType.createInteger();
    
    if (arg.isExist())
      return DataType.createBoolean();

    throw Err.err();
  }

  private static DataType getType(ValueRefExpr expr) {
    if (expr.isRefExpr())
      return expr.asRefExpr().getType();
    if (expr.isAttrRefExpr())
      return expr.asAttrRefExpr().getType();
    throw Err.errM(expr);
  }

  private static ValueExpr toValueExpr(BasicFilterField expr) {
    if (expr.isRefExpr()) {
      ValueRefExpr vre = expr.asRefExpr();
      if (vre.isRefExpr())
        return ValueExpr.createExprRef(vre.asRefExpr().getId());

      if (vre.isAttrRefExpr()) {
        AttrRefExpr ref = vre.asAttrRefExpr();
        // An attribute reference that has an identifier is emitted as a reference to that
        // expression, rather than rebuilding the attribute or user expression.
        String id = ref.tryGetId();
        if (id != null)
          return ValueExpr.createExprRef(id);

        AttrExpr ae = ref.getAttrExpr();
        if (ae.isAttrValueExpr())
          return toValueExpr(ae.asAttrValueExpr());
        if (ae.isUserExpr())
          return ae.asUserExpr().getExpr();
        throw Err.errM(ae);
      }
      throw Err.errM(vre);
    }

    if (expr.isAggregation())
      return toValueExpr(expr.asAggregation());

    if (expr.isCount())
      return toCountValueExpr(expr.asCount());

    if (expr.isExist())
      return toExistValueExpr(expr.asExist());

    throw Err.err();
  }

  /**
   * A for-entity iterator is wrapped as an inline for expression, while an expression identifier
   * becomes a reference by that identifier.
   */
  private static ForExprVal createForExprVal(ForExprFilterExpr expr){
    if (expr.isForEntity())
      return createForExpr(expr.asForEntity());
    if (expr.isExprId())
      return ForExprVal.createRef(expr.asExprId());
    throw Err.errM(expr);
  }
  
  private static ForExprVal createForExpr(ForEntity entity){
    return ForExprVal.createForExpr(ForExpr.createForEntity(entity));
  }
  
  private static ValueExpr toExistValueExpr(ForExprFilterExpr expr) {
    return ValueExpr.createExistsWithRef(createForExprVal(expr));
  }
  

  private static ValueExpr toCountValueExpr(ForExprFilterExpr expr) {
    return ValueExpr.createCountWithRef(createForExprVal(expr));
  }

  /**
   * The aggregated expression is built by getValueExpr. Unlike the field conversion above, it
   * ignores any identifier on an attribute reference and always rebuilds the attribute or user
   * expression.
   */
  private static ValueExpr toValueExpr(AggregationFilterExp exp) {
    AggregationFilterArg attr = exp.getAttr();
    ValueExpr expr = getValueExpr(attr.getExpr());

    return ValueExpr.createAggregationWithRef(
        AggregationWithRefExpr.create(createForExprVal(attr.getForEntity()), expr, exp.getFun()));
  }

  private static ValueExpr getValueExpr(ValueRefExpr expr) {
    if (expr.isRefExpr())
      return ValueExpr.createExprRef(expr.asRefExpr().getId());
    if (expr.isAttrRefExpr()) {
      AttrRefExpr ref = expr.asAttrRefExpr();

      AttrExpr ae = ref.getAttrExpr();
      if (ae.isAttrValueExpr())
        return toValueExpr(ae.asAttrValueExpr());
      if (ae.isUserExpr())
        return ae.asUserExpr().getExpr();
      throw Err.errM(ae);
    }
    throw Err.errM(expr);
  }

  /**
   * Is-true uses the field's expression unchanged as the condition, and is-false wraps it in a
   * Not.
   */
  private static ValueExpr toValueExpr(ValueExpr expr, BooleanExprOp op) {
    if (op.isIsTrue())
      return expr;
    if (op.isIsFalse())
      return ValueExpr.createUnary(UnaryValueExpr.create(expr, UnaryExprKind.createNot()));

    throw Err.err();
  }

  /**
   * Positive, negative and zero compare against a zero constant of the field's own type. mkZero
   * throws for anything other than integer or decimal.
   */
  private static ValueExpr toValueExpr(ValueExpr expr, NumberExprOp op, DataType type) {
    if (op.isPositive())
      return mkCmp(CmpExprKind.createGt(), expr, mkZero(type));

    if (op.isNegative())
      return mkCmp(CmpExprKind.createLt(), expr, mkZero(type));

    if (op.isZero())
      return mkCmp(CmpExprKind.createEq(), expr, mkZero(type));

    if (op.isBetween())
      return mkBetween(expr, op.asBetween());

    if (op.isEqual())
      return mkCmp(CmpExprKind.createEq(), expr, op.asEqual());

    if (op.isGt())
      return mkCmp(CmpExprKind.createGt(), expr, op.asGt());

    if (op.isLt())
      return mkCmp(CmpExprKind.createLt(), expr, op.asLt());

    if (op.isGtEqual())
      return mkCmp(CmpExprKind.createGeq(), expr, op.asGtEqual());

    if (op.isLtEqual())
      return mkCmp(CmpExprKind.createLeq(), expr, op.asLtEqual());

    if (op.isNotEqual())
      return mkCmp(CmpExprKind.createNeq(), expr, op.asNotEqual());
    
    throw Err.err();
  }

  /**
   * After and before are strict comparisons, while year and month compare an extracted date part
   * by equality.
   */
  private static ValueExpr toValueExpr(ValueExpr vExpr, DateExprOp op) {
    if (op.isBetween())
      return mkBetween(vExpr, op.asBetween());

    if (op.isAfter())
      return mkCmp(CmpExprKind.createGt(), vExpr, op.asAfter());

    if (op.isBefore())
      return mkCmp(CmpExprKind.createLt(), vExpr, op.asBefore());

    if (op.isYear())
      return mkIsData(DatePart.createYear(), vExpr, op.asYear());

    if (op.isMonth())
      return mkIsData(DatePart.createMonth(), vExpr, op.asMonth());
    
    if (op.isEqual())
      return mkCmp(CmpExprKind.createEq(), vExpr, op.asEqual());
    
    if (op.isNotEqual())
      return mkCmp(CmpExprKind.createNeq(), vExpr, op.asNotEqual());
    
    throw Err.err();
  }

  /**
   * Both bounds are inclusive, so x between 1 and 5 becomes (x >= 1 AND x <= 5). The Parentheses
   * node keeps that pair grouped when it is later combined with other filters.
   */
  private static ValueExpr mkBetween(ValueExpr expr, OperandPair pair) {
    ValueExpr cmp1 = mkCmp(CmpExprKind.createGeq(), expr, pair.getFirst());
    ValueExpr cmp2 = mkCmp(CmpExprKind.createLeq(), expr, pair.getSecond());

    return ValueExpr
        .createParentheses(ValueExpr.createBinaryExpr(BinaryValueExpr.create(cmp1, cmp2, BinaryExprKind.createAnd())));
  }

  /**
   * Extracts the given date part from expr with a unary operator and requires it to equal expr2,
   * so a year filter with operand y becomes datepart(year, expr) = y.
   */
  private static ValueExpr mkIsData(DatePart part, ValueExpr expr, ValueExpr expr2) {
    ValueExpr dp = ValueExpr.createUnary(UnaryValueExpr.create(expr, UnaryExprKind.createDatePart(part)));
    return mkCmp(CmpExprKind.createEq(), dp, expr2);
  }

  /**
   * Ordering operators compare strings with the same Gt, Geq, Lt and Leq kinds used for numbers.
   * Starts-with, ends-with and contains are rewritten into length, prefix, suffix and position
   * expressions.
   */
  private static ValueExpr toValueExpr(ValueExpr expr, StringExprOp op) {
    StringFilterOperator operator = op.getOperator();
    if (operator.isEqual())
      return mkCmp(CmpExprKind.createEq(), expr, op.getValue());
    if (operator.isStartsWith())
      return mkStartsWith(expr, op.getValue());
    if (operator.isEndsWith())
      return mkEndsWith(expr, op.getValue());
    if (operator.isContains())
      return mkContains(expr, op.getValue());
    if (operator.isGt())
      return mkCmp(CmpExprKind.createGt(), expr, op.getValue());
    if (operator.isGtEqual())
      return mkCmp(CmpExprKind.createGeq(), expr, op.getValue());
    if (operator.isLt())
      return mkCmp(CmpExprKind.createLt(), expr, op.getValue());
    if (operator.isLtEqual())
      return mkCmp(CmpExprKind.createLeq(), expr, op.getValue());
    if (operator.isNotEqual())
      return mkCmp(CmpExprKind.createNeq(), expr, op.getValue());

    throw Err.err();
  }

  // prefix of arg with the length of value, compared to value
  private static ValueExpr mkStartsWith(ValueExpr arg, ValueExpr value) {
    ValueExpr len = ValueExpr.createUnary(UnaryValueExpr.create(value, UnaryExprKind.createStrLen()));
    ValueExpr strPrf = ValueExpr
        .createBinaryExpr(BinaryValueExpr.create(arg, len, BinaryExprKind.createStrPrefix()));

    // With arg 'report' and value 'rep', the length is 3, the 3-character prefix of arg is 'rep',
    // and the equality holds.
    return mkCmp(CmpExprKind.createEq(), strPrf, value);
  }

  // suffix of arg with the length of value, compared to value
  private static ValueExpr mkEndsWith(ValueExpr arg, ValueExpr value) {
    ValueExpr len = ValueExpr.createUnary(UnaryValueExpr.create(value, UnaryExprKind.createStrLen()));
    ValueExpr strSfx = ValueExpr
        .createBinaryExpr(BinaryValueExpr.create(arg, len, BinaryExprKind.createStrSuffix()));

    // With arg 'report' and value 'port', the length is 4, the 4-character suffix of arg is
    // 'port', and the equality holds.
    return mkCmp(CmpExprKind.createEq(), strSfx, value);
  }

  // string position of value in arg, where 0 means not found
  private static ValueExpr mkContains(ValueExpr arg, ValueExpr value) {
    // value is passed first and arg second, so the position searched for is that of value inside
    // arg. The result is compared with integer 0 by not-equal.
    ValueExpr strPos = ValueExpr
        .createBinaryExpr(BinaryValueExpr.create(value, arg, BinaryExprKind.createStrPos()));
    ValueExpr zero = ValueExpr.createConstVal(TypedValue.create("0", DataType.createInteger()));

    return mkCmp(CmpExprKind.createNeq(), strPos, zero);
  }

  private static ValueExpr mkCmp(CmpExprKind kind, ValueExpr e1, ValueExpr e2) {
    return ValueExpr.createBinaryExpr(BinaryValueExpr.create(e1, e2, BinaryExprKind.createCmp(kind)));
  }

  private static ValueExpr toValueExpr(AttrValueExpr expr) {
    return ValueExpr.createAttribute(expr);
  }

  /**
   * Builds a plain AND node with no parentheses, so the nesting of the tree alone fixes the
   * grouping.
   */
  private static ValueExpr createAnd(ValueExpr basic, ValueExpr ext) {
    return ValueExpr.createBinaryExpr(BinaryValueExpr.create(basic, ext, BinaryExprKind.createAnd()));
  }

  /**
   * Integer zero is written as 0 and decimal zero as 0.0, so the constant carries the same type as
   * the field it is compared with.
   */
  private static ValueExpr mkZero(DataType type) {
    if (type.isInteger())
      return ValueExpr.createConstVal(TypedValue.create("0", type));
    if (type.isDecimal())
      return ValueExpr.createConstVal(TypedValue.create("0.0", type));
    if (type.isString() || type.isDatetime() || type.isError() || type.isBoolean())
      throw Err.err();
    throw Err.err();
  }

  /**
   * Used only when a filter has neither basic nor extended parts, so such a filter places no
   * restriction.
   */
  private static ValueExpr mkTrueValueExpr() {
    return ValueExpr.createConstVal(TypedValue.create("true", DataType.createBoolean()));
  }
}
