/*
 * Represents a three-way caret comparison result as an immutable value. Only three shared
 * instances exist, less, equal and greater, told apart by an int variant of 0, 1 or 2.
 */
package lorvotec.geom.intf.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class CaretCmpResult implements ImmObject {

  private static final int TYPE_HASH = 411332832;

  /**
   * The constructor is private and called only for these constants, so the factories always return
   * these three objects and identity agrees with eq.
   */
  private final static CaretCmpResult CONST_LESS =
    new CaretCmpResult(0);
  private final static CaretCmpResult CONST_EQUAL =
    new CaretCmpResult(1);
  private final static CaretCmpResult CONST_GREATER =
    new CaretCmpResult(2);

  private final int variant;

  private CaretCmpResult(int inVariant) {
    variant = inVariant;
  }

  public static CaretCmpResult createLess() {
    return CONST_LESS;
  }

  public static CaretCmpResult createEqual() {
    return CONST_EQUAL;
  }

  public static CaretCmpResult createGreater() {
    return CONST_GREATER;
  }

  /**
   * Throws via Err.errM when the variant is none of the three, serving as an exhaustiveness check
   * for callers.
   */
  public void match() {
    if  (isLess() ||
         isEqual() ||
         isGreater()) {
    } else {
      throw Err.errM(this);
    }
  }

  public boolean isLess() {
    return variant == 0;
  }

  public boolean isEqual() {
    return variant == 1;
  }

  public boolean isGreater() {
    return variant == 2;
  }

  public String toString() {
    if  (isLess()) {
      return "less";
    } else if  (isEqual()) {
      return "equal";
    } else if  (isGreater()) {
      return "greater";
    } else {
      throw SchemaException.err();  // shouldn't happen, internal error
    }
  }

  public boolean eq(CaretCmpResult other) {
    if (other == null) {
      return false;
    }
    return variant == other.variant;
  }

  public boolean equals(Object obj) {
    return (obj instanceof CaretCmpResult) &&
     eq((CaretCmpResult)obj);
  }

  public int hashCode() {
    // Hash per variant: 0 gives 1601, 1 gives 1*(1-79)+1601 = 1523, and 2 gives 2*(2-79)+1601 =
    // 1447, each then XORed with TYPE_HASH.
    return (variant * (variant - 79) + 1601) ^ TYPE_HASH;
  }

}
