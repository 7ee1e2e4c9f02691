/*
 * Immutable command value holding a non-null user id, ERSchema and NewElemStyle. create checks all
 * three, and the set methods each return a new instance with one field swapped while this one
 * stays unchanged. eq compares the fields in order, using eq for schema and style. hashCode XORs
 * the field hashes with fixed offsets and caches the result.
 */
package lorvotec.logic.intf.types;

import lorvotec.manip.intf.types.NewElemStyle;
import lorvotec.odl.intf.types.erschema.ERSchema;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class InsertNbspCmd  implements ImmObject
{

  /**
   * Starting value for the hash mix, and the substitute when the mix yields 0.
   */
  private static final int TYPE_HASH = 1244915568;
  /**
   * Hash cache; 0 means it has not been computed.
   */
  private int hash = 0;
  private final String userId;
  private final ERSchema schema;
  private final NewElemStyle style;
  /**
   * Unchecked constructor, reached only after create or a setter has done the checks.
   */
  private InsertNbspCmd(
      String userId,
      ERSchema schema,
      NewElemStyle style)
  {
    this.userId = userId;
    this.schema = schema;
    this.style = style;
  }

  public static InsertNbspCmd create(
      String userId,
      ERSchema schema,
      NewElemStyle style)
  {
    // Each argument is checked non-null with SchemaException.ensure before construction.
    SchemaException.ensure(userId != null);
    SchemaException.ensure(schema != null);
    SchemaException.ensure(style != null);
    return new InsertNbspCmd(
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

  public InsertNbspCmd setUserId(String userId)
  {
    SchemaException.ensure(userId != null);
    return new InsertNbspCmd(
        userId,
        schema,
        style);
  }

  public InsertNbspCmd setSchema(ERSchema schema)
  {
    SchemaException.ensure(schema != null);
    return new InsertNbspCmd(
        userId,
        schema,
        style);
  }

  /**
   * Produces a copy with a new style; its hash is computed afresh when first asked for.
   */
  public InsertNbspCmd setStyle(NewElemStyle style)
  {
    SchemaException.ensure(style != null);
    return new InsertNbspCmd(
        userId,
        schema,
        style);
  }

  public boolean equals(Object obj)
  {
    // Returns false for null or a different class without reaching eq.
    return obj instanceof InsertNbspCmd 
        && eq((InsertNbspCmd)obj);
  }

  public boolean eq(InsertNbspCmd obj)
  {
    if (obj == null) 
      return false;
    if (this == obj) 
      return true;
    // && short-circuits, so later fields are skipped once one differs.
    return eqUserId(this, obj)
          && eqSchema(this, obj)
          && eqStyle(this, obj);
  }

  private static boolean eqUserId(InsertNbspCmd o1, InsertNbspCmd o2)
  {
    String f1 = o1.getUserId();
    String f2 = o2.getUserId();
    return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
  }

  private static boolean eqSchema(InsertNbspCmd o1, InsertNbspCmd o2)
  {
    ERSchema f1 = o1.getSchema();
    ERSchema f2 = o2.getSchema();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqStyle(InsertNbspCmd o1, InsertNbspCmd o2)
  {
    NewElemStyle f1 = o1.getStyle();
    NewElemStyle f2 = o2.getStyle();
    // Two nulls compare equal, but style is never null on instances built here.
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
    // Computed on first use only; the final fields keep it valid.
    if (hash == 0) {
      int h = TYPE_HASH;
      h ^= userId.hashCode() + 2134472598;
      h ^= schema.hashCode() + 2062515953;
      h ^= style.hashCode() - 1595512223;
      // If the XOR result is 0, TYPE_HASH (1244915568) is stored so the cache counts as filled.
      hash = h == 0 ? TYPE_HASH : h;      
    }
    return hash;
  }

}
