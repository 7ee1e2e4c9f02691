/*
 * Immutable command value holding a user id, an ERSchema and a NewElemStyle, all of which must be
 * non-null. create checks them, and each set method returns a new instance with one field
 * replaced. Equality compares all three fields, using eq for the schema and style. hashCode mixes
 * the fields into a cached value.
 */
package lorvotec.logic.intf.types;

import lorvotec.manip.intf.types.NewElemStyle;
import lorvotec.odl.intf.types.erschema.ERSchema;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class InsertHTabCmd  implements ImmObject
{

  /**
   * Seed for hashCode, and the replacement value when the mix comes out 0.
   */
  private static final int TYPE_HASH = -202987788;
  /**
   * 0 marks the hash as not yet computed.
   */
  private int hash = 0;
  private final String userId;
  private final ERSchema schema;
  private final NewElemStyle style;
  /**
   * Does no checks; only create and the set methods call it, and they check first.
   */
  private InsertHTabCmd(
      String userId,
      ERSchema schema,
      NewElemStyle style)
  {
    this.userId = userId;
    this.schema = schema;
    this.style = style;
  }

  public static InsertHTabCmd create(
      String userId,
      ERSchema schema,
      NewElemStyle style)
  {
    // All three arguments must be non-null, and each is checked with SchemaException.ensure.
    SchemaException.ensure(userId != null);
    SchemaException.ensure(schema != null);
    SchemaException.ensure(style != null);
    return new InsertHTabCmd(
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
   * Returns a copy with a new user id; this instance is left as it was, and the copy computes its
   * own hash.
   */
  public InsertHTabCmd setUserId(String userId)
  {
    SchemaException.ensure(userId != null);
    return new InsertHTabCmd(
        userId,
        schema,
        style);
  }

  public InsertHTabCmd setSchema(ERSchema schema)
  {
    SchemaException.ensure(schema != null);
    return new InsertHTabCmd(
        userId,
        schema,
        style);
  }

  public InsertHTabCmd setStyle(NewElemStyle style)
  {
    SchemaException.ensure(style != null);
    return new InsertHTabCmd(
        userId,
        schema,
        style);
  }

  public boolean equals(Object obj)
  {
    // A null or other-typed argument fails instanceof, so equals returns false without calling eq.
    return obj instanceof InsertHTabCmd 
        && eq((InsertHTabCmd)obj);
  }

  public boolean eq(InsertHTabCmd obj)
  {
    if (obj == null) 
      return false;
    if (this == obj) 
      return true;
    return eqUserId(this, obj)
          && eqSchema(this, obj)
          && eqStyle(this, obj);
  }

  private static boolean eqUserId(InsertHTabCmd o1, InsertHTabCmd o2)
  {
    String f1 = o1.getUserId();
    String f2 = o2.getUserId();
    // Null on both sides counts as equal, but on instances built through create neither side is
    // null.
    return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
  }

  private static boolean eqSchema(InsertHTabCmd o1, InsertHTabCmd o2)
  {
    ERSchema f1 = o1.getSchema();
    ERSchema f2 = o2.getSchema();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqStyle(InsertHTabCmd o1, InsertHTabCmd o2)
  {
    NewElemStyle f1 = o1.getStyle();
    NewElemStyle f2 = o2.getStyle();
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
    // The fields are final, so the hash is computed once and reused.
    if (hash == 0) {
      int h = TYPE_HASH;
      h ^= userId.hashCode() + 2134472598;
      h ^= schema.hashCode() + 2062515953;
      h ^= style.hashCode() - 1595512223;
      // A zero result is replaced by TYPE_HASH, -202987788, so the 0 sentinel keeps meaning not
      // computed.
      hash = h == 0 ? TYPE_HASH : h;      
    }
    return hash;
  }

}
