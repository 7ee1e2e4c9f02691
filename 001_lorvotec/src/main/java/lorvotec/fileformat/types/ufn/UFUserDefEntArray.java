/*
 * Immutable list of UFUserDefEnt over an ObjectArray. add, put, insert, remove and move each
 * return a new wrapper and leave the receiver unchanged. The schema runtime sees the list as an
 * array whose traverser yields elements in index order. The nested Constr builds a list from a
 * sequence of UFUserDefEnt element constructors.
 */
package lorvotec.fileformat.types.ufn;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;
import schema.runtime.types.Schema;

public class UFUserDefEntArray extends SchemaTraverser implements ImmObject {
  
  /**
   * Shared empty list; every operation returns a new wrapper, so this instance stays empty.
   */
  public static final UFUserDefEntArray EMPTY = new UFUserDefEntArray() ;
  
  public static final Schema SCHEMA = MetaSchemaUFN.SCHEMA ;
  
  public static final String TYPE_NAME = "UFUserDefEntArray" ;
  
  private final ObjectArray arr;
  
  private UFUserDefEntArray(ObjectArray arr) {
    this.arr = arr;
  }
  
  public UFUserDefEntArray() {
    this(ObjectArray.ZERO);
  }
  
  public boolean eq(UFUserDefEntArray obj) {
    return arr.equals(obj.arr);
  }
  
  @Override
  public boolean equals(Object obj) {
    return (obj instanceof UFUserDefEntArray) && eq((UFUserDefEntArray) obj);
  }
  
  public int size() {
    return arr.size();
  }
  
  /**
   * add, put and insert all reject null, so every element stored through this class is non-null.
   */
  public UFUserDefEntArray add(UFUserDefEnt elem) {
    SchemaException.ensure(elem != null);
    
    return new UFUserDefEntArray(arr.add(elem));
  }
  
  public UFUserDefEntArray put(int i, UFUserDefEnt elem) {
    SchemaException.ensure(elem != null);
    
    return new UFUserDefEntArray(arr.put(i, elem));
  }
  
  public UFUserDefEntArray insert(int pos, UFUserDefEnt elem) {
    SchemaException.ensure(elem != null);
    
    return new UFUserDefEntArray(arr.insert(pos, elem));
  }
  
  public UFUserDefEntArray remove(int index) {
    return new UFUserDefEntArray(arr.remove(index));
  }
  
  public UFUserDefEntArray move(int oldpos, int newpos) {
    return new UFUserDefEntArray(arr.move(oldpos, newpos));
  }
  
  /**
   * Appends obj's elements in order, one add per element; for example, [a, b] concat [c] gives [a,
   * b, c].
   */
  public UFUserDefEntArray concat(UFUserDefEntArray obj) {
    UFUserDefEntArray res = this;
    
    for (int i = 0; i < obj.size(); i++)
      res = res.add(obj.get(i));
    
    return res;
  }
  
  public UFUserDefEnt get(int ix) {
    return (UFUserDefEnt) arr.get(ix);
  }
  
  public int find(UFUserDefEnt elem) {
    return arr.find(elem);
  }
  
  /**
   * Renders as [e1, e2], with a separator only between elements.
   */
  @Override
  public String toString() {
    final StringBuffer sb = new StringBuffer();
    
    sb.append("[");
    
    for (int i = 0; i < size(); i++) {
      sb.append(get(i));
      
      if (i < size() - 1)
        sb.append(", ");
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
      public SchemaTraverser next() {
        SchemaException.ensure(hasNext());
        
        // The cursor moves before the return, so get(next - 1) is the element at the old position.
        next++;
        
        return get(next - 1);
      }
      
      @Override
      public boolean hasNext() {
        return (next < size());
      }
    };
  }
  
  public static final Constr constructor() {
    return new Constr();
  }
  
  /**
   * constructed starts as EMPTY and grows by one element each time an element builder is finished.
   */
  public static class Constr {
    
    private UFUserDefEntArray constructed = UFUserDefEntArray.EMPTY;
    
    private boolean isDone = false;
    
    private Constr() {
    }
    
    public UntypedConstr asUntyped() {
      return new ArrayConstr() {
        
        private UFUserDefEnt.Constr nextOrNull = null;
        
        private void disposePrevious() {
          // The previous element is finished and appended when the next one starts or when done
          // runs. With no elements at all, dispose returns EMPTY.
          if (nextOrNull != null) {
            constructed = constructed.add(nextOrNull.dispose());
            
          }
        }
        
        @Override
        public UntypedConstr nextElemConstr() {
          disposePrevious();
          
          nextOrNull = UFUserDefEnt.constructor();
          
          return nextOrNull.asUntyped();
        }
        
        @Override
        public void done() {
          // done may run only once, and it appends the last pending element.
          SchemaException.ensure(!isDone);
          
          disposePrevious();
          
          isDone = true;
        }
      };
    }
    
    public UFUserDefEntArray dispose() {
      // Valid only after done.
      SchemaException.ensure(isDone);
      
      return constructed;
    }
  }
}
