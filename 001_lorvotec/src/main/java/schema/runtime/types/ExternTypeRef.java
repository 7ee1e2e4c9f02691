/*
 * Pairs a schema path and type name with the schema object, when it is already available, as an
 * immutable value. All three parts take part in equals and hashCode, and toString prints only the
 * schema's name.
 */
package schema.runtime.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * A type defined in another schema. The schema may be null: a meta-schema whose static
 * initializer is still running (for example one that refers to itself) is not yet available.
 * Code that resolves the reference checks for that.
 */
public final class ExternTypeRef implements ImmObject {
  public static ExternTypeRef create(SchemaRef schemaRef, Schema schemaOrNull, String type) {
    // Only the path and the type name are checked; the schema may be null, as the class comment
    // allows.
    SchemaException.ensure(schemaRef != null && type != null);
    return new ExternTypeRef(schemaRef, schemaOrNull, type);
  }

  private ExternTypeRef(SchemaRef schemaRef, Schema schema, String type) {
    this.schemaRef = schemaRef;
    this.schema = schema;
    this.type = type;
  }

  public SchemaRef getSchemaRef() {
    return schemaRef;
  }

  public Schema tryGetSchema() {
    return schema;
  }

  public String getType() {
    return type;
  }

  public boolean equals(Object obj) {
    if(obj == this)
      return true;
    if(!(obj instanceof ExternTypeRef))
      return false;
    ExternTypeRef o = (ExternTypeRef) obj;
    // Two references with the same path and type are unequal when only one of them carries the
    // schema, because the schema test treats null as equal only to null.
    return schemaRef.equals(o.schemaRef) && type.equals(o.type)
      && (schema == null ? o.schema == null : schema.equals(o.schema));
  }

  public int hashCode() {
    int h = schemaRef.hashCode();
    h = 31*h + type.hashCode();
    // A missing schema adds 0. This matches equals, where two null schemas count as equal.
    return 31*h + (schema == null ? 0 : schema.hashCode());
  }

  /**
   * Names the referenced schema instead of printing it whole.
   */
  public String toString() {
    return "{schemaRef=" + schemaRef + ", schema=" + (schema == null ? null : schema.getName())
      + ", type=" + type + "}";
  }

  private final SchemaRef schemaRef;
  private final Schema schema;
  private final String type;
}
