/*
 * Immutable command value carrying a user id, an ERSchema, an RSImage and a NewElemStyle, none of
 * which may be null. Instances come only from create or from the set methods; each set method
 * checks its argument and returns a new copy with one field changed. equals and eq compare all
 * four fields, calling eq on the schema, image and style. hashCode combines the fields into a
 * value cached on first use.
 */
package lorvotec.logic.intf.types;

import lorvotec.manip.intf.types.NewElemStyle;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.reportschema.base.RSImage;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class InsertImageCmd  implements ImmObject
{

  /**
   * Seed for hashCode, also stored when the mixed value is 0.
   */
  private static final int TYPE_HASH = -538490920;
  /**
   * Lazily filled hash cache, where 0 means not computed yet.
   */
  private int hash = 0;
  private final String userId;
  private final ERSchema schema;
  private final RSImage image;
  private final NewElemStyle style;
  /**
   * No checks here; callers do them first.
   */
  private InsertImageCmd(
      String userId,
      ERSchema schema,
      RSImage image,
      NewElemStyle style)
  {
    this.userId = userId;
    this.schema = schema;
    this.image = image;
    this.style = style;
  }

  public static InsertImageCmd create(
      String userId,
      ERSchema schema,
      RSImage image,
      NewElemStyle style)
  {
    // Every argument, including the image, is checked non-null with SchemaException.ensure.
    SchemaException.ensure(userId != null);
    SchemaException.ensure(schema != null);
    SchemaException.ensure(image != null);
    SchemaException.ensure(style != null);
    return new InsertImageCmd(
        userId,
        schema,
        image,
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

  public RSImage getImage()
  {
    return image;
  }

  public NewElemStyle getStyle()
  {
    return style;
  }

  public InsertImageCmd setUserId(String userId)
  {
    SchemaException.ensure(userId != null);
    return new InsertImageCmd(
        userId,
        schema,
        image,
        style);
  }

  public InsertImageCmd setSchema(ERSchema schema)
  {
    SchemaException.ensure(schema != null);
    return new InsertImageCmd(
        userId,
        schema,
        image,
        style);
  }

  /**
   * Returns a new command with the image replaced; the other three fields come from this instance
   * and were already checked.
   */
  public InsertImageCmd setImage(RSImage image)
  {
    SchemaException.ensure(image != null);
    return new InsertImageCmd(
        userId,
        schema,
        image,
        style);
  }

  public InsertImageCmd setStyle(NewElemStyle style)
  {
    SchemaException.ensure(style != null);
    return new InsertImageCmd(
        userId,
        schema,
        image,
        style);
  }

  public boolean equals(Object obj)
  {
    // Fails for null and for any other type before eq runs.
    return obj instanceof InsertImageCmd 
        && eq((InsertImageCmd)obj);
  }

  public boolean eq(InsertImageCmd obj)
  {
    if (obj == null) 
      return false;
    // Identity shortcut; otherwise fields are compared in declaration order, stopping at the first
    // difference.
    if (this == obj) 
      return true;
    return eqUserId(this, obj)
          && eqSchema(this, obj)
          && eqImage(this, obj)
          && eqStyle(this, obj);
  }

  private static boolean eqUserId(InsertImageCmd o1, InsertImageCmd o2)
  {
    String f1 = o1.getUserId();
    String f2 = o2.getUserId();
    return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
  }

  private static boolean eqSchema(InsertImageCmd o1, InsertImageCmd o2)
  {
    ERSchema f1 = o1.getSchema();
    ERSchema f2 = o2.getSchema();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqImage(InsertImageCmd o1, InsertImageCmd o2)
  {
    RSImage f1 = o1.getImage();
    RSImage f2 = o2.getImage();
    // Compares images with RSImage.eq. Two nulls count as equal, though create never admits a null
    // image.
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqStyle(InsertImageCmd o1, InsertImageCmd o2)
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
    out.append("image=");
    // The image and the other objects are appended using their own string form.
    out.append(getImage());
    out.append(", ");
    out.append("style=");
    out.append(getStyle());
    out.append("}");
    return out.toString();
  }

  @Override
  public int hashCode()
  {
    // Final fields mean the value never changes once computed.
    if (hash == 0) {
      int h = TYPE_HASH;
      h ^= userId.hashCode() + 2134472598;
      h ^= schema.hashCode() + 2062515953;
      h ^= image.hashCode() - 1604979189;
      h ^= style.hashCode() - 1595512223;
      // Zero maps to TYPE_HASH, -538490920, so the check above finds a stored value next time.
      hash = h == 0 ? TYPE_HASH : h;      
    }
    return hash;
  }

}
