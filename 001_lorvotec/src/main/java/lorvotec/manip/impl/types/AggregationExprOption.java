/*
 * Tagged union holding either an aggregation expression with its position or an error description,
 * told apart by an int variant: 0 for expr, 1 for error. Callers test with isExpr or isError
 * before calling the matching as method, whose check fails on the other variant. match and
 * matchUnpack branch over the same two variants.
 */
package lorvotec.manip.impl.types;

import lorvotec.manip.intf.types.ExprErrorDescr;
import lorvotec.odl.intf.types.query.AggregationWithRefExpr;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class AggregationExprOption implements ImmObject {
  private static final int TYPE_HASH = -1326365908;

  private int hash = 0;
  private final int /* Variant */ variant;
  private final Object /* Variant */ value;

  /**
   * Private; its only callers are the two create methods, so variant is only 0 or 1 and value is
   * checked to be non-null.
   */
  private AggregationExprOption(int /* Variant */ variant, Object /* Variant */ value) {
    SchemaException.ensure(value != null);
    this.variant = variant;
    this.value = value;
  }

  public static AggregationExprOption createExpr(AggregationExprWithPos value) {
    return new AggregationExprOption(0, value);
  }

  public static AggregationExprOption createError(ExprErrorDescr value) {
    return new AggregationExprOption(1, value);
  }

  /**
   * Shortcut that wraps the expression and index in an AggregationExprWithPos and then in the expr
   * variant.
   */
  public static AggregationExprOption mkExpr(AggregationWithRefExpr aggregExpr, int ix) {
    return AggregationExprOption.createExpr(AggregationExprWithPos.create(aggregExpr, ix));
  }

  public boolean isExpr() { return (this.variant == 0); }
  public AggregationExprWithPos asExpr() {
    SchemaException.ensure(isExpr());
    return (AggregationExprWithPos) value;
  }

  public boolean isError() { return (this.variant == 1); }
  public ExprErrorDescr asError() {
    SchemaException.ensure(isError());
    return (ExprErrorDescr) value;
  }

  public void match() {
    if(isExpr()) {}
    else if(isError()) {}
    else throw Err.errM(this);
  }

  public void matchUnpack() {
    if(isExpr()) { asExpr(); }
    else if(isError()) { asError(); }
    else throw Err.errM(this);
  }

  public String toString() {
    if(isExpr()) { return new StringBuffer().append("expr").append("(").append(asExpr()).append(")").toString(); }
    else if(isError()) { return new StringBuffer().append("error").append("(").append(asError()).append(")").toString(); }
    else throw SchemaException.err();
  }

  /**
   * Two options are equal only when they have the same variant and payloads that are equal by the
   * payload's equals.
   */
  public boolean eq(AggregationExprOption obj) {
    if(obj == null) return false;
    if(this == obj) return true;
    return (variant == obj.variant)
        && ((value == null) ?
             (obj.value == null) : 
             ((obj.value != null) && value.equals(obj.value)));
  }

  public boolean equals(Object obj) {
    return (obj instanceof AggregationExprOption) && eq((AggregationExprOption) obj);
  }

  public int hashCode() {
    if(hash == 0) {
      // The variant seeds the hash. Variant 0 gives 1601 and variant 1 gives 1*(1-79)+1601 = 1523,
      // so an expr and an error whose payloads hash alike still hash apart.
      int h = (variant*(variant-79))+1601;
      if(value != null) h ^= value.hashCode();
      else h ^= TYPE_HASH;
      hash = (h == 0) ? TYPE_HASH : h;
    }
    return hash;
  }
}
