/*
 * Wraps an ObjectArray of RelLink elements as an immutable list. Every change method returns a new
 * LinkPath around the array that the operation produced and leaves the receiver's arr field as it
 * was. The schema runtime reads it as an array through a one-pass traverser. It builds it through
 * Constr, which appends each element as that element's RelLink constructor is finished.
 */
package lorvotec.fileformat.types.query;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;
import schema.runtime.types.Schema;

public class LinkPath extends SchemaTraverser implements ImmObject {
  
  /**
   * Shared empty path, also the starting value of every Constr.
   */
  public static final LinkPath EMPTY = new LinkPath();
  
  public static final Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;
  
  public static final String TYPE_NAME = "LinkPath";
  
  
  private final ObjectArray arr;
  private LinkPath(ObjectArray arr) {
    this.arr = arr;
  }
  public LinkPath() {
    this(ObjectArray.ZERO);
  }
  public boolean eq(LinkPath obj) {
    return
        arr.equals(obj.arr);
  }
  @Override
  public boolean equals(Object obj) {
    return obj instanceof LinkPath && eq((LinkPath)obj);
  }
  public int size() {
    return arr.size();
  }

  /**
   * Null elements are rejected here, and likewise in put and insert.
   */
  public LinkPath add(RelLink elem) {
    SchemaException.ensure(elem != null);
    return new LinkPath(arr.add(elem));
  }
  public LinkPath put(int i, RelLink elem) {
    SchemaException.ensure(elem != null);
    return new LinkPath(arr.put(i, elem));
  }
  public LinkPath insert(int pos, RelLink elem) {
    SchemaException.ensure(elem != null);
    return new LinkPath(arr.insert(pos,elem));
  }
  public LinkPath remove(int index) {
    return new LinkPath(arr.remove(index));
  }
  public LinkPath move(int oldpos, int newpos) {
    return new LinkPath(arr.move(oldpos, newpos));
  }
  /**
   * Appends obj's elements one at a time in order, e.g. [a, b] concat [c] gives [a, b, c]; an
   * empty obj returns this instance itself.
   */
  public LinkPath concat(LinkPath obj) {
    LinkPath res = this;
    for (int i = 0; i < obj.size(); i++) {
      res = res.add(obj.get(i));
    }
    return res;
  }

  public RelLink get(int ix) {
    return (RelLink)arr.get(ix);
  }
  public int find(RelLink elem) {
    return arr.find(elem);
  }
  
  @Override
  public String toString() {
    // A separator follows each element except the last, so two elements print as "[x, y]" and an
    // empty path as "[]".
    StringBuffer sb = new StringBuffer();
    sb.append("[");
    for (int i = 0; i < size(); i++) {
      sb.append(get(i));
      if (i < size()-1) {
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
      // Index of the next element to hand out; each traverser has its own, so each call to
      // schemaArrayTrav starts again at 0.
      private int next = 0;
      @Override
      public SchemaTraverser next() {
        // Calling next past the end fails this check instead of reading beyond size.
        SchemaException.ensure(hasNext());
        next += 1;
        return get(next-1);
      }
      @Override
      public boolean hasNext() {
        return next < size();
      }
    };
  }
  
  
  
  public static class Constr {
    
    // fields
    
    private LinkPath constructed = LinkPath.EMPTY;
    private boolean isDone = false;
    
    private Constr() {}

    
    
    // public features
    
    public UntypedConstr asUntyped() {
      return new ArrayConstr() {
        // The element constructor still open; it is folded into constructed when the next one is
        // requested or when done is called.
        private RelLink.Constr nextOrNull = null;
        @Override
        public UntypedConstr nextElemConstr() {
          disposePrevious();
          nextOrNull = RelLink.constructor();
          return nextOrNull.asUntyped();
        }
        @Override
        public void done() {
          SchemaException.ensure(!isDone);
          disposePrevious();
          isDone = true;
        }

        private void disposePrevious() {
          // Null only before the first element, so an array with no elements leaves constructed as
          // EMPTY.
          if (nextOrNull != null) {
            constructed = constructed.add(nextOrNull.dispose());
          }
        }
      };
    }
    
    /**
     * Valid only after done.
     */
    public LinkPath dispose() {
      SchemaException.ensure(isDone);
      return constructed;
    }
  }

  public static final Constr constructor() {
    return new Constr();
  }
}
