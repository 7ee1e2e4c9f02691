/*
 * Immutable ordered list of SelectedEntityField values backed by an ObjectArray. Every change
 * (add, put, insert, remove, move, concat) returns a new wrapper and leaves the receiver as it
 * was. add, put and insert reject null elements. The schema runtime walks the list through
 * schemaArrayTrav and rebuilds it through the nested Constr, which appends each element once the
 * next one is started or done is called.
 */
package lorvotec.reportschema.clipboard;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;
import schema.runtime.types.Schema;

public class SelectedEntityFieldArray extends SchemaTraverser implements ImmObject  {

  /**
   * Shared empty list, and the starting value of every Constr.
   */
  public final static SelectedEntityFieldArray EMPTY =
    new SelectedEntityFieldArray();

  public final static Schema SCHEMA = MetaSchemaClipboard.SCHEMA;
  public final static String TYPE_NAME = "SelectedEntityFieldArray";

  private final ObjectArray arr;

  private SelectedEntityFieldArray(final ObjectArray arr) {
    this.arr = arr;
  }

  public SelectedEntityFieldArray() {
    this(ObjectArray.ZERO);
  }

  /**
   * Equality is decided entirely by the backing arrays.
   */
  public boolean eq(SelectedEntityFieldArray obj) { return arr.equals(obj.arr); }
  public boolean equals(Object obj) {
    return (obj instanceof SelectedEntityFieldArray && eq((SelectedEntityFieldArray) obj));
  }

  public int size() { return arr.size(); }

  public SelectedEntityFieldArray add(SelectedEntityField elem) {
    SchemaException.ensure(elem != null);
     return new SelectedEntityFieldArray(arr.add(elem));
  }

  public SelectedEntityFieldArray put(int i, SelectedEntityField elem) {
    SchemaException.ensure(elem != null);
    return new SelectedEntityFieldArray(arr.put(i, elem));
  }

  public SelectedEntityFieldArray insert(int pos, SelectedEntityField elem) {
    SchemaException.ensure(elem != null);
    return new SelectedEntityFieldArray(arr.insert(pos, elem));
  }

  public SelectedEntityFieldArray remove(int index) {
    return new SelectedEntityFieldArray(arr.remove(index));
  }

  public SelectedEntityFieldArray move(int oldpos, int newpos) {
    return new SelectedEntityFieldArray(arr.move(oldpos, newpos));
  }

  /**
   * Appends obj's elements one by one in their order, so each one passes add's null check again.
   * Example: [a] concat [b, c] gives [a, b, c], and the receiver stays [a].
   */
  public SelectedEntityFieldArray concat(SelectedEntityFieldArray obj) {
    SelectedEntityFieldArray res = this;
    for (int i = 0; i < obj.size(); i++) {
      res = res.add(obj.get(i));
    }
    return res;
  }

  public SelectedEntityField get(int ix) {
    return (SelectedEntityField) arr.get(ix);
  }

  public int find(SelectedEntityField elem) {
    return arr.find(elem);
  }

  public String toString() {
    final StringBuffer sb = new StringBuffer();
    sb.append("[");
    for (int i = 0; i < size(); i++) {
      sb.append(get(i));
      if (i < size() - 1) { sb.append(", "); }
    }
    sb.append("]");
    return sb.toString();
  }

  public int hashCode() { return arr.hashCode(); }

  public boolean schemaIsArray() { return true; }

  /**
   * Each call returns a new cursor starting at index 0; next checks hasNext before advancing, so
   * reading past the end raises an error.
   */
  public ArrayTraverser schemaArrayTrav() {
    return new ArrayTraverser() {
      private int next = 0;
      public SchemaTraverser next() { SchemaException.ensure(hasNext()); next++; return SelectedEntityFieldArray.this.get(next - 1); }
      public boolean hasNext() { return this.next < SelectedEntityFieldArray.this.size(); }
    };
  }

  public static class Constr {

    private SelectedEntityFieldArray constructed = EMPTY;
    private boolean isDone = false;

    private Constr() {}

    public UntypedConstr asUntyped() {
      return new ArrayConstr() {
        // Pending element constructor; it belongs to this view, while constructed and isDone are
        // shared by all views of the same Constr.
        private SelectedEntityField.Constr nextOrNull = null;
        // Appends the pending element, so an element reaches the list only when the next one is
        // requested or done is called, which keeps request order.
        private void disposePrevious() {
          if (nextOrNull != null) {
              constructed = constructed.add(nextOrNull.dispose());
          }
        }
        public UntypedConstr nextElemConstr() {
          disposePrevious();
          nextOrNull = SelectedEntityField.constructor();
          return  nextOrNull.asUntyped();
        }
        // A second done is rejected; done with no elements started leaves the result as EMPTY.
        public void done() {
          SchemaException.ensure(!isDone);
          disposePrevious();
          isDone = true;
        }
      };
    }

    /**
     * Only valid after done has run.
     */
    public SelectedEntityFieldArray dispose() {
      SchemaException.ensure(isDone);
      return constructed;
    }
  }

  public final static Constr constructor() { return new Constr(); }
}
