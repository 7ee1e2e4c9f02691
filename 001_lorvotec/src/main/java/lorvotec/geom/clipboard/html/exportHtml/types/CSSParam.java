/*
 * Holds an immutable pair of a non-null name string and a Values object, with equality by value
 * and a hash that is computed once and cached. Instances come only from create. The setters never
 * change the receiver; they build a new instance with one field replaced. Every path into the
 * private constructor passes each field through a SchemaException.ensure non-null check, which is
 * what lets hashCode call name.hashCode() and values.hashCode() without null guards.
 */
package lorvotec.geom.clipboard.html.exportHtml.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class CSSParam implements ImmObject {

	private static final int	 TYPE_HASH	= -389326742;

	/**
	 * Zero means the hash has not been computed yet; hashCode never stores zero, so this check
	 * stays meaningful.
	 */
	private int			 hash		= 0;

	private final String		 name;

	private final Values		 values;

	private CSSParam(final String name, final Values values) {
		this.name = name;
		this.values = values;
	}

	public static CSSParam create(final String name, final Values values) {
		SchemaException.ensure(name != null);
		SchemaException.ensure(values != null);
		return new CSSParam(name, values);
	}

	public String getName() {
		return name;
	}

	public Values getValues() {
		return values;
	}

	public CSSParam setName(final String name) {
		SchemaException.ensure(name != null);
		return new CSSParam(name, values);
	}

	public CSSParam setValues(final Values values) {
		SchemaException.ensure(values != null);
		return new CSSParam(name, values);
	}

	@Override
	public boolean equals(final Object obj) {
		return obj instanceof CSSParam && eq((CSSParam) obj);
	}

	public boolean eq(final CSSParam obj) {
		if (obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}
		// Name is compared with String.equals and values with Values.eq, so two separately built
		// instances with equal contents are equal.
		return eqName(this, obj) && eqValues(this, obj);
	}

	private static boolean eqName(final CSSParam o1, final CSSParam o2) {
		final String f1 = o1.getName();
		final String f2 = o2.getName();
		return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
	}

	private static boolean eqValues(final CSSParam o1, final CSSParam o2) {
		final Values f1 = o1.getValues();
		final Values f2 = o2.getValues();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}

	@Override
	public String toString() {
		// Produces text of the form {name=margin, values=...}, with the values part taken from
		// Values.toString.
		final StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("name=");
		out.append(getName());
		out.append(", ");
		out.append("values=");
		out.append(getValues());
		out.append("}");
		return out.toString();
	}

	@Override
	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
			h ^= name.hashCode() - 605825061;
			h ^= values.hashCode() + 2146690674;
			// If the XOR mix cancels out to zero, TYPE_HASH is stored instead, so the cache is not
			// recomputed on every call.
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}

}
