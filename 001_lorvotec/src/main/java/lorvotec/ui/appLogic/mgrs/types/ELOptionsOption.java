/*
 * Represents an optional ELOptions value as a two-way variant: 0 means none and carries no value,
 * and 1 wraps a non-null ELOptions. The none case is always the shared CONST_NONE instance.
 * asElOptions checks the variant before casting, and match and matchUnpack throw for any variant
 * other than these two.
 */
package lorvotec.ui.appLogic.mgrs.types;

import lorvotec.logic.intf.types.ELOptions;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ELOptionsOption implements ImmObject{
	private final int variant;
	private ELOptionsOption(int variant){
		this.variant = variant;
		this.value = null;
		}

	private ELOptionsOption(int variant, Object value){
		// A payload variant can never hold null, which is why value is null only for the none
		// case.
		SchemaException.ensure( value != null );
		this.variant = variant;
		this.value = value;
		}

	public static ELOptionsOption createNone(){ return CONST_NONE; }
	public static ELOptionsOption createElOptions(ELOptions value){
		return new ELOptionsOption(1, value);
		}

	public boolean isNone(){ return this.variant == 0; }
	public boolean isElOptions(){ return this.variant == 1; }
	/**
	 * Calling this on the none variant fails the check instead of returning null.
	 */
	public ELOptions asElOptions(){
		SchemaException.ensure( isElOptions() );
		return (ELOptions)this.value;
		}

	public void match(){
		if(isNone()){ return; }
		else if(isElOptions()){ return; }
		else{ throw Err.errM(this); }
		}
	public void matchUnpack(){
		// Unpacking still runs asElOptions, so its variant check is applied.
		if(isNone()){ return; }
		else if(isElOptions()){ asElOptions(); }
		else{ throw Err.errM(this); }
		}
	public String toString(){
		if(isNone()){ return "none"; }
		if(isElOptions()){ return "elOptions(" + asElOptions() + ")"; }
		
		throw SchemaException.err();
		}

	public boolean equals(Object obj){
		return (obj instanceof ELOptionsOption) ? eq((ELOptionsOption)obj) : false;
		}

	public boolean eq(ELOptionsOption obj){
		if(obj == null) return false;
		if(this == obj) return true;
		return (this.variant == obj.variant
			&& (this.value == null ? obj.value == null : obj.value == null ? false : this.value.equals(obj.value))
			);
		}

	private int hashcode;
	private int hashcode(){
		// The variant seeds the hash: 0 gives 1601 and 1 gives 1*(1-79)+1601 = 1523, before the
		// value's hash, or TYPE_HASH for none, is XORed in.
		int h = this.variant*(this.variant-79) + 1601;
		if(this.value != null) h ^= this.value.hashCode();
		else h ^= TYPE_HASH;
		return h == 0 ? TYPE_HASH : h;
		}

	public int hashCode(){
		if(this.hashcode == 0) this.hashcode = hashcode();
		return this.hashcode;
		}

	/**
	 * Declared after the methods but assigned in both constructors: null for none, the ELOptions
	 * for variant 1.
	 */
	private final Object value;

	private static final ELOptionsOption CONST_NONE = new ELOptionsOption(0);
	private static final int TYPE_HASH = 619494220;
	}
