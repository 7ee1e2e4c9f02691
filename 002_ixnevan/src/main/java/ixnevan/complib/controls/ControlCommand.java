/*
 * A tagged union of five control commands, each of which pairs a control id with a command. A
 * private int tag picks which wrapper type the Object value holds: 0 textBox, 1 label, 2 button, 3
 * radioButton, 4 radioButtonGroup. The create factories fix the tag, and the mk factories first
 * build the wrapper from an id and a command. Each as accessor checks the tag through ensure
 * before it casts. MMConv converts between a single-callback handler and a handler with one method
 * per variant. Equality compares the tag and then the value, and the hash is cached after its
 * first computation.
 */
package ixnevan.complib.controls;

import static schema.runtime.err.SchemaException.ensure;

import ixnevan.ids.ButtonId;
import ixnevan.ids.LabelId;
import ixnevan.ids.RadioButtonGroupId;
import ixnevan.ids.RadioButtonId;
import ixnevan.ids.TextBoxId;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ControlCommand implements ImmObject {
  /**
   * A handler that receives the whole command and has to inspect its tag itself.
   */
  public static interface MM {
    void invoke(ControlCommand arg);
  }
  public static interface MMIntf {
    void textBox(TextBoxId p_id, TextBoxCommand p_cmd);
    void label(LabelId p_id, LabelCommand p_cmd);
    void button(ButtonId p_id, ButtonCommand p_cmd);
    void radioButton(RadioButtonId p_id, RadioButtonCommand p_cmd);
    void radioButtonGroup(RadioButtonGroupId p_id, RadioButtonGroupCommand p_cmd);
  }
  /**
   * Two-way adapters between the handler styles. Chaining asSimple(asIntf(f)) does not pass the
   * caller's object through: each call is unpacked and then rebuilt as a new ControlCommand before
   * it reaches f.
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
       * Tests the tags in declaration order and passes the unpacked id and command to the matching
       * MMIntf method. Reaching the final else throws Err.err().
       */
      public void invoke(ControlCommand p_cmd) {
        {
        if (p_cmd.isTextBox()) {
            TextBoxIdCommand val = p_cmd.asTextBox();
            mm.textBox(val.getId(), val.getCmd());
        } else if (p_cmd.isLabel()) {
            LabelIdCommand val = p_cmd.asLabel();
            mm.label(val.getId(), val.getCmd());
        } else if (p_cmd.isButton()) {
            ButtonIdCommand val = p_cmd.asButton();
            mm.button(val.getId(), val.getCmd());
        } else if (p_cmd.isRadioButton()) {
            RadioButtonIdCommand val = p_cmd.asRadioButton();
            mm.radioButton(val.getId(), val.getCmd());
        } else if (p_cmd.isRadioButtonGroup()) {
            RadioButtonGroupIdCommand val = p_cmd.asRadioButtonGroup();
            mm.radioButtonGroup(val.getId(), val.getCmd());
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
       * Each method rebuilds the full ControlCommand from its id and command, then hands it to the
       * wrapped single-callback handler.
       */
      public void textBox(TextBoxId p_id, TextBoxCommand p_cmd) {
        mm.invoke(  ControlCommand.createTextBox( TextBoxIdCommand.create( p_id,  p_cmd)));
      }
      public void label(LabelId p_id, LabelCommand p_cmd) {
        mm.invoke(  ControlCommand.createLabel( LabelIdCommand.create( p_id,  p_cmd)));
      }
      public void button(ButtonId p_id, ButtonCommand p_cmd) {
        mm.invoke(  ControlCommand.createButton( ButtonIdCommand.create( p_id,  p_cmd)));
      }
      public void radioButton(RadioButtonId p_id, RadioButtonCommand p_cmd) {
        mm.invoke(  ControlCommand.createRadioButton( RadioButtonIdCommand.create( p_id,  p_cmd)));
      }
      public void radioButtonGroup(RadioButtonGroupId p_id, RadioButtonGroupCommand p_cmd) {
        mm.invoke(  ControlCommand.createRadioButtonGroup( RadioButtonGroupIdCommand.create( p_id,  p_cmd)));
      }
    }
  }

  /**
   * Mixed into the hash only when value is null. It is also stored as the hash when the computed
   * result is zero.
   */
  private static final int TYPE_HASH = -821064882;
  /**
   * A zero here means the hash is not yet computed, and hashCode fills it in lazily.
   */
  private int hash = 0;
  /**
   * Only the create factories set this tag, to one of 0 through 4, because the constructor is
   * private.
   */
  private final int variant;
  private final Object value;
  private ControlCommand(int variant, Object value) {
    ensure(value != null);
    this.variant = variant;
    this.value = value;
  }
  public static ControlCommand createTextBox(TextBoxIdCommand p_value) {
    return new ControlCommand(0, p_value);
  }
  public static ControlCommand createLabel(LabelIdCommand p_value) {
    return new ControlCommand(1, p_value);
  }
  public static ControlCommand createButton(ButtonIdCommand p_value) {
    return new ControlCommand(2, p_value);
  }
  public static ControlCommand createRadioButton(RadioButtonIdCommand p_value) {
    return new ControlCommand(3, p_value);
  }
  public static ControlCommand createRadioButtonGroup(RadioButtonGroupIdCommand p_value) {
    return new ControlCommand(4, p_value);
  }

  /**
   * Shortcut factories that combine an id and a command into the variant's wrapper, then tag it
   * through the matching create method.
   */
  public static ControlCommand mkTextBox(TextBoxId _id,TextBoxCommand _cmd) {
    return createTextBox(  TextBoxIdCommand.create( _id,  _cmd));
  }
  public static ControlCommand mkLabel(LabelId _id,LabelCommand _cmd) {
    return createLabel(  LabelIdCommand.create( _id,  _cmd));
  }
  public static ControlCommand mkButton(ButtonId _id,ButtonCommand _cmd) {
    return createButton(  ButtonIdCommand.create( _id,  _cmd));
  }
  public static ControlCommand mkRadioButton(RadioButtonId _id,RadioButtonCommand _cmd) {
    return createRadioButton(  RadioButtonIdCommand.create( _id,  _cmd));
  }
  public static ControlCommand mkRadioButtonGroup(RadioButtonGroupId _id,RadioButtonGroupCommand _cmd) {
    return createRadioButtonGroup(  RadioButtonGroupIdCommand.create( _id,  _cmd));
  }

  public boolean isTextBox() {
    if(variant == 0) {
      return true;
    } else {
      return false;
    }
  }
  /**
   * The cast is guarded by ensure on the tag, so callers should test isTextBox first; the other as
   * accessors follow the same rule.
   */
  public TextBoxIdCommand asTextBox() {
    ensure(isTextBox());
    return  (TextBoxIdCommand)  value;
  }
  public boolean isLabel() {
    if(variant == 1) {
      return true;
    } else {
      return false;
    }
  }
  public LabelIdCommand asLabel() {
    ensure(isLabel());
    return  (LabelIdCommand)  value;
  }
  public boolean isButton() {
    if(variant == 2) {
      return true;
    } else {
      return false;
    }
  }
  public ButtonIdCommand asButton() {
    ensure(isButton());
    return  (ButtonIdCommand)  value;
  }
  public boolean isRadioButton() {
    if(variant == 3) {
      return true;
    } else {
      return false;
    }
  }
  public RadioButtonIdCommand asRadioButton() {
    ensure(isRadioButton());
    return  (RadioButtonIdCommand)  value;
  }
  public boolean isRadioButtonGroup() {
    if(variant == 4) {
      return true;
    } else {
      return false;
    }
  }
  public RadioButtonGroupIdCommand asRadioButtonGroup() {
    ensure(isRadioButtonGroup());
    return  (RadioButtonGroupIdCommand)  value;
  }
  /**
   * Branch skeletons for a five-way dispatch with empty bodies. A tag matching none of the five
   * throws Err.errM(this).
   */
  public void match() {
    if (isTextBox()) {

    } else if (isLabel()) {

    } else if (isButton()) {

    } else if (isRadioButton()) {

    } else if (isRadioButtonGroup()) {

    }
    else throw Err.errM(this);
  }
  public void matchUnpack() {
    if (isTextBox()) {
      TextBoxIdCommand val = asTextBox();

    } else if (isLabel()) {
      LabelIdCommand val = asLabel();

    } else if (isButton()) {
      ButtonIdCommand val = asButton();

    } else if (isRadioButton()) {
      RadioButtonIdCommand val = asRadioButton();

    } else if (isRadioButtonGroup()) {
      RadioButtonGroupIdCommand val = asRadioButtonGroup();

    }
    else throw Err.errM(this);
  }


  /**
   * Prints the variant name around the wrapped value, for example "button(" followed by the
   * value's text and ")".
   */
  public String toString() {
    if (isTextBox()) {
        return new StringBuffer("textBox(").append(asTextBox()).append(")").toString();
    } else if (isLabel()) {
        return new StringBuffer("label(").append(asLabel()).append(")").toString();
    } else if (isButton()) {
        return new StringBuffer("button(").append(asButton()).append(")").toString();
    } else if (isRadioButton()) {
        return new StringBuffer("radioButton(").append(asRadioButton()).append(")").toString();
    } else if (isRadioButtonGroup()) {
        return new StringBuffer("radioButtonGroup(").append(asRadioButtonGroup()).append(")").toString();
    }
    else throw SchemaException.err();
  }

  /**
   * Returns true only when the tags match and the values are equal. Commands of different variants
   * never compare equal, and these tag numbers have meaning only inside this class.
   */
  public boolean eq(ControlCommand obj) {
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
    if (obj instanceof ControlCommand) if (this.eq((ControlCommand) obj)) {
      return true;
    }
    return false;
  }

  /**
   * For tag 2 (button) the base is 2 * (2 - 79) + 1601 = 1447, which is then XORed with the
   * value's hash. If the result is 0, TYPE_HASH is stored instead so that the cache check still
   * recognises it as computed.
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
