/*
 * Tagged union of three command kinds: control (variant 0, ControlCommand), dialog (1,
 * DialogCommand) and frame (2, FrameCommand), each carrying a non-null payload. Callers build it
 * with a create method, test the case with an is method and read the payload with the matching as
 * method, which throws on a mismatch. The nested MM and MMIntf describe two handler styles: one
 * callback that takes the whole command, or one method per case. MMConv wraps either style as the
 * other, so code written against one style can be handed where the other is expected.
 */
package ixnevan.complib;

import ixnevan.complib.controls.ControlCommand;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class CompLibCommand implements ImmObject {
  private int hash = 0;
  private final int variant;
  private final Object value;
  private static final int TYPE_HASH = -1468140139;

  private CompLibCommand (
    int _variant
  , Object _value
  ) {
    // All three cases carry a payload, so the null branches in eq and hashCode are never reached
    // for instances built here.
    SchemaException.ensure(_value != null);
    variant = _variant;
    value = _value;
  }

  public static CompLibCommand createControl (ControlCommand _x) {
    return new CompLibCommand(0, _x);
  }

  public static CompLibCommand createDialog (DialogCommand _x) {
    return new CompLibCommand(1, _x);
  }

  public static CompLibCommand createFrame (FrameCommand _x) {
    return new CompLibCommand(2, _x);
  }

  public boolean isControl () {
    if (variant == 0)
      return true; else
    return false;
  }

  public ControlCommand asControl () {
    SchemaException.ensure(isControl());
    // The cast holds because only createControl produces variant 0 and it accepts only a
    // ControlCommand.
    return ((ControlCommand)value);
  }

  public boolean isDialog () {
    if (variant == 1)
      return true; else
    return false;
  }

  public DialogCommand asDialog () {
    SchemaException.ensure(isDialog());
    return ((DialogCommand)value);
  }

  public boolean isFrame () {
    if (variant == 2)
      return true; else
    return false;
  }

  public FrameCommand asFrame () {
    SchemaException.ensure(isFrame());
    return ((FrameCommand)value);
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
      ControlCommand v = asControl();
    } else if (isDialog()) {
      DialogCommand v = asDialog();
    } else if (isFrame()) {
      FrameCommand v = asFrame();
    } else {
      throw Err.errM(this);
    }
  }

  public String toString () {
    if (isControl()) {
      // For example, a dialog command prints as dialog(...), with the payload's own toString
      // inside the parentheses.
      return new StringBuffer("control").append("(").append(asControl()).append(")").toString();
    } else if (isDialog()) {
      return new StringBuffer("dialog").append("(").append(asDialog()).append(")").toString();
    } else if (isFrame()) {
      return new StringBuffer("frame").append("(").append(asFrame()).append(")").toString();
    } else {
      throw SchemaException.err();
    }
  }

  public boolean eq (CompLibCommand obj) {
    if (obj == null)
      return false;
    if (this == obj)
      return true;
    if (variant != obj.variant)
      return false;
    // Payloads are compared with equals, so two commands are equal only when they share a case and
    // their payloads are equal by that type's equals.
    if (!((value == null) ? (obj.value == null) : ((obj.value != null) && value.equals(obj.value))))
      return false;
    return true;
  }

  public boolean equals (Object obj) {
    if (obj instanceof CompLibCommand && eq((CompLibCommand)obj))
      return true;
    return false;
  }

  public int hashCode () {
    if (hash == 0) {
      // Seeds per case: 0 gives 1601, 1 gives 1523 and 2 gives 2*(2-79)+1601 = 1447. The payload
      // hash is XORed into that seed.
      int h = variant * (variant - 79) + 1601;
      if (value != null) h ^= value.hashCode(); else h ^= TYPE_HASH;
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }

  /** Lambda alias */
  public interface MM {
    /**
     * Single entry point that receives the whole command and does its own dispatch.
     */
    void invoke (CompLibCommand x);
  }

  /** Interface for pattern-matching Java implementation */
  public interface MMIntf {
    void control (ControlCommand c);
    void dialog (DialogCommand d);
    void frame (FrameCommand f);
  }

  /** Converters between two implementations of pattern-matching */
  public static class MMConv {
    /** Convert to interface-based implementation */
    public static MMIntf asIntf (MM mm) {
      // The result repacks each per-case call into a new CompLibCommand and forwards it to
      // mm.invoke.
      return new MyMMIntf(mm);
    }

    /** Convert to simple implementation */
    public static MM asSimple (MMIntf mm) {
      // The result checks the variant of each incoming command and calls the one MMIntf method for
      // that case.
      return new MyMM(mm);
    }

    private static class MyMM implements MM {
      private final MMIntf mm;

      public MyMM (MMIntf mm) {
        this.mm = mm;
      }

      public void invoke (CompLibCommand x) {
        // Exactly one branch matches any instance built by the factories; the final throw guards
        // against a variant outside 0 to 2.
        if (x.isControl()) {
          mm.control (x.asControl());
        } else if (x.isDialog()) {
          mm.dialog (x.asDialog());
        } else if (x.isFrame()) {
          mm.frame (x.asFrame());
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

      public void control (ControlCommand c) {
        // A round trip such as asSimple(asIntf(mm)).invoke(x) reaches mm with a freshly built
        // command that is eq to x but not the same object.
        mm.invoke(CompLibCommand.createControl(c));
      }

      public void dialog (DialogCommand d) {
        mm.invoke(CompLibCommand.createDialog(d));
      }

      public void frame (FrameCommand f) {
        mm.invoke(CompLibCommand.createFrame(f));
      }
    }
  }
}
