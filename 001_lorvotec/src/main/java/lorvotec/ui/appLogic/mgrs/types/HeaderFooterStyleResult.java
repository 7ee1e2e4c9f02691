/*
 * Immutable outcome of getting a header/footer style: error is a shared constant with no detail,
 * and result wraps a HeaderFooterStyle. Variant 0 is error and 1 is result. Only result goes
 * through the null-rejecting constructor, so value is null exactly for error. The predicates,
 * asResult, toString, equality and the cached hash all branch on the variant.
 */
package lorvotec.ui.appLogic.mgrs.types;

import lorvotec.logic.intf.types.HeaderFooterStyle;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class HeaderFooterStyleResult implements ImmObject
{
  private final int variant;
  private final Object value;

  /**
   * Error carries no detail, so one instance is shared, and eq returns true on identity before it
   * compares fields.
   */
  private static final HeaderFooterStyleResult CONST_ERROR = new HeaderFooterStyleResult(0);

  private HeaderFooterStyleResult(int variant1) {
    variant = variant1;
    value = null;
  }

  private HeaderFooterStyleResult(int variant1, Object value1) {
    SchemaException.ensure(value1 != null);
    variant = variant1;
    value = value1;
  }

  public static HeaderFooterStyleResult createError() {
    return CONST_ERROR;
  }

  public static HeaderFooterStyleResult createResult(HeaderFooterStyle value1) {
    return new HeaderFooterStyleResult(1, value1);
  }

  public boolean isError() {
    return (variant == 0);
  }

  public boolean isResult() {
    return (variant == 1);
  }

  /**
   * Precondition isResult(). The ensure check keeps the null value of error from being returned as
   * a style.
   */
  public HeaderFooterStyle asResult() {
    SchemaException.ensure(isResult());
    return (HeaderFooterStyle) value;
  }

  public void match() {
    if (isError()) {
      return;
    }
    if (isResult()) {
      return;
    }
    throw Err.errM(this);
  }

  public void matchUnpack() {
    if (isError()) {
    } else if (isResult()) {
      asResult();
    } else {
      throw Err.errM(this);
    }
  }

  public String toString() {
    if (isError()) {
      return "error";
    }
    if (isResult()) {
      // Nests the style's toString, giving result(...) with the payload text inside.
      return "result" + "(" + asResult() + ")";
    }
    throw SchemaException.err();
  }

  public boolean eq(HeaderFooterStyleResult obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    // For two errors both values are null, so the null branch makes them equal; two results
    // compare their styles with equals.
    return ((variant == obj.variant) &&
      (value == null ?
        obj.value == null :
        ((obj.value != null) && value.equals(obj.value))));
  }

  public boolean equals(Object obj) {
    return ((obj instanceof HeaderFooterStyleResult) && eq((HeaderFooterStyleResult) obj));
  }

  private int hash = 0;

  public int hashCode() {
    if (hash == 0) {
      // error yields 1601 XOR the null-hash constant, and result yields 1523 XOR the style's hash.
      int h = (variant * (variant - 79)) + 1601;
      if (value != null) {
        h ^= value.hashCode();
      } else {
        h ^= -528482970; // null hash
      }
      // A zero hash would look uncomputed, so it is replaced by TYPE_HASH to keep the cache
      // effective.
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }

  private static final int TYPE_HASH = -528482970;
}
