/*
 * Represents an optional Entities value with two variants: 0 wraps a non-null Entities, and 1 is
 * none, always the shared CONST_NONE. asValue checks the variant before it casts. match and
 * matchUnpack throw for any variant other than these two, and matchUnpack also runs the cast for
 * the value case.
 */
package lorvotec.ui.appLogic.mgrs.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class EntitiesOption implements ImmObject{
	private final int variant;
	private EntitiesOption(int variant){
		this.variant = variant;
		this.value = null;
		}

	private EntitiesOption(int variant, Object value){
		// Rejects null, so variant 0 always carries a collection, and an empty Entities is used
		// when there are no entities.
		SchemaException.ensure( value != null );
		this.variant = variant;
		this.value = value;
		}

	public static EntitiesOption createValue(Entities value){
		return new EntitiesOption(0, value);
		}

	public static EntitiesOption createNone(){ return CONST_NONE; }

	public boolean isValue(){ return this.variant == 0; }
	public Entities asValue(){
		SchemaException.ensure( isValue() );
		return (Entities)this.value;
		}

	public boolean isNone(){ return this.variant == 1; }

	public void match(){
		if(isValue()){ return; }
		else if(isNone()){ return; }
		else{ throw Err.errM(this); }
		}
	public void matchUnpack(){
		if(isValue()){ asValue(); }
		else if(isNone()){ return; }
		else{ throw Err.errM(this); }
		}
	public String toString(){
		if(isValue()){ return "value(" + asValue() + ")"; }
		if(isNone()){ return "none"; }
		
		throw SchemaException.err();
		}

	public boolean equals(Object obj){
		return (obj instanceof EntitiesOption) ? eq((EntitiesOption)obj) : false;
		}

	public boolean eq(EntitiesOption obj){
		if(obj == null) return false;
		if(this == obj) return true;
		return (this.variant == obj.variant
			&& (this.value == null ? obj.value == null : obj.value == null ? false : this.value.equals(obj.value))
			);
		}

	private int hashcode;
	private int hashcode(){
		// Variant 0 seeds the hash with 1601 and variant 1 with 1*(1-79)+1601 = 1523, before the
		// payload's hash, or a constant for none, is XORed in.
		int h = this.variant*(this.variant-79) + 1601;
		if(this.value != null) h ^= this.value.hashCode();
		else h ^= -1188301898;
		// Zero is reserved to mark the cache as empty, so it becomes TYPE_HASH.
		return h == 0 ? TYPE_HASH : h;
		}

	public int hashCode(){
		if(this.hashcode == 0) this.hashcode = hashcode();
		return this.hashcode;
		}

	private final Object value;

	private static final EntitiesOption CONST_NONE = new EntitiesOption(1);
	private static final int TYPE_HASH = -1188301898;
	}
