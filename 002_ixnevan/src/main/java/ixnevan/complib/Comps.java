/*
 * List of CompState values backed by an ObjectArray. Each changing operation returns a new Comps
 * that wraps whatever array the matching ObjectArray call returns, and this instance keeps its own
 * array reference. Null elements are refused on every insertion path. Index checks, searching and
 * hashing are left to ObjectArray.
 */
package ixnevan.complib;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class Comps implements ImmObject {
  private final ObjectArray arr;
  /**
   * Built over ObjectArray.ZERO. A separate new Comps() is a distinct object that compares equal
   * to it.
   */
  public static final Comps EMPTY = new Comps();

  private Comps (ObjectArray arr) {
    this.arr = arr;
  }

  public Comps () {
    this(ObjectArray.ZERO);
  }

  public boolean eq (Comps obj) {
    // Dereferences obj, so it needs a non-null argument; equals reaches it only after instanceof
    // has ruled out null.
    return arr.equals(obj.arr);
  }

  public boolean equals (Object obj) {
    if (obj instanceof Comps && eq((Comps)obj))
      return true;
    return false;
  }

  public int size () {
    return arr.size();
  }

  public Comps add (CompState elem) {
    // add, put and insert check for null, while remove and move take only indices and leave range
    // handling to ObjectArray.
    SchemaException.ensure(elem != null);
    return new Comps(arr.add(elem));
  }

  public Comps put (int i, CompState elem) {
    SchemaException.ensure(elem != null);
    return new Comps(arr.put(i, elem));
  }

  public Comps insert (int pos, CompState elem) {
    SchemaException.ensure(elem != null);
    return new Comps(arr.insert(pos, elem));
  }

  public Comps remove (int index) {
    return new Comps(arr.remove(index));
  }

  public Comps move (int oldpos, int newpos) {
    return new Comps(arr.move(oldpos, newpos));
  }

  public Comps concat (Comps obj) {
    Comps res = this;
    // Appends one element at a time, so concatenating a list of n items builds n intermediate
    // Comps. Concatenating a list with itself works because res is a separate variable and obj is
    // never changed.
    for (int i = 0; i < obj.size(); i++) {
      res = res.add(obj.get(i));
    }
    return res;
  }

  public CompState get (int ix) {
    return (CompState)arr.get(ix);
  }

  public int find (CompState elem) {
    return arr.find(elem);
  }

  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("[");
    // The separator is skipped after the last element, so two items print as [a, b] and an empty
    // list prints as [].
    for (int i = 0; i < size(); i++) {
      sb.append(get(i));
      if (i < size() - 1)
        sb.append(", ");
    }
    sb.append("]");
    return sb.toString();
  }

  public int hashCode() {
    // Not cached here, unlike the union types; each call asks ObjectArray again.
    return arr.hashCode();
  }
}
