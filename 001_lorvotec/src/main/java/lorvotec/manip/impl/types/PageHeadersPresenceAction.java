/*
 * Immutable record pairing a ReportSchema with a page count. create and setNewRS check the schema
 * against null through SchemaException.ensure, and the setters return copies with one field
 * replaced. eq compares the schema with ReportSchema.eq and the count by value, while hashCode
 * caches a value mixed from both fields.
 */
package lorvotec.manip.impl.types;

import lorvotec.reportschema.document.ReportSchema;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class PageHeadersPresenceAction implements ImmObject {
	private final static int TYPE_HASH = 0x4db484c8;
	private int hash = 0;
	private final ReportSchema newRS;
	private final int pagesCount;
	private PageHeadersPresenceAction(ReportSchema newRS, int pagesCount) {
		this.newRS = newRS;
		this.pagesCount = pagesCount;
	} 
	public static PageHeadersPresenceAction create(ReportSchema newRS, int pagesCount) {
		SchemaException.ensure(newRS!=null);
		SchemaException.ensure(true);
		return new PageHeadersPresenceAction(newRS, pagesCount);
	}
	public ReportSchema getNewRS() {
		return newRS;
	} 
	public int getPagesCount() {
		return pagesCount;
	} 
	/**
	 * Returns a new action carrying the same pagesCount; this instance keeps its schema.
	 */
	public PageHeadersPresenceAction setNewRS(ReportSchema newRS) {
		SchemaException.ensure(newRS!=null);
		return new PageHeadersPresenceAction(newRS, this.pagesCount);
	}
	public PageHeadersPresenceAction setPagesCount(int pagesCount) { 
		SchemaException.ensure(true);
		return new PageHeadersPresenceAction(this.newRS, pagesCount);
	}
	public boolean equals(Object obj) { 
		return (obj instanceof PageHeadersPresenceAction) && eq((PageHeadersPresenceAction)obj); 
	}
	public boolean eq(PageHeadersPresenceAction obj) { 
		if (obj==null) return false;
		if (this==obj) return true;
		return eqNewRS(this, obj) && eqPagesCount(this, obj);
	}
	private static boolean eqNewRS(PageHeadersPresenceAction o1, PageHeadersPresenceAction o2) {
		ReportSchema 
			f1 = o1.getNewRS(), 
			f2 = o2.getNewRS();
		return (f1==null)?(f2==null):(f2!=null && f1.eq(f2));
	}
	private static boolean eqPagesCount(PageHeadersPresenceAction o1, PageHeadersPresenceAction o2) {
		int 
			f1 = o1.getPagesCount(), 
			f2 = o2.getPagesCount();
		return (f1 == f2);
	}
	public String toString() { 
		final StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("newRS=");
		out.append(this.getNewRS());
		out.append(", ");
		out.append("pagesCount=");
		out.append(this.getPagesCount());
		out.append("}");
		return out.toString();
	} 
	/**
	 * Computed once and cached in hash. Each field plus its own constant is XORed into TYPE_HASH.
	 * A zero result is replaced by TYPE_HASH because zero marks the cache as empty.
	 * newRS.hashCode() is called directly, relying on the null check made on construction.
	 */
	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
			h ^= newRS.hashCode() + -1600579439;
			h ^= pagesCount + 63491323;
			hash = (h==0) ? TYPE_HASH : h;
		}
		return hash;
	}
}
