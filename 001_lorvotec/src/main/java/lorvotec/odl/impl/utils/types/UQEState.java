/*
 * Two-valued state of a user-query entry: variant 0 means copy from the old model, and variant 1
 * means remove from the current one. Only the two private constants exist, and the create methods
 * hand them out.
 */
package lorvotec.odl.impl.utils.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public  class UQEState  implements ImmObject {
	private final int variant;
	
	private static final UQEState CONST_CPFROMOLD = new UQEState(0); 
	private static final UQEState CONST_RMFROMCURR = new UQEState(1); 
	
	private UQEState(int variant) {
		this.variant = variant;
	}
	
	public static  UQEState createCpFromOld() {
		return CONST_CPFROMOLD;
	}
	
	public static  UQEState createRmFromCurr() {
		return CONST_RMFROMCURR;
	}
	
	
	public void match() {
		  if (isCpFromOld()) ;
	      else if (isRmFromCurr()) ;
			else
				throw Err.errM(this);
	}
	
	public boolean isCpFromOld() {
		return this.variant==0;
	}
	
	public boolean isRmFromCurr() {
		return this.variant==1;
	}
	
	public String toString() {
	    if (this.isCpFromOld()) {
	      return "cpFromOld";
	    }
	    else if (this.isRmFromCurr()) {
	      return "rmFromCurr";
	    }
	    else 
	      throw SchemaException.err(); 
	}
	
	/**
	 * Compares variants, so for the only two instances the result agrees with identity.
	 */
	public boolean eq(UQEState obj) {
		if (obj==null)
			return false;
		
		return this.variant== obj.variant; 
	}
	
	public boolean equals(Object obj) {
		return obj instanceof UQEState && this.eq((UQEState)obj);
	}
	
	/**
	 * Because ^ binds looser than +, this is (variant*(variant-79)+1601) ^ three. Variant 0 gives
	 * 1601 ^ three, and variant 1 gives 1523 ^ three.
	 */
	public int hashCode() {
	  final int one=-79;
	  final int two=1601;
	  final int three=-1256006424;
    return this.variant * (this.variant + one ) + two ^ three;
	}
}
