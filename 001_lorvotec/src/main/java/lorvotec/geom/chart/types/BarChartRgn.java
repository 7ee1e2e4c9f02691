/*
 * Holds a region's position (x, y) and size (w, h) together with its SplitBars as an immutable
 * value. create and setSplitBars pass splitBars != null to SchemaException.ensure, and hashCode
 * calls splitBars.hashCode() on that basis. Setters return a new instance with one field replaced.
 * eq compares the longs exactly and the SplitBars through its eq. The hash is cached after the
 * first call.
 */
package lorvotec.geom.chart.types;

public class BarChartRgn implements schema.runtime.datatypes.ImmObject
{
  private static final int TYPE_HASH = 1388099886;
  
  /**
   * Zero means not computed, and hashCode never stores zero.
   */
  private int hash = 0;
  
  private final long x;
  private final long y;
  private final long w;
  private final long h;
  private final SplitBars splitBars;
  
  private BarChartRgn(long x, long y, long w, long h, SplitBars splitBars)
  {
    this.x = x;
    this.y = y;
    this.w = w;
    this.h = h;
    this.splitBars = splitBars;
  }
  
  public static BarChartRgn create(long x,long y,long w,long h,SplitBars splitBars)
  {
    schema.runtime.err.SchemaException.ensure(true);
    schema.runtime.err.SchemaException.ensure(true);
    schema.runtime.err.SchemaException.ensure(true);
    schema.runtime.err.SchemaException.ensure(true);
    schema.runtime.err.SchemaException.ensure(splitBars != null);
    return new BarChartRgn(x,y,w,h,splitBars);
  }
  
  public long getX()
  {
    return x;
  }
  
  public long getY()
  {
    return y;
  }
  
  public long getW()
  {
    return w;
  }
  
  public long getH()
  {
    return h;
  }
  
  public SplitBars getSplitBars()
  {
    return splitBars;
  }
  
  public BarChartRgn setX(long x)
  {
    schema.runtime.err.SchemaException.ensure(true);
    return new BarChartRgn(x, y, w, h, splitBars);
  }
  
  public BarChartRgn setY(long y)
  {
    schema.runtime.err.SchemaException.ensure(true);
    return new BarChartRgn(x, y, w, h, splitBars);
  }
  
  public BarChartRgn setW(long w)
  {
    schema.runtime.err.SchemaException.ensure(true);
    return new BarChartRgn(x, y, w, h, splitBars);
  }
  
  public BarChartRgn setH(long h)
  {
    schema.runtime.err.SchemaException.ensure(true);
    return new BarChartRgn(x, y, w, h, splitBars);
  }
  
  /**
   * As with every setter here, the receiver is left unchanged, so the caller must keep the
   * returned instance.
   */
  public BarChartRgn setSplitBars(SplitBars splitBars)
  {
    schema.runtime.err.SchemaException.ensure(splitBars != null);
    return new BarChartRgn(x, y, w, h, splitBars);
  }
  
  public boolean equals(Object obj)
  {
    return obj instanceof BarChartRgn && eq((BarChartRgn)obj);
  }
  
  public boolean eq(BarChartRgn obj)
  {
    if (obj == null)
      return false;
    if (this == obj)
      return true;
    // The four long comparisons run first and short-circuit, so SplitBars.eq is only reached when
    // position and size already match.
    return _eqX(this, obj) && _eqY(this, obj) && _eqW(this, obj) && _eqH(this, obj) && _eqSplitBars(this, obj);
  }
  
  private static boolean _eqX(BarChartRgn o1, BarChartRgn o2)
  {
    long f1 = o1.getX();
    long f2 = o2.getX();
    return f1 == f2;
  }
  
  private static boolean _eqY(BarChartRgn o1, BarChartRgn o2)
  {
    long f1 = o1.getY();
    long f2 = o2.getY();
    return f1 == f2;
  }
  
  private static boolean _eqW(BarChartRgn o1, BarChartRgn o2)
  {
    long f1 = o1.getW();
    long f2 = o2.getW();
    return f1 == f2;
  }
  
  private static boolean _eqH(BarChartRgn o1, BarChartRgn o2)
  {
    long f1 = o1.getH();
    long f2 = o2.getH();
    return f1 == f2;
  }
  
  private static boolean _eqSplitBars(BarChartRgn o1, BarChartRgn o2)
  {
    SplitBars f1 = o1.getSplitBars();
    SplitBars f2 = o2.getSplitBars();
    // A null on both sides counts as equal and a null on one side as unequal; otherwise SplitBars
    // decides through its eq.
    return f1 == null ? f2 == null : (f2 == null ? false : f1.eq(f2));
  }
  
  public String toString()
  {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("x=");
    out.append(getX());
    out.append(", ");
    out.append("y=");
    out.append(getY());
    out.append(", ");
    out.append("w=");
    out.append(getW());
    out.append(", ");
    out.append("h=");
    out.append(getH());
    out.append(", ");
    out.append("splitBars=");
    out.append(getSplitBars());
    out.append("}");
    return out.toString();
  }
  
  public int hashCode()
  {
    if (hash == 0) {
      // The local h shadows the height field, so height is read as this.h in the mixing below.
      int h = TYPE_HASH;
      // Each long folds its high half into its low half before the per-field offset; y = 1L << 32
      // folds to 1, the same as y = 1, so such values share a hash contribution while eq still
      // tells them apart.
      h ^= (int)(x ^ x >>> 32) + -874699480;
      h ^= (int)(y ^ y >>> 32) + -874699479;
      h ^= (int)(w ^ w >>> 32) + -874699481;
      h ^= (int)(this.h ^ this.h >>> 32) + -874699496;
      h ^= splitBars.hashCode() + 1167519146;
      // A zero result is replaced with the seed so the cache marker stays distinct.
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }
}
