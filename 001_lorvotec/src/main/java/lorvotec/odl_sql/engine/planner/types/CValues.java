/*
 * Immutable ordered list of non-null CValue entries backed by an ObjectArray. Each editing call
 * (add, put, insert, remove, move) wraps the ObjectArray returned by the matching array operation
 * in a new CValues and never reassigns the receiver's final field, so callers must keep the
 * returned list. Equality and hashing both delegate to the backing array.
 */
package lorvotec.odl_sql.engine.planner.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class CValues implements ImmObject {
  public static final CValues EMPTY = new CValues();
  private final ObjectArray arr;

  private CValues(ObjectArray aSet) {
    arr = aSet;
  }

  public CValues() {
    this(ObjectArray.ZERO);
  }

  /**
   * Reads obj.arr directly, so the argument must be non-null; equals reaches this only after its
   * instanceof check.
   */
  public boolean eq(CValues obj) {
    return arr.equals(obj.arr);
  }

  public boolean equals(Object obj) {
    return obj instanceof CValues && eq((CValues) obj);
  }

  public int size() {
    return arr.size();
  }

  public CValues add(CValue elem) {
    SchemaException.ensure(elem != null);
    return new CValues(this.arr.add(elem));
  }

  public CValues put(int i, CValue elem) {
    SchemaException.ensure(elem != null);
    return new CValues(this.arr.put(i, elem));
  }

  public CValues insert(int pos, CValue elem) {
    SchemaException.ensure(elem != null);
    return new CValues(this.arr.insert(pos, elem));
  }

  public CValues remove(int index) {
    return new CValues(this.arr.remove(index));
  }

  public CValues move(int oldpos, int newpos) {
    return new CValues(this.arr.move(oldpos, newpos));
  }

  /**
   * Appends obj's entries in order through add, so each passes the null check; [a].concat([b, c])
   * gives [a, b, c], and an empty obj returns this same instance.
   */
  public CValues concat(CValues obj) {
    CValues res = this;
    for (int i = 0; i < obj.size(); i++) {
      res = res.add(obj.get(i));
    }
    return res;
  }

  public CValue get(int ix) {
    return (CValue) this.arr.get(ix);
  }

  public int find(CValue elem) {
    return this.arr.find(elem);
  }

  /**
   * The separator is written only between entries, so two values print as [a, b] and an empty list
   * as [].
   */
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("[");
    for (int i = 0; i < size(); i++) {
      sb.append(get(i));
      if (i < (size() - 1)) {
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
