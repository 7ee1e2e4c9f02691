/*
 * Represents an optional DataType with two variants: none (variant 0, one shared constant, no
 * value) or type (variant 1, holding a non-null DataType). asType checks the variant before
 * casting, and match, matchUnpack and toString throw for any other variant. eq requires equal
 * variants and payloads that are both null or equal by equals(). hashCode is cached.
 */
package lorvotec.manip.impl.types;

import lorvotec.odl.intf.types.datatypes.DataType;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class DataTypeOption implements ImmObject {

    /**
     * Cached hash code; 0 means not yet computed.
     */
    private int hash = 0;

	private final int variant;
	private final Object value;

	/**
	 * Used only to build the none constant, which is why value can be null here.
	 */
	private DataTypeOption(int variant) {
		this.variant = variant;
		this.value = null;
	}
	
	private DataTypeOption(int variant, Object value) {
		// Rejects null, so createType(null) fails instead of producing a type variant with no
		// value.
		SchemaException.ensure(value != null);
		this.variant = variant;
		this.value = value;
	}
	
	private static final DataTypeOption CONST_NONE = new DataTypeOption(0);
	
    public static DataTypeOption createNone() { return CONST_NONE; }

    public static DataTypeOption createType(DataType value) {
        return new DataTypeOption(1, value);
    }
    
    public boolean isNone() {
        return variant == 0;
    }
    
    /**
     * Throws through ensure when called on none, so check isType first.
     */
    public DataType asType() {
        SchemaException.ensure(isType());
        return (DataType) value;
    }
    
    public boolean isType() {
        return variant == 1;
    }
    
    public void match() {
        if (isNone()) { return; }
        if (isType()) { return; }

        throw Err.errM(this);
    }

    public void matchUnpack() {
        if (isNone()) { return; }
        // Also calls asType, so a type payload goes through the variant check and cast.
        if (isType()) { asType(); return; }

        throw Err.errM(this);
    }

    public String toString() {
        if (isNone()) { return "none";  }
        if (isType()) { return "type("+asType()+")" ; }

        throw SchemaException.err(); 
    }

    public boolean eq(DataTypeOption obj) {
        if (obj == null) { return false; }
        if (this == obj) { return true; }

        return 
            (this.variant == obj.variant) &&
            (this.value == null && obj.value == null || 
                this.value != null && obj.value != null && this.value.equals(obj.value) 
            );
    }

    public boolean equals(Object obj) {
        return (obj instanceof DataTypeOption) && eq((DataTypeOption)obj);
    }

    private static final int TYPE_HASH = 1622129593;

    public int hashCode() {
    	if(hash == 0) {
			// The seed is 1601 for none and 1*(-78)+1601 = 1523 for type. none then XORs with
			// TYPE_HASH, and type XORs with its value's hash.
			int h = (variant*(variant-79))+1601;
			if(value != null) {
				h ^= value.hashCode();
			} else {
				h ^= TYPE_HASH;
	    	}
	    	
	    	// A zero result is replaced so that the cache check treats it as computed.
	    	hash = h == 0 ? TYPE_HASH : h;
    	}
    	
    	return hash;
    }
}
