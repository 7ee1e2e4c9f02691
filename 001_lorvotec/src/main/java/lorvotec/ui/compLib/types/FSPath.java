/*
 * Wraps a single non-null path string as a value type. create and setPath both reject null and
 * build a fresh instance, so the field is fixed once constructed. Equality compares the strings
 * with equals, and hashCode derives from the string's own hash and caches the result.
 */
package lorvotec.ui.compLib.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class FSPath implements ImmObject {
    
	private final String path;
    
    private FSPath( String path) {
        this.path= path;
   		}
    
    public static FSPath create( String nPath) {  
		SchemaException.ensure( nPath!=null);
		return new FSPath(nPath);
    }
        
    public String getPath() {
        return this.path;
    }
    
    public FSPath setPath( String newPath) {
		SchemaException.ensure( newPath!=null);
		return new FSPath(newPath);
    }
    
    @Override
	public boolean equals( Object obj) {
		return  (  obj instanceof FSPath ) && eq(( FSPath)obj);
    }
    
    public boolean eq( FSPath obj) {
		if ( obj == null) return false;
		if ( this == obj) return true;
		return eqPath( this, obj);
	}
	private static boolean eqPath( FSPath o1, FSPath o2) { 
		String f1= o1.getPath(); 
		String f2= o2.getPath(); 
		return ( f1==null) ? f2==null : (f2!=null && f1.equals(f2)); 
	}
    
    @Override
    public String toString() {
        StringBuffer out= new StringBuffer();
        out.append( "{");
        out.append( "path");
        out.append( "=");
        out.append( getPath());
        out.append( "}");
        return out.toString();
    }
    
    private static final int TYPE_HASH= 2083173010;
    
    /**
     * Zero means not yet computed; hashCode stores TYPE_HASH instead when the mix comes out zero,
     * so a computed value is never mistaken for an empty cache.
     */
    private int hash= 0;
    
    @Override
    public int hashCode() {
		if ( hash==0) {
	        int h= TYPE_HASH;
			h ^= ( this.path.hashCode()-605765259);
			hash= ( h==0) ? TYPE_HASH : h;
		}
		return hash;
    }
    
}
