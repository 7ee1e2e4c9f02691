/*
 * Immutable ordered list of non-null strings wrapping an ObjectArray. Each change returns a new
 * ArgsDirs built from the array's own add, put, insert, remove or move result, leaving the
 * receiver untouched.
 */
package lorvotec.ui.appLogic.appargs.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class ArgsDirs implements ImmObject {
  /**
   * Shared empty instance; equality compares the wrapped arrays, so it equals new ArgsDirs().
   */
  public static final ArgsDirs EMPTY = new ArgsDirs();
  private final ObjectArray arr;
  private ArgsDirs(ObjectArray arr) {
    this.arr = arr;
  }
  public ArgsDirs() {
    this(ObjectArray.ZERO);
  }
  /**
   * Requires a non-null argument; equals reaches it only after an instanceof check, which rules
   * out null.
   */
  public boolean eq(ArgsDirs obj) {
    return arr.equals(obj.arr);
  }
  @Override
  public boolean equals(Object obj) {
    return (obj instanceof ArgsDirs) && eq((ArgsDirs)obj);
  }
  public int size() {return arr.size();}
  public ArgsDirs add(String elem) {
    SchemaException.ensure(elem!=null);
    return new ArgsDirs(arr.add(elem));
  }
  public ArgsDirs put(int i, String elem) {
    SchemaException.ensure(elem!=null);
    return new ArgsDirs(arr.put(i,elem));
  }
  public ArgsDirs insert(int pos, String elem) {
    SchemaException.ensure(elem!=null);
    return new ArgsDirs(arr.insert(pos,elem));
  }
  public ArgsDirs remove(int index) {
    return new ArgsDirs(arr.remove(index));
  }
  public ArgsDirs move(int oldpos, int newpos) {
    return new ArgsDirs(arr.move(oldpos,newpos));
  }
  /**
   * Appends the argument's elements one at a time after this list's own, e.g. [a] concat [b, c]
   * gives [a, b, c]. An empty argument returns this same instance.
   */
  public ArgsDirs concat(ArgsDirs obj) {
    ArgsDirs res = this;
    for (int i = 0; i < obj.size(); i++) res = res.add(obj.get(i));
    return res;
  }
  public String get(int ix) {
    return (String) arr.get(ix);
  }
  public int find(String elem) {
    return arr.find(elem);
  }
  /**
   * Separates elements with comma and space, e.g. [a, b]; an empty list prints [].
   */
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("[");
    for (int i = 0; i<size(); i++) {
      sb.append(get(i));
      if (i<size()-1) sb.append(", ");
    }
    sb.append("]");
    return sb.toString();
  }
  @Override
  public int hashCode() {
    return arr.hashCode();
  }
}
