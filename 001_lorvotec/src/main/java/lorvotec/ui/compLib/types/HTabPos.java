/*
 * Pairs a horizontal position kind with an integer position as a value type. create and both
 * setters return a new instance. kind must be non-null, while pos is checked only by ensure(true),
 * so any int is accepted, negatives included. Equality compares kind through HPosType.eq and pos
 * numerically, and hashCode mixes both and caches the result.
 */
package lorvotec.ui.compLib.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class HTabPos implements ImmObject {
    
	private final HPosType kind;
    private final int pos;
    
    private HTabPos( final HPosType kind, final int pos) {
        this.kind= kind;
        this.pos= pos;
   		}
    
    public static HTabPos create(final HPosType kind, final int pos) {  
		SchemaException.ensure( kind!=null);
		SchemaException.ensure( true);
		return new HTabPos(kind, pos);
    }
        
    public HPosType getKind() {
        return this.kind;
    }
    
    public int getPos() {
        return this.pos;
    }
    
    public HTabPos setKind( final HPosType newKind) {
		SchemaException.ensure( newKind!=null);
		return new HTabPos(newKind, pos);
    }
    
    public HTabPos setPos( final int newPos) {
		SchemaException.ensure( true);
		return new HTabPos(kind, newPos);
    }
    
    @Override
	public boolean equals( final Object obj) {
		return  (  obj instanceof HTabPos ) && eq(( HTabPos)obj);
    }
    
    public boolean eq( final HTabPos obj) {
		if ( obj == null) return false;
		if ( this == obj) return true;
		return 
			eqKind( this, obj) &&
			eqPos( this, obj);
	}
	private static boolean eqKind( final HTabPos o1, final HTabPos o2) { 
		HPosType f1= o1.getKind(); 
		HPosType f2= o2.getKind(); 
		return ( f1==null) ? f2==null : (f2!=null && f1.eq(f2)); 
	}
	private static boolean eqPos( final HTabPos o1, final HTabPos o2) { 
		int f1= o1.getPos(); 
		int f2= o2.getPos(); 
		return f1==f2; 
	}
    
    @Override
    public java.lang.String toString() {
        final StringBuffer out= new java.lang.StringBuffer();
        out.append( "{");
        out.append( "kind");
        out.append( "=");
        out.append( getKind());
        out.append( ", ");
        out.append( "pos");
        out.append( "=");
        out.append( getPos());
        out.append( "}");
        return out.toString();
    }
    
    private static final int TYPE_HASH= 1973185767;
    
    /**
     * Cached hash, where 0 means not computed; a mix that yields 0 is stored as TYPE_HASH instead.
     */
    private int hash= 0;
    
    @Override
    public int hashCode() {
		if ( hash==0) {
	        int h= TYPE_HASH;
			// kind.hashCode() relies on kind being non-null, which create and setKind enforce;
			// both additions wrap on int overflow without error, as Java int arithmetic does.
			h ^= ( this.kind.hashCode()-605906716);
			h ^= this.pos + 1227385604;
			hash= ( h==0) ? TYPE_HASH : h;
		}
		return hash;
    }
    
}
