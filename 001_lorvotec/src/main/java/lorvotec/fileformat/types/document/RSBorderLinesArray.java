/*
 * Immutable ordered list of RSBorderLines values backed by an ObjectArray, where every edit
 * returns a new wrapper instead of changing this one. Besides the list operations it exposes
 * itself to the schema runtime as an array. For reading, schemaArrayTrav walks the elements in
 * index order. For building, the nested Constr adds each finished RSBorderLines when the next
 * element starts or when done is called, and dispose returns the result only after done.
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

public class RSBorderLinesArray extends SchemaTraverser implements ImmObject {

    /**
     * Shared empty instance, and the starting value of every Constr.
     */
    public static final RSBorderLinesArray EMPTY = new RSBorderLinesArray();

    
    public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;

    public static final String TYPE_NAME = "RSBorderLinesArray";
    // *** RawOperations

  private final ObjectArray arr;

  private RSBorderLinesArray(ObjectArray arr) {
    this.arr = arr;
  }

  public RSBorderLinesArray() {
      this(ObjectArray.ZERO);
  }

  // eq
  public boolean eq(RSBorderLinesArray obj) {
    // Equality is decided entirely by the backing ObjectArray, and the argument must be non-null
    // because its arr field is read directly.
    return this.arr.equals(obj.arr);
  }

  @Override public boolean equals(Object obj) {
    return ((obj instanceof RSBorderLinesArray) &&
      this.eq((RSBorderLinesArray)obj));
  }

  // size
  public int size() {
    return this.arr.size();
  }

  // add
  public RSBorderLinesArray add(RSBorderLines elem) {
      // Null elements are rejected before they reach the backing array, so add, put and insert
      // never store null.
      SchemaException.ensure(elem !=null);
      return new RSBorderLinesArray(this.arr.add(elem));
  }
  // put
  public RSBorderLinesArray put(int i, RSBorderLines elem) {
      SchemaException.ensure(elem !=null);
      return new RSBorderLinesArray(this.arr.put(i, elem));
  }
  // insert
  public RSBorderLinesArray insert(int pos, RSBorderLines elem) {
      SchemaException.ensure(elem !=null);
      return new RSBorderLinesArray(this.arr.insert(pos, elem));
  }
  // remove
  public RSBorderLinesArray remove(int index) {
    return new RSBorderLinesArray(this.arr.remove(index));
  }

  // move
  public RSBorderLinesArray move(int oldpos, int newpos) {
    return new RSBorderLinesArray(this.arr.move(oldpos, newpos));
  }

  // concat
  public RSBorderLinesArray concat(RSBorderLinesArray obj) {
    // Appends obj's elements one at a time onto this list. For [a] concat [b, c] the loop runs
    // twice and yields [a, b, c]. An empty obj returns this same instance.
    RSBorderLinesArray res = this;
    for (int i = 0; i < obj.size(); i++) {
      res = res.add(obj.get(i));
    }
    return res;
  }

  // get
  public RSBorderLines get(int ix) {
    return (RSBorderLines)this.arr.get(ix);
  }

  // find
  public int find(RSBorderLines elem) {
    return this.arr.find(elem);
  }

  @Override public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("[");
    for (int i = 0; i < this.size(); i++) {
      sb.append(this.get(i));
      // The separator goes only between elements, so two elements print as "[x, y]" and an empty
      // list as "[]".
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
                SchemaException.ensure(hasNext());
                // The counter advances before the lookup, so the element returned is the one at
                // the index held on entry.
                next++;
                return RSBorderLinesArray.this.get(next-1);
            }

            public boolean hasNext() {
                return next < RSBorderLinesArray.this.size();
            }
        };
    }
    
    // *** Constructor
    public static class Constr {
        private RSBorderLinesArray constructed= RSBorderLinesArray.EMPTY;
        private boolean isDone = false;
        private Constr() {}

        public UntypedConstr asUntyped() {
            return new ArrayConstr() {
                private RSBorderLines.Constr nextOrNull = null;
                private void disposePrevious() {
                    if (nextOrNull!=null) {
                        // Folds the most recently started element constructor into the list. The
                        // first call has nothing to fold because nextOrNull starts as null.
                        Constr.this.constructed = Constr.this.constructed.add(nextOrNull.dispose());
                    }
                }
                public UntypedConstr nextElemConstr() {
                    disposePrevious();
                    nextOrNull = RSBorderLines.constructor();
                    return nextOrNull.asUntyped();
                }

                public void done() {
                    // done may run only once, and it adds the final element, which no later
                    // nextElemConstr call would add.
                    SchemaException.ensure(!Constr.this.isDone);
                    disposePrevious();
                    Constr.this.isDone = true;
                }
            };
        }
        
        public RSBorderLinesArray dispose() {
            // A value is handed out only after done has been called, because before that the last
            // element has not been added.
            SchemaException.ensure(isDone);
            return this.constructed;
        }
    }
    
    public static final Constr constructor() {
        return new Constr();
    }
}
