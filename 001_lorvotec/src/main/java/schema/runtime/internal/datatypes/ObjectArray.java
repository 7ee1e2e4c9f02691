/*
 * Immutable wrapper over PersistentArray: every change returns a new ObjectArray around the array
 * the PersistentArray call returns. get adds its own bounds check, and equals and hashCode compare
 * content in order. move is built from remove followed by insert, and find from get.
 */
package schema.runtime.internal.datatypes;

import java.lang.reflect.Array;
import java.util.Objects;

import m2.ocean.adt.PersistentArray;
import schema.runtime.err.SchemaException;

public final class ObjectArray {

  /**
   * Shared empty instance; fromJavaArray and chains of add start from it.
   */
  public static final ObjectArray ZERO = new ObjectArray();

  private PersistentArray arr;

  private ObjectArray() { arr = new PersistentArray(); }

  private ObjectArray(PersistentArray arr) { this.arr = arr; }

  public ObjectArray asArray() { return this; }

  /**
   * Accepts any Java array, including primitive ones, whose elements Array.get returns boxed; each
   * add builds a new persistent array.
   */
  public static ObjectArray fromJavaArray(Object arr) {
    ObjectArray res = ZERO;
    int len = Array.getLength(arr);
    for (int i=0; i<len; i++)
      res = res.add(Array.get(arr, i));
    return res;
  }

  public int size() { return arr.size(); }

  public Object get(int i) {
    // Bounds are checked here rather than left to PersistentArray.
    SchemaException.ensure(i >= 0 && i < size());
    return arr.get(i);
  }

  /**
   * No index check here: put, insert and remove pass the index straight to PersistentArray.
   */
  public ObjectArray put(int i, Object v) { return new ObjectArray(arr.set(i, v)); }

  /**
   * Appends by inserting at index size().
   */
  public ObjectArray add(Object o) { return new ObjectArray(arr.insert(size(), o)); }

  public ObjectArray insert(int pos, Object o) { return new ObjectArray(arr.insert(pos, o)); }

  public ObjectArray remove(int index) {
    return new ObjectArray(arr.remove(index));
  }

  /**
   * newpos counts positions before the removal; moving forward shifts it down one. Example: size
   * 5, move(1,4) removes index 1, then inserts at 3, before the element that was at 4.
   */
  public ObjectArray move(int oldpos, int newpos) {
    // Moving backward keeps newpos unchanged: move(3,1) removes index 3 and inserts the element at
    // 1.
    if (newpos>oldpos) newpos--;
    Object o = get(oldpos);
    return this.remove(oldpos).insert(newpos, o);
  }

  /**
   * o must be non-null; elements are matched with o.equals, first match wins.
   */
  public int find(Object o) {
    // Returns -1 when nothing matches; a null o throws NullPointerException from o.equals.
    for (int i = 0; i < size(); i++)
      if (o.equals(get(i)))
        return i;
    return -1;
  }

  /**
   * Equal when sizes match and elements are pairwise equal in order.
   */
  public boolean equals(Object obj) {
    return obj == this || (obj != null && obj instanceof ObjectArray &&
                           ((ObjectArray)obj).size() == size() && equalsAllElem((ObjectArray)obj));
  }

  private boolean equalsAllElem(ObjectArray arr) {
    int len = size();
    for (int i=0; i<len; i++)
      if (!Objects.equals(arr.get(i), this.get(i))) return false;
    return true;
  }

  /**
   * Content hash, consistent with equals: combines the elements' hashes in order.
   */
  public int hashCode() {
    int h = 1;
    int len = size();
    for (int i=0; i<len; i++) {
      Object o = get(i);
      h = 31*h + (o == null ? 0 : o.hashCode());
    }
    return h;
  }
}
