/*
 * List of RSDualCaret values that wraps a schema ObjectArray. Every change method returns a new
 * wrapper around whatever the matching ObjectArray method returns, and methods that store an
 * element reject null.
 */
package lorvotec.manip.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class RSDualCaretArray implements ImmObject {
  /**
   * Shared empty list. The public no-arg constructor also wraps ObjectArray.ZERO, so both start
   * from the same empty array.
   */
  public static final RSDualCaretArray EMPTY = new RSDualCaretArray();
  private final ObjectArray arr;

  private RSDualCaretArray(
    final ObjectArray arr
  ) {
    this.arr = arr;
  }

  public RSDualCaretArray() {
    this(ObjectArray.ZERO);
  }

  public boolean eq(
    final RSDualCaretArray obj
  ) {
    return arr.equals(obj.arr);
  }

  public boolean equals(
    final Object obj
  ) {
    return obj instanceof RSDualCaretArray && this.eq((RSDualCaretArray) obj);
  }

  public int size() {
    return arr.size();
  }

  public RSDualCaretArray add(
    final RSDualCaret elem
  ) {
    SchemaException.ensure(elem != null);
    return new RSDualCaretArray(arr.add(elem));
  }

  public RSDualCaretArray put(
    final int i, 
    final RSDualCaret elem
  ) {
    SchemaException.ensure(elem != null);
    return new RSDualCaretArray(arr.put(i, elem));
  }

  public RSDualCaretArray insert(
    final int pos, 
    final RSDualCaret elem
  ) {
    SchemaException.ensure(elem != null);
    return new RSDualCaretArray(arr.insert(pos, elem));
  }

  public RSDualCaretArray remove(
    final int index
  ) {
    return new RSDualCaretArray(arr.remove(index));
  }

  public RSDualCaretArray move(
    final int oldpos, 
    final int newpos
  ) {
    return new RSDualCaretArray(arr.move(oldpos, newpos));
  }

  /**
   * Appends obj's elements one at a time, in index order, through add, so each element passes the
   * null check. An empty obj returns this same instance. For example, [a] concat [b, c] gives [a,
   * b, c] after two adds.
   */
  public RSDualCaretArray concat(
    final RSDualCaretArray obj
  ) {
    RSDualCaretArray res = this;
    for( int i = 0; i < obj.size(); i++) {
      res = res.add(obj.get(i));
    }
    return res;
  }

  /**
   * Casts the stored element back to RSDualCaret. Only add, put and insert store elements, and
   * each takes an RSDualCaret.
   */
  public RSDualCaret get(
    final int ix
  ) {
    return (RSDualCaret) arr.get(ix);
  }

  public int find(
    final RSDualCaret elem
  ) {
    return arr.find(elem);
  }

  /**
   * Prints the elements inside brackets, separated by ", ", so an empty list prints as [].
   */
  public String toString() {
    final StringBuffer sb = new StringBuffer();
    sb.append("[");
    for( int i = 0; i < size(); i++ ) {
      sb.append(get(i));
      if( i < size()-1 ) {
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
