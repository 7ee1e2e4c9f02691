/*
 * Represents a headers editing state as one of two cases: not edited, with no payload, or return
 * to caret, which carries a CaretPos. An int tag selects the case and a single Object slot holds
 * the payload, and the static factories are the only way to build instances. Callers test the case
 * with the is methods before reading the payload through asReturnToCaret, which checks the tag
 * first.
 */
package lorvotec.logic.intf.types;

import lorvotec.geom.intf.types.CaretPos;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class HeadersEditState implements ImmObject {

  private static final int TYPE_HASH = -1068849183;

  private int hash = 0;

  /**
   * 0 means notEdited and 1 means returnToCaret. value is null only for the variant 0 instance
   * built by the one-argument constructor.
   */
  private final int variant;
  private final Object value;

  private HeadersEditState(
    int variant
  ) {
    this.variant = variant;
    this.value = null;
  }

  private HeadersEditState(
    int variant
  , Object value
  ) {
      SchemaException.ensure(value != null);
    this.variant = variant;
    this.value = value;
  }

  /**
   * The not-edited case carries no data, so every call to createNotEdited returns this one shared
   * instance.
   */
  private static final HeadersEditState CONST_NOTEDITED =
    new HeadersEditState(0);
  public static HeadersEditState createNotEdited() {
    return CONST_NOTEDITED;
  }

  public static HeadersEditState createReturnToCaret(CaretPos value) {
    return new HeadersEditState(1, value);
  }

  public boolean isNotEdited() {
    return this.variant == 0;
  }
  public boolean isReturnToCaret() {
    return this.variant == 1;
  }

  public CaretPos asReturnToCaret() {
    SchemaException.ensure(
      this.isReturnToCaret()
    );
    return (CaretPos) this.value;
  }

  public void match() {
    if (this.isNotEdited()) {

    } else if (this.isReturnToCaret()) {

    } else {
      throw Err.errM(this);
    }
  }

  public void matchUnpack() {
    if (this.isNotEdited()) {

    } else if (this.isReturnToCaret()) {
      // Called only for its tag check; the returned caret is discarded.
      this.asReturnToCaret();

    } else {
      throw Err.errM(this);
    }
  }

  public String toString() {
    if (this.isNotEdited()) {
      return "notEdited";
    } else if (this.isReturnToCaret()) {
      return new StringBuffer()
        .append("returnToCaret")
        .append("(")
        .append(this.asReturnToCaret())
        .append(")")
        .toString();
    } else {
      throw SchemaException.err();
    }
  }

  public boolean eq(HeadersEditState obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    // Tags must match, and payloads are compared with equals, with null matching only null.
    return this.variant == obj.variant
      && (this.value == null
        ? obj.value == null
        : obj.value != null && this.value.equals(obj.value));
  }

  public boolean equals(Object obj) {
    return obj instanceof HeadersEditState
      && this.eq((HeadersEditState) obj);
  }

  public int hashCode() {
    if (this.hash == 0) {
      // Seed derived from the tag: variant 0 gives 1601, and variant 1 gives 1*(1-79)+1601 = 1523.
      // The payload hash, or a constant for the empty case, is then XORed in.
      int h = this.variant * (this.variant - 79) + 1601;
      if (this.value != null) {
        h ^= this.value.hashCode();
      } else {
        h ^= -1068849183;
      }
      this.hash = (h == 0 ? -1068849183 : h);
    }
    return this.hash;
  }

}
