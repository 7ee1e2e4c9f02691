/*
 * Holds one struct field as an immutable value: its name, type name, optional flag and hints, all
 * compared in equals and mixed into hashCode.
 */
package schema.runtime.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * One field of a struct type. The type is a name resolved in the owning schema.
 */
public final class Field implements ImmObject {
  public static Field create(String name, String type, boolean optional, HintArray hints) {
    // hints may not be null, so HintArray.EMPTY stands for no hints; this lets equals and hashCode
    // call it without a check.
    SchemaException.ensure(name != null && type != null && hints != null);
    return new Field(name, type, optional, hints);
  }

  private Field(String name, String type, boolean optional, HintArray hints) {
    this.name = name;
    this.type = type;
    this.optional = optional;
    this.hints = hints;
  }

  public String getName() {
    return name;
  }

  public String getType() {
    return type;
  }

  public boolean getOptional() {
    return optional;
  }

  public HintArray getHints() {
    return hints;
  }

  public boolean equals(Object obj) {
    if(obj == this)
      return true;
    if(!(obj instanceof Field))
      return false;
    Field o = (Field) obj;
    // Hints take part in equality, so two fields that differ only in their hints are unequal.
    return name.equals(o.name) && type.equals(o.type) && optional == o.optional
      && hints.equals(o.hints);
  }

  public int hashCode() {
    int h = name.hashCode();
    h = 31*h + type.hashCode();
    // The flag adds 1 when the field is optional and 0 otherwise, at the third step of the
    // multiply-by-31 chain.
    h = 31*h + (optional ? 1 : 0);
    return 31*h + hints.hashCode();
  }

  public String toString() {
    return "{name=" + name + ", type=" + type + ", optional=" + optional
      + ", hints=" + hints + "}";
  }

  private final String name;
  private final String type;
  private final boolean optional;
  private final HintArray hints;
}
