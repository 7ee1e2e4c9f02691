/*
 * Immutable ordered list of StackItem values backed by an ObjectArray. Every change (add, put,
 * insert, remove, move, concat) returns a new StackItems around the array that the ObjectArray
 * call returns, and this instance stays as it was. Equality and hash delegate to the backing
 * array, so two lists holding equal items in the same order compare equal.
 */
package lorvotec.ui.appLogic.ctrls.exprcreator.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class StackItems implements ImmObject {

  /**
   * Shared empty list, wrapping ObjectArray.ZERO the same way as the public constructor.
   */
  public static final StackItems EMPTY = new StackItems();

  private final ObjectArray arr;

  private StackItems(ObjectArray arr) {
    this.arr = arr;
  }

  public StackItems() {
    this(ObjectArray.ZERO);
  }

  public boolean eq(StackItems obj) {
    return arr.equals(obj.arr);
  }

  public boolean equals(Object obj) {
    return obj instanceof StackItems && eq((StackItems) obj);
  }

  public int size() {
    return arr.size();
  }

  public StackItems add(StackItem elem) {
    SchemaException.ensure(elem != null);
    return new StackItems(arr.add(elem));
  }

  public StackItems put(int i, StackItem elem) {
    SchemaException.ensure(elem != null);
    return new StackItems(arr.put(i, elem));
  }

  public StackItems insert(int pos, StackItem elem) {
    SchemaException.ensure(elem != null);
    return new StackItems(arr.insert(pos, elem));
  }

  public StackItems remove(int index) {
    return new StackItems(arr.remove(index));
  }

  public StackItems move(int oldpos, int newpos) {
    return new StackItems(arr.move(oldpos, newpos));
  }

  /**
   * Appends obj's items one at a time in order, creating a new list for each add; when obj is
   * empty it returns this itself.
   */
  public StackItems concat(StackItems obj) {
    StackItems res = this;

    for (int i = 0; i < obj.size(); i++) {
      res = res.add(obj.get(i));
    }

    return res;
  }

  public StackItem get(int ix) {
    return (StackItem) arr.get(ix);
  }

  public int find(StackItem elem) {
    return arr.find(elem);
  }

  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("[");
    for (int i = 0; i < size(); i++) {
      // Each item prints through StackItem.toString, for example [entity(x), value(y)]; no
      // separator follows the last item.
      sb.append(this.get(i));
      if (i < (this.size() - 1)) sb.append(", ");
    }
    sb.append("]");
    return sb.toString();
  }

  public int hashCode() {
    return arr.hashCode();
  }
}
