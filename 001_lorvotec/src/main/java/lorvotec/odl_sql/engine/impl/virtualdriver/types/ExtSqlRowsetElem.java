/*
 * Immutable value pairing a table alias with ColNames and a SqlRowset, all three required
 * non-null. Each set method builds a new instance with one field replaced, so a value never
 * changes after create. Equality compares the alias with String.equals and the other two fields
 * through their eq methods, and hashCode mixes the three field hashes and caches the result.
 */
package lorvotec.odl_sql.engine.impl.virtualdriver.types;

import lorvotec.odl_sql.sql.types.SqlRowset;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ExtSqlRowsetElem implements ImmObject
{
	/**
	 * Seed mixed into every hash of this type, and also the value stored when the mix comes out as
	 * zero.
	 */
	private static final int TYPE_HASH = 389181412;
	/**
	 * Cached hash. Zero means not yet computed, which is why hashCode never stores zero.
	 */
	private int hash = 0;
	private final String tableAlias;
	private final ColNames cols;
	private final SqlRowset rowset;
	/**
	 * Private, so every instance passes the non-null checks in create or in a set method.
	 */
	private ExtSqlRowsetElem(String tableAlias, ColNames cols, SqlRowset rowset)
	{
		this.tableAlias = tableAlias;
		this.cols = cols;
		this.rowset = rowset;
	}
	public static  ExtSqlRowsetElem create(String tableAlias, ColNames cols, SqlRowset rowset)
	{
		SchemaException.ensure(tableAlias != null);
		SchemaException.ensure(cols != null);
		SchemaException.ensure(rowset != null);
		return new ExtSqlRowsetElem(tableAlias, cols, rowset);
	}
	public String getTableAlias()
	{
		return tableAlias;
	}
	public ColNames getCols()
	{
		return cols;
	}
	public SqlRowset getRowset()
	{
		return rowset;
	}

	public ExtSqlRowsetElem setTableAlias(String tableAlias)
	{
		SchemaException.ensure(tableAlias != null);
		return new ExtSqlRowsetElem(tableAlias, cols, rowset);
	}
	public ExtSqlRowsetElem setCols(ColNames cols)
	{
		SchemaException.ensure(cols != null);
		return new ExtSqlRowsetElem(tableAlias, cols, rowset);
	}
	public ExtSqlRowsetElem setRowset(SqlRowset rowset)
	{
		SchemaException.ensure(rowset != null);
		return new ExtSqlRowsetElem(tableAlias, cols, rowset);
	}
	public boolean equals(Object obj)
	{
		return obj instanceof ExtSqlRowsetElem && eq((ExtSqlRowsetElem)obj);
	}
	/**
	 * Returns on null and on identity before comparing field by field, in the order alias, cols,
	 * rowset.
	 */
	public boolean eq(ExtSqlRowsetElem obj)
	{
		if (obj == null)
			return false;
		if (this == obj)
			return true;
		return eqTableAlias(this, obj) && eqCols(this, obj) && eqRowset(this, obj);
	}
	private static boolean eqTableAlias(ExtSqlRowsetElem o1, ExtSqlRowsetElem o2)
	{
		String f1 = o1.getTableAlias();
		String f2 = o2.getTableAlias();
		return f1 == null ?
			f2 == null
		:
			f2 != null &&
			f1.equals(f2);
	}
	private static boolean eqCols(ExtSqlRowsetElem o1, ExtSqlRowsetElem o2)
	{
		ColNames f1 = o1.getCols();
		ColNames f2 = o2.getCols();
		return f1 == null ?
			f2 == null
		:
			f2 != null &&
			f1.eq(f2);
	}
	private static boolean eqRowset(ExtSqlRowsetElem o1, ExtSqlRowsetElem o2)
	{
		SqlRowset f1 = o1.getRowset();
		SqlRowset f2 = o2.getRowset();
		return f1 == null ?
			f2 == null
		:
			f2 != null &&
			f1.eq(f2);
	}
	public String toString()
	{
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("tableAlias=");
		out.append(getTableAlias());
		out.append(", ");
		out.append("cols=");
		out.append(getCols());
		out.append(", ");
		out.append("rowset=");
		out.append(getRowset());
		out.append("}");
		return out.toString();
	}
	public int hashCode()
	{
		// Computed lazily on the first call. The fields are final, so the cached value stays
		// valid.
		if (hash == 0)
		{
			int h = TYPE_HASH;
			h ^= tableAlias.hashCode() + 668122226;
			h ^= cols.hashCode() - 606139325;
			h ^= rowset.hashCode() + 2045429144;
			// A mix of exactly zero is replaced by TYPE_HASH so that zero keeps meaning "not
			// computed".
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}
}
