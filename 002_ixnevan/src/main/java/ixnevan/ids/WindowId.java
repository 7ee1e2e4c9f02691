/*
 * Represents a window identifier as an immutable tagged union in which tag 0 wraps a FrameId and
 * tag 1 a DialogId, stored as Object. The create methods set the tag and the as methods check it
 * with SchemaException.ensure before casting. Equality, hashing and toString all combine the tag
 * with the wrapped value.
 */
package ixnevan.ids;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class WindowId implements ImmObject {
  private static final int TYPE_HASH = -1050735285;
  private final int variant;
  private final Object value;
  private int hash = 0;
  /**
   * Null payloads are refused, so asFrame and asDialog never return null.
   */
  private WindowId(int variant, Object value) {
    SchemaException.ensure(value != null);
    this.variant = variant;
    this.value = value;
  }
  public static WindowId createFrame(FrameId value) {
    return new WindowId(0, value);
  }
  public static WindowId createDialog(DialogId value) {
    return new WindowId(1, value);
  }
  public boolean isFrame() {
    return this.variant == 0;
  }
  public FrameId asFrame() {
    SchemaException.ensure(this.isFrame());
    return ((FrameId)this.value);
  }
  public boolean isDialog() {
    return this.variant == 1;
  }
  /**
   * Calling asDialog on a frame fails the ensure check and throws a SchemaException, not a
   * ClassCastException.
   */
  public DialogId asDialog() {
    SchemaException.ensure(this.isDialog());
    return ((DialogId)this.value);
  }
  public void match() {
    if (this.isFrame() || this.isDialog()) {
      return;
    } else throw Err.errM(this);
  }
  public void matchUnpack() {
    if (this.isFrame()) {
      FrameId frame = this.asFrame();
      return;
    }
    if (this.isDialog()) {
      DialogId dialog = this.asDialog();
      return;
    } else throw Err.errM(this);
  }
  public String toString() {
    // Prints the tag name followed by the payload in parentheses, using the payload's own
    // toString.
    if (this.isFrame()) return new StringBuffer().append("frame").
      append("(").append(this.asFrame()).append(")").toString();
    if (this.isDialog()) return new StringBuffer().append("dialog").
      append("(").append(this.asDialog()).append(")").toString();
    throw SchemaException.err();
  }
  public boolean eq(WindowId obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    return (this.variant == obj.variant) && 
      (this.value == null ? obj.value == null : 
        (obj.value != null && this.value.equals(obj.value)));
  }
  @Override
  public boolean equals(Object obj) {
    return obj instanceof WindowId && this.eq((WindowId)obj);
  }
  @Override
  public int hashCode() {
    if (this.hash == 0) {
      // Frames start from 0 * -79 + 1601 = 1601 and dialogs from 1 * -78 + 1601 = 1523, then XOR
      // with the payload hash, so the tag takes part in the result.
      int h = this.variant * (this.variant - 79) + 1601;
      if (this.value != null) {
        h = h ^ this.value.hashCode();
      } else {
        h = h ^ TYPE_HASH;
      }
      this.hash = h == 0 ? TYPE_HASH : h;
    }
    return this.hash;
  }
}
