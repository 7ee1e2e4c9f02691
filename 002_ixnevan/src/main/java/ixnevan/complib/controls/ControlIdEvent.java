/*
 * A tagged union of four control events, each of which pairs a control id with an event. The int
 * tag selects the wrapper: 0 buttonEvent, 1 radioButtonEvent, 2 radioButtonGroupIdEvent, 3
 * textBoxEvent. Values come from the create or mk factories and are read back through is/as pairs,
 * with ensure guarding every cast. MMConv lets a handler written as one invoke method and a
 * handler written as one method per event stand in for each other. Equality and the cached hash
 * follow the same tag-then-value scheme.
 */
package ixnevan.complib.controls;

import static schema.runtime.err.SchemaException.ensure;

import ixnevan.ids.ButtonId;
import ixnevan.ids.RadioButtonGroupId;
import ixnevan.ids.RadioButtonId;
import ixnevan.ids.TextBoxId;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ControlIdEvent implements ImmObject {
  /**
   * A callback that receives the whole event and decides the variant itself.
   */
  public static interface MM {
    void invoke(ControlIdEvent arg);
  }
  public static interface MMIntf {
    void buttonEvent(ButtonId p_id, ButtonEvent p_cmd);
    void radioButtonEvent(RadioButtonId p_id, RadioButtonEvent p_cmd);
    void radioButtonGroupIdEvent(RadioButtonGroupId p_id, RadioButtonGroupEvent p_cmd);
    void textBoxEvent(TextBoxId p_id, TextBoxEvent p_cmd);
  }
  /**
   * asIntf wraps a single-callback handler as a per-event interface, and asSimple does the
   * reverse. A round trip rebuilds the event object on every call.
   */
  public static class MMConv {
    public static MMIntf asIntf(MM p_f) {
      return new MyMMIntf(p_f);
    }
    public static MM asSimple(MMIntf p_f) {
      return new MyMM(p_f);
    }
    private static class MyMM implements MM {
      private final MMIntf mm;
      public MyMM(MMIntf p_mm) {
        mm = p_mm;
      }
      /**
       * Checks the four tags in order and forwards the id and event to the matching interface
       * method. Any other tag reaches Err.err().
       */
      public void invoke(ControlIdEvent p_cmd) {
        {
        if (p_cmd.isButtonEvent()) {
            ButtonIdEvent val = p_cmd.asButtonEvent();
            mm.buttonEvent(val.getId(), val.getCmd());
        } else if (p_cmd.isRadioButtonEvent()) {
            RadioButtonIdEvent val = p_cmd.asRadioButtonEvent();
            mm.radioButtonEvent(val.getId(), val.getCmd());
        } else if (p_cmd.isRadioButtonGroupIdEvent()) {
            RadioButtonGroupIdEvent val = p_cmd.asRadioButtonGroupIdEvent();
            mm.radioButtonGroupIdEvent(val.getId(), val.getCmd());
        } else if (p_cmd.isTextBoxEvent()) {
            TextBoxIdEvent val = p_cmd.asTextBoxEvent();
            mm.textBoxEvent(val.getId(), val.getCmd());
        }
        else throw Err.err();
        };
      }
    }
    private static class MyMMIntf implements MMIntf {
      private final MM mm;
      public MyMMIntf(MM p_mm) {
        mm = p_mm;
      }
      /**
       * Each per-event method repacks its arguments into a ControlIdEvent of the matching tag and
       * forwards it to the single callback.
       */
      public void buttonEvent(ButtonId p_id, ButtonEvent p_cmd) {
        mm.invoke(  ControlIdEvent.createButtonEvent( ButtonIdEvent.create( p_id,  p_cmd)));
      }
      public void radioButtonEvent(RadioButtonId p_id, RadioButtonEvent p_cmd) {
        mm.invoke(  ControlIdEvent.createRadioButtonEvent( RadioButtonIdEvent.create( p_id,  p_cmd)));
      }
      public void radioButtonGroupIdEvent(RadioButtonGroupId p_id, RadioButtonGroupEvent p_cmd) {
        mm.invoke(  ControlIdEvent.createRadioButtonGroupIdEvent( RadioButtonGroupIdEvent.create( p_id,  p_cmd)));
      }
      public void textBoxEvent(TextBoxId p_id, TextBoxEvent p_cmd) {
        mm.invoke(  ControlIdEvent.createTextBoxEvent( TextBoxIdEvent.create( p_id,  p_cmd)));
      }
    }
  }

  /**
   * Used as the hash when the computed hash is zero, and XORed in when value is null.
   */
  private static final int TYPE_HASH = -142599614;
  /**
   * Zero marks the hash as not yet computed.
   */
  private int hash = 0;
  /**
   * Tags 0 through 3, assigned only by the four create factories through the private constructor.
   */
  private final int variant;
  private final Object value;
  /**
   * ensure checks that the wrapped event is non-null.
   */
  private ControlIdEvent(int variant, Object value) {
    ensure(value != null);
    this.variant = variant;
    this.value = value;
  }
  public static ControlIdEvent createButtonEvent(ButtonIdEvent p_value) {
    return new ControlIdEvent(0, p_value);
  }
  public static ControlIdEvent createRadioButtonEvent(RadioButtonIdEvent p_value) {
    return new ControlIdEvent(1, p_value);
  }
  public static ControlIdEvent createRadioButtonGroupIdEvent(RadioButtonGroupIdEvent p_value) {
    return new ControlIdEvent(2, p_value);
  }
  public static ControlIdEvent createTextBoxEvent(TextBoxIdEvent p_value) {
    return new ControlIdEvent(3, p_value);
  }

  /**
   * These build the id-and-event wrapper first and then tag it; mkTextBoxEvent, for example, goes
   * through TextBoxIdEvent.create and then createTextBoxEvent.
   */
  public static ControlIdEvent mkButtonEvent(ButtonId _id,ButtonEvent _cmd) {
    return createButtonEvent(  ButtonIdEvent.create( _id,  _cmd));
  }
  public static ControlIdEvent mkRadioButtonEvent(RadioButtonId _id,RadioButtonEvent _cmd) {
    return createRadioButtonEvent(  RadioButtonIdEvent.create( _id,  _cmd));
  }
  public static ControlIdEvent mkRadioButtonGroupIdEvent(RadioButtonGroupId _id,RadioButtonGroupEvent _cmd) {
    return createRadioButtonGroupIdEvent(  RadioButtonGroupIdEvent.create( _id,  _cmd));
  }
  public static ControlIdEvent mkTextBoxEvent(TextBoxId _id,TextBoxEvent _cmd) {
    return createTextBoxEvent(  TextBoxIdEvent.create( _id,  _cmd));
  }

  public boolean isButtonEvent() {
    if(variant == 0) {
      return true;
    } else {
      return false;
    }
  }
  /**
   * ensure verifies the tag before the cast, so check isButtonEvent first. The other three
   * accessors work the same way.
   */
  public ButtonIdEvent asButtonEvent() {
    ensure(isButtonEvent());
    return  (ButtonIdEvent)  value;
  }
  public boolean isRadioButtonEvent() {
    if(variant == 1) {
      return true;
    } else {
      return false;
    }
  }
  public RadioButtonIdEvent asRadioButtonEvent() {
    ensure(isRadioButtonEvent());
    return  (RadioButtonIdEvent)  value;
  }
  public boolean isRadioButtonGroupIdEvent() {
    if(variant == 2) {
      return true;
    } else {
      return false;
    }
  }
  public RadioButtonGroupIdEvent asRadioButtonGroupIdEvent() {
    ensure(isRadioButtonGroupIdEvent());
    return  (RadioButtonGroupIdEvent)  value;
  }
  public boolean isTextBoxEvent() {
    if(variant == 3) {
      return true;
    } else {
      return false;
    }
  }
  public TextBoxIdEvent asTextBoxEvent() {
    ensure(isTextBoxEvent());
    return  (TextBoxIdEvent)  value;
  }
  /**
   * Empty dispatch skeleton over the four tags. An unknown tag throws Err.errM(this).
   */
  public void match() {
    if (isButtonEvent()) {

    } else if (isRadioButtonEvent()) {

    } else if (isRadioButtonGroupIdEvent()) {

    } else if (isTextBoxEvent()) {

    }
    else throw Err.errM(this);
  }
  public void matchUnpack() {
    if (isButtonEvent()) {
      ButtonIdEvent val = asButtonEvent();

    } else if (isRadioButtonEvent()) {
      RadioButtonIdEvent val = asRadioButtonEvent();

    } else if (isRadioButtonGroupIdEvent()) {
      RadioButtonGroupIdEvent val = asRadioButtonGroupIdEvent();

    } else if (isTextBoxEvent()) {
      TextBoxIdEvent val = asTextBoxEvent();

    }
    else throw Err.errM(this);
  }


  /**
   * Output has the form name(value), for example "textBoxEvent(" followed by the value and ")".
   */
  public String toString() {
    if (isButtonEvent()) {
        return new StringBuffer("buttonEvent(").append(asButtonEvent()).append(")").toString();
    } else if (isRadioButtonEvent()) {
        return new StringBuffer("radioButtonEvent(").append(asRadioButtonEvent()).append(")").toString();
    } else if (isRadioButtonGroupIdEvent()) {
        return new StringBuffer("radioButtonGroupIdEvent(").append(asRadioButtonGroupIdEvent()).append(")").toString();
    } else if (isTextBoxEvent()) {
        return new StringBuffer("textBoxEvent(").append(asTextBoxEvent()).append(")").toString();
    }
    else throw SchemaException.err();
  }

  /**
   * Identity short-circuits to true. Otherwise the tags must be equal and the values equal by
   * equals, so same-looking payloads under different tags differ.
   */
  public boolean eq(ControlIdEvent obj) {
    if (obj == null) {
      return false;
    } else if (this == obj) {
      return true;
    } else if (variant == obj.variant) {
      if(value == null ? obj.value == null : (obj.value != null && value.equals(obj.value))){
        return true;
      }
    }
    return false;
  }

  public boolean equals(Object obj) {
    if (obj instanceof ControlIdEvent) if (this.eq((ControlIdEvent) obj)) {
      return true;
    }
    return false;
  }

  /**
   * For tag 3 (textBoxEvent), 3 * (3 - 79) + 1601 = 1373 is XORed with the value's hash. A zero
   * result is replaced by TYPE_HASH so that the cache check still recognises it as computed.
   */
  public int hashCode() {
    if (hash == 0) {
      int h = variant * (variant - 79) + 1601;
      if (value != null) {
        h = h ^ value.hashCode();
      } else {
        h = h ^ TYPE_HASH;
      }
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }
}
