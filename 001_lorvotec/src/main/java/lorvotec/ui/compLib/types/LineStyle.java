/*
 * Four-way line style tag (solid, dotted, dashed, dotdash) stored as an int variant, with one
 * shared constant per case returned by the create methods. The constructor is private, so only
 * variants 0 to 3 are built, and eq compares variants, which for these shared constants agrees
 * with identity. match and toString test the four is methods in order.
 */
package lorvotec.ui.compLib.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class LineStyle implements ImmObject {
    private static final int TYPE_HASH= 196834813;

    private static final LineStyle CONST_SOLID= new LineStyle( 0);

    private static final LineStyle CONST_DOTTED= new LineStyle( 1);

    private static final LineStyle CONST_DASHED= new LineStyle( 2);

    private static final LineStyle CONST_DOTDASH= new LineStyle( 3);
    
    private final int variant;

    private LineStyle(int variant) {
        this.variant= variant;
    }

    public static LineStyle createSolid() {
        return CONST_SOLID;
    }

    public static LineStyle createDotted() {
        return CONST_DOTTED;
    }

    public static LineStyle createDashed() {
        return CONST_DASHED;
    }

    public static LineStyle createDotdash() {
        return CONST_DOTDASH;
    }

    public void match() {
        if ( isSolid()) return; else
        if ( isDotted()) return; else
        if ( isDashed()) return; else
        if ( isDotdash()) return; else
        throw Err.errM( this);
    }

    public boolean isSolid() { 
        return variant==0;
    }

    public boolean isDotted() { 
        return variant==1;
    }

    public boolean isDashed() { 
        return variant==2;
    }

    public boolean isDotdash() { 
        return variant==3;
    }

    @Override
    public java.lang.String toString() {
        if ( isSolid()) return "solid"; else
        if ( isDotted()) return "dotted"; else
        if ( isDashed()) return "dashed"; else
        if ( isDotdash()) return "dotdash"; else
        throw SchemaException.err(); 
    }
    
    public boolean eq( LineStyle obj) {
		if ( obj == null) return false;
		return
		( variant == obj.variant);
    }
    
    @Override
	public boolean equals( Object obj) {
		return ( obj instanceof LineStyle ) && eq(( LineStyle)obj);
	}
    
    @Override
    public int hashCode() {
		// Recomputed on each call rather than cached. The tag terms are 1601, 1523, 1447 and
		// 3*(3-79)+1601 = 1373 for solid, dotted, dashed and dotdash, each XORed into TYPE_HASH.
		int h= TYPE_HASH;
		h ^= variant*(variant-79)+1601;
		return h;
    }


}
