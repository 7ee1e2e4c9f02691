/*
 * Represents one key event as a two-case tagged value: variant 0 carries a String, and variant 1
 * carries an ELSpecialKey built from alt, ctrl and shift flags plus a SpecialKey. There is no
 * payload-free case, so the single constructor rejects null and every instance has a value.
 * asOrdinary and asSpecial check the variant before casting, and match and matchUnpack dispatch
 * over the same two cases.
 */
package lorvotec.ui.compLib.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class KeyboardEvent implements ImmObject {
	private static final int TYPE_HASH= -1327786285;

    
    private int hash= 0;
    
    private final int variant;
    private final Object value;
    
    private KeyboardEvent(int variant, Object value) {
    	SchemaException.ensure( value!=null);
        this.variant= variant;
        this.value= value;
    }

    public static KeyboardEvent createOrdinary(java.lang.String value) {
        return new KeyboardEvent(0, value);
    }
    public static KeyboardEvent createSpecial(ELSpecialKey value) {
        return new KeyboardEvent(1, value);
    }
    /**
     * Builds the ELSpecialKey and wraps it in one step instead of
     * createSpecial(ELSpecialKey.create(...)).
     */
    public static KeyboardEvent mkSpecial(boolean alt,
    boolean ctrl,
    boolean shift,
    SpecialKey key) {
		return KeyboardEvent.createSpecial(ELSpecialKey.create(alt, ctrl, shift, key));
	}

    public boolean isOrdinary() { 
        return variant==0;
    }

    public java.lang.String asOrdinary() {
        SchemaException.ensure( isOrdinary());
        return (java.lang.String)value;
    }

    public boolean isSpecial() { 
        return variant==1;
    }

    public ELSpecialKey asSpecial() {
        SchemaException.ensure( isSpecial());
        return (ELSpecialKey)value;
    }

    public void match() {
        if ( isOrdinary()) return; else
        if ( isSpecial()) return; else
        throw Err.errM( this);
    }

    public void matchUnpack() {
        if ( isOrdinary()) { asOrdinary(); } else
        if ( isSpecial()) { asSpecial(); } else
        throw Err.errM( this);
    }
    
    @Override
    public java.lang.String toString() {
        if ( isOrdinary()) return "ordinary" + "(" + asOrdinary() + ")"; else
        if ( isSpecial()) return "special" + "(" + asSpecial() + ")"; else
        throw SchemaException.err(); 
    }
    
    public boolean eq( KeyboardEvent obj) {
		if ( obj == null) return false;
		if ( this == obj) return true;
		return
		( variant == obj.variant) &&
		( (value==null) ? (obj.value==null) : (obj.value != null && value.equals(obj.value)) );
    }
    
    @Override
	public boolean equals( Object obj) {
		return ( obj instanceof KeyboardEvent ) && eq(( KeyboardEvent)obj);
	}
    
    @Override
    public int hashCode() {
		if ( hash == 0) {
	        // Ordinary gives 1601 XOR the string's hash, and special gives 1*(1-79)+1601 = 1523
	        // XOR the key's hash, so equal payload hashes under different cases still differ. The
	        // else branch is not reached, because value is never null.
	        int h= variant*(variant-79)+1601;
		{
		if ( value != null)
			h ^= value.hashCode();
		else
			h ^= -1327786285;
		}
			hash= (h==0) ? TYPE_HASH : h;
		}
		return hash;
    }

 
}
