/*
 * Represents one child of a tag as a tagged union with three variants: 0 for a plain text string,
 * 1 for a StyleTagText and 2 for a nested HTMLTag. The create factories fix the variant number and
 * its payload. The mk helpers build the payload first and then delegate to those factories. The is
 * and as accessors read the payload back, and each as method fails through SchemaException.ensure
 * when called on the wrong variant. Equality and the cached hash combine the variant with the
 * payload's own equals and hashCode.
 */
package lorvotec.geom.clipboard.html.exportHtml.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class HTMLTagContentElem implements ImmObject {

	private static final int TYPE_HASH = 668850233;

	private int		 hash	= 0;

	/**
	 * Selects the payload type: 0 text, 1 StyleTagText, 2 HTMLTag; the private constructor is
	 * called here only with these three values.
	 */
	private final int	 variant;

	private final Object value;

	private HTMLTagContentElem(final int variant, final Object value) {
		// Every variant carries a payload, so a null value is rejected once here rather than in
		// each factory.
		SchemaException.ensure(value != null);
		this.variant = variant;
		this.value = value;
	}

	public static HTMLTagContentElem createText(final String value) {
		return new HTMLTagContentElem(0, value);
	}

	public static HTMLTagContentElem createStyleTagText(final StyleTagText value) {
		return new HTMLTagContentElem(1, value);
	}

	public static HTMLTagContentElem createTag(final HTMLTag value) {
		return new HTMLTagContentElem(2, value);
	}

	public static HTMLTagContentElem mkStyleTagText(final StyleTagDefs defs) {
		return createStyleTagText(StyleTagText.create(defs));
	}

	public static HTMLTagContentElem mkTag(final String name, final HTMLTagParams params, final HTMLTagKind kind) {
		return createTag(HTMLTag.create(name, params, kind));
	}

	public boolean isText() {
		return variant == 0;
	}

	public String asText() {
		SchemaException.ensure(isText());
		return (String) value;
	}

	public boolean isStyleTagText() {
		return variant == 1;
	}

	public StyleTagText asStyleTagText() {
		SchemaException.ensure(isStyleTagText());
		return (StyleTagText) value;
	}

	public boolean isTag() {
		return variant == 2;
	}

	public HTMLTag asTag() {
		SchemaException.ensure(isTag());
		return (HTMLTag) value;
	}

	/**
	 * Returns for any of the three known variants and throws Err.errM(this) otherwise.
	 */
	public void match() {
		if (isText() || isStyleTagText() || isTag()) {
			return;
		}
		throw Err.errM(this);
	}

	public void matchUnpack() {
		// Calls the accessor for the current variant and discards the result; each accessor
		// re-checks the variant and performs the cast.
		if (isText()) {
			asText();
		} else if (isStyleTagText()) {
			asStyleTagText();
		} else if (isTag()) {
			asTag();
		} else {
			throw Err.errM(this);
		}
	}

	@Override
	public String toString() {
		// Wraps the payload's text in the variant name, e.g. createText("Hi") prints text(Hi).
		if (isText()) {
			return new StringBuffer().append("text(").append(asText()).append(")").toString();
		} else if (isStyleTagText()) {
			return new StringBuffer().append("styleTagText(").append(asStyleTagText()).append(")").toString();
		} else if (isTag()) {
			return new StringBuffer().append("tag(").append(asTag()).append(")").toString();
		}
		throw SchemaException.err();
	}

	public boolean eq(final HTMLTagContentElem obj) {
		if (obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}
		// Payloads are compared with equals. For text that is String content equality; for an
		// HTMLTag payload it reaches HTMLTag.eq.
		return variant == obj.variant && (value == null ? obj.value == null : obj.value != null && value.equals(obj.value));
	}

	@Override
	public boolean equals(final Object obj) {
		return obj instanceof HTMLTagContentElem && eq((HTMLTagContentElem) obj);
	}

	@Override
	public int hashCode() {
		if (hash == 0) {
			// Seeds the hash from the variant: 0 gives 1601, 1 gives 1523 and 2 gives 1447, so
			// equal payloads under different variants start from different seeds. The else branch
			// is reached only when value is null, which the constructor rejects.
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
