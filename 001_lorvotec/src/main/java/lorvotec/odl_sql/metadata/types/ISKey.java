/*
 * Immutable description of a key: its qualified name, the qualified name of its table, its column
 * list and its ISKeyType kind. All four fields are checked non-null in create and in each setter,
 * and every setter builds a new instance from the current fields with one replaced. eq compares
 * the fields in order name, table, columns, kind, stopping at the first mismatch, and hashCode
 * mixes all four into a value cached after the first call.
 */
package lorvotec.odl_sql.metadata.types;

public class ISKey implements schema.runtime.datatypes.ImmObject {

	private ISKey(ISQName name, ISQName table, ColumnNameList columns, ISKeyType kind) {
	
		this.name = name;
		this.table = table;
		this.columns = columns;
		this.kind = kind;
	}

	/**
	 * The only public way to build an ISKey; each argument goes through SchemaException.ensure
	 * before construction.
	 */
	public static ISKey create(ISQName name, ISQName table, ColumnNameList columns, ISKeyType kind) {
		schema.runtime.err.SchemaException.ensure(name != null);
		schema.runtime.err.SchemaException.ensure(table != null);
		schema.runtime.err.SchemaException.ensure(columns != null);
		schema.runtime.err.SchemaException.ensure(kind != null);

		return new ISKey(name, table, columns, kind);
	}

	public ISQName getName() {
		return this.name;
	}

	public ISQName getTable() {
		return this.table;
	}

	public ColumnNameList getColumns() {
		return this.columns;
	}

	public ISKeyType getKind() {
		return this.kind;
	}

	public ISKey setName(ISQName name) {
		schema.runtime.err.SchemaException.ensure(name != null);

		return new ISKey(name, table, columns, kind);
	}

	/**
	 * Returns a new key pointing at another table; the receiver still refers to its old table.
	 */
	public ISKey setTable(ISQName table) {
		schema.runtime.err.SchemaException.ensure(table != null);

		return new ISKey(name, table, columns, kind);
	}

	public ISKey setColumns(ColumnNameList columns) {
		schema.runtime.err.SchemaException.ensure(columns != null);

		return new ISKey(name, table, columns, kind);
	}

	public ISKey setKind(ISKeyType kind) {
		schema.runtime.err.SchemaException.ensure(kind != null);

		return new ISKey(name, table, columns, kind);
	}

	public boolean equals(Object obj) {
		return (obj instanceof ISKey) && this.eq((ISKey) obj);
	}

	public boolean eq(ISKey obj) {
		if (obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}

		return
			eqName(this, obj)
			&& eqTable(this, obj)
			&& eqColumns(this, obj)
			&& eqKind(this, obj);
	}

	/**
	 * Null-tolerant comparison: two nulls are equal, exactly one null is unequal, and otherwise
	 * ISQName.eq decides; the other three field helpers follow the same shape with their own
	 * types.
	 */
	private static boolean eqName(ISKey o1, ISKey o2) {
		ISQName f1 = o1.getName();
		ISQName f2 = o2.getName();
		return (f1 == null)
			?
			(f2 == null)
			: (
				(f2 == null) ? false : f1.eq(f2)
			);
	}

	private static boolean eqTable(ISKey o1, ISKey o2) {
		ISQName f1 = o1.getTable();
		ISQName f2 = o2.getTable();
		return (f1 == null)
			?
			(f2 == null)
			: (
				(f2 == null) ? false : f1.eq(f2)
			);
	}

	private static boolean eqColumns(ISKey o1, ISKey o2) {
		ColumnNameList f1 = o1.getColumns();
		ColumnNameList f2 = o2.getColumns();
		return (f1 == null)
			?
			(f2 == null)
			: (
				(f2 == null) ? false : f1.eq(f2)
			);
	}

	private static boolean eqKind(ISKey o1, ISKey o2) {
		ISKeyType f1 = o1.getKind();
		ISKeyType f2 = o2.getKind();
		return (f1 == null)
			?
			(f2 == null)
			: (
				(f2 == null) ? false : f1.eq(f2)
			);
	}

	/**
	 * Renders every field by its own toString, for example {name=..., table=..., columns=...,
	 * kind=primary}.
	 */
	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");

		out.append("name=");
		out.append(getName());
		out.append(", ");

		out.append("table=");
		out.append(getTable());
		out.append(", ");

		out.append("columns=");
		out.append(getColumns());
		out.append(", ");

		out.append("kind=");
		out.append(getKind());
		out.append("}");
		return out.toString();
	}

	/**
	 * Each field hash is offset by its own constant before being XORed in; fields are dereferenced
	 * directly, relying on the non-null checks in create and the setters.
	 */
	public int hashCode() {
		if (this.hash == 0) {
			int h = ISKey.TYPE_HASH;
			h ^= this.name.hashCode() - 605825061;
			h ^= this.table.hashCode() - 1595176834;
			h ^= this.columns.hashCode() - 1453950835;
			h ^= this.kind.hashCode() - 605906716;
			this.hash = (h == 0) ? ISKey.TYPE_HASH : h;
		}
		return this.hash;
	}

	private final static int TYPE_HASH = 69965013;
	private int hash = 0;

	private final ISQName name;
	private final ISQName table;
	private final ColumnNameList columns;
	private final ISKeyType kind;
}
