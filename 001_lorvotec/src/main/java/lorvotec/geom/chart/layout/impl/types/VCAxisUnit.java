/*
 * Pairs an int unit with an int exponent as an immutable value. Setters copy it with one field
 * changed, eq compares both ints, and the hash is cached after first use.
 */
package lorvotec.geom.chart.layout.impl.types;

/**
 * A defined value for an axis. The <code>exponent</code> is the base 10 exponent
 * which would magnify the <code>unit</code> value for display purpose (e.g. 1e-8).
 */
public class VCAxisUnit implements schema.runtime.datatypes.ImmObject
{
  private static final int TYPE_HASH = -1000935790;
  
  /**
   * Zero means the hash has not been computed yet.
   */
  private int hash = 0;
  
  private final int unit;
  private final int exponent;
  
  private VCAxisUnit(int unit, int exponent)
  {
    this.unit = unit;
    this.exponent = exponent;
  }
  
  public static VCAxisUnit create(int unit,int exponent)
  {
    schema.runtime.err.SchemaException.ensure(true);
    schema.runtime.err.SchemaException.ensure(true);
    return new VCAxisUnit(unit,exponent);
  }
  
  public int getUnit()
  {
    return unit;
  }
  
  public int getExponent()
  {
    return exponent;
  }
  
  public VCAxisUnit setUnit(int unit)
  {
    schema.runtime.err.SchemaException.ensure(true);
    return new VCAxisUnit(unit, exponent);
  }
  
  public VCAxisUnit setExponent(int exponent)
  {
    schema.runtime.err.SchemaException.ensure(true);
    return new VCAxisUnit(unit, exponent);
  }
  
  public boolean equals(Object obj)
  {
    return obj instanceof VCAxisUnit && eq((VCAxisUnit)obj);
  }
  
  public boolean eq(VCAxisUnit obj)
  {
    if (obj == null)
      return false;
    if (this == obj)
      return true;
    // Both fields must match exactly and no normalisation is done, so {unit=10, exponent=0} and
    // {unit=1, exponent=1} are unequal.
    return _eqUnit(this, obj) && _eqExponent(this, obj);
  }
  
  private static boolean _eqUnit(VCAxisUnit o1, VCAxisUnit o2)
  {
    int f1 = o1.getUnit();
    int f2 = o2.getUnit();
    return f1 == f2;
  }
  
  private static boolean _eqExponent(VCAxisUnit o1, VCAxisUnit o2)
  {
    int f1 = o1.getExponent();
    int f2 = o2.getExponent();
    return f1 == f2;
  }
  
  public String toString()
  {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("unit=");
    out.append(getUnit());
    out.append(", ");
    out.append("exponent=");
    out.append(getExponent());
    out.append("}");
    return out.toString();
  }
  
  public int hashCode()
  {
    if (hash == 0) {
      int h = -1000935790;
      // Each int is offset by a field constant and XORed in, and addition wraps on overflow; for
      // unit = 0 and exponent = 0 the result is the seed XOR the two constants.
      h ^= unit + -605604140;
      h ^= exponent + 869412863;
      // A zero result is replaced by the seed, so the cached value is never the uncomputed marker.
      hash = h == 0 ? -1000935790 : h;
    }
    return hash;
  }
}
