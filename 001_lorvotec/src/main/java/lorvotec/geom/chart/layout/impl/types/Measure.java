/*
 * Holds a base position with a width and height as an immutable triple of longs. Each setter
 * returns a new instance with one field replaced and leaves the receiver unchanged. eq compares
 * all three fields exactly, and equals delegates to it. The hash is computed on first use and
 * cached.
 */
package lorvotec.geom.chart.layout.impl.types;

/**
 * Measurement of a single label/value in text. Base is the location along line, and width/height are measurements perpendicular to that axis.
 */
public class Measure implements schema.runtime.datatypes.ImmObject
{
  private static final int TYPE_HASH = -1691992770;
  
  /**
   * Cache for hashCode, where zero means not yet computed, which is why hashCode never stores
   * zero.
   */
  private int hash = 0;
  
  private final long base;
  private final long width;
  private final long height;
  
  private Measure(long base, long width, long height)
  {
    this.base = base;
    this.width = width;
    this.height = height;
  }
  
  public static Measure create(long base,long width,long height)
  {
    schema.runtime.err.SchemaException.ensure(true);
    schema.runtime.err.SchemaException.ensure(true);
    schema.runtime.err.SchemaException.ensure(true);
    return new Measure(base,width,height);
  }
  
  public long getBase()
  {
    return base;
  }
  
  public long getWidth()
  {
    return width;
  }
  
  public long getHeight()
  {
    return height;
  }
  
  /**
   * The parameter shadows the field, so the new instance takes the argument for base and the
   * receiver's width and height; setWidth and setHeight follow the same pattern.
   */
  public Measure setBase(long base)
  {
    schema.runtime.err.SchemaException.ensure(true);
    return new Measure(base, width, height);
  }
  
  public Measure setWidth(long width)
  {
    schema.runtime.err.SchemaException.ensure(true);
    return new Measure(base, width, height);
  }
  
  public Measure setHeight(long height)
  {
    schema.runtime.err.SchemaException.ensure(true);
    return new Measure(base, width, height);
  }
  
  public boolean equals(Object obj)
  {
    return obj instanceof Measure && eq((Measure)obj);
  }
  
  public boolean eq(Measure obj)
  {
    if (obj == null)
      return false;
    if (this == obj)
      return true;
    return _eqBase(this, obj) && _eqWidth(this, obj) && _eqHeight(this, obj);
  }
  
  private static boolean _eqBase(Measure o1, Measure o2)
  {
    long f1 = o1.getBase();
    long f2 = o2.getBase();
    return f1 == f2;
  }
  
  private static boolean _eqWidth(Measure o1, Measure o2)
  {
    long f1 = o1.getWidth();
    long f2 = o2.getWidth();
    return f1 == f2;
  }
  
  private static boolean _eqHeight(Measure o1, Measure o2)
  {
    long f1 = o1.getHeight();
    long f2 = o2.getHeight();
    return f1 == f2;
  }
  
  public String toString()
  {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("base=");
    out.append(getBase());
    out.append(", ");
    out.append("width=");
    out.append(getWidth());
    out.append(", ");
    out.append("height=");
    out.append(getHeight());
    out.append("}");
    return out.toString();
  }
  
  public int hashCode()
  {
    if (hash == 0) {
      int h = -1691992770;
      // Each long is folded into an int by XORing its high and low halves, then offset by a
      // per-field constant; base = -1 folds to 0, and base = 5 folds to 5.
      h ^= (int)(base ^ base >>> 32) + -606182367;
      h ^= (int)(width ^ width >>> 32) + -1592165770;
      h ^= (int)(height ^ height >>> 32) + 1749473911;
      // A computed zero is replaced by the seed, so the cache never holds the uncomputed marker
      // and the mix is not redone on every call.
      hash = h == 0 ? -1691992770 : h;
    }
    return hash;
  }
}
