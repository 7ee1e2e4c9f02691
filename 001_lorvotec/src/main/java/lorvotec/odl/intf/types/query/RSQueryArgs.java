/*
 * An immutable list of RSQueryArg elements backed by an ObjectArray. Every edit (add, put, insert,
 * remove, move, concat) returns a new RSQueryArgs that wraps the array returned by the matching
 * ObjectArray call, and leaves this instance as it was. Equality and hash code both defer to the
 * backing array, so the two stay consistent. The array traverser and the nested Constr let a
 * generic schema walker read and build the list, and Constr appends each finished element onto
 * EMPTY in the order the elements are produced.
 */
package lorvotec.odl.intf.types.query;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;
import schema.runtime.types.Schema;

public class RSQueryArgs extends SchemaTraverser implements ImmObject {
  public static final RSQueryArgs EMPTY = new RSQueryArgs();

  public static final Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;

  public static final String TYPE_NAME = "RSQueryArgs";

  private final ObjectArray arr;

  private RSQueryArgs(ObjectArray arr) {
    this.arr = arr;
  }

  public RSQueryArgs() {
    this(ObjectArray.ZERO);
  }

  public boolean eq(RSQueryArgs obj) {
    return arr.equals(obj.arr);
  }

  @Override
  public boolean equals(Object obj) {
    return obj instanceof RSQueryArgs && eq((RSQueryArgs) obj);
  }

  public int size() {
    return arr.size();
  }

  /**
   * Null elements are rejected here and in put and insert.
   */
  public RSQueryArgs add(RSQueryArg elem) {
    SchemaException.ensure(elem != null);
    return new RSQueryArgs(arr.add(elem));
  }

  public RSQueryArgs put(int i, RSQueryArg elem) {
    SchemaException.ensure(elem != null);
    return new RSQueryArgs(arr.put(i, elem));
  }

  public RSQueryArgs insert(int pos, RSQueryArg elem) {
    SchemaException.ensure(elem != null);
    return new RSQueryArgs(arr.insert(pos, elem));
  }

  public RSQueryArgs remove(int index) {
    return new RSQueryArgs(arr.remove(index));
  }

  public RSQueryArgs move(int oldpos, int newpos) {
    return new RSQueryArgs(arr.move(oldpos, newpos));
  }

  /**
   * Appends obj's elements one by one through add, so an empty obj returns this same instance. For
   * [a] concat [b, c] the loop yields [a, b] and then [a, b, c].
   */
  public RSQueryArgs concat(RSQueryArgs obj) {
    RSQueryArgs res = this;
    for (int i = 0; i < obj.size(); i++) {
      res = res.add(obj.get(i));
    }
    return res;
  }

  public RSQueryArg get(int ix) {
    return (RSQueryArg) arr.get(ix);
  }

  public int find(RSQueryArg elem) {
    return arr.find(elem);
  }

  @Override
  public String toString() {
    // Builds a bracketed, comma-separated list: two elements print as "[x, y]" and an empty list
    // as "[]". The separator is left out after the last element.
    StringBuffer sb = new StringBuffer();
    sb.append("[");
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

  public ArrayTraverser schemaArrayTrav() {
    // Each call creates a traverser with its own cursor starting at 0; next advances the cursor
    // before reading index next - 1.
    return new ArrayTraverser() {

      private int next = 0;

      public SchemaTraverser next() {
        SchemaException.ensure(this.hasNext());
        next++;
        return get(next - 1);
      }

      public boolean hasNext() {
        return next < size();
      }

    };
  }

  public static class Constr {

    private RSQueryArgs constructed = EMPTY;
    private boolean isDone = false;

    private Constr() {
    }

    public UntypedConstr asUntyped() {
      return new ArrayConstr() {

        // The element constructor handed out most recently. It is finalized only when the next
        // element is requested or done is called, so each element must be complete before the next
        // one is asked for.
        private RSQueryArg.Constr nextOrNull = null;

        private void disposePrevious() {
          if (nextOrNull != null) {
            constructed = constructed.add(nextOrNull.dispose());
          }
        }

        @Override
        public UntypedConstr nextElemConstr() {
          disposePrevious();
          nextOrNull = RSQueryArg.constructor();
          return nextOrNull.asUntyped();
        }

        @Override
        public void done() {
          // done may run only once; it folds in the last pending element, and dispose refuses to
          // answer until done has run.
          SchemaException.ensure(!isDone);
          disposePrevious();
          isDone = true;
        }

      };
    }

    public RSQueryArgs dispose() {
      SchemaException.ensure(isDone);
      return constructed;
    }
  }

  public static final Constr constructor() {
    return new Constr();
  }
}
