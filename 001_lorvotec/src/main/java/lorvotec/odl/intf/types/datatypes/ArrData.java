/*
 * Wraps an ObjectArray of TreeData elements as an array value for the schema runtime. Each editing
 * method calls the matching ObjectArray operation and wraps the result in a new ArrData, so
 * callers must use the returned value. Methods that take an element reject null first. A traverser
 * walks the elements in index order. The nested Constr builds an ArrData from elements supplied
 * one at a time through an untyped array constructor.
 */
package lorvotec.odl.intf.types.datatypes;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;
import schema.runtime.types.Schema;

public class ArrData extends SchemaTraverser implements ImmObject {
  
  /**
   * Shared empty instance; Constr starts building from it.
   */
  public static final ArrData EMPTY = new ArrData();
  
  public static final Schema SCHEMA = MetaSchemaDatatypes.SCHEMA;
  public static final String TYPE_NAME = "ArrData";
  
  private final ObjectArray arr;
  
  private ArrData(final ObjectArray arr) {
    this.arr = arr;
  }
  
  public ArrData() {
    this(ObjectArray.ZERO);
  }
  
  public boolean eq(final ArrData obj) {
    return arr.equals(obj.arr);
  }

  public boolean equals(final Object obj) {
    return (obj instanceof ArrData) && eq((ArrData) obj);
  }
    
  public int size() { return arr.size(); }

  public ArrData add(final TreeData elem) {
    SchemaException.ensure(elem != null);
    return new ArrData(arr.add(elem));
  }

  public ArrData put(final int i, final TreeData elem) {
    SchemaException.ensure(elem != null);
    return new ArrData(arr.put(i, elem));
  }

  public ArrData insert(final int pos, final TreeData elem) {
    SchemaException.ensure(elem != null);
    return new ArrData(arr.insert(pos, elem));
  }

  public ArrData remove(final int index) {
    return new ArrData(arr.remove(index));
  }

  public ArrData move(final int oldpos, final int newpos) {
    return new ArrData(arr.move(oldpos, newpos));
  }

  /**
   * Appends obj's elements one at a time in index order. For example, [a] concat [b, c] adds b and
   * then c to give [a, b, c]. If obj is empty, the result is this same instance.
   */
  public ArrData concat(final ArrData obj) {
    ArrData res = this;
    for (int i = 0; i < obj.size(); i++) 
      res = res.add(obj.get(i));
    return res;
  }
    
  /**
   * The cast holds for elements added through add, put and insert, since those accept only
   * non-null TreeData.
   */
  public TreeData get(final int ix) {
    return (TreeData) arr.get(ix);
  }
    
  public int find(final TreeData elem) {
    return arr.find(elem);
  }
    
  /**
   * The separator is written only between elements, so [a, b] has no trailing comma and an empty
   * array prints as [].
   */
  public String toString() {
    final StringBuffer sb = new StringBuffer();
    sb.append("[");
    for (int i = 0; i < size(); i++) {
      sb.append(get(i));
      if (i < size()-1) 
        sb.append(", ");
    }
    sb.append("]");
    return sb.toString();
  }
    
  /**
   * Uses the same ObjectArray as eq, so instances that eq reports equal also get equal hashes.
   */
  public int hashCode() {
    return arr.hashCode();
  }

  //=== Schema Traverser stuff ===
  
  public boolean schemaIsArray() { return true; }
  
  /**
   * Each call returns a fresh cursor at index 0. next() bumps the counter first and then returns
   * the element at the old index, and it fails once size() is reached.
   */
  public ArrayTraverser schemaArrayTrav() {
    return new ArrayTraverser() {
        private int next = 0;
        public SchemaTraverser next() {
          SchemaException.ensure(hasNext());
          next++;
          return get(next - 1);
        }
        public boolean hasNext() {
          return next < size();
        }
      };
  }

  //=== Schema Constructor stuff ===

  public static class Constr {

     /**
      * Grows by one element each time an element constructor is finished, and is what dispose
      * returns.
      */
     private ArrData constructed = ArrData.EMPTY;
     private boolean isDone = false;
     
     private Constr() {}

     public UntypedConstr asUntyped() {
       return
         new ArrayConstr() {
           private TreeData.Constr nextOrNull = null;
           
           // An element is only appended when the following element is requested or done() is
           // called, so the last element is added by done().
           private void disposePrevious() {
             if (nextOrNull != null) 
               constructed = constructed.add(nextOrNull.dispose());
           }
           
           public UntypedConstr nextElemConstr() {
             disposePrevious();
             nextOrNull = TreeData.constructor();
             return nextOrNull.asUntyped();
           }
           
           public void done() {
             SchemaException.ensure(!isDone);
             disposePrevious();
             isDone = true;               
           }
         };
     }

     /**
      * Fails until done() has run.
      */
     public  ArrData dispose() {
       SchemaException.ensure(isDone);
       return constructed;
     }

  }
  
  public final static Constr constructor() {
    return new Constr();
  }

}
