/*
 * Holds an HTabPosArray and a boolean as a fixed pair. create and both setters return fresh
 * instances; the array must be non-null, and the boolean is unconstrained. Equality compares the
 * arrays through HTabPosArray.eq, which defers to ObjectArray, and compares the flags by value.
 * hashCode mixes both fields and caches the result, with zero reserved to mean not yet computed.
 */
package lorvotec.ui.compLib.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class HTabPosStyle implements ImmObject {
    
	private final HTabPosArray firstParTabPos;
    private final boolean equalInAllPar;
    
    private HTabPosStyle( final HTabPosArray firstParTabPos, final boolean equalInAllPar) {
        this.firstParTabPos= firstParTabPos;
        this.equalInAllPar= equalInAllPar;
   		}
    
    public static HTabPosStyle create(final HTabPosArray firstParTabPos, final boolean equalInAllPar) {  
		SchemaException.ensure( firstParTabPos!=null);
		SchemaException.ensure( true);
		return new HTabPosStyle(firstParTabPos, equalInAllPar);
    }
        
    public HTabPosArray getFirstParTabPos() {
        return this.firstParTabPos;
    }
    
    public boolean getEqualInAllPar() {
        return this.equalInAllPar;
    }
    
    public HTabPosStyle setFirstParTabPos( final HTabPosArray newFirstParTabPos) {
		SchemaException.ensure( newFirstParTabPos!=null);
		return new HTabPosStyle(newFirstParTabPos, equalInAllPar);
    }
    
    public HTabPosStyle setEqualInAllPar( final boolean newEqualInAllPar) {
		SchemaException.ensure( true);
		return new HTabPosStyle(firstParTabPos, newEqualInAllPar);
    }
    
    @Override
	public boolean equals( final Object obj) {
		return  (  obj instanceof HTabPosStyle ) && eq(( HTabPosStyle)obj);
    }
    
    public boolean eq( final HTabPosStyle obj) {
		if ( obj == null) return false;
		if ( this == obj) return true;
		return 
			eqFirstParTabPos( this, obj) &&
			eqEqualInAllPar( this, obj);
	}
	private static boolean eqFirstParTabPos( final HTabPosStyle o1, final HTabPosStyle o2) { 
		HTabPosArray f1= o1.getFirstParTabPos(); 
		HTabPosArray f2= o2.getFirstParTabPos(); 
		// The null branch covers a null array, which create and setFirstParTabPos do not allow, so
		// for built instances this reduces to f1.eq(f2).
		return ( f1==null) ? f2==null : (f2!=null && f1.eq(f2)); 
	}
	private static boolean eqEqualInAllPar( final HTabPosStyle o1, final HTabPosStyle o2) { 
		boolean f1= o1.getEqualInAllPar(); 
		boolean f2= o2.getEqualInAllPar(); 
		return f1==f2; 
	}
    
    @Override
    public java.lang.String toString() {
        final StringBuffer out= new java.lang.StringBuffer();
        out.append( "{");
        out.append( "firstParTabPos");
        out.append( "=");
        out.append( getFirstParTabPos());
        out.append( ", ");
        out.append( "equalInAllPar");
        out.append( "=");
        out.append( getEqualInAllPar());
        out.append( "}");
        return out.toString();
    }
    
    private static final int TYPE_HASH= -2042709750;
    
    private int hash= 0;
    
    @Override
    public int hashCode() {
		if ( hash==0) {
	        int h= TYPE_HASH;
			// firstParTabPos.hashCode() needs a non-null array, which create and setFirstParTabPos
			// guarantee; the sum wraps on overflow, as Java int addition does.
			h ^= ( this.firstParTabPos.hashCode()+1147798272);
			// Distinct constants keep true and false apart, so two styles that differ only in the
			// flag XOR -958264119 or 958264118 into the same base.
			h ^= this.equalInAllPar ? -958264119 : 958264118;
			hash= ( h==0) ? TYPE_HASH : h;
		}
		return hash;
    }
    
}
