/*
 * Holds an immutable, ordered list of OracleRoutinesRow values on top of an ObjectArray. Every
 * change (add, put, insert, remove, move, concat) leaves the receiver as it was and returns a new
 * rowset around the array the change produced. Equality and hashing both come straight from the
 * wrapped array, so two rowsets match when their arrays do.
 */
package lorvotec.odl_sql.metadata.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class OracleRoutinesRowset implements ImmObject {
  /**
   * Shared empty rowset; the public constructor builds an equal one around ObjectArray.ZERO.
   */
  public static final OracleRoutinesRowset EMPTY = new OracleRoutinesRowset();

  private final ObjectArray arr;

  private OracleRoutinesRowset(ObjectArray arr) {
    this.arr = arr;
  }

  public OracleRoutinesRowset() {
    this(ObjectArray.ZERO);
  }

  public boolean eq(OracleRoutinesRowset obj) {
    return arr.equals(obj.arr);
  }

  public boolean equals(Object obj) {
    return obj instanceof OracleRoutinesRowset && eq((OracleRoutinesRowset) obj);
  }

  public int size() {
    return arr.size();
  }

  public OracleRoutinesRowset add(OracleRoutinesRow elem) {
    // Null rows are refused here and in put and insert, so none of these methods ever stores a
    // null row.
    SchemaException.ensure(elem != null);
    return new OracleRoutinesRowset(arr.add(elem));
  }

  public OracleRoutinesRowset put(int i, OracleRoutinesRow elem) {
    SchemaException.ensure(elem != null);
    return new OracleRoutinesRowset(arr.put(i, elem));
  }

  public OracleRoutinesRowset insert(int pos, OracleRoutinesRow elem) {
    SchemaException.ensure(elem != null);
    return new OracleRoutinesRowset(arr.insert(pos, elem));
  }

  public OracleRoutinesRowset remove(int index) {
    return new OracleRoutinesRowset(arr.remove(index));
  }

  public OracleRoutinesRowset move(int oldpos, int newpos) {
    return new OracleRoutinesRowset(arr.move(oldpos, newpos));
  }

  public OracleRoutinesRowset concat(OracleRoutinesRowset obj) {
    // Appends obj's rows one by one from index 0, so [a, b].concat([c]) yields [a, b, c]. Each
    // step goes through add and repeats its null check, and neither input is altered.
    OracleRoutinesRowset res = this;
    for (int i = 0; i < obj.size(); i++) {
      res = res.add(obj.get(i));
    }
    return res;
  }

  public OracleRoutinesRow get(int ix) {
    return (OracleRoutinesRow) arr.get(ix);
  }

  public int find(OracleRoutinesRow elem) {
    return arr.find(elem);
  }

  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("[");
    for (int i = 0; i < size(); i++) {
      sb.append(get(i));
      // The separator is written only before a following element, so three rows print as "[r0, r1,
      // r2]" and an empty rowset prints as "[]".
      if (i < size() - 1) sb.append(", ");
    }
    sb.append("]");
    return sb.toString();
  }

  public int hashCode() {
    return arr.hashCode();
  }
}
