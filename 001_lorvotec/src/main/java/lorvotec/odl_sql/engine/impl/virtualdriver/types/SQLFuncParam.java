/*
 * Immutable two-case tagged value that wraps a non-null SqlExpr, tagged 0 for the supported case
 * and 1 for the other case. The factories set the tag and the is-methods test it, while each
 * as-method fails through SchemaException.ensure unless its tag matches. Equality compares the tag
 * before the value, so the same expression in different cases is unequal.
 */
package lorvotec.odl_sql.engine.impl.virtualdriver.types;

import lorvotec.odl_sql.sql.types.SqlExpr;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class SQLFuncParam implements ImmObject{
	private final int variant;
	private final Object value;
	
	private SQLFuncParam(int variant, Object value){
		SchemaException.ensure(value != null);
		this.variant = variant;
		this.value = value;
	}

	public static SQLFuncParam createSupported(SqlExpr value){ return new SQLFuncParam(0, value); }
	
	public static SQLFuncParam createOther(SqlExpr value){ return new SQLFuncParam(1, value); }
	
	public boolean isSupported(){ return variant == 0; }	
	
	public SqlExpr asSupported(){ 
		SchemaException.ensure(isSupported());
		return (SqlExpr)value; 
	}
	
	public boolean isOther(){ return variant == 1; }	
	
	public SqlExpr asOther(){ 
		SchemaException.ensure(isOther());
		return (SqlExpr)value; 
	}
	

	/**
	 * Only checks that the tag is one of the two known cases and throws Err.errM otherwise;
	 * matchUnpack also runs the matching accessor's check.
	 */
	public void match(){
		if (isSupported());
		else if (isOther());
		else throw Err.errM(this);
	}
	
	public void matchUnpack(){
		if (isSupported()){
			asSupported();
		} else if (isOther()){
			asOther();
		}
		else throw Err.errM(this);
	}

	public String toString(){
		if (isSupported()) return "supported(" + asSupported() + ")";
		else if (isOther()) return "other(" + asOther() + ")";
		else throw SchemaException.err();
	}	

	public boolean eq(SQLFuncParam obj){
		if (obj == null) return false;
		if (this == obj) return true;
		return variant == obj.variant && 
		(value == null? obj.value == null : obj.value != null && value.equals(obj.value));
	}	
	
	public boolean equals(Object obj){
		return obj instanceof SQLFuncParam && eq((SQLFuncParam)obj);
	}
	
	private static final int TYPE_HASH = -1915420133;	
	private int hash = 0;
	
	public int hashCode(){
		if (hash == 0){
			// The seed depends on the tag: 1601 for tag 0 and 1*(1-79)+1601 = 1523 for tag 1. It
			// is XORed with the value's hash, and a zero result is remapped so that the 0 cache
			// marker stays meaningful.
			int h = variant * (variant - 79) + 1601;
			if (value != null) h ^= value.hashCode();
			else h ^= TYPE_HASH;
			hash = h == 0? TYPE_HASH : h;
		}
		return hash;
	}
}
