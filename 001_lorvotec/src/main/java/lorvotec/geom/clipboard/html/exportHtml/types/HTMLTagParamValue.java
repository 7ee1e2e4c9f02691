/*
 * Holds one HTML tag parameter value as either plain text or a CSSParams object, chosen once by a
 * static factory and recorded in an integer variant. Callers test the variant with isText or
 * isCssParams before calling the matching as-accessor, which fails through SchemaException
 * otherwise. Equality and the cached hash both combine the variant with the held value.
 */
package lorvotec.geom.clipboard.html.exportHtml.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class HTMLTagParamValue implements ImmObject {
	private int hash = 0;
	private static final int TYPE_HASH = 1863940659;
	/**
	 * 0 for text, 1 for CSS params; only the two factories set it.
	 */
	private final int variant;
	private final Object value;
	
	private HTMLTagParamValue(final int variant, final Object value) {
		SchemaException.ensure(value != null);
		this.variant = variant;
		this.value = value;
	}
	public static HTMLTagParamValue createText(final String value) {
		return new HTMLTagParamValue(0, value); 
	}
	public static HTMLTagParamValue createCssParams(final CSSParams value) {
		return new HTMLTagParamValue(1, value); 
	}
	public boolean isText() {
		return variant == 0;
	}
	public String asText() {
		SchemaException.ensure(this.isText());
		return (String)value;
	}
	public boolean isCssParams() {
		return variant == 1;
	}
	public CSSParams asCssParams() {
		SchemaException.ensure(this.isCssParams());
		return (CSSParams)value;
	}
	public void match() {;
		if (isText()) {
		} else if (isCssParams()) {
		} else throw Err.errM(this);
		
	}
	public void matchUnpack() {;
		if (isText()) {
			asText();
		} else if (isCssParams()) {
			asCssParams();
		} else throw Err.errM(this);
		
	}
	public String toString() {
		if (isText())
			return new StringBuffer().append("text").append("(").append(this.asText()).append(")").toString();
		else if (isCssParams())
			return new StringBuffer().append("cssParams").append("(").append(this.asCssParams()).append(")").toString();
		else throw SchemaException.err();
	}
	public boolean eq(final HTMLTagParamValue obj) {
		if (obj == null) return false;
		if (this == obj) return true;
		return
		(this.variant == obj.variant && (this.value == null? obj.value == null : obj.value != null && this.value.equals(obj.value)))
		;
	}
	public boolean equals(final Object obj) {
		return (obj instanceof HTMLTagParamValue)
		&& this.eq((HTMLTagParamValue)obj);
	}
	public int hashCode() {
		if (hash == 0) {
			// Seed from the variant: 0 gives 1601 and 1 gives 1*(1-79)+1601 = 1523, so equal
			// payloads in different variants tend to hash apart.
			int h = variant * (variant - 79) + 1601;
			if (value != null) h ^= value.hashCode();
			else h ^= TYPE_HASH;
			// Zero marks an uncomputed hash, so a real result of zero is stored as TYPE_HASH to
			// keep it from being recomputed on every call.
			hash = h == 0? TYPE_HASH : h;
		}
		return hash;
	}
}
