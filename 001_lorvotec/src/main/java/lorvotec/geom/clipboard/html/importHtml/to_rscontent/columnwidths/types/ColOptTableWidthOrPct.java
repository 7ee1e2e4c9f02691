/*
 * Immutable four-case value for a table's width. A content width (0), a potentially infinite
 * content width (1) and an explicit width (2) each carry a ColWidth, while an explicit percentage
 * (3) carries a bare ColPct. Callers build it through the create* or mk* factories, test the case
 * with is* and read the payload with the matching as*, which fails through SchemaException.ensure
 * on a wrong case. Equality compares tag and payload, and the hash derived from both is cached
 * after first use.
 */
package lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ColOptTableWidthOrPct implements ImmObject {

  private static final int TYPE_HASH = 473338515;
  /**
   * Hash cache; 0 marks it as not yet computed, which is why a computed 0 is replaced further
   * down.
   */
  private int hash = 0;
  private final int variant;
  private final Object value;

  private ColOptTableWidthOrPct(int variant, Object value) {
    // Rejecting null here lets every as* accessor cast without its own null check.
    SchemaException.ensure(value != null);

    this.variant = variant;
    this.value = value;
  }

  public static ColOptTableWidthOrPct createContentWidth(ColWidth value) {
    return new ColOptTableWidthOrPct(0, value);
  }

  public static ColOptTableWidthOrPct createContentWidthPotentiallyInfinite(
                                                                            ColWidth value) {
    return new ColOptTableWidthOrPct(1, value);
  }

  public static ColOptTableWidthOrPct createExplicitWidth(ColWidth value) {
    return new ColOptTableWidthOrPct(2, value);
  }

  public static ColOptTableWidthOrPct createExplicitPct(ColPct value) {
    return new ColOptTableWidthOrPct(3, value);
  }

  public static ColOptTableWidthOrPct mkContentWidth(long len) {
    return createContentWidth(ColWidth.create(len));
  }

  public static ColOptTableWidthOrPct mkContentWidthPotentiallyInfinite(long len) {
    return createContentWidthPotentiallyInfinite(ColWidth.create(len));
  }

  public static ColOptTableWidthOrPct mkExplicitWidth(long len) {
    return createExplicitWidth(ColWidth.create(len));
  }

  /**
   * Takes the percentage as a raw double and wraps it in ColPct; unlike ColOptWidthOrPct, no width
   * is stored alongside it.
   */
  public static ColOptTableWidthOrPct mkExplicitPct(double pct) {
    return createExplicitPct(ColPct.create(pct));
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

  public boolean isExplicitWidth() {
    return variant == 2;
  }

  public ColWidth asExplicitWidth() {
    SchemaException.ensure(isExplicitWidth());
    return (ColWidth)value;
  }

  public boolean isExplicitPct() {
    return variant == 3;
  }

  /**
   * The only accessor that returns a ColPct; the other three cases hold a ColWidth, and calling
   * the wrong accessor fails on the ensure before any cast.
   */
  public ColPct asExplicitPct() {
    SchemaException.ensure(isExplicitPct());
    return (ColPct)value;
  }

  public void match() {
    if (isContentWidth()) {
    } else if (isContentWidthPotentiallyInfinite()) {
    } else if (isExplicitWidth()) {
    } else if (isExplicitPct()) {
    } else {
      // Reached only for a tag outside 0 to 3.
      throw Err.errM(this);
    }
  }

  public void matchUnpack() {
    if (isContentWidth()) {
      asContentWidth();
    } else if (isContentWidthPotentiallyInfinite()) {
      asContentWidthPotentiallyInfinite();
    } else if (isExplicitWidth()) {
      asExplicitWidth();
    } else if (isExplicitPct()) {
      asExplicitPct();
    } else {
      throw Err.errM(this);
    }
  }

  /**
   * Renders the case name with the payload in parentheses, such as explicitWidth(...) for case 2.
   */
  public String toString() {
    if (isContentWidth()) {
      return new StringBuffer().append("contentWidth(").append(asContentWidth())
                               .append(")").toString();
    } else if (isContentWidthPotentiallyInfinite()) {
      return new StringBuffer().append("contentWidthPotentiallyInfinite(")
                               .append(asContentWidthPotentiallyInfinite())
                               .append(")").toString();
    } else if (isExplicitWidth()) {
      return new StringBuffer().append("explicitWidth(").append(asExplicitWidth())
                               .append(")").toString();
    } else if (isExplicitPct()) {
      return new StringBuffer().append("explicitPct(").append(asExplicitPct())
                               .append(")").toString();
    } else {
      throw SchemaException.err();
    }
  }

  public boolean eq(ColOptTableWidthOrPct obj) {
    if (obj == null) {
      return false;
    } else if (this == obj) {
      return true;
    } else {
      // Tag and payload both decide equality, so an explicit width and a content width of the same
      // length differ.
      return variant == obj.variant &&
        (
          value == null ?
            obj.value == null :
            obj.value != null && value.equals(obj.value)
        );
    }
  }

  public boolean equals(Object obj) {
    return obj instanceof ColOptTableWidthOrPct &&
      this.eq((ColOptTableWidthOrPct)obj);
  }

  public int hashCode() {
    if (hash == 0) {
      // Tags seed 1601, 1523, 1447 and 1373 for cases 0 to 3 via variant times (variant minus 79)
      // plus 1601, and the payload hash is XORed onto that.
      int h = variant * (variant - 79) + 1601;

      if (value != null) {
        h ^= value.hashCode();
      } else {
        h ^= TYPE_HASH;
      }

      // A result of 0 is swapped for the nonzero TYPE_HASH so the cache check above does not
      // recompute it on every call.
      hash = h == 0 ?
        TYPE_HASH :
        h;
    }
    return hash;
  }
}
