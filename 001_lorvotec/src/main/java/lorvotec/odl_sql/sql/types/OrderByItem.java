/*
 * Pairs an OrderByExpr with an OrderKind as an immutable record. create and the two setters check
 * their arguments with SchemaException.ensure before calling the private constructor, and each
 * setter returns a copy with one field replaced. eq compares both parts with their own eq, and
 * hashCode mixes both parts' hashes and caches the result.
 */
package lorvotec.odl_sql.sql.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class OrderByItem implements ImmObject {
  private static final int TYPE_HASH = -1479810856;

  private final OrderByExpr orderByExpr;
  private final OrderKind order;
  private OrderByItem(OrderByExpr orderByExpr, OrderKind order) {
    this.orderByExpr = orderByExpr;
    this.order = order;
  }
  public static OrderByItem create(OrderByExpr orderByExpr, OrderKind order)
  {
    SchemaException.ensure(orderByExpr != null);
    SchemaException.ensure(order != null);
    return new OrderByItem(orderByExpr, order);
  }
  public OrderByExpr getOrderByExpr() { return orderByExpr; }

  public OrderKind getOrder() { return order; }

  public OrderByItem setOrderByExpr(OrderByExpr orderByExpr) {
    SchemaException.ensure(orderByExpr != null);
    return new OrderByItem(orderByExpr, order);
  }

  public OrderByItem setOrder(OrderKind order) {
    SchemaException.ensure(order != null);
    return new OrderByItem(orderByExpr, order);
  }

  public boolean equals(Object obj) {
    return obj instanceof OrderByItem && eq((OrderByItem)obj);
  }

  public boolean eq(OrderByItem obj) {
    if (obj == null) return false;
    if(this == obj) return true;

    // Both fields must match; the expression is compared first, and && skips the order comparison
    // when the expressions differ.
    return
       eqOrderByExpr(this, obj)
    && eqOrder(this, obj)
    ;
  }

  private static boolean eqOrderByExpr(OrderByItem o1, OrderByItem o2) {
      OrderByExpr f1 = o1.getOrderByExpr();
      OrderByExpr f2 = o2.getOrderByExpr();
      return (f1 == null) ? (f2 == null)
           : (f2 == null) ? false
           : f1.eq(f2);
  }

  private static boolean eqOrder(OrderByItem o1, OrderByItem o2) {
      OrderKind f1 = o1.getOrder();
      OrderKind f2 = o2.getOrder();
      return (f1 == null) ? (f2 == null)
           : (f2 == null) ? false
           : f1.eq(f2);
  }

  /**
   * Produces text such as {orderByExpr=column(a), order=asc}, using each part's own toString.
   */
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("orderByExpr=");
    out.append(getOrderByExpr());
    out.append(", ");
    out.append("order=");
    out.append(getOrder());
    out.append("}");
    return out.toString();
  }
  private int hash = 0x0;
  public int hashCode() {
    if(hash == 0) {
      int h;
      h = TYPE_HASH;
      // Each part's hash is shifted by a fixed constant before the xor. A combined result of zero
      // is swapped for TYPE_HASH because zero marks the cache as empty.
      h = h ^ (orderByExpr.hashCode() + 643530890);
      h = h ^ (order.hashCode() - 1599286274);
      if(h == 0) h = TYPE_HASH;
      hash = h;
    }
    return hash;
  }
}
