/*
 * Wraps an ObjectArray as a list of CaretPos values. Each change (add, put, insert, remove, move,
 * concat) returns a new CaretPosArray built from the ObjectArray that the matching call returns.
 * Equality, hashing, size and find delegate to the wrapped array.
 */
package lorvotec.geom.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class CaretPosArray implements ImmObject {

  /**
   * Shared empty instance; the public constructor builds an equal one over ObjectArray.ZERO.
   */
  public static final CaretPosArray EMPTY = new CaretPosArray();

  private final ObjectArray arr;

  private CaretPosArray(ObjectArray inArr) { arr = inArr; }

  public CaretPosArray() { this(ObjectArray.ZERO); }


  public boolean eq(CaretPosArray other) {
    return arr.equals(other.arr);
  }

  public boolean equals(Object obj) {
    return (obj instanceof CaretPosArray) &&
     eq((CaretPosArray)obj);
  }

  public int size() {
    return arr.size();
  }

  /**
   * add, put and insert all reject a null element, so stored elements are non-null.
   */
  public CaretPosArray add(CaretPos elem) {
    SchemaException.ensure(elem != null);
    return new CaretPosArray(arr.add(elem));
  }

  public CaretPosArray put(int i, CaretPos elem) {
    SchemaException.ensure(elem != null);
    return new CaretPosArray(arr.put(i,elem));
  }

  public CaretPosArray insert(int pos, CaretPos elem) {
    SchemaException.ensure(elem != null);
    return new CaretPosArray(arr.insert(pos, elem));
  }

  public CaretPosArray remove(int index) {
    return new CaretPosArray(arr.remove(index));
  }

  public CaretPosArray move(int oldpos, int newpos) {
    return new CaretPosArray(arr.move(oldpos,newpos));
  }

  /**
   * Appends the other array's elements one at a time, in order, creating an intermediate array for
   * each one; an empty other returns this unchanged.
   */
  public CaretPosArray concat(CaretPosArray other) {
    CaretPosArray res = this;
    for (int i = 0; i<other.size(); i++) {
      res = res.add(other.get(i));
    }
    return res;
  }

  public CaretPos get(int ix) {
    return (CaretPos)arr.get(ix);
  }

  public int find(CaretPos elem) {
    return arr.find(elem);
  }

  /**
   * Two elements print as [a, b], with the separator skipped after the last one; an empty array
   * prints [].
   */
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("[");
    for (int i = 0; i < size(); i++) {
      sb.append(get(i));
      if (i < size() - 1) {
        sb.append(", ");
      }
    }
    sb.append("]");
    return sb.toString();
  }

  public int hashCode() {
    return arr.hashCode();
  }

}
