/*
 * Two-case union over an int: a text case (variant 0) or an other case (variant 1), with the
 * number boxed as an Integer in one value field. Callers check isText or isOther before reading
 * with asText or asOther, which fail on the wrong case. Equality needs the same tag and an equal
 * number, so text(3) and other(3) differ.
 */
package lorvotec.reportschema;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * Указатель на элемент параграфа.
 */
public class ParLineElemPtr implements ImmObject {
  private static final int TYPE_HASH = 2037277450;

  private int hash = 0;
  private final int variant;
  private final Object value;

  private ParLineElemPtr(int variant, Object value) {
    SchemaException.ensure(value != null);
    this.variant = variant;
    this.value = value;
  }

  public static ParLineElemPtr createText(int value) {
    // Boxing makes the value non-null, which the constructor requires.
    return new ParLineElemPtr(0, new Integer(value));
  }

  public static ParLineElemPtr createOther(int value) {
    return new ParLineElemPtr(1, new Integer(value));
  }

  public boolean isText() {
    return variant == 0;
  }

  public int asText() {
    SchemaException.ensure(isText());
    return ((Integer)value).intValue();
  }

  public boolean isOther() {
    return variant == 1;
  }

  public int asOther() {
    SchemaException.ensure(isOther());
    return ((Integer)value).intValue();
  }

  public void match() {
    if (isText()) {
    } else if (isOther()) {
    } else {
      throw Err.errM(this);
    }
  }

  public void matchUnpack() {
    if (isText()) {
      int text = asText();
    } else if (isOther()) {
      int other = asOther();
    } else {
      throw Err.errM(this);
    }
  }

  /**
   * Prints text(n) or other(n). Any other tag throws, but the factories only ever set 0 or 1.
   */
  public String toString() {
    if (isText()) {
      return new StringBuffer()
              .append("text(").append(asText()).append(")")
              .toString();
    } else if (isOther()) {
      return new StringBuffer()
              .append("other(").append(asOther()).append(")")
              .toString();
    } else {
      throw SchemaException.err();
    }
  }

  public boolean eq(ParLineElemPtr obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    return variant == obj.variant &&
	((value == null)
	? obj.value == null
	: obj.value != null && value.equals(obj.value));
  }

  public boolean equals(Object obj) {
    return obj instanceof ParLineElemPtr && this.eq((ParLineElemPtr)obj);
  }

  public int hashCode() {
    if (hash == 0) {
      // The tag seed is 1601 for text and 1523 for other, and Integer.hashCode is the number
      // itself. So text(5) hashes to 1601^5 = 1604, and other(5) hashes to 1523^5 = 1526.
      int h = (variant * (variant - 79)) + 1601;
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
