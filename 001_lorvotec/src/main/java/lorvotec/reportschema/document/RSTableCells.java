/*
 * Immutable ordered list of RSTableCell values backed by an ObjectArray, with edit operations that
 * return new lists, equality and hashing delegated to the array, an ArrayTraverser for reading and
 * a Constr for building. Constr starts from the shared EMPTY list and appends each element after
 * its element builder is finished.
 */
package lorvotec.reportschema.document;

import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.internal.datatypes.ObjectArray;

public class RSTableCells extends SchemaTraverser implements ImmObject {
  /**
   * Shared empty list; every Constr starts from it.
   */
  public static final RSTableCells EMPTY;
  static {
    EMPTY = new RSTableCells();
    
  }

  public static final schema.runtime.types.Schema SCHEMA = MetaSchemaDocument.SCHEMA;
  public static final String TYPE_NAME = "RSTableCells";
  private final ObjectArray arr;
  private RSTableCells(ObjectArray arr) {
    this.arr = arr;
  }

  public RSTableCells() {
    this(ObjectArray.ZERO);
  }

  @SuppressWarnings("unused")
  public boolean eq(RSTableCells obj) {
    // equals reaches this only with a non-null RSTableCells, since its instanceof test fails for
    // null.
    return this.arr.equals(obj.arr);
  }

  @SuppressWarnings("unused")
  public boolean equals(Object obj) {
    return (obj instanceof RSTableCells) && (eq(((RSTableCells) obj)));
  }

  @SuppressWarnings("unused")
  public int size() {
    return arr.size();
  }

  /**
   * Checks elem != null through ensure, then wraps whatever arr.add returns in a new list; this
   * list's final arr field is not reassigned.
   */
  public RSTableCells add(RSTableCell elem) {
    schema.runtime.err.SchemaException.ensure((elem != null));
    return new RSTableCells(arr.add(elem));
  }

  public RSTableCells put(int i, RSTableCell elem) {
    schema.runtime.err.SchemaException.ensure((elem != null));
    return new RSTableCells(arr.put(i, elem));
  }

  public RSTableCells insert(int pos, RSTableCell elem) {
    schema.runtime.err.SchemaException.ensure((elem != null));
    return new RSTableCells(arr.insert(pos, elem));
  }

  public RSTableCells remove(int index) {
    return new RSTableCells(arr.remove(index));
  }

  public RSTableCells move(int oldpos, int newpos) {
    return new RSTableCells(arr.move(oldpos, newpos));
  }

  /**
   * Appends obj's elements one at a time through add, so each is null-checked and n elements
   * create n intermediate lists; an empty obj returns this itself.
   */
  public RSTableCells concat(RSTableCells obj) {
    RSTableCells res = this;
    for (int i = 0; (i < obj.size()); i = (i + 1)) {
      res = res.add(obj.get(i));
    }
    return res;
  }

  public RSTableCell get(int ix) {
    return (RSTableCell)arr.get(ix);
  }

  @SuppressWarnings("unused")
  public int find(RSTableCell elem) {
    return arr.find(elem);
  }

  @SuppressWarnings("unused")
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("[");
    // A separator goes only between elements: two cells give "[a, b]" and none give "[]".
    for (int i = 0; (i < size()); i = (i + 1)) {
      sb.append(get(i));
      if ((i < (size() - 1))) {
        sb.append(", ");
      }
    }
    sb.append("]");
    return sb.toString();
  }

  public int hashCode() {
    return arr.hashCode();
  }

  public boolean schemaIsArray() {
    return true;
  }

  public schema.runtime.accessors.traversers.ArrayTraverser schemaArrayTrav() {
    return new schema.runtime.accessors.traversers.ArrayTraverser() {
      // Per-traverser cursor; each call to schemaArrayTrav starts again at 0.
      private int next = 0;
      public schema.runtime.accessors.traversers.SchemaTraverser next() {
        schema.runtime.err.SchemaException.ensure(hasNext());
        // next is raised before get, so next - 1 is the position being returned.
        next++;
        return get((next - 1));
      }

      public boolean hasNext() {
        return (next < size());
      }

    };
  }

  public static class Constr {
    private RSTableCells constructed = EMPTY;
    private boolean isDone = false;
    private Constr() {
    }

    public schema.runtime.accessors.constructors.UntypedConstr asUntyped() {
      return new schema.runtime.accessors.constructors.ArrayConstr() {
        private lorvotec.reportschema.document.RSTableCell.Constr nextOrNull = null;
        private void disposePrevious() {
          // Appends the previous element's finished value; that element builder's dispose expects
          // its own done to have been called first.
          if ((nextOrNull != null)) {
            constructed = constructed.add(nextOrNull.dispose());
          }
        }

        public schema.runtime.accessors.constructors.UntypedConstr nextElemConstr() {
          disposePrevious();
          nextOrNull = lorvotec.reportschema.document.RSTableCell.constructor();
          return nextOrNull.asUntyped();
        }

        public void done() {
          schema.runtime.err.SchemaException.ensure(!isDone);
          // Flushes the last started element; with no elements the result stays EMPTY.
          disposePrevious();
          isDone = true;
        }

      };
    }

    public RSTableCells dispose() {
      schema.runtime.err.SchemaException.ensure(isDone);
      return constructed;
    }

  }
  @SuppressWarnings("unused")
  public static final Constr constructor() {
    return new Constr();
  }

}
