/*
 * Pairs an RSContent with an RSReportContPtr as one immutable value whose two parts are checked
 * non-null in create and in each setter. Setters return a fresh instance with one part replaced
 * and the other carried over. eq compares the parts with their own eq methods, while hashCode
 * mixes their hashCode results into a cached value, so the parts' eq and hashCode must agree for
 * equals and hashCode here to stay consistent.
 */
package lorvotec.reportschema.selAndPtrs;

import lorvotec.reportschema.document.RSContent;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class RSContentStr implements ImmObject {


	
	private static final int TYPE_HASH = 1134779417;

	/**
	 * Cached hash; zero means not yet computed.
	 */
	private int hash=0;

	private final RSContent content;

	private final RSReportContPtr ptr;

	

	private RSContentStr (RSContent content, RSReportContPtr ptr) {
		this.content = content;
		this.ptr = ptr;
	}
	
	public static RSContentStr create (RSContent content, RSReportContPtr ptr) {
		SchemaException.ensure(content != null);
		SchemaException.ensure(ptr != null);
		return new RSContentStr(content, ptr);
	}
	
	
	
	public RSContent getContent () { return content; }
	public RSReportContPtr getPtr () { return ptr; }
	
	/**
	 * Returns a new pair that keeps the current ptr; this instance is left as it is.
	 */
	public RSContentStr setContent (RSContent content) {
		SchemaException.ensure(content != null);
		return new RSContentStr(content, ptr);
	}
	
	public RSContentStr setPtr (RSReportContPtr ptr) {
		SchemaException.ensure(ptr != null);
		return new RSContentStr(content, ptr);
	}
	
	
	
	
	public boolean equals (Object obj) {
		return (obj instanceof RSContentStr) && eq((RSContentStr)(obj));
	}
	
	/**
	 * Fields are compared in order, content first, and the check stops at the first mismatch.
	 */
	public boolean eq (RSContentStr obj) {
		if (obj == null) return false;
		if (this == obj) return true;
		return 	eqContent(this, obj) && 	
eqPtr(this, obj)
		;
	}

	private static boolean eqContent (RSContentStr o1, RSContentStr o2) {
		RSContent f1 = o1.getContent();
		RSContent f2 = o2.getContent();
		return ((f1 == null) ? f2 == null : (f2 != null && f1.eq(f2)));
	}






	private static boolean eqPtr (RSContentStr o1, RSContentStr o2) {
		RSReportContPtr f1 = o1.getPtr();
		RSReportContPtr f2 = o2.getPtr();
		return ((f1 == null) ? f2 == null : (f2 != null && f1.eq(f2)));
	}

	
	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("content=");
		out.append(getContent ());

		out.append(", "); 
		out.append("ptr=");
		out.append(getPtr ());

		out.append("}");
		return out.toString();
	}
	
	/**
	 * Each part's hash is shifted by its own fixed constant and XORed into TYPE_HASH; a result of
	 * zero is stored as TYPE_HASH instead, so the cache holds a nonzero value after the first call
	 * and the mixing runs only once.
	 */
	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
		
			h ^= (((content.hashCode() - 1452141271)));

			h ^= (((ptr.hashCode() + 1227385758)));

			hash = (h == 0) ? TYPE_HASH : h;
		}
		return hash;
	}


}
