/*
 * Optional tab-position style as a two-case tagged value: variant 0 is none with no payload, and
 * variant 1 carries an HTabPosStyle. The empty case is the single shared CONST_NONE, and the
 * payload constructor rejects null, so for every instance the factories build, value is null
 * exactly when the variant is 0. asHTabPosStyle checks the variant before casting, so callers test
 * isHTabPosStyle first; match and matchUnpack walk the same two cases.
 */
package lorvotec.ui.compLib.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class HTabPosArrayOption implements ImmObject {
	private static final int TYPE_HASH= -1685654329;
    
    private int hash= 0;
    
    private static final HTabPosArrayOption CONST_NONE= new HTabPosArrayOption( 0);

    private final int variant;
    private final Object value;
    
    private HTabPosArrayOption(int variant) {
        this.variant= variant;
        this.value= null;
    }
   
    private HTabPosArrayOption(int variant, Object value) {
    	SchemaException.ensure( value!=null);
        this.variant= variant;
        this.value= value;
    }

    public static HTabPosArrayOption createNone() {
        return CONST_NONE;
    }
    public static HTabPosArrayOption createHTabPosStyle(HTabPosStyle value) {
        return new HTabPosArrayOption(1, value);
    }
    /**
     * Builds the HTabPosStyle in place, so a null firstParTabPos is rejected by
     * HTabPosStyle.create before the option exists.
     */
    public static HTabPosArrayOption mkHTabPosStyle(final HTabPosArray firstParTabPos, final boolean equalInAllPar) {
		return HTabPosArrayOption.createHTabPosStyle(HTabPosStyle.create(firstParTabPos, equalInAllPar));
	}
       
    public boolean isNone() { 
        return variant==0;
    }

    public boolean isHTabPosStyle() { 
        return variant==1;
    }

    public HTabPosStyle asHTabPosStyle() {
        SchemaException.ensure( isHTabPosStyle());
        return (HTabPosStyle)value;
    }

    public void match() {
        if ( isNone()) return; else
        if ( isHTabPosStyle()) return; else
        throw Err.errM( this);
    }

    public void matchUnpack() {
        if ( isNone()) { } else
        if ( isHTabPosStyle()) { asHTabPosStyle(); } else
        throw Err.errM( this);
    }
    
    @Override
    public java.lang.String toString() {
        if ( isNone()) return "none"; else
        if ( isHTabPosStyle()) return "hTabPosStyle" + "(" + asHTabPosStyle() + ")"; else
        throw SchemaException.err(); 
    }
    
    public boolean eq( final HTabPosArrayOption obj) {
		if ( obj == null) return false;
		if ( this == obj) return true;
		return
		( variant == obj.variant) &&
		( (value==null) ? (obj.value==null) : (obj.value != null && value.equals(obj.value)) );
    }
    
    @Override
	public boolean equals( final Object obj) {
		return ( obj instanceof HTabPosArrayOption ) && eq(( HTabPosArrayOption)obj);
	}
    
    @Override
    public int hashCode() {
		if ( hash == 0) {
	        // None gives 1601 XOR -1685654329, the same number as TYPE_HASH. A style gives
	        // 1*(1-79)+1601 = 1523 XOR the style's hash. The result is cached in hash, with zero
	        // swapped for TYPE_HASH.
	        int h= variant*(variant-79)+1601;
		{
		if ( value != null)
			h ^= value.hashCode();
		else
			h ^= -1685654329;
		}
			hash= (h==0) ? TYPE_HASH : h;
		}
		return hash;
    }

 
}
