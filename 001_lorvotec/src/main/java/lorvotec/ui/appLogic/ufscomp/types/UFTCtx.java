/*
 * Immutable ordered list of UFTCtxElems values kept in a wrapped ObjectArray. Each change (add,
 * put, insert, remove, move, concat) returns a new UFTCtx around the array the ObjectArray call
 * returns, so callers must keep the returned value. Equality and hashing both delegate to the
 * wrapped array, so equals and hashCode agree.
 */
package lorvotec.ui.appLogic.ufscomp.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

/**
 * Kontext ve formě pole prvků UFTCtxElems
 */
public class UFTCtx implements ImmObject {

  /**
   * Shared instance over ObjectArray.ZERO, the same contents the public no-argument constructor
   * produces.
   */
  public final static UFTCtx EMPTY = new UFTCtx();
  private final ObjectArray arr;
  private UFTCtx(final ObjectArray arr) {
    this.arr = arr;
  }

  // === Pomocné konstruktory === //
  
  public UFTCtx() {
    this(ObjectArray.ZERO);
  }

  // === Konkrétní metody === //
  
  // --- základní pole - must implement methods --- //

  public boolean eq(final UFTCtx obj) {
    return arr.equals(obj.arr);
  }

  public boolean equals(Object obj) {
    return obj instanceof UFTCtx && eq((UFTCtx) obj);
  }

  public int size() {
    return arr.size();
  }

  /**
   * Null is rejected through SchemaException.ensure before it reaches the array, and put and
   * insert do the same, so get never meets a null entry.
   */
  public UFTCtx add(final UFTCtxElems elem) {
    SchemaException.ensure(elem != null);
    return new UFTCtx(arr.add(elem));
  }

  public UFTCtx put(final int i, final UFTCtxElems elem) {
    SchemaException.ensure(elem != null);
    return new UFTCtx(arr.put(i, elem));
  }

  public UFTCtx insert(final int pos, final UFTCtxElems elem) {
    SchemaException.ensure(elem != null);
    return new UFTCtx(arr.insert(pos, elem));
  }

  public UFTCtx remove(final int index) {
    return new UFTCtx(arr.remove(index));
  }

  public UFTCtx move(final int oldpos, final int newpos) {
    return new UFTCtx(arr.move(oldpos, newpos));
  }

  /**
   * Appends the other list's elements one by one in index order. For this=[a] and obj=[b,c], res
   * goes [a,b] and then [a,b,c]. If obj has size 0, this is returned unchanged.
   */
  public UFTCtx concat(final UFTCtx obj) {
    UFTCtx res = this;
    for (int i = 0; i < obj.size(); i++)
      res = res.add(obj.get(i));
    return res;
  }

  // ---  základní pole - convenience wrappers --- //

  public UFTCtxElems get(final int ix) {
    return (UFTCtxElems) arr.get(ix);
  }

  public int find(final UFTCtxElems elem) {
    return arr.find(elem);
  }
  
  @Override
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("[");
    // The separator goes only between elements, so two elements x and y print as "[x, y]" and a
    // zero-size list prints as "[]".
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
