/*
 * Immutable string-to-string dictionary backed by an ObjectRecord. Each put or remove builds a new
 * UniqueIdentDict around the record returned by the matching ObjectRecord call; the final map
 * field of this instance keeps its reference. EMPTY and the no-argument constructor start from
 * ObjectRecord.ZERO. Reads go through castElem, which casts stored values to String. Entry is a
 * key/value pair created fresh for callers by getAll and tryGetEntry, not what the record holds.
 * Equality and the hash depend on content, not on iteration order.
 */
package lorvotec.odl.intf.types.misc;

import java.util.Iterator;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectRecord;

public class UniqueIdentDict
implements ImmObject
{

  public static final
  class Entry
  {

    public Entry( String key, String value )
    {
      this.key = key;
      this.value = value;
    }


    public final String key;
    public final String value;

  };


  public static final UniqueIdentDict EMPTY = new UniqueIdentDict();


  //-----------------------------------------------------------------------------//
  //------------------------------- The data part -------------------------------//


  private static final int  TYPE_HASH  = 0x0654b0d5;
  /**
   * Cached hash, where zero means not yet computed.
   */
  private int hash = 0;

  private final ObjectRecord      map;


  


  //-----------------------------------------------------------------------------//
  //-------------------------------- The Code part ------------------------------//


  private
  UniqueIdentDict( ObjectRecord map )
  {
    this.map = map;
  }


  public // dictionary
  UniqueIdentDict()
  {
    this(  ObjectRecord.ZERO );
  }


  public boolean
  eq( UniqueIdentDict obj )
  {
    if ( obj == null )
      return false;

    if ( this == (Object)obj )
      return true;

    // Comparing sizes first lets dictionaries with different counts fail without any lookups.
    // After that, each key of this must be found in obj with an equal value.
    if ( this.map.size() != obj.map.size() )
      return false;

    Iterator it = map.iterator();
    while ( it.hasNext() )
    {
      ObjectRecord.Entry e1 = (ObjectRecord.Entry)it.next();
      // A null here means the key is absent from obj.
      Entry e2 = obj.tryGetEntry( e1.key );

      if ( e2 == null )
        return false;

      if ( !eqElem( castElem(e1.value), e2.value ) )
        return false;
    }

    return true;
  }


  private static boolean
  eqElem( String o1, String o2 )
  {
    return    o1 == null ? o2 == null : o2 != null && o1.equals( o2 );
  }


  public boolean equals( Object obj )
  {
    return (obj instanceof UniqueIdentDict) && this.eq( (UniqueIdentDict)obj );
  }


  public boolean
  hasKey( String key )
  {
    return this.map.hasField( key );
  }
  

  private static String castElem( Object obj )
  {
    return (String)obj;
  }
  

  public String
  tryGet( String key )
  {
    return castElem( this.map.get( key ) );
  }


  public Entry
  tryGetEntry( String key )
  {
    // hasKey separates an absent key, which returns null, from present values, which are never
    // null when added through put.
    if ( hasKey( key ) )
      return new Entry( key, castElem( this.map.get(key) ) );

    return null;
  }


  public Entry[]
  getAll()
  {
    Entry[] res = new Entry[map.size()];
    int ix = 0;
    Iterator it = map.iterator();
    while ( it.hasNext() )
    {
      ObjectRecord.Entry entry = (ObjectRecord.Entry)it.next();
      // The entries follow the record's iteration order.
      res[ix++] = new Entry( entry.key, castElem( entry.value ) );
    }

    return res;
  }


  public String[]
  getAllValues()
  {
    String[] res = new String[ map.size() ];
    int ix = 0;
    Iterator it = map.iterator();
    while ( it.hasNext() )
    {
      Object value = ((ObjectRecord.Entry)it.next()).value;
      res[ix++] = castElem( value );
    }

    return res;
  }
  

  public UniqueIdentDict
  put( String key, String elem )
  {
    // Rejecting null keys and values lets hashCode call value.hashCode() and lets tryGetEntry use
    // null to mean absent.
    SchemaException.ensure( elem != null && key != null );
    return new UniqueIdentDict( map.put( key, elem ) );
  }


  public UniqueIdentDict
  remove( String key )
  {
    SchemaException.ensure( key != null );
    return new UniqueIdentDict( map.removeKey( key ) );
  }
  

  public int
  size()
  {
    return map.size();
  }
  

  public String
  toString()
  {
    Entry[] data = getAll();

    StringBuffer sb = new StringBuffer();
    sb.append( "[" );

    for ( int i=0; i < data.length; ++i )
    {
      sb.append( data[i].key + " = " + data[i].value );
      // For example, entries a=x and b=y give [a = x, b = y], with no separator after the last
      // entry.
      if ( i < this.size() - 1 )
        sb.append( ", " );
    }

    sb.append( "]" );

    return sb.toString();
  }


  public
  int hashCode()
  {
    if ( this.hash == 0 )
    {
      int h = 0x00000001;

      Iterator it = map.iterator();
      while ( it.hasNext() )
      {
        ObjectRecord.Entry e1 = (ObjectRecord.Entry)it.next();
        int a = e1.key.hashCode();
        int b = e1.value.hashCode();

        // XOR does not depend on order, so the same pairs give the same hash whatever order the
        // record iterates them in.
        h ^= b | ~a;
      }

      this.hash = h == 0 ? TYPE_HASH : h;
    }

    return this.hash;
  }


};
