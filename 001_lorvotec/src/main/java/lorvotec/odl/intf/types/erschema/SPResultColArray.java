/*
 * Immutable ordered list of SPResultCol values, backed by a schema-runtime ObjectArray. arr is
 * final and never reassigned, so every change method wraps the result of the matching ObjectArray
 * operation in a new SPResultColArray. The add, put and insert paths reject null elements.
 * schemaArrayTrav lets generic code walk the elements in index order, and the nested Constr builds
 * a list from a stream of element builders.
 */
package lorvotec.odl.intf.types.erschema;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;
import schema.runtime.types.Schema;

public class SPResultColArray extends SchemaTraverser implements ImmObject {
  /**
   * Shared empty list; it is also the starting value of every Constr.
   */
  public static final SPResultColArray EMPTY = new SPResultColArray();

  public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;

  public static final String TYPE_NAME = "SPResultColArray";

  private final ObjectArray arr;

  private SPResultColArray(ObjectArray arr) {
    this.arr = arr;
  }

  public SPResultColArray() {
    this(ObjectArray.ZERO);
  }

  /**
   * Equality, like hashCode, delegates to the backing ObjectArray.
   */
  public boolean eq(SPResultColArray obj) {
    return arr.equals(obj.arr);
  }

  @Override()
  public boolean equals(Object obj) {
    return obj instanceof SPResultColArray && eq((SPResultColArray)obj);
  }

  public int size() {
    return arr.size();
  }

  public SPResultColArray add(SPResultCol elem) {
    SchemaException.ensure(elem != null);
    return new SPResultColArray(arr.add(elem));
  }

  public SPResultColArray put(int i, SPResultCol elem) {
    SchemaException.ensure(elem != null);
    return new SPResultColArray(arr.put(i, elem));
  }

  public SPResultColArray insert(int pos, SPResultCol elem) {
    SchemaException.ensure(elem != null);
    return new SPResultColArray(arr.insert(pos, elem));
  }

  public SPResultColArray remove(int index) {
    return new SPResultColArray(arr.remove(index));
  }

  public SPResultColArray move(int oldpos, int newpos) {
    return new SPResultColArray(arr.move(oldpos, newpos));
  }

  /**
   * Appends obj's elements one at a time through add, so the result grows by obj.size(); an empty
   * obj returns this same instance.
   */
  public SPResultColArray concat(SPResultColArray obj) {
    SPResultColArray res = this;
    {
      int i = 0;
      for (; i < obj.size(); i++ ) {
        res = res.add(obj.get(i));
      }
    }
    return res;
  }

  /**
   * The cast holds because the typed add, put and insert are the only ways elements enter through
   * this class.
   */
  public SPResultCol get(int ix) {
    return (SPResultCol)arr.get(ix);
  }

  public int find(SPResultCol elem) {
    return arr.find(elem);
  }

  @Override()
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("[");
    {
      int i = 0;
      for (; i < size(); i++ ) {
        sb.append(get(i));
        if ( i < size() - 1 ) sb.append(", ");
      }
    }
    sb.append("]");
    return sb.toString();
  }

  @Override()
  public int hashCode() {
    return arr.hashCode();
  }

  @Override()
  public boolean schemaIsArray() {
    return true;
  }

  @Override()
  public ArrayTraverser schemaArrayTrav() {
    return new ArrayTraverser() {
      // Count of elements already returned; next() bumps it before reading index next - 1. For a
      // two-element list the calls yield get(0), then get(1), after which hasNext is false.
      private int next = 0;

      @Override()
      public SchemaTraverser next() {
        SchemaException.ensure(hasNext());
        next++;
        return get(next - 1);
      }

      @Override()
      public boolean hasNext() {
        return next < size();
      }
    };
  }

  public static class Constr {
    /**
     * Grows by one element each time an element builder is finished.
     */
    private SPResultColArray constructed = EMPTY;

    private boolean isDone = false;

    private Constr() {}

    public UntypedConstr asUntyped() {
      return new ArrayConstr() {
        private SPResultCol.Constr nextOrNull = null;

        // Finishes the element builder opened last, if any, and appends its value. It runs before
        // a new element opens and in done, so the last element is not lost.
        private void disposePrevious() {
          if ( nextOrNull != null ) {
            constructed = constructed.add(nextOrNull.dispose());
          }
        }

        public UntypedConstr nextElemConstr() {
          disposePrevious();
          nextOrNull = SPResultCol.constructor();
          return nextOrNull.asUntyped();
        }

        public void done() {
          SchemaException.ensure(! isDone);
          disposePrevious();
          isDone = true;
        }
      };
    }

    /**
     * Allowed only after done, because before that the last element may not have been appended.
     */
    public SPResultColArray dispose() {
      SchemaException.ensure(isDone);
      return constructed;
    }
  }

  public static final Constr constructor() {
    return new Constr();
  }
}
