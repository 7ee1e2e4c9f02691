/*
 * Four-valued enumeration of other caret element kinds (paragraph end, empty content, before or
 * after an element, element), each held as a singleton built once in the static fields. The
 * factories return those singletons, the is methods test the integer tag, and equality and hashing
 * depend on that tag alone.
 */
package lorvotec.geom.impltypes;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class CaretOtherElemKind implements ImmObject {
  private static final int TYPE_HASH = 1076445264;
  /**
   * Tags 0 through 3 here must match the is checks and the toString branches below.
   */
  private static final CaretOtherElemKind CONST_PAREND = new CaretOtherElemKind(0);
  private static final CaretOtherElemKind CONST_EMPTYCONTENT = new CaretOtherElemKind(1);
  private static final CaretOtherElemKind CONST_BEFOREORAFTERELEM = new CaretOtherElemKind(2);
  private static final CaretOtherElemKind CONST_ELEMENT = new CaretOtherElemKind(3);
  private final int variant;
  private CaretOtherElemKind(int variant) {
    this.variant = variant;
  }
  public static CaretOtherElemKind createParEnd() {
    return CONST_PAREND;
  }
  public static CaretOtherElemKind createEmptyContent() {
    return CONST_EMPTYCONTENT;
  }
  public static CaretOtherElemKind createBeforeOrAfterElem() {
    return CONST_BEFOREORAFTERELEM;
  }
  public static CaretOtherElemKind createElement() {
    return CONST_ELEMENT;
  }
  public void match() {
    if(isParEnd()) {}
    else
    if(isEmptyContent()) {}
    else
    if(isBeforeOrAfterElem()) {}
    else
    if(isElement()) {}
    else {
      // Only hit for a tag outside 0..3, which no factory creates because the constructor is
      // private.
      throw Err.errM(this);
    }
  }

  public boolean isParEnd() {
    return variant == 0;
  }
  public boolean isEmptyContent() {
    return variant == 1;
  }
  public boolean isBeforeOrAfterElem() {
    return variant == 2;
  }
  public boolean isElement() {
    return variant == 3;
  }
  public String toString() {
    if(isParEnd()) {
      return "parEnd";
    } else
    if(isEmptyContent()) {
      return "emptyContent";
    } else
    if(isBeforeOrAfterElem()) {
      return "beforeOrAfterElem";
    } else
    if(isElement()) {
      return "element";
    } else {
      throw SchemaException.err();
    }
  }

  public boolean eq(CaretOtherElemKind obj) {
    if(obj == null) {
      return false;
    } else {
      // Tag equality is enough because this type carries no payload.
      return (variant == obj.variant);
    }
  }

  public boolean equals(Object obj) {
    return obj instanceof CaretOtherElemKind && eq((CaretOtherElemKind) obj);
  }

  public int hashCode() {
    // Addition binds tighter than XOR, so this is (tag mix) ^ TYPE_HASH; parEnd gives 1601 ^
    // TYPE_HASH and element gives 3 * (-76) + 1601 = 1373, then ^ TYPE_HASH.
    return variant * (variant - 79) + 1601 ^ TYPE_HASH;
  }

}
