/*
 * Stores one tag parameter as an immutable pair of a name string and an HTMLTagParamValue. create
 * and both setters reject null through SchemaException.ensure before calling the private
 * constructor. The setters return a new instance with one field swapped. Equality compares the
 * name with String.equals and the value with HTMLTagParamValue.eq. hashCode mixes both fields into
 * a value cached in the hash field.
 */
package lorvotec.geom.clipboard.html.exportHtml.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class HTMLTagParam implements ImmObject {

	private static final int	 TYPE_HASH	= 1491116510;

	/**
	 * Zero marks an uncomputed hash; a computed zero is never stored.
	 */
	private int			 hash		= 0;

	private final String		 name;

	private final HTMLTagParamValue	 value;

	private HTMLTagParam(final String name, final HTMLTagParamValue value) {
		this.name = name;
		this.value = value;
	}

	public static HTMLTagParam create(final String name, final HTMLTagParamValue value) {
		SchemaException.ensure(name != null);
		SchemaException.ensure(value != null);
		return new HTMLTagParam(name, value);
	}

	public String getName() {
		return name;
	}

	public HTMLTagParamValue getValue() {
		return value;
	}

	public HTMLTagParam setName(final String name) {
		SchemaException.ensure(name != null);
		return new HTMLTagParam(name, value);
	}

	public HTMLTagParam setValue(final HTMLTagParamValue value) {
		SchemaException.ensure(value != null);
		return new HTMLTagParam(name, value);
	}

	@Override
	public boolean equals(final Object obj) {
		return obj instanceof HTMLTagParam && eq((HTMLTagParam) obj);
	}

	public boolean eq(final HTMLTagParam obj) {
		if (obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}
		// The name is checked first, so a differing name skips comparing the values.
		return eqName(this, obj) && eqValue(this, obj);
	}

	private static boolean eqName(final HTMLTagParam o1, final HTMLTagParam o2) {
		final String f1 = o1.getName();
		final String f2 = o2.getName();
		return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
	}

	private static boolean eqValue(final HTMLTagParam o1, final HTMLTagParam o2) {
		final HTMLTagParamValue f1 = o1.getValue();
		final HTMLTagParamValue f2 = o2.getValue();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}

	@Override
	public String toString() {
		// Produces text such as {name=href, value=...}, with the value part from
		// HTMLTagParamValue.toString.
		final StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("name=");
		out.append(getName());
		out.append(", ");
		out.append("value=");
		out.append(getValue());
		out.append("}");
		return out.toString();
	}

	@Override
	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
			// No null guard is needed here, since every construction path rejects a null name or
			// value; each field hash is shifted by its own constant before the XOR.
			h ^= name.hashCode() - 605825061;
			h ^= value.hashCode() - 1593319903;
			// TYPE_HASH stands in for a zero result so the cache is not recomputed on every call.
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}

}
