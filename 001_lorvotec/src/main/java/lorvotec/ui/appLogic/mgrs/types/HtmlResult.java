/*
 * Immutable outcome of an HTML operation: OK, a shared constant with no payload, or error, which
 * carries a String message. Variant 0 is OK and 1 is error. Only error goes through the
 * null-rejecting constructor, so value is null exactly for OK. The as method, the match helpers,
 * toString, equality and the cached hash all branch on the variant.
 */
package lorvotec.ui.appLogic.mgrs.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class HtmlResult implements ImmObject
{
  private final int variant;
  private final Object value;

  private static final HtmlResult CONST_OK = new HtmlResult(0);

  private HtmlResult(int variant1) {
    variant = variant1;
    value = null;
  }

  private HtmlResult(int variant1, Object value1) {
    SchemaException.ensure(value1 != null);
    variant = variant1;
    value = value1;
  }

  public static HtmlResult createOK() {
    return CONST_OK;
  }

  public static HtmlResult createError(String value1) {
    return new HtmlResult(1, value1);
  }

  public boolean isOK() {
    return (variant == 0);
  }

  public boolean isError() {
    return (variant == 1);
  }

  /**
   * Precondition isError(). The ensure check keeps OK's null value from being returned as a
   * message.
   */
  public String asError() {
    SchemaException.ensure(isError());
    return (String) value;
  }

  public void match() {
    if (isOK()) {
      return;
    }
    if (isError()) {
      return;
    }
    throw Err.errM(this);
  }

  public void matchUnpack() {
    if (isOK()) {
    } else if (isError()) {
      asError();
    } else {
      throw Err.errM(this);
    }
  }

  public String toString() {
    if (isOK()) {
      return "OK";
    }
    if (isError()) {
      // Prints error(text) for createError("text").
      return "error" + "(" + asError() + ")";
    }
    throw SchemaException.err();
  }

  public boolean eq(HtmlResult obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    // Two OK results are both the shared constant, so they match on identity; errors compare their
    // message strings with equals.
    return ((variant == obj.variant) &&
      (value == null ?
        obj.value == null :
        ((obj.value != null) && value.equals(obj.value))));
  }

  public boolean equals(Object obj) {
    return ((obj instanceof HtmlResult) && eq((HtmlResult) obj));
  }

  private int hash = 0;

  public int hashCode() {
    if (hash == 0) {
      // OK starts from 1601 and error from 1523, before the message hash or TYPE_HASH is XORed in.
      int h = (variant * (variant - 79)) + 1601;
      if (value != null) {
        h ^= value.hashCode();
      } else {
        h ^= TYPE_HASH; // null hash
      }
      // Zero is reserved for not yet computed, so a zero result becomes TYPE_HASH.
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }

  private static final int TYPE_HASH = 22932424;
}
