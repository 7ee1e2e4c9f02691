/*
 * Immutable table description holding a qualified name, its columns and a flag marking it as a
 * return table. Name and columns must be non-null, while the boolean flag needs no check. Each
 * setter rebuilds the object with one field swapped, eq compares name, then columns, then the
 * flag, and the hash is derived from all three and cached.
 */
package lorvotec.odl_sql.metadata.types;

public class ISTable implements schema.runtime.datatypes.ImmObject {

	private ISTable(ISQName name, ISColumns columns, boolean isReturnTable) {
	
		this.name = name;
		this.columns = columns;
		this.isReturnTable = isReturnTable;
	}

	/**
	 * Only name and columns are validated; the third ensure is always satisfied because a
	 * primitive flag cannot be null.
	 */
	public static ISTable create(ISQName name, ISColumns columns, boolean isReturnTable) {
		schema.runtime.err.SchemaException.ensure(name != null);
		schema.runtime.err.SchemaException.ensure(columns != null);
		schema.runtime.err.SchemaException.ensure(true);

		return new ISTable(name, columns, isReturnTable);
	}

	public ISQName getName() {
		return this.name;
	}

	public ISColumns getColumns() {
		return this.columns;
	}

	public boolean getIsReturnTable() {
		return this.isReturnTable;
	}

	public ISTable setName(ISQName name) {
		schema.runtime.err.SchemaException.ensure(name != null);

		return new ISTable(name, columns, isReturnTable);
	}

	public ISTable setColumns(ISColumns columns) {
		schema.runtime.err.SchemaException.ensure(columns != null);

		return new ISTable(name, columns, isReturnTable);
	}

	public ISTable setIsReturnTable(boolean isReturnTable) {
		schema.runtime.err.SchemaException.ensure(true);

		return new ISTable(name, columns, isReturnTable);
	}

	public boolean equals(Object obj) {
		return (obj instanceof ISTable) && this.eq((ISTable) obj);
	}

	public boolean eq(ISTable obj) {
		if (obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}

		return
			eqName(this, obj)
			&& eqColumns(this, obj)
			&& eqIsReturnTable(this, obj);
	}

	private static boolean eqName(ISTable o1, ISTable o2) {
		ISQName f1 = o1.getName();
		ISQName f2 = o2.getName();
		return (f1 == null)
			?
			(f2 == null)
			: (
				(f2 == null) ? false : f1.eq(f2)
			);
	}

	private static boolean eqColumns(ISTable o1, ISTable o2) {
		ISColumns f1 = o1.getColumns();
		ISColumns f2 = o2.getColumns();
		return (f1 == null)
			?
			(f2 == null)
			: (
				(f2 == null) ? false : f1.eq(f2)
			);
	}

	/**
	 * Primitive flags compare directly, with no null handling needed.
	 */
	private static boolean eqIsReturnTable(ISTable o1, ISTable o2) {
		boolean f1 = o1.getIsReturnTable();
		boolean f2 = o2.getIsReturnTable();
		return f1 == f2;
	}

	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");

		out.append("name=");
		out.append(getName());
		out.append(", ");

		out.append("columns=");
		out.append(getColumns());
		out.append(", ");

		// The flag prints as true or false, for example {name=..., columns=...,
		// isReturnTable=true}.
		out.append("isReturnTable=");
		out.append(getIsReturnTable());
		out.append("}");
		return out.toString();
	}

	public int hashCode() {
		if (this.hash == 0) {
			int h = ISTable.TYPE_HASH;
			h ^= this.name.hashCode() - 605825061;
			h ^= this.columns.hashCode() - 1453950835;
			// The flag selects one of two different constants to XOR in, so tables identical
			// except for the flag get different hashes.
			h ^= this.isReturnTable ? -1575615068 : 1575615067;
			// A zero result is swapped for TYPE_HASH so the cache field never keeps its
			// empty-state value after computing.
			this.hash = (h == 0) ? ISTable.TYPE_HASH : h;
		}
		return this.hash;
	}

	private final static int TYPE_HASH = -1474925372;
	private int hash = 0;

	private final ISQName name;
	private final ISColumns columns;
	private final boolean isReturnTable;
}
