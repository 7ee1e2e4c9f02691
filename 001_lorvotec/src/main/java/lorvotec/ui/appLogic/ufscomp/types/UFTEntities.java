/*
 * Immutable ordered list of UFTEntityNd nodes kept in a wrapped ObjectArray. add, put, insert,
 * remove, move and concat each return a new UFTEntities built from the array the ObjectArray call
 * returns. Equality and hashing delegate to the wrapped array.
 */
package lorvotec.ui.appLogic.ufscomp.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

/**
 * Pole entit UFTEntityNd
 */
public class UFTEntities implements ImmObject {

  /**
   * Shared instance over ObjectArray.ZERO, the same contents as new UFTEntities().
   */
  public final static UFTEntities EMPTY = new UFTEntities();
  private final ObjectArray arr;
  private UFTEntities(final ObjectArray arr) {
    this.arr = arr;
  }

  // === Pomocné konstruktory === //
  
  public UFTEntities() {
    this(ObjectArray.ZERO);
  }

  // === Konkrétní metody === //
  
  // --- základní pole - must implement methods --- //

  public boolean eq(final UFTEntities obj) {
    return arr.equals(obj.arr);
  }

  public boolean equals(Object obj) {
    return obj instanceof UFTEntities && eq((UFTEntities) obj);
  }

  public int size() {
    return arr.size();
  }

  /**
   * Null nodes are refused here and in put and insert, so the cast in get always meets a
   * UFTEntityNd.
   */
  public UFTEntities add(final UFTEntityNd elem) {
    SchemaException.ensure(elem != null);
    return new UFTEntities(arr.add(elem));
  }

  public UFTEntities put(final int i, final UFTEntityNd elem) {
    SchemaException.ensure(elem != null);
    return new UFTEntities(arr.put(i, elem));
  }

  public UFTEntities insert(final int pos, final UFTEntityNd elem) {
    SchemaException.ensure(elem != null);
    return new UFTEntities(arr.insert(pos, elem));
  }

  public UFTEntities remove(final int index) {
    return new UFTEntities(arr.remove(index));
  }

  public UFTEntities move(final int oldpos, final int newpos) {
    return new UFTEntities(arr.move(oldpos, newpos));
  }

  /**
   * Adds obj's nodes one at a time in index order. For [e1] concat [e2,e3], the steps give [e1,e2]
   * and then [e1,e2,e3]. An obj of size 0 returns this.
   */
  public UFTEntities concat(final UFTEntities obj) {
    UFTEntities res = this;
    for (int i = 0; i < obj.size(); i++)
      res = res.add(obj.get(i));
    return res;
  }

  // ---  základní pole - convenience wrappers --- //

  public UFTEntityNd get(final int ix) {
    return (UFTEntityNd) arr.get(ix);
  }

  /**
   * The returned index, including the index for an absent node, comes from ObjectArray.find.
   */
  public int find(final UFTEntityNd elem) {
    return arr.find(elem);
  }
  
  @Override
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("[");
    // Separators go only between nodes, so a zero-size list prints as "[]".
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
    // Matches eq, which also compares only the wrapped array.
    return arr.hashCode();
  }

}
