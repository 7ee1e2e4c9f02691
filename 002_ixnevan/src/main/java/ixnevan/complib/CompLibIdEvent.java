/*
 * Tagged union of component-library events that carry an id: control (variant 0, ControlIdEvent),
 * dialog (1, DialogIdEvent) and frame (2, FrameIdEvent). Each case holds a non-null payload. It is
 * read through is and as methods, where as throws on a case mismatch. mkFrame builds a frame event
 * straight from a FrameId and a FrameEvent. The MM and MMIntf handler styles with the MMConv
 * adapters work as in the command union, except that the per-case frame method takes the id and
 * the event as separate arguments instead of the FrameIdEvent that wraps them.
 */
package ixnevan.complib;

import ixnevan.complib.controls.ControlIdEvent;
import ixnevan.ids.FrameId;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class CompLibIdEvent implements ImmObject {
  private int hash = 0;
  private final int variant;
  private final Object value;
  private static final int TYPE_HASH = -789674871;

  private CompLibIdEvent (
    int _variant
  , Object _value
  ) {
    // Every case has a payload, so null is rejected for all three factories.
    SchemaException.ensure(_value != null);
    variant = _variant;
    value = _value;
  }

  public static CompLibIdEvent createControl (ControlIdEvent _x) {
    return new CompLibIdEvent(0, _x);
  }

  public static CompLibIdEvent createDialog (DialogIdEvent _x) {
    return new CompLibIdEvent(1, _x);
  }

  public static CompLibIdEvent createFrame (FrameIdEvent _x) {
    return new CompLibIdEvent(2, _x);
  }

  public boolean isControl () {
    if (variant == 0)
      return true; else
    return false;
  }

  public ControlIdEvent asControl () {
    SchemaException.ensure(isControl());
    // Safe cast: variant 0 is produced only by createControl, which takes a ControlIdEvent.
    return ((ControlIdEvent)value);
  }

  public boolean isDialog () {
    if (variant == 1)
      return true; else
    return false;
  }

  public DialogIdEvent asDialog () {
    SchemaException.ensure(isDialog());
    return ((DialogIdEvent)value);
  }

  public boolean isFrame () {
    if (variant == 2)
      return true; else
    return false;
  }

  public FrameIdEvent asFrame () {
    SchemaException.ensure(isFrame());
    return ((FrameIdEvent)value);
  }

  public void match () {
    if (isControl()) {
    } else if (isDialog()) {
    } else if (isFrame()) {
    } else {
      throw Err.errM(this);
    }
  }

  public void matchUnpack () {
    if (isControl()) {
      ControlIdEvent v = asControl();
    } else if (isDialog()) {
      DialogIdEvent v = asDialog();
    } else if (isFrame()) {
      FrameIdEvent v = asFrame();
    } else {
      throw Err.errM(this);
    }
  }

  public String toString () {
    if (isControl()) {
      return new StringBuffer("control").append("(").append(asControl()).append(")").toString();
    } else if (isDialog()) {
      return new StringBuffer("dialog").append("(").append(asDialog()).append(")").toString();
    } else if (isFrame()) {
      return new StringBuffer("frame").append("(").append(asFrame()).append(")").toString();
    } else {
      throw SchemaException.err();
    }
  }

  public boolean eq (CompLibIdEvent obj) {
    if (obj == null)
      return false;
    if (this == obj)
      return true;
    if (variant != obj.variant)
      return false;
    // Equality needs the same case and payloads equal under the payload type's equals.
    if (!((value == null) ? (obj.value == null) : ((obj.value != null) && value.equals(obj.value))))
      return false;
    return true;
  }

  public boolean equals (Object obj) {
    if (obj instanceof CompLibIdEvent && eq((CompLibIdEvent)obj))
      return true;
    return false;
  }

  public int hashCode () {
    if (hash == 0) {
      // Case seeds are 1601, 1523 and 1447 for variants 0, 1 and 2, each XORed with the payload
      // hash.
      int h = variant * (variant - 79) + 1601;
      if (value != null) h ^= value.hashCode(); else h ^= TYPE_HASH;
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }

  /**
   * Shorthand for createFrame(FrameIdEvent.create(id, e)), so callers need not build the wrapper
   * event themselves.
   */
  public static CompLibIdEvent mkFrame (FrameId id, FrameEvent e) {
      return createFrame(FrameIdEvent.create(id, e));
  }

  /** Lambda alias */
  public interface MM {
    void invoke (CompLibIdEvent x);
  }

  /** Interface for pattern-matching Java implementation */
  public interface MMIntf {
    void control (ControlIdEvent c);
    void dialog (DialogIdEvent d);
    /**
     * The frame case arrives already unpacked into id and event, unlike control and dialog, which
     * receive their wrapper objects.
     */
    void frame (FrameId id, FrameEvent e);
  }

  /** Converters between two implementations of pattern-matching */
  public static class MMConv {
    /** Convert to interface-based implementation */
    public static MMIntf asIntf (MM mm) {
      return new MyMMIntf(mm);
    }

    /** Convert to simple implementation */
    public static MM asSimple (MMIntf mm) {
      return new MyMM(mm);
    }

    private static class MyMM implements MM {
      private final MMIntf mm;

      public MyMM (MMIntf mm) {
        this.mm = mm;
      }

      public void invoke (CompLibIdEvent x) {
        if (x.isControl()) {
          mm.control (x.asControl());
        } else if (x.isDialog()) {
          mm.dialog (x.asDialog());
        } else if (x.isFrame()) {
          // The FrameIdEvent is split with getId and getEvent to fit the two-argument frame
          // method.
          FrameIdEvent val = x.asFrame();
          mm.frame(val.getId(), val.getEvent());
        } else {
          throw Err.err();
        }
      }
    }

    private static class MyMMIntf implements MMIntf {
      private final MM mm;

      public MyMMIntf (MM mm) {
        this.mm = mm;
      }

      public void control (ControlIdEvent c) {
        mm.invoke(CompLibIdEvent.createControl(c));
      }

      public void dialog (DialogIdEvent d) {
        mm.invoke(CompLibIdEvent.createDialog(d));
      }

      public void frame (FrameId id, FrameEvent e) {
        // Repacks the id and event into a new FrameIdEvent. After a round trip through both
        // adapters, mm therefore sees a rebuilt frame event whose equality with the original
        // depends on FrameIdEvent's equals.
        mm.invoke(CompLibIdEvent.createFrame(FrameIdEvent.create(id, e)));
      }
    }
  }
}
