/*
 * Immutable list of ints backed by an ObjectArray of boxed Integer values. Every modifying method
 * builds a new IntArray around the ObjectArray returned by the corresponding ObjectArray
 * operation, and this instance is left as it was.
 */
package lorvotec.manip.impl.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

/** Values of this type are immutable. */
public class IntArray implements ImmObject {

  /* VALUE */

  public static final IntArray EMPTY = new IntArray();

  private final ObjectArray arr;

  /**
   * Private so that outside code cannot wrap an arbitrary ObjectArray; the public constructor
   * always starts from ObjectArray.ZERO.
   */
  private IntArray(ObjectArray arr) { this.arr = arr; }

  public IntArray() { this(ObjectArray.ZERO); }

  /* USAGE */

  public boolean eq(IntArray obj) {
    return arr.equals(obj.arr);
  }

  public boolean equals(Object obj) {
    return obj instanceof IntArray && eq((IntArray) obj);
  }

  public int size() { return arr.size(); }

  /**
   * Boxes the int because the backing array stores objects; get unboxes with a cast to Integer.
   */
  public IntArray add(int elem) {
    SchemaException.ensure(true);
    return new IntArray(arr.add(new Integer(elem)));
  }
  
  public IntArray put(int i, int elem) {
    SchemaException.ensure(true);
    return new IntArray(arr.put(i, new Integer(elem)));
  }

  public IntArray insert(int pos, int elem) {
    SchemaException.ensure(true);
    return new IntArray(arr.insert(pos, new Integer(elem)));
  }

  public IntArray remove(int index) {
    return new IntArray(arr.remove(index));
  }

  public IntArray move(int oldpos, int newpos) {
    return new IntArray(arr.move(oldpos,newpos));
  }

  /**
   * Appends obj's elements one at a time, building a new IntArray per step. Returns this itself
   * when obj is empty; for example, [1] concat [2, 3] gives [1, 2, 3].
   */
  public IntArray concat(IntArray obj) {
    IntArray res = this;
    for(int i=0;i<obj.size();i++) res = res.add(obj.get(i));
    return res;
  }

  public int get(int ix) {
    return ((Integer)arr.get(ix)).intValue();
  }

  public int find(int elem) {
    return arr.find(new Integer(elem));
  }

  /**
   * Produces [1, 2, 3], with no trailing separator after the last element.
   */
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("[");
    for(int i=0;i<size();i++) {
      sb.append(get(i));
      if (i<size()-1) sb.append(", ");
    }
    sb.append("]");
    return sb.toString();
  }

  /* HASHING */

  public int hashCode() { return arr.hashCode(); }

}
