/*
 * Models a two-way orientation as a payload-free tagged value. Code 0 is vertical and code 1 is
 * horizontal, and each create method returns a shared singleton. Unlike the payload-carrying
 * tagged types, it keeps no hash cache and compares by variant code alone.
 */
package lorvotec.ui.compLib.types;

import ocean.common.Err;

import schema.runtime.err.SchemaException;

// Orientation
public class Orientation implements schema.runtime.datatypes.ImmObject {

  // Type data
  private static final int TYPE_HASH = 228367792;

  // Variant data
  private static final Orientation CONST_VERTICAL = new Orientation(0);
  private static final Orientation CONST_HORIZONTAL = new Orientation(1);
  private final int variant;

  // Constructors
  private Orientation(int variant) {
    this.variant = variant;
  }

  // Discriminator static construction -- vertical
  public static Orientation createVertical() {
    return CONST_VERTICAL;
  }

  // Discriminator static construction -- horizontal
  public static Orientation createHorizontal() {
    return CONST_HORIZONTAL;
  }

  // Value exhausting discrimination for side-effects
  public void match() {
    if ((isVertical() || isHorizontal())) return;
    throw Err.errM(this);
  }

  // Discriminator test -- vertical
  public boolean isVertical() {
    return this.variant == 0;
  }

  // Discriminator test -- horizontal
  public boolean isHorizontal() {
    return this.variant == 1;
  }

  // String representation
  public String toString() {
    if (isVertical()) return "vertical";
    if (isHorizontal()) return "horizontal";
    throw SchemaException.err();
  }

  // Structural equality
  public boolean eq(Orientation obj) {
    if (obj == null) {
      return false;
    }
    // No identity shortcut is needed, because comparing the code already covers both singletons.
    return this.variant == obj.variant;
  }

  public boolean equals(Object obj) {
    return obj instanceof Orientation ? eq((Orientation) obj) : false;
  }

  // Hash code
  public int hashCode() {
    // Recomputed on each call: vertical seeds 1601 and horizontal 1*(1-79)+1601 = 1523, each XORed
    // with TYPE_HASH.
    int h = (variant * (variant - 79) + 1601);
    return h ^ TYPE_HASH;
  }

}
