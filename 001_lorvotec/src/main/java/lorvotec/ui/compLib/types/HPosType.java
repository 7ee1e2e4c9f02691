/*
 * Three-way horizontal position tag (left, right, center) held as an int variant, with one shared
 * constant per case handed out by the create methods. Since the constructor is private, only
 * variants 0 to 2 are ever built, and eq compares those variants directly.
 */
package lorvotec.ui.compLib.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class HPosType implements ImmObject {
	private static final int TYPE_HASH= -2094161338;

    
    private static final HPosType CONST_LEFT= new HPosType( 0);

    private static final HPosType CONST_RIGHT= new HPosType( 1);

    private static final HPosType CONST_CENTER= new HPosType( 2);
    
    private final int variant;

    private HPosType(int variant) {
        this.variant= variant;
    }

    public static HPosType createLeft() {
        return CONST_LEFT;
    }

    public static HPosType createRight() {
        return CONST_RIGHT;
    }

    public static HPosType createCenter() {
        return CONST_CENTER;
    }

    public void match() {
        if ( isLeft()) return; else
        if ( isRight()) return; else
        if ( isCenter()) return; else
        throw Err.errM( this);
    }

    public boolean isLeft() { 
        return variant==0;
    }

    public boolean isRight() { 
        return variant==1;
    }

    public boolean isCenter() { 
        return variant==2;
    }

    @Override
    public java.lang.String toString() {
        if ( isLeft()) return "left"; else
        if ( isRight()) return "right"; else
        if ( isCenter()) return "center"; else
        throw SchemaException.err(); 
    }
    
    public boolean eq( HPosType obj) {
		if ( obj == null) return false;
		return
		( variant == obj.variant);
    }
    
    @Override
	public boolean equals( Object obj) {
		return ( obj instanceof HPosType ) && eq(( HPosType)obj);
	}
    
    @Override
    public int hashCode() {
		// Not cached; it is recomputed on each call. The tag term is 1601 for left, 1*(1-79)+1601
		// = 1523 for right and 2*(2-79)+1601 = 1447 for center, then XORed into TYPE_HASH.
		int h= TYPE_HASH;
		h ^= variant*(variant-79)+1601;
		return h;
    }

 
}
