/*
 * Pairs a CSigTables with a CSigValues as an immutable value. create and both setters check that
 * neither part is null, and each setter builds a new CoreSig instead of changing this one.
 * Equality compares the two parts with their own eq methods, and hashCode mixes both parts and
 * caches the result.
 */
package lorvotec.odl_sql.engine.planner.types;

public class CoreSig implements schema.runtime.datatypes.ImmObject {

	private static final int TYPE_HASH = -1675553646;
	/**
	 * Cache for hashCode. Zero means not yet computed, and every instance a setter returns starts
	 * at zero again.
	 */
	private int hash = 0;

	private final CSigTables tables;;
	private final CSigValues values;;

	private CoreSig(CSigTables tables, CSigValues values) {
		this.tables = tables;
		this.values = values;
	}

	public static CoreSig create(CSigTables tables, CSigValues values) {
		schema.runtime.err.SchemaException.ensure(tables != null);
		schema.runtime.err.SchemaException.ensure(values != null);
		return new CoreSig(tables, values);
	}

	public CSigTables getTables() {
		return tables;
	}

	public CSigValues getValues() {
		return values;
	}

	public CoreSig setTables(CSigTables tables) {
		schema.runtime.err.SchemaException.ensure(tables != null);
		return new CoreSig(tables, values);
	}

	public CoreSig setValues(CSigValues values) {
		schema.runtime.err.SchemaException.ensure(values != null);
		return new CoreSig(tables, values);
	}

	public boolean equals(Object obj) {
		return (obj instanceof CoreSig) && eq((CoreSig) obj);
	}

	/**
	 * The identity check is a shortcut. Otherwise tables are compared before values, and values
	 * are skipped once tables differ.
	 */
	public boolean eq(CoreSig obj) {
		if (obj == null)
			return false;
		else if (this == obj)
			return true;
		else
			return eqTables(this, obj) && eqValues(this, obj);
	}

	private static boolean eqTables(CoreSig left, CoreSig right) {
		CSigTables leftTables = left.getTables();
		CSigTables rightTables = right.getTables();

		return leftTables == null ? (rightTables == null) : (rightTables != null && leftTables.eq(rightTables));
	}

	private static boolean eqValues(CoreSig left, CoreSig right) {
		CSigValues leftValues = left.getValues();
		CSigValues rightValues = right.getValues();

		return leftValues == null ? (rightValues == null) : (rightValues != null && leftValues.eq(rightValues));
	}

	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");

		out.append("tables=");
		out.append(getTables());
		out.append(", ");

		out.append("values=");
		out.append(getValues());

		out.append("}");
		return out.toString();
	}

	/**
	 * tables and values are read without a null test, which depends on the checks in create and
	 * the setters.
	 */
	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
			h ^= tables.hashCode() + 2089125813;
			h ^= values.hashCode() + 2146690674;
			// Zero is the cache's "not computed" marker. A mix that comes out as zero is therefore
			// stored as TYPE_HASH, or every later call would repeat the XORs.
			hash = (h == 0) ? TYPE_HASH : h; // avoid zero
		}

		return hash;
	}
}
