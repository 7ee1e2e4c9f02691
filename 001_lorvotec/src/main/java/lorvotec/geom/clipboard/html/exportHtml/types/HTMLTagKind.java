/*
 * Distinguishes two forms of HTMLTag as a tagged union: variant 0 carries the tag's
 * HTMLTagContent, and variant 1 marks a begin tag with no payload. Content kinds are built fresh
 * by createContent, while createBegin always returns the single shared CONST_BEGIN instance. The
 * accessors, match, toString, equality and the cached hash all dispatch on the variant number.
 */
package lorvotec.geom.clipboard.html.exportHtml.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class HTMLTagKind implements ImmObject {

	private static final int TYPE_HASH = 2126169123;

	private int		 hash	= 0;

	private final int	 variant;

	private final Object value;

	/**
	 * Used only for the payload-free begin variant, leaving value null.
	 */
	private HTMLTagKind(final int variant) {
		this.variant = variant;
		value = null;
	}

	private HTMLTagKind(final int variant, final Object value) {
		SchemaException.ensure(value != null);
		this.variant = variant;
		this.value = value;
	}

	public static HTMLTagKind createContent(final HTMLTagContent value) {
		return new HTMLTagKind(0, value);
	}

	/**
	 * One shared instance suffices because a begin kind carries no data; eq's identity check then
	 * answers begin-to-begin comparisons at once.
	 */
	private static final HTMLTagKind CONST_BEGIN = new HTMLTagKind(1);

	public static HTMLTagKind createBegin() {
		return CONST_BEGIN;
	}

	public boolean isContent() {
		return variant == 0;
	}

	public HTMLTagContent asContent() {
		SchemaException.ensure(isContent());
		return (HTMLTagContent) value;
	}

	public boolean isBegin() {
		return variant == 1;
	}

	public void match() {
		if (isContent() || isBegin()) {
			return;
		}
		throw Err.errM(this);
	}

	public void matchUnpack() {
		if (isContent()) {
			asContent();
		} else if (isBegin()) {
			// begin carries no value
		} else {
			throw Err.errM(this);
		}
	}

	@Override
	public String toString() {
		if (isContent()) {
			return new StringBuffer().append("content(").append(asContent()).append(")").toString();
		} else if (isBegin()) {
			return "begin";
		}
		throw SchemaException.err();
	}

	public boolean eq(final HTMLTagKind obj) {
		if (obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}
		// For two begin kinds both values are null, so they compare equal; content kinds compare
		// their HTMLTagContent with equals.
		return variant == obj.variant && (value == null ? obj.value == null : obj.value != null && value.equals(obj.value));
	}

	@Override
	public boolean equals(final Object obj) {
		return obj instanceof HTMLTagKind && eq((HTMLTagKind) obj);
	}

	@Override
	public int hashCode() {
		if (hash == 0) {
			// For begin the value is null, so the hash is 1523 XOR TYPE_HASH; for content it is
			// 1601 XOR the content's hash. A zero result is replaced by TYPE_HASH so the cache
			// check still works.
			int h = variant * (variant - 79) + 1601;
			if (value != null) {
				h ^= value.hashCode();
			} else {
				h ^= TYPE_HASH;
			}
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}

}
