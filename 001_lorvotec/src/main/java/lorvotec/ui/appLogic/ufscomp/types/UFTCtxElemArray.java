/*
 * Immutable ordered list of UFTCtxElem values wrapping an ObjectArray. Every change builds a new
 * UFTCtxElemArray from the array the ObjectArray call returns, and the receiver is left as it was.
 * equals and hashCode both go to the wrapped array, which keeps them consistent.
 */
package lorvotec.ui.appLogic.ufscomp.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

/**
 * Pole prvků UFTCtxElem
 */
public class UFTCtxElemArray implements ImmObject {

  /**
   * Shared instance over ObjectArray.ZERO, the same contents new UFTCtxElemArray() yields.
   */
  public final static UFTCtxElemArray EMPTY = new UFTCtxElemArray();
  private final ObjectArray arr;
  private UFTCtxElemArray(final ObjectArray arr) {
    this.arr = arr;
  }

  // === Pomocné konstruktory === //
  
  public UFTCtxElemArray() {
    this(ObjectArray.ZERO);
  }

  // === Konkrétní metody === //
  
  // --- základní pole - must implement methods --- //

  public boolean eq(final UFTCtxElemArray obj) {
    return arr.equals(obj.arr);
  }

  public boolean equals(Object obj) {
    return obj instanceof UFTCtxElemArray && eq((UFTCtxElemArray) obj);
  }

  public int size() {
    return arr.size();
  }

  /**
   * SchemaException.ensure stops null elements here, and put and insert check the same way.
   */
  public UFTCtxElemArray add(final UFTCtxElem elem) {
    SchemaException.ensure(elem != null);
    return new UFTCtxElemArray(arr.add(elem));
  }

  public UFTCtxElemArray put(final int i, final UFTCtxElem elem) {
    SchemaException.ensure(elem != null);
    return new UFTCtxElemArray(arr.put(i, elem));
  }

  public UFTCtxElemArray insert(final int pos, final UFTCtxElem elem) {
    SchemaException.ensure(elem != null);
    return new UFTCtxElemArray(arr.insert(pos, elem));
  }

  public UFTCtxElemArray remove(final int index) {
    return new UFTCtxElemArray(arr.remove(index));
  }

  public UFTCtxElemArray move(final int oldpos, final int newpos) {
    return new UFTCtxElemArray(arr.move(oldpos, newpos));
  }

  /**
   * Repeated add in index order. For [p] concat [q,r], the steps give [p,q] and then [p,q,r]. A
   * zero-size argument returns this.
   */
  public UFTCtxElemArray concat(final UFTCtxElemArray obj) {
    UFTCtxElemArray res = this;
    for (int i = 0; i < obj.size(); i++)
      res = res.add(obj.get(i));
    return res;
  }

  // ---  základní pole - convenience wrappers --- //

  public UFTCtxElem get(final int ix) {
    // Elements enter only through add, put and insert, and these take UFTCtxElem, so the cast
    // matches what was stored.
    return (UFTCtxElem) arr.get(ix);
  }

  /**
   * Delegates to ObjectArray.find, which decides the returned index, including the index returned
   * when elem is absent.
   */
  public int find(final UFTCtxElem elem) {
    return arr.find(elem);
  }
  
  @Override
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("[");
    // A comma goes only before elements that are not the last, so a zero-size array prints "[]".
    for (int i = 0; i < size(); i++) {
      sb.append(get(i));
      if (i < size() - 1)
        sb.append(", ");
    }
    sb.append("]");
    return sb.toString();
  }

  @Override
  public int hashCode() {
    return arr.hashCode();
  }

}
