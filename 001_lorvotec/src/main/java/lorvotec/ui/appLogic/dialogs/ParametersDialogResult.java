/*
 * Result with two cases: variant 0 (OK) holds a non-null ParameterArray, and variant 1 (CANCEL)
 * holds nothing and is one shared constant. Callers branch on isOK/isCANCEL and read the array
 * through asOK, which checks the variant first. match and matchUnpack only confirm that the
 * variant is 0 or 1 and raise Err.errM for anything else.
 */
package lorvotec.ui.appLogic.dialogs;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ParametersDialogResult implements ImmObject{
	private final int variant;
	private final Object value;
	public static ParametersDialogResult createOK(ParameterArray value){
		return new ParametersDialogResult(0, value);
	}
	public static ParametersDialogResult createCANCEL(){
		return CONST_CANCEL;
	}

	public boolean isOK(){
		return variant == 0;
	}
	public ParameterArray asOK(){
		SchemaException.ensure(isOK());
		return (ParameterArray) value;
	}
	public boolean isCANCEL(){
		return variant == 1;
	}

	public void match(){
		if(isOK()){
		}
		else if(isCANCEL()){
		}
		else throw Err.errM(this);
	}
	public void matchUnpack(){
		if(isOK()){
			asOK();
		}
		else if(!isCANCEL()) throw Err.errM(this);
	}
	public String toString(){
		if(isOK()) return "OK(" + asOK() + ")";
		else if(isCANCEL()) return "CANCEL";
		else throw SchemaException.err();
	}
	public boolean eq(ParametersDialogResult obj){
		if(obj == null) return false;
		if(this == obj) return true;
		// Equal only when the variants match and the payloads are equal by ParameterArray.equals.
		// Two CANCEL results both have null payloads and compare equal.
		return variant == obj.variant && (value == null ? obj.value == null : (obj.value != null && value.equals(obj.value)));
	}
	public boolean equals(Object obj){
		return obj instanceof ParametersDialogResult && eq((ParametersDialogResult)obj);
	}
	private static final ParametersDialogResult CONST_CANCEL
	= new ParametersDialogResult(1);

	private int hash = 0;
	private static final int TYPE_HASH = -361640273;
	public int hashCode(){
		if(hash == 0){
			// OK seeds 1601 and CANCEL seeds 1523 before the array hash or TYPE_HASH is mixed in.
			// A zero result is swapped for TYPE_HASH to keep the cache marker free.
			int h = variant * (variant - 79) + 1601;
			if(value != null) h ^= value.hashCode();
			else h ^= TYPE_HASH;

			hash = (h == 0) ? TYPE_HASH : h;
		}
		return hash;
	}
	private ParametersDialogResult(int variant){
		this.variant = variant;
		this.value = null;
	}
	private ParametersDialogResult(int variant, Object value){
		SchemaException.ensure(value != null);
		this.variant = variant;
		this.value = value;
	}
}
