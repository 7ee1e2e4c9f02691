/*
 * Closed set of three kinds (all, some and any) encoded as variants 0, 1 and 2, each returned as a
 * shared constant by its create method; the private constructor allows no other values.
 */
package lorvotec.odl_sql.sql.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class CmpManyKind implements ImmObject{

	private static final int TYPE_HASH = -443984423;

	private static final CmpManyKind CONST_ALL = new CmpManyKind(0);

	private static final CmpManyKind CONST_SOME = new CmpManyKind(1);

	private static final CmpManyKind CONST_ANY = new CmpManyKind(2);

	private final int variant;

	private CmpManyKind(int variant){
		this.variant = variant;

	}

	public static CmpManyKind createAll(){
		return CONST_ALL;
	}

	public static CmpManyKind createSome(){
		return CONST_SOME;
	}

	public static CmpManyKind createAny(){
		return CONST_ANY;
	}

	/**
	 * Returns for all three variants; the throw is reached only for a variant outside 0 to 2.
	 */
	public void match(){
		if ( isAll() || isSome() || isAny() ) return;
		throw Err.errM(this);
	}

	public boolean isAll(){
	return variant == 0;
	}

	public boolean isSome(){
	return variant == 1;
	}

	public boolean isAny(){
	return variant == 2;
	}

	@Override
	public String toString(){
		if ( isAll() ) return "all";
		if ( isSome() ) return "some";
		if ( isAny() ) return "any";
		throw SchemaException.err();
	}

	public boolean eq(CmpManyKind obj){
		if (obj == null) return false;
			return variant == obj.variant;
	}

	@Override
	public boolean equals(Object obj){
		return obj instanceof CmpManyKind && eq((CmpManyKind) obj);
	}

	@Override
	public int hashCode(){
	// Same formula as CmpKind with a different TYPE_HASH: before the XOR, all yields 1601, some
	// 1523 and any 2*(-77)+1601 = 1447.
	return ((variant*(variant-79))+1601) ^TYPE_HASH;
	}

}
