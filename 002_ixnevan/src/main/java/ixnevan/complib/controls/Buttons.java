/*
 * An ordered list of RadioButtonState values held in an ObjectArray. Each editing call wraps
 * whatever array the matching ObjectArray operation returns in a new Buttons. The receiver's final
 * field keeps pointing at its old array.
 */
package ixnevan.complib.controls;

import static schema.runtime.err.SchemaException.ensure;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.internal.datatypes.ObjectArray;

public class Buttons implements ImmObject {
  public static final Buttons EMPTY = new Buttons();
  private final ObjectArray arr;
  // -----------------------------  constructors
  private Buttons(ObjectArray arr) {
    this.arr = arr;
  }
  public Buttons() {
    this(ObjectArray.ZERO);
  }
  // -----------------------------  equals

  public boolean eq(Buttons obj) {
    return this.arr.equals(obj.arr);
  }

  public boolean equals(Object obj) {
    if (obj instanceof Buttons) if (this.eq((Buttons) obj)) {
      return true;
    }
    return false;
  }

  // -----------------------------  array behaviour
  public int size() {
    return arr.size();
  }
  /**
   * A null element is rejected through ensure before the array is touched, the same as in put and
   * insert.
   */
  public Buttons add(RadioButtonState elem) {
    ensure(elem != null);
    return new Buttons(arr.add(elem));
  }
  public Buttons put(int i, RadioButtonState elem) {
    ensure(elem != null);
    return new Buttons(arr.put(i, elem));
  }
  public Buttons insert(int pos, RadioButtonState elem) {
    ensure(elem != null);
    return new Buttons(arr.insert(pos, elem));
  }
  public Buttons remove(int index) {
    return new Buttons(arr.remove(index));
  }
  public Buttons move(int oldpos, int newpos) {
    return new Buttons(arr.move(oldpos, newpos));
  }
  /**
   * Adds obj's elements one at a time, and each add yields a fresh Buttons. For example, [a]
   * concat [b, c] passes through [a, b] and ends at [a, b, c]. An empty obj returns this instance
   * itself.
   */
  public Buttons concat(Buttons obj) {
    Buttons res = this;
    for(int i = 0; i < obj.size(); i++) {
      res = res.add(obj.get(i));
    }
    return res;
  }
  public RadioButtonState get(int ix) {
    return (RadioButtonState) arr.get(ix);
  }
  public int find(RadioButtonState elem) {
    return arr.find(elem);
  }
  /**
   * Joins the elements with ", " inside square brackets, for example "[a, b]", or "[]" when the
   * list is empty.
   */
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("[");
    for(int i = 0; i < size(); i++) {
      sb.append(get(i));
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
