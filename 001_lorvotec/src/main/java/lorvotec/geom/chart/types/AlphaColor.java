/*
 * Pairs a color string with an int alpha as an immutable value. create and setColor pass color !=
 * null to SchemaException.ensure before building an instance, and hashCode calls color.hashCode()
 * on that basis. Setters return copies, and eq compares the string by content and alpha exactly.
 */
package lorvotec.geom.chart.types;

public class AlphaColor implements schema.runtime.datatypes.ImmObject
{
  private static final int TYPE_HASH = 754619589;
  
  private int hash = 0;
  
  private final String color;
  private final int alpha;
  
  private AlphaColor(String color, int alpha)
  {
    this.color = color;
    this.alpha = alpha;
  }
  
  public static AlphaColor create(String color,int alpha)
  {
    schema.runtime.err.SchemaException.ensure(color != null);
    schema.runtime.err.SchemaException.ensure(true);
    return new AlphaColor(color,alpha);
  }
  
  public String getColor()
  {
    return color;
  }
  
  public int getAlpha()
  {
    return alpha;
  }
  
  public AlphaColor setColor(String color)
  {
    schema.runtime.err.SchemaException.ensure(color != null);
    return new AlphaColor(color, alpha);
  }
  
  public AlphaColor setAlpha(int alpha)
  {
    schema.runtime.err.SchemaException.ensure(true);
    return new AlphaColor(color, alpha);
  }
  
  public boolean equals(Object obj)
  {
    return obj instanceof AlphaColor && eq((AlphaColor)obj);
  }
  
  public boolean eq(AlphaColor obj)
  {
    if (obj == null)
      return false;
    if (this == obj)
      return true;
    return _eqColor(this, obj) && _eqAlpha(this, obj);
  }
  
  private static boolean _eqColor(AlphaColor o1, AlphaColor o2)
  {
    String f1 = o1.getColor();
    String f2 = o2.getColor();
    // Uses String.equals, so distinct strings with the same characters match; two nulls count as
    // equal and a null never equals a non-null.
    return f1 == null ? f2 == null : (f2 == null ? false : f1.equals(f2));
  }
  
  private static boolean _eqAlpha(AlphaColor o1, AlphaColor o2)
  {
    int f1 = o1.getAlpha();
    int f2 = o2.getAlpha();
    return f1 == f2;
  }
  
  public String toString()
  {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("color=");
    out.append(getColor());
    out.append(", ");
    out.append("alpha=");
    out.append(getAlpha());
    out.append("}");
    return out.toString();
  }
  
  public int hashCode()
  {
    if (hash == 0) {
      int h = TYPE_HASH;
      // The color hash and alpha are each offset by a field constant before being XORed in, and
      // int addition wraps on overflow.
      h ^= color.hashCode() + -1610449901;
      h ^= alpha + -1612382706;
      // Zero is reserved to mean not computed, so a zero result is stored as the seed instead.
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }
}
