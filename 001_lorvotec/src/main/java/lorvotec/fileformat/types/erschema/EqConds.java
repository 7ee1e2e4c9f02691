/*
 * Holds a list of EqCond values on an ObjectArray. add, put, insert, remove and move each return a
 * new EqConds that wraps whatever array the ObjectArray call returns, and this instance's final
 * field is left in place. Equality and hashing defer to the array. For schema traversal the list
 * reports itself as an array and hands out its elements in index order. The nested Constr rebuilds
 * one from an untyped array constructor, element by element.
 */
package lorvotec.fileformat.types.erschema;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;
import schema.runtime.types.Schema;

public class EqConds extends SchemaTraverser implements ImmObject {
 
  /**
   * Shared empty list; Constr starts from it.
   */
  public static final EqConds EMPTY = new EqConds();
  
  public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
  
  public static final String TYPE_NAME = "EqConds";
  
  private final ObjectArray arr;
  
  private EqConds(ObjectArray arr) {
    this.arr = arr;
  }
  
  public EqConds() {
    this(ObjectArray.ZERO);
  }
  
  public boolean eq(EqConds obj) {
    return this.arr.equals(obj.arr);
  }
  
  public boolean equals(Object obj) {
    return obj instanceof EqConds && eq((EqConds)obj);
  }
  
  public int size() {
    return this.arr.size();
  }
  
  /**
   * Null elements are rejected here and also in put and insert; remove and move pass their indices
   * straight to ObjectArray.
   */
  public EqConds add(EqCond elem) {
    SchemaException.ensure(elem != null);
    return new EqConds(this.arr.add(elem));
  }
  
  public EqConds put(int i, EqCond elem) {
    SchemaException.ensure(elem != null);
    return new EqConds(this.arr.put(i, elem));
  }
  
  public EqConds insert(int pos, EqCond elem) {
    SchemaException.ensure(elem != null);
    return new EqConds(this.arr.insert(pos, elem));
  }

  
  public EqConds remove(int index) {
    return new EqConds(this.arr.remove(index));
  }
  
  public EqConds move(int oldpos, int newpos) {
    return new EqConds(this.arr.move(oldpos, newpos));
  }
  
  /**
   * Appends obj's elements one by one through add, so each passes the null check and one
   * intermediate EqConds is made per element; [a] concat [b, c] gives [a, b, c]. An empty obj
   * returns this itself.
   */
  public EqConds concat(EqConds obj) {
    EqConds res = this;
    for (int i = 0; i < obj.size(); i++) {
      res = res.add(obj.get(i));
    }
    return res;
  }
  
  public EqCond get(int ix) {
    return (EqCond)this.arr.get(ix);
  }
  
  public int find(EqCond elem) {
    return this.arr.find(elem);
  }
  
  @Override
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("[");
    // The separator is written only between elements, so two elements print as "[x, y]" and an
    // empty list as "[]".
    for (int i = 0; i < size(); i++) {
      sb.append(get(i));
      if (i < size() - 1) sb.append(", ");
    }
    sb.append("]");
    return sb.toString();
  }
  
  @Override
  public int hashCode() {
    return this.arr.hashCode();
  }

  public boolean schemaIsArray() {
    return true;
  }

  public ArrayTraverser schemaArrayTrav() {
    return new ArrayTraverser() {
      private int next = 0;
        
      public SchemaTraverser next() {
        SchemaException.ensure(hasNext());
        // The cursor is advanced before the read, so the element returned is the one at the old
        // position; after size() calls hasNext is false and a further next fails the ensure.
        next++;
        return get(next-1);
      }
      
      public boolean hasNext() {
        return next < size();
      }
    };    
  }
  
  public static class Constr {
    private EqConds constructed = EqConds.EMPTY;
    private boolean isDone = false;
    
    private Constr() {}
    
    public UntypedConstr asUntyped() {
      return new ArrayConstr() {
        
        private EqCond.Constr nextOrNull = null;
        
        // Finishes the element constructor handed out last and appends its result; it runs before
        // each new element and at done, so elements land in the order they were begun.
        private void disposePrevious() {
          if (nextOrNull != null) {
            constructed = constructed.add(nextOrNull.dispose());
          }
        }
        
        @Override
        public UntypedConstr nextElemConstr() {
          disposePrevious();
          nextOrNull = EqCond.constructor();
          return nextOrNull.asUntyped();
        }
        
        @Override
        public void done() {
          SchemaException.ensure(! isDone);
          disposePrevious();
          isDone = true;
        }
      };
    }
    
    /**
     * Only valid after done, which flushes the last pending element.
     */
    public EqConds dispose() {
      SchemaException.ensure(isDone);
      return constructed;
    }
  }
  
  public static final Constr constructor() {
    return new Constr();
  }
}
