/*
 * Immutable list of SingleGCellRgn values backed by a ListObjectArray. It starts from
 * ListObjectArray.ZERO through EMPTY or the public constructor, and grows only through add, which
 * returns a new wrapper. eq and hashCode both defer to the backing array.
 */
package lorvotec.geom.layout.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ListObjectArray;

public class SingleGCellRgns implements ImmObject {

  // fields

  private final ListObjectArray arr;

  // empty constructor

  private SingleGCellRgns(ListObjectArray arrA) {
    // Private, so outside code can only obtain instances through the empty constructor, EMPTY or
    // add.
    arr = arrA;
  }

  public SingleGCellRgns() {
    this(ListObjectArray.ZERO);
  }

  public static final SingleGCellRgns EMPTY =
    new SingleGCellRgns();

  // equality

  public boolean eq(SingleGCellRgns obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    return this.arr.equals(obj.arr);
  }

  public boolean equals(Object obj) {
    return (obj instanceof SingleGCellRgns)
      && eq((SingleGCellRgns)obj);
  }

  // size

  public int size() {
    return arr.size();
  }

  // add

  public SingleGCellRgns add(SingleGCellRgn elem) {
    // Rejecting null keeps every stored element castable and non-null when get returns it.
    SchemaException.ensure(elem != null);
    return new SingleGCellRgns(
      arr.add(elem));
  }

  // indexed access

  public SingleGCellRgn get(int ix) {
    // Range handling for ix is left to the backing array.
    return (SingleGCellRgn)arr.get(ix);
  }

  // to string

  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("[");
    for (int i = 0; i < size(); i++) {
      sb.append(this.get(i));
      // No separator follows the last element, so two elements print as [a, b] and an empty list
      // as [].
      if (i < size() - 1) {
        sb.append(", ");
      }
    }
    sb.append("]");
    return sb.toString();
  }

  // hash code

  public int hashCode() {
    // Computed on each call rather than cached, and consistent with eq because both use the
    // backing array.
    return arr.hashCode();
  }

}
