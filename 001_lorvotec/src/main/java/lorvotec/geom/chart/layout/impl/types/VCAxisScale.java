/*
 * Bundles an axis range (min, max), a unit and a scale factor as an immutable set of doubles.
 * Setters return copies with one field changed, and eq compares all four fields with primitive
 * double equality. The hash is computed lazily and cached in a mutable field.
 */
package lorvotec.geom.chart.layout.impl.types;

/**
 * Basic Axis Scaling information
 */
public class VCAxisScale implements schema.runtime.datatypes.ImmObject
{
  private static final int TYPE_HASH = -966420996;
  
  /**
   * Zero marks an uncomputed hash, and hashCode substitutes the seed when the mix comes out as
   * zero so the cache stays non-zero.
   */
  private int hash = 0;
  
  private final double min;
  private final double max;
  private final double unit;
  private final double scaleFactor;
  
  private VCAxisScale(double min, double max, double unit, double scaleFactor)
  {
    this.min = min;
    this.max = max;
    this.unit = unit;
    this.scaleFactor = scaleFactor;
  }
  
  public static VCAxisScale create(double min,double max,double unit,double scaleFactor)
  {
    schema.runtime.err.SchemaException.ensure(true);
    schema.runtime.err.SchemaException.ensure(true);
    schema.runtime.err.SchemaException.ensure(true);
    schema.runtime.err.SchemaException.ensure(true);
    return new VCAxisScale(min,max,unit,scaleFactor);
  }
  
  public double getMin()
  {
    return min;
  }
  
  public double getMax()
  {
    return max;
  }
  
  public double getUnit()
  {
    return unit;
  }
  
  public double getScaleFactor()
  {
    return scaleFactor;
  }
  
  public VCAxisScale setMin(double min)
  {
    schema.runtime.err.SchemaException.ensure(true);
    return new VCAxisScale(min, max, unit, scaleFactor);
  }
  
  public VCAxisScale setMax(double max)
  {
    schema.runtime.err.SchemaException.ensure(true);
    return new VCAxisScale(min, max, unit, scaleFactor);
  }
  
  public VCAxisScale setUnit(double unit)
  {
    schema.runtime.err.SchemaException.ensure(true);
    return new VCAxisScale(min, max, unit, scaleFactor);
  }
  
  public VCAxisScale setScaleFactor(double scaleFactor)
  {
    schema.runtime.err.SchemaException.ensure(true);
    return new VCAxisScale(min, max, unit, scaleFactor);
  }
  
  public boolean equals(Object obj)
  {
    return obj instanceof VCAxisScale && eq((VCAxisScale)obj);
  }
  
  public boolean eq(VCAxisScale obj)
  {
    if (obj == null)
      return false;
    if (this == obj)
      return true;
    // Because == is used on doubles, 0.0 and -0.0 compare equal, and a NaN field makes two
    // distinct instances unequal, though an instance still equals itself through the identity
    // check above.
    return _eqMin(this, obj) && _eqMax(this, obj) && _eqUnit(this, obj) && _eqScaleFactor(this, obj);
  }
  
  private static boolean _eqMin(VCAxisScale o1, VCAxisScale o2)
  {
    double f1 = o1.getMin();
    double f2 = o2.getMin();
    return f1 == f2;
  }
  
  private static boolean _eqMax(VCAxisScale o1, VCAxisScale o2)
  {
    double f1 = o1.getMax();
    double f2 = o2.getMax();
    return f1 == f2;
  }
  
  private static boolean _eqUnit(VCAxisScale o1, VCAxisScale o2)
  {
    double f1 = o1.getUnit();
    double f2 = o2.getUnit();
    return f1 == f2;
  }
  
  private static boolean _eqScaleFactor(VCAxisScale o1, VCAxisScale o2)
  {
    double f1 = o1.getScaleFactor();
    double f2 = o2.getScaleFactor();
    return f1 == f2;
  }
  
  public String toString()
  {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("min=");
    out.append(getMin());
    out.append(", ");
    out.append("max=");
    out.append(getMax());
    out.append(", ");
    out.append("unit=");
    out.append(getUnit());
    out.append(", ");
    out.append("scaleFactor=");
    out.append(getScaleFactor());
    out.append("}");
    return out.toString();
  }
  
  public int hashCode()
  {
    if (hash == 0) {
      int h = -966420996;
      // Each double contributes its integer part XORed with the int cast of the value times -2^31,
      // which brings fractional bits into the hash; for min = 0.5 that is 0 XOR -1073741824 =
      // -1073741824 before the field constant is added. Casts saturate for large magnitudes and
      // turn NaN into 0, and 0.0 and -0.0 both yield 0, so the hash agrees with eq.
      h ^= ((int)min ^ (int)(min * -2.147483648E9D)) + 1227382530;
      h ^= ((int)max ^ (int)(max * -2.147483648E9D)) + 1227382292;
      h ^= ((int)unit ^ (int)(unit * -2.147483648E9D)) + -605604140;
      h ^= ((int)scaleFactor ^ (int)(scaleFactor * -2.147483648E9D)) + -1713809431;
      hash = h == 0 ? -966420996 : h;
    }
    return hash;
  }
}
