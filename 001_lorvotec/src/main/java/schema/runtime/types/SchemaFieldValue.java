/*
 * Pairs a field name with its default value. Both are required, and both take part in equality and
 * the hash.
 */
package schema.runtime.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * The default value of one field inside a struct default value.
 */
public final class SchemaFieldValue implements ImmObject {
  public static SchemaFieldValue create(String field, SchemaValue value) {
    SchemaException.ensure(field != null && value != null);
    return new SchemaFieldValue(field, value);
  }

  private SchemaFieldValue(String field, SchemaValue value) {
    this.field = field;
    this.value = value;
  }

  public String getField() {
    return field;
  }

  public SchemaValue getValue() {
    return value;
  }

  public boolean equals(Object obj) {
    if(obj == this)
      return true;
    if(!(obj instanceof SchemaFieldValue))
      return false;
    SchemaFieldValue o = (SchemaFieldValue) obj;
    return field.equals(o.field) && value.equals(o.value);
  }

  public int hashCode() {
    // Worked: field "a" with value v hashes to 31*97 + v.hashCode(), that is 3007 + v.hashCode().
    return 31*field.hashCode() + value.hashCode();
  }

  public String toString() {
    return "{field=" + field + ", value=" + value + "}";
  }

  private final String field;
  private final SchemaValue value;
}
