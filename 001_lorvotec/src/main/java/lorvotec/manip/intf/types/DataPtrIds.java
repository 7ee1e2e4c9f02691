/*
 * Holds an immutable sequence of non-null strings backed by an ObjectArray. Each editing method
 * wraps the array returned by the matching ObjectArray call in a new DataPtrIds instead of
 * reassigning the final field. EMPTY and the no-arg constructor both begin from ObjectArray.ZERO,
 * and equality and hashing delegate to that array.
 */
package lorvotec.manip.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class DataPtrIds implements ImmObject {
  public static final DataPtrIds EMPTY = new DataPtrIds();

  private final ObjectArray arr;

  private DataPtrIds(ObjectArray arr) {
    this.arr = arr;
  }

  public DataPtrIds() {
    this(ObjectArray.ZERO);
  }

  /**
   * Reads obj.arr directly, so it needs a non-null argument; equals provides one through
   * instanceof.
   */
  public boolean eq(DataPtrIds obj) {
    return arr.equals(obj.arr);
  }

  @Override
  public boolean equals(Object obj) {
    return (obj instanceof DataPtrIds) && eq((DataPtrIds) obj);
  }

  public int size() { return arr.size(); }

  /**
   * Null strings are rejected here, in the same way as in put and insert.
   */
  public DataPtrIds add(String elem) {
    SchemaException.ensure(elem != null);
    return new DataPtrIds(arr.add(elem));
  }

  public DataPtrIds put(int i, String elem) {
    SchemaException.ensure(elem != null);
    return new DataPtrIds(arr.put(i, elem));
  }

  public DataPtrIds insert(int pos, String elem) {
    SchemaException.ensure(elem != null);
    return new DataPtrIds(arr.insert(pos, elem));
  }

  public DataPtrIds remove(int index) {
    return new DataPtrIds(arr.remove(index));
  }

  public DataPtrIds move(int oldpos, int newpos) {
    return new DataPtrIds(arr.move(oldpos, newpos));
  }

  /**
   * Adds obj's strings in order through add. For example, [x] concat [y] gives [x, y], and an
   * empty obj returns this unchanged.
   */
  public DataPtrIds concat(DataPtrIds obj) {
    DataPtrIds res = this;

    for (int i = 0; i < obj.size(); ++i) {
      res = res.add(obj.get(i));
    }
    return res;
  }

  public String get(int ix) {
    return (String) arr.get(ix);
  }

  public int find(String elem) {
    return arr.find(elem);
  }

  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("[");
    // Writes ", " only between entries, so one entry gives "[x]" and a size of 0 gives "[]".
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
    return arr.hashCode();
  }

}
