/*
 * Represents an ordered, immutable list of FSPath elements backed by an ObjectArray. Every editing
 * method wraps the array's result in a new FSPathHistory and leaves the receiver as it was. add,
 * put and insert reject null elements, which lets get cast each stored element back to FSPath.
 */
package lorvotec.config;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class FSPathHistory implements ImmObject
{
  public static final FSPathHistory EMPTY = new FSPathHistory();

  private final ObjectArray arr;

  private FSPathHistory(ObjectArray arr) {
    this.arr = arr;
  }

  public FSPathHistory() {
    this(ObjectArray.ZERO);
  }

  /**
   * Reads obj.arr directly, so a non-null argument is required; equals screens out null through
   * instanceof before calling this.
   */
  public boolean eq(FSPathHistory obj) {
    return arr.equals(obj.arr);
  }

  public boolean equals(Object obj) {
    return obj instanceof FSPathHistory && eq((FSPathHistory)obj);
  }

  public int size() {
    return arr.size();
  }

  public FSPathHistory add(FSPath elem) {
    SchemaException.ensure(elem != null);
    return new FSPathHistory(arr.add(elem));
  }

  public FSPathHistory put(int i, FSPath elem) {
    SchemaException.ensure(elem != null);
    return new FSPathHistory(arr.put(i, elem));
  }

  public FSPathHistory insert(int pos, FSPath elem) {
    SchemaException.ensure(elem != null);
    return new FSPathHistory(arr.insert(pos, elem));
  }

  public FSPathHistory remove(int index) {
    return new FSPathHistory(arr.remove(index));
  }

  public FSPathHistory move(int oldpos, int newpos) {
    return new FSPathHistory(arr.move(oldpos, newpos));
  }

  /**
   * Appends the other history's elements one at a time, in order, and builds one intermediate
   * history per element; an empty argument returns this unchanged.
   */
  public FSPathHistory concat(FSPathHistory obj) {
    FSPathHistory res = this;
    for(int i = 0; i < obj.size(); i++) {
      res = res.add(obj.get(i));
    }
    return res;
  }

  public FSPath get(int ix) {
    final FSPath elem;
    elem = (FSPath)arr.get(ix);
    return elem;
  }

  public int find(FSPath elem) {
    return arr.find(elem);
  }

  /**
   * Two paths a and b print as [{path=a}, {path=b}]; no separator follows the last element.
   */
  public String toString() {
    final StringBuffer sb = new StringBuffer();
    sb.append("[");
    for(int i = 0; i < size(); i++) {
      sb.append(get(i));
      if(i < size()-1) sb.append(", ");
    }
    sb.append("]");
    return sb.toString();
  }

  public int hashCode() {
    return arr.hashCode();
  }
}
