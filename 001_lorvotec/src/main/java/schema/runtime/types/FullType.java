/*
 * Bundles a type definition with its schema as an immutable value; create requires both, so every
 * method can use them without null checks.
 */
package schema.runtime.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * A type definition together with the schema its type names are resolved in.
 */
public final class FullType implements ImmObject {
  public static FullType create(Schema schema, TypeDef typeDef) {
    SchemaException.ensure(schema != null && typeDef != null);
    return new FullType(schema, typeDef);
  }

  private FullType(Schema schema, TypeDef typeDef) {
    this.schema = schema;
    this.typeDef = typeDef;
  }

  public Schema getSchema() {
    return schema;
  }

  public TypeDef getTypeDef() {
    return typeDef;
  }

  public boolean equals(Object obj) {
    if(obj == this)
      return true;
    if(!(obj instanceof FullType))
      return false;
    FullType o = (FullType) obj;
    // Both parts must match. Schema.equals compares cached hashes before its deep comparison of
    // type definitions.
    return typeDef.equals(o.typeDef) && schema.equals(o.schema);
  }

  public int hashCode() {
    // Combines the schema's hash, which Schema caches, with the definition's hash.
    return 31*schema.hashCode() + typeDef.hashCode();
  }

  /**
   * Names the schema instead of printing it whole.
   */
  public String toString() {
    return "{schema=" + schema.getName() + ", typeDef=" + typeDef + "}";
  }

  private final Schema schema;
  private final TypeDef typeDef;
}
