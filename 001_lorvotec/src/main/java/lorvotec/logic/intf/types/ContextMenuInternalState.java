/*
 * Three-state tagged value for a context menu: closed, opening or opened, where the last two carry
 * an OpenContextMenuState. The int variant selects the state as 0, 1 or 2, and value holds the
 * payload, which is null only for closed. The factories create each state, and createClosed always
 * returns one shared instance. The mk helpers first build the payload from a Pnt and a
 * ContextAction. Callers test the state with isX and then read the payload through asX, which
 * rejects the wrong variant.
 */
package lorvotec.logic.intf.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ContextMenuInternalState implements ImmObject {

  private static final int TYPE_HASH = 866200294;
private int hash = 0;
  /**
   * createClosed hands out this one object every time, so eq on two closed values returns true at
   * the identity check.
   */
  private static final ContextMenuInternalState CONST_CLOSED = new ContextMenuInternalState(0);

  private final int variant;
  private final Object value;

  private ContextMenuInternalState(int variant) {
    this.variant = variant;
    this.value = null;
  }

  private ContextMenuInternalState(int variant, Object value) {
    // Opening and opened states must carry a payload; only the one-argument constructor leaves
    // value null.
    SchemaException.ensure(value != null);

    this.variant = variant;
    this.value = value;
  }


  public static ContextMenuInternalState createClosed() {
    return CONST_CLOSED;
  }

  public static ContextMenuInternalState createOpening(
      OpenContextMenuState value) {
    return new ContextMenuInternalState(1, value);
  }

  public static ContextMenuInternalState createOpened(OpenContextMenuState value) {
    return new ContextMenuInternalState(2, value);
  }


  public static ContextMenuInternalState mkOpening(Pnt loc, ContextAction contextAction) {
    return ContextMenuInternalState.createOpening(OpenContextMenuState.create(loc, contextAction));
  }
  public static ContextMenuInternalState mkOpened(Pnt loc, ContextAction contextAction) {
    return ContextMenuInternalState.createOpened(OpenContextMenuState.create(loc, contextAction));
  }

  public boolean isClosed() {
    return variant == 0;
  }

  public boolean isOpening() {
    return variant == 1;
  }

  public OpenContextMenuState asOpening() {
    SchemaException.ensure(isOpening());

    return (OpenContextMenuState)this.value;
  }

  public boolean isOpened() {
    return variant == 2;
  }

  public OpenContextMenuState asOpened() {
    SchemaException.ensure(isOpened());

    return (OpenContextMenuState)this.value;
  }

  /**
   * Covers each of variants 0, 1 and 2; the else branch raises Err.errM for any other variant.
   */
  public void match() {
    if (isClosed()) {
      // OK
    } else if (isOpening()) {
      // OK
    } else if (isOpened()) {
      // OK
    } else {
      throw Err.errM(this);
    }
  }

  public void matchUnpack() {
    if (isClosed()) {
      // OK
    } else if (isOpening()) {
      OpenContextMenuState value = asOpening();

    } else if (isOpened()) {
      OpenContextMenuState value = asOpened();

    } else {
      throw Err.errM(this);
    }
  }

  public String toString() {
    if (isClosed()) {
      return "closed";
    } else if (isOpening()) {
      return "opening(" + asOpening() + ")";
    } else if (isOpened()) {
      return "opened(" + asOpened() + ")";
    } else { throw SchemaException.err(); }
  }

  public boolean eq(ContextMenuInternalState obj) {
    if (obj == null) {
      return false;
    } else if (this == obj) {
      return true;
    } else {
      // Variant is compared first, so opening and opened with equal payloads are still unequal;
      // payloads are compared with equals, not eq.
      return (
        (this.variant == obj.variant) && 
        ((this.value == null) ? (obj.value == null) : (obj.value != null && this.value.equals(obj.value)))
      );
    }
  }

  public boolean equals(Object obj) {
    return (
      (obj instanceof ContextMenuInternalState) && (this.eq(((ContextMenuInternalState)obj)))
    );
  }

  public int hashCode() {
    if (this.hash == 0) {
      // Variant seed: 0 gives 1601, 1 gives 1*(-78)+1601 = 1523, and 2 gives 2*(-77)+1601 = 1447.
      // Closed then XORs in TYPE_HASH, and the other states XOR in the payload hash.
      int h = this.variant * (this.variant - 79) + 1601;

      if (this.value != null) {
        h ^= this.value.hashCode();
      } else { h ^= TYPE_HASH; }

      this.hash = ((h == 0) ? TYPE_HASH : h);
    }

    return this.hash;
  }

}
