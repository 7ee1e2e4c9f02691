/*
 * Wraps either an RSLinePtr (variant 0, line) or nothing (variant 1, none) as a tagged value. The
 * variant int picks the case, and value holds the payload, which is null only for none. Callers
 * test with isLine or isNone before calling asLine, which fails through SchemaException.ensure on
 * the wrong case. Equality and hashing combine the tag with the payload.
 */
package lorvotec.reportschema;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class RSLinePtrOption
implements ImmObject
{
	private static final int TYPE_HASH = -665684306;
	private int hash = 0;
	/**
	 * createNone always returns this single shared instance, built with the payload-free
	 * constructor.
	 */
	private final static RSLinePtrOption CONST_NONE = new RSLinePtrOption(1);
	private final int variant;
	private final Object value;
	
	private RSLinePtrOption(int variant){
		this.variant = variant;
		this.value = null;
	}
	
	private RSLinePtrOption(int variant, Object value){
		SchemaException.ensure(value != null);
		this.variant = variant;
		this.value = value;
	}
	public static RSLinePtrOption createLine(RSLinePtr value){
		return new RSLinePtrOption(0, value);
	}
	
	public static RSLinePtrOption createNone(){
		return CONST_NONE;
	}
	public static RSLinePtrOption mkLine(int pos, LineType line){
		return createLine(RSLinePtr.create(pos, line));
	}
	public boolean isLine(){
		return variant == 0;
	}
	public RSLinePtr asLine(){
		SchemaException.ensure(isLine());
		return (RSLinePtr)value;
	}
	public boolean isNone(){
		return variant == 1;
	}
	/*not accessor*/public void match(){
		if(isLine()
		|| isNone()) return;
		throw Err.errM(this);
	}
	/*not accessor*/public void matchUnpack(){
		if(isLine()) {
			asLine();
		} else if(isNone()) {
		} else {
			throw Err.errM(this);
		}
	}
	@Override public String toString(){
		if(isLine()){
			return (new StringBuffer())
				.append("line")
				.append("(")
				.append(asLine())
				.append(")")
				.toString();
		}
		if(isNone()){
			return "none";
		}
		throw SchemaException.err();
	}
	public boolean eq(RSLinePtrOption obj){
		if(obj == null)
			return false;
		if(this == obj)
			return true;
		return (variant == obj.variant)
			&& ((value == null) ? (obj.value == null) : (obj.value != null && value.equals(obj.value)));
	}
	@Override public boolean equals(Object obj){
		return obj instanceof RSLinePtrOption
			&& eq((RSLinePtrOption)obj);
	}
	@Override public int hashCode(){
		if(hash == 0){
			// Seeds each variant differently: line gives 0*(0-79)+1601 = 1601 and none gives
			// 1*(1-79)+1601 = 1523, which is then XORed with TYPE_HASH because none has no
			// payload.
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
