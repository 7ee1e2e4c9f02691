/*
 * Immutable pair of an ISTables value and a QNameIndex, both required to be non-null. Instances
 * come only from create, and each setter returns a new instance with one field replaced, leaving
 * the receiver unchanged. Equality compares both fields with their eq methods, and the hash is
 * computed lazily and cached in a mutable field.
 */
package lorvotec.odl_sql.metadata.types;

public class ISIndexedTables implements schema.runtime.datatypes.ImmObject {

	private ISIndexedTables(ISTables tables, QNameIndex index) {
	
		this.tables = tables;
		this.index = index;
	}

	/**
	 * Factory that checks both arguments before calling the private constructor; the non-null
	 * fields it guarantees are what hashCode relies on when it dereferences them.
	 */
	public static ISIndexedTables create(ISTables tables, QNameIndex index) {
		schema.runtime.err.SchemaException.ensure(tables != null);
		schema.runtime.err.SchemaException.ensure(index != null);

		return new ISIndexedTables(tables, index);
	}

	public ISTables getTables() {
		return this.tables;
	}

	public QNameIndex getIndex() {
		return this.index;
	}

	public ISIndexedTables setTables(ISTables tables) {
		schema.runtime.err.SchemaException.ensure(tables != null);

		return new ISIndexedTables(tables, index);
	}

	public ISIndexedTables setIndex(QNameIndex index) {
		schema.runtime.err.SchemaException.ensure(index != null);

		return new ISIndexedTables(tables, index);
	}

	public boolean equals(Object obj) {
		return (obj instanceof ISIndexedTables) && this.eq((ISIndexedTables) obj);
	}

	/**
	 * Identity short-circuits; otherwise tables are compared first and index only if tables match.
	 */
	public boolean eq(ISIndexedTables obj) {
		if (obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}

		return
			eqTables(this, obj)
			&& eqIndex(this, obj);
	}

	private static boolean eqTables(ISIndexedTables o1, ISIndexedTables o2) {
		ISTables f1 = o1.getTables();
		ISTables f2 = o2.getTables();
		return (f1 == null)
			?
			(f2 == null)
			: (
				(f2 == null) ? false : f1.eq(f2)
			);
	}

	private static boolean eqIndex(ISIndexedTables o1, ISIndexedTables o2) {
		QNameIndex f1 = o1.getIndex();
		QNameIndex f2 = o2.getIndex();
		return (f1 == null)
			?
			(f2 == null)
			: (
				(f2 == null) ? false : f1.eq(f2)
			);
	}

	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");

		out.append("tables=");
		out.append(getTables());
		out.append(", ");

		out.append("index=");
		out.append(getIndex());
		out.append("}");
		return out.toString();
	}

	public int hashCode() {
		// Zero marks the cache as empty, so a computed hash of zero is stored as TYPE_HASH
		// instead, keeping later calls from recomputing.
		if (this.hash == 0) {
			int h = ISIndexedTables.TYPE_HASH;
			h ^= this.tables.hashCode() + 2089125813;
			h ^= this.index.hashCode() - 1604946558;
			this.hash = (h == 0) ? ISIndexedTables.TYPE_HASH : h;
		}
		return this.hash;
	}

	private final static int TYPE_HASH = 1899042220;
	private int hash = 0;

	private final ISTables tables;
	private final QNameIndex index;
}
