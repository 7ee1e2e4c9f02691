/*
 * Holds an immutable ordered list of UFDefKey elements and connects it to the schema runtime for
 * both reading and building. Each edit wraps the ObjectArray returned by the matching call in a
 * new UFUserDefKeysArray, so the receiver keeps its own arr reference. Readers walk the elements
 * in index order through schemaArrayTrav. Writers get a Constr, call asUntyped, request one
 * element constructor per element with nextElemConstr, call done, and only then call dispose.
 */
package lorvotec.ufn.intf.types;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;
import schema.runtime.types.Schema;

public class UFUserDefKeysArray extends SchemaTraverser implements ImmObject
  {
    //--------------------------------------------------------------------------
    public static final UFUserDefKeysArray EMPTY = new UFUserDefKeysArray();
    public static final Schema SCHEMA = MetaSchemaUFN.SCHEMA;    
    public static final String TYPE_NAME = "UFUserDefKeysArray";
    //--------------------------------------------------------------------------
    private final ObjectArray arr;    

    //--------------------------------------------------------------------------
    private UFUserDefKeysArray(ObjectArray arr) { this.arr = arr; }    
    //--------------------------------------------------------------------------
    public UFUserDefKeysArray() { this(ObjectArray.ZERO); }
    //--------------------------------------------------------------------------
    public boolean eq(UFUserDefKeysArray obj) { return arr.equals(obj.arr); }
    /**
     * Uses instanceof, so a null or differently typed argument gives false before eq, which reads
     * obj.arr directly, is reached.
     */
    public boolean equals(Object obj) {
      return obj instanceof UFUserDefKeysArray && eq((UFUserDefKeysArray)obj);
      }
    //--------------------------------------------------------------------------
    public int size() { return arr.size(); }      
    //--------------------------------------------------------------------------
    public UFUserDefKeysArray add(UFDefKey elem) {
      // Null elements are rejected here, and put and insert below apply the same check, so stored
      // elements come only from non-null UFDefKey arguments.
      SchemaException.ensure(elem != null);
      return new UFUserDefKeysArray( arr.add(elem) );
      }
    //--------------------------------------------------------------------------
    public UFUserDefKeysArray put(int i, UFDefKey elem) {
      SchemaException.ensure(elem != null);
      return new UFUserDefKeysArray( arr.put(i, elem) );
      }      
    //--------------------------------------------------------------------------
    public UFUserDefKeysArray insert(int pos, UFDefKey elem) {
      SchemaException.ensure(elem != null);
      return new UFUserDefKeysArray( arr.insert(pos, elem) );
      }      
    //--------------------------------------------------------------------------    
    public UFUserDefKeysArray remove(int index) {
      return new UFUserDefKeysArray( arr.remove(index) );            
      }
    //--------------------------------------------------------------------------    
    public UFUserDefKeysArray move(int oldpos, int newpos) {
      return new UFUserDefKeysArray( arr.move(oldpos, newpos) );
      }      
    //--------------------------------------------------------------------------
    public UFUserDefKeysArray concat(UFUserDefKeysArray obj) {
      // Appends obj's elements one add at a time in obj's order, each step making a new array. For
      // example, a 2-element receiver and a 3-element obj take three adds and give 5 elements,
      // with the receiver's two first. If obj is empty the loop never runs and this itself is
      // returned.
      UFUserDefKeysArray res = this;
      for(int i = 0; i<obj.size(); i++)
        res = res.add(obj.get(i));
      return res;
      }
    //--------------------------------------------------------------------------
    public UFDefKey get(int ix) {
      return (UFDefKey)arr.get(ix);
      }      
    //--------------------------------------------------------------------------
    public int find(UFDefKey elem) { return arr.find(elem); }
    //--------------------------------------------------------------------------
    public String toString() {
      // Renders the elements' strings in brackets with a comma and space between them, skipping
      // the separator after the last index. For example, two keys printing as a and b give "[a,
      // b]", and an empty array gives "[]".
      StringBuffer sb = new StringBuffer();
      sb.append("[");
      for(int i = 0; i<size(); i++) {
        sb.append(get(i));
        if(i < size()-1) sb.append(", ");
        }
      sb.append("]");
      return sb.toString();
      }
    //--------------------------------------------------------------------------
    public int hashCode() { return arr.hashCode(); }
    //--------------------------------------------------------------------------
    public boolean schemaIsArray() { return true; }
    
    public ArrayTraverser schemaArrayTrav()
      {
      return new ArrayTraverser() {
        private int next = 0;
        
        public SchemaTraverser next() { 
          SchemaException.ensure(hasNext());
          // next is advanced before the read, so get(next-1) returns the element just consumed.
          // Past the last element, hasNext is false and the ensure above fails.
          next++;
          return UFUserDefKeysArray.this.get(next-1); 
          }
        public boolean hasNext() { return next < UFUserDefKeysArray.this.size(); }        
        };
      }  
    /////////////////////////////////////////////////////////////////
    //  CONSTRUCT                                                  //
    /////////////////////////////////////////////////////////////////
    public static class Constr
      {
      /**
       * Starts from the shared EMPTY instance and is replaced by a longer array as each element
       * finishes. If done is called with no elements requested, dispose returns EMPTY.
       */
      private UFUserDefKeysArray constructed = UFUserDefKeysArray.EMPTY;
      /**
       * Set by done and checked by dispose, so calling dispose before done fails its ensure.
       */
      private boolean isDone = false;
      
      private Constr() {}
      
      //--------------------------------------------------------------------------
      public UntypedConstr asUntyped() {
        // constructed and isDone sit on the enclosing Constr, so every ArrayConstr returned by
        // asUntyped shares them. Each ArrayConstr tracks its own pending element in nextOrNull.
        return new ArrayConstr() {
          private UFDefKey.Constr nextOrNull = null;
          
          // Folds the pending element constructor, if there is one, into constructed. It runs at
          // the start of nextElemConstr and in done, so an element is appended only when the
          // caller moves on to the next element or finishes.
          private void disposePrevious()
            { 
            if(nextOrNull!=null) constructed = constructed.add( nextOrNull.dispose() ); 
            }
          //--------------------------------------------------------------------
          public UntypedConstr nextElemConstr() {
                    // The previous element has to be finished before nextOrNull is overwritten,
                    // otherwise its value would never reach constructed.
                    disposePrevious();
                    nextOrNull = UFDefKey.constructor();
                    return nextOrNull.asUntyped();
                    }          
          //--------------------------------------------------------------------
          public void done() { SchemaException.ensure(!isDone); disposePrevious(); isDone = true; }
          //--------------------------------------------------------------------        
          };
        }
      //--------------------------------------------------------------------------      
      public UFUserDefKeysArray dispose()
        {
        SchemaException.ensure(isDone);          
        return constructed;
        }
      //--------------------------------------------------------------------------      
      }
    
    public static final Constr constructor() { return new Constr(); }
  }
