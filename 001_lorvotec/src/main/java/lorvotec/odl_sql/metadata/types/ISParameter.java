/*
 * Immutable record of a parameter: name, data type and mode, each a non-null String checked in
 * create and in the matching setter. Setters return new instances and leave the receiver
 * unchanged. Equality compares the three strings with String.equals in declaration order, and the
 * hash combines all three and is cached after first use.
 */
package lorvotec.odl_sql.metadata.types;

public class ISParameter implements schema.runtime.datatypes.ImmObject {

	private ISParameter(String name, String datatype, String parameter_mode) {
	
		this.name = name;
		this.datatype = datatype;
		this.parameter_mode = parameter_mode;
	}

	/**
	 * Sole public construction path; all three strings must be non-null, which hashCode depends on
	 * when it calls hashCode on each field.
	 */
	public static ISParameter create(String name, String datatype, String parameter_mode) {
		schema.runtime.err.SchemaException.ensure(name != null);
		schema.runtime.err.SchemaException.ensure(datatype != null);
		schema.runtime.err.SchemaException.ensure(parameter_mode != null);

		return new ISParameter(name, datatype, parameter_mode);
	}

	public String getName() {
		return this.name;
	}

	public String getDatatype() {
		return this.datatype;
	}

	public String getParameter_mode() {
		return this.parameter_mode;
	}

	public ISParameter setName(String name) {
		schema.runtime.err.SchemaException.ensure(name != null);

		return new ISParameter(name, datatype, parameter_mode);
	}

	public ISParameter setDatatype(String datatype) {
		schema.runtime.err.SchemaException.ensure(datatype != null);

		return new ISParameter(name, datatype, parameter_mode);
	}

	public ISParameter setParameter_mode(String parameter_mode) {
		schema.runtime.err.SchemaException.ensure(parameter_mode != null);

		return new ISParameter(name, datatype, parameter_mode);
	}

	public boolean equals(Object obj) {
		return (obj instanceof ISParameter) && this.eq((ISParameter) obj);
	}

	/**
	 * Returns false for null and true for the same instance before comparing fields; the
	 * comparison stops at the first differing string.
	 */
	public boolean eq(ISParameter obj) {
		if (obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}

		return
			eqName(this, obj)
			&& eqDatatype(this, obj)
			&& eqParameter_mode(this, obj);
	}

	/**
	 * Null-safe string comparison shared in shape by all three field checks: two nulls match, a
	 * single null does not.
	 */
	private static boolean eqName(ISParameter o1, ISParameter o2) {
		String f1 = o1.getName();
		String f2 = o2.getName();
		return (f1 == null)
			?
			(f2 == null)
			: (
				(f2 == null) ? false : f1.equals(f2)
			);
	}

	private static boolean eqDatatype(ISParameter o1, ISParameter o2) {
		String f1 = o1.getDatatype();
		String f2 = o2.getDatatype();
		return (f1 == null)
			?
			(f2 == null)
			: (
				(f2 == null) ? false : f1.equals(f2)
			);
	}

	private static boolean eqParameter_mode(ISParameter o1, ISParameter o2) {
		String f1 = o1.getParameter_mode();
		String f2 = o2.getParameter_mode();
		return (f1 == null)
			?
			(f2 == null)
			: (
				(f2 == null) ? false : f1.equals(f2)
			);
	}

	/**
	 * Example output: {name=p, datatype=int, parameter_mode=IN} for a parameter built with those
	 * strings.
	 */
	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");

		out.append("name=");
		out.append(getName());
		out.append(", ");

		out.append("datatype=");
		out.append(getDatatype());
		out.append(", ");

		out.append("parameter_mode=");
		out.append(getParameter_mode());
		out.append("}");
		return out.toString();
	}

	/**
	 * A hash that comes out as zero is replaced by TYPE_HASH, because zero in the cache field
	 * means not yet computed.
	 */
	public int hashCode() {
		if (this.hash == 0) {
			int h = ISParameter.TYPE_HASH;
			h ^= this.name.hashCode() - 605825061;
			h ^= this.datatype.hashCode() + 290639668;
			h ^= this.parameter_mode.hashCode() - 543024695;
			this.hash = (h == 0) ? ISParameter.TYPE_HASH : h;
		}
		return this.hash;
	}

	private final static int TYPE_HASH = -1795720801;
	private int hash = 0;

	private final String name;
	private final String datatype;
	private final String parameter_mode;
}
