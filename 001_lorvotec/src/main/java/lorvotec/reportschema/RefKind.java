/*
 * Tags a reference with one of four cases: varRef and baseRef carry no data, value carries a
 * DataType, and param carries a String. The variant int selects the case, and value holds the
 * payload, which is null for the two data-free cases. Callers must check the isX test before the
 * matching asX call, which otherwise fails through SchemaException.ensure. toString prints the
 * case name, with the payload in parentheses when there is one.
 */
package lorvotec.reportschema;

import lorvotec.odl.intf.types.datatypes.DataType;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class RefKind
implements ImmObject
{
	private static final int TYPE_HASH = -1546027353;
	private int hash = 0;
	/**
	 * The two payload-free cases are shared singletons, so createVarRef and createBaseRef return
	 * the same object on each call.
	 */
	private final static RefKind CONST_VARREF = new RefKind(0);
	private final static RefKind CONST_BASEREF = new RefKind(1);
	private final int variant;
	private final Object value;
	
	private RefKind(int variant){
		this.variant = variant;
		this.value = null;
	}
	
	/**
	 * Used by the payload cases; a null DataType or String fails the ensure check here.
	 */
	private RefKind(int variant, Object value){
		SchemaException.ensure(value != null);
		this.variant = variant;
		this.value = value;
	}
	public static RefKind createVarRef(){
		return CONST_VARREF;
	}
	
	public static RefKind createBaseRef(){
		return CONST_BASEREF;
	}
	
	public static RefKind createValue(DataType value){
		return new RefKind(2, value);
	}
	
	public static RefKind createParam(String value){
		return new RefKind(3, value);
	}
	public boolean isVarRef(){
		return variant == 0;
	}
	public boolean isBaseRef(){
		return variant == 1;
	}
	public boolean isValue(){
		return variant == 2;
	}
	public DataType asValue(){
		SchemaException.ensure(isValue());
		return (DataType)value;
	}
	public boolean isParam(){
		return variant == 3;
	}
	public String asParam(){
		SchemaException.ensure(isParam());
		return (String)value;
	}
	/*not accessor*/public void match(){
		if(isVarRef()
		|| isBaseRef()
		|| isValue()
		|| isParam()) return;
		throw Err.errM(this);
	}
	/*not accessor*/public void matchUnpack(){
		if(isVarRef()) {
		} else if(isBaseRef()) {
		} else if(isValue()) {
			asValue();
		} else if(isParam()) {
			asParam();
		} else {
			throw Err.errM(this);
		}
	}
	@Override public String toString(){
		if(isVarRef()){
			return "varRef";
		}
		if(isBaseRef()){
			return "baseRef";
		}
		if(isValue()){
			return (new StringBuffer())
				.append("value")
				.append("(")
				.append(asValue())
				.append(")")
				.toString();
		}
		if(isParam()){
			return (new StringBuffer())
				.append("param")
				.append("(")
				.append(asParam())
				.append(")")
				.toString();
		}
		throw SchemaException.err();
	}
	public boolean eq(RefKind obj){
		if(obj == null)
			return false;
		if(this == obj)
			return true;
		// Tags must match, and then the payloads compare with equals: param("a") equals another
		// param("a") but never a value case.
		return (variant == obj.variant)
			&& ((value == null) ? (obj.value == null) : (obj.value != null && value.equals(obj.value)));
	}
	@Override public boolean equals(Object obj){
		return obj instanceof RefKind
			&& eq((RefKind)obj);
	}
	@Override public int hashCode(){
		if(hash == 0){
			// The per-variant seeds are varRef 1601, baseRef 1523, value 1447 and param 1373;
			// payload cases XOR in the payload hash and the others XOR in TYPE_HASH.
			int h = variant * (variant - 79) + 1601;
			if(value != null) {
				h ^= value.hashCode();
			} else {
				h ^= TYPE_HASH;
			}
			hash = (h == 0) ? TYPE_HASH : h;
		}
		return hash;
	}
}
