/*
 * Immutable three-case value. notString and stringVal each carry a non-null String, while null is
 * a single shared instance with no payload. Each is-method tests its tag (0, 1 or 2), and the
 * as-methods fail through SchemaException.ensure on the wrong case, so callers test the case
 * before unpacking.
 */
package lorvotec.odl_sql.engine.impl.virtualdriver.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class SqlConstantOpt implements ImmObject{
	private static final SqlConstantOpt CONST_NULL = new SqlConstantOpt(2);
	private final int variant;
	private final Object value;

	private SqlConstantOpt(int variant){ 
		this.variant = variant;
		value = null;
	}

	private SqlConstantOpt(int variant, Object value){
		SchemaException.ensure(value != null);
		this.variant = variant;
		this.value = value;
	}
	
	public static SqlConstantOpt createNotString(String value){ return new SqlConstantOpt(0, value); }
	
	public static SqlConstantOpt createStringVal(String value){ return new SqlConstantOpt(1, value); }
	
	public static SqlConstantOpt createNull(){ return CONST_NULL; }
	
	public boolean isNotString(){ return variant == 0; }	
	
	public String asNotString(){ 
		SchemaException.ensure(isNotString());
		return (String)value; 
	}
	
	public boolean isStringVal(){ return variant == 1; }	
	
	public String asStringVal(){ 
		SchemaException.ensure(isStringVal());
		return (String)value; 
	}
	
	public boolean isNull(){ return variant == 2; }	
	

	public void match(){
		if (isNotString());
		else if (isStringVal());
		else if (isNull());
		else throw Err.errM(this);
	}
	
	public void matchUnpack(){
		if (isNotString()){
			asNotString();
		} else if (isStringVal()){
			asStringVal();
		} else if (isNull());
		else throw Err.errM(this);
	}

	public String toString(){
		if (isNotString()) return "notString(" + asNotString() + ")";
		else if (isStringVal()) return "stringVal(" + asStringVal() + ")";
		else if (isNull()) return "null";
		else throw SchemaException.err();
	}	

	/**
	 * The tag separates the cases, so notString("1") and stringVal("1") are unequal here even
	 * though their strings match.
	 */
	public boolean eq(SqlConstantOpt obj){
		if (obj == null) return false;
		if (this == obj) return true;
		return variant == obj.variant && 
		(value == null? obj.value == null : obj.value != null && value.equals(obj.value));
	}	
	
	public boolean equals(Object obj){
		return obj instanceof SqlConstantOpt && eq((SqlConstantOpt)obj);
	}
	
	private static final int TYPE_HASH = -1458656799;	
	private int hash = 0;
	
	/**
	 * The seeds are 1601 for tag 0, 1523 for tag 1 and 2*(2-79)+1601 = 1447 for the null case. The
	 * null case XORs TYPE_HASH because it has no value, and a zero result becomes TYPE_HASH to
	 * keep the cache valid.
	 */
	public int hashCode(){
		if (hash == 0){
			int h = variant * (variant - 79) + 1601;
			if (value != null) h ^= value.hashCode();
			else h ^= TYPE_HASH;
			hash = h == 0? TYPE_HASH : h;
		}
		return hash;
	}
}
