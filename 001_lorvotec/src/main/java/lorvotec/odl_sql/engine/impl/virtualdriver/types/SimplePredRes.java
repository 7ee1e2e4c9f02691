/*
 * Immutable two-case result. It is either a shared notSimple instance with no payload, or a simple
 * result that carries a boolean boxed as Boolean. Callers test isNotSimple or isSimple before
 * calling asSimple, which fails through SchemaException.ensure on the wrong case.
 */
package lorvotec.odl_sql.engine.impl.virtualdriver.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class SimplePredRes implements ImmObject{
	private static final SimplePredRes CONST_NOTSIMPLE = new SimplePredRes(0);
	private final int variant;
	private final Object value;

	private SimplePredRes(int variant){ 
		this.variant = variant;
		value = null;
	}

	private SimplePredRes(int variant, Object value){
		SchemaException.ensure(value != null);
		this.variant = variant;
		this.value = value;
	}
	
	public static SimplePredRes createNotSimple(){ return CONST_NOTSIMPLE; }
	
	/**
	 * Every call boxes a fresh Boolean. eq still treats two simple(true) results as equal because
	 * it compares the payloads with equals, not by reference.
	 */
	public static SimplePredRes createSimple(boolean value){ 
		return new SimplePredRes(1, new Boolean(value));
	}	
	
	public boolean isNotSimple(){ return variant == 0; }	
	
	public boolean isSimple(){ return variant == 1; }	
	
	public boolean asSimple(){ 
		SchemaException.ensure(isSimple());
		return ((Boolean)value).booleanValue(); 
	}
	

	public void match(){
		if (isNotSimple());
		else if (isSimple());
		else throw Err.errM(this);
	}
	
	public void matchUnpack(){
		if (isNotSimple());
		else if (isSimple()){
			asSimple();
		}
		else throw Err.errM(this);
	}

	public String toString(){
		if (isNotSimple()) return "notSimple";
		else if (isSimple()) return "simple(" + asSimple() + ")";
		else throw SchemaException.err();
	}	

	public boolean eq(SimplePredRes obj){
		if (obj == null) return false;
		if (this == obj) return true;
		return variant == obj.variant && 
		(value == null? obj.value == null : obj.value != null && value.equals(obj.value));
	}	
	
	public boolean equals(Object obj){
		return obj instanceof SimplePredRes && eq((SimplePredRes)obj);
	}
	
	private static final int TYPE_HASH = -1698166643;	
	private int hash = 0;
	
	/**
	 * notSimple hashes to 1601 XOR TYPE_HASH. simple uses 1523 XOR Boolean.hashCode, which is 1231
	 * for true and 1237 for false, so the two payloads hash differently.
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
