/*
 * Wraps an ObjectArray of TreeData as an immutable list: add, put, insert, remove, move and concat
 * each return a new ArrData around the array that the ObjectArray operation returns. The schema
 * runtime reads the list element by element through schemaArrayTrav. Constr rebuilds a list from
 * such a stream by opening one TreeData constructor per element.
 */
package lorvotec.fileformat.types.datatypes;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;
import schema.runtime.types.Schema;

/**
 * A sequence/list `Data` terms.
 */
public class ArrData extends SchemaTraverser  implements ImmObject {

  public final static ArrData EMPTY = new ArrData();

  public final static Schema SCHEMA = MetaSchemaDatatypes.SCHEMA;

  public final static String TYPE_NAME = "ArrData";

  private final ObjectArray/*<TreeData>*/ arr;

  private ArrData(ObjectArray/*<TreeData>*/ arr) { this.arr = arr; }

  public ArrData() { this(ObjectArray.ZERO); }

  public boolean eq(ArrData obj) { return arr.equals(obj.arr); }

  public boolean equals(Object obj) { return (obj instanceof ArrData) && eq((ArrData) obj); }

  public int size() { return arr.size(); }

  /**
   * Null elements are refused here, as they are in put and insert.
   */
  public ArrData add(TreeData elem) { SchemaException.ensure(elem!=null); return new ArrData(arr.add(elem)); }

  public ArrData put(int i, TreeData elem) { SchemaException.ensure(elem!=null); return new ArrData(arr.put(i,elem)); }

  public ArrData insert(int pos, TreeData elem) { SchemaException.ensure(elem!=null); return new ArrData(arr.insert(pos, elem)); }

  public ArrData remove(int index) { return new ArrData(arr.remove(index)); }

  public ArrData move(int oldpos, int newpos) { return new ArrData(arr.move(oldpos, newpos)); }

  /**
   * Appends obj's elements one at a time in order, so [a] concatenated with [b, c] gives [a, b,
   * c]; an empty obj returns this itself.
   */
  public ArrData concat(ArrData obj) {

    ArrData res = this;

    for (int i = 0; i < obj.size(); i++) res = res.add(obj.get(i));

    return res;
  }

  public TreeData get(int ix) { return (TreeData) arr.get(ix); }

  public int find(TreeData elem) { return arr.find(elem); }

  public String toString() {

    StringBuffer sb = new StringBuffer();

    sb.append("[");

    for (int i = 0; i < size(); i++) {

      sb.append(get(i));

      // The separator goes only between elements, so two elements print as [a, b] and an empty
      // array prints as [].
      if (i < size() - 1) {

        sb.append(", ");
      }
    }

    sb.append("]");

    return sb.toString();
  }

  public int hashCode() { return arr.hashCode(); }

  public boolean schemaIsArray() {
    return true;
  }

  public ArrayTraverser schemaArrayTrav() {

    return new ArrayTraverser() {

      // The cursor index is local to each traverser, so every call to schemaArrayTrav starts again
      // from element 0.
      private int next = 0;

      public SchemaTraverser next() {

        SchemaException.ensure(hasNext());

        // The index advances before the read, hence next - 1 for the element being returned.
        next++;

        return get(next - 1);
      }

      public boolean hasNext() { return next < size(); }
    };
  }

  public static class Constr {

    private ArrData constructed = EMPTY;

    private boolean isDone = false;

    private Constr() {}

    public UntypedConstr asUntyped() {

      return new ArrayConstr() {

        private TreeData.Constr nextOrNull = null;

        // Finishes the element constructor handed out last and appends its result. Elements are
        // therefore appended one call late, and the final element is added in done.
        private void disposePrevious() {

          if (nextOrNull != null) {

            constructed = constructed.add(nextOrNull.dispose());
          }
        }

        public UntypedConstr nextElemConstr() {

          disposePrevious();

          nextOrNull = TreeData.constructor();

          return nextOrNull.asUntyped();
        }

        public void done() {

          // done may run only once; dispose requires it, so an unfinished array cannot be taken.
          SchemaException.ensure(!isDone);

          disposePrevious();

          isDone = true;
        }
      };
    }

    public ArrData dispose() {

      SchemaException.ensure(isDone);

      return constructed;
    }
  }

  public final static Constr constructor() {

    return new Constr();
  }
}
