/*
 * Immutable, typed list of RSCaret values backed by an ObjectArray. Each mutator (add, put,
 * insert, remove, move) applies the matching ObjectArray operation and wraps its result in a new
 * RSCaretArray, so the receiver stays as it was; reads, equality and hashing delegate to the
 * backing array.
 */
package lorvotec.geom.impltypes;

import lorvotec.reportschema.selAndPtrs.RSCaret;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class RSCaretArray implements ImmObject {
  /**
   * Shared empty instance, equal to one from the public no-argument constructor since both start
   * from ObjectArray.ZERO.
   */
  public static final RSCaretArray EMPTY = new RSCaretArray();
  private final ObjectArray arr;
  private RSCaretArray(ObjectArray arr) {
    this.arr = arr;
  }
  public RSCaretArray() {
    this(ObjectArray.ZERO);
  }
  public boolean eq(RSCaretArray obj) {
    return arr.equals(obj.arr);
  }
  public boolean equals(Object obj) {
    return obj instanceof RSCaretArray && eq((RSCaretArray) obj);
  }
  public int size() {
    return arr.size();
  }
  public RSCaretArray add(RSCaret elem) {
    // Null elements are refused by add, put and insert alike.
    SchemaException.ensure(elem != null);
    return new RSCaretArray(arr.add(elem));
  }
  public RSCaretArray put(int i, RSCaret elem) {
    SchemaException.ensure(elem != null);
    return new RSCaretArray(arr.put(i, elem));
  }
  public RSCaretArray insert(int pos, RSCaret elem) {
    SchemaException.ensure(elem != null);
    return new RSCaretArray(arr.insert(pos, elem));
  }
  public RSCaretArray remove(int index) {
    return new RSCaretArray(arr.remove(index));
  }
  public RSCaretArray move(int oldpos, int newpos) {
    return new RSCaretArray(arr.move(oldpos, newpos));
  }
  public RSCaretArray concat(RSCaretArray obj) {
    // Appends obj's elements one at a time in order; an empty obj returns this unchanged.
    RSCaretArray res = this;
    for(int i = 0; i < obj.size(); i++) {
      res = res.add(obj.get(i));
    }
    return res;
  }
  public RSCaret get(int ix) {
    // The cast holds because elements only enter through add, put and insert, which take RSCaret.
    return (RSCaret) arr.get(ix);
  }
  public int find(RSCaret elem) {
    return arr.find(elem);
  }
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("[");
    for(int i = 0; i < size(); i++) {
      sb.append(get(i));
      // The separator goes only between items, so two carets print as [a, b] and none as [].
      if(i < size() - 1) {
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
