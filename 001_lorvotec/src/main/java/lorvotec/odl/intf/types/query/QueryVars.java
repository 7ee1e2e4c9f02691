/*
 * Holds an immutable list of QueryVar elements backed by an ObjectArray. Each modifying method
 * wraps the array returned by the matching ObjectArray operation in a new QueryVars and leaves the
 * receiver as it was. The schema runtime reads it through schemaArrayTrav, an index cursor. It
 * builds one through Constr, which appends each element when the next element is started or when
 * done is called.
 */
package lorvotec.odl.intf.types.query;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;
import schema.runtime.types.Schema;

public class QueryVars extends SchemaTraverser implements ImmObject
{

  /**
   * Shared empty list and the starting point of every Constr. The public no-argument constructor
   * yields an equal list.
   */
  public static final QueryVars EMPTY = new QueryVars () ;
  public static final Schema SCHEMA = MetaSchemaRSQuery.SCHEMA ;
  public static final String TYPE_NAME = "QueryVars" ;

  private final ObjectArray arr ;

  private QueryVars (ObjectArray arr) {this.arr = arr ;}
  public QueryVars () {this (ObjectArray.ZERO) ;}

  /**
   * Equality and hashing both delegate to the backing ObjectArray.
   */
  public boolean eq (QueryVars obj) { return this.arr.equals (obj.arr) ; }
  @Override
  public boolean equals (Object obj) { return (obj instanceof QueryVars) && eq ((QueryVars)obj) ; }
  public int size () { return arr.size () ; }

  public QueryVars add (QueryVar elem)
  {
    // add, put and insert reject null elements; remove and move take no element.
    SchemaException.ensure (elem != null) ;
    return new QueryVars (arr.add (elem)) ;
  }
  public QueryVars put (int i, QueryVar elem)
  {
    SchemaException.ensure (elem != null) ;
    return new QueryVars (arr.put (i, elem)) ;
  }
  public QueryVars insert (int pos, QueryVar elem)
  {
    SchemaException.ensure (elem != null) ;
    return new QueryVars (arr.insert (pos, elem)) ;
  }
  public QueryVars remove (int index) { return new QueryVars (arr.remove (index)) ; }
  public QueryVars move (int oldpos, int newpos) { return new QueryVars (arr.move (oldpos, newpos)) ; }
  /**
   * Appends the elements of obj one at a time through add, so each step makes a new QueryVars. An
   * empty obj returns this unchanged.
   */
  public QueryVars concat (QueryVars obj)
  {
    QueryVars res = this ;
    for (int i = 0 ; i < obj.size () ; i++) res = res.add (obj.get (i)) ;
    return res ;
  }
  public QueryVar get (int ix) { return (QueryVar) arr.get (ix) ; }
  public int find (QueryVar elem) { return arr.find (elem) ; }
  @Override public String toString ()
  {
    StringBuffer sb = new StringBuffer () ;
    sb.append ("[") ;
    for (int i = 0 ; i < size () ; i++)
    {
      sb.append (get (i)) ;
      // Puts the separator only between elements. Two elements print as [a, b], and none print as
      // [].
      if (i < size () - 1) sb.append (", ") ;
    }
    sb.append ("]") ;
    return sb.toString () ;
  }
  @Override public int hashCode () { return arr.hashCode () ; }

  public boolean schemaIsArray () { return true ; }

  @Override
  public ArrayTraverser schemaArrayTrav ()
  {
    return new ArrayTraverser ()
    {
      // Index of the element the next call to next returns. Each traverser starts at 0
      // independently.
      private int next = 0 ;
      @Override
      public SchemaTraverser next ()
      {
        SchemaException.ensure (hasNext ()) ;
        // Advances first, then returns the element at the old index.
        next++ ;
        return get (next - 1) ;
      }
      @Override
      public boolean hasNext ()
      {
        return this.next < QueryVars.this.size () ;
      }
    } ;
  }

  public static class Constr
  {
    /**
     * Grows by one element for each finished QueryVar constructor.
     */
    private QueryVars constructed = QueryVars.EMPTY ;
    private boolean isDone = false ;

    private Constr () {}

    public UntypedConstr asUntyped ()
    {
      return new ArrayConstr ()
      {
        private QueryVar.Constr nextOrNull = null ;

        // Finishes the element constructor started by the previous nextElemConstr and appends its
        // result. On the first call nextOrNull is still null, so nothing is appended.
        private void disposePrevious ()
        {
          if (nextOrNull != null)
          {
            constructed = constructed.add (nextOrNull.dispose ()) ;
          }
        }

        @Override
        public UntypedConstr nextElemConstr ()
        {
          disposePrevious () ;
          nextOrNull = QueryVar.constructor () ;
          return nextOrNull.asUntyped () ;
        }

        @Override
        public void done ()
        {
          SchemaException.ensure (!isDone) ;
          // Appends the last pending element, which would otherwise be lost. For an empty array
          // nextOrNull was never set, so nothing is added.
          disposePrevious () ;
          isDone = true ;
        }
      } ;
    }

    public QueryVars dispose ()
    {
      // Valid only after done has been called on the untyped constructor.
      SchemaException.ensure (isDone) ;
      return constructed ;
    }
  }

  public static final Constr constructor () { return new Constr () ; }
}
