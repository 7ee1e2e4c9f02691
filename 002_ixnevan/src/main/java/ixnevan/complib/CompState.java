/*
 * Component state that is either a panel (variant 0, holding a PanelState) or a control (variant
 * 1, holding a ControlState). It is never empty, because both cases require a non-null payload.
 * The is and as methods test the case and read the payload, and as throws on a mismatch. mkPanel
 * passes an id, a layout and a Comps list to PanelState.create. Since Comps is a list of
 * CompState, panel states can be built from lists of further component states.
 */
package ixnevan.complib;

import ixnevan.complib.controls.ControlState;
import ixnevan.ids.PanelId;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class CompState implements ImmObject {
  private int hash = 0;
  private final int variant;
  private final Object value;
  private static final int TYPE_HASH = 578377378;

  private CompState (int _variant, Object _value) {
    // Both cases carry a payload, so a null payload is refused here rather than surfacing later as
    // a failed cast.
    SchemaException.ensure(_value != null);
    variant = _variant;
    value = _value;
  }

  public static CompState createPanel (PanelState _x) {
    return new CompState(0, _x);
  }

  public static CompState createControl (ControlState _x) {
    return new CompState(1, _x);
  }

  public boolean isPanel () {
    if (variant == 0)
      return true; else
    return false;
  }

  public PanelState asPanel () {
    SchemaException.ensure(isPanel());
    // The cast holds because variant 0 comes only from createPanel, which takes a PanelState.
    return (PanelState)value;
  }

  public boolean isControl () {
    if (variant == 1)
      return true; else
    return false;
  }

  public ControlState asControl () {
    SchemaException.ensure(isControl());
    return (ControlState)value;
  }

  public void match () {
    if (isPanel()) {
    } else if (isControl()) {
    } else {
      throw Err.errM(this);
    }
  }

  public void matchUnpack () {
    if (isPanel()) {
      PanelState v = asPanel();
    } else if (isControl()) {
      ControlState v = asControl();
    } else {
      throw Err.errM(this);
    }
  }

  public String toString () {
    if (isPanel()) {
      return new StringBuffer("panel").append("(").append(asPanel()).append(")").toString();
    } else if (isControl()) {
      // A control state prints as control(...), with the ControlState's toString inside the
      // parentheses.
      return new StringBuffer("control").append("(").append(asControl()).append(")").toString();
    } else {
      throw SchemaException.err();
    }
  }

  public boolean eq (CompState obj) {
    if (obj == null)
      return false;
    if (this == obj)
      return true;
    if (variant != obj.variant)
      return false;
    // Payloads are compared with equals, so panel equality rests on PanelState's equals.
    if (!((value == null) ? (obj.value == null) : ((obj.value != null) && value.equals(obj.value))))
      return false;
    return true;
  }

  public boolean equals (Object obj) {
    if (obj instanceof CompState && eq((CompState)obj))
      return true;
    return false;
  }

  public int hashCode () {
    if (hash == 0) {
      // The panel seed is 1601 and the control seed is 1*(1-79)+1601 = 1523, each XORed with the
      // payload hash.
      int h = variant * (variant - 79) + 1601;
      if (value != null) h ^= value.hashCode(); else h ^= TYPE_HASH;
      // A computed hash of 0 is swapped for TYPE_HASH so that 0 can keep meaning "not cached".
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }

  /**
   * Convenience that builds the PanelState and wraps it as the panel case in a single call.
   */
  public static CompState mkPanel (PanelId id, Layout layout, Comps comps) {
      return createPanel(PanelState.create(id, layout, comps));
  }
}
