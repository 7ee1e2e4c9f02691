/*
 * Immutable-style list of ColOptWidthOrPct backed by an ObjectArray. Each change wraps the
 * ObjectArray that the operation returns in a new instance, so callers must keep the returned
 * array. get casts elements back to ColOptWidthOrPct, and equality and hashing delegate to the
 * backing array.
 */
package lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class ColOptWidthOrPctArray implements ImmObject {

  /**
   * Shared empty instance; it wraps the same ObjectArray.ZERO as the public constructor, so the
   * two compare equal.
   */
  public static final ColOptWidthOrPctArray EMPTY =
    new ColOptWidthOrPctArray();
  private final ObjectArray arr;

  private ColOptWidthOrPctArray(ObjectArray arr) {
    this.arr = arr;
  }

  public ColOptWidthOrPctArray() {
    this(ObjectArray.ZERO);
  }

  public boolean eq(ColOptWidthOrPctArray obj) {
    return arr.equals(obj.arr);
  }

  public boolean equals(Object obj) {
    return obj instanceof ColOptWidthOrPctArray &&
      this.eq((ColOptWidthOrPctArray)obj);
  }

  public int size() {
    return arr.size();
  }

  public ColOptWidthOrPctArray add(ColOptWidthOrPct elem) {
    // Null elements are refused here, as they are in put and insert.
    SchemaException.ensure(elem != null);

    return new ColOptWidthOrPctArray(arr.add(elem));
  }

  public ColOptWidthOrPctArray put(int i, ColOptWidthOrPct elem) {
    SchemaException.ensure(elem != null);

    return new ColOptWidthOrPctArray(arr.put(i, elem));
  }

  public ColOptWidthOrPctArray insert(int pos, ColOptWidthOrPct elem) {
    SchemaException.ensure(elem != null);

    return new ColOptWidthOrPctArray(arr.insert(pos, elem));
  }

  public ColOptWidthOrPctArray remove(int index) {
    return new ColOptWidthOrPctArray(arr.remove(index));
  }

  public ColOptWidthOrPctArray move(int oldpos, int newpos) {
    return new ColOptWidthOrPctArray(arr.move(oldpos, newpos));
  }

  public ColOptWidthOrPctArray concat(ColOptWidthOrPctArray obj) {
    // Appends the other array's elements in order, each through add; an empty argument returns
    // this instance unchanged.
    ColOptWidthOrPctArray res = this;
    for (int i = 0; i < obj.size(); i++) {
      res = res.add(obj.get(i));
    }
    return res;
  }

  public ColOptWidthOrPct get(int ix) {
    return (ColOptWidthOrPct)arr.get(ix);
  }

  public int find(ColOptWidthOrPct elem) {
    return arr.find(elem);
  }

  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("[");
    // The separator goes only between elements, so two elements print as [a, b] and an empty array
    // as [].
    for (int i = 0; i < size(); i++) {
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
