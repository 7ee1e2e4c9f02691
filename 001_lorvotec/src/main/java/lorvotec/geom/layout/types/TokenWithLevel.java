/*
 * Immutable pairing of a Token with an int level that compares by value. create and both setters
 * reject a null token and build a new instance instead of changing this one. equals delegates to
 * eq, which compares tokens with Token.eq and levels with ==, and the hash is computed on first
 * use and then cached.
 */
package lorvotec.geom.layout.types;

import lorvotec.geom.geom_doc.Token;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class TokenWithLevel implements ImmObject  {
  
  private static final int TYPE_HASH = 560324741;

  /**
   * Cached hash; 0 means not computed yet. hashCode never stores 0, so the computation runs at
   * most once per instance.
   */
  private int hash = 0;

  private final lorvotec.geom.geom_doc.Token token;
  private final int level;

  private TokenWithLevel( lorvotec.geom.geom_doc.Token token, int level ) {
    this.token = token;
    this.level = level;
  }

  public static TokenWithLevel create( lorvotec.geom.geom_doc.Token token,
    int level ) {
    SchemaException.ensure( token != null );
    // Any int is accepted as a level; only the token is checked.
    SchemaException.ensure( true );

    return new TokenWithLevel( token, level );
  }

  public lorvotec.geom.geom_doc.Token getToken(){ return token; }

  public int getLevel(){ return level; }

  public TokenWithLevel setToken( lorvotec.geom.geom_doc.Token token ) {
    SchemaException.ensure( token != null );

    return new TokenWithLevel( token, level );
  }

  public TokenWithLevel setLevel( int level ) {
    SchemaException.ensure( true );

    return new TokenWithLevel( token, level );
  }

  public boolean equals( final Object obj ) {
    return obj instanceof TokenWithLevel && eq( (TokenWithLevel) obj );
  }

  public boolean eq( final TokenWithLevel obj ){
    if( obj == null ) return false;
    if( this == obj ) return true;

    return
      eqToken( this, obj ) &&
      eqLevel( this, obj );
  }

  private static boolean eqToken( TokenWithLevel o1, TokenWithLevel o2 ) {
    final Token f1 = o1.getToken();
    final Token f2 = o2.getToken();

    // create and setToken already reject null tokens, but the comparison still treats two null
    // tokens as equal and a null against a non-null token as unequal.
    return f1 == null ? f2 == null : f2 != null && f1.eq( f2 );
  }

  private static boolean eqLevel( TokenWithLevel o1, TokenWithLevel o2 ) {
    final int f1 = o1.getLevel();
    final int f2 = o2.getLevel();

    return f1 == f2;
  }

  public String toString() {
    StringBuffer out = new StringBuffer();
    out.append( "{" );
      out.append( "token" );
      out.append( "=" );
      out.append( getToken() );
      out.append( ", " );
      out.append( "level" );
      out.append( "=" );
      out.append( getLevel() );
    out.append( "}" );
    return out.toString();
  }

  public int hashCode() {
    if( hash == 0 ) {
      int h = TYPE_HASH;
      h ^= token.hashCode() - 1594751319;
      h ^= level - 1602426828;

      // If the XOR mix comes out as exactly 0, TYPE_HASH is stored instead, so that 0 keeps
      // meaning "not computed" in the check above.
      hash = h == 0 ? TYPE_HASH : h;
    }

    return hash;
  }

}
