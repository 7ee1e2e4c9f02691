/*
 * Bundles a definition's name, kind, hints and optional comment into one immutable value; create
 * rejects a null name, type or hints but allows a null comment, and equals and hashCode cover all
 * four fields, treating two null comments as equal.
 */
package schema.runtime.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * A named type of a schema. The comment is set only for the anonymous .aTypeN definitions, where
 * it holds the name of the field the type came from.
 */
public final class TypeDef implements ImmObject {
  public static TypeDef create(String name, Type type, HintArray hints, String commentOrNull) {
    SchemaException.ensure(name != null && type != null && hints != null);
    return new TypeDef(name, type, hints, commentOrNull);
  }

  private TypeDef(String name, Type type, HintArray hints, String comment) {
    this.name = name;
    this.type = type;
    this.hints = hints;
    this.comment = comment;
  }

  /**
   * The key under which TypeDefMap stores this definition.
   */
  public String getName() {
    return name;
  }

  public Type getType() {
    return type;
  }

  public HintArray getHints() {
    return hints;
  }

  public String tryGetComment() {
    return comment;
  }

  public boolean equals(Object obj) {
    if(obj == this)
      return true;
    if(!(obj instanceof TypeDef))
      return false;
    TypeDef o = (TypeDef) obj;
    return name.equals(o.name) && type.equals(o.type) && hints.equals(o.hints)
      && (comment == null ? o.comment == null : comment.equals(o.comment));
  }

  public int hashCode() {
    // Folds name, type, hints and comment in that order, each step computing h = 31*h + next hash,
    // with a null comment adding 0; every field that equals compares is included, so equal
    // definitions hash alike.
    int h = name.hashCode();
    h = 31*h + type.hashCode();
    h = 31*h + hints.hashCode();
    return 31*h + (comment == null ? 0 : comment.hashCode());
  }

  public String toString() {
    return "{name=" + name + ", type=" + type + ", hints=" + hints
      + ", comment=" + comment + "}";
  }

  private final String name;
  private final Type type;
  private final HintArray hints;
  private final String comment;
}
