/*
 * Immutable list of SingleContentRgn values held in a ListObjectArray. EMPTY and the public
 * constructor start from ListObjectArray.ZERO, and add wraps the array returned by arr.add in a
 * new instance. Equality and hashCode are both delegated to the backing array.
 */
package lorvotec.geom.layout.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ListObjectArray;

public class SingleContentRgns implements ImmObject {

  // fields

  private final ListObjectArray arr;

  // empty constructor

  private SingleContentRgns(ListObjectArray arrA) {
    // Only the constructors and add set this field, so every element was typed and null-checked by
    // add.
    arr = arrA;
  }

  public SingleContentRgns() {
    this(ListObjectArray.ZERO);
  }

  public static final SingleContentRgns EMPTY =
    new SingleContentRgns();

  // equality

  public boolean eq(SingleContentRgns obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    return this.arr.equals(obj.arr);
  }

  public boolean equals(Object obj) {
    return (obj instanceof SingleContentRgns)
      && eq((SingleContentRgns)obj);
  }

  // size

  public int size() {
    return arr.size();
  }

  // add

  public SingleContentRgns add(SingleContentRgn elem) {
    // Null elements are rejected, so get always returns a non-null SingleContentRgn.
    SchemaException.ensure(elem != null);
    return new SingleContentRgns(
      arr.add(elem));
  }

  // indexed access

  public SingleContentRgn get(int ix) {
    // The index is passed straight to the backing array, which decides how an out-of-range index
    // is handled.
    return (SingleContentRgn)arr.get(ix);
  }

  // to string

  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("[");
    for (int i = 0; i < size(); i++) {
      sb.append(this.get(i));
      // The separator is skipped after the last element: three elements print as [a, b, c], and an
      // empty list prints as [].
      if (i < size() - 1) {
        sb.append(", ");
      }
    }
    sb.append("]");
    return sb.toString();
  }

  // hash code

  public int hashCode() {
    // Unlike the element records, the list hash is not cached here.
    return arr.hashCode();
  }

}
