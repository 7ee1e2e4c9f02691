/*
 * Represents a chosen color as an immutable tagged union of two cases. Either it is the default, a
 * shared constant with no payload, or it holds an explicit RGBColor. Tags, accessors, equality and
 * hashing follow the same pattern as the other union types in this package.
 */
package lorvotec.ui.compLib.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ChoosedColor implements ImmObject {
  private static final int TYPE_HASH = -311395754;
  private int hash = 0;
  private static final ChoosedColor CONST_DEFAULT = new ChoosedColor(0);
  private final int variant;
  private final Object value;
  private ChoosedColor(int variant) {
    this.variant = variant;
    this.value = null;
  }
  /**
   * Only the rgb variant uses this constructor; the color is checked non-null through
   * SchemaException.ensure.
   */
  private ChoosedColor(int variant, Object value) {
    SchemaException.ensure(value != null);
    this.variant = variant;
    this.value = value;
  }
  public static ChoosedColor createDefault() {
    return CONST_DEFAULT;
  }
  public static ChoosedColor createRgb(RGBColor value) {
    return new ChoosedColor(1, value);
  }
  /**
   * Builds the RGBColor from the three components via RGBColor.create before wrapping it. Any
   * handling of r, g and b values is left to that method.
   */
  public static ChoosedColor mkRgb(int r, int g, int b) {
    return createRgb(RGBColor.create(r, g, b));
  }
  public boolean isDefault() {
    return variant == 0;
  }
  public boolean isRgb() {
    return variant == 1;
  }
  public RGBColor asRgb() {
    SchemaException.ensure(isRgb());
    return (RGBColor)value;
  }
  public void match() {
    if (isDefault() || isRgb()) {
    } else {
      throw Err.errM(this);
    }
  }
  public void matchUnpack() {
    if (isDefault()) {
    } else if (isRgb()) {
      asRgb();
    } else {
      throw Err.errM(this);
    }
  }
  /**
   * The rgb variant prints as rgb(...) wrapped around the RGBColor's own string form.
   */
  public String toString() {
    if (isDefault()) {
      return "default";
    } else if (isRgb()) {
      return new StringBuffer().append("rgb(").append(asRgb()).append(")").toString();
    } else {
      throw SchemaException.err();
    }
  }
  public boolean eq(ChoosedColor obj) {
    if (obj == null) {
      return false;
    } else if (this == obj) {
      return true;
    } else {
      return variant == obj.variant && (value == null ? obj.value == null : obj.value != null && value.equals(obj.value));
    }
  }
  public boolean equals(Object obj) {
    return obj instanceof ChoosedColor && eq((ChoosedColor)obj);
  }
  /**
   * Default hashes to 1601 XOR TYPE_HASH. Rgb starts from 1*(1-79)+1601 = 1523 and XORs in the
   * color's hashCode.
   */
  public int hashCode() {
    if (hash == 0) {
      int h = (variant * (variant - 79)) + 1601;
      if (value != null) h ^= value.hashCode(); else h ^= TYPE_HASH;
      hash = h != 0 ? h : TYPE_HASH;
    }
    return hash; 
  }
}
