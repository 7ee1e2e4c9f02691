/*
 * Provides an immutable, ordered stack of EnvStackItem values backed by ObjectArray. Every change
 * (add, put, insert, remove, move, concat) returns a new EnvStack, so EMPTY and earlier versions
 * stay unchanged and can be shared. The array traverser hands out the items in index order for the
 * schema runtime. The nested Constr builds a stack from the schema runtime one item at a time,
 * each through its own EnvStackItem.Constr, and gives it out only after done.
 */
package lorvotec.odl.intf.types.query;

import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;
import schema.runtime.types.Schema;

public class EnvStack extends SchemaTraverser implements ImmObject {

  
  /**
   * Shared empty stack; also the starting value for Constr.
   */
  public static final EnvStack EMPTY = new EnvStack();
  
  public static final Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;
  public static final String TYPE_NAME = "EnvStack";
  
  private final ObjectArray arr;
  
  private EnvStack(ObjectArray arr) {
    this.arr = arr;
  }
  
  public EnvStack() {
    this(ObjectArray.ZERO);
  }
  
  
  /**
   * Equality and hashing both come from the backing array, so the two stay consistent.
   */
  public boolean eq(EnvStack obj) {
    return arr.equals(obj.arr);
  }
  
  public boolean equals(Object obj) {
    return obj instanceof EnvStack
      && eq((EnvStack)obj);
  }
  
  public int size() {
    return arr.size();
  }
  
  /**
   * Appends at the end; null items are rejected here and in put and insert.
   */
  public EnvStack add(EnvStackItem elem) {
    SchemaException.ensure(elem != null);
    return new EnvStack(arr.add(elem));
  }
  
  public EnvStack put(int i, EnvStackItem elem) {
    SchemaException.ensure(elem != null);
    return new EnvStack(arr.put(i, elem));
  }
  
  public EnvStack insert(int pos, EnvStackItem elem) {
    SchemaException.ensure(elem != null);
    return new EnvStack(arr.insert(pos, elem));
  }
  
  public EnvStack remove(int index) {
    return new EnvStack(arr.remove(index));
  }
  
  public EnvStack move(int oldpos, int newpos) {
    return new EnvStack(arr.move(oldpos, newpos));
  }
  
  /**
   * Appends the other stack's items one by one, building one intermediate stack per item; an empty
   * argument returns this instance.
   */
  public EnvStack concat(EnvStack obj) {
    EnvStack res = this;
    for (int i = 0; i < obj.size(); i++) {
      res = res.add(obj.get(i));
    }
    return res;
  }
  
  public EnvStackItem get(int ix) {
    return (EnvStackItem)arr.get(ix);
  }
  
  public int find(EnvStackItem elem) {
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
      // Next index to return; each traverser keeps its own position starting at 0.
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
    private EnvStack constructed = EMPTY;
    private boolean isDone = false;
    
    private Constr() {
    
    }
    
    public schema.runtime.accessors.constructors.UntypedConstr asUntyped() {
      return new schema.runtime.accessors.constructors.ArrayConstr() {
      
        // Item constructor still being filled; its item joins the stack only when the next one
        // starts or done runs.
        private EnvStackItem.Constr nextOrNull = null;
        
        // Appends the pending item, keeping items in the order their constructors were requested.
        private void disposePrevious() {
          if (nextOrNull != null) {
            constructed = constructed.add(nextOrNull.dispose());
          }
        }
        
        public schema.runtime.accessors.constructors.UntypedConstr nextElemConstr() {
          disposePrevious();
          nextOrNull = EnvStackItem.constructor();
          return nextOrNull.asUntyped();
        }
        
        // Flushes the final pending item and marks the stack complete; a second call fails the
        // isDone check.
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
    public EnvStack dispose() {
      SchemaException.ensure(isDone);
      return constructed;
    }
  }
  
  public static final Constr constructor() {
    return new Constr();
  }
}
