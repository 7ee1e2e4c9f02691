/*
 * Holds an immutable ordered list of UFUserDefRel records and connects it to the schema runtime.
 * Each edit returns a new wrapper around the ObjectArray produced by the underlying call, leaving
 * the receiver's arr reference alone. schemaArrayTrav yields the records in index order. Building
 * goes through Constr: asUntyped, then nextElemConstr for each record, whose UFUserDefRel.Constr
 * is filled field by field, then done, and finally dispose.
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

public class UFUserDefRelArray extends SchemaTraverser implements ImmObject
  {
    //--------------------------------------------------------------------------
    public static final UFUserDefRelArray EMPTY = new UFUserDefRelArray();
    public static final Schema SCHEMA = MetaSchemaUFN.SCHEMA;    
    public static final String TYPE_NAME = "UFUserDefRelArray";
    //--------------------------------------------------------------------------
    private final ObjectArray arr;    

    //--------------------------------------------------------------------------
    private UFUserDefRelArray(ObjectArray arr) { this.arr = arr; }    
    //--------------------------------------------------------------------------
    public UFUserDefRelArray() { this(ObjectArray.ZERO); }
    //--------------------------------------------------------------------------
    public boolean eq(UFUserDefRelArray obj) { return arr.equals(obj.arr); }
    /**
     * A null or differently typed argument fails the instanceof test and gives false, so eq, which
     * dereferences obj, is never reached with it.
     */
    public boolean equals(Object obj) {
      return obj instanceof UFUserDefRelArray && eq((UFUserDefRelArray)obj);
      }
    //--------------------------------------------------------------------------
    public int size() { return arr.size(); }      
    //--------------------------------------------------------------------------
    public UFUserDefRelArray add(UFUserDefRel elem) {
      // The same non-null check guards put and insert, so records are only stored through non-null
      // UFUserDefRel arguments.
      SchemaException.ensure(elem != null);
      return new UFUserDefRelArray( arr.add(elem) );
      }
    //--------------------------------------------------------------------------
    public UFUserDefRelArray put(int i, UFUserDefRel elem) {
      SchemaException.ensure(elem != null);
      return new UFUserDefRelArray( arr.put(i, elem) );
      }      
    //--------------------------------------------------------------------------
    public UFUserDefRelArray insert(int pos, UFUserDefRel elem) {
      SchemaException.ensure(elem != null);
      return new UFUserDefRelArray( arr.insert(pos, elem) );
      }      
    //--------------------------------------------------------------------------    
    public UFUserDefRelArray remove(int index) {
      return new UFUserDefRelArray( arr.remove(index) );            
      }
    //--------------------------------------------------------------------------    
    public UFUserDefRelArray move(int oldpos, int newpos) {
      return new UFUserDefRelArray( arr.move(oldpos, newpos) );
      }      
    //--------------------------------------------------------------------------
    public UFUserDefRelArray concat(UFUserDefRelArray obj) {
      // Adds obj's records to the end one at a time. For example, receiver [r1] and obj [r2, r3]
      // give [r1, r2, r3] after two adds. An empty obj returns this unchanged.
      UFUserDefRelArray res = this;
      for(int i = 0; i<obj.size(); i++)
        res = res.add(obj.get(i));
      return res;
      }
    //--------------------------------------------------------------------------
    public UFUserDefRel get(int ix) {
      return (UFUserDefRel)arr.get(ix);
      }      
    //--------------------------------------------------------------------------
    public int find(UFUserDefRel elem) { return arr.find(elem); }
    //--------------------------------------------------------------------------
    public String toString() {
      // Joins each record's string form with ", " inside brackets. Two records give "[{...},
      // {...}]" and no records give "[]".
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
          // Incrementing first means get(next-1) reads the position just passed over. When next
          // equals size, hasNext is false and the ensure fails.
          next++;
          return UFUserDefRelArray.this.get(next-1); 
          }
        public boolean hasNext() { return next < UFUserDefRelArray.this.size(); }        
        };
      }  
    /////////////////////////////////////////////////////////////////
    //  CONSTRUCT                                                  //
    /////////////////////////////////////////////////////////////////
    public static class Constr
      {
      /**
       * Begins as the shared EMPTY array and grows by one record each time a pending element is
       * disposed. done with no elements leaves it as EMPTY.
       */
      private UFUserDefRelArray constructed = UFUserDefRelArray.EMPTY;
      /**
       * dispose requires this flag, so the array can only be taken after done.
       */
      private boolean isDone = false;
      
      private Constr() {}
      
      //--------------------------------------------------------------------------
      public UntypedConstr asUntyped() {
        // Every ArrayConstr made here writes into the same constructed and isDone of this Constr,
        // but keeps its own pending element in nextOrNull.
        return new ArrayConstr() {
          private UFUserDefRel.Constr nextOrNull = null;
          
          // Runs before each new element and in done. It finishes the open UFUserDefRel.Constr and
          // appends its record, so a record joins the array only once the caller moves on.
          private void disposePrevious()
            { 
            if(nextOrNull!=null) constructed = constructed.add( nextOrNull.dispose() ); 
            }
          //--------------------------------------------------------------------
          public UntypedConstr nextElemConstr() {
                    // Closing the old element first keeps its record from being lost when
                    // nextOrNull is replaced.
                    disposePrevious();
                    nextOrNull = UFUserDefRel.constructor();
                    return nextOrNull.asUntyped();
                    }          
          //--------------------------------------------------------------------
          public void done() { SchemaException.ensure(!isDone); disposePrevious(); isDone = true; }
          //--------------------------------------------------------------------        
          };
        }
      //--------------------------------------------------------------------------      
      public UFUserDefRelArray dispose()
        {
        SchemaException.ensure(isDone);          
        return constructed;
        }
      //--------------------------------------------------------------------------      
      }
    
    public static final Constr constructor() { return new Constr(); }
  }
