/*
 * Wraps a StyleTagDefs list as one value built through create, which refuses null; setDefs returns
 * a new wrapper, equality compares the lists with eq, and the hash is computed once and cached.
 */
package lorvotec.geom.clipboard.html.exportHtml.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class StyleTagText implements ImmObject {
	private int hash = 0;
	private static final int TYPE_HASH = -58044138;
	private final StyleTagDefs defs;
	
	private StyleTagText(final StyleTagDefs defs) {
		this.defs = defs;
	}
	public static StyleTagText create(final StyleTagDefs defs) {
		SchemaException.ensure(defs != null);
		return new StyleTagText(defs);
	}
	public StyleTagDefs getDefs() { return defs; }
	public StyleTagText setDefs(final StyleTagDefs defs) {
		SchemaException.ensure(defs != null);
		return new StyleTagText(defs);
	}
	public boolean equals(final Object obj) {
		return (obj instanceof StyleTagText) && eq((StyleTagText)obj);
	}
	public boolean eq(final StyleTagText obj) {
		if (obj == null) return false;
		if (this == obj) return true;
		return
		eqDefs(this, obj)
		;
	}
	private static boolean eqDefs(final StyleTagText o1, final StyleTagText o2) {
		final StyleTagDefs f1 = o1.getDefs();
		final StyleTagDefs f2 = o2.getDefs();
		return f1 == null? f2 == null : f2 != null && f1.eq(f2);
	}
	public String toString() {
		final StringBuffer out = new StringBuffer();
		out.append("{");
		
		out.append("defs").append("=").append(this.getDefs());
		
		out.append("}");
		return out.toString();
	}
	/**
	 * The list hash, offset by a constant, is XORed into TYPE_HASH; a result of zero is swapped
	 * for TYPE_HASH because zero in the cache field means the hash has not been computed.
	 */
	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
			h ^= this.defs.hashCode() - 606119330;
			hash = h == 0? TYPE_HASH : h;
		}
		return hash;
	}
}
