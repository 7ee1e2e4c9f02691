/*
 * Holds an immutable sequence of DataPtrKind steps backed by an ObjectArray. Every editing method
 * wraps the array returned by the matching ObjectArray call in a new DataPtr, so the final arr
 * field of the receiver is never reassigned. EMPTY and the no-arg constructor both start from
 * ObjectArray.ZERO, and equality and hashing delegate to that array.
 */
package lorvotec.manip.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class DataPtr implements ImmObject {
  public static final DataPtr EMPTY = new DataPtr();

  private final ObjectArray arr;

  private DataPtr(ObjectArray arr) {
    this.arr = arr;
  }

  public DataPtr() {
    this(ObjectArray.ZERO);
  }

  /**
   * Expects a non-null argument because it reads obj.arr directly; equals supplies one through its
   * instanceof check.
   */
  public boolean eq(DataPtr obj) {
    return arr.equals(obj.arr);
  }

  @Override
  public boolean equals(Object obj) {
    return (obj instanceof DataPtr) && eq((DataPtr) obj);
  }

  public int size() { return arr.size(); }

  public DataPtr add(DataPtrKind elem) {
    SchemaException.ensure(elem != null);
    return new DataPtr(arr.add(elem));
  }

  public DataPtr put(int i, DataPtrKind elem) {
    SchemaException.ensure(elem != null);
    return new DataPtr(arr.put(i, elem));
  }

  public DataPtr insert(int pos, DataPtrKind elem) {
    SchemaException.ensure(elem != null);
    return new DataPtr(arr.insert(pos, elem));
  }

  public DataPtr remove(int index) {
    return new DataPtr(arr.remove(index));
  }

  public DataPtr move(int oldpos, int newpos) {
    return new DataPtr(arr.move(oldpos, newpos));
  }

  /**
   * Appends obj's elements one at a time in order. For example, [a] concat [b, c] makes two add
   * calls and gives [a, b, c]; an empty obj returns this itself.
   */
  public DataPtr concat(DataPtr obj) {
    DataPtr res = this;

    for (int i = 0; i < obj.size(); ++i) {
      res = res.add(obj.get(i));
    }
    return res;
  }

  public DataPtrKind get(int ix) {
    return (DataPtrKind) arr.get(ix);
  }

  public int find(DataPtrKind elem) {
    return arr.find(elem);
  }

  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("[");
    // A separator is written only between elements, so two elements give "[x, y]" and a size of 0
    // gives "[]".
    for (int i = 0; i < size(); ++i) {
      sb.append(get(i));

      if (i < size()-1) {
        sb.append(", ");
      }
    }
    sb.append("]");

    return sb.toString();
  }

  @Override
  public int hashCode() {
    // Not cached, unlike the record types, so each call asks the array again.
    return arr.hashCode();
  }

}
