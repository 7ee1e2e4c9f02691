/*
 * Holds an immutable pair of required lengths, a horizontal size and a vertical size, and serves
 * as the scale part of ImageSize. create and both setters pass a non-null condition to
 * SchemaException.ensure before building, and each setter returns a new instance with one axis
 * replaced. Equality compares each axis with Length.eq, and hashCode is cached after the first
 * call.
 */
package lorvotec.logic.intf.types;

import lorvotec.reportschema.base.Length;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ImageScale implements ImmObject {

  private static final int TYPE_HASH = 539094223;

  private int hash = 0;

  private final Length horizontalSize;
  private final Length verticalSize;

  private ImageScale(
    Length horizontalSize
  , Length verticalSize
  ) {
    this.horizontalSize = horizontalSize;
    this.verticalSize = verticalSize;
  }

  public static ImageScale create(
    Length horizontalSize
  , Length verticalSize
  ) {
    // Both axes are checked before construction. The same checks in the setters let hashCode below
    // call hashCode on either field without a null test.
    SchemaException.ensure(
      horizontalSize != null
    );
    SchemaException.ensure(
      verticalSize != null
    );
    return new ImageScale(
      horizontalSize
    , verticalSize
    );
  }

  public Length getHorizontalSize() {
    return horizontalSize;
  }
  public Length getVerticalSize() {
    return verticalSize;
  }

  /**
   * Returns a new scale with only the horizontal size replaced; the vertical Length reference is
   * carried over from the receiver.
   */
  public ImageScale setHorizontalSize(Length horizontalSize) {
    SchemaException.ensure(
      horizontalSize != null
    );
    return new ImageScale(
      horizontalSize
    , verticalSize
    );
  }
  public ImageScale setVerticalSize(Length verticalSize) {
    SchemaException.ensure(
      verticalSize != null
    );
    return new ImageScale(
      horizontalSize
    , verticalSize
    );
  }

  public boolean equals(Object obj) {
    return obj instanceof ImageScale
      && this.eq((ImageScale) obj);
  }

  public boolean eq(ImageScale obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    // The horizontal axis is compared first, and && skips the vertical axis on a mismatch.
    return eqHorizontalSize(this, obj) && eqVerticalSize(this, obj);
  }

  private static boolean eqHorizontalSize(ImageScale o1, ImageScale o2) {
    Length f1 = o1.getHorizontalSize();
    Length f2 = o2.getHorizontalSize();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  private static boolean eqVerticalSize(ImageScale o1, ImageScale o2) {
    Length f1 = o1.getVerticalSize();
    Length f2 = o2.getVerticalSize();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("horizontalSize=");
    out.append(this.getHorizontalSize());
    out.append(", ");
    out.append("verticalSize=");
    out.append(this.getVerticalSize());
    out.append("}");
    return out.toString();
  }

  public int hashCode() {
    if (this.hash == 0) {
      int h = TYPE_HASH;
      // Each axis is offset by a different constant before the XOR, so swapping the two lengths
      // generally changes the hash.
      h ^= horizontalSize.hashCode() + 1128933269;
      h ^= verticalSize.hashCode() + 1530732007;
      // 0 stays reserved as the marker for an uncomputed cache.
      this.hash = (h == 0 ? TYPE_HASH : h);
    }
    return this.hash;
  }

}
