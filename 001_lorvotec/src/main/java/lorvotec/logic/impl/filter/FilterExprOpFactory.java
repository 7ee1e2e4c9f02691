/*
 * Builds FilterExprOp values, the typed operators a basic filter applies to its field. Each one
 * pairs a family (boolean, number, string or date) with an operator and its operand expressions.
 * Most methods wrap one family constructor, and FilterExprParser later turns each operator into a
 * comparison or another value expression, so the family chosen here decides how the field is
 * compared. tryCreateBetweenFilterOp is the one method that looks at the field and may refuse.
 */
package lorvotec.logic.impl.filter;

import lorvotec.logic.intf.types.BasicFilterField;
import lorvotec.logic.intf.types.BooleanExprOp;
import lorvotec.logic.intf.types.DateExprOp;
import lorvotec.logic.intf.types.FilterExprOp;
import lorvotec.logic.intf.types.NumberExprOp;
import lorvotec.logic.intf.types.OperandPair;
import lorvotec.logic.intf.types.StringExprOp;
import lorvotec.logic.intf.types.StringFilterOperator;
import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.query.ValueExpr;

import ocean.common.Err;

public class FilterExprOpFactory {

  public static FilterExprOp createIsTrue() {
    return FilterExprOp.createBooleanOp(BooleanExprOp.createIsTrue());
  }

  public static FilterExprOp createIsFalse() {
    return FilterExprOp.createBooleanOp(BooleanExprOp.createIsFalse());
  }

  /**
   * Picks the operator family from the field's type as FilterExprParser.getType reports it.
   * Integer and decimal give a number range and datetime gives a date range. Boolean, string or
   * error give null because no range is built for them, and any other kind throws. For example, a
   * count field is typed integer, so it gets a number between.
   */
  public static FilterExprOp tryCreateBetweenFilterOp(BasicFilterField arg, ValueExpr v1, ValueExpr v2) {
    OperandPair pair = OperandPair.create(v1, v2);

    DataType type = FilterExprParser.getType(arg);
    if (type.isInteger())
      return FilterExprOp.createNumberOp(NumberExprOp.createBetween(pair));
    if (type.isBoolean())
      return null;

    if (type.isDecimal())
      return FilterExprOp.createNumberOp(NumberExprOp.createBetween(pair));
    if (type.isString())
      return null;

    if (type.isDatetime())
      return FilterExprOp.createDateOp(DateExprOp.createBetween(pair));
    if (type.isError())
      return null;

    throw Err.err();
  }

  /**
   * All string operators share StringExprOp and differ only in their StringFilterOperator. e2 is
   * the value the field is matched against, not the field itself.
   */
  public static FilterExprOp createStartsWith(ValueExpr e2) {
    return FilterExprOp.createStringOp(StringExprOp.create(e2, StringFilterOperator.createStartsWith()));
  }

  public static FilterExprOp createEndsWith(ValueExpr e2) {
    return FilterExprOp.createStringOp(StringExprOp.create(e2, StringFilterOperator.createEndsWith()));
  }

  public static FilterExprOp createContains(ValueExpr e2) {
    return FilterExprOp.createStringOp(StringExprOp.create(e2, StringFilterOperator.createContains()));
  }

  /**
   * Year and month compare the matching part of the field's date with e, so e is compared with the
   * extracted year or month, not with a whole date.
   */
  public static FilterExprOp createYear(ValueExpr e) {
    return FilterExprOp.createDateOp(DateExprOp.createYear(e));
  }

  public static FilterExprOp createMonth(ValueExpr e) {
    return FilterExprOp.createDateOp(DateExprOp.createMonth(e));
  }

  /**
   * Zero, positive and negative carry no operand. The zero they compare against is created later
   * from the field's type, so they work only on integer or decimal fields.
   */
  public static FilterExprOp createZero() {
    return FilterExprOp.createNumberOp(NumberExprOp.createZero());
  }

  public static FilterExprOp createNumberEq(ValueExpr re) {
    return FilterExprOp.createNumberOp(NumberExprOp.createEqual(re));
  }

  public static FilterExprOp createNumberNeq(ValueExpr re) {
    return FilterExprOp.createNumberOp(NumberExprOp.createNotEqual(re));
  }

  public static FilterExprOp createPositive() {
    return FilterExprOp.createNumberOp(NumberExprOp.createPositive());
  }

  public static FilterExprOp createNegative() {
    return FilterExprOp.createNumberOp(NumberExprOp.createNegative());
  }

  public static FilterExprOp createNumberGt(ValueExpr re) {
    return FilterExprOp.createNumberOp(NumberExprOp.createGt(re));
  }

  public static FilterExprOp createNumberLt(ValueExpr re) {
    return FilterExprOp.createNumberOp(NumberExprOp.createLt(re));
  }

  public static FilterExprOp createNumberGeq(ValueExpr re) {
    return FilterExprOp.createNumberOp(NumberExprOp.createGtEqual(re));
  }

  public static FilterExprOp createNumberLeq(ValueExpr re) {
    return FilterExprOp.createNumberOp(NumberExprOp.createLtEqual(re));
  }

  public static FilterExprOp createStringEq(ValueExpr e) {
    return FilterExprOp.createStringOp(StringExprOp.create(e, StringFilterOperator.createEqual()));
  }

  public static FilterExprOp createStringNeq(ValueExpr e) {
    return FilterExprOp.createStringOp(StringExprOp.create(e, StringFilterOperator.createNotEqual()));
  }

  public static FilterExprOp createStringGt(ValueExpr e) {
    return FilterExprOp.createStringOp(StringExprOp.create(e, StringFilterOperator.createGt()));
  }

  public static FilterExprOp createStringLt(ValueExpr e) {
    return FilterExprOp.createStringOp(StringExprOp.create(e, StringFilterOperator.createLt()));
  }

  public static FilterExprOp createStringGeq(ValueExpr e) {
    return FilterExprOp.createStringOp(StringExprOp.create(e, StringFilterOperator.createGtEqual()));
  }

  public static FilterExprOp createStringLeq(ValueExpr e) {
    return FilterExprOp.createStringOp(StringExprOp.create(e, StringFilterOperator.createLtEqual()));
  }

  public static FilterExprOp createDateEq(ValueExpr e) {
    return FilterExprOp.createDateOp(DateExprOp.createEqual(e));
  }

  public static FilterExprOp createDateNeq(ValueExpr e) {
    return FilterExprOp.createDateOp(DateExprOp.createNotEqual(e));
  }

  /**
   * After and before become strict greater-than and less-than comparisons, so a date equal to e
   * matches neither.
   */
  public static FilterExprOp createDateAfter(ValueExpr e) {
    return FilterExprOp.createDateOp(DateExprOp.createAfter(e));
  }

  public static FilterExprOp createDateBefore(ValueExpr e) {
    return FilterExprOp.createDateOp(DateExprOp.createBefore(e));
  }
}
