/*
 * Immutable ordered list of non-null CTable values backed by an ObjectArray. Each editing call
 * (add, put, insert, remove, move) wraps the ObjectArray returned by the matching array operation
 * in a new CTables and never reassigns the receiver's final field, so callers must keep the
 * returned list. Equality and hashing both delegate to the backing array.
 */
package lorvotec.odl_sql.engine.planner.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class CTables implements ImmObject {
  public static final CTables EMPTY = new CTables();
  private final ObjectArray arr;

  private CTables(ObjectArray aSet) {
    arr = aSet;
  }

  public CTables() {
    this(ObjectArray.ZERO);
  }

  /**
   * Reads obj.arr directly, so the argument must be non-null; equals reaches this only after its
   * instanceof check.
   */
  public boolean eq(CTables obj) {
    return arr.equals(obj.arr);
  }

  public boolean equals(Object obj) {
    return obj instanceof CTables && eq((CTables) obj);
  }

  public int size() {
    return arr.size();
  }

  public CTables add(CTable elem) {
    SchemaException.ensure(elem != null);
    return new CTables(this.arr.add(elem));
  }

  public CTables put(int i, CTable elem) {
    SchemaException.ensure(elem != null);
    return new CTables(this.arr.put(i, elem));
  }

  public CTables insert(int pos, CTable elem) {
    SchemaException.ensure(elem != null);
    return new CTables(this.arr.insert(pos, elem));
  }

  public CTables remove(int index) {
    return new CTables(this.arr.remove(index));
  }

  public CTables move(int oldpos, int newpos) {
    return new CTables(this.arr.move(oldpos, newpos));
  }

  /**
   * Appends obj's elements in order through add, so each passes the null check; [a].concat([b, c])
   * gives [a, b, c], and an empty obj returns this same instance.
   */
  public CTables concat(CTables obj) {
    CTables res = this;
    for (int i = 0; i < obj.size(); i++) {
      res = res.add(obj.get(i));
    }
    return res;
  }

  public CTable get(int ix) {
    return (CTable) this.arr.get(ix);
  }

  public int find(CTable elem) {
    return this.arr.find(elem);
  }

  /**
   * The separator is written only between elements, so two tables print as [a, b] and an empty
   * list as [].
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
