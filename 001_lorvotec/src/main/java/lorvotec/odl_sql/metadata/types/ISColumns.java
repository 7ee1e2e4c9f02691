/*
 * Ordered list of ISColumn values on an ObjectArray. add, put, insert, remove, move and concat
 * each return a new ISColumns around the array's result, leaving the receiver as it was. Equality
 * and hashing come straight from the array, so two lists are equal exactly when their arrays are.
 */
package lorvotec.odl_sql.metadata.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class ISColumns implements ImmObject {

  // INIT
  public static final ISColumns EMPTY = new ISColumns();

  // DATA
  private final ObjectArray arr;

  // ACCESS
  private ISColumns(ObjectArray  arr) {
    this.arr = arr;
  }

  // API
  public ISColumns() {
    this(ObjectArray.ZERO);
  }
  public boolean eq(ISColumns obj) {
    return arr.equals(obj.arr);
  }
  public boolean equals(java.lang.Object obj) {
    return (obj instanceof ISColumns) &&
           eq((ISColumns)obj);
  }
  public int size() {
    return arr.size();
  }
  public ISColumns add(ISColumn elem) {
    // Null columns are refused here and in put and insert; remove and move take only positions.
    SchemaException.ensure(elem!=null);

    return new ISColumns(arr.add(elem));
  }
  public ISColumns put(int index, ISColumn elem) {
    SchemaException.ensure(elem!=null);

    return new ISColumns(arr.put(index, elem));
  }
  public ISColumns insert(int pos, ISColumn elem) {
    SchemaException.ensure(elem!=null);

    return new ISColumns(arr.insert(pos, elem));
  }
  public ISColumns remove(int index) {
    return new ISColumns(arr.remove(index));
  }
  public ISColumns move(int oldpos, int newpos) {
    return new ISColumns(arr.move(oldpos, newpos));
  }
  public ISColumns concat(ISColumns obj) {
    // Builds the result by repeated add starting from this, so obj's columns follow this list's
    // columns in order, and an empty obj gives back this itself.
    ISColumns res = this;
    for (int i=0; i<obj.size(); i++) {
      res = res.add(obj.get(i));
    }
    return res;
  }
  public ISColumn get(int ix) {
    return (ISColumn)arr.get(ix);
  }
  public int find(ISColumn elem) {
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
