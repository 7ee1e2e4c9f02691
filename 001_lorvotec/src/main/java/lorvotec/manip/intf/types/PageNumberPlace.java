/*
 * Two-valued choice between header and footer, held as an int variant with one shared instance for
 * each value.
 */
package lorvotec.manip.intf.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * Defines the place where page number will be shown.
*/
public class PageNumberPlace implements ImmObject {
  private static final int TYPE_HASH = 938856719;
  /**
   * The constructor is private, so these two are the only instances ever built: variant 0 is
   * header and variant 1 is footer.
   */
  private static final PageNumberPlace CONST_HEADER = new PageNumberPlace(0);
  private static final PageNumberPlace CONST_FOOTER = new PageNumberPlace(1);
  private final int variant;

  private PageNumberPlace(
    final int variant
  ) {
    this.variant = variant;
  }

  public static PageNumberPlace createHeader() {
    return CONST_HEADER;
  }

  public static PageNumberPlace createFooter() {
    return CONST_FOOTER;
  }

  /**
   * Passes quietly for the two known variants. Any other variant makes it throw the result of
   * Err.errM.
   */
  public void match() {
    if (isHeader() || isFooter()) {
      ;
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

  public String toString() {
    if (isHeader()) {
      return "header";
    } else if (isFooter()) {
      return "footer";
    } else {
      throw SchemaException.err();
    }
  }

  public boolean eq(
    final PageNumberPlace obj
  ) {
    if (obj == null) {
      return false;
    } else {
      return variant == obj.variant;
    }
  }

  public boolean equals(
    final Object obj
  ) {
    return obj instanceof PageNumberPlace && eq((PageNumberPlace) obj);
  }

  public int hashCode() {
    // Header gives 0*(0-79)+1601 = 1601 and footer gives 1*(1-79)+1601 = 1523. Each is then XORed
    // with TYPE_HASH, so the two hashes differ.
    return (variant * (variant - 79) + 1601) ^ TYPE_HASH;
  }
}
