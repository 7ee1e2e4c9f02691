/*
 * Holds an ordered list of LinkedAttrRef values on top of an ObjectArray and never changes it in
 * place: each edit (add, put, insert, remove, move, concat) wraps whatever the array operation
 * returns in a new LinkedAttrRefs. Equality and hash both come from the wrapped array, so two
 * lists with the same elements in the same order match.
 */
package lorvotec.ui.appLogic.ufscomp.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

@SuppressWarnings("all")
public class LinkedAttrRefs implements ImmObject {

  /**
   * Shared empty list, built through the no-argument constructor on ObjectArray.ZERO.
   */
  public final static LinkedAttrRefs EMPTY=new LinkedAttrRefs();

  private final ObjectArray arr;
  private LinkedAttrRefs(ObjectArray arr) {
    this.arr = arr;
  }

  public LinkedAttrRefs() {
    this(ObjectArray.ZERO);
  }

  public boolean eq(LinkedAttrRefs obj) {
    return this.arr.equals(obj.arr);
  }

  public boolean equals(Object obj) {
    return obj instanceof LinkedAttrRefs && eq((LinkedAttrRefs)obj);
  }

  public int size() {
    return this.arr.size();
  }

  public LinkedAttrRefs add(LinkedAttrRef elem) {
    // Null elements are rejected here before the array is touched, and put and insert apply the
    // same check.
    SchemaException.ensure(elem!=null);
    return new LinkedAttrRefs(this.arr.add(elem));
  }

  public LinkedAttrRefs put(int i, LinkedAttrRef elem) {
    SchemaException.ensure(elem!=null);
    return new LinkedAttrRefs(this.arr.put(i, elem));
  }

  public LinkedAttrRefs insert(int pos, LinkedAttrRef elem) {
    SchemaException.ensure(elem!=null);
    return new LinkedAttrRefs(this.arr.insert(pos, elem));
  }

  public LinkedAttrRefs remove(int index) {
    return new LinkedAttrRefs(this.arr.remove(index));
  }

  public LinkedAttrRefs move(int oldpos, int newpos) {
    return new LinkedAttrRefs(this.arr.move(oldpos, newpos));
  }

  public LinkedAttrRefs concat(LinkedAttrRefs obj) {
    // Appends obj's elements one at a time in obj's order. If obj is empty, this same instance is
    // returned.
    LinkedAttrRefs res = this;
    for (int i = 0; i < obj.size(); i++) {
         res = res.add(obj.get(i));
    }

    return res;
  }

  public LinkedAttrRef get(int ix) {
    return (LinkedAttrRef)this.arr.get(ix);
  }

  public int find(LinkedAttrRef elem) {
    return this.arr.find(elem);
  }

  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("[");
    // With elements a and b the output is "[a, b]": the separator is skipped after the last
    // element, and an empty list gives "[]".
    for (int i=0;i<size(); i++) {
      sb.append(get(i));
      if (i<size()-1) sb.append(", ");
    }
    sb.append("]");
    return sb.toString();
  }

  public int hashCode() {
    return this.arr.hashCode();
  }

}
