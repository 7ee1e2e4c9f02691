/*
 * Immutable command value holding a user id, an ERSchema, an expression string, an optional
 * expression id, a NewElemStyle and a UFNames. Instances are built only through create or the set
 * methods; these check the required fields and return a fresh copy rather than changing this one.
 * Equality compares every field, using eq on the schema, style and names and String.equals on the
 * text fields. hashCode mixes the same fields and caches the result.
 */
package lorvotec.logic.intf.types;

import lorvotec.manip.intf.types.NewElemStyle;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.ufn.intf.types.UFNames;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class InsertExprCmd  implements ImmObject
{

  /**
   * Per-class seed for hashCode; it is also the fallback value when the mixed hash comes out 0.
   */
  private static final int TYPE_HASH = -1021558292;
  /**
   * Cached hash, where 0 means not yet computed; this is why hashCode never stores 0.
   */
  private int hash = 0;
  private final String userId;
  private final ERSchema schema;
  private final String expr;
  /**
   * The only field that may be null, since both create and setExprId accept null for it.
   */
  private final String exprId;
  private final NewElemStyle style;
  private final UFNames ufn;
  /**
   * Private, so create and the set methods are the only ways to build an instance; it does no
   * checks itself and relies on its callers having checked.
   */
  private InsertExprCmd(
      String userId,
      ERSchema schema,
      String expr,
      String exprId,
      NewElemStyle style,
      UFNames ufn)
  {
    this.userId = userId;
    this.schema = schema;
    this.expr = expr;
    this.exprId = exprId;
    this.style = style;
    this.ufn = ufn;
  }

  public static InsertExprCmd create(
      String userId,
      ERSchema schema,
      String expr,
      String exprIdOrNull,
      NewElemStyle style,
      UFNames ufn)
  {
    // Every field except the expression id is checked non-null with SchemaException.ensure before
    // any instance exists.
    SchemaException.ensure(userId != null);
    SchemaException.ensure(schema != null);
    SchemaException.ensure(expr != null);
    SchemaException.ensure(style != null);
    SchemaException.ensure(ufn != null);
    return new InsertExprCmd(
        userId,
        schema,
        expr,
        exprIdOrNull,
        style,
        ufn);
  }

  public String getUserId()
  {
    return userId;
  }

  public ERSchema getSchema()
  {
    return schema;
  }

  public String getExpr()
  {
    return expr;
  }

  public String tryGetExprId()
  {
    return exprId;
  }

  public NewElemStyle getStyle()
  {
    return style;
  }

  public UFNames getUfn()
  {
    return ufn;
  }

  /**
   * Each set method returns a new instance with one field replaced. The untouched fields come from
   * this instance, which already passed the checks, and the new copy starts with an uncomputed
   * hash.
   */
  public InsertExprCmd setUserId(String userId)
  {
    SchemaException.ensure(userId != null);
    return new InsertExprCmd(
        userId,
        schema,
        expr,
        exprId,
        style,
        ufn);
  }

  public InsertExprCmd setSchema(ERSchema schema)
  {
    SchemaException.ensure(schema != null);
    return new InsertExprCmd(
        userId,
        schema,
        expr,
        exprId,
        style,
        ufn);
  }

  public InsertExprCmd setExpr(String expr)
  {
    SchemaException.ensure(expr != null);
    return new InsertExprCmd(
        userId,
        schema,
        expr,
        exprId,
        style,
        ufn);
  }

  /**
   * Unlike the other setters this one does no check, so passing null clears the expression id.
   */
  public InsertExprCmd setExprId(String exprIdOrNull)
  {
    return new InsertExprCmd(
        userId,
        schema,
        expr,
        exprIdOrNull,
        style,
        ufn);
  }

  public InsertExprCmd setStyle(NewElemStyle style)
  {
    SchemaException.ensure(style != null);
    return new InsertExprCmd(
        userId,
        schema,
        expr,
        exprId,
        style,
        ufn);
  }

  public InsertExprCmd setUfn(UFNames ufn)
  {
    SchemaException.ensure(ufn != null);
    return new InsertExprCmd(
        userId,
        schema,
        expr,
        exprId,
        style,
        ufn);
  }

  public boolean equals(Object obj)
  {
    // instanceof is false for null and for other command types, so those compare unequal before eq
    // is reached.
    return obj instanceof InsertExprCmd 
        && eq((InsertExprCmd)obj);
  }

  public boolean eq(InsertExprCmd obj)
  {
    if (obj == null) 
      return false;
    // The same-reference shortcut skips the field comparisons.
    if (this == obj) 
      return true;
    // Fields are compared in order, and && stops at the first mismatch.
    return eqUserId(this, obj)
          && eqSchema(this, obj)
          && eqExpr(this, obj)
          && eqExprId(this, obj)
          && eqStyle(this, obj)
          && eqUfn(this, obj);
  }

  private static boolean eqUserId(InsertExprCmd o1, InsertExprCmd o2)
  {
    String f1 = o1.getUserId();
    String f2 = o2.getUserId();
    // Null-tolerant comparison: two nulls are equal and one null is not. For the required fields
    // the null branch cannot arise on instances built here, so it matters only for exprId.
    return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
  }

  private static boolean eqSchema(InsertExprCmd o1, InsertExprCmd o2)
  {
    ERSchema f1 = o1.getSchema();
    ERSchema f2 = o2.getSchema();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqExpr(InsertExprCmd o1, InsertExprCmd o2)
  {
    String f1 = o1.getExpr();
    String f2 = o2.getExpr();
    return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
  }

  private static boolean eqExprId(InsertExprCmd o1, InsertExprCmd o2)
  {
    String f1 = o1.tryGetExprId();
    String f2 = o2.tryGetExprId();
    return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
  }

  private static boolean eqStyle(InsertExprCmd o1, InsertExprCmd o2)
  {
    NewElemStyle f1 = o1.getStyle();
    NewElemStyle f2 = o2.getStyle();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqUfn(InsertExprCmd o1, InsertExprCmd o2)
  {
    UFNames f1 = o1.getUfn();
    UFNames f2 = o2.getUfn();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  public String toString() 
  {
    // A null exprId is appended as the text "null".
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("userId=");
    out.append(getUserId());
    out.append(", ");
    out.append("schema=");
    out.append(getSchema());
    out.append(", ");
    out.append("expr=");
    out.append(getExpr());
    out.append(", ");
    out.append("exprId=");
    out.append(tryGetExprId());
    out.append(", ");
    out.append("style=");
    out.append(getStyle());
    out.append(", ");
    out.append("ufn=");
    out.append(getUfn());
    out.append("}");
    return out.toString();
  }

  @Override
  public int hashCode()
  {
    // Computed once on the first call; the fields are final, so the cached value stays valid.
    if (hash == 0) {
      int h = TYPE_HASH;
      h ^= userId.hashCode() + 2134472598;
      h ^= schema.hashCode() + 2062515953;
      h ^= expr.hashCode() - 606070971;
      // A null id contributes the bare constant 1681351488, while a present id adds its String
      // hash to that constant first.
      h ^= exprId == null ? 1681351488 : exprId.hashCode() + 1681351488;
      h ^= style.hashCode() - 1595512223;
      h ^= ufn.hashCode() + 1227390125;
      // If the XOR chain ends at 0, TYPE_HASH (-1021558292) is stored instead, so the check above
      // does not redo the work on every call.
      hash = h == 0 ? TYPE_HASH : h;      
    }
    return hash;
  }

}
