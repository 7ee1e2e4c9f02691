/*
 * Immutable ordered list of SQLFunctionParam values backed by an ObjectArray; every editing method
 * returns a new list built from the array's result and leaves the receiver as it was. Null
 * elements are rejected by add, put and insert. The schema runtime reads it element by element
 * through schemaArrayTrav and builds one through Constr, which appends each element once its
 * sub-constructor is finished.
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

public class SQLFunctionParams
  extends SchemaTraverser
  implements ImmObject
{
  /**
   * Shared empty list, also the starting value of every Constr.
   */
  public static final SQLFunctionParams EMPTY = new SQLFunctionParams();
  
  public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
  public static final String TYPE_NAME = "SQLFunctionParams";
  
  private SQLFunctionParams(ObjectArray arr)
  {
    this.arr = arr;
  }
  
  public SQLFunctionParams() { this(ObjectArray.ZERO); }
  
  /**
   * Element comparison is left to ObjectArray equality; obj must be non-null.
   */
  public boolean eq(SQLFunctionParams obj)
  {
    return arr.equals(obj.arr);
  }
  
  public boolean equals(Object obj) {
    return (obj instanceof SQLFunctionParams) && (eq((SQLFunctionParams) obj));
  }
  
  public int size() {
    return arr.size();
  }
  
  public SQLFunctionParams add(SQLFunctionParam elem)
  {
    SchemaException.ensure(elem != null);
    return new SQLFunctionParams(arr.add(elem));
  }
  
  public SQLFunctionParams put(int i, SQLFunctionParam elem)
  {
    SchemaException.ensure(elem != null);
    return new SQLFunctionParams(arr.put(i, elem));
  }
  
  public SQLFunctionParams insert(int pos, SQLFunctionParam elem)
  {
    SchemaException.ensure(elem != null);
    return new SQLFunctionParams(arr.insert(pos, elem));
  }
  
  public SQLFunctionParams remove(int index)
  {
    return new SQLFunctionParams(arr.remove(index));
  }
  
  public SQLFunctionParams move(int oldpos, int newpos)
  {
    return new SQLFunctionParams(arr.move(oldpos, newpos));
  }
  
  /**
   * Appends obj's elements one at a time in order; an empty obj returns this same instance.
   */
  public SQLFunctionParams concat(SQLFunctionParams obj) {
    SQLFunctionParams res = this;
    for (int i = 0; i < obj.size(); i++) {
      res = res.add(obj.get(i));
    }
    return res;
  }
  
  public SQLFunctionParam get(int ix) {
    return (SQLFunctionParam) arr.get(ix);
  }
  
  public int find(SQLFunctionParam elem)
  {
    return arr.find(elem);
  }
  
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("[");
    // The separator goes only between elements, so two elements print as [a, b] and an empty list
    // prints [].
    for (int i = 0; i < size(); i++) {
      sb.append(get(i));
      if (i < size() - 1)
        sb.append(", ");
    }
    sb.append("]");
    return sb.toString();
  }
  
  public int hashCode() {
    return arr.hashCode();
  }
  
  private final ObjectArray arr;
  public boolean schemaIsArray()
  {
    return true;
  }
  
  public ArrayTraverser schemaArrayTrav() {
    return new ArrayTraverser()
    {
      // Each traverser keeps its own cursor, so several walks over one list run independently.
      private int next = 0;
      
      public SchemaTraverser next()
      {
        SchemaException.ensure(hasNext());
        next += 1;
        return SQLFunctionParams.this.get(next - 1);
      }
      
      public boolean hasNext()
      {
        return next < SQLFunctionParams.this.size();
      }
    };
  }
  
  /**
   * Accumulates elements into constructed; one Constr yields one list.
   */
  public static class Constr
  {
    private Constr() {}
    
    private SQLFunctionParams constructed = SQLFunctionParams.EMPTY;
    private boolean isDone = false;
    
    public UntypedConstr asUntyped() {
      return new ArrayConstr()
      {
        private SQLFunctionParam.Constr nextOrNull = null;
        
        // Appends the element under construction, if one was started, to constructed.
        private void disposePrevious() {
          if (nextOrNull != null)
            constructed = constructed.add(nextOrNull.dispose());
        }
        
        // Closes the previous element before opening the next, so elements land in the order they
        // were started; with three calls followed by done, the first two are appended here and the
        // third by done.
        public UntypedConstr nextElemConstr() {
          disposePrevious();
          nextOrNull = SQLFunctionParam.constructor();
          return nextOrNull.asUntyped();
        }
        
        // A second call throws; if no element was started, the result stays the empty list.
        public void done()
        {
          SchemaException.ensure(!isDone);
          disposePrevious();
          isDone = true;
        }
      };
    }
    
    /**
     * Valid only after done.
     */
    public SQLFunctionParams dispose() {
      SchemaException.ensure(isDone);
      return constructed;
    }
  }
  
  public static final Constr constructor() {
    return new Constr();
  }
}
