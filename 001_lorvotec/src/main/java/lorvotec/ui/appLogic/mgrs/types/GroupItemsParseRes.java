/*
 * Immutable result of parsing group items: ok wraps a GroupItems, and fail wraps an int boxed as
 * an Integer. Both factories pass through the constructor that rejects null, so value is always
 * present. Variant 0 or 1 chooses the case, and the as methods check it before casting. toString,
 * eq and hashCode all branch on the variant or combine it with the payload.
 */
package lorvotec.ui.appLogic.mgrs.types;

import lorvotec.odl.intf.types.query.GroupItems;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class GroupItemsParseRes implements ImmObject
{
  private final int variant;
  private final Object value;

  private GroupItemsParseRes(int variant1, Object value1) {
    SchemaException.ensure(value1 != null);
    variant = variant1;
    value = value1;
  }

  public static GroupItemsParseRes createOk(GroupItems value1) {
    return new GroupItemsParseRes(0, value1);
  }

  /**
   * The int is boxed so that it fits in the shared Object field; asFail unboxes it again.
   */
  public static GroupItemsParseRes createFail(int value1) {
    return new GroupItemsParseRes(1, new Integer(value1));
  }

  public boolean isOk() {
    return (variant == 0);
  }

  public GroupItems asOk() {
    SchemaException.ensure(isOk());
    return (GroupItems) value;
  }

  public boolean isFail() {
    return (variant == 1);
  }

  /**
   * Precondition isFail(). The ensure check runs before the unboxing cast.
   */
  public int asFail() {
    SchemaException.ensure(isFail());
    return (Integer) value;
  }

  public void match() {
    if (isOk()) {
      return;
    }
    if (isFail()) {
      return;
    }
    throw Err.errM(this);
  }

  public void matchUnpack() {
    if (isOk()) {
      asOk();
    } else if (isFail()) {
      asFail();
    } else {
      throw Err.errM(this);
    }
  }

  public String toString() {
    if (isOk()) {
      return "ok" + "(" + asOk() + ")";
    }
    if (isFail()) {
      // For example, createFail(7) prints fail(7).
      return "fail" + "(" + asFail() + ")";
    }
    throw SchemaException.err();
  }

  public boolean eq(GroupItemsParseRes obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    // Integer payloads compare by value through equals, so createFail(7) equals another
    // createFail(7) even though each call boxes a new Integer.
    return ((variant == obj.variant) &&
      (value == null ?
        obj.value == null :
        ((obj.value != null) && value.equals(obj.value))));
  }

  public boolean equals(Object obj) {
    return ((obj instanceof GroupItemsParseRes) && eq((GroupItemsParseRes) obj));
  }

  private int hash = 0;

  public int hashCode() {
    if (hash == 0) {
      int h = (variant * (variant - 79)) + 1601;
      if (value != null) {
        h ^= value.hashCode();
      } else {
        h ^= TYPE_HASH; // null hash
      }
      // Zero is reserved as the not-yet-computed marker, so a zero result is stored as TYPE_HASH.
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }

  private static final int TYPE_HASH = 1198099630;
}
