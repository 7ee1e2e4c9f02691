/*
 * Immutable list of RCElemRgn values over a ListObjectArray, built the same way as PosTokens. add
 * yields a new list through arr.add, and eq, equals and hashCode defer to the backing array.
 */
package lorvotec.geom.geom_doc;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ListObjectArray;

public class RCElemRgns implements ImmObject
{
  public static final RCElemRgns EMPTY = new RCElemRgns();
  private final ListObjectArray arr;
   
  private RCElemRgns(ListObjectArray arr)
  { this.arr = arr; }

  public RCElemRgns()
  { this( ListObjectArray.ZERO); }
  
  public boolean eq( RCElemRgns obj)
  {
    // A null argument is treated as unequal rather than raising an error, and the identity check
    // avoids comparing an array with itself.
    if (obj == null) return false;
    if (this == obj) return true;
    return arr.equals( obj.arr);
  }

  public boolean equals( Object obj)
  {return obj instanceof RCElemRgns && eq( (RCElemRgns)obj);}

  public int size()
  { return arr.size(); }
  
  public RCElemRgns add(RCElemRgn elem)
  {
    SchemaException.ensure( elem != null);
    return new RCElemRgns( arr.add( elem));
  }

  public RCElemRgn get(int ix)
  { return (RCElemRgn)arr.get( ix);
  }

  public String toString()
  {
    final StringBuffer sb = new StringBuffer();
    sb.append( "[");
    for( int i = 0; i<size(); i++) {
      sb.append( get( i)); 
      // A comma and space go only between elements, so an empty list prints as "[]".
      if (i<size()-1) sb.append( ", ");
    }
    sb.append( "]");
    return sb.toString();
  }
  
  public int hashCode()
  { return arr.hashCode(); }
}
