/*
 * Immutable command value carrying a user id, an ERSchema and a NewElemStyle, each required to be
 * non-null. create and the set methods check their inputs, and the set methods return new
 * instances instead of modifying this one. Equality compares all three fields, calling eq on
 * schema and style. hashCode folds the field hashes together once and caches the result.
 */
package lorvotec.logic.intf.types;

import lorvotec.manip.intf.types.NewElemStyle;
import lorvotec.odl.intf.types.erschema.ERSchema;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class InsertNewLineCmd  implements ImmObject
{

  /**
   * Hash seed, reused as the stored value whenever the mix equals 0.
   */
  private static final int TYPE_HASH = 989530751;
  /**
   * Cached hash; a stored 0 would mean not yet computed.
   */
  private int hash = 0;
  private final String userId;
  private final ERSchema schema;
  private final NewElemStyle style;
  /**
   * Private and unchecked; create and the setters validate the arguments before calling it.
   */
  private InsertNewLineCmd(
      String userId,
      ERSchema schema,
      NewElemStyle style)
  {
    this.userId = userId;
    this.schema = schema;
    this.style = style;
  }

  public static InsertNewLineCmd create(
      String userId,
      ERSchema schema,
      NewElemStyle style)
  {
    // SchemaException.ensure checks each of the three arguments for null.
    SchemaException.ensure(userId != null);
    SchemaException.ensure(schema != null);
    SchemaException.ensure(style != null);
    return new InsertNewLineCmd(
        userId,
        schema,
        style);
  }

  public String getUserId()
  {
    return userId;
  }

  public ERSchema getSchema()
  {
    return schema;
  }

  public NewElemStyle getStyle()
  {
    return style;
  }

  /**
   * Returns a fresh command with only the user id changed; the other fields are carried over from
   * this already-checked instance.
   */
  public InsertNewLineCmd setUserId(String userId)
  {
    SchemaException.ensure(userId != null);
    return new InsertNewLineCmd(
        userId,
        schema,
        style);
  }

  public InsertNewLineCmd setSchema(ERSchema schema)
  {
    SchemaException.ensure(schema != null);
    return new InsertNewLineCmd(
        userId,
        schema,
        style);
  }

  public InsertNewLineCmd setStyle(NewElemStyle style)
  {
    SchemaException.ensure(style != null);
    return new InsertNewLineCmd(
        userId,
        schema,
        style);
  }

  public boolean equals(Object obj)
  {
    // instanceof rejects null and unrelated types, so equals(null) is false.
    return obj instanceof InsertNewLineCmd 
        && eq((InsertNewLineCmd)obj);
  }

  public boolean eq(InsertNewLineCmd obj)
  {
    if (obj == null) 
      return false;
    // The identity shortcut returns true without comparing fields.
    if (this == obj) 
      return true;
    return eqUserId(this, obj)
          && eqSchema(this, obj)
          && eqStyle(this, obj);
  }

  private static boolean eqUserId(InsertNewLineCmd o1, InsertNewLineCmd o2)
  {
    String f1 = o1.getUserId();
    String f2 = o2.getUserId();
    return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
  }

  private static boolean eqSchema(InsertNewLineCmd o1, InsertNewLineCmd o2)
  {
    ERSchema f1 = o1.getSchema();
    ERSchema f2 = o2.getSchema();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqStyle(InsertNewLineCmd o1, InsertNewLineCmd o2)
  {
    NewElemStyle f1 = o1.getStyle();
    NewElemStyle f2 = o2.getStyle();
    // Null-tolerant style comparison; the null branch does not arise for instances made through
    // create.
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  public String toString() 
  {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("userId=");
    out.append(getUserId());
    out.append(", ");
    out.append("schema=");
    out.append(getSchema());
    out.append(", ");
    out.append("style=");
    out.append(getStyle());
    out.append("}");
    return out.toString();
  }

  @Override
  public int hashCode()
  {
    // The hash is only computed when the cache still holds 0.
    if (hash == 0) {
      int h = TYPE_HASH;
      h ^= userId.hashCode() + 2134472598;
      h ^= schema.hashCode() + 2062515953;
      h ^= style.hashCode() - 1595512223;
      // A mix of exactly 0 is stored as TYPE_HASH, 989530751, so later calls return the cached
      // value.
      hash = h == 0 ? TYPE_HASH : h;      
    }
    return hash;
  }

}
