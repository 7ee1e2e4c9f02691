/*
 * Immutable ordered list of non-null Strings backed by an ObjectArray. Each editing call (add,
 * put, insert, remove, move) wraps the ObjectArray returned by the matching array operation in a
 * new Columns and never reassigns the receiver's final field, so callers must keep the returned
 * list. Equality and hashing both delegate to the backing array.
 */
package lorvotec.odl_sql.engine.planner.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class Columns implements ImmObject {
  public static final Columns EMPTY = new Columns();
  private final ObjectArray arr;

  private Columns(ObjectArray aSet) {
    arr = aSet;
  }

  public Columns() {
    this(ObjectArray.ZERO);
  }

  /**
   * Reads obj.arr directly, so the argument must be non-null; equals reaches this only after its
   * instanceof check.
   */
  public boolean eq(Columns obj) {
    return arr.equals(obj.arr);
  }

  public boolean equals(Object obj) {
    return obj instanceof Columns && eq((Columns) obj);
  }

  public int size() {
    return arr.size();
  }

  public Columns add(String elem) {
    SchemaException.ensure(elem != null);
    return new Columns(this.arr.add(elem));
  }

  public Columns put(int i, String elem) {
    SchemaException.ensure(elem != null);
    return new Columns(this.arr.put(i, elem));
  }

  public Columns insert(int pos, String elem) {
    SchemaException.ensure(elem != null);
    return new Columns(this.arr.insert(pos, elem));
  }

  public Columns remove(int index) {
    return new Columns(this.arr.remove(index));
  }

  public Columns move(int oldpos, int newpos) {
    return new Columns(this.arr.move(oldpos, newpos));
  }

  /**
   * Appends obj's strings in order through add, so each passes the null check; [a].concat([b, c])
   * gives [a, b, c], and an empty obj returns this same instance.
   */
  public Columns concat(Columns obj) {
    Columns res = this;
    for (int i = 0; i < obj.size(); i++) {
      res = res.add(obj.get(i));
    }
    return res;
  }

  public String get(int ix) {
    return (String) this.arr.get(ix);
  }

  public int find(String elem) {
    return this.arr.find(elem);
  }

  /**
   * The separator is written only between entries, so two strings print as [a, b] and an empty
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
