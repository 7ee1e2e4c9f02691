/*
 * Immutable two-case value holding a ColWidth tagged either as a content width (variant 0) or as a
 * potentially infinite content width (variant 1). Factories fix the tag, is* methods test it, and
 * the as* methods return the width only when the tag matches, failing through
 * SchemaException.ensure otherwise. Equality and hashing go by both tag and width, and the hash is
 * computed once and then cached.
 */
package lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ColOptTableContentWidth implements ImmObject {

  /**
   * Substituted when a computed hash comes out as 0, so the cache field's 0 can keep meaning not
   * yet computed.
   */
  private static final int TYPE_HASH = -1958579512;
  private int hash = 0;
  private final int variant;
  private final Object value;

  private ColOptTableContentWidth(int variant, Object value) {
    // Null payloads are refused, so every instance carries a width and the as* casts never receive
    // null.
    SchemaException.ensure(value != null);

    this.variant = variant;
    this.value = value;
  }

  public static ColOptTableContentWidth createContentWidth(ColWidth value) {
    return new ColOptTableContentWidth(0, value);
  }

  public static ColOptTableContentWidth createContentWidthPotentiallyInfinite(
                                                                              ColWidth value) {
    return new ColOptTableContentWidth(1, value);
  }

  public static ColOptTableContentWidth mkContentWidth(long len) {
    return createContentWidth(ColWidth.create(len));
  }

  public static ColOptTableContentWidth mkContentWidthPotentiallyInfinite(long len) {
    return createContentWidthPotentiallyInfinite(ColWidth.create(len));
  }

  public boolean isContentWidth() {
    return variant == 0;
  }

  public ColWidth asContentWidth() {
    SchemaException.ensure(isContentWidth());
    return (ColWidth)value;
  }

  public boolean isContentWidthPotentiallyInfinite() {
    return variant == 1;
  }

  public ColWidth asContentWidthPotentiallyInfinite() {
    SchemaException.ensure(isContentWidthPotentiallyInfinite());
    return (ColWidth)value;
  }

  /**
   * Only checks that the tag is a known case, throwing Err.errM otherwise; nothing is extracted.
   */
  public void match() {
    if (isContentWidth()) {
    } else if (isContentWidthPotentiallyInfinite()) {
    } else {
      throw Err.errM(this);
    }
  }

  /**
   * Like match, but also runs the accessor for the case, whose ensure and cast re-check the
   * payload.
   */
  public void matchUnpack() {
    if (isContentWidth()) {
      asContentWidth();
    } else if (isContentWidthPotentiallyInfinite()) {
      asContentWidthPotentiallyInfinite();
    } else {
      throw Err.errM(this);
    }
  }

  public String toString() {
    if (isContentWidth()) {
      return new StringBuffer().append("contentWidth(").append(asContentWidth())
                               .append(")").toString();
    } else if (isContentWidthPotentiallyInfinite()) {
      return new StringBuffer().append("contentWidthPotentiallyInfinite(")
                               .append(asContentWidthPotentiallyInfinite())
                               .append(")").toString();
    } else {
      throw SchemaException.err();
    }
  }

  public boolean eq(ColOptTableContentWidth obj) {
    if (obj == null) {
      return false;
    } else if (this == obj) {
      return true;
    } else {
      // Tags must agree and payloads compare with equals, so a content width and a potentially
      // infinite one of the same length are unequal.
      return variant == obj.variant &&
        (
          value == null ?
            obj.value == null :
            obj.value != null && value.equals(obj.value)
        );
    }
  }

  public boolean equals(Object obj) {
    return obj instanceof ColOptTableContentWidth &&
      this.eq((ColOptTableContentWidth)obj);
  }

  public int hashCode() {
    if (hash == 0) {
      // Seeds the hash from the tag, 0 times (0 minus 79) plus 1601 is 1601 for variant 0 and 1
      // times (1 minus 79) plus 1601 is 1523 for variant 1, then XORs in the width's hash.
      int h = variant * (variant - 79) + 1601;

      if (value != null) {
        h ^= value.hashCode();
      } else {
        h ^= TYPE_HASH;
      }

      hash = h == 0 ?
        TYPE_HASH :
        h;
    }
    return hash;
  }
}
