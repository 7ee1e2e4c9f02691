/*
 * Three-valued display mode (header/footer, main content, whole document) held as shared
 * singletons. The factories return a singleton, the is tests compare the integer tag, and equality
 * and hashing depend on that tag alone.
 */
package lorvotec.geom.impltypes;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class DisplayMode implements ImmObject {
  private static final int TYPE_HASH = -912966299;
  /**
   * Tags 0, 1 and 2 must stay in step with the is methods and toString.
   */
  private static final DisplayMode CONST_HEADERFOOTER = new DisplayMode(0);
  private static final DisplayMode CONST_MAINCONTENT = new DisplayMode(1);
  private static final DisplayMode CONST_DOCUMENT = new DisplayMode(2);
  private final int variant;
  private DisplayMode(int variant) {
    this.variant = variant;
  }
  public static DisplayMode createHeaderFooter() {
    return CONST_HEADERFOOTER;
  }
  public static DisplayMode createMainContent() {
    return CONST_MAINCONTENT;
  }
  public static DisplayMode createDocument() {
    return CONST_DOCUMENT;
  }
  public void match() {
    if(isHeaderFooter()) {}
    else
    if(isMainContent()) {}
    else
    if(isDocument()) {}
    else {
      // Only reached for a tag outside 0..2, which the private constructor keeps from occurring.
      throw Err.errM(this);
    }
  }

  public boolean isHeaderFooter() {
    return variant == 0;
  }
  public boolean isMainContent() {
    return variant == 1;
  }
  public boolean isDocument() {
    return variant == 2;
  }
  public String toString() {
    if(isHeaderFooter()) {
      return "headerFooter";
    } else
    if(isMainContent()) {
      return "mainContent";
    } else
    if(isDocument()) {
      return "document";
    } else {
      throw SchemaException.err();
    }
  }

  public boolean eq(DisplayMode obj) {
    if(obj == null) {
      return false;
    } else {
      return (variant == obj.variant);
    }
  }

  public boolean equals(Object obj) {
    return obj instanceof DisplayMode && eq((DisplayMode) obj);
  }

  public int hashCode() {
    // Computed on each call rather than cached; mainContent, for example, gives (1 * (-78) + 1601)
    // = 1523, then ^ TYPE_HASH.
    return variant * (variant - 79) + 1601 ^ TYPE_HASH;
  }

}
