/*
 * Represents which entry is selected, as an immutable tagged union of four cases: the default
 * entry, a user color or base color identified by an int, or the more-colors entry. Default and
 * moreColors are shared constants with no payload. User and base box their int in an Integer
 * payload, and because the tag is compared too, the same number under user and base is not equal.
 */
package lorvotec.ui.compLib.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class CCSelection implements ImmObject {
  private static final int TYPE_HASH = -130157300;
  private int hash = 0;
  private static final CCSelection CONST_DEFAULT = new CCSelection(0);
  /**
   * Uses tag 3 because tags 1 and 2 belong to user and base, which carry payloads and so have no
   * constant.
   */
  private static final CCSelection CONST_MORECOLORS = new CCSelection(3);
  private final int variant;
  private final Object value;
  private CCSelection(int variant) {
    this.variant = variant;
    this.value = null;
  }
  private CCSelection(int variant, Object value) {
    SchemaException.ensure(value != null);
    this.variant = variant;
    this.value = value;
  }
  public static CCSelection createDefault() {
    return CONST_DEFAULT;
  }
  public static CCSelection createUser(int value) {
    // Allocates a new boxed Integer per call. Equality compares it with Integer.equals, so two
    // user(4) selections are equal.
    return new CCSelection(1, new Integer(value));
  }
  public static CCSelection createBase(int value) {
    return new CCSelection(2, new Integer(value));
  }
  public static CCSelection createMoreColors() {
    return CONST_MORECOLORS;
  }
  public boolean isDefault() {
    return variant == 0;
  }
  public boolean isUser() {
    return variant == 1;
  }
  public int asUser() {
    SchemaException.ensure(isUser());
    return ((Integer)value).intValue();
  }
  public boolean isBase() {
    return variant == 2;
  }
  public int asBase() {
    SchemaException.ensure(isBase());
    return ((Integer)value).intValue();
  }
  public boolean isMoreColors() {
    return variant == 3;
  }
  public void match() {
    if (isDefault() || isUser() || isBase() || isMoreColors()) {
    } else {
      throw Err.errM(this);
    }
  }
  public void matchUnpack() {
    if (isDefault()) {
    } else if (isUser()) {
      asUser();
    } else if (isBase()) {
      asBase();
    } else if (isMoreColors()) {
    } else {
      throw Err.errM(this);
    }
  }
  public String toString() {
    if (isDefault()) {
      return "default";
    } else if (isUser()) {
      return new StringBuffer().append("user(").append(asUser()).append(")").toString();
    } else if (isBase()) {
      return new StringBuffer().append("base(").append(asBase()).append(")").toString();
    } else if (isMoreColors()) {
      return "moreColors";
    } else {
      throw SchemaException.err();
    }
  }
  public boolean eq(CCSelection obj) {
    if (obj == null) {
      return false;
    } else if (this == obj) {
      return true;
    } else {
      return variant == obj.variant && (value == null ? obj.value == null : obj.value != null && value.equals(obj.value));
    }
  }
  public boolean equals(Object obj) {
    return obj instanceof CCSelection && eq((CCSelection)obj);
  }
  /**
   * Example: user(5) gives h = 1*(1-79)+1601 = 1523, and Integer.hashCode is the value itself, so
   * 1523 XOR 5 = 1526. Base(5) gives 2*(2-79)+1601 = 1447, and 1447 XOR 5 = 1442, so the two hash
   * differently.
   */
  public int hashCode() {
    if (hash == 0) {
      int h = (variant * (variant - 79)) + 1601;
      if (value != null) h ^= value.hashCode(); else h ^= TYPE_HASH;
      hash = h != 0 ? h : TYPE_HASH;
    }
    return hash; 
  }
}
