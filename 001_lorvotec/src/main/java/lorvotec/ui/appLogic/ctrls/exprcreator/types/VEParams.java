/*
 * Immutable ordered list of VEParam values over an ObjectArray, built the same way as StackItems.
 * Mutators wrap the ObjectArray result in a new VEParams and leave the receiver untouched.
 * Equality and hashCode come from the backing array, so order matters.
 */
package lorvotec.ui.appLogic.ctrls.exprcreator.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class VEParams implements ImmObject {

  public static final VEParams EMPTY = new VEParams();

  private final ObjectArray arr;

  private VEParams(ObjectArray arr) {
    this.arr = arr;
  }

  public VEParams() {
    this(ObjectArray.ZERO);
  }

  public boolean eq(VEParams obj) {
    return arr.equals(obj.arr);
  }

  public boolean equals(Object obj) {
    return obj instanceof VEParams && eq((VEParams) obj);
  }

  public int size() {
    return arr.size();
  }

  /**
   * Null elements are refused before they reach the array, and put and insert do the same, so
   * every stored element is non-null.
   */
  public VEParams add(VEParam elem) {
    SchemaException.ensure(elem != null);
    return new VEParams(arr.add(elem));
  }

  public VEParams put(int i, VEParam elem) {
    SchemaException.ensure(elem != null);
    return new VEParams(arr.put(i, elem));
  }

  public VEParams insert(int pos, VEParam elem) {
    SchemaException.ensure(elem != null);
    return new VEParams(arr.insert(pos, elem));
  }

  public VEParams remove(int index) {
    return new VEParams(arr.remove(index));
  }

  public VEParams move(int oldpos, int newpos) {
    return new VEParams(arr.move(oldpos, newpos));
  }

  /**
   * The result is this list followed by each item of obj in obj's order; for example [a] concat
   * [b, c] gives [a, b, c], passing through one intermediate list.
   */
  public VEParams concat(VEParams obj) {
    VEParams res = this;

    for (int i = 0; i < obj.size(); i++) {
      res = res.add(obj.get(i));
    }

    return res;
  }

  /**
   * Casts back to VEParam, since every method that adds to the array takes a VEParam.
   */
  public VEParam get(int ix) {
    return (VEParam) arr.get(ix);
  }

  public int find(VEParam elem) {
    return arr.find(elem);
  }

  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("[");
    for (int i = 0; i < size(); i++) {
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
