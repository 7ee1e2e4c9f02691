/*
 * Holds a field name as an immutable value and compares and hashes it by that name alone.
 */
package schema.runtime.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * Names the struct field whose value keys the elements of a dictionary array.
 */
public final class DictKey implements ImmObject {
  public static DictKey create(String name) {
    // Rejecting null here lets equals and hashCode use name without null checks.
    SchemaException.ensure(name != null);
    return new DictKey(name);
  }

  private DictKey(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public boolean equals(Object obj) {
    return obj == this || (obj instanceof DictKey && name.equals(((DictKey) obj).name));
  }

  public int hashCode() {
    return name.hashCode();
  }

  public String toString() {
    return "{name=" + name + "}";
  }

  private final String name;
}
