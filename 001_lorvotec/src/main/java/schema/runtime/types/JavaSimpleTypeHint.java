/*
 * Represents one of five Java value types as a tagged value. Each case has exactly one instance,
 * built in the static constants with a null payload, and the factories hand out those instances.
 * Callers tell the cases apart with the is-methods; there is no payload to read.
 */
package schema.runtime.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * The Java type of a primitive value.
 */
public final class JavaSimpleTypeHint implements ImmObject {
  private static final int STRING = 0;
  private static final int INT = 1;
  private static final int BOOLEAN = 2;
  private static final int DOUBLE = 3;
  private static final int LONG = 4;

  /**
   * The constructor is private and called only here, so these five are the only instances that
   * exist.
   */
  private static final JavaSimpleTypeHint CONST_STRING = new JavaSimpleTypeHint(STRING, null);
  private static final JavaSimpleTypeHint CONST_INT = new JavaSimpleTypeHint(INT, null);
  private static final JavaSimpleTypeHint CONST_BOOLEAN = new JavaSimpleTypeHint(BOOLEAN, null);
  private static final JavaSimpleTypeHint CONST_DOUBLE = new JavaSimpleTypeHint(DOUBLE, null);
  private static final JavaSimpleTypeHint CONST_LONG = new JavaSimpleTypeHint(LONG, null);

  private final int variant;
  /**
   * Always null in this class, so the payload branches in equals, hashCode and toString reduce to
   * their null cases.
   */
  private final Object value;

  private JavaSimpleTypeHint(int variant, Object value) {
    this.variant = variant;
    this.value = value;
  }

  public static JavaSimpleTypeHint createString() {
    return CONST_STRING;
  }

  public static JavaSimpleTypeHint createInt() {
    return CONST_INT;
  }

  public static JavaSimpleTypeHint createBoolean() {
    return CONST_BOOLEAN;
  }

  public static JavaSimpleTypeHint createDouble() {
    return CONST_DOUBLE;
  }

  public static JavaSimpleTypeHint createLong() {
    return CONST_LONG;
  }

  public boolean isString() {
    return variant == STRING;
  }

  public boolean isInt() {
    return variant == INT;
  }

  public boolean isBoolean() {
    return variant == BOOLEAN;
  }

  public boolean isDouble() {
    return variant == DOUBLE;
  }

  public boolean isLong() {
    return variant == LONG;
  }

  public boolean equals(Object obj) {
    if(obj == this)
      return true;
    if(!(obj instanceof JavaSimpleTypeHint))
      return false;
    JavaSimpleTypeHint o = (JavaSimpleTypeHint) obj;
    // Because value is always null, this reduces to a tag comparison, which for the singletons
    // also matches identity.
    return variant == o.variant && (value == null ? o.value == null : value.equals(o.value));
  }

  public int hashCode() {
    // Worked: string hashes to 0, int to 31, boolean to 62, double to 93 and long to 124.
    return 31*variant + (value == null ? 0 : value.hashCode());
  }

  /**
   * The label, followed by the payload in parentheses when there is one.
   */
  public String toString() {
    String label;
    switch(variant) {
      case STRING: label = "string"; break;
      case INT: label = "int"; break;
      case BOOLEAN: label = "boolean"; break;
      case DOUBLE: label = "double"; break;
      case LONG: label = "long"; break;
      // Unreachable, because the five constants cover every tag.
      default: throw SchemaException.err();
    }
    // There is never a payload, so the result is just the label, for example int.
    return value == null ? label : label + "(" + value + ")";
  }
}
