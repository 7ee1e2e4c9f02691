/*
 * Pairs an aggregation expression with an int index as an immutable value. create and
 * setAggregExpr require a non-null expression, while setIx accepts any int; both setters return a
 * new object. Equality uses the expression's eq plus the index, and hashCode mixes both into a
 * cached value.
 */
package lorvotec.manip.impl.types;

import lorvotec.odl.intf.types.query.AggregationWithRefExpr;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class AggregationExprWithPos implements ImmObject {
  private static final int TYPE_HASH = 141961175;

  private int hash = 0;
  private final AggregationWithRefExpr aggregExpr;
  private final int /* int */ ix;

  /**
   * Stores its arguments without checks. The non-null rule on aggregExpr is enforced by create and
   * setAggregExpr, and hashCode relies on it when it calls aggregExpr.hashCode().
   */
  private AggregationExprWithPos(AggregationWithRefExpr aggregExpr, int /* int */ ix) {
    this.aggregExpr = aggregExpr;
    this.ix = ix;
  }

  public static AggregationExprWithPos create(AggregationWithRefExpr aggregExpr, int ix) {
    SchemaException.ensure(aggregExpr != null);
    SchemaException.ensure(true);
    return new AggregationExprWithPos(aggregExpr, ix);
  }

  public AggregationWithRefExpr getAggregExpr() { return aggregExpr; }
  public int getIx() { return ix; }

  public AggregationExprWithPos setAggregExpr(AggregationWithRefExpr aggregExpr) {
    SchemaException.ensure(aggregExpr != null);
    return new AggregationExprWithPos(aggregExpr, ix);
  }

  public AggregationExprWithPos setIx(int ix) {
    SchemaException.ensure(true);
    return new AggregationExprWithPos(aggregExpr, ix);
  }

  public boolean equals(Object obj) {
    return (obj instanceof AggregationExprWithPos) && eq((AggregationExprWithPos) obj);
  }

  public boolean eq(AggregationExprWithPos obj) {
    if(obj == null) return false;
    if(this == obj) return true;
    return eqAggregExpr(this, obj)
        && eqIx(this, obj);
  }

  private static boolean eqAggregExpr(AggregationExprWithPos o1, AggregationExprWithPos o2) {
    AggregationWithRefExpr f1 = o1.getAggregExpr();
    AggregationWithRefExpr f2 = o2.getAggregExpr();
    // Null-tolerant comparison that delegates to AggregationWithRefExpr.eq, not equals.
    return (f1==null) ? (f2==null) : ((f2!=null) && f1.eq(f2));
  }

  private static boolean eqIx(AggregationExprWithPos o1, AggregationExprWithPos o2) {
    int f1 = o1.getIx();
    int f2 = o2.getIx();
    return (f1==f2);
  }

  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("aggregExpr=");
    out.append(getAggregExpr());
    out.append(", ");
    out.append("ix=");
    out.append(getIx());
    out.append("}");
    return out.toString();
  }

  public int hashCode() {
    if(hash == 0) {
      int h = TYPE_HASH;
      h ^= (aggregExpr.hashCode()-959761960);
      h ^= (ix-1345880449); 
      // Zero is replaced by TYPE_HASH so the cache, which treats zero as uncomputed, keeps its
      // value.
      hash = (h == 0) ? TYPE_HASH : h;
    }
    return hash;
  }
}
