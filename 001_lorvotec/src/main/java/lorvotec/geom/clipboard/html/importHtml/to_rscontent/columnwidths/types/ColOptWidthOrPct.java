/*
 * Immutable three-case column spec read by the summarize helpers in Utils. A content width (0) and
 * an explicit width (1) each carry a ColWidth, while an explicit percentage (2) carries a
 * ColWidthAndPct pairing the percentage with a width. The factories fix the tag; readers test with
 * is* and unpack with as*, whose ensure fails on a mismatched case. Its tag numbers differ from
 * ColOptTableWidthOrPct's, where 1 and 2 mean other cases.
 */
package lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ColOptWidthOrPct implements ImmObject {

  private static final int TYPE_HASH = -805358741;
  /**
   * Hash cache, 0 until the first hashCode call.
   */
  private int hash = 0;
  private final int variant;
  private final Object value;

  private ColOptWidthOrPct(int variant, Object value) {
    // The payload must be non-null, so asExplicitPct never hands null to Utils, which dereferences
    // its result directly.
    SchemaException.ensure(value != null);

    this.variant = variant;
    this.value = value;
  }

  public static ColOptWidthOrPct createContentWidth(ColWidth value) {
    return new ColOptWidthOrPct(0, value);
  }

  public static ColOptWidthOrPct createExplicitWidth(ColWidth value) {
    return new ColOptWidthOrPct(1, value);
  }

  public static ColOptWidthOrPct createExplicitPct(ColWidthAndPct value) {
    return new ColOptWidthOrPct(2, value);
  }

  public static ColOptWidthOrPct mkContentWidth(long len) {
    return createContentWidth(ColWidth.create(len));
  }

  public static ColOptWidthOrPct mkExplicitWidth(long len) {
    return createExplicitWidth(ColWidth.create(len));
  }

  /**
   * Builds the pair from both parts; Utils.summarizeWidthsForPct later totals the width half and
   * summarizePcts the percentage half.
   */
  public static ColOptWidthOrPct mkExplicitPct(ColPct pct, ColWidth width) {
    return createExplicitPct(ColWidthAndPct.create(pct, width));
  }

  public boolean isContentWidth() {
    return variant == 0;
  }

  public ColWidth asContentWidth() {
    SchemaException.ensure(isContentWidth());
    return (ColWidth)value;
  }

  public boolean isExplicitWidth() {
    return variant == 1;
  }

  public ColWidth asExplicitWidth() {
    SchemaException.ensure(isExplicitWidth());
    return (ColWidth)value;
  }

  public boolean isExplicitPct() {
    return variant == 2;
  }

  public ColWidthAndPct asExplicitPct() {
    SchemaException.ensure(isExplicitPct());
    return (ColWidthAndPct)value;
  }

  /**
   * Validates that the tag is one of the three cases without reading the payload.
   */
  public void match() {
    if (isContentWidth()) {
    } else if (isExplicitWidth()) {
    } else if (isExplicitPct()) {
    } else {
      throw Err.errM(this);
    }
  }

  public void matchUnpack() {
    if (isContentWidth()) {
      asContentWidth();
    } else if (isExplicitWidth()) {
      asExplicitWidth();
    } else if (isExplicitPct()) {
      asExplicitPct();
    } else {
      throw Err.errM(this);
    }
  }

  public String toString() {
    if (isContentWidth()) {
      return new StringBuffer().append("contentWidth(").append(asContentWidth())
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

  public boolean eq(ColOptWidthOrPct obj) {
    if (obj == null) {
      return false;
    } else if (this == obj) {
      return true;
    } else {
      // Equal only when the tags match and the payloads are equal by equals.
      return variant == obj.variant &&
        (
          value == null ?
            obj.value == null :
            obj.value != null && value.equals(obj.value)
        );
    }
  }

  public boolean equals(Object obj) {
    return obj instanceof ColOptWidthOrPct &&
      this.eq((ColOptWidthOrPct)obj);
  }

  public int hashCode() {
    if (hash == 0) {
      // Seeds 1601, 1523 or 1447 for tags 0, 1 and 2, then mixes in the payload hash with XOR.
      int h = variant * (variant - 79) + 1601;

      if (value != null) {
        h ^= value.hashCode();
      } else {
        h ^= TYPE_HASH;
      }

      // Zero is replaced by TYPE_HASH, so after the first computation the cached field never holds
      // 0.
      hash = h == 0 ?
        TYPE_HASH :
        h;
    }
    return hash;
  }
}
