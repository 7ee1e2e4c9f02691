/*
 * Pairs a Names list with a CSSParams set as one style definition. Instances come only from
 * create, which refuses null for either field, and the two setters return a new StyleTagDef with
 * one field replaced, leaving this one as it was. Equality compares both fields with their eq
 * methods, and the hash is computed once and cached.
 */
package lorvotec.geom.clipboard.html.exportHtml.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class StyleTagDef implements ImmObject {
	private int hash = 0;
	private static final int TYPE_HASH = 1383585532;
	private final Names names;
	private final CSSParams cssParams;
	
	private StyleTagDef(final Names names, final CSSParams cssParams) {
		this.names = names;
		this.cssParams = cssParams;
	}
	public static StyleTagDef create(final Names names, final CSSParams cssParams) {
		SchemaException.ensure(names != null);
		SchemaException.ensure(cssParams != null);
		return new StyleTagDef(names, cssParams);
	}
	public Names getNames() { return names; }
	public CSSParams getCssParams() { return cssParams; }
	public StyleTagDef setNames(final Names names) {
		SchemaException.ensure(names != null);
		return new StyleTagDef(names, cssParams);
	}
	public StyleTagDef setCssParams(final CSSParams cssParams) {
		SchemaException.ensure(cssParams != null);
		return new StyleTagDef(names, cssParams);
	}
	public boolean equals(final Object obj) {
		return (obj instanceof StyleTagDef) && eq((StyleTagDef)obj);
	}
	public boolean eq(final StyleTagDef obj) {
		if (obj == null) return false;
		if (this == obj) return true;
		return
		eqNames(this, obj)
		&&
		eqCssParams(this, obj)
		;
	}
	private static boolean eqNames(final StyleTagDef o1, final StyleTagDef o2) {
		final Names f1 = o1.getNames();
		final Names f2 = o2.getNames();
		return f1 == null? f2 == null : f2 != null && f1.eq(f2);
	}
	private static boolean eqCssParams(final StyleTagDef o1, final StyleTagDef o2) {
		final CSSParams f1 = o1.getCssParams();
		final CSSParams f2 = o2.getCssParams();
		return f1 == null? f2 == null : f2 != null && f1.eq(f2);
	}
	public String toString() {
		final StringBuffer out = new StringBuffer();
		out.append("{");
		
		out.append("names").append("=").append(this.getNames());
		out.append(", ");
		
		out.append("cssParams").append("=").append(this.getCssParams());
		
		out.append("}");
		return out.toString();
	}
	/**
	 * XOR the type constant with each field hash shifted by its own offset, so the two fields
	 * contribute differently; no null checks are needed because create and the setters reject
	 * null.
	 */
	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
			h ^= this.names.hashCode() - 1600707592;
			h ^= this.cssParams.hashCode() + 2141195801;
			// A computed zero is stored as TYPE_HASH, since zero in the cache means not computed
			// yet.
			hash = h == 0? TYPE_HASH : h;
		}
		return hash;
	}
}
