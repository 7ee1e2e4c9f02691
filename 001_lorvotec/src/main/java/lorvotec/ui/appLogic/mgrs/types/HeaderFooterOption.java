/*
 * Immutable optional header/footer modification: value wraps a HeaderFooterModify, and none is a
 * shared constant with no payload. The variant order is value 0 and none 1, so CONST_NONE is built
 * with 1. The payload constructor rejects null, so only none has a null value. Equality, toString
 * and the cached hash all branch on that difference.
 */
package lorvotec.ui.appLogic.mgrs.types;

import lorvotec.logic.intf.types.HeaderFooterModify;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class HeaderFooterOption implements ImmObject
{
  private final int variant;
  private final Object value;

  /**
   * Built with the no-payload constructor and variant 1; every createNone call returns this
   * instance.
   */
  private static final HeaderFooterOption CONST_NONE = new HeaderFooterOption(1);

  private HeaderFooterOption(int variant1) {
    variant = variant1;
    value = null;
  }

  private HeaderFooterOption(int variant1, Object value1) {
    SchemaException.ensure(value1 != null);
    variant = variant1;
    value = value1;
  }

  public static HeaderFooterOption createValue(HeaderFooterModify value1) {
    return new HeaderFooterOption(0, value1);
  }

  public static HeaderFooterOption createNone() {
    return CONST_NONE;
  }

  public boolean isValue() {
    return (variant == 0);
  }

  /**
   * Precondition isValue(). On none, the ensure check runs before the cast could return null.
   */
  public HeaderFooterModify asValue() {
    SchemaException.ensure(isValue());
    return (HeaderFooterModify) value;
  }

  public boolean isNone() {
    return (variant == 1);
  }

  public void match() {
    if (isValue()) {
      return;
    }
    if (isNone()) {
      return;
    }
    throw Err.errM(this);
  }

  /**
   * Only value has a payload to extract; none falls through with nothing to do, and any other
   * variant is an error.
   */
  public void matchUnpack() {
    if (isValue()) {
      asValue();
    } else if (isNone()) {
    } else {
      throw Err.errM(this);
    }
  }

  public String toString() {
    if (isValue()) {
      return "value" + "(" + asValue() + ")";
    }
    if (isNone()) {
      return "none";
    }
    throw SchemaException.err();
  }

  public boolean eq(HeaderFooterOption obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    return ((variant == obj.variant) &&
      (value == null ?
        obj.value == null :
        ((obj.value != null) && value.equals(obj.value))));
  }

  public boolean equals(Object obj) {
    return ((obj instanceof HeaderFooterOption) && eq((HeaderFooterOption) obj));
  }

  private int hash = 0;

  public int hashCode() {
    if (hash == 0) {
      // none starts from 1523 (1*(1-79)+1601) and XORs in the null-hash constant. value starts
      // from 1601 and XORs in the payload hash.
      int h = (variant * (variant - 79)) + 1601;
      if (value != null) {
        h ^= value.hashCode();
      } else {
        h ^= -586952387; // null hash
      }
      // Zero means not cached, so a zero result is stored as TYPE_HASH.
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }

  private static final int TYPE_HASH = -586952387;
}
