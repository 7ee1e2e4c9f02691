/*
 * Holds an immutable image size made of an integer width and height plus a required ImageScale.
 * create and setScale pass a non-null condition for the scale to SchemaException.ensure, while the
 * width and height checks are given the constant true, so any int, including zero or a negative
 * value, is accepted. Setters return new instances. Equality compares the ints with == and the
 * scale with ImageScale.eq, and hashCode is cached.
 */
package lorvotec.logic.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ImageSize implements ImmObject {

  private static final int TYPE_HASH = 1125775324;

  private int hash = 0;

  private final int width;
  private final int height;
  private final ImageScale scale;

  private ImageSize(
    int width
  , int height
  , ImageScale scale
  ) {
    this.width = width;
    this.height = height;
    this.scale = scale;
  }

  public static ImageSize create(
    int width
  , int height
  , ImageScale scale
  ) {
    SchemaException.ensure(
      true
    );
    SchemaException.ensure(
      true
    );
    SchemaException.ensure(
      scale != null
    );
    return new ImageSize(
      width
    , height
    , scale
    );
  }

  public int getWidth() {
    return width;
  }
  public int getHeight() {
    return height;
  }
  public ImageScale getScale() {
    return scale;
  }

  /**
   * Keeps height and scale from the receiver; the new width is not range-checked.
   */
  public ImageSize setWidth(int width) {
    SchemaException.ensure(
      true
    );
    return new ImageSize(
      width
    , height
    , scale
    );
  }
  public ImageSize setHeight(int height) {
    SchemaException.ensure(
      true
    );
    return new ImageSize(
      width
    , height
    , scale
    );
  }
  public ImageSize setScale(ImageScale scale) {
    SchemaException.ensure(
      scale != null
    );
    return new ImageSize(
      width
    , height
    , scale
    );
  }

  public boolean equals(Object obj) {
    return obj instanceof ImageSize
      && this.eq((ImageSize) obj);
  }

  public boolean eq(ImageSize obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    // The cheap int comparisons come first, so scale.eq runs only when width and height already
    // match.
    return eqWidth(this, obj) && eqHeight(this, obj) && eqScale(this, obj);
  }

  private static boolean eqWidth(ImageSize o1, ImageSize o2) {
    int f1 = o1.getWidth();
    int f2 = o2.getWidth();
    return f1 == f2;
  }

  private static boolean eqHeight(ImageSize o1, ImageSize o2) {
    int f1 = o1.getHeight();
    int f2 = o2.getHeight();
    return f1 == f2;
  }

  private static boolean eqScale(ImageSize o1, ImageSize o2) {
    ImageScale f1 = o1.getScale();
    ImageScale f2 = o2.getScale();
    return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
  }

  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("width=");
    out.append(this.getWidth());
    out.append(", ");
    out.append("height=");
    out.append(this.getHeight());
    out.append(", ");
    out.append("scale=");
    out.append(this.getScale());
    out.append("}");
    return out.toString();
  }

  public int hashCode() {
    if (this.hash == 0) {
      int h = TYPE_HASH;
      // Each component is offset by its own constant before the XOR, so a width and a height with
      // the same value still contribute different terms.
      h ^= width - 1592165770;
      // Int arithmetic wraps on overflow. For example, height 500000000 gives 500000000 +
      // 1749473911 = 2249473911, which wraps to -2045493385.
      h ^= height + 1749473911;
      h ^= scale.hashCode() + -1596041734;
      // A zero result is stored as TYPE_HASH so that 0 keeps meaning the hash is not yet computed.
      this.hash = (h == 0 ? TYPE_HASH : h);
    }
    return this.hash;
  }

}
