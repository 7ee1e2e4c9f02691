/*
 * Immutable list of PosToken values backed by a ListObjectArray. add returns a new list built from
 * arr.add and does not change this one. Equality and hashing delegate to the backing array.
 */
package lorvotec.geom.geom_doc;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ListObjectArray;

/** a list of PosToken */
public class PosTokens implements ImmObject
{
  /**
   * Shared empty list built over ListObjectArray.ZERO.
   */
  public static final PosTokens EMPTY = new PosTokens();
  private final ListObjectArray arr;
   
  private PosTokens(ListObjectArray arr)
  { this.arr = arr; }

  public PosTokens()
  { this( ListObjectArray.ZERO); }
  
  public boolean eq( PosTokens obj)
  {
    if (obj == null) return false;
    if (this == obj) return true;
    return arr.equals( obj.arr);
  }

  public boolean equals( Object obj)
  {return obj instanceof PosTokens && eq( (PosTokens)obj);}

  public int size()
  { return arr.size(); }
  
  public PosTokens add(PosToken elem)
  {
    // Null tokens are rejected before the new list is built.
    SchemaException.ensure( elem != null);
    return new PosTokens( arr.add( elem));
  }

  public PosToken get(int ix)
  { return (PosToken)arr.get( ix);
  }

  public String toString()
  {
    final StringBuffer sb = new StringBuffer();
    sb.append( "[");
    for( int i = 0; i<size(); i++) {
      sb.append( get( i)); 
      // The separator is written only between elements, so three tokens print as "[a, b, c]" and
      // an empty list prints as "[]".
      if (i<size()-1) sb.append( ", ");
    }
    sb.append( "]");
    return sb.toString();
  }
  
  public int hashCode()
  { return arr.hashCode(); }
}
