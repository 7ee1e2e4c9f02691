/*
 * Immutable legend picture built from a Rect, a fill colour string and an RSBorderLine, none of
 * which may be null. create and the three setters check their argument and build a new instance.
 * eq compares all three fields and stops at the first difference, and hashCode mixes their hashes
 * once and caches the result.
 */
package lorvotec.geom.chart.types;

import lorvotec.reportschema.base.RSBorderLine;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class VCLegendPict implements ImmObject
{
  private static final int TYPE_HASH = -31433628;
  /**
   * Lazily filled hashCode cache, where 0 marks it as empty.
   */
  private int hash = 0;

  private final Rect rect;
  private final String fillColor;
  private final RSBorderLine lineStyle;

  private VCLegendPict(Rect rect, String fillColor, RSBorderLine lineStyle)
  {
    this.rect = rect;
    this.fillColor = fillColor;
    this.lineStyle = lineStyle;
  }

  public static VCLegendPict create(Rect rect, String fillColor, RSBorderLine lineStyle)
  {
    SchemaException.ensure(rect != null);
    SchemaException.ensure(fillColor != null);
    SchemaException.ensure(lineStyle != null);
    return new VCLegendPict(rect, fillColor, lineStyle);
  }

  public Rect getRect() { return this.rect; }
  public String getFillColor() { return this.fillColor; }
  public RSBorderLine getLineStyle() { return this.lineStyle; }

  public VCLegendPict setRect(Rect rect)
  {
    SchemaException.ensure(rect != null);
    return new VCLegendPict(rect, this.fillColor, this.lineStyle);
  }

  public VCLegendPict setFillColor(String fillColor)
  {
    SchemaException.ensure(fillColor != null);
    return new VCLegendPict(this.rect, fillColor, this.lineStyle);
  }

  public VCLegendPict setLineStyle(RSBorderLine lineStyle)
  {
    SchemaException.ensure(lineStyle != null);
    return new VCLegendPict(this.rect, this.fillColor, lineStyle);
  }

   @Override
 public boolean equals(Object obj)
  {
    return obj instanceof VCLegendPict && eq((VCLegendPict)obj);
  }

  /**
   * Returns true at once for the same reference. Otherwise Rect and RSBorderLine are compared
   * through their eq and the colour through String.equals, so two colour strings that differ only
   * in letter case count as different.
   */
  public boolean eq(VCLegendPict obj)
  {
    if(obj == null)
      return false;
    if(this == obj)
      return true;
    return eqRect(this, obj)
      && eqFillColor(this, obj)
      && eqLineStyle(this, obj);
  }

  private static boolean eqRect(VCLegendPict o1, VCLegendPict o2)
  {
    Rect f1 = o1.getRect();
    Rect f2 = o2.getRect();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqFillColor(VCLegendPict o1, VCLegendPict o2)
  {
    String f1 = o1.getFillColor();
    String f2 = o2.getFillColor();
    return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
  }

  private static boolean eqLineStyle(VCLegendPict o1, VCLegendPict o2)
  {
    RSBorderLine f1 = o1.getLineStyle();
    RSBorderLine f2 = o2.getLineStyle();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

   @Override
 public String toString()
  {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("rect="); out.append(this.getRect());
    out.append(", "); out.append("fillColor="); out.append(this.getFillColor());
    out.append(", "); out.append("lineStyle="); out.append(this.getLineStyle());
    out.append("}");
    return out.toString();
  }

   @Override
 public int hashCode()
  {
    // Computed only on the first call, while the cache is empty; the fields are final, so a later
    // computation would give the same value.
    if(hash == 0)
    {
      int h = TYPE_HASH;
      h ^= rect.hashCode()         - 605702348;
      h ^= fillColor.hashCode()    - 378161072;
      h ^= lineStyle.hashCode()    - 1043412275;
      // Remaps a computed 0 to TYPE_HASH so the result can be cached.
      this.hash = (h == 0 ? TYPE_HASH : h);
    }
    return hash;
  }
}
