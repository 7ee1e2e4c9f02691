/*
 * Holds an immutable ordered list of RSTableRow values backed by an ObjectArray. Each editing
 * method returns a new RSTableRows around the result of the matching ObjectArray call, and add,
 * put and insert reject null rows first. schemaArrayTrav walks the rows in index order for generic
 * traversal. The nested Constr rebuilds a list by appending one row per element builder.
 */
package lorvotec.fileformat.types.document;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;
import schema.runtime.types.Schema;

//START OF GENERATED CODE

public class RSTableRows extends SchemaTraverser implements ImmObject {
  /**
   * This shared empty list is equal to any list made by the public constructor, since both wrap
   * ObjectArray.ZERO.
   */
  public static final RSTableRows EMPTY = new RSTableRows();
  public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
  public static final String TYPE_NAME = "RSTableRows";

  //INSTANCE FIELDS
  private final ObjectArray arr;

  //CONSTRUCTORS
  private RSTableRows(ObjectArray arr) {
    this.arr = arr;
  }
  public RSTableRows() {
    this(ObjectArray.ZERO);
  }

  // EQ FUNCTIONS
  public boolean eq(RSTableRows obj) {
    // Lists are equal when their backing arrays are equal; equals below screens out null and other
    // types before this is reached.
    return arr.equals(obj.arr);
  }
  public boolean equals(Object obj) {
    return obj instanceof RSTableRows && eq((RSTableRows)obj);
  }

  //SIZE FUNCTION
  public int size() {
    return arr.size();
  }
  //ELEMENT FUNCTIONS
  public RSTableRows add(RSTableRow elem) {
    SchemaException.ensure(elem != null);
    return new RSTableRows(arr.add(elem));
  }
  public RSTableRows put(int i, RSTableRow elem) {
    SchemaException.ensure(elem != null);
    return new RSTableRows(arr.put(i, elem));
  }
  public RSTableRows insert(int pos, RSTableRow elem) {
    SchemaException.ensure(elem != null);
    return new RSTableRows(arr.insert(pos, elem));
  }
  public RSTableRows remove(int index) {
    return new RSTableRows(arr.remove(index));
  }
  public RSTableRows move(int oldpos, int newpos) {
    return new RSTableRows(arr.move(oldpos, newpos));
  }
  /**
   * Rows from the other list are appended one at a time, with a new wrapper per row, so an empty
   * argument returns this same object.
   */
  public RSTableRows concat(RSTableRows obj) {
    RSTableRows res = this;
    for(int i = 0; i < obj.size(); i++) {
      res = res.add(obj.get(i));
    }
    return res;
  }
  public RSTableRow get(int ix) {
    // The cast holds because the constructor is private and every mutator accepts only RSTableRow
    // elements.
    return (RSTableRow) arr.get(ix);
  }
  public int find(RSTableRow elem) {
    return arr.find(elem);
  }

  //PRINT FUNCTIONS
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("[");
    // A separator follows every row except the last, so an empty list prints as [] and one with
    // two rows prints as [a, b].
    for(int i = 0; i < size(); i++) {
      sb.append(get(i));
      if(i < size() - 1) {
        sb.append(", ");
      }
    }
    sb.append("]");
    return sb.toString();
  }

  //HASH FUNCTIONS
  public int hashCode() {
    return arr.hashCode();
  }

  //RUNTIME TYPE FUNCTIONS
  public boolean schemaIsArray() {
    return true;
  }
  public ArrayTraverser schemaArrayTrav() {
    return new ArrayTraverser() {
      // Each traverser keeps its own cursor, starting at index 0.
      private int next = 0;
      public SchemaTraverser next() {
        SchemaException.ensure(hasNext());
        // The cursor moves first and index next-1 is read, so with two rows the calls return rows
        // 0 and 1 and a third call fails the hasNext check.
        next++;
        return RSTableRows.this.get(next-1);
      }
      public boolean hasNext() {
        return next < RSTableRows.this.size();
      }
    };
  }

  //CONSTRUCTOR
  public static class Constr {
    /**
     * Starts as EMPTY, so finishing with no element builders gives an empty list.
     */
    private RSTableRows constructed = RSTableRows.EMPTY;

    private boolean isDone = false;
    private Constr() {
    }
    public UntypedConstr asUntyped() {
      return new ArrayConstr() {
        private RSTableRow.Constr nextOrNull = null;
        private void disposePrevious() {
          // Before the first element there is no builder yet, so nothing is appended; after that,
          // the finished previous row is added.
          if(nextOrNull != null) {
            constructed = constructed.add(nextOrNull.dispose());
          }
        }
        public UntypedConstr nextElemConstr() {
          disposePrevious();
          nextOrNull = RSTableRow.constructor();
          return nextOrNull.asUntyped();
        }
        public void done() {
          SchemaException.ensure(!isDone);
          // Closes the last pending row before the list is marked finished.
          disposePrevious();
          isDone = true;
        }
      };
    }
    public RSTableRows dispose() {
      SchemaException.ensure(isDone);
      return constructed;
    }
  }

  public static final Constr constructor() {
    return new Constr();
  }
  //END OF GENERATED CODE
}
