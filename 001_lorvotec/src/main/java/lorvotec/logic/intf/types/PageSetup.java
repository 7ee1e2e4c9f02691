/*
 * Immutable bundle of a document's page settings: page dimensions, margins, header and footer
 * style, and which special headers are present. All four parts are required, since create and
 * every setter reject null. Each setter returns a new PageSetup with one part replaced while the
 * receiver stays as it was. Equality walks the four parts in order, each through that part type's
 * own eq. The hash folds in all four parts with distinct offsets and is cached after the first
 * call. Adding or changing a field means updating the constructor, create, setters, eq, toString
 * and hashCode together.
 */
package lorvotec.logic.intf.types;

import lorvotec.reportschema.document.PageDim;
import lorvotec.reportschema.document.RSMargin;

public class PageSetup implements schema.runtime.datatypes.ImmObject
{
  static private final int TYPE_HASH = -1418639090;
  private int hash = 0;
  /**
   * These fields are set only by the private constructor; each setter below copies the other
   * three.
   */
  private final PageDim pageSize;
  private final RSMargin margin;
  private final HeaderFooterStyle hfStyle;
  private final SpecialHeadersPresence specialHFPresence;

  /**
   * Trusts its arguments, because create and the setters check for null before calling it.
   */
  private PageSetup(final PageDim pageSize, final RSMargin margin, final HeaderFooterStyle hfStyle, final SpecialHeadersPresence specialHFPresence)
  {
    this.pageSize = pageSize;
    this.margin = margin;
    this.hfStyle = hfStyle;
    this.specialHFPresence = specialHFPresence;
  }

  static public PageSetup create(final PageDim pageSize, final RSMargin margin, final HeaderFooterStyle hfStyle, final SpecialHeadersPresence specialHFPresence)
  {
    schema.runtime.err.SchemaException.ensure(pageSize != null);
    schema.runtime.err.SchemaException.ensure(margin != null);
    schema.runtime.err.SchemaException.ensure(hfStyle != null);
    schema.runtime.err.SchemaException.ensure(specialHFPresence != null);
    return new PageSetup(pageSize, margin, hfStyle, specialHFPresence);
  }

  public PageDim getPageSize()
  {
    return pageSize;
  }

  public RSMargin getMargin()
  {
    return margin;
  }

  public HeaderFooterStyle getHfStyle()
  {
    return hfStyle;
  }

  public SpecialHeadersPresence getSpecialHFPresence()
  {
    return specialHFPresence;
  }

  /**
   * For example, setPageSize(p) keeps margin, hfStyle and specialHFPresence and swaps only the
   * size; the same pattern holds for the other setters.
   */
  public PageSetup setPageSize(final PageDim pageSize)
  {
    schema.runtime.err.SchemaException.ensure(pageSize != null);
    return new PageSetup(pageSize, margin, hfStyle, specialHFPresence);
  }

  public PageSetup setMargin(final RSMargin margin)
  {
    schema.runtime.err.SchemaException.ensure(margin != null);
    return new PageSetup(pageSize, margin, hfStyle, specialHFPresence);
  }

  public PageSetup setHfStyle(final HeaderFooterStyle hfStyle)
  {
    schema.runtime.err.SchemaException.ensure(hfStyle != null);
    return new PageSetup(pageSize, margin, hfStyle, specialHFPresence);
  }

  public PageSetup setSpecialHFPresence(final SpecialHeadersPresence specialHFPresence)
  {
    schema.runtime.err.SchemaException.ensure(specialHFPresence != null);
    return new PageSetup(pageSize, margin, hfStyle, specialHFPresence);
  }

  public boolean equals(final java.lang.Object obj)
  {
    return obj instanceof PageSetup &&
           eq((PageSetup) obj);
  }

  /**
   * Compares page size, then margin, then header and footer style, then special header presence,
   * stopping at the first mismatch.
   */
  public boolean eq(final PageSetup obj)
  {
    if(obj == null) return false;
    if(this == obj) return true;
    return eqPageSize(this, obj) &&
           eqMargin(this, obj) &&
           eqHfStyle(this, obj) &&
           eqSpecialHFPresence(this, obj);
  }

  /**
   * The null branches are not reached through create and the setters, which keep every field
   * non-null; the actual comparison is PageDim.eq.
   */
  static private boolean eqPageSize(final PageSetup o1, final PageSetup o2)
  {
    final PageDim f1 = o1.getPageSize();
    final PageDim f2 = o2.getPageSize();
    return f1 == null ?
             f2 == null :
             f2 != null && f1.eq(f2);
  }

  static private boolean eqMargin(final PageSetup o1, final PageSetup o2)
  {
    final RSMargin f1 = o1.getMargin();
    final RSMargin f2 = o2.getMargin();
    return f1 == null ?
             f2 == null :
             f2 != null && f1.eq(f2);
  }

  static private boolean eqHfStyle(final PageSetup o1, final PageSetup o2)
  {
    final HeaderFooterStyle f1 = o1.getHfStyle();
    final HeaderFooterStyle f2 = o2.getHfStyle();
    return f1 == null ?
             f2 == null :
             f2 != null && f1.eq(f2);
  }

  static private boolean eqSpecialHFPresence(final PageSetup o1, final PageSetup o2)
  {
    final SpecialHeadersPresence f1 = o1.getSpecialHFPresence();
    final SpecialHeadersPresence f2 = o2.getSpecialHFPresence();
    return f1 == null ?
             f2 == null :
             f2 != null && f1.eq(f2);
  }

  /**
   * Prints {pageSize=..., margin=..., hfStyle=..., specialHFPresence=...} using each part's own
   * text.
   */
  public java.lang.String toString()
  {
    final StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("pageSize");
    out.append('=');
    out.append(getPageSize());
    out.append(", ");
    out.append("margin");
    out.append('=');
    out.append(getMargin());
    out.append(", ");
    out.append("hfStyle");
    out.append('=');
    out.append(getHfStyle());
    out.append(", ");
    out.append("specialHFPresence");
    out.append('=');
    out.append(getSpecialHFPresence());
    out.append("}");
    return out.toString();
  }

  public int hashCode()
  {
    // The cache check relies on a computed hash never being 0, which the replacement below
    // ensures.
    if(hash != 0) return hash;
    int h = TYPE_HASH;
    // Calls hashCode on each field directly, which relies on the non-null rule kept by create and
    // the setters; each field gets its own offset.
    h ^= (((pageSize).hashCode()) - 639955840);
    h ^= (((margin).hashCode()) + 1889193726);
    h ^= (((hfStyle).hashCode()) - 1592168445);
    h ^= (((specialHFPresence).hashCode()) + 133979714);
    // A computed 0 is replaced so that the cached value is recognised on later calls.
    if(h == 0) h = -1418639090;
    return hash = h;
  }
}
