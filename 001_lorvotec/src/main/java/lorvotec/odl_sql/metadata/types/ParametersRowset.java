/*
 * Wraps an ObjectArray as an immutable, ordered sequence of ParametersRow values. Each edit builds
 * a new rowset around the array the edit returns, and eq and hashCode defer to that array.
 */
package lorvotec.odl_sql.metadata.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class ParametersRowset implements ImmObject {
  /**
   * Common empty instance, equal to any rowset made with the public no-argument constructor.
   */
  public static final ParametersRowset EMPTY = new ParametersRowset();

  private final ObjectArray arr;

  private ParametersRowset(ObjectArray arr) {
    this.arr = arr;
  }

  public ParametersRowset() {
    this(ObjectArray.ZERO);
  }

  public boolean eq(ParametersRowset obj) {
    return arr.equals(obj.arr);
  }

  public boolean equals(Object obj) {
    return obj instanceof ParametersRowset && eq((ParametersRowset) obj);
  }

  public int size() {
    return arr.size();
  }

  public ParametersRowset add(ParametersRow elem) {
    // add, put and insert all refuse null rows, so only non-null ParametersRow values enter
    // through them.
    SchemaException.ensure(elem != null);
    return new ParametersRowset(arr.add(elem));
  }

  public ParametersRowset put(int i, ParametersRow elem) {
    SchemaException.ensure(elem != null);
    return new ParametersRowset(arr.put(i, elem));
  }

  public ParametersRowset insert(int pos, ParametersRow elem) {
    SchemaException.ensure(elem != null);
    return new ParametersRowset(arr.insert(pos, elem));
  }

  public ParametersRowset remove(int index) {
    return new ParametersRowset(arr.remove(index));
  }

  public ParametersRowset move(int oldpos, int newpos) {
    return new ParametersRowset(arr.move(oldpos, newpos));
  }

  public ParametersRowset concat(ParametersRowset obj) {
    // Starts from this and appends obj's rows in index order via add. For sizes 2 and 3 the result
    // has 5 rows, with the two from this first.
    ParametersRowset res = this;
    for (int i = 0; i < obj.size(); i++) {
      res = res.add(obj.get(i));
    }
    return res;
  }

  public ParametersRow get(int ix) {
    return (ParametersRow) arr.get(ix);
  }

  public int find(ParametersRow elem) {
    return arr.find(elem);
  }

  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("[");
    for (int i = 0; i < size(); i++) {
      sb.append(get(i));
      // ", " goes only between rows, so one row prints as "[row]" with no trailing separator.
      if (i < size() - 1) sb.append(", ");
    }
    sb.append("]");
    return sb.toString();
  }

  public int hashCode() {
    return arr.hashCode();
  }
}
