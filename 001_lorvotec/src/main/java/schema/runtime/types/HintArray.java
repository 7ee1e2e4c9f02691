/*
 * Wraps an ObjectArray so that only non-null Hint elements are added and they are read back typed,
 * in the order they were added.
 */
package schema.runtime.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

/**
 * Hints attached to a schema, a type definition, a field or a variant label. Immutable: add returns a new array and leaves this one unchanged.
 */
public final class HintArray implements ImmObject {
  public static final HintArray EMPTY = new HintArray(ObjectArray.ZERO);

  private final ObjectArray arr;

  private HintArray(ObjectArray arr) {
    this.arr = arr;
  }

  public HintArray add(Hint elem) {
    // Refusing null means every element that get returns is a real Hint.
    SchemaException.ensure(elem != null);
    return new HintArray(arr.add(elem));
  }

  public int size() {
    return arr.size();
  }

  public Hint get(int ix) {
    return (Hint) arr.get(ix);
  }

  public boolean equals(Object obj) {
    return obj == this || (obj instanceof HintArray && arr.equals(((HintArray) obj).arr));
  }

  public int hashCode() {
    return arr.hashCode();
  }

  public String toString() {
    // Prints each hint's own string between brackets; EMPTY prints as [], and a single XML hint h
    // prints as [xml(h)].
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
