/*
 * Two-variant option: yes carries a non-null String and no carries nothing. Variant 0 is yes and
 * variant 1 is no. createNo always returns the one shared CONST_NO, while createYes builds a new
 * instance each time. match and matchUnpack branch on the variant, and eq, equals and hashCode use
 * variant and value together.
 */
package lorvotec.ui.compLib.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class EditableOption implements ImmObject {
	private static final int TYPE_HASH = 1014879257;
	
	private final int variant;
	private final Object value;
	private int hash = 0;
	
	private static final EditableOption CONST_NO = new EditableOption(1);
	
	private EditableOption(int variant) {
		this.variant = variant;
		this.value = null;
	}
	
	/**
	 * Yes values must be non-null, so createYes(null) fails this check.
	 */
	private EditableOption(int variant, Object value) {
		SchemaException.ensure(value != null);
		this.variant = variant;
		this.value = value;
	}
	
	public static EditableOption createYes(String value) {
		return new EditableOption(0, value);
	}
	
	public static EditableOption createNo() {
		return EditableOption.CONST_NO;
	}
	
	public boolean isYes() {
		return variant == 0;
	}
	/**
	 * Valid only on a yes option; calling it on no fails the ensure check.
	 */
	public String asYes() {
		SchemaException.ensure(isYes());
		return (String)value;
	}
	
	public boolean isNo() {
		return variant == 1;
	}
	
	public void match() {
		if(isYes()) {
		} else if(isNo()) {
		} else {
			// Reached only for a variant other than 0 or 1, which neither factory creates.
			throw Err.errM(this);
		}
	}
	
	public void matchUnpack() {
		if(isYes()) {
			asYes();
		} else if(isNo()) {
		} else {
			throw Err.errM(this);
		}
	}
	
	public String toString(){
		if(isYes()){
			return new StringBuffer().append("yes(").append(asYes()).append(")").toString();
		} else if(isNo()){
			return "no";
		} else {
			throw SchemaException.err();
		}
	}
	
	public boolean eq(EditableOption obj) {
		if(obj == null) {
			return false;
		}
		if(this == obj) {
			return true;
		}
		return this.variant == obj.variant && (value == null ? obj.value == null : obj.value != null && this.value.equals(obj.value));
	}
	
	public boolean equals(Object obj) {
		return obj instanceof EditableOption && eq((EditableOption)obj);
	}
	
	public int hashCode(){
		if(hash == 0){
			// Gives 1601 for yes (0 * (0 - 79) + 1601) and 1523 for no (1 * (1 - 79) + 1601), then
			// XORs in the string's hash or TYPE_HASH.
			int h = variant * (variant - 79) + 1601;
			if(value != null) {
				h ^= value.hashCode();
			} else {
				h ^= TYPE_HASH;
			}
			this.hash = h == 0 ? TYPE_HASH : h;
		}
		return this.hash;
	}
}
