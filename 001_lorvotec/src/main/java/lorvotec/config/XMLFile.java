/*
 * Pairs a uri string with an xsd string as an immutable value. Create and both set-methods require
 * each string to be non-null, and the set-methods return a new copy instead of changing this one.
 * Equality compares both strings by content, and the hash is computed once and cached.
 */
package lorvotec.config;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public
  class
    XMLFile
        implements
          ImmObject
{

    private final static int TYPE_HASH = -1227232749;

    
    
    
    private int hash = 0;

    
    private final String  uri;

    private final String  xsd;

    private XMLFile( String  uri, String  xsd ) {
        this.uri = uri;
        this.xsd = xsd;
    }

    public static XMLFile create( String  uri, String  xsd ) {
    SchemaException.ensure( uri != null );
    SchemaException.ensure( xsd != null );
        return new XMLFile( uri, xsd
);
    }

    public String getUri() {
        return uri;
    }

    public String getXsd() {
        return xsd;
    }


    public XMLFile setUri( String  uri ) {
    SchemaException.ensure( uri != null );
        return new XMLFile( uri, xsd );
    }

    public XMLFile setXsd( String  xsd ) {
    SchemaException.ensure( xsd != null );
        return new XMLFile( uri, xsd );
    }


    public boolean equals (Object  obj) {
        return obj instanceof XMLFile && eq( (XMLFile) obj );
    }

    public boolean eq (XMLFile  obj) {
        if( obj == null ) return false;
        if( this == obj ) return true;
        return 
            eqUri( this, obj )
            && eqXsd( this, obj )
        ;
    }

    /**
     * Compares with String.equals, so equal text held in different String objects still matches.
     */
    private static boolean eqUri( XMLFile  o1, XMLFile  o2 ) {
        String  f1 = o1.getUri();
        String  f2 = o2.getUri();
        return f1 == null ? f2 == null : f2 != null && f1.equals( f2 );
    }

    private static boolean eqXsd( XMLFile  o1, XMLFile  o2 ) {
        String  f1 = o1.getXsd();
        String  f2 = o2.getXsd();
        return f1 == null ? f2 == null : f2 != null && f1.equals( f2 );
    }

    /**
     * Produces for example {uri=a.xml, xsd=a.xsd}.
     */
    public String toString() {
        StringBuffer  out = new StringBuffer();
        out.append( "{" );
        out.append( "uri=" ); out.append( getUri() ); out.append( ", " );
        out.append( "xsd=" ); out.append( getXsd() );
        out.append( "}" );
        return out.toString();
    }

    public int hashCode() {
        if( hash == 0 ) {
            int  h1 = TYPE_HASH;
            // Each string's hash gets its own offset before the XOR, so swapping the uri and xsd
            // values generally changes the result.
            h1 ^= uri.hashCode() + 1227390492;
            h1 ^= xsd.hashCode() + 1227393401;
            // A result of 0 would read as an empty cache, so TYPE_HASH is stored instead.
            hash = h1 == 0 ? TYPE_HASH : h1;
        }
        return hash;
    }

}
