/*
 * Holds an ordered list of ForeignKeysRow values on an ObjectArray and never changes it in place.
 * add, put, insert, remove, move and concat each wrap whatever the array operation returns in a
 * new ForeignKeysRowset, so the receiver keeps its old contents. Equality and hashing are taken
 * from the array.
 */
package lorvotec.odl_sql.metadata.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class ForeignKeysRowset implements ImmObject {

  // INIT
  public static final ForeignKeysRowset EMPTY = new ForeignKeysRowset();

  // DATA
  private final ObjectArray arr;

  // ACCESS
  private ForeignKeysRowset(ObjectArray  arr) {
    this.arr = arr;
  }

  // API
  public ForeignKeysRowset() {
    // Starts from ObjectArray.ZERO, as EMPTY does, so a freshly built set compares equal to EMPTY.
    this(ObjectArray.ZERO);
  }
  public boolean eq(ForeignKeysRowset obj) {
    return arr.equals(obj.arr);
  }
  public boolean equals(java.lang.Object obj) {
    return (obj instanceof ForeignKeysRowset) &&
           eq((ForeignKeysRowset)obj);
  }
  public int size() {
    return arr.size();
  }
  public ForeignKeysRowset add(ForeignKeysRow elem) {
    // Null rows are rejected before the array is touched; put and insert apply the same check,
    // while remove and move take only positions.
    SchemaException.ensure(elem!=null);

    return new ForeignKeysRowset(arr.add(elem));
  }
  public ForeignKeysRowset put(int index, ForeignKeysRow elem) {
    SchemaException.ensure(elem!=null);

    return new ForeignKeysRowset(arr.put(index, elem));
  }
  public ForeignKeysRowset insert(int pos, ForeignKeysRow elem) {
    SchemaException.ensure(elem!=null);

    return new ForeignKeysRowset(arr.insert(pos, elem));
  }
  public ForeignKeysRowset remove(int index) {
    return new ForeignKeysRowset(arr.remove(index));
  }
  public ForeignKeysRowset move(int oldpos, int newpos) {
    return new ForeignKeysRowset(arr.move(oldpos, newpos));
  }
  public ForeignKeysRowset concat(ForeignKeysRowset obj) {
    // Appends obj's rows one at a time through add, so each row passes the null check again and a
    // new set is built per step; an empty obj returns this unchanged.
    ForeignKeysRowset res = this;
    for (int i=0; i<obj.size(); i++) {
      res = res.add(obj.get(i));
    }
    return res;
  }
  public ForeignKeysRow get(int ix) {
    return (ForeignKeysRow)arr.get(ix);
  }
  public int find(ForeignKeysRow elem) {
    return arr.find(elem);
  }
  public java.lang.String toString() {
    java.lang.StringBuffer sb = new java.lang.StringBuffer();
    sb.append("[");
    for (int i=0 ; i< size() ; i++) {
      sb.append(get(i));
      if (i < size()-1)
        sb.append(", ");
    }
    sb.append("]");
    return sb.toString();
  }
  public int hashCode() {
    return arr.hashCode();
  }
}
