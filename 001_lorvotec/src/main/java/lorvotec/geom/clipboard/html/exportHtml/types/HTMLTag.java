/*
 * Models one node of an HTML tree as an immutable record of a tag name, its parameters and a kind.
 * The kind either marks a bare begin tag or carries an HTMLTagContent, whose elements can
 * themselves hold further HTMLTag values, so tags nest. create and the three setters each reject a
 * null field through SchemaException.ensure before reaching the private constructor. The setters
 * return a fresh instance rather than changing this one. Equality compares all three fields by
 * value, and the hash is computed once and cached.
 */
package lorvotec.geom.clipboard.html.exportHtml.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class HTMLTag implements ImmObject {

	private static final int		 TYPE_HASH	= 1954063343;

	/**
	 * Lazy hash cache; zero means not yet computed.
	 */
	private int				 hash		= 0;

	private final String			 name;

	private final HTMLTagParams		 params;

	private final HTMLTagKind		 kind;

	private HTMLTag(final String name, final HTMLTagParams params, final HTMLTagKind kind) {
		this.name = name;
		this.params = params;
		this.kind = kind;
	}

	public static HTMLTag create(final String name, final HTMLTagParams params, final HTMLTagKind kind) {
		SchemaException.ensure(name != null);
		SchemaException.ensure(params != null);
		SchemaException.ensure(kind != null);
		return new HTMLTag(name, params, kind);
	}

	public String getName() {
		return name;
	}

	public HTMLTagParams getParams() {
		return params;
	}

	public HTMLTagKind getKind() {
		return kind;
	}

	public HTMLTag setName(final String name) {
		SchemaException.ensure(name != null);
		return new HTMLTag(name, params, kind);
	}

	public HTMLTag setParams(final HTMLTagParams params) {
		SchemaException.ensure(params != null);
		return new HTMLTag(name, params, kind);
	}

	public HTMLTag setKind(final HTMLTagKind kind) {
		SchemaException.ensure(kind != null);
		return new HTMLTag(name, params, kind);
	}

	@Override
	public boolean equals(final Object obj) {
		return obj instanceof HTMLTag && eq((HTMLTag) obj);
	}

	public boolean eq(final HTMLTag obj) {
		if (obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}
		// Short-circuits left to right: a differing name skips the params and kind comparisons,
		// and for a content kind the kind comparison goes on to compare the nested content.
		return eqName(this, obj) && eqParams(this, obj) && eqKind(this, obj);
	}

	private static boolean eqName(final HTMLTag o1, final HTMLTag o2) {
		final String f1 = o1.getName();
		final String f2 = o2.getName();
		return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
	}

	private static boolean eqParams(final HTMLTag o1, final HTMLTag o2) {
		final HTMLTagParams f1 = o1.getParams();
		final HTMLTagParams f2 = o2.getParams();
		// Parameters are compared through HTMLTagParams.eq, not equals.
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}

	private static boolean eqKind(final HTMLTag o1, final HTMLTag o2) {
		final HTMLTagKind f1 = o1.getKind();
		final HTMLTagKind f2 = o2.getKind();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}

	@Override
	public String toString() {
		// Output nests the fields' own toString results, e.g. {name=p, params=..., kind=begin} for
		// a begin kind.
		final StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("name=");
		out.append(getName());
		out.append(", ");
		out.append("params=");
		out.append(getParams());
		out.append(", ");
		out.append("kind=");
		out.append(getKind());
		out.append("}");
		return out.toString();
	}

	@Override
	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
			h ^= name.hashCode() - 605825061;
			h ^= params.hashCode() + 1975075542;
			h ^= kind.hashCode() - 605906716;
			// Each field's hash is offset by its own constant before the XOR. A zero result is
			// replaced by TYPE_HASH to keep the cache check meaningful.
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}

}
