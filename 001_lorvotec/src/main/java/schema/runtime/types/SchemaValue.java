/*
 * Stores one default value as a tagged union of four cases: plain text, a struct of field values,
 * a variant value or an array of values. Struct payloads hold SchemaFieldValue entries that each
 * wrap a further SchemaValue, so defaults can nest. Each factory checks that its payload is
 * non-null. Each as-method checks the tag before casting, so callers test with the matching
 * is-method first.
 */
package schema.runtime.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * A default value as data. Generated classes hold their own defaults, so these values are
 * never evaluated.
 */
public final class SchemaValue implements ImmObject {
  private static final int SIMPLE = 0;
  private static final int STRUCT = 1;
  private static final int VARIANT = 2;
  private static final int ARRAY = 3;

  private final int variant;
  private final Object value;

  /**
   * The constructor is private, so only the four factories set the tag, each with a non-null
   * payload.
   */
  private SchemaValue(int variant, Object value) {
    this.variant = variant;
    this.value = value;
  }

  public static SchemaValue createSimple(String text) {
    SchemaException.ensure(text != null);
    return new SchemaValue(SIMPLE, text);
  }

  public static SchemaValue createStruct(SchemaStructValue value) {
    SchemaException.ensure(value != null);
    return new SchemaValue(STRUCT, value);
  }

  public static SchemaValue createVariant(SchemaVariantValue value) {
    SchemaException.ensure(value != null);
    return new SchemaValue(VARIANT, value);
  }

  public static SchemaValue createArray(SchemaValues values) {
    SchemaException.ensure(values != null);
    return new SchemaValue(ARRAY, values);
  }

  public boolean isSimple() {
    return variant == SIMPLE;
  }

  public String asSimple() {
    // Fails the ensure check unless this is a simple value.
    SchemaException.ensure(isSimple());
    return (String) value;
  }

  public boolean isStruct() {
    return variant == STRUCT;
  }

  public SchemaStructValue asStruct() {
    SchemaException.ensure(isStruct());
    return (SchemaStructValue) value;
  }

  public boolean isVariant() {
    return variant == VARIANT;
  }

  public SchemaVariantValue asVariant() {
    SchemaException.ensure(isVariant());
    return (SchemaVariantValue) value;
  }

  public boolean isArray() {
    return variant == ARRAY;
  }

  public SchemaValues asArray() {
    SchemaException.ensure(isArray());
    return (SchemaValues) value;
  }

  public boolean equals(Object obj) {
    if(obj == this)
      return true;
    if(!(obj instanceof SchemaValue))
      return false;
    SchemaValue o = (SchemaValue) obj;
    // Tags are compared first, so values of two different cases are never equal, whatever their
    // payloads.
    return variant == o.variant && (value == null ? o.value == null : value.equals(o.value));
  }

  public int hashCode() {
    // Worked: createSimple("x") hashes to 31*0 + 120 = 120.
    return 31*variant + (value == null ? 0 : value.hashCode());
  }

  /**
   * The label, followed by the payload in parentheses when there is one.
   */
  public String toString() {
    String label;
    switch(variant) {
      case SIMPLE: label = "simple"; break;
      case STRUCT: label = "struct"; break;
      case VARIANT: label = "variant"; break;
      case ARRAY: label = "array"; break;
      // Unreachable, because only the four tags above are ever stored.
      default: throw SchemaException.err();
    }
    // The payload is never null, so the output is always label(payload), for example simple(5) for
    // createSimple("5").
    return value == null ? label : label + "(" + value + ")";
  }
}
