/*
 * Immutable legend region made of x, y, w and h as longs, the legend entries as VCLegendElemRgns,
 * an RSChartBackground, an RSBorderLine and an optional VCShadow. create requires the entry list,
 * background and line style to be non-null but allows a null shadow, and the getter tryGetShadow
 * signals that it may return null. Each setter copies all eight fields into a new instance with
 * one replaced. eq compares field by field, and hashCode folds all fields once into a cached
 * value.
 */
package lorvotec.geom.chart.types;

import lorvotec.reportschema.base.RSBorderLine;
import lorvotec.reportschema.document.RSChartBackground;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class VCLegendRgn implements ImmObject
{
  private static final int TYPE_HASH = -278106785;
  /**
   * hashCode cache, where 0 means not yet computed.
   */
  private int hash = 0;

  private final long x;
  private final long y;
  private final long w;
  private final long h;
  private final VCLegendElemRgns elemRgns;
  private final RSChartBackground background;
  private final RSBorderLine lineStyle;
  /**
   * The only field that may be null; null means the region has no shadow.
   */
  private final VCShadow shadow;

  private VCLegendRgn(long x, long y, long w, long h, VCLegendElemRgns elemRgns, RSChartBackground background, RSBorderLine lineStyle, VCShadow shadow)
  {
    this.x = x;
    this.y = y;
    this.w = w;
    this.h = h;
    this.elemRgns = elemRgns;
    this.background = background;
    this.lineStyle = lineStyle;
    this.shadow = shadow;
  }

  /**
   * The four long values are taken as given, with no range check. Only the three required object
   * references are checked, and shadowOrNull is passed through unchecked.
   */
  public static VCLegendRgn create(long x, long y, long w, long h, VCLegendElemRgns elemRgns, RSChartBackground background, RSBorderLine lineStyle, VCShadow shadowOrNull)
  {
    SchemaException.ensure(true);
    SchemaException.ensure(true);
    SchemaException.ensure(true);
    SchemaException.ensure(true);
    SchemaException.ensure(elemRgns != null);
    SchemaException.ensure(background != null);
    SchemaException.ensure(lineStyle != null);
    return new VCLegendRgn(x, y, w, h, elemRgns, background, lineStyle, shadowOrNull);
  }

  public long getX() { return this.x; }
  public long getY() { return this.y; }
  public long getW() { return this.w; }
  public long getH() { return this.h; }
  public VCLegendElemRgns getElemRgns() { return this.elemRgns; }
  public RSChartBackground getBackground() { return this.background; }
  public RSBorderLine getLineStyle() { return this.lineStyle; }
  /**
   * Returns null when the region has no shadow, so callers must check the result before using it.
   */
  public VCShadow tryGetShadow() { return this.shadow; }

  public VCLegendRgn setX(long x)
  {
    SchemaException.ensure(true);
    return new VCLegendRgn(x, this.y, this.w, this.h, this.elemRgns, this.background, this.lineStyle, this.shadow);
  }

  public VCLegendRgn setY(long y)
  {
    SchemaException.ensure(true);
    return new VCLegendRgn(this.x, y, this.w, this.h, this.elemRgns, this.background, this.lineStyle, this.shadow);
  }

  public VCLegendRgn setW(long w)
  {
    SchemaException.ensure(true);
    return new VCLegendRgn(this.x, this.y, w, this.h, this.elemRgns, this.background, this.lineStyle, this.shadow);
  }

  public VCLegendRgn setH(long h)
  {
    SchemaException.ensure(true);
    return new VCLegendRgn(this.x, this.y, this.w, h, this.elemRgns, this.background, this.lineStyle, this.shadow);
  }

  /**
   * Because VCLegendElemRgns is itself immutable, entries are added or dropped by replacing the
   * whole list, for example rgn.setElemRgns(rgn.getElemRgns().add(e)).
   */
  public VCLegendRgn setElemRgns(VCLegendElemRgns elemRgns)
  {
    SchemaException.ensure(elemRgns != null);
    return new VCLegendRgn(this.x, this.y, this.w, this.h, elemRgns, this.background, this.lineStyle, this.shadow);
  }

  public VCLegendRgn setBackground(RSChartBackground background)
  {
    SchemaException.ensure(background != null);
    return new VCLegendRgn(this.x, this.y, this.w, this.h, this.elemRgns, background, this.lineStyle, this.shadow);
  }

  public VCLegendRgn setLineStyle(RSBorderLine lineStyle)
  {
    SchemaException.ensure(lineStyle != null);
    return new VCLegendRgn(this.x, this.y, this.w, this.h, this.elemRgns, this.background, lineStyle, this.shadow);
  }

  /**
   * Unlike the other setters, this one accepts null, which gives a copy without a shadow.
   */
  public VCLegendRgn setShadow(VCShadow shadowOrNull)
  {
    return new VCLegendRgn(this.x, this.y, this.w, this.h, this.elemRgns, this.background, this.lineStyle, shadowOrNull);
  }

   @Override
 public boolean equals(Object obj)
  {
    return obj instanceof VCLegendRgn && eq((VCLegendRgn)obj);
  }

  /**
   * Stops at the first mismatch in field order, so the four longs are compared before the nested
   * objects. The entry list is compared through VCLegendElemRgns.eq, which delegates to
   * ObjectArray.equals.
   */
  public boolean eq(VCLegendRgn obj)
  {
    if(obj == null)
      return false;
    if(this == obj)
      return true;
    return eqX(this, obj)
      && eqY(this, obj)
      && eqW(this, obj)
      && eqH(this, obj)
      && eqElemRgns(this, obj)
      && eqBackground(this, obj)
      && eqLineStyle(this, obj)
      && eqShadow(this, obj);
  }

  private static boolean eqX(VCLegendRgn o1, VCLegendRgn o2)
  {
    long f1 = o1.getX();
    long f2 = o2.getX();
    return f1 == f2;
  }

  private static boolean eqY(VCLegendRgn o1, VCLegendRgn o2)
  {
    long f1 = o1.getY();
    long f2 = o2.getY();
    return f1 == f2;
  }

  private static boolean eqW(VCLegendRgn o1, VCLegendRgn o2)
  {
    long f1 = o1.getW();
    long f2 = o2.getW();
    return f1 == f2;
  }

  private static boolean eqH(VCLegendRgn o1, VCLegendRgn o2)
  {
    long f1 = o1.getH();
    long f2 = o2.getH();
    return f1 == f2;
  }

  private static boolean eqElemRgns(VCLegendRgn o1, VCLegendRgn o2)
  {
    VCLegendElemRgns f1 = o1.getElemRgns();
    VCLegendElemRgns f2 = o2.getElemRgns();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqBackground(VCLegendRgn o1, VCLegendRgn o2)
  {
    RSChartBackground f1 = o1.getBackground();
    RSChartBackground f2 = o2.getBackground();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqLineStyle(VCLegendRgn o1, VCLegendRgn o2)
  {
    RSBorderLine f1 = o1.getLineStyle();
    RSBorderLine f2 = o2.getLineStyle();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  /**
   * Two regions without a shadow are equal on this field; a region with a shadow and one without
   * are not.
   */
  private static boolean eqShadow(VCLegendRgn o1, VCLegendRgn o2)
  {
    VCShadow f1 = o1.tryGetShadow();
    VCShadow f2 = o2.tryGetShadow();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

   @Override
 public String toString()
  {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("x="); out.append(this.getX());
    out.append(", "); out.append("y="); out.append(this.getY());
    out.append(", "); out.append("w="); out.append(this.getW());
    out.append(", "); out.append("h="); out.append(this.getH());
    out.append(", "); out.append("elemRgns="); out.append(this.getElemRgns());
    out.append(", "); out.append("background="); out.append(this.getBackground());
    out.append(", "); out.append("lineStyle="); out.append(this.getLineStyle());
    // A missing shadow prints as shadow=null, because StringBuffer.append writes "null" for a null
    // reference.
    out.append(", "); out.append("shadow="); out.append(this.tryGetShadow());
    out.append("}");
    return out.toString();
  }

   @Override
 public int hashCode()
  {
    if(hash == 0)
    {
      int h = TYPE_HASH;
      h ^= (int)(x ^ (x >>> 32))   - 874699480;
      h ^= (int)(y ^ (y >>> 32))   - 874699479;
      h ^= (int)(w ^ (w >>> 32))   - 874699481;
      // this.h is the field; the bare h on the left is the local accumulator that hides it.
      h ^= (int)(this.h ^ (this.h >>> 32))   - 874699496;
      h ^= elemRgns.hashCode()     - 1508296647;
      h ^= background.hashCode()   + 868316798;
      h ^= lineStyle.hashCode()    - 1043412275;
      // A null shadow adds only the constant, while a present one adds its hash plus the same
      // constant. A shadow whose hashCode is 0 therefore hashes the same as no shadow, and eq
      // still tells the two apart.
      h ^= (shadow == null ? 2066924144 : shadow.hashCode()     + 2066924144);
      // A computed 0 becomes TYPE_HASH, so a real value is never confused with an empty cache.
      this.hash = (h == 0 ? TYPE_HASH : h);
    }
    return hash;
  }
}
