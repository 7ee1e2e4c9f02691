/*
 * Closed set of six comparison kinds, each held as a private int variant from 0 to 5 in one shared
 * constant that its create method returns. The constructor is private, so no other variants exist.
 * The is-methods, toString and match all branch on that integer, and equality compares the variant
 * numbers.
 */
package lorvotec.odl_sql.sql.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class CmpKind implements ImmObject{

	private static final int TYPE_HASH = -1735412262;

	private static final CmpKind CONST_EQ = new CmpKind(0);

	private static final CmpKind CONST_NEQ = new CmpKind(1);

	private static final CmpKind CONST_GT = new CmpKind(2);

	private static final CmpKind CONST_LT = new CmpKind(3);

	private static final CmpKind CONST_GEQ = new CmpKind(4);

	private static final CmpKind CONST_LEQ = new CmpKind(5);

	private final int variant;

	private CmpKind(int variant){
		this.variant = variant;

	}

	public static CmpKind createEq(){
		return CONST_EQ;
	}

	public static CmpKind createNeq(){
		return CONST_NEQ;
	}

	public static CmpKind createGt(){
		return CONST_GT;
	}

	public static CmpKind createLt(){
		return CONST_LT;
	}

	public static CmpKind createGeq(){
		return CONST_GEQ;
	}

	public static CmpKind createLeq(){
		return CONST_LEQ;
	}

	/**
	 * Returns normally for any of the six variants and otherwise throws via Err.errM; because the
	 * constructor is private, only variants 0 to 5 can occur.
	 */
	public void match(){
		if ( isEq() || isNeq() || isGt() || isLt() || isGeq() || isLeq() ) return;
		throw Err.errM(this);
	}

	public boolean isEq(){
	return variant == 0;
	}

	public boolean isNeq(){
	return variant == 1;
	}

	public boolean isGt(){
	return variant == 2;
	}

	public boolean isLt(){
	return variant == 3;
	}

	public boolean isGeq(){
	return variant == 4;
	}

	public boolean isLeq(){
	return variant == 5;
	}

	@Override
	public String toString(){
		if ( isEq() ) return "eq";
		if ( isNeq() ) return "neq";
		if ( isGt() ) return "gt";
		if ( isLt() ) return "lt";
		if ( isGeq() ) return "geq";
		if ( isLeq() ) return "leq";
		// Reached only for a variant outside 0 to 5.
		throw SchemaException.err();
	}

	public boolean eq(CmpKind obj){
		if (obj == null) return false;
			return variant == obj.variant;
	}

	@Override
	public boolean equals(Object obj){
		return obj instanceof CmpKind && eq((CmpKind) obj);
	}

	@Override
	public int hashCode(){
	// Variant v gives (v*(v-79)+1601) XOR TYPE_HASH: eq gives 1601, gt gives 2*(-77)+1601 = 1447
	// and leq gives 5*(-74)+1601 = 1231. The six inner values are distinct, so the six hashes
	// differ.
	return ((variant*(variant-79))+1601) ^TYPE_HASH;
	}

}
