/*
 * Wraps an ObjectArray as the ordered label list of a variant type: it starts from EMPTY, each add
 * rejects null and wraps the array returned by ObjectArray.add in a new instance, and equals,
 * hashCode and toString defer to or walk that array.
 */
package schema.runtime.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

/**
 * The labels of a variant type, in schema order. Immutable: add returns a new array and leaves this one unchanged.
 */
public final class VariantLabelArray implements ImmObject {
  public static final VariantLabelArray EMPTY = new VariantLabelArray(ObjectArray.ZERO);

  private final ObjectArray arr;

  private VariantLabelArray(ObjectArray arr) {
    this.arr = arr;
  }

  public VariantLabelArray add(VariantLabel elem) {
    SchemaException.ensure(elem != null);
    return new VariantLabelArray(arr.add(elem));
  }

  public int size() {
    return arr.size();
  }

  public VariantLabel get(int ix) {
    return (VariantLabel) arr.get(ix);
  }

  public boolean equals(Object obj) {
    return obj == this || (obj instanceof VariantLabelArray && arr.equals(((VariantLabelArray) obj).arr));
  }

  public int hashCode() {
    return arr.hashCode();
  }

  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("[");
    // A separator goes before every element but the first, so one label prints as [x] and no
    // labels print as [].
    for(int i=0; i<size(); ++i) {
      if(i > 0)
        sb.append(", ");
      sb.append(get(i));
    }
    sb.append("]");
    return sb.toString();
  }
}
