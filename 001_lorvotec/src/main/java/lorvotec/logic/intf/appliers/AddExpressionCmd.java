/*
 * Immutable value holding two non-null strings, expr and id. The static create and both setters
 * check their arguments with SchemaException.ensure and always build a new instance instead of
 * changing the current one. Equality compares both fields with String.equals, and hashCode is
 * worked out once on first use and then kept in a cache field.
 */
package lorvotec.logic.intf.appliers;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class AddExpressionCmd implements ImmObject {
  
  @Override
  public int hashCode() {
    if(this.hash == 0)
    {
      /* Zero marks a hash not yet computed, so a computed zero falls back to TYPE_HASH */
      int val = TYPE_HASH;
      // Each field is offset by its own constant before the XOR, so expr and id do not add to the
      // result in the same way.
      val ^= expr.hashCode() - 606070971;
      val ^= id.hashCode() - 1345880469;
      if( val == 0 ) { val = TYPE_HASH;}
      this.hash = val;
    } 
    return this.hash;
  } 
  
  public static AddExpressionCmd create(String expr,String id) {
    SchemaException.ensure(expr != null);
    SchemaException.ensure(id != null);
    return new AddExpressionCmd(expr,id);
  }
  
  public String getExpr() {
    return this.expr;
  }
  
  public String getId() {
    return this.id;
  }
  
  /**
   * Returns a copy with the new expr and the current id; the receiver is left as it was, so
   * callers must keep the returned object.
   */
  public AddExpressionCmd setExpr(String expr) {
    SchemaException.ensure(expr != null);
    return new AddExpressionCmd(expr, id);
  }
  
  public AddExpressionCmd setId(String id) {
    SchemaException.ensure(id != null);
    return new AddExpressionCmd(expr, id);
  }
  
  @Override
  public boolean equals(final Object obj) {
    return obj instanceof AddExpressionCmd && eq(( AddExpressionCmd )obj);
  }
  
  /**
   * The identity check is only a shortcut; otherwise both fields must be equal.
   */
  public boolean eq(final AddExpressionCmd obj) {
    if( obj == null ) { return false; }
    if( this == obj ) { return true; }
    return eqExpr(this,obj) && eqId(this,obj); 
  }
  
  private static boolean eqExpr(final AddExpressionCmd o1, final AddExpressionCmd o2) {
    String f1 = o1.getExpr();
    String f2 = o2.getExpr();
    // create and both setters reject null, so the null branch is not reached through them.
    return f1 == null ? f2 == null : ( f2 != null && f1.equals(f2));
  }

  private static boolean eqId(final AddExpressionCmd o1, final AddExpressionCmd o2) {
    String f1 = o1.getId();
    String f2 = o2.getId();
    return f1 == null ? f2 == null : ( f2 != null && f1.equals(f2));
  }

  @Override
  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("expr="); out.append(getExpr());out.append(", ");
    out.append("id="); out.append(getId());out.append("}");
    return out.toString();
  }
  
  private AddExpressionCmd(final String expr,final String id) {
    this.expr = expr;
    this.id = id;
  }
  
  private final String expr;
  private final String id;
  
  private static final int TYPE_HASH = 298457217;
  /**
   * Not synchronized, but threads that race here each compute and store the same value.
   */
  private int hash = 0;
  
}
