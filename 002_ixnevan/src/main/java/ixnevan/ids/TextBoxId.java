/*
 * Represents a text box identifier as an immutable tagged union whose only case, number 0, wraps a
 * FileInputId. The value is stored as Object and cast back by asFileInput after a SchemaException
 * check of the tag, and equality and hashing combine the tag with the wrapped value's own equals
 * and hashCode.
 */
package ixnevan.ids;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class TextBoxId implements ImmObject {
  private static final int TYPE_HASH = 939482873;
  private final int variant;
  private final Object value;
  /**
   * Lazily computed hash, where 0 means not yet computed, which is why a computed 0 is replaced.
   */
  private int hash = 0;
  private TextBoxId(int variant, Object value) {
    // A null payload is refused with a SchemaException, so every instance holds a value.
    SchemaException.ensure(value != null);
    this.variant = variant;
    this.value = value;
  }
  public static TextBoxId createFileInput(FileInputId value) {
    return new TextBoxId(0, value);
  }
  public boolean isFileInput() {
    return this.variant == 0;
  }
  public FileInputId asFileInput() {
    SchemaException.ensure(this.isFileInput());
    return ((FileInputId)this.value);
  }
  public void match() {
    if (this.isFileInput()) {
      return;
    } else throw Err.errM(this);
  }
  public void matchUnpack() {
    if (this.isFileInput()) {
      FileInputId fileInput = this.asFileInput();
      return;
    } else throw Err.errM(this);
  }
  public String toString() {
    if (this.isFileInput()) return new StringBuffer().append("fileInput").
      append("(").append(this.asFileInput()).append(")").toString();
    throw SchemaException.err();
  }
  public boolean eq(TextBoxId obj) {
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
    return obj instanceof TextBoxId && this.eq((TextBoxId)obj);
  }
  @Override
  public int hashCode() {
    // For the file input case h is 1601 XOR the FileInputId's hash. If that comes out 0, TYPE_HASH
    // is stored instead so later calls hit the cache.
    if (this.hash == 0) {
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
