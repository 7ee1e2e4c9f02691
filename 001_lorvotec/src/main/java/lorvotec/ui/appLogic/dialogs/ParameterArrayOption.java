/*
 * Value with two cases: variant 0 (param) carries a non-null ParameterArray, and variant 1 (error)
 * carries nothing and is one shared instance. The is-methods test the variant, and asParam checks
 * it before casting. match and matchUnpack only confirm that the variant is one of the two known
 * cases and raise Err.errM otherwise.
 */
package lorvotec.ui.appLogic.dialogs;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ParameterArrayOption implements ImmObject{
	private final int variant;
	private final Object value;
	public static ParameterArrayOption createParam(ParameterArray value){
		return new ParameterArrayOption(0, value);
	}
	public static ParameterArrayOption createError(){
		return CONST_ERROR;
	}

	public boolean isParam(){
		return variant == 0;
	}
	public ParameterArray asParam(){
		SchemaException.ensure(isParam());
		return (ParameterArray) value;
	}
	public boolean isError(){
		return variant == 1;
	}

	public void match(){
		if(isParam()){
		}
		else if(isError()){
		}
		else throw Err.errM(this);
	}
	public void matchUnpack(){
		if(isParam()){
			asParam();
		}
		else if(!isError()) throw Err.errM(this);
	}
	public String toString(){
		if(isParam()) return "param(" + asParam() + ")";
		else if(isError()) return "error";
		else throw SchemaException.err();
	}
	public boolean eq(ParameterArrayOption obj){
		if(obj == null) return false;
		if(this == obj) return true;
		return variant == obj.variant && (value == null ? obj.value == null : (obj.value != null && value.equals(obj.value)));
	}
	public boolean equals(Object obj){
		return obj instanceof ParameterArrayOption && eq((ParameterArrayOption)obj);
	}
	/**
	 * The single error instance, returned by every createError call, so error options can also be
	 * compared by identity.
	 */
	private static final ParameterArrayOption CONST_ERROR
	= new ParameterArrayOption(1);

	private int hash = 0;
	private static final int TYPE_HASH = 1325495525;
	public int hashCode(){
		if(hash == 0){
			// The seed depends on the variant: 0 gives 1601, and 1 gives 1*(1-79)+1601 = 1523. The
			// payload hash, or TYPE_HASH for the empty error case, is then XORed in.
			int h = variant * (variant - 79) + 1601;
			if(value != null) h ^= value.hashCode();
			else h ^= TYPE_HASH;

			hash = (h == 0) ? TYPE_HASH : h;
		}
		return hash;
	}
	private ParameterArrayOption(int variant){
		this.variant = variant;
		this.value = null;
	}
	private ParameterArrayOption(int variant, Object value){
		// createParam(null) fails here, which keeps the param payload non-null.
		SchemaException.ensure(value != null);
		this.variant = variant;
		this.value = value;
	}
}
