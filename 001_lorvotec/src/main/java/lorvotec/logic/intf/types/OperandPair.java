/*
 * Immutable ordered pair of two required ValueExpr operands, used by NumberExprOp as the payload
 * of its between case. create and the setters check for null and build new instances rather than
 * changing the receiver. Equality depends on order: each position is compared with ValueExpr.eq,
 * so (a, b) and (b, a) are different pairs unless a equals b.
 */
package lorvotec.logic.intf.types;

import lorvotec.odl.intf.types.query.ValueExpr;

public class OperandPair implements schema.runtime.datatypes.ImmObject
{
  static private final int TYPE_HASH = 1620245283;
  private int hash = 0;
  private final ValueExpr first;
  private final ValueExpr second;

  /**
   * No checks are made here; create and the setters have already rejected null.
   */
  private OperandPair(final ValueExpr first, final ValueExpr second)
  {
    this.first = first;
    this.second = second;
  }

  static public OperandPair create(final ValueExpr first, final ValueExpr second)
  {
    schema.runtime.err.SchemaException.ensure(first != null);
    schema.runtime.err.SchemaException.ensure(second != null);
    return new OperandPair(first, second);
  }

  public ValueExpr getFirst()
  {
    return first;
  }

  public ValueExpr getSecond()
  {
    return second;
  }

  public OperandPair setFirst(final ValueExpr first)
  {
    schema.runtime.err.SchemaException.ensure(first != null);
    return new OperandPair(first, second);
  }

  public OperandPair setSecond(final ValueExpr second)
  {
    schema.runtime.err.SchemaException.ensure(second != null);
    return new OperandPair(first, second);
  }

  public boolean equals(final java.lang.Object obj)
  {
    return obj instanceof OperandPair &&
           eq((OperandPair) obj);
  }

  public boolean eq(final OperandPair obj)
  {
    if(obj == null) return false;
    if(this == obj) return true;
    // The first operand is compared first, and the second is skipped when the first already
    // differs.
    return eqFirst(this, obj) &&
           eqSecond(this, obj);
  }

  static private boolean eqFirst(final OperandPair o1, final OperandPair o2)
  {
    final ValueExpr f1 = o1.getFirst();
    final ValueExpr f2 = o2.getFirst();
    return f1 == null ?
             f2 == null :
             f2 != null && f1.eq(f2);
  }

  static private boolean eqSecond(final OperandPair o1, final OperandPair o2)
  {
    final ValueExpr f1 = o1.getSecond();
    final ValueExpr f2 = o2.getSecond();
    return f1 == null ?
             f2 == null :
             f2 != null && f1.eq(f2);
  }

  /**
   * Prints as {first=..., second=...} using each operand's own text; NumberExprOp wraps this
   * output inside between(...).
   */
  public java.lang.String toString()
  {
    final StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("first");
    out.append('=');
    out.append(getFirst());
    out.append(", ");
    out.append("second");
    out.append('=');
    out.append(getSecond());
    out.append("}");
    return out.toString();
  }

  public int hashCode()
  {
    if(hash != 0) return hash;
    int h = TYPE_HASH;
    // The two positions get different offsets, so the hash weights first and second differently,
    // as eq does.
    h ^= (((first).hashCode()) - 1607852192);
    h ^= (((second).hashCode()) + 2064223684);
    if(h == 0) h = 1620245283;
    return hash = h;
  }
}
