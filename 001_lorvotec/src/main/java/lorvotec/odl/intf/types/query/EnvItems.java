/*
 * Provides an immutable, ordered list of EnvItem values on top of ObjectArray. Every change (add,
 * put, insert, remove, move, concat) returns a new EnvItems and leaves the receiver untouched, so
 * EMPTY and other instances can be shared. The array traverser walks the elements in index order
 * for the schema runtime. The nested Constr builds a list from the schema runtime one element at a
 * time, each element through its own EnvItem.Constr.
 */
package lorvotec.odl.intf.types.query;

import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;
import schema.runtime.types.Schema;

public class EnvItems extends SchemaTraverser implements ImmObject {

  
  /**
   * Shared empty list and the starting value for Constr.
   */
  public static final EnvItems EMPTY = new EnvItems();
  
  public static final Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;
  public static final String TYPE_NAME = "EnvItems";
  
  private final ObjectArray arr;
  
  private EnvItems(ObjectArray arr) {
    this.arr = arr;
  }
  
  public EnvItems() {
    this(ObjectArray.ZERO);
  }
  
  
  /**
   * Equality and hashing are both delegated to the backing array, so they stay consistent with
   * each other.
   */
  public boolean eq(EnvItems obj) {
    return arr.equals(obj.arr);
  }
  
  public boolean equals(Object obj) {
    return obj instanceof EnvItems
      && eq((EnvItems)obj);
  }
  
  public int size() {
    return arr.size();
  }
  
  /**
   * Null elements are rejected here and in put and insert.
   */
  public EnvItems add(EnvItem elem) {
    SchemaException.ensure(elem != null);
    return new EnvItems(arr.add(elem));
  }
  
  public EnvItems put(int i, EnvItem elem) {
    SchemaException.ensure(elem != null);
    return new EnvItems(arr.put(i, elem));
  }
  
  public EnvItems insert(int pos, EnvItem elem) {
    SchemaException.ensure(elem != null);
    return new EnvItems(arr.insert(pos, elem));
  }
  
  public EnvItems remove(int index) {
    return new EnvItems(arr.remove(index));
  }
  
  public EnvItems move(int oldpos, int newpos) {
    return new EnvItems(arr.move(oldpos, newpos));
  }
  
  /**
   * Appends the other list's elements one by one, so a list of n elements creates n intermediate
   * lists; an empty argument returns this same instance.
   */
  public EnvItems concat(EnvItems obj) {
    EnvItems res = this;
    for (int i = 0; i < obj.size(); i++) {
      res = res.add(obj.get(i));
    }
    return res;
  }
  
  public EnvItem get(int ix) {
    return (EnvItem)arr.get(ix);
  }
  
  public int find(EnvItem elem) {
    return arr.find(elem);
  }
  
  
  public String toString() {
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
  
  public int hashCode() {
    return arr.hashCode();
  }
  
  
  public boolean schemaIsArray() { return true; }
  public schema.runtime.accessors.traversers.ArrayTraverser schemaArrayTrav() {
    return new schema.runtime.accessors.traversers.ArrayTraverser() {
      // Index of the element to return on the next call; each traverser from schemaArrayTrav
      // starts at 0 on its own.
      private int next = 0;
      
      public schema.runtime.accessors.traversers.SchemaTraverser next() {
        SchemaException.ensure(hasNext());
        next++;
        return get(next -1);
      }
      
      public boolean hasNext() {
        return next < size();
      }
      
    };
  }
  

  
  
  public static class Constr {
    private EnvItems constructed = EMPTY;
    private boolean isDone = false;
    
    private Constr() {
    
    }
    
    public schema.runtime.accessors.constructors.UntypedConstr asUntyped() {
      return new schema.runtime.accessors.constructors.ArrayConstr() {
      
        // Element constructor still being filled; it is added to the list only when the next
        // element starts or done is called.
        private EnvItem.Constr nextOrNull = null;
        
        // Adds the pending element, so elements land in the order their constructors were
        // requested, e.g. three nextElemConstr calls then done give a list of size 3.
        private void disposePrevious() {
          if (nextOrNull != null) {
            constructed = constructed.add(nextOrNull.dispose());
          }
        }
        
        public schema.runtime.accessors.constructors.UntypedConstr nextElemConstr() {
          disposePrevious();
          nextOrNull = EnvItem.constructor();
          return nextOrNull.asUntyped();
        }
        
        // Flushes the last pending element; without this call the final element would be lost and
        // dispose would refuse.
        public void done() {
          SchemaException.ensure(!isDone);
          disposePrevious();
          isDone = true;
        }
      };
    }
    
    /**
     * Only allowed after done.
     */
    public EnvItems dispose() {
      SchemaException.ensure(isDone);
      return constructed;
    }
  }
  
  public static final Constr constructor() {
    return new Constr();
  }
}
