/*
 * Represents the result of reading a date part with two variants, both always carrying a payload:
 * expr (variant 0, a DatePartWithPos) or error (variant 1, an ExprErrorDescr). mkExpr builds the
 * expr variant from a DatePart and an index through DatePartWithPos.create. The asExpr and asError
 * accessors check the variant before casting. eq compares the variant and the payload through
 * equals(), and hashCode is computed once and cached.
 */
package lorvotec.manip.impl.types;

import lorvotec.manip.intf.types.ExprErrorDescr;
import lorvotec.odl.intf.types.query.DatePart;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class DatePartOption implements ImmObject {

    /**
     * Cached hash code; 0 means not yet computed.
     */
    private int hash = 0;

	private final int variant;
	private final Object value;

	private DatePartOption(int variant, Object value) {
		// Both factories go through this check, so value is never null and the null branches in eq
		// and hashCode are never taken.
		SchemaException.ensure(value != null);
		this.variant = variant;
		this.value = value;
	}
	
    public static DatePartOption createExpr(DatePartWithPos value) {
        return new DatePartOption(0, value);
    }

    public static DatePartOption createError(ExprErrorDescr value) {
        return new DatePartOption(1, value);
    }
        
    /**
     * Combines construction of the DatePartWithPos and its wrapping as the expr variant in one
     * call.
     */
    public static DatePartOption mkExpr(DatePart datePart, int ix) {
		return createExpr(DatePartWithPos.create(datePart, ix));	
    }
    
    public boolean isExpr() {
        return variant == 0;
    }
    
    /**
     * Throws through ensure when called on an error variant, so check isExpr first.
     */
    public DatePartWithPos asExpr() {
        SchemaException.ensure(isExpr());
        return (DatePartWithPos) value;
    }
    
    public boolean isError() {
        return variant == 1;
    }
    
    public ExprErrorDescr asError() {
        SchemaException.ensure(isError());
        return (ExprErrorDescr) value;
    }
    
    public void match() {
        if (isExpr()) { return; }
        if (isError()) { return; }

        throw Err.errM(this);
    }

    /**
     * Calls the accessor for the current variant, so its variant check and cast run as well.
     */
    public void matchUnpack() {
        if (isExpr()) { asExpr(); }
        else if (isError()) { asError(); }
        else { throw Err.errM(this); }
    }

    public String toString() {
        if (isExpr()) { return "expr("+asExpr()+")" ; }
        if (isError()) { return "error("+asError()+")" ; }

        throw SchemaException.err();
    }

    public boolean eq(DatePartOption obj) {
        if (obj == null) { return false; }
        if (this == obj) { return true; }

        return 
            (this.variant == obj.variant) &&
            (this.value == null && obj.value == null || 
                this.value != null && obj.value != null && this.value.equals(obj.value) 
            );
    }

    public boolean equals(Object obj) {
            return (obj instanceof DatePartOption) && eq((DatePartOption)obj);
    }

    private static final int TYPE_HASH = -437113674;

    public int hashCode() {
    	if(hash == 0) {
			// The seed is 1601 for expr (0*(-79)+1601) and 1523 for error (1*(-78)+1601), then
			// XORed with the payload's hash.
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
