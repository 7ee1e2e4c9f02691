/*
 * Represents a numeric comparison as a tagged value: an int variant picks one of ten cases, and an
 * Object slot holds that case's operand. Positive, negative and zero carry no operand and are
 * handed out as shared constants. Between carries an OperandPair, and the six comparison cases
 * each carry one ValueExpr. Callers build a case with a create or mk factory, test it with an is
 * method, and only then read it with the matching as method, which fails when the variant differs.
 * Equality, hashing and text all key off the variant first and the operand second.
 */
package lorvotec.logic.intf.types;

import lorvotec.odl.intf.types.query.ValueExpr;

public class NumberExprOp implements schema.runtime.datatypes.ImmObject
{
  static private final int TYPE_HASH = 822664063;
  /**
   * Cached hash code where 0 means not yet computed, which is why hashCode swaps a computed 0 for
   * a fixed constant.
   */
  private int hash = 0;
  /**
   * The operand-free variants are shared instances, so createPositive returns the same object on
   * each call; the variant numbers 0 to 9 used here and in the factories are what the is methods
   * test.
   */
  static private final NumberExprOp CONST_POSITIVE = new NumberExprOp(0);
  static private final NumberExprOp CONST_NEGATIVE = new NumberExprOp(1);
  static private final NumberExprOp CONST_ZERO = new NumberExprOp(2);
  private final int variant;
  private final java.lang.Object value;

  /**
   * Used only for the operand-free variants, so value stays null; eq and hashCode both have a
   * branch for that null.
   */
  private NumberExprOp(final int variant)
  {
    this.variant = variant;
    this.value = null;
  }

  private NumberExprOp(final int variant, final java.lang.Object value)
  {
    // Every operand-carrying factory passes through here, so a null operand is rejected up front
    // and the as methods never return null.
    schema.runtime.err.SchemaException.ensure(value != null);
    this.variant = variant;
    this.value = value;
  }

  static public NumberExprOp createPositive()
  {
    return CONST_POSITIVE;
  }

  static public NumberExprOp createNegative()
  {
    return CONST_NEGATIVE;
  }

  static public NumberExprOp createZero()
  {
    return CONST_ZERO;
  }

  static public NumberExprOp createBetween(final OperandPair value)
  {
    return new NumberExprOp(3, value);
  }

  static public NumberExprOp createEqual(final ValueExpr value)
  {
    return new NumberExprOp(4, value);
  }

  static public NumberExprOp createGt(final ValueExpr value)
  {
    return new NumberExprOp(5, value);
  }

  static public NumberExprOp createLt(final ValueExpr value)
  {
    return new NumberExprOp(6, value);
  }

  static public NumberExprOp createGtEqual(final ValueExpr value)
  {
    return new NumberExprOp(7, value);
  }

  static public NumberExprOp createLtEqual(final ValueExpr value)
  {
    return new NumberExprOp(8, value);
  }

  static public NumberExprOp createNotEqual(final ValueExpr value)
  {
    return new NumberExprOp(9, value);
  }

  /**
   * Builds a between case from two bounds; OperandPair.create checks both for null before they are
   * wrapped.
   */
  static public NumberExprOp mkBetween(final ValueExpr first, final ValueExpr second)
  {
    return createBetween(OperandPair.create(first, second));
  }

  public boolean isPositive()
  {
    return variant == 0;
  }

  public boolean isNegative()
  {
    return variant == 1;
  }

  public boolean isZero()
  {
    return variant == 2;
  }

  public boolean isBetween()
  {
    return variant == 3;
  }

  /**
   * Precondition is that isBetween() holds, otherwise the ensure call fails before the cast; each
   * other as method keeps the same rule for its own variant.
   */
  public OperandPair asBetween()
  {
    schema.runtime.err.SchemaException.ensure(isBetween());
    return (OperandPair) value;
  }

  public boolean isEqual()
  {
    return variant == 4;
  }

  public ValueExpr asEqual()
  {
    schema.runtime.err.SchemaException.ensure(isEqual());
    return (ValueExpr) value;
  }

  public boolean isGt()
  {
    return variant == 5;
  }

  public ValueExpr asGt()
  {
    schema.runtime.err.SchemaException.ensure(isGt());
    return (ValueExpr) value;
  }

  public boolean isLt()
  {
    return variant == 6;
  }

  public ValueExpr asLt()
  {
    schema.runtime.err.SchemaException.ensure(isLt());
    return (ValueExpr) value;
  }

  public boolean isGtEqual()
  {
    return variant == 7;
  }

  public ValueExpr asGtEqual()
  {
    schema.runtime.err.SchemaException.ensure(isGtEqual());
    return (ValueExpr) value;
  }

  public boolean isLtEqual()
  {
    return variant == 8;
  }

  public ValueExpr asLtEqual()
  {
    schema.runtime.err.SchemaException.ensure(isLtEqual());
    return (ValueExpr) value;
  }

  public boolean isNotEqual()
  {
    return variant == 9;
  }

  public ValueExpr asNotEqual()
  {
    schema.runtime.err.SchemaException.ensure(isNotEqual());
    return (ValueExpr) value;
  }

  /**
   * Only checks that the variant is one of the ten known cases, returning normally if so and
   * throwing otherwise.
   */
  public void match()
  {
    if(isPositive() ||
       isNegative() ||
       isZero() ||
       isBetween() ||
       isEqual() ||
       isGt() ||
       isLt() ||
       isGtEqual() ||
       isLtEqual() ||
       isNotEqual()) return;
    else throw ocean.common.Err.errM(this);
  }

  /**
   * Walks the same ten cases as match, but also reads each operand back through its as accessor
   * with the type that case expects.
   */
  public void matchUnpack()
  {
    if(isPositive())
    {}
    else if(isNegative())
    {}
    else if(isZero())
    {}
    else if(isBetween())
    {final OperandPair var = asBetween();}
    else if(isEqual())
    {final ValueExpr var = asEqual();}
    else if(isGt())
    {final ValueExpr var = asGt();}
    else if(isLt())
    {final ValueExpr var = asLt();}
    else if(isGtEqual())
    {final ValueExpr var = asGtEqual();}
    else if(isLtEqual())
    {final ValueExpr var = asLtEqual();}
    else if(isNotEqual())
    {final ValueExpr var = asNotEqual();}
    else throw ocean.common.Err.errM(this);
  }

  /**
   * Operand-free variants print as a bare word, and the others print as name(operand); for
   * example, a gt case prints gt( then the ValueExpr's own text then ).
   */
  public java.lang.String toString()
  {
    if(isPositive()) return "positive";
    else if(isNegative()) return "negative";
    else if(isZero()) return "zero";
    else if(isBetween()) return new StringBuffer().append("between(").append(asBetween()).append(")").toString();
    else if(isEqual()) return new StringBuffer().append("equal(").append(asEqual()).append(")").toString();
    else if(isGt()) return new StringBuffer().append("gt(").append(asGt()).append(")").toString();
    else if(isLt()) return new StringBuffer().append("lt(").append(asLt()).append(")").toString();
    else if(isGtEqual()) return new StringBuffer().append("gtEqual(").append(asGtEqual()).append(")").toString();
    else if(isLtEqual()) return new StringBuffer().append("ltEqual(").append(asLtEqual()).append(")").toString();
    else if(isNotEqual()) return new StringBuffer().append("notEqual(").append(asNotEqual()).append(")").toString();
    else throw schema.runtime.err.SchemaException.err();
  }

  public boolean eq(final NumberExprOp obj)
  {
    if(obj == null) return false;
    if(this == obj) return true;
    // Equal only when both the variant and the operand match, so two cases with different variants
    // are never equal; operands are compared with equals, which for OperandPair delegates to its
    // eq.
    return this.variant == obj.variant &&
           (this.value == null ?
              obj.value == null :
              obj.value != null &&
              this.value.equals(obj.value));
  }

  public boolean equals(final java.lang.Object obj)
  {
    return obj instanceof NumberExprOp &&
           eq((NumberExprOp) obj);
  }

  public int hashCode()
  {
    if(hash != 0) return hash;
    // Turns the variant into a small number, e.g. variant 0 gives 1601 and variant 5 gives
    // 5*(5-79)+1601 = 1231, then XORs in the operand's hash, or TYPE_HASH for operand-free cases.
    int h = variant * (variant - 79) + 1601;
    if(value != null) h ^= value.hashCode();
    else h ^= TYPE_HASH;
    // A computed 0 is replaced so that the cache check above does not recompute on every call.
    if(h == 0) h = 822664063;
    return hash = h;
  }
}
