/*
 * Immutable ordered list of RSCell values over an ObjectArray, with index-based edits that each
 * return a new RSCells. The schema runtime reads the list through schemaArrayTrav in index order.
 * It builds the list through the nested Constr, which appends each completed RSCell when the next
 * element starts or when done is called, after which dispose hands back the list.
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

public class RSCells extends SchemaTraverser implements ImmObject {

    /**
     * Shared empty list, and the starting point for every Constr.
     */
    public static final RSCells EMPTY = new RSCells();

    
    public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;

    public static final String TYPE_NAME = "RSCells";
    // *** RawOperations

  private final ObjectArray arr;

  private RSCells(ObjectArray arr) {
    this.arr = arr;
  }

  public RSCells() {
      this(ObjectArray.ZERO);
  }

  // eq
  public boolean eq(RSCells obj) {
    // Delegates to the backing array's equals, so the argument must not be null.
    return this.arr.equals(obj.arr);
  }

  @Override public boolean equals(Object obj) {
    return ((obj instanceof RSCells) &&
      this.eq((RSCells)obj));
  }

  // size
  public int size() {
    return this.arr.size();
  }

  // add
  public RSCells add(RSCell elem) {
      // add, put and insert all refuse null elements before touching the backing array.
      SchemaException.ensure(elem !=null);
      return new RSCells(this.arr.add(elem));
  }
  // put
  public RSCells put(int i, RSCell elem) {
      SchemaException.ensure(elem !=null);
      return new RSCells(this.arr.put(i, elem));
  }
  // insert
  public RSCells insert(int pos, RSCell elem) {
      SchemaException.ensure(elem !=null);
      return new RSCells(this.arr.insert(pos, elem));
  }
  // remove
  public RSCells remove(int index) {
    return new RSCells(this.arr.remove(index));
  }

  // move
  public RSCells move(int oldpos, int newpos) {
    return new RSCells(this.arr.move(oldpos, newpos));
  }

  // concat
  public RSCells concat(RSCells obj) {
    // Starting from this list, each element of obj is appended in turn, so an empty obj gives back
    // this same instance.
    RSCells res = this;
    for (int i = 0; i < obj.size(); i++) {
      res = res.add(obj.get(i));
    }
    return res;
  }

  // get
  public RSCell get(int ix) {
    return (RSCell)this.arr.get(ix);
  }

  // find
  public int find(RSCell elem) {
    return this.arr.find(elem);
  }

  @Override public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("[");
    for (int i = 0; i < this.size(); i++) {
      sb.append(this.get(i));
      // The separator goes only between elements, giving "[]" for an empty list.
      if (i < this.size()-1) {
          sb.append(", ");
      }
    }
    sb.append("]");
    return sb.toString();
  }

  public int hashCode() {
    return this.arr.hashCode();
  }
    
    // *** Schema traverser
    public boolean schemaIsArray() { return true; }
    public ArrayTraverser schemaArrayTrav() {
        return new ArrayTraverser() {
            private int next = 0;
            public SchemaTraverser next() {
                // Calling next after the last element throws instead of reading past the end.
                SchemaException.ensure(hasNext());
                next++;
                return RSCells.this.get(next-1);
            }

            public boolean hasNext() {
                return next < RSCells.this.size();
            }
        };
    }
    
    // *** Constructor
    public static class Constr {
        /**
         * Grows by one add per completed element, and is shared by every ArrayConstr that
         * asUntyped returns.
         */
        private RSCells constructed= RSCells.EMPTY;
        private boolean isDone = false;
        private Constr() {}

        public UntypedConstr asUntyped() {
            return new ArrayConstr() {
                private RSCell.Constr nextOrNull = null;
                private void disposePrevious() {
                    if (nextOrNull!=null) {
                        // Appends the previous element's finished RSCell. nextOrNull is null only
                        // before the first element has been started.
                        Constr.this.constructed = Constr.this.constructed.add(nextOrNull.dispose());
                    }
                }
                public UntypedConstr nextElemConstr() {
                    disposePrevious();
                    nextOrNull = RSCell.constructor();
                    return nextOrNull.asUntyped();
                }

                public void done() {
                    // A second call to done throws, and the final element is appended here.
                    SchemaException.ensure(!Constr.this.isDone);
                    disposePrevious();
                    Constr.this.isDone = true;
                }
            };
        }
        
        public RSCells dispose() {
            // The list is handed out only after done, which appended the final element.
            SchemaException.ensure(isDone);
            return this.constructed;
        }
    }
    
    public static final Constr constructor() {
        return new Constr();
    }
}
