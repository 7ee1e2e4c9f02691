/*
 * Holds an immutable, ordered list of RRepDataNode values backed by ObjectArray. Each change
 * returns a new list, and add, put and insert reject null elements. The schema runtime walks the
 * list through schemaArrayTrav. It builds one through Constr, which appends each element only when
 * the following element starts or when done is called.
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

public class RRepDataNodes extends SchemaTraverser implements ImmObject {
  /**
   * Shared empty list and the start value of every Constr; the public no-argument constructor
   * builds a separate empty instance.
   */
  public static final RRepDataNodes EMPTY = new RRepDataNodes();
  public static final Schema SCHEMA = MetaSchemaRepository.SCHEMA;
  public static final String TYPE_NAME = "RRepDataNodes";

  private final ObjectArray arr;

  private RRepDataNodes(final ObjectArray arr) {
    this.arr = arr;
  }

  public RRepDataNodes() {
    this(ObjectArray.ZERO);
  }

  /**
   * Equality and hashCode both delegate to the backing ObjectArray.
   */
  public boolean eq(final RRepDataNodes obj) {
    return arr.equals(obj.arr);
  }

  @Override
  public boolean equals(final Object obj) {
    return obj instanceof RRepDataNodes && eq((RRepDataNodes)obj);
  }

  public int size() {
    return arr.size();
  }

  public RRepDataNodes add(final RRepDataNode elem) {
    SchemaException.ensure(elem != null);
    return new RRepDataNodes(arr.add(elem));
  }

  public RRepDataNodes put(final int i, final RRepDataNode elem) {
    SchemaException.ensure(elem != null);
    return new RRepDataNodes(arr.put(i, elem));
  }

  public RRepDataNodes insert(final int pos, final RRepDataNode elem) {
    SchemaException.ensure(elem != null);
    return new RRepDataNodes(arr.insert(pos, elem));
  }

  public RRepDataNodes remove(int index) {
    return new RRepDataNodes(arr.remove(index));
  }

  public RRepDataNodes move(final int oldpos, final int newpos) {
    return new RRepDataNodes(arr.move(oldpos, newpos));
  }

  /**
   * Appends obj's elements one at a time, each add making a new list. For example, [a, b] concat
   * [c] gives [a, b, c] and leaves both inputs as they were.
   */
  public RRepDataNodes concat(final RRepDataNodes obj) {
    RRepDataNodes res = this;
    for(int i = 0; i < obj.size(); i++) res = res.add(obj.get(i));
    return res;
  }

  public RRepDataNode get(final int ix) {
    return (RRepDataNode) arr.get(ix);
  }

  public int find(final RRepDataNode elem) {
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
    // Hands out elements in index order; next checks hasNext before advancing, so a call past the
    // end throws.
    return new ArrayTraverser() {
      private int next = 0;

      @Override
      public schema.runtime.accessors.traversers.SchemaTraverser next() {
        SchemaException.ensure(hasNext());
        next++;
        return RRepDataNodes.this.get(next-1);
      }

      @Override
      public boolean hasNext() {
        return next < RRepDataNodes.this.size();
      }
    };
  }

  public static class Constr {
    private RRepDataNodes constructed = RRepDataNodes.EMPTY;
    private boolean isDone = false;
    private Constr() {}

    public UntypedConstr asUntyped() {
      return new ArrayConstr() {
        private RRepDataNode.Constr nextOrNull = null;

        // Appends the element under construction. RRepDataNode.Constr.dispose needs that element's
        // done to have run, so each element must be finished before the next nextElemConstr or the
        // array's done.
        private void disposePrevious() {
          if(nextOrNull != null) {
            constructed = constructed.add(nextOrNull.dispose());
          }
        }

        @Override
        public UntypedConstr nextElemConstr() {
          disposePrevious();
          nextOrNull = RRepDataNode.constructor();
          return nextOrNull.asUntyped();
        }

        @Override
        public void done() {
          // Throws on a second call; if no element was ever started, constructed stays the shared
          // EMPTY list.
          SchemaException.ensure(!isDone);
          disposePrevious();
          isDone = true;
        }
      };
    }

    public RRepDataNodes dispose() {
      SchemaException.ensure(isDone);
      return constructed;
    }
  }

  public static final Constr constructor() {
    return new Constr();
  }
}
