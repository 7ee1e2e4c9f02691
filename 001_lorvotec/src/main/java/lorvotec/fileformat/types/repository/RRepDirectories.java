/*
 * Holds an immutable, ordered list of RRepDirectory values backed by ObjectArray. It is the type
 * RRepDirectory uses for its subDirs field, which makes the schema's directories a tree. Each
 * update returns a new list, add, put and insert reject null, and equality and hashing come from
 * the backing array. The runtime reads the list with schemaArrayTrav. It builds one with Constr,
 * which collects one RRepDirectory per nextElemConstr call.
 */
package lorvotec.fileformat.types.repository;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;
import schema.runtime.types.Schema;

public class RRepDirectories extends SchemaTraverser implements ImmObject {
  /**
   * Shared empty list used as the start value of every Constr.
   */
  public static final RRepDirectories EMPTY = new RRepDirectories();
  public static final Schema SCHEMA = MetaSchemaRepository.SCHEMA;
  public static final String TYPE_NAME = "RRepDirectories";

  private final ObjectArray arr;

  private RRepDirectories(final ObjectArray arr) {
    this.arr = arr;
  }

  public RRepDirectories() {
    this(ObjectArray.ZERO);
  }

  public boolean eq(final RRepDirectories obj) {
    return arr.equals(obj.arr);
  }

  @Override
  public boolean equals(final Object obj) {
    return obj instanceof RRepDirectories && eq((RRepDirectories)obj);
  }

  public int size() {
    return arr.size();
  }

  public RRepDirectories add(final RRepDirectory elem) {
    SchemaException.ensure(elem != null);
    return new RRepDirectories(arr.add(elem));
  }

  public RRepDirectories put(final int i, final RRepDirectory elem) {
    SchemaException.ensure(elem != null);
    return new RRepDirectories(arr.put(i, elem));
  }

  public RRepDirectories insert(final int pos, final RRepDirectory elem) {
    SchemaException.ensure(elem != null);
    return new RRepDirectories(arr.insert(pos, elem));
  }

  public RRepDirectories remove(int index) {
    return new RRepDirectories(arr.remove(index));
  }

  public RRepDirectories move(final int oldpos, final int newpos) {
    return new RRepDirectories(arr.move(oldpos, newpos));
  }

  /**
   * Builds the result by repeated add, so concatenating m more directories creates m intermediate
   * lists along the way.
   */
  public RRepDirectories concat(final RRepDirectories obj) {
    RRepDirectories res = this;
    for(int i = 0; i < obj.size(); i++) res = res.add(obj.get(i));
    return res;
  }

  public RRepDirectory get(final int ix) {
    return (RRepDirectory) arr.get(ix);
  }

  public int find(final RRepDirectory elem) {
    return arr.find(elem);
  }

  @Override
  public String toString() {
    final StringBuffer sb = new StringBuffer();
    sb.append("[");
    for(int i = 0; i < size(); i++) {
      sb.append(get(i));
      if(i < size()-1) sb.append(", ");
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
      public schema.runtime.accessors.traversers.SchemaTraverser next() {
        // Checks before advancing, so calling next past the end throws and leaves the position
        // unchanged.
        SchemaException.ensure(hasNext());
        next++;
        return RRepDirectories.this.get(next-1);
      }

      @Override
      public boolean hasNext() {
        return next < RRepDirectories.this.size();
      }
    };
  }

  public static class Constr {
    private RRepDirectories constructed = RRepDirectories.EMPTY;
    private boolean isDone = false;
    private Constr() {}

    public UntypedConstr asUntyped() {
      return new ArrayConstr() {
        private RRepDirectory.Constr nextOrNull = null;

        // Runs before each new element and from done, so the last element is added only when done
        // is called; an array with no elements stays EMPTY.
        private void disposePrevious() {
          if(nextOrNull != null) {
            constructed = constructed.add(nextOrNull.dispose());
          }
        }

        @Override
        public UntypedConstr nextElemConstr() {
          disposePrevious();
          nextOrNull = RRepDirectory.constructor();
          return nextOrNull.asUntyped();
        }

        @Override
        public void done() {
          // Throws on a second call, so the collected list is finalised once.
          SchemaException.ensure(!isDone);
          disposePrevious();
          isDone = true;
        }
      };
    }

    public RRepDirectories dispose() {
      // Throws until done has run; afterwards every call returns the same list.
      SchemaException.ensure(isDone);
      return constructed;
    }
  }

  public static final Constr constructor() {
    return new Constr();
  }
}
