/*
 * Represents one drawing command as a tagged union: an integer tag selects a background rectangle
 * (0), text (1) or a line (2), and one payload object holds the matching DrawBgRect, DrawText or
 * DrawLine. Callers build values through the create* or mk* factories, test the tag with is*, then
 * read the payload with the matching as* accessor. Equality and hashing combine tag and payload.
 */
package lorvotec.ui.compLib.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class SSDrawCmd implements ImmObject {
  private static final int TYPE_HASH = -1787836714;

  /**
   * Set only by the three create factories, which are the sole callers of the private constructor,
   * so the tag is always 0, 1 or 2.
   */
  private final int variant;
  private final Object value;

  private SSDrawCmd(int variant, Object value) {
    SchemaException.ensure(value != null);
    this.variant = variant;
    this.value = value;
  }

  public static SSDrawCmd createBgRect(DrawBgRect value) {
    return new SSDrawCmd(0, value);
  }

  public static SSDrawCmd createText(DrawText value) {
    return new SSDrawCmd(1, value);
  }

  public static SSDrawCmd createLine(DrawLine value) {
    return new SSDrawCmd(2, value);
  }

  /**
   * Builds the payload from raw parts and wraps it, so mkBgRect(r, c) gives the same value as
   * createBgRect(DrawBgRect.create(r, c)).
   */
  public static SSDrawCmd mkBgRect(Rect rect, DrawColor bgColor) {
    return createBgRect(DrawBgRect.create(rect, bgColor));
  }

  public static SSDrawCmd mkText(int x, int y, String text, SSFont font) {
    return createText(DrawText.create(x, y, text, font));
  }

  public static SSDrawCmd mkLine(int x1, int y1, int x2, int y2, LineStyle lineStyle, int thickness, DrawColor color) {
    return createLine(DrawLine.create(x1, y1, x2, y2, lineStyle, thickness, color));
  }

  public boolean isBgRect() {
    return variant == 0;
  }

  /**
   * The tag is checked with SchemaException.ensure before the cast; asText and asLine follow the
   * same pattern.
   */
  public DrawBgRect asBgRect() {
    SchemaException.ensure(isBgRect());
    return (DrawBgRect)value;
  }

  public boolean isText() {
    return variant == 1;
  }

  public DrawText asText() {
    SchemaException.ensure(isText());
    return (DrawText)value;
  }

  public boolean isLine() {
    return variant == 2;
  }

  public DrawLine asLine() {
    SchemaException.ensure(isLine());
    return (DrawLine)value;
  }

  public void match() {
    if (isBgRect()) {
    } else {
      if (isText()) {
      } else {
        if (isLine()) {
        } else {
          throw Err.errM(this);
        };
      };
    };
  }

  public void matchUnpack() {
    if (isBgRect()) {
      asBgRect();
    } else {
      if (isText()) {
        asText();
      } else {
        if (isLine()) {
          asLine();
        } else {
          throw Err.errM(this);
        };
      };
    };
  }

  /**
   * Wraps the payload's own text in the tag name, so a line command prints as "line(" followed by
   * the DrawLine's toString and ")".
   */
  public String toString() {
    if (isBgRect()) {
      return new StringBuffer().append("").append("bgRect(").append(asBgRect()).append(")").toString();
    } else {
      if (isText()) {
        return new StringBuffer().append("").append("text(").append(asText()).append(")").toString();
      } else {
        if (isLine()) {
          return new StringBuffer().append("").append("line(").append(asLine()).append(")").toString();
        } else {
          throw SchemaException.err();
        }
      }
    }
  }

  public boolean eq(SSDrawCmd obj) {
    if (obj == null) {
      return false;
    };
    if (this == obj) {
      return true;
    };
    // Tag is compared first, so equal payloads under different tags never match.
    return variant == obj.variant && (value == null ? obj.value == null:obj.value!= null&&value.equals(obj.value));
  }

  public boolean equals(Object obj) {
    if (obj instanceof SSDrawCmd) {
      return eq((SSDrawCmd)obj);
    } else {
      return false;
    }
  }

  private int hash = 0;

  public int hashCode() {
    if (hash == 0) {
      // Tag-dependent seed: variant 0 gives 1601, 1 gives 1*(1-79)+1601 = 1523, and 2 gives
      // 2*(2-79)+1601 = 1447.
      int h = variant*(variant - 79) + 1601;
      if (value != null) {
        h ^= value.hashCode();
      } else {
        h ^= TYPE_HASH;
      };
      // A computed 0 would look uncached and be recomputed on every call, so TYPE_HASH is stored
      // instead.
      hash = h == 0 ? TYPE_HASH:h;
    };
    return hash;
  }
}
