/*
 * Immutable list of DefaultField values backed by an ObjectArray. add, put, insert, remove, move
 * and concat each return a new DefaultFields wrapping the result of the array operation. The
 * schema runtime reads the list through schemaArrayTrav. It builds one through the nested Constr,
 * which collects elements one at a time from nextElemConstr calls and returns the list from
 * dispose after done.
 */
package lorvotec.fileformat.types.ufn;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;
import schema.runtime.types.Schema;

public class DefaultFields extends SchemaTraverser implements ImmObject {

  /**
   * Shared empty list; Constr starts from it.
   */
  public static final DefaultFields EMPTY = new DefaultFields();

  public static final Schema SCHEMA = MetaSchemaUFN.SCHEMA;

  public static final String TYPE_NAME = "DefaultFields";

  private final ObjectArray arr;

  private DefaultFields(final ObjectArray arr) {

    this.arr = arr;
  }

  public DefaultFields() {
    this(ObjectArray.ZERO);
  }

  public boolean eq(final DefaultFields obj) {

    // Delegates to ObjectArray.equals, so two lists are equal when their backing arrays are.
    return arr.equals(obj.arr);
  }

  @Override
  public boolean equals(final Object obj) {

    return obj instanceof DefaultFields && eq((DefaultFields) obj);
  }

  public int size() {

    return arr.size();
  }

  /**
   * Null elements are refused here, in put and in insert, so these methods never store a null
   * element.
   */
  public DefaultFields add(final DefaultField elem) {

    SchemaException.ensure(elem != null);

    return new DefaultFields(arr.add(elem));
  }

  public DefaultFields put(final int i, final DefaultField elem) {

    SchemaException.ensure(elem != null);

    return new DefaultFields(arr.put(i, elem));
  }

  public DefaultFields insert(final int pos, final DefaultField elem) {

    SchemaException.ensure(elem != null);

    return new DefaultFields(arr.insert(pos, elem));
  }

  public DefaultFields remove(final int index) {

    return new DefaultFields(arr.remove(index));
  }

  public DefaultFields move(final int oldpos, final int newpos) {

    return new DefaultFields(arr.move(oldpos, newpos));
  }

  /**
   * Appends the elements of obj one by one through add; for example, [a, b].concat([c]) gives [a,
   * b, c], and an empty obj returns this same instance.
   */
  public DefaultFields concat(final DefaultFields obj) {

    DefaultFields res = this;
    for (int i = 0; i < obj.size(); i++) {
      res = res.add(obj.get(i));
    }
    return res;
  }

  public DefaultField get(final int ix) {

    return (DefaultField) arr.get(ix);
  }

  public int find(final DefaultField elem) {

    return arr.find(elem);
  }

  @Override
  public java.lang.String toString() {

    final StringBuffer sb = new StringBuffer();
    sb.append("[");
    // A separator goes only between elements, giving "[x, y]" for two elements and "[]" for none.
    for (int i = 0; i < size(); i++) {
      sb.append(get(i));
      if (i < size() - 1) {
        sb.append(", ");
      }
    }
    sb.append("]");
    return sb.toString();
  }

  @Override
  public int hashCode() {

    return arr.hashCode();
  }

  @Override
  public boolean schemaIsArray() {

    return true;
  }

  @Override
  public ArrayTraverser schemaArrayTrav() {
    return new ArrayTraverser() {

      private int next = 0;

      @Override
      public SchemaTraverser next() {

        SchemaException.ensure(hasNext());
        // Advances first and then reads index next - 1, so the first call returns element 0.
        ++next;
        return DefaultFields.this.get(next - 1);
      }

      @Override
      public boolean hasNext() {

        return next < DefaultFields.this.size();
      }
    };
  }

  public static class Constr {

    private DefaultFields constructed = DefaultFields.EMPTY;

    private boolean isDone = false;

    private Constr() {}

    public UntypedConstr asUntyped() {
      return new ArrayConstr() {

        private DefaultField.Constr nextOrNull = null;

        // Appends the element whose constructor was opened last. It runs before each new element
        // is opened and once more in done, so every opened element is added in opening order.
        private void disposePrevious() {
          if (nextOrNull != null) {
            Constr.this.constructed = Constr.this.constructed.add(nextOrNull.dispose());
          }
        }

        @Override
        public UntypedConstr nextElemConstr() {

          disposePrevious();
          nextOrNull = DefaultField.constructor();

          return nextOrNull.asUntyped();
        }

        @Override
        public void done() {

          SchemaException.ensure(!Constr.this.isDone);
          disposePrevious();
          Constr.this.isDone = true;
        }
      };
    }

    /**
     * Only valid after done; if no element was opened it returns EMPTY.
     */
    public DefaultFields dispose() {

      SchemaException.ensure(isDone);

      return constructed;
    }
  }

  public static final Constr constructor() {
    return new Constr();
  }
}
