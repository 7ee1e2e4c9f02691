/*
 * Immutable list of TypedValue elements backed by ObjectArray, where each edit returns a new
 * TypedValues over the array that the ObjectArray call returns. It is traversed as a schema array,
 * element by element in index order. Constr rebuilds it by handing out one TypedValue.Constr per
 * element and appending each finished element before starting the next.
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

public class TypedValues extends SchemaTraverser implements ImmObject
{
  /**
   * Shared empty list, also the starting point of every Constr.
   */
  public static final TypedValues EMPTY = new TypedValues();
  
  public static final Schema SCHEMA = MetaSchemaDatatypes.SCHEMA;
  
  public static final String TYPE_NAME = "TypedValues";
  
  private final ObjectArray arr;
  
  private TypedValues(ObjectArray arr)
  {
    this.arr = arr;
  }
  
  public TypedValues()
  {
    this( ObjectArray.ZERO );
  }
  
  public boolean eq(TypedValues obj)
  {
    return arr.equals(obj.arr);
  }
  
  public boolean equals(Object obj)
  {
    return obj instanceof TypedValues && eq((TypedValues) obj);
  }
  
  public int size()
  {
    return arr.size();
  }
  
  /**
   * Null elements are rejected here and in put and insert.
   */
  public TypedValues add(TypedValue elem)
  {
    SchemaException.ensure( elem != null );
    return new TypedValues(arr.add(elem));
  }
  
  public TypedValues put(int i, TypedValue elem)
  {
    SchemaException.ensure( elem != null );
    return new TypedValues( arr.put( i, elem ) );
  }
  
  public TypedValues insert(int pos, TypedValue elem)
  {
    SchemaException.ensure( elem != null );
    return new TypedValues( arr.insert( pos, elem ) );
  }
  
  public TypedValues remove(int index)
  {
    return ( new TypedValues( arr.remove( index ) ) );
  }
  
  public TypedValues move(int oldpos, int newpos)
  {
    return ( new TypedValues( this.arr.move(oldpos, newpos) ) );
  }
  
  /**
   * Appends the elements of obj one at a time, creating an intermediate list for each; with obj
   * empty, this is returned unchanged.
   */
  public TypedValues concat(TypedValues obj)
  {
    TypedValues res = this;
    for ( int i = 0; i < obj.size(); i++ )
      res = res.add( obj.get(i) );
    return res;
  }
  
  public TypedValue get(int ix)
  {
    return (TypedValue) arr.get(ix);
  }
  
  public int find(TypedValue elem)
  {
    return arr.find( elem );
  }
  
  public String toString()
  {
    final StringBuffer sb;
    
    sb = new StringBuffer();
    
    sb.append("[");
    
    for ( int i = 0; i < this.size(); i++ )
    {
      sb.append( this.get( i ) );
      
      // The separator goes only between elements, so a list of two prints as [a, b] and an empty
      // list as [].
      if ( i < this.size() - 1 )
      {
        sb.append(", ");
      }
    }
    
    sb.append("]");
    
    return sb.toString();
  }
  
  public int hashCode()
  {
    return this.arr.hashCode();
  }
  
  @Override
  public boolean schemaIsArray()
  {
    return true;
  }
  
  @Override
  public ArrayTraverser schemaArrayTrav()
  {
    return new ArrayTraverser()
    {
      private int next = 0;
      
      // Advances the cursor first, then returns the element at the previous position; a call past
      // the end fails the hasNext check.
      public SchemaTraverser next()
      {
        SchemaException.ensure( this.hasNext() );
        
        this.next++;
        
        return TypedValues.this.get( this.next - 1 );
      }
      
      public boolean hasNext()
      {
        return this.next < TypedValues.this.size();
      }
    };
  }
  
  public static class Constr
  {
    private TypedValues constructed = TypedValues.EMPTY;
    private boolean isDone = false;
    
    private Constr() {}
    
    public UntypedConstr asUntyped()
    {
      return new ArrayConstr()
      {
        private TypedValue.Constr nextOrNull = null;
        
        // Appends the element built since the previous nextElemConstr call, if any; nextOrNull is
        // null only before the first element.
        private void disposePrevious()
        {
          if ( this.nextOrNull != null )
          {
            Constr.this.constructed = ( Constr.this.constructed.add( this.nextOrNull.dispose() ) );
          }
        }
        
        public UntypedConstr nextElemConstr()
        {
          this.disposePrevious();
          
          this.nextOrNull = TypedValue.constructor();
          return this.nextOrNull.asUntyped();
        }
        
        // With no elements started, done() leaves constructed as EMPTY. The isDone check stops a
        // second call from appending the last element again.
        public void done()
        {
          SchemaException.ensure( !Constr.this.isDone );
          this.disposePrevious();
          Constr.this.isDone = true;
        }
      };
    }
    
    public TypedValues dispose()
    {
      // Valid only after done(); before that the last element may not have been appended yet.
      SchemaException.ensure( this.isDone );
      return ( this.constructed );
    }
  }
  
  public static final Constr constructor()
  {
    return ( new Constr() );
  }
}
