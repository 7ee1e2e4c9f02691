/*
 * Immutable list of non-null strings backed by an ObjectArray. Each change (add, put, insert,
 * remove, move, concat) wraps the array returned by the matching ObjectArray call in a new
 * DocumentList. Equality and hashing are both handed to that array.
 */
package lorvotec.logic.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class DocumentList implements ImmObject {

  /**
   * Shared empty instance; sharing it works because no method changes an existing instance.
   */
  public static final DocumentList EMPTY = new DocumentList();

  private final ObjectArray arr;

  private DocumentList(ObjectArray arr) {
    this.arr = arr;
  }

  public DocumentList() {
    this(ObjectArray.ZERO);
  }

  public boolean eq(DocumentList obj) {
    return arr.equals(obj.arr);
  }

  public boolean equals(Object obj) {
    return obj instanceof DocumentList && eq((DocumentList) obj);
  }

  public int size() {
    return arr.size();
  }

  public DocumentList add(String elem) {
    // start checks
    SchemaException.ensure(elem != null);
    // end checks
    return new DocumentList(arr.add(elem));
  }

  public DocumentList put(int i, String elem) {
    // start checks
    SchemaException.ensure(elem != null);
    // end checks
    return new DocumentList(arr.put(i, elem));
  }

  public DocumentList insert(int pos, String elem) {
    // start checks
    SchemaException.ensure(elem != null);
    // end checks
    return new DocumentList(arr.insert(pos, elem));
  }

  public DocumentList remove(int index) {
    return new DocumentList(arr.remove(index));
  }

  public DocumentList move(int oldpos, int newpos) {
    return new DocumentList(arr.move(oldpos, newpos));
  }

  /**
   * Appends obj's elements one at a time through add, building one intermediate list per element.
   * An empty obj returns this unchanged.
   */
  public DocumentList concat(DocumentList obj) {
    DocumentList res = this;
    for (int i = 0; i < obj.size(); i++) {
      res = res.add(obj.get(i));
    }
    return res;
  }

  /**
   * The cast holds for elements added through add, put or insert, since all three take a String.
   */
  public String get(int ix) {
    return (String) arr.get(ix);
  }

  public int find(String elem) {
    return arr.find(elem);
  }

  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("[");
    for (int i = 0; i < size(); i++) {
      sb.append(get(i));
      // The separator goes only between elements, so two elements print as [a, b] and an empty
      // list prints as [].
      if (i < size() - 1) {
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
