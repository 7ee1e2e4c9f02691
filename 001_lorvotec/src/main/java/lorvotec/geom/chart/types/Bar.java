/*
 * Describes a rectangle by position (x, y) and size (w, h), together with a FillColor and an
 * RSBorderLine, as an immutable value. create, setFill and setLineStyle pass the non-null checks
 * for fill and lineStyle to SchemaException.ensure, and hashCode calls their hashCode on that
 * basis. Each setter builds a new Bar with one field replaced. eq compares the four longs exactly
 * and the two nested objects through their own eq. The hash is computed once and cached.
 */
package lorvotec.geom.chart.types;

import lorvotec.reportschema.base.RSBorderLine;

public class Bar implements schema.runtime.datatypes.ImmObject
{
  private static final int TYPE_HASH = 66547;
  
  /**
   * Lazily filled cache for hashCode, where zero stands for not yet computed.
   */
  private int hash = 0;
  
  private final long x;
  private final long y;
  private final long w;
  private final long h;
  private final FillColor fill;
  private final RSBorderLine lineStyle;
  
  private Bar(long x, long y, long w, long h, FillColor fill, RSBorderLine lineStyle)
  {
    this.x = x;
    this.y = y;
    this.w = w;
    this.h = h;
    this.fill = fill;
    this.lineStyle = lineStyle;
  }
  
  public static Bar create(long x,long y,long w,long h,FillColor fill,RSBorderLine lineStyle)
  {
    schema.runtime.err.SchemaException.ensure(true);
    schema.runtime.err.SchemaException.ensure(true);
    schema.runtime.err.SchemaException.ensure(true);
    schema.runtime.err.SchemaException.ensure(true);
    schema.runtime.err.SchemaException.ensure(fill != null);
    schema.runtime.err.SchemaException.ensure(lineStyle != null);
    return new Bar(x,y,w,h,fill,lineStyle);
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
  
  public FillColor getFill()
  {
    return fill;
  }
  
  public RSBorderLine getLineStyle()
  {
    return lineStyle;
  }
  
  public Bar setX(long x)
  {
    schema.runtime.err.SchemaException.ensure(true);
    return new Bar(x, y, w, h, fill, lineStyle);
  }
  
  public Bar setY(long y)
  {
    schema.runtime.err.SchemaException.ensure(true);
    return new Bar(x, y, w, h, fill, lineStyle);
  }
  
  public Bar setW(long w)
  {
    schema.runtime.err.SchemaException.ensure(true);
    return new Bar(x, y, w, h, fill, lineStyle);
  }
  
  public Bar setH(long h)
  {
    schema.runtime.err.SchemaException.ensure(true);
    return new Bar(x, y, w, h, fill, lineStyle);
  }
  
  public Bar setFill(FillColor fill)
  {
    schema.runtime.err.SchemaException.ensure(fill != null);
    return new Bar(x, y, w, h, fill, lineStyle);
  }
  
  public Bar setLineStyle(RSBorderLine lineStyle)
  {
    schema.runtime.err.SchemaException.ensure(lineStyle != null);
    return new Bar(x, y, w, h, fill, lineStyle);
  }
  
  public boolean equals(Object obj)
  {
    return obj instanceof Bar && eq((Bar)obj);
  }
  
  public boolean eq(Bar obj)
  {
    if (obj == null)
      return false;
    if (this == obj)
      return true;
    // Checks run in field order and stop at the first mismatch, so the long comparisons happen
    // before the nested eq calls.
    return _eqX(this, obj) && _eqY(this, obj) && _eqW(this, obj) && _eqH(this, obj) && _eqFill(this, obj) && _eqLineStyle(this, obj);
  }
  
  private static boolean _eqX(Bar o1, Bar o2)
  {
    long f1 = o1.getX();
    long f2 = o2.getX();
    return f1 == f2;
  }
  
  private static boolean _eqY(Bar o1, Bar o2)
  {
    long f1 = o1.getY();
    long f2 = o2.getY();
    return f1 == f2;
  }
  
  private static boolean _eqW(Bar o1, Bar o2)
  {
    long f1 = o1.getW();
    long f2 = o2.getW();
    return f1 == f2;
  }
  
  private static boolean _eqH(Bar o1, Bar o2)
  {
    long f1 = o1.getH();
    long f2 = o2.getH();
    return f1 == f2;
  }
  
  private static boolean _eqFill(Bar o1, Bar o2)
  {
    FillColor f1 = o1.getFill();
    FillColor f2 = o2.getFill();
    // Two nulls count as equal and a null never equals a non-null; otherwise FillColor's own eq
    // decides.
    return f1 == null ? f2 == null : (f2 == null ? false : f1.eq(f2));
  }
  
  private static boolean _eqLineStyle(Bar o1, Bar o2)
  {
    RSBorderLine f1 = o1.getLineStyle();
    RSBorderLine f2 = o2.getLineStyle();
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
    out.append("fill=");
    out.append(getFill());
    out.append(", ");
    out.append("lineStyle=");
    out.append(getLineStyle());
    out.append("}");
    return out.toString();
  }
  
  public int hashCode()
  {
    if (hash == 0) {
      // The local h shadows the height field, which is why the height line reads this.h; renaming
      // either without care would hash the wrong value.
      int h = TYPE_HASH;
      // Each long is folded by XORing its upper 32 bits into the lower ones, then offset by a
      // per-field constant; x = -1 folds to 0 and x = 7 folds to 7.
      h ^= (int)(x ^ x >>> 32) + -874699480;
      h ^= (int)(y ^ y >>> 32) + -874699479;
      h ^= (int)(w ^ w >>> 32) + -874699481;
      h ^= (int)(this.h ^ this.h >>> 32) + -874699496;
      // Nested hashes are offset and mixed the same way, so Bar's hash changes whenever fill or
      // lineStyle hash differently.
      h ^= fill.hashCode() + -606055725;
      h ^= lineStyle.hashCode() + -1043412275;
      // Storing the seed in place of zero keeps the cache from reading as uncomputed.
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }
}
