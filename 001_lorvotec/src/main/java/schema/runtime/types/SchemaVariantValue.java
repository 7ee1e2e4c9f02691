/*
 * Pairs a required label with an optional payload value as an immutable variant default; create
 * checks only the label, and equals, hashCode and toString treat a null payload as a valid state
 * rather than an error.
 */
package schema.runtime.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * A variant default value. The value is null for a label without payload.
 */
public final class SchemaVariantValue implements ImmObject {
  public static SchemaVariantValue create(String label, SchemaValue valueOrNull) {
    SchemaException.ensure(label != null);
    return new SchemaVariantValue(label, valueOrNull);
  }

  private SchemaVariantValue(String label, SchemaValue value) {
    this.label = label;
    this.value = value;
  }

  public String getLabel() {
    return label;
  }

  public SchemaValue tryGetValue() {
    return value;
  }

  public boolean equals(Object obj) {
    if(obj == this)
      return true;
    if(!(obj instanceof SchemaVariantValue))
      return false;
    SchemaVariantValue o = (SchemaVariantValue) obj;
    // Two null payloads count as equal, so two payload-less values with the same label match.
    return label.equals(o.label) && (value == null ? o.value == null : value.equals(o.value));
  }

  public int hashCode() {
    // A null payload adds 0, so the hash of a payload-less value is just 31 times the label's
    // hash.
    return 31*label.hashCode() + (value == null ? 0 : value.hashCode());
  }

  public String toString() {
    return "{label=" + label + ", value=" + value + "}";
  }

  private final String label;
  private final SchemaValue value;
}
