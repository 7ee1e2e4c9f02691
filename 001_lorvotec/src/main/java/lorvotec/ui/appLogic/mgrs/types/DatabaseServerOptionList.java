/*
 * Immutable list of lorvotec.config.DatabaseServerOption backed by a schema ObjectArray. Every
 * change method wraps the array operation's result in a new list, and add, put and insert guard
 * the element against null. get casts stored elements back to DatabaseServerOption, which holds
 * because those three methods are the only way elements are stored.
 */
package lorvotec.ui.appLogic.mgrs.types;

public class DatabaseServerOptionList implements schema.runtime.datatypes.ImmObject {
  
  
  /**
   * Shared empty list; it wraps the same ObjectArray.ZERO as a list made with the public
   * constructor.
   */
  public static final DatabaseServerOptionList EMPTY = new DatabaseServerOptionList();
  
  
  // instance fields
  private final schema.runtime.internal.datatypes.ObjectArray arr;
  
  // private constructor, initialized to supplied arr
  private DatabaseServerOptionList(final schema.runtime.internal.datatypes.ObjectArray arr) {
      this.arr = arr;
  }
  
  
  // public zero-arity constructor, initializes to zero-arity arr
  public DatabaseServerOptionList() {
      this(schema.runtime.internal.datatypes.ObjectArray.ZERO);
  }
  
  
  // equals/eq functions and helpers
  public boolean eq(DatabaseServerOptionList obj) {
    // obj is dereferenced directly, so callers must pass a non-null list; equality is whatever
    // ObjectArray.equals decides.
    return arr.equals(obj.arr);
  }
  
  public boolean equals(Object obj) { return obj instanceof DatabaseServerOptionList && eq((DatabaseServerOptionList)obj); }
  
  
  // getters/manipulators
  public int size() {
    return arr.size();
  }
  
  public DatabaseServerOptionList add(final lorvotec.config.DatabaseServerOption elem) {
    // Null elements are refused here and in put and insert, so get never hands back a null.
    schema.runtime.err.SchemaException.ensure(elem != null);
    return new DatabaseServerOptionList(arr.add(elem));
  }
  
  public DatabaseServerOptionList put(final int i, final lorvotec.config.DatabaseServerOption elem) {
    schema.runtime.err.SchemaException.ensure(elem != null);
    return new DatabaseServerOptionList(arr.put(i, elem));
  }
  
  public DatabaseServerOptionList insert(final int pos, final lorvotec.config.DatabaseServerOption elem) {
    schema.runtime.err.SchemaException.ensure(elem != null);
    return new DatabaseServerOptionList(arr.insert(pos, elem));
  }
  
  public DatabaseServerOptionList remove(final int index) {
    return new DatabaseServerOptionList(arr.remove(index));
  }
  
  public DatabaseServerOptionList move(final int oldpos, final int newpos) {
    return new DatabaseServerOptionList(arr.move(oldpos, newpos));
  }
  
  public DatabaseServerOptionList concat(final DatabaseServerOptionList obj) {
    // Appends obj's elements one at a time through add, so each step builds a new list and
    // rechecks the element; an empty obj returns this list itself.
    DatabaseServerOptionList res = this;
    for (int i = 0; i < obj.size(); i++) {
      res = res.add(obj.get(i));
    }
    return res;
  }
  
  public lorvotec.config.DatabaseServerOption get(final int ix) {
      // The cast holds because elements only enter through add, put and insert, all typed to
      // DatabaseServerOption.
      return (lorvotec.config.DatabaseServerOption)arr.get(ix);
  }
  
  public int find(final lorvotec.config.DatabaseServerOption elem) {
    return arr.find(elem);
  }
  
  
  // toString
  public String toString() {
      StringBuffer sb = new StringBuffer();
      sb.append("[");
      // Separators go only between elements, so two options print as [a, b] and an empty list as
      // [].
      for (int i = 0; i < size(); i++) {
          sb.append(get(i));
          if (i < size()-1) {
              sb.append(", ");
          }
      }
      sb.append("]");
      return sb.toString();
  }
  
  
  // hashcode
  public int hashCode() {
    // Delegates to the array, in line with eq.
    return arr.hashCode();
  }
  
  
}
