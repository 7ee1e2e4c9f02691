/*
 * A tagged union holding the state of one control. The int tag selects the state type: 0 button, 1
 * label, 2 radioButton, 3 radioButtonGroup, 4 textBox. This order differs from the tags in
 * ControlCommand, so tag numbers cannot be compared across the two classes. The mk factories take
 * the raw field values, build the state object and tag it, while the create factories tag a state
 * that already exists. Accessors check the tag through ensure before casting, and equality and
 * hashing combine the tag with the value.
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

public class ControlState implements ImmObject {
  /**
   * XORed in when value is null, and stored in place of a computed hash of zero.
   */
  private static final int TYPE_HASH = -1469737644;
  /**
   * Lazily filled cache, where zero means not computed.
   */
  private int hash = 0;
  /**
   * Only the create factories set the tag, to a value from 0 to 4, because the constructor is
   * private.
   */
  private final int variant;
  private final Object value;
  private ControlState(int variant, Object value) {
    ensure(value != null);
    this.variant = variant;
    this.value = value;
  }
  public static ControlState createButton(ButtonState p_value) {
    return new ControlState(0, p_value);
  }
  public static ControlState createLabel(LabelState p_value) {
    return new ControlState(1, p_value);
  }
  public static ControlState createRadioButton(RadioButtonState p_value) {
    return new ControlState(2, p_value);
  }
  public static ControlState createRadioButtonGroup(RadioButtonGroupState p_value) {
    return new ControlState(3, p_value);
  }
  public static ControlState createTextBox(TextBoxState p_value) {
    return new ControlState(4, p_value);
  }

  /**
   * Each mk factory passes its arguments in the order given to the state type's create method,
   * then tags the result. For a radio button group, the selected id and the Buttons list travel
   * together.
   */
  public static ControlState mkButton(ButtonId _id,String _text,boolean _enabled) {
    return createButton(  ButtonState.create( _id,  _text,  _enabled));
  }
  public static ControlState mkLabel(LabelId _id,String _text) {
    return createLabel(  LabelState.create( _id,  _text));
  }
  public static ControlState mkRadioButton(RadioButtonId _id,String _text,boolean _enabled) {
    return createRadioButton(  RadioButtonState.create( _id,  _text,  _enabled));
  }
  public static ControlState mkRadioButtonGroup(RadioButtonGroupId _id,RadioButtonId _selectedId,String _label,Buttons _buttons) {
    return createRadioButtonGroup(  RadioButtonGroupState.create( _id,  _selectedId,  _label,  _buttons));
  }
  public static ControlState mkTextBox(TextBoxId _id,int _rows,int _cols,String _text,boolean _password,boolean _preserveSelection) {
    return createTextBox(  TextBoxState.create( _id,  _rows,  _cols,  _text,  _password,  _preserveSelection));
  }

  public boolean isButton() {
    if(variant == 0) {
      return true;
    } else {
      return false;
    }
  }
  /**
   * Guarded by ensure on the tag, so callers should test isButton first; the other as accessors
   * follow the same rule.
   */
  public ButtonState asButton() {
    ensure(isButton());
    return  (ButtonState)  value;
  }
  public boolean isLabel() {
    if(variant == 1) {
      return true;
    } else {
      return false;
    }
  }
  public LabelState asLabel() {
    ensure(isLabel());
    return  (LabelState)  value;
  }
  public boolean isRadioButton() {
    if(variant == 2) {
      return true;
    } else {
      return false;
    }
  }
  public RadioButtonState asRadioButton() {
    ensure(isRadioButton());
    return  (RadioButtonState)  value;
  }
  public boolean isRadioButtonGroup() {
    if(variant == 3) {
      return true;
    } else {
      return false;
    }
  }
  public RadioButtonGroupState asRadioButtonGroup() {
    ensure(isRadioButtonGroup());
    return  (RadioButtonGroupState)  value;
  }
  public boolean isTextBox() {
    if(variant == 4) {
      return true;
    } else {
      return false;
    }
  }
  public TextBoxState asTextBox() {
    ensure(isTextBox());
    return  (TextBoxState)  value;
  }
  /**
   * Empty five-way dispatch template. A tag that matches nothing throws Err.errM(this).
   */
  public void match() {
    if (isButton()) {

    } else if (isLabel()) {

    } else if (isRadioButton()) {

    } else if (isRadioButtonGroup()) {

    } else if (isTextBox()) {

    }
    else throw Err.errM(this);
  }
  public void matchUnpack() {
    if (isButton()) {
      ButtonState val = asButton();

    } else if (isLabel()) {
      LabelState val = asLabel();

    } else if (isRadioButton()) {
      RadioButtonState val = asRadioButton();

    } else if (isRadioButtonGroup()) {
      RadioButtonGroupState val = asRadioButtonGroup();

    } else if (isTextBox()) {
      TextBoxState val = asTextBox();

    }
    else throw Err.errM(this);
  }


  /**
   * Prints the variant name followed by the state in parentheses, for example "label(" followed by
   * the value and ")".
   */
  public String toString() {
    if (isButton()) {
        return new StringBuffer("button(").append(asButton()).append(")").toString();
    } else if (isLabel()) {
        return new StringBuffer("label(").append(asLabel()).append(")").toString();
    } else if (isRadioButton()) {
        return new StringBuffer("radioButton(").append(asRadioButton()).append(")").toString();
    } else if (isRadioButtonGroup()) {
        return new StringBuffer("radioButtonGroup(").append(asRadioButtonGroup()).append(")").toString();
    } else if (isTextBox()) {
        return new StringBuffer("textBox(").append(asTextBox()).append(")").toString();
    }
    else throw SchemaException.err();
  }

  /**
   * Equal only when both tag and value match. A null argument gives false and the same instance
   * gives true.
   */
  public boolean eq(ControlState obj) {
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
    if (obj instanceof ControlState) if (this.eq((ControlState) obj)) {
      return true;
    }
    return false;
  }

  /**
   * For tag 4 (textBox), 4 * (4 - 79) + 1601 = 1301 is XORed with the state's hash. If the result
   * is 0, TYPE_HASH is cached instead.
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
