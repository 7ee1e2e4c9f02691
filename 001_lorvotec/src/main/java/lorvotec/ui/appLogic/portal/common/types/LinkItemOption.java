package lorvotec.ui.appLogic.portal.common.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * The Option data type. An option is either none or some value.
 */
public class LinkItemOption implements ImmObject {

  /**
   * createNone always returns this one instance, so every none value is the same object.
   */
  private final static LinkItemOption CONST_NONE = new LinkItemOption(0);
  /**
   * 0 means none, with a null value; 1 means a value, with a non-null LinkItem.
   */
  private final int variant;
  private final Object value;

  private LinkItemOption(int variant) {
    this.variant = variant;
    this.value = null;
  }

  private LinkItemOption(int variant, Object value) {
    SchemaException.ensure(value != null);
    this.variant = variant;
    this.value = value;
  }

  /**
   * This is the factory method used to construct an option with no value.
   *
   * @returns the created object
   */
  public static LinkItemOption createNone() {
    return CONST_NONE;
  }

  /**
   * This is the factory method used to construct an option with some value.
   *
   * @param value the contained object
   * @returns the created object
   */
  public static LinkItemOption createValue(LinkItem value) {
    return new LinkItemOption(1, value);
  }

  /**
   * This is the atomic state factory method.
   */
  public static LinkItemOption mkValue(int linkIndexInList, int linkIndexInContent, int contentIndex, String title) {
    return createValue(LinkItem.create(linkIndexInList, linkIndexInContent, contentIndex, title));
  }

  /**
   * The predicates for the option value.
   */

  public boolean isNone() {
    return variant == 0;
  }

  public boolean isValue() {
    return variant == 1;
  }

  /**
   * The accessors for the option value.
   */

  public LinkItem asValue() {
    SchemaException.ensure(isValue());
    return (LinkItem)value;
  }

  /**
   * The "match" implementation for the option value.
   */
  public void match() {
    if (isNone()) return;
    if (isValue()) return;
    // The factories only produce variants 0 and 1, so this is reached only for any other variant.
    throw Err.errM(this);
  }

  public void matchUnpack() {
    if (isNone()) return;
    if (isValue()) {
      // Unlike match, this also runs the isValue check inside asValue.
      asValue();
      return;
    }
    throw Err.errM(this);
  }

  public String toString() {
    if (isNone()) return "none";
    if (isValue()) return "value(" + asValue() + ")";
    throw SchemaException.err();
  }

  public boolean eq(LinkItemOption obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    // The variants must match, and the values are compared with LinkItem.equals.
    return variant == obj.variant
      && ((value == null) ? (obj.value == null) : (obj.value != null && value.equals(obj.value)));
  }

  public boolean equals(Object obj) {
    return (obj instanceof LinkItemOption) && eq((LinkItemOption)obj);
  }

  public int hashCode() {
    if (hash == 0) {
      // Variant 0 gives 0*(0-79)+1601 = 1601, XORed with 0x52823d22. Variant 1 gives 1*(1-79)+1601
      // = 1523, XORed with the value's hash.
      int h = variant * (variant - 79) + 1601;
      if (value != null) {
        h ^= value.hashCode();
      } else {
        h ^= TYPE_HASH;
      }
      // A computed 0 is stored as the constant, so a cached 0 always means not yet computed.
      hash = (h != 0) ? h : TYPE_HASH;
    }
    return hash;
  }

  private int hash = 0;

  private final static int TYPE_HASH = 0x52823d22;
}
