/*
 * Immutable value pairing an error message with the string it concerns, and both must be non-null.
 * Instances come from create, and the setters return a fresh copy instead of changing this one.
 * equals and eq compare both fields by value, and hashCode is computed lazily from the same two
 * fields and then cached, which keeps it consistent with equals.
 */
package lorvotec.ui.appLogic.dialog.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class InvalidString implements ImmObject {
  private static final int TYPE_HASH = -380380984;
  /**
   * Cached hash, where 0 means not yet computed, which is why hashCode never stores 0.
   */
  private int hash = 0;
  private final String error;
  private final String value;

  private InvalidString(String error, String value) {
    this.error = error;
    this.value = value;
  }

  /**
   * The constructor is private, so this is the only place where SchemaException.ensure rejects a
   * null error or value.
   */
  public static InvalidString create(String error, String value) {
    SchemaException.ensure(error != null);
    SchemaException.ensure(value != null);
    return new InvalidString(error, value);
  }

  public String getError() {
    return error;
  }

  public String getValue() {
    return value;
  }

  /**
   * Returns a new instance with the replaced error and the same value, leaving this object
   * unchanged.
   */
  public InvalidString setError(String error) {
    SchemaException.ensure(error != null);

    return new InvalidString(error, value);
  }

  public InvalidString setValue(String value) {
    SchemaException.ensure(value != null);

    return new InvalidString(error, value);
  }

  public boolean equals(Object obj) {
    return (obj instanceof InvalidString) && eq((InvalidString) obj);
  }

  public boolean eq(InvalidString obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    return eqError(this, obj) && eqValue(this, obj);
  }

  private static boolean eqError(InvalidString first, InvalidString second) {
    String firstError = first.getError();
    String secondError = second.getError();
    return (firstError == null) ? (secondError == null) : (secondError != null && firstError.equals(secondError));
  }

  private static boolean eqValue(InvalidString first, InvalidString second) {
    String firstValue = first.getValue();
    String secondValue = second.getValue();
    return (firstValue == null) ? (secondValue == null) : (secondValue != null && firstValue.equals(secondValue));
  }

  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("error=");
    out.append(getError());
    out.append(", ");
    out.append("value=");
    out.append(getValue());
    out.append("}");
    return out.toString();
  }

  /**
   * Mixes each field's String hash, offset by its own constant, into TYPE_HASH with XOR. A result
   * of 0 is stored as TYPE_HASH, so the cached value is never 0 and is not recomputed on every
   * call.
   */
  public int hashCode() {
    if (hash == 0) {
      int h = TYPE_HASH;
      h ^= error.hashCode() - 1608507720;
      h ^= value.hashCode() - 1593319903;
      hash = (h == 0) ? TYPE_HASH : h;
    }
    return hash;
  }
}
