/*
 * Immutable ordered sequence of RSTableCol values wrapping an ObjectArray. Edits return new lists,
 * equality and hashing come from the array, and schemaArrayTrav walks the elements in index order.
 * Constr collects elements from RSTableCol builders, one per element, and appends each one when
 * the next is requested or at done.
 */
package lorvotec.reportschema.document;

import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.internal.datatypes.ObjectArray;

/**
 * List of table columns.
 */
public class RSTableCols extends SchemaTraverser implements ImmObject {
  /**
   * Shared empty instance, also the starting value of every Constr.
   */
  public static final RSTableCols EMPTY;
  static {
    EMPTY = new RSTableCols();
    
  }

  public static final schema.runtime.types.Schema SCHEMA = MetaSchemaDocument.SCHEMA;
  public static final String TYPE_NAME = "RSTableCols";
  private final ObjectArray arr;
  private RSTableCols(ObjectArray arr) {
    this.arr = arr;
  }

  public RSTableCols() {
    this(ObjectArray.ZERO);
  }

  @SuppressWarnings("unused")
  public boolean eq(RSTableCols obj) {
    // equals reaches this only with a non-null RSTableCols, since its instanceof test fails for
    // null.
    return this.arr.equals(obj.arr);
  }

  @SuppressWarnings("unused")
  public boolean equals(Object obj) {
    return (obj instanceof RSTableCols) && (eq(((RSTableCols) obj)));
  }

  @SuppressWarnings("unused")
  public int size() {
    return arr.size();
  }

  public RSTableCols add(RSTableCol elem) {
    // Checks elem != null through ensure, then wraps the array that arr.add returns; this list's
    // final arr field is not reassigned.
    schema.runtime.err.SchemaException.ensure((elem != null));
    return new RSTableCols(arr.add(elem));
  }

  public RSTableCols put(int i, RSTableCol elem) {
    schema.runtime.err.SchemaException.ensure((elem != null));
    return new RSTableCols(arr.put(i, elem));
  }

  public RSTableCols insert(int pos, RSTableCol elem) {
    schema.runtime.err.SchemaException.ensure((elem != null));
    return new RSTableCols(arr.insert(pos, elem));
  }

  public RSTableCols remove(int index) {
    return new RSTableCols(arr.remove(index));
  }

  public RSTableCols move(int oldpos, int newpos) {
    return new RSTableCols(arr.move(oldpos, newpos));
  }

  /**
   * Appends obj's elements one by one through add, so each is null-checked; an empty obj returns
   * this itself.
   */
  public RSTableCols concat(RSTableCols obj) {
    RSTableCols res = this;
    for (int i = 0; (i < obj.size()); i = (i + 1)) {
      res = res.add(obj.get(i));
    }
    return res;
  }

  public RSTableCol get(int ix) {
    return (RSTableCol)arr.get(ix);
  }

  @SuppressWarnings("unused")
  public int find(RSTableCol elem) {
    return arr.find(elem);
  }

  @SuppressWarnings("unused")
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("[");
    // A separator goes only between elements: two columns give "[a, b]" and none give "[]".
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
    private RSTableCols constructed = EMPTY;
    private boolean isDone = false;
    private Constr() {
    }

    public schema.runtime.accessors.constructors.UntypedConstr asUntyped() {
      return new schema.runtime.accessors.constructors.ArrayConstr() {
        private lorvotec.reportschema.document.RSTableCol.Constr nextOrNull = null;
        private void disposePrevious() {
          // Appends the previous column's finished value; that column builder's dispose expects
          // its own done to have been called.
          if ((nextOrNull != null)) {
            constructed = constructed.add(nextOrNull.dispose());
          }
        }

        public schema.runtime.accessors.constructors.UntypedConstr nextElemConstr() {
          disposePrevious();
          nextOrNull = lorvotec.reportschema.document.RSTableCol.constructor();
          return nextOrNull.asUntyped();
        }

        public void done() {
          schema.runtime.err.SchemaException.ensure(!isDone);
          // Flushes the last started column; with none the result stays EMPTY.
          disposePrevious();
          isDone = true;
        }

      };
    }

    public RSTableCols dispose() {
      schema.runtime.err.SchemaException.ensure(isDone);
      return constructed;
    }

  }
  @SuppressWarnings("unused")
  public static final Constr constructor() {
    return new Constr();
  }

}
