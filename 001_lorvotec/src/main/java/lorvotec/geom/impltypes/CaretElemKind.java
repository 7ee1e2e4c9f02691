/*
 * Represents one of three caret element kinds as a tagged value: an integer tag (0 whitespace, 1
 * non-whitespace, 2 other) paired with a payload that is a boxed int for the first two and a
 * CaretOtherElemKind for the third. Instances come only from the three static factories, which set
 * the tag and payload together, so each is/as accessor pair agrees. Equality compares tag then
 * payload, and the hash is computed once and cached.
 */
package lorvotec.geom.impltypes;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class CaretElemKind implements ImmObject {
  private static final int TYPE_HASH = 935142470;
  /**
   * Cached hash where 0 means not yet computed, which is why hashCode never stores 0.
   */
  private int hash = 0;
  private final int variant;
  private final Object value;
  private CaretElemKind(int variant, Object value) {
    // Null payloads are rejected here, so eq and hashCode always see a value.
    SchemaException.ensure(value != null);
    this.variant = variant;
    this.value = value;
  }
  public static CaretElemKind createWhiteSpace(int value) {
    return new CaretElemKind(0, new Integer(value));
  }
  public static CaretElemKind createNonwhiteSpace(int value) {
    return new CaretElemKind(1, new Integer(value));
  }
  public static CaretElemKind createOther(CaretOtherElemKind value) {
    return new CaretElemKind(2, value);
  }
  public boolean isWhiteSpace() {
    return variant == 0;
  }
  public int asWhiteSpace() {
    SchemaException.ensure(isWhiteSpace());
    return ((Integer) value).intValue();
  }
  public boolean isNonwhiteSpace() {
    return variant == 1;
  }
  public int asNonwhiteSpace() {
    SchemaException.ensure(isNonwhiteSpace());
    return ((Integer) value).intValue();
  }
  public boolean isOther() {
    return variant == 2;
  }
  public CaretOtherElemKind asOther() {
    SchemaException.ensure(isOther());
    return (CaretOtherElemKind) value;
  }
  public void match() {
    if(isWhiteSpace()) {}
    else
    if(isNonwhiteSpace()) {}
    else
    if(isOther()) {}
    else {
      // Only reached for a tag outside 0..2, which the private constructor and factories never
      // produce.
      throw Err.errM(this);
    }
  }

  public void matchUnpack() {
    if(isWhiteSpace()) {
      int r = asWhiteSpace();
    } else
    if(isNonwhiteSpace()) {
      int r = asNonwhiteSpace();
    } else
    if(isOther()) {
      CaretOtherElemKind r = asOther();
    } else {
      throw Err.errM(this);
    }
  }

  public String toString() {
    if(isWhiteSpace()) {
      return new StringBuffer().append("whiteSpace").append("(").append(asWhiteSpace()).append(")").toString();
    } else
    if(isNonwhiteSpace()) {
      return new StringBuffer().append("nonwhiteSpace").append("(").append(asNonwhiteSpace()).append(")").toString();
    } else
    if(isOther()) {
      return new StringBuffer().append("other").append("(").append(asOther()).append(")").toString();
    } else {
      throw SchemaException.err();
    }
  }

  public boolean eq(CaretElemKind obj) {
    if(obj == null) {
      return false;
    } else if(this == obj) {
      return true;
    } else {
      // Boxed ints compare by value, so two separately created whiteSpace(2) are equal, while
      // nonwhiteSpace(2) differs from them by tag.
      return (variant == obj.variant) && ((value == null ? obj.value == null : obj.value != null && value.equals(obj.value)));
    }
  }

  public boolean equals(Object obj) {
    return obj instanceof CaretElemKind && eq((CaretElemKind) obj);
  }

  public int hashCode() {
    if(hash == 0) {
      // Tag mix: variant 0 gives 1601, 1 gives 1523 and 2 gives 1447, then the payload hash is
      // XORed in.
      int h = variant * (variant - 79) + 1601;
      if(value != null) {
        h = h ^ value.hashCode();
      } else {
        h = h ^ TYPE_HASH;
      }
      // A result of 0 is swapped for TYPE_HASH so the cache test above does not recompute on every
      // call.
      hash = (h == 0 ? TYPE_HASH : h);
    }
    return hash;
  }

}
