/*
 * Two-valued enumeration that tells a header from a footer, stored as an int variant with one
 * shared instance per value. The factories return those constants, so no other variant can be
 * built from outside. eq, hashCode and toString all switch on the variant.
 */
package lorvotec.reportschema.selAndPtrs;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class HeaderOrFooter implements ImmObject
{

  private HeaderOrFooter(int p_variant)
  { variant = p_variant; }

 // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

  public static HeaderOrFooter createHeader() { return CONST_HEADER; }
  public static HeaderOrFooter createFooter() { return CONST_FOOTER; }

  // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

  public void match()
  {
    // Exhaustiveness check: it returns for either known variant and throws Err.errM otherwise.
    if (isHeader() || isFooter()) return;
    throw Err.errM(this);
  }

  public boolean isHeader() { return variant == 0; }
  public boolean isFooter() { return variant == 1; }

  public String toString()
  {
    if (isHeader()) return "header";
    if (isFooter()) return "footer";
    throw SchemaException.err();
  }

  // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

  public boolean eq(HeaderOrFooter obj)
  {
    if (obj==null) return false;
    return variant == obj.variant;
  }

  public boolean equals(Object obj)
  { return obj instanceof HeaderOrFooter && eq((HeaderOrFooter)obj); }

  public int hashCode()
  {
    // Header gives 0*(0-79)+1601 = 1601 and footer gives 1*(1-79)+1601 = 1523; each is then XORed
    // with TYPE_HASH. Nothing is cached here.
    return (variant * (variant - 79) + 1601) ^ TYPE_HASH;
  }

  // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
  // fields

  private final static int TYPE_HASH = 905031467;

  private final static HeaderOrFooter CONST_HEADER = new HeaderOrFooter(0);
  private final static HeaderOrFooter CONST_FOOTER = new HeaderOrFooter(1);

  // 0 = header, 1 = footer
  final private int variant;
}
