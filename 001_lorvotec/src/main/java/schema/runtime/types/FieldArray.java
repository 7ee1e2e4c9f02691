/*
 * Wraps an ObjectArray so that only non-null Field elements are added and they are read back
 * typed, in the order they were added.
 */
package schema.runtime.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

/**
 * The fields of a struct type, in schema order (field indices follow this order). Immutable: add returns a new array and leaves this one unchanged.
 */
public final class FieldArray implements ImmObject {
  public static final FieldArray EMPTY = new FieldArray(ObjectArray.ZERO);

  private final ObjectArray arr;

  private FieldArray(ObjectArray arr) {
    this.arr = arr;
  }

  public FieldArray add(Field elem) {
    // Refusing null means every element that get returns is a real Field.
    SchemaException.ensure(elem != null);
    return new FieldArray(arr.add(elem));
  }

  public int size() {
    return arr.size();
  }

  public Field get(int ix) {
    return (Field) arr.get(ix);
  }

  public boolean equals(Object obj) {
    return obj == this || (obj instanceof FieldArray && arr.equals(((FieldArray) obj).arr));
  }

  public int hashCode() {
    return arr.hashCode();
  }

  public String toString() {
    // Prints each field's own toString between brackets, separated by commas; EMPTY prints as [].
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
