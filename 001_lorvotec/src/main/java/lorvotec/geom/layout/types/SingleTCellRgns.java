/*
 * Immutable list of SingleTCellRgn backed by an ObjectArray. Each change (add, put, insert,
 * remove, move, concat) wraps the array operation's result in a new instance, and add, put and
 * insert require non-null elements.
 */
package lorvotec.geom.layout.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class SingleTCellRgns implements ImmObject {

  /**
   * Shared empty list; it holds the same ObjectArray.ZERO as the public no-argument constructor.
   */
  static public final SingleTCellRgns EMPTY = new SingleTCellRgns();

  private final ObjectArray arr;

  private SingleTCellRgns (ObjectArray arr) {
    this.arr = arr;
  }

  public SingleTCellRgns () {
    this(ObjectArray.ZERO);
  }

  /**
   * Reads obj.arr directly, so the argument must be non-null; equals filters out null through
   * instanceof before calling this.
   */
  public boolean eq (SingleTCellRgns obj) { return arr.equals(obj.arr); }

  public boolean equals (Object obj) {
    return ((obj instanceof SingleTCellRgns) && eq((SingleTCellRgns)obj));
  }

  public int size () {
    return arr.size();
  }

  public SingleTCellRgns add (SingleTCellRgn elem) {
    SchemaException.ensure(elem != null);
    return new SingleTCellRgns(arr.add(elem));
  }

  public SingleTCellRgns put (int i, SingleTCellRgn elem) {
    SchemaException.ensure(elem != null);
    return new SingleTCellRgns(arr.put(i, elem));
  }

  public SingleTCellRgns insert (int pos, SingleTCellRgn elem) {
    SchemaException.ensure(elem != null);
    return new SingleTCellRgns(arr.insert(pos, elem));
  }

  public SingleTCellRgns remove (int index) {
    return new SingleTCellRgns(arr.remove(index));
  }

  public SingleTCellRgns move (int oldpos, int newpos) {
    return new SingleTCellRgns(arr.move(oldpos, newpos));
  }

  /**
   * Appends the elements of obj one by one through add; for example [a, b].concat([c]) gives [a,
   * b, c], and an empty obj returns this same instance.
   */
  public SingleTCellRgns concat (SingleTCellRgns obj) {
    SingleTCellRgns res = this;
    for (int i = 0; i < obj.size(); i++) res = res.add(obj.get(i));
    return res;
  }

  /**
   * The cast is valid because add, put and insert only store SingleTCellRgn values.
   */
  public SingleTCellRgn get (int ix) {
    return (SingleTCellRgn)arr.get(ix);
  }

  public int find (SingleTCellRgn elem) {
    return arr.find(elem);
  }

  /**
   * Formats as "[x, y]" using each element's toString, and "[]" when empty.
   */
  public String toString () {
    StringBuffer sb = new StringBuffer();
    sb.append("[");
    for (int i = 0; i < size(); i++) {
      sb.append(get(i));
      if (i < size() - 1) sb.append(", ");
    }
    sb.append("]");
    return sb.toString();
  }

  public int hashCode () {
    return arr.hashCode();
  }

}
