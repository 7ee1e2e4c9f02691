/*
 * Tagged union holding either a grid (variant 0) or an iteration (variant 1) behind one Object
 * field. The private constructor rejects a null value, and only createGrid and createIter call it,
 * so every instance has a non-null value and a variant of 0 or 1. Callers test isGrid or isIter
 * before asGrid or asIter, which fail through SchemaException.ensure on the wrong variant. There
 * are no setters, so holding a different value takes a new factory call.
 */
package lorvotec.manip.impl.types;

import lorvotec.reportschema.document.RSGrid;
import lorvotec.reportschema.document.RSIter;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * Holds either a grid or an iteration.
 */
public class GridOrIter implements ImmObject {

  private final int variant;

  private final Object value;

// -----------------------------------------------------------------------------

  /**
   * One of grid or iteration.
   */
  private GridOrIter(final int variant, final Object value) {
    SchemaException.ensure(value != null);
    this.variant = variant;
    this.value = value;
  }

// -----------------------------------------------------------------------------

  /**
   * From grid.
   */
  public static GridOrIter createGrid(final RSGrid value) {
    return new GridOrIter(0, value);
  }

  /**
   * From iteration.
   */
  public static GridOrIter createIter(final RSIter value) {
    return new GridOrIter(1, value);
  }

// -----------------------------------------------------------------------------

  public boolean isGrid() {
    return (variant == 0);
  }

  /**
   * Throws when the instance holds an iteration, so the cast below only runs for variant 0.
   */
  public RSGrid asGrid() {
    SchemaException.ensure(this.isGrid());
    return (RSGrid) value;
  }

// -----------------------------------------------------------------------------

  public boolean isIter() {
    return (variant == 1);
  }

  /**
   * Mirror of asGrid: fails unless variant is 1 before casting.
   */
  public RSIter asIter() {
    SchemaException.ensure(this.isIter());
    return (RSIter) value;
  }

// -----------------------------------------------------------------------------

  /**
   * Fails if the value is neither a grid nor an iteration.
   */
  public void match() {
    if (this.isGrid()) {
      return;
    } else if (this.isIter()) {
      return;
    } else {
      throw Err.errM(this);
    }
  }

  /**
   * Same dispatch as match, but it also runs the checked accessor for the held variant and
   * discards its result.
   */
  public void matchUnpack() {
    if (this.isGrid()) {
      this.asGrid();
    } else if (this.isIter()) {
      this.asIter();
    } else {
      throw Err.errM(this);
    }
  }

  @Override
  public String toString() {
    // Yields text like grid(<grid text>) or iter(<iteration text>), with the inner part taken from
    // the held value's toString.
    if (this.isGrid()) {
      return "grid(" + this.asGrid() + ")";
    } else if (this.isIter()) {
      return "iter(" + this.asIter() + ")";
    } else {
      throw SchemaException.err();
    }
  }

// -----------------------------------------------------------------------------

  public boolean eq(final GridOrIter obj) {
    if (obj == null) {
      return false;
    } else if (this == obj) {
      return true;
    } else {
      // The variant must match first, so a grid and an iteration never compare equal. The value is
      // then compared with Object.equals rather than an eq method.
      return (variant == obj.variant)
        && ((value == null) ? (obj.value == null) : (obj.value != null && value.equals(obj.value)));
    }
  }

// -----------------------------------------------------------------------------

  @Override
  public boolean equals(final Object obj) {
    return (obj instanceof GridOrIter) && this.eq(((GridOrIter) obj));
  }

  private static final int TYPE_HASH = -1722115423;

  private int hash = 0;

  @Override
  public int hashCode() {
    if (hash == 0) {
      // Seeds the hash by variant: 0 gives 0*(-79)+1601 = 1601 and 1 gives 1*(-78)+1601 = 1523.
      // The two variants therefore start from different seeds before the value hash is XORed in.
      int h = variant * (variant - 79) + 1601;
      if (value != null) {
        h ^= value.hashCode();
      } else {
        h ^= TYPE_HASH;
      }
      hash = (h != 0) ? h : TYPE_HASH;
    }
    return hash;
  }

}
