/*
 * Immutable command value holding a non-null user id, ERSchema and NewElemStyle. Instances are
 * made only by create or the set methods; these check arguments and return a new object with one
 * field replaced. Equality checks every field, using eq for schema and style. hashCode combines
 * the fields into a lazily cached value.
 */
package lorvotec.logic.intf.types;

import lorvotec.manip.intf.types.NewElemStyle;
import lorvotec.odl.intf.types.erschema.ERSchema;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class InsertPageBrCmd  implements ImmObject
{

  /**
   * Seed of the hash mix, and the value stored in place of a zero result.
   */
  private static final int TYPE_HASH = -1075632446;
  /**
   * 0 here means the hash has not been computed yet.
   */
  private int hash = 0;
  private final String userId;
  private final ERSchema schema;
  private final NewElemStyle style;
  /**
   * Performs no checks; every caller has already checked its arguments.
   */
  private InsertPageBrCmd(
      String userId,
      ERSchema schema,
      NewElemStyle style)
  {
    this.userId = userId;
    this.schema = schema;
    this.style = style;
  }

  public static InsertPageBrCmd create(
      String userId,
      ERSchema schema,
      NewElemStyle style)
  {
    // All three arguments are checked non-null with SchemaException.ensure.
    SchemaException.ensure(userId != null);
    SchemaException.ensure(schema != null);
    SchemaException.ensure(style != null);
    return new InsertPageBrCmd(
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

  public InsertPageBrCmd setUserId(String userId)
  {
    SchemaException.ensure(userId != null);
    return new InsertPageBrCmd(
        userId,
        schema,
        style);
  }

  /**
   * Returns a new command with the schema replaced; this instance keeps its old schema and cached
   * hash.
   */
  public InsertPageBrCmd setSchema(ERSchema schema)
  {
    SchemaException.ensure(schema != null);
    return new InsertPageBrCmd(
        userId,
        schema,
        style);
  }

  public InsertPageBrCmd setStyle(NewElemStyle style)
  {
    SchemaException.ensure(style != null);
    return new InsertPageBrCmd(
        userId,
        schema,
        style);
  }

  public boolean equals(Object obj)
  {
    // Null and other types fail instanceof, so they never reach eq.
    return obj instanceof InsertPageBrCmd 
        && eq((InsertPageBrCmd)obj);
  }

  public boolean eq(InsertPageBrCmd obj)
  {
    if (obj == null) 
      return false;
    if (this == obj) 
      return true;
    // Fields are compared in declaration order, stopping at the first mismatch.
    return eqUserId(this, obj)
          && eqSchema(this, obj)
          && eqStyle(this, obj);
  }

  private static boolean eqUserId(InsertPageBrCmd o1, InsertPageBrCmd o2)
  {
    String f1 = o1.getUserId();
    String f2 = o2.getUserId();
    return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
  }

  private static boolean eqSchema(InsertPageBrCmd o1, InsertPageBrCmd o2)
  {
    ERSchema f1 = o1.getSchema();
    ERSchema f2 = o2.getSchema();
    // Compares schemas with ERSchema.eq; two nulls count as equal, though create rules out null.
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqStyle(InsertPageBrCmd o1, InsertPageBrCmd o2)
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
    // The fields are final, so the hash computed here stays valid for the life of the object.
    if (hash == 0) {
      int h = TYPE_HASH;
      h ^= userId.hashCode() + 2134472598;
      h ^= schema.hashCode() + 2062515953;
      h ^= style.hashCode() - 1595512223;
      // A zero result is replaced by TYPE_HASH, -1075632446, so the 0 sentinel is never stored.
      hash = h == 0 ? TYPE_HASH : h;      
    }
    return hash;
  }

}
