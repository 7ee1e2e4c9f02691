/*
 * Immutable list whose elements are whole TokensWithLevel lists, giving a list of lists of tokens
 * with levels. It is backed by a ListObjectArray, add rejects null and returns a new array, and
 * equality and hash delegate to the backing array.
 */
package lorvotec.geom.layout.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ListObjectArray;

public class TokensWithLevelArray implements ImmObject  {
  
  /**
   * Shared empty instance; the no-argument constructor builds an equal one on top of
   * ListObjectArray.ZERO.
   */
  public static final TokensWithLevelArray EMPTY = new TokensWithLevelArray();

  private final ListObjectArray arr;

  private TokensWithLevelArray( ListObjectArray arr ) { this.arr = arr; }

  public TokensWithLevelArray() { this( ListObjectArray.ZERO ); }

  public boolean eq( TokensWithLevelArray obj ) {
    if( obj == null ) return false;
    if( this == obj ) return true;

    return arr.equals( obj.arr );
  }

  public boolean equals( Object obj ) {
    return obj instanceof TokensWithLevelArray && eq( (TokensWithLevelArray) obj );
  }

  public int size() { return arr.size(); }

  public TokensWithLevelArray add( TokensWithLevel elem ) {
    SchemaException.ensure( elem != null );
    // The receiver is left unchanged and callers must keep the returned array.
    return new TokensWithLevelArray( arr.add( elem ) );
  }

  public TokensWithLevel get( int ix ) {
    return (TokensWithLevel) arr.get( ix );
  }

  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append( "[" );
    for( int i = 0; i < size(); i++ ) {
      sb.append( get( i ) );
      if( i < size() - 1 ) sb.append( ", " );
    }
    sb.append( "]" );
    return sb.toString();
  }

  /**
   * Consistent with eq, since both depend only on the backing array.
   */
  public int hashCode() { return arr.hashCode(); }

}
