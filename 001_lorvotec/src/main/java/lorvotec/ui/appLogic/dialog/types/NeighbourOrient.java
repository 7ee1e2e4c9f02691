/*
 * Immutable two-case enumeration, bottom or right, held as an int variant of 0 or 1. Each case has
 * one shared instance that its factory returns, but equality still compares the variant rather
 * than identity.
 */
package lorvotec.ui.appLogic.dialog.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class NeighbourOrient implements ImmObject {
  private static final int TYPE_HASH = 0x49faa6a2;
  private static final NeighbourOrient CONST_BOTTOM = new NeighbourOrient(0);
  private static final NeighbourOrient CONST_RIGHT = new NeighbourOrient(1);
  private final int variant;

  private NeighbourOrient(int variant) {
    this.variant = variant;
  }

  public static NeighbourOrient createBottom() {
    return CONST_BOTTOM;
  }

  public static NeighbourOrient createRight() {
    return CONST_RIGHT;
  }

  /**
   * Throws through Err.errM for any variant other than 0 or 1.
   */
  public void match() {
    if (isBottom()) return;
    if (isRight()) return;
    throw Err.errM(this);
  }

  public boolean isBottom() {
    return variant == 0;
  }

  public boolean isRight() {
    return variant == 1;
  }

  public String toString() {
    if (isBottom()) return "bottom";
    if (isRight()) return "right";
    throw SchemaException.err();
  }

  public boolean eq(NeighbourOrient obj) {
    if (obj == null) return false;
    return variant == obj.variant;
  }

  public boolean equals(Object obj) {
    return (obj instanceof NeighbourOrient) && eq((NeighbourOrient) obj);
  }

  public int hashCode() {
    // Since + binds tighter than ^, this is (variant*(variant-79)+1601) ^ TYPE_HASH. Bottom gives
    // 1601 and right gives 1*(-78)+1601 = 1523 before the XOR.
    return variant * (variant - 79) + 1601 ^ TYPE_HASH;
  }
}
