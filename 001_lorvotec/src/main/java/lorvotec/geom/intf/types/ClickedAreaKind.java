/*
 * Tells which region of the document a point falls in, header, footer or main content, as
 * Geom.figureClickedArea returns it. It is an immutable value with three shared instances keyed by
 * an int variant of 0, 1 or 2.
 */
package lorvotec.geom.intf.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ClickedAreaKind implements ImmObject {

  private static final int TYPE_HASH = -1019148568;

  /**
   * The private constructor is called only for these constants, so the factories always return
   * these three objects.
   */
  private final static ClickedAreaKind CONST_HEADER =
    new ClickedAreaKind(0);
  private final static ClickedAreaKind CONST_FOOTER =
    new ClickedAreaKind(1);
  private final static ClickedAreaKind CONST_MAINCONTENT =
    new ClickedAreaKind(2);

  private final int variant;

  private ClickedAreaKind(int inVariant) {
    variant = inVariant;
  }

  public static ClickedAreaKind createHeader() {
    return CONST_HEADER;
  }

  public static ClickedAreaKind createFooter() {
    return CONST_FOOTER;
  }

  public static ClickedAreaKind createMainContent() {
    return CONST_MAINCONTENT;
  }

  /**
   * Throws via Err.errM when the variant is none of the three, serving as an exhaustiveness check.
   */
  public void match() {
    if  (
         isHeader() ||
         isFooter() ||
         isMainContent()) {
    } else {
      throw Err.errM(this);
    }
  }

  public boolean isHeader() {
    return variant == 0;
  }

  public boolean isFooter() {
    return variant == 1;
  }

  public boolean isMainContent() {
    return variant == 2;
  }

  /**
   * Yields the names header, footer and mainContent; the last branch throws SchemaException.
   */
  public String toString() {
    if  (isHeader()) {
      return "header";
    } else if  (isFooter()) {
      return "footer";
    } else if  (isMainContent()) {
      return "mainContent";
    } else {
      throw SchemaException.err();  // shouldn't happen, internal error
    }
  }

  public boolean eq(ClickedAreaKind other) {
    if (other == null) {
      return false;
    }
    return variant == other.variant;
  }

  public boolean equals(Object obj) {
    return (obj instanceof ClickedAreaKind) &&
     eq((ClickedAreaKind)obj);
  }

  /**
   * Hash per variant: 0 gives 1601, 1 gives 1523 and 2 gives 1447, each then XORed with TYPE_HASH.
   */
  public int hashCode() {
    return (variant * (variant - 79) + 1601) ^ TYPE_HASH;
  }

}
