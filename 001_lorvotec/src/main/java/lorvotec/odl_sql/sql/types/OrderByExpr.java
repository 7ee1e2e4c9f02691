/*
 * Represents one ORDER BY target as a tagged value: variant 0 holds a String, 1 an SqlExpr, and 2
 * an int boxed as an Integer. The private constructor is reached only through the three create
 * factories. isX tests pick the variant before the asX accessors cast the stored value, and
 * equality, hashing and toString dispatch on the variant and then defer to the stored value.
 */
package lorvotec.odl_sql.sql.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class OrderByExpr implements ImmObject {
  private static final int TYPE_HASH = -1479925830;

  private final int variant;

  private final Object value;

  private OrderByExpr(int variant, Object value) {
    SchemaException.ensure(value != null);
    this.variant = variant;
    this.value = value;
  }
  public static OrderByExpr createColumn(String value) { return new OrderByExpr(0,value); }

  public static OrderByExpr createExpr(SqlExpr value) { return new OrderByExpr(1,value); }

  /**
   * Boxing means two select-item expressions compare through Integer.equals, so
   * createSelectItem(2) eq createSelectItem(2) is true.
   */
  public static OrderByExpr createSelectItem(int value) { return new OrderByExpr(2,new Integer(value)); }

  public boolean isColumn() { return variant == 0; }

  public String asColumn() {
    SchemaException.ensure(isColumn());
    return (String) value;
  }

  public boolean isExpr() { return variant == 1; }

  public SqlExpr asExpr() {
    SchemaException.ensure(isExpr());
    return (SqlExpr) value;
  }

  public boolean isSelectItem() { return variant == 2; }

  public int asSelectItem() {
    SchemaException.ensure(isSelectItem());
    return ((Integer) value).intValue();
  }

  public void match() {
    if(isColumn()) return;
    if(isExpr()) return;
    if(isSelectItem()) return;
    throw Err.errM(this);
  }

  /**
   * Runs the is-tests in order and calls the one matching accessor, so its check and cast run,
   * then discards the result; a variant outside 0 to 2 reaches the throw.
   */
  public void matchUnpack() {
   if(isColumn()) {
	    this.asColumn();
	    return;
    }
    if(isExpr()) {
	    this.asExpr();
	    return;
    }
    if(isSelectItem()) {
	    this.asSelectItem();
	    return;
    }
    throw Err.errM(this);
  }

  public String toString() {
   if (isColumn()) return new StringBuffer().append("column(").append(asColumn()).append(")").toString();
    if (isExpr()) return new StringBuffer().append("expr(").append(asExpr()).append(")").toString();
    if (isSelectItem()) return new StringBuffer().append("selectItem(").append(asSelectItem()).append(")").toString();
    throw SchemaException.err();
  }

  public boolean eq(OrderByExpr obj) {
    if (obj == null) return false;
    if(this == obj) return true;
    return        (variant == obj.variant) && (
      (value == null ? obj.value == null :
        obj.value == null ? false :
        value.equals(obj.value)));
  }

  public boolean equals(Object obj) { 
    return obj instanceof OrderByExpr && eq((OrderByExpr)obj); 
  }

  private int hash = 0x0;
  public int hashCode() {
    if(hash == 0) {
      int h;
      // The seed depends on variant only: 0 gives 1601, 1 gives 1*(-78)+1601 = 1523, and 2 gives
      // 1447. It is then xored with the value's hash. Zero marks the cache as empty, so a zero
      // result is replaced by TYPE_HASH.
      h = (variant * (variant - 79)) + 1601;
      if(value != null) h = h ^ value.hashCode(); else h = h ^ TYPE_HASH;
      if(h == 0) h = TYPE_HASH;
      hash = h;
    }
    return hash;
  }
}
