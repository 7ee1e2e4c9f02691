/*
 * Wraps an ObjectArray of field default values, kept in the order they were added, and delegates
 * equality and hashing to it.
 */
package schema.runtime.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

/**
 * A struct default value: one value per listed field. Immutable: add returns a new array and leaves this one unchanged.
 */
public final class SchemaStructValue implements ImmObject {
  public static final SchemaStructValue EMPTY = new SchemaStructValue(ObjectArray.ZERO);

  private final ObjectArray arr;

  private SchemaStructValue(ObjectArray arr) {
    this.arr = arr;
  }

  public SchemaStructValue add(SchemaFieldValue elem) {
    // Only null is refused; add does not check that a field name is unique.
    SchemaException.ensure(elem != null);
    return new SchemaStructValue(arr.add(elem));
  }

  public int size() {
    return arr.size();
  }

  public SchemaFieldValue get(int ix) {
    return (SchemaFieldValue) arr.get(ix);
  }

  public boolean equals(Object obj) {
    return obj == this || (obj instanceof SchemaStructValue && arr.equals(((SchemaStructValue) obj).arr));
  }

  public int hashCode() {
    return arr.hashCode();
  }

  public String toString() {
    // Worked: one field a with simple value 1 prints as [{field=a, value=simple(1)}].
    StringBuffer sb = new StringBuffer();
    sb.append("[");
    for(int i=0; i<size(); ++i) {
      if(i > 0)
        sb.append(", ");
      sb.append(get(i));
    }
    sb.append("]");
    return sb.toString();
  }
}
