/*
 * Represents radio button group identifiers as an immutable tagged value with one variant, output
 * type, numbered 0 and served from a shared constant. eq and equals compare variant numbers, while
 * match, isOutputType and toString decide by that number, and toString throws a SchemaException
 * for any other.
 */
package ixnevan.ids;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class RadioButtonGroupId implements ImmObject {
  private static final int TYPE_HASH = -96528307;
  private static final RadioButtonGroupId CONST_OUTPUTTYPE = new RadioButtonGroupId(0);
  private final int variant;
  private RadioButtonGroupId(int variant) {
    this.variant = variant;
  }
  public static RadioButtonGroupId createOutputType() {
    return RadioButtonGroupId.CONST_OUTPUTTYPE;
  }
  public void match() {
    if (this.isOutputType()) {
      return;
    } else throw Err.errM(this);
  }
  public boolean isOutputType() {
    return this.variant == 0;
  }
  public String toString() {
    if (this.isOutputType()) return "outputType";
    throw SchemaException.err();
  }
  public boolean eq(RadioButtonGroupId obj) {
    if (obj == null) {
      return false;
    }
    return this.variant == obj.variant;
  }
  @Override
  public boolean equals(Object obj) {
    return obj instanceof RadioButtonGroupId && this.eq((RadioButtonGroupId)obj);
  }
  @Override
  public int hashCode() {
    // With variant 0 the term is 0 * -79 + 1601 = 1601, giving TYPE_HASH XOR 1601 for the single
    // value.
    return TYPE_HASH ^ (this.variant * (this.variant - 79) + 1601);
  }
}
