/*
 * Immutable pair of an int and a String, where the String must be non-null. New instances come
 * from create or from the setters, and each setter copies the other field unchanged. eq compares
 * the int directly and the String by value, and hashCode is derived from both fields and cached.
 */
package lorvotec.ui.appLogic.dialog.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ValidInt implements ImmObject {
  private static final int TYPE_HASH = -1356651917;
  private int hash = 0;
  private final int value;
  private final String strValue;

  private ValidInt(int value, String strValue) {
    this.value = value;
    this.strValue = strValue;
  }

  /**
   * Only strValue is checked, so any int value is accepted.
   */
  public static ValidInt create(int value, String strValue) {
    SchemaException.ensure(true);
    SchemaException.ensure(strValue != null);
    return new ValidInt(value, strValue);
  }

  public int getValue() {
    return value;
  }

  public String getStrValue() {
    return strValue;
  }

  public ValidInt setValue(int value) {
    SchemaException.ensure(true);

    return new ValidInt(value, strValue);
  }

  public ValidInt setStrValue(String strValue) {
    SchemaException.ensure(strValue != null);

    return new ValidInt(value, strValue);
  }

  public boolean equals(Object obj) {
    return (obj instanceof ValidInt) && eq((ValidInt) obj);
  }

  public boolean eq(ValidInt obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    return eqValue(this, obj) && eqStrValue(this, obj);
  }

  private static boolean eqValue(ValidInt first, ValidInt second) {
    int firstValue = first.getValue();
    int secondValue = second.getValue();
    return firstValue == secondValue;
  }

  private static boolean eqStrValue(ValidInt first, ValidInt second) {
    String firstStr = first.getStrValue();
    String secondStr = second.getStrValue();
    return (firstStr == null) ? (secondStr == null) : (secondStr != null && firstStr.equals(secondStr));
  }

  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("value=");
    out.append(getValue());
    out.append(", ");
    out.append("strValue=");
    out.append(getStrValue());
    out.append("}");
    return out.toString();
  }

  /**
   * XORs the int shifted by one constant and the String's hash shifted by another into TYPE_HASH.
   * A result of 0 is stored as TYPE_HASH, so the cached value is always non-zero and is computed
   * only once.
   */
  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      h ^= value - 1593319903;
      h ^= strValue.hashCode() + 277696272;
      hash = (h == 0) ? TYPE_HASH : h;
    }
    return hash;
  }
}
