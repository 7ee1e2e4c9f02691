/*
 * Immutable pair of a description string and an Extensions value, used as one element of
 * ExtensionFilter. create and both setters require non-null fields, and each setter returns a new
 * instance. eq compares descr with String.equals and extensions with Extensions.eq. hashCode
 * caches a mix of both fields.
 */
package lorvotec.ui.compLib.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ExtensionFilterEntry implements ImmObject {
	private static final int TYPE_HASH = -1880905157;
	
	private int hash = 0;
	
	private final String descr;
	private final Extensions extensions;
	
	private ExtensionFilterEntry(String descr, Extensions extensions) {
		this.descr = descr;
		this.extensions = extensions;
	}
	
	public static ExtensionFilterEntry create(String descr, Extensions extensions) {
		// Both fields must be non-null, because hashCode calls hashCode on each without a null
		// check; an empty description is allowed.
		SchemaException.ensure(descr != null);
		SchemaException.ensure(extensions != null);
		return new ExtensionFilterEntry(descr, extensions);
	}

	public String getDescr() {
		return descr;
	}

	public Extensions getExtensions() {
		return extensions;
	}

	public ExtensionFilterEntry setDescr(String descr) {
		SchemaException.ensure(descr != null);
		return new ExtensionFilterEntry(descr, extensions);
	}

	public ExtensionFilterEntry setExtensions(Extensions extensions) {
		SchemaException.ensure(extensions != null);
		return new ExtensionFilterEntry(descr, extensions);
	}

	public boolean equals(Object obj) {
	    return obj instanceof ExtensionFilterEntry && eq((ExtensionFilterEntry)obj);
	}
	
	public boolean eq(ExtensionFilterEntry obj) {
		if(obj == null) {
			return false;
		}
		if(this == obj) {
			return true;
		}
		
		// The description is compared first, so entries with the same extensions but different
		// text are unequal.
		return eqDescr(this, obj) && eqExtensions(this, obj);
	}
	
	private static boolean eqDescr(ExtensionFilterEntry o1, ExtensionFilterEntry o2) {
		String f1 = o1.getDescr();
		String f2 = o2.getDescr();
		return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
	}
	private static boolean eqExtensions(ExtensionFilterEntry o1, ExtensionFilterEntry o2) {
		Extensions f1 = o1.getExtensions();
		Extensions f2 = o2.getExtensions();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}

	/**
	 * Gives text such as {descr=..., extensions=...}, with Extensions rendered by its own
	 * toString.
	 */
	public String toString(){
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("descr=");out.append(getDescr());
		out.append(", ");
		out.append("extensions=");out.append(getExtensions());
		out.append("}");
		return out.toString();
	}
	
	public int hashCode(){
		// Computed once and cached. A result of 0 is stored as TYPE_HASH, so later calls skip the
		// recomputation.
		if(hash == 0){
			int h = TYPE_HASH;
			h ^= descr.hashCode() - 1609817935;
			h ^= extensions.hashCode() + 391089508;
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}
}
