/*
 * Holds a schema's name, its type definitions and its hints as an immutable value with a lazily
 * cached hash. equals uses that hash to turn away unequal schemas before comparing their type
 * definitions in depth.
 */
package schema.runtime.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * A named set of type definitions. Every type a schema uses, primitives included, is defined in
 * it or reached through an extern reference.
 */
public final class Schema implements ImmObject {
  public static Schema create(String name, TypeDefMap typeDefs, HintArray hints) {
    SchemaException.ensure(name != null && typeDefs != null && hints != null);
    return new Schema(name, typeDefs, hints);
  }

  private Schema(String name, TypeDefMap typeDefs, HintArray hints) {
    this.name = name;
    this.typeDefs = typeDefs;
    this.hints = hints;
  }

  public String getName() {
    return name;
  }

  public TypeDefMap getTypeDefs() {
    return typeDefs;
  }

  public HintArray getHints() {
    return hints;
  }

  public boolean equals(Object obj) {
    if(obj == this)
      return true;
    if(!(obj instanceof Schema))
      return false;
    Schema o = (Schema) obj;
    // Equal schemas always have equal hashes, so comparing the cached hashes before typeDefs can
    // only reject unequal pairs early. The name goes first as the simplest test.
    return name.equals(o.name) && hashCode() == o.hashCode() && typeDefs.equals(o.typeDefs)
      && hints.equals(o.hints);
  }

  /**
   * Cached: extern references make schemas share other schemas, which would otherwise be hashed
   * once per reference. A computed 0 is stored as 1, because 0 marks "not cached".
   */
  public int hashCode() {
    if(hash == 0) {
      int h = name.hashCode();
      h = 31*h + typeDefs.hashCode();
      h = 31*h + hints.hashCode();
      hash = (h == 0 ? 1 : h);
    }
    return hash;
  }

  public String toString() {
    return "{name=" + name + ", typeDefs=" + typeDefs + ", hints=" + hints + "}";
  }

  private final String name;
  private final TypeDefMap typeDefs;
  private final HintArray hints;
  /**
   * Stays 0 until hashCode first runs. After that it holds a nonzero value and is not recomputed.
   */
  private int hash = 0;
}
