/*
 * Holds an ordered, immutable list of UFTFieldNd over ObjectArray. add, put, insert, remove, move
 * and concat each return a new instance wrapping the array that the matching ObjectArray call
 * returns, while the receiver keeps its own array. Equality and hashing are delegated to that
 * array.
 */
package lorvotec.ui.appLogic.ufscomp.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class UFTFieldNds implements ImmObject {

  public static final UFTFieldNds EMPTY = new UFTFieldNds();

  private final ObjectArray arr;

  private UFTFieldNds(ObjectArray arr) {
    this.arr = arr;
  }

  public UFTFieldNds() {
    this(ObjectArray.ZERO);
  }

  public boolean eq(UFTFieldNds obj) { return this.arr.equals(obj.arr); }

  public boolean equals(Object obj) { return (obj instanceof UFTFieldNds) && eq((UFTFieldNds)obj); }

  public int size() { return arr.size(); }

  /**
   * add, put and insert reject a null element; remove and move pass their indexes straight to
   * ObjectArray.
   */
  public UFTFieldNds add(UFTFieldNd elem) {
    SchemaException.ensure(elem!=null);
    return new UFTFieldNds(this.arr.add(elem));
  }

  public UFTFieldNds put(int i, UFTFieldNd elem) {
    SchemaException.ensure(elem!=null);
    return new UFTFieldNds(this.arr.put(i, elem));
  }

  public UFTFieldNds insert(int pos, UFTFieldNd elem) {
    SchemaException.ensure(elem!=null);
    return new UFTFieldNds(this.arr.insert(pos, elem));
  }

  public UFTFieldNds remove(int index) { return new UFTFieldNds(this.arr.remove(index)); }

  public UFTFieldNds move(int oldpos, int newpos) { return new UFTFieldNds(this.arr.move(oldpos, newpos)); }

  /**
   * Appends obj's elements one by one through add, so each gets the null check and a new wrapper
   * is made per element. For example, [a, b] concat [c] gives [a, b, c], and an empty obj returns
   * this itself.
   */
  public UFTFieldNds concat(UFTFieldNds obj) {
    UFTFieldNds res = this;
    for (int i=0; i<obj.size(); i++) res = res.add(obj.get(i));
    return res;
  }

  public UFTFieldNd get(int ix) {
    return (UFTFieldNd)arr.get(ix);
  }

  public int find(UFTFieldNd elem) { return arr.find(elem); }

  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("[");
    for (int i=0; i<size(); i++) {
      sb.append(get(i));
      if (i<size()-1) sb.append(", ");
    }
    sb.append("]");
    return sb.toString();
  }

  public int hashCode() { return arr.hashCode(); }

}
