/*
 * Holds an immutable list of TreePosition values on top of an ObjectArray. Every change wraps the
 * array's result in a new instance. add, put and insert reject null elements. The schema runtime
 * walks the list as an array, and Constr builds it one element at a time, adding each finished
 * element before it opens the next.
 */
package lorvotec.odl_xml.types;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;
import schema.runtime.types.Schema;

public class TreePositions extends SchemaTraverser implements ImmObject {

  /**
   * Shared empty list, and the starting value for every Constr.
   */
  public static final TreePositions EMPTY = new TreePositions();

  public static final Schema SCHEMA = MetaSchemaXmlQueryInterpreter.SCHEMA;
  public static final String TYPE_NAME = "TreePositions";

  private final ObjectArray arr;

  private TreePositions(ObjectArray arr) {
    this.arr = arr;
  }

  public TreePositions() {
    this(ObjectArray.ZERO);
  }

  public boolean eq(TreePositions obj) {
    // Delegates to ObjectArray equality; it dereferences obj, which equals only passes after an
    // instanceof check.
    return arr.equals(obj.arr);
  }

  public boolean equals(Object obj) {
    return (obj instanceof TreePositions) && eq((TreePositions)obj);
  }

  public int size() {
    return arr.size();
  }

  public TreePositions add(TreePosition elem) {
    SchemaException.ensure(elem != null);
    return new TreePositions(arr.add(elem));
  }

  public TreePositions put(int i, TreePosition elem) {
    SchemaException.ensure(elem != null);
    return new TreePositions(arr.put(i, elem));
  }

  public TreePositions insert(int pos, TreePosition elem) {
    SchemaException.ensure(elem != null);
    return new TreePositions(arr.insert(pos, elem));
  }

  public TreePositions remove(int index) {
    return new TreePositions(arr.remove(index));
  }

  public TreePositions move(int oldpos, int newpos) {
    return new TreePositions(arr.move(oldpos, newpos));
  }

  public TreePositions concat(TreePositions obj) {
    // Appends obj's elements in order, with each add making a new list; if obj is empty the
    // receiver itself is returned.
    TreePositions res = this;
    for (int i = 0; i < obj.size(); i = i + 1) {
      res = res.add(obj.get(i));
    }
    return res;
  }

  public TreePosition get(int ix) {
    // The cast relies on the typed mutators being the only way elements get in, and they accept
    // only TreePosition.
    return (TreePosition)arr.get(ix);
  }

  public int find(TreePosition elem) {
    return arr.find(elem);
  }

  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("[");
    for (int i = 0; i < size() ; i++) {
      sb.append(get(i));
      if (i < size() - 1) { sb.append(", "); }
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

  public ArrayTraverser schemaArrayTrav() {
    return new ArrayTraverser() {
      // Each schemaArrayTrav call gets its own cursor starting at 0.
      private int next = 0;
      public SchemaTraverser next() {
        // Walks elements in index order and throws once past the last one.
        SchemaException.ensure(hasNext());
        next += 1;
        return get(next - 1);
      }
      public boolean hasNext() {
        return next < size();
      }
    };
  }

  /*** TreePositions constructor *****/

  public static class Constr {

    /**
     * Grows by one element each time the previous element constructor is disposed.
     */
    private TreePositions constructed = EMPTY;
    private boolean isDone = false;

    private Constr() { }

    public UntypedConstr asUntyped() {
      return new ArrayConstr() {

        private TreePosition.Constr nextOrNull = null;

        private void disposePrevious() {
          // Nothing is folded in before the first element, so a Constr with no elements yields
          // EMPTY.
          if (nextOrNull != null) {
            constructed = constructed.add(nextOrNull.dispose());
          }
        }

        public UntypedConstr nextElemConstr() {
          disposePrevious();
          nextOrNull = TreePosition.constructor();
          return nextOrNull.asUntyped();
        }

        public void done() {
          // Adds the last element being built; done may run only once.
          SchemaException.ensure(!isDone);
          disposePrevious();
          isDone = true;
        }
      };
    }

    public TreePositions dispose() {
      SchemaException.ensure(isDone);
      return constructed;
    }
  }

  /*** Creating a TreePositions constructor *****/

  public static final Constr constructor() { return new Constr(); }

}
