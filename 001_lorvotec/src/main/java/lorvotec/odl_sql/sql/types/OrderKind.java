/*
 * Two-valued sort direction: variant 0 is ascending and 1 is descending, and the factories hand
 * out one shared instance per direction. eq compares variants. hashCode is recomputed on each call
 * from the variant alone, giving 1601 ^ TYPE_HASH for asc and 1523 ^ TYPE_HASH for desc.
 */
package lorvotec.odl_sql.sql.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class OrderKind implements ImmObject {
  private static final int TYPE_HASH = 1612120034;

  private final int variant;

  private OrderKind(int variant) { this.variant = variant; }

  private static final OrderKind CONST_ASC = new OrderKind(0);

  private static final OrderKind CONST_DESC = new OrderKind(1);

  /**
   * Returns the same CONST_ASC object on every call; the private constructor is only called for
   * the two constants.
   */
  public static OrderKind createAsc() { return CONST_ASC; }

  public static OrderKind createDesc() { return CONST_DESC; }

  public void match() {
    if(isAsc()) return;
    if(isDesc()) return;
    throw Err.errM(this);
  }

  public boolean isAsc() { return variant == 0; }

  public boolean isDesc() { return variant == 1; }

  public String toString() {
   if(isAsc()) return "asc";
    if(isDesc()) return "desc";
    throw SchemaException.err();
  }

  public boolean eq(OrderKind obj) {
    if (obj == null) return false;
    return variant == obj.variant;
  }

  public boolean equals(Object obj) { 
    return obj instanceof OrderKind && eq((OrderKind)obj); 
  }

  public int hashCode() {
    int h = (variant * (variant - 79)) + 1601 ;
    return h ^ TYPE_HASH;
  }
}
