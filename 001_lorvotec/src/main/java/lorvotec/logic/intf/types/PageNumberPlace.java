/*
 * Two-way choice of where a page number goes, header (variant 0) or footer (variant 1), exposed as
 * two shared instances. Callers test the choice with isHeader and isFooter, and equality compares
 * only the variant.
 */
package lorvotec.logic.intf.types;

public class PageNumberPlace implements schema.runtime.datatypes.ImmObject
{
  static private final int TYPE_HASH = 938856719;
  /**
   * The constructor is private and called only here, so these two constants are the only
   * instances.
   */
  static private final PageNumberPlace CONST_HEADER = new PageNumberPlace(0);
  static private final PageNumberPlace CONST_FOOTER = new PageNumberPlace(1);
  private final int variant;

  private PageNumberPlace(final int variant)
  {
    this.variant = variant;
  }

  static public PageNumberPlace createHeader()
  {
    return CONST_HEADER;
  }

  static public PageNumberPlace createFooter()
  {
    return CONST_FOOTER;
  }

  /**
   * Throws when the variant is neither header nor footer, and otherwise returns without effect.
   */
  public void match()
  {
    if(isHeader() ||
       isFooter()) return;
    else throw ocean.common.Err.errM(this);
  }

  public boolean isHeader()
  {
    return variant == 0;
  }

  public boolean isFooter()
  {
    return variant == 1;
  }

  public java.lang.String toString()
  {
    if(isHeader()) return "header";
    else if(isFooter()) return "footer";
    else throw schema.runtime.err.SchemaException.err();
  }

  public boolean eq(final PageNumberPlace obj)
  {
    if(obj == null) return false;
    return this.variant == obj.variant;
  }

  public boolean equals(final java.lang.Object obj)
  {
    return obj instanceof PageNumberPlace &&
           eq((PageNumberPlace) obj);
  }

  public int hashCode()
  {
    // Header hashes to TYPE_HASH ^ 1601 and footer to TYPE_HASH ^ 1523; nothing is cached.
    return TYPE_HASH ^ ((variant * (variant - 79)) + 1601);
  }
}
