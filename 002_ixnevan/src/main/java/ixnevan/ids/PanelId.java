/*
 * Represents panel identifiers as an immutable tagged value with one variant, the content panel,
 * numbered 0. The constructor is private and called only for the shared constant, so callers
 * always get the same object, though equality still compares variant numbers.
 */
package ixnevan.ids;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class PanelId implements ImmObject {
  private static final int TYPE_HASH = 867580447;
  /**
   * The single instance that createContentPanel hands out.
   */
  private static final PanelId CONST_CONTENTPANEL = new PanelId(0);
  private final int variant;
  private PanelId(int variant) {
    this.variant = variant;
  }
  public static PanelId createContentPanel() {
    return PanelId.CONST_CONTENTPANEL;
  }
  public void match() {
    if (this.isContentPanel()) {
      return;
    } else throw Err.errM(this);
  }
  public boolean isContentPanel() {
    return this.variant == 0;
  }
  public String toString() {
    if (this.isContentPanel()) return "contentPanel";
    throw SchemaException.err();
  }
  public boolean eq(PanelId obj) {
    if (obj == null) {
      return false;
    }
    return this.variant == obj.variant;
  }
  @Override
  public boolean equals(Object obj) {
    return obj instanceof PanelId && this.eq((PanelId)obj);
  }
  @Override
  public int hashCode() {
    // Variant 0 gives 0 * (0 - 79) + 1601 = 1601, so the content panel hashes to TYPE_HASH XOR
    // 1601.
    return TYPE_HASH ^ (this.variant * (this.variant - 79) + 1601);
  }
}
