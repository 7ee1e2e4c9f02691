/*
 * An immutable ordered list of Property elements backed by an ObjectArray; every edit returns a
 * new instance and leaves the receiver unchanged. Equality and hashing are delegated entirely to
 * the ObjectArray, so the order of the elements matters. The schema runtime reads it as an array
 * through an index cursor. The nested Constr builds a list by appending each Property as the
 * runtime completes it.
 */
package lorvotec.convertschema;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;
import schema.runtime.types.Schema;

public class StyleDeclaration extends SchemaTraverser implements ImmObject {

  public static final StyleDeclaration EMPTY = new StyleDeclaration();

  public static final Schema SCHEMA = MetaSchemaConvertschema.SCHEMA;

  public static final String TYPE_NAME = "StyleDeclaration";

  private final ObjectArray arr;

  /**
   * The list can also be created empty through the public no-argument constructor, and not only
   * through EMPTY.
   */
  private StyleDeclaration(ObjectArray arr) { this.arr = arr; }

  public StyleDeclaration() { this(ObjectArray.ZERO); }

  public boolean eq(StyleDeclaration obj) {
    return arr.equals(obj.arr);
  }

  public boolean equals(Object obj) {
    return obj instanceof StyleDeclaration && eq((StyleDeclaration)obj);
  }

  public int size() { return arr.size(); }

  /**
   * Null elements are rejected, and the same check guards put and insert. remove and move pass
   * their indexes straight to ObjectArray.
   */
  public StyleDeclaration add(Property elem) {
    SchemaException.ensure(elem != null);
    return new StyleDeclaration(arr.add(elem));
  }

  public StyleDeclaration put(int i, Property elem) {
    SchemaException.ensure(elem != null);
    return new StyleDeclaration(arr.put(i, elem));
  }

  public StyleDeclaration insert(int pos, Property elem) {
    SchemaException.ensure(elem != null);
    return new StyleDeclaration(arr.insert(pos, elem));
  }

  public StyleDeclaration remove(int index) {
    return new StyleDeclaration(arr.remove(index));
  }

  public StyleDeclaration move(int oldpos, int newpos) {
    return new StyleDeclaration(arr.move(oldpos, newpos));
  }

  /**
   * This appends the elements of `obj` one at a time, and each add builds a new instance. For
   * example, concatenating lists of sizes 2 and 3 performs three adds and returns a list of size
   * 5, while both inputs stay unchanged.
   */
  public StyleDeclaration concat(StyleDeclaration obj) {
    StyleDeclaration res = this;
    for (int i = 0; i < obj.size(); i++)
      res = res.add(obj.get(i));
    return res;
  }

  public Property get(int ix) {
    return (Property)arr.get(ix);
  }

  public int find(Property elem) {
    return arr.find(elem);
  }

  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("[");
    for (int i = 0; i < size(); i++) {
      sb.append(get(i));
      if (i < size() - 1)
        sb.append(", ");
    }
    sb.append("]");
    return sb.toString();
  }

  @Override public int hashCode() {
    return arr.hashCode();
  }

  @Override public boolean schemaIsArray() {
    return true;
  }

  /**
   * The cursor reads through get. next checks hasNext first, so reading past the end raises a
   * SchemaException.
   */
  @Override public ArrayTraverser schemaArrayTrav() {
    return new ArrayTraverser() {

        private int next = 0;

        @Override public SchemaTraverser next() {
          SchemaException.ensure(hasNext());
          return StyleDeclaration.this.get(next++);
        }

        @Override public boolean hasNext() {
          return next < StyleDeclaration.this.size();
        }

      };
  }

  /**
   * Elements are appended in the order the runtime completes them. The pending Property
   * constructor is appended only when the next element is requested or when done is called.
   */
  public static class Constr {

    private StyleDeclaration constructed = StyleDeclaration.EMPTY;

    private boolean isDone = false;

    private Constr() {}

    public UntypedConstr asUntyped() { return new ArrayConstr() {

        private Property.Constr nextOrNull = null;

        private void disposePrevious() {
          if (nextOrNull != null)
            constructed = constructed.add(nextOrNull.dispose());
        }

        @Override public UntypedConstr nextElemConstr() {
          disposePrevious();
          nextOrNull = Property.constructor();
          return nextOrNull.asUntyped();
        }

        @Override public void done() {
          SchemaException.ensure(!isDone);
          disposePrevious();
          isDone = true;
        }

      }; }

    /**
     * This is valid only after done, which appends the final pending element.
     */
    public StyleDeclaration dispose() {
      SchemaException.ensure(isDone);
      return constructed;
    }

  }

  public static final Constr constructor() { return new Constr(); }

}
