/*
 * Ordered list of ISFunction values on an ObjectArray. Every change goes through a method that
 * returns a new ISFunctions around the array's result, so an existing list keeps its contents.
 * size, get and find read the array directly, and equality and hashCode are the array's own.
 */
package lorvotec.odl_sql.metadata.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class ISFunctions implements ImmObject {

  // INIT
  public static final ISFunctions EMPTY = new ISFunctions();

  // DATA
  private final ObjectArray arr;

  // ACCESS
  private ISFunctions(ObjectArray  arr) {
    this.arr = arr;
  }

  // API
  public ISFunctions() {
    this(ObjectArray.ZERO);
  }
  public boolean eq(ISFunctions obj) {
    return arr.equals(obj.arr);
  }
  public boolean equals(java.lang.Object obj) {
    return (obj instanceof ISFunctions) &&
           eq((ISFunctions)obj);
  }
  public int size() {
    return arr.size();
  }
  public ISFunctions add(ISFunction elem) {
    // Nulls are rejected before the array is touched; put and insert check the same way.
    SchemaException.ensure(elem!=null);

    return new ISFunctions(arr.add(elem));
  }
  public ISFunctions put(int index, ISFunction elem) {
    SchemaException.ensure(elem!=null);

    return new ISFunctions(arr.put(index, elem));
  }
  public ISFunctions insert(int pos, ISFunction elem) {
    SchemaException.ensure(elem!=null);

    return new ISFunctions(arr.insert(pos, elem));
  }
  public ISFunctions remove(int index) {
    return new ISFunctions(arr.remove(index));
  }
  public ISFunctions move(int oldpos, int newpos) {
    return new ISFunctions(arr.move(oldpos, newpos));
  }
  public ISFunctions concat(ISFunctions obj) {
    // Appends obj's functions in order through add; when obj is empty the loop is skipped and this
    // is returned.
    ISFunctions res = this;
    for (int i=0; i<obj.size(); i++) {
      res = res.add(obj.get(i));
    }
    return res;
  }
  public ISFunction get(int ix) {
    return (ISFunction)arr.get(ix);
  }
  public int find(ISFunction elem) {
    return arr.find(elem);
  }
  public java.lang.String toString() {
    // Prints each function's toString between brackets, separated by ", " with no separator after
    // the last one.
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
