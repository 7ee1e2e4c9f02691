/*
 * Represents an ordered, immutable list of GrsWithLimit entries over an ObjectArray, shaped like
 * FSPathHistory. Each edit returns a new GrsHistory wrapping the array's result. add, put and
 * insert refuse null, so the cast to GrsWithLimit in get holds for every stored entry.
 */
package lorvotec.config;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class GrsHistory implements ImmObject
{
  /**
   * The shared empty history; the public no-arg constructor builds an equal one over
   * ObjectArray.ZERO.
   */
  public static final GrsHistory EMPTY = new GrsHistory();

  private final ObjectArray arr;

  private GrsHistory(ObjectArray arr) {
    this.arr = arr;
  }

  public GrsHistory() {
    this(ObjectArray.ZERO);
  }

  public boolean eq(GrsHistory obj) {
    return arr.equals(obj.arr);
  }

  public boolean equals(Object obj) {
    return obj instanceof GrsHistory && eq((GrsHistory)obj);
  }

  public int size() {
    return arr.size();
  }

  public GrsHistory add(GrsWithLimit elem) {
    SchemaException.ensure(elem != null);
    return new GrsHistory(arr.add(elem));
  }

  public GrsHistory put(int i, GrsWithLimit elem) {
    SchemaException.ensure(elem != null);
    return new GrsHistory(arr.put(i, elem));
  }

  public GrsHistory insert(int pos, GrsWithLimit elem) {
    SchemaException.ensure(elem != null);
    return new GrsHistory(arr.insert(pos, elem));
  }

  public GrsHistory remove(int index) {
    return new GrsHistory(arr.remove(index));
  }

  public GrsHistory move(int oldpos, int newpos) {
    return new GrsHistory(arr.move(oldpos, newpos));
  }

  /**
   * Appends obj's entries in order through add and creates one intermediate history per entry;
   * when obj is empty the result is this.
   */
  public GrsHistory concat(GrsHistory obj) {
    GrsHistory res = this;
    for(int i = 0; i < obj.size(); i++) {
      res = res.add(obj.get(i));
    }
    return res;
  }

  public GrsWithLimit get(int ix) {
    final GrsWithLimit elem;
    elem = (GrsWithLimit)arr.get(ix);
    return elem;
  }

  public int find(GrsWithLimit elem) {
    return arr.find(elem);
  }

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

  /**
   * Delegates to the array; unlike the record types, no type constant is mixed in and nothing is
   * cached here.
   */
  public int hashCode() {
    return arr.hashCode();
  }
}
