/*
 * Immutable list of OddlParameter backed by an ObjectArray. Each change (add, put, insert, remove,
 * move) wraps the ObjectArray returned by the matching call in a new OddlParameterArray, and add,
 * put and insert check that the element is not null. get casts stored objects back to
 * OddlParameter, while equality, hashing and find delegate to the ObjectArray.
 */
package lorvotec.odl.intf.types.parameters;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;

public class OddlParameterArray
implements ImmObject
{


  public static final OddlParameterArray EMPTY = new OddlParameterArray();



  //-----------------------------------------------------------------------------//
  //------------------------------- The data part -------------------------------//


  private final ObjectArray      arr;


  


  //-----------------------------------------------------------------------------//
  //-------------------------------- The Code part ------------------------------//


  private
  OddlParameterArray( ObjectArray arr )
  {
    this.arr = arr;
  }


  public
  OddlParameterArray()
  {
    this( ObjectArray.ZERO );
  }


  public
  boolean eq( OddlParameterArray obj )
  {
    // Both equality and hashCode delegate to the backing array, so they stay consistent with each
    // other.
    return this.arr.equals( obj.arr );
  }


  public
  boolean equals( Object obj )
  {
    return    (obj instanceof OddlParameterArray)
           &&   this.eq( (OddlParameterArray)obj );
  }


  public int
  size()
  {
    return arr.size();
  }


  public OddlParameterArray
  add( OddlParameter elem )
  {
    SchemaException.ensure( elem != null );
    return new OddlParameterArray( arr.add( elem ) );
  }


  public OddlParameterArray
  put( int i, OddlParameter elem )
  {
    SchemaException.ensure( elem != null );
    return new OddlParameterArray( arr.put( i, elem ) );
  }


  public OddlParameterArray
  insert( int pos, OddlParameter elem )
  {
    SchemaException.ensure( elem != null );
    return new OddlParameterArray( arr.insert( pos, elem ) );
  }


  public OddlParameterArray
  remove( int  index )
  {
    return new OddlParameterArray( arr.remove( index ) );
  }


  public OddlParameterArray
  move( int oldpos, int newpos )
  {
    return new OddlParameterArray( arr.move( oldpos, newpos ) );
  }


  public OddlParameterArray
  concat( OddlParameterArray obj )
  {
    // Appends obj's elements one at a time in index order, making a new instance on each add; when
    // obj is empty, this itself is returned.
    OddlParameterArray res = this;
    for ( int i=0; i < obj.size(); ++i )
      res = res.add( obj.get(i) );

    return res;
  }


  public OddlParameter
  get( int ix )
  {
    // The cast holds because add, put and insert accept only OddlParameter.
    return (OddlParameter)arr.get(ix);
  }


  public int
  find( OddlParameter elem )
  {
    return arr.find( elem );
  }


  public String
  toString()
  {
    StringBuffer sb = new StringBuffer();
    sb.append( "[" );
    for ( int i=0; i < this.size(); ++i )
    {
      sb.append( this.get( i ) );
      // For example, two parameters print as [{name=a, value=b}, {name=c, value=d}].
      if ( i < this.size() - 1 )
        sb.append( ", " );
    }
    sb.append( "]" );

    return sb.toString();
  }


  public
  int hashCode()
  {
    return arr.hashCode();
  }


};
