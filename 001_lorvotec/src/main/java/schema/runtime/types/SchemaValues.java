/*
 * Wraps an ObjectArray as the element list of an array default value: building starts from EMPTY,
 * each add rejects null and wraps the array returned by ObjectArray.add in a new instance, and
 * equals, hashCode and toString all defer to or walk that one wrapped array.
 */
package schema.runtime.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

/**
 * An array default value. Immutable: add returns a new array and leaves this one unchanged.
 */
public final class SchemaValues implements ImmObject {
  public static final SchemaValues EMPTY = new SchemaValues(ObjectArray.ZERO);

  private final ObjectArray arr;

  private SchemaValues(ObjectArray arr) {
    this.arr = arr;
  }

  public SchemaValues add(SchemaValue elem) {
    // Rejecting null here means every element that the cast in get returns was checked on the way
    // in.
    SchemaException.ensure(elem != null);
    return new SchemaValues(arr.add(elem));
  }

  public int size() {
    return arr.size();
  }

  public SchemaValue get(int ix) {
    return (SchemaValue) arr.get(ix);
  }

  public boolean equals(Object obj) {
    return obj == this || (obj instanceof SchemaValues && arr.equals(((SchemaValues) obj).arr));
  }

  public int hashCode() {
    return arr.hashCode();
  }

  public String toString() {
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
