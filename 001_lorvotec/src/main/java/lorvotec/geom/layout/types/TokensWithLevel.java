/*
 * Immutable ordered list of TokenWithLevel elements backed by a ListObjectArray. add rejects null
 * and returns a new list holding one more element. Equality and hash delegate to the backing
 * array.
 */
package lorvotec.geom.layout.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ListObjectArray;

public class TokensWithLevel implements ImmObject  {
  
  /**
   * Shared empty list; because add never modifies the receiver, sharing it is fine.
   */
  public static final TokensWithLevel EMPTY = new TokensWithLevel();

  private final ListObjectArray arr;

  private TokensWithLevel( ListObjectArray arr ) { this.arr = arr; }

  public TokensWithLevel() { this( ListObjectArray.ZERO ); }

  public boolean eq( TokensWithLevel obj ) {
    if( obj == null ) return false;
    if( this == obj ) return true;

    return arr.equals( obj.arr );
  }

  public boolean equals( Object obj ) {
    return obj instanceof TokensWithLevel && eq( (TokensWithLevel) obj );
  }

  public int size() { return arr.size(); }

  public TokensWithLevel add( TokenWithLevel elem ) {
    SchemaException.ensure( elem != null );
    return new TokensWithLevel( arr.add( elem ) );
  }

  public TokenWithLevel get( int ix ) {
    // The cast relies on add being the only way elements enter the array.
    return (TokenWithLevel) arr.get( ix );
  }

  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append( "[" );
    for( int i = 0; i < size(); i++ ) {
      sb.append( get( i ) );
      // A separator goes between elements but not after the last one, so an empty list prints as
      // "[]".
      if( i < size() - 1 ) sb.append( ", " );
    }
    sb.append( "]" );
    return sb.toString();
  }

  public int hashCode() { return arr.hashCode(); }

}
