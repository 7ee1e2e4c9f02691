/*
 * Immutable join result holding an ExtSqlRowsetElem together with a ColsChangeMap, both required
 * non-null. Set methods return a fresh instance with one part swapped. Equality delegates to
 * ExtSqlRowsetElem.eq and ColsChangeMap.eq. Two results therefore match when their alias, columns
 * and rowset match and their change maps match. The hash is cached after the first computation.
 */
package lorvotec.odl_sql.engine.impl.virtualdriver.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class JoinRes implements ImmObject
{
	private static final int TYPE_HASH = 233960182;
	/**
	 * Zero means the hash has not been computed yet.
	 */
	private int hash = 0;
	private final ExtSqlRowsetElem rowset;
	private final ColsChangeMap colsChangeMap;
	private JoinRes(ExtSqlRowsetElem rowset, ColsChangeMap colsChangeMap)
	{
		this.rowset = rowset;
		this.colsChangeMap = colsChangeMap;
	}
	public static  JoinRes create(ExtSqlRowsetElem rowset, ColsChangeMap colsChangeMap)
	{
		SchemaException.ensure(rowset != null);
		SchemaException.ensure(colsChangeMap != null);
		return new JoinRes(rowset, colsChangeMap);
	}
	public ExtSqlRowsetElem getRowset()
	{
		return rowset;
	}
	public ColsChangeMap getColsChangeMap()
	{
		return colsChangeMap;
	}

	public JoinRes setRowset(ExtSqlRowsetElem rowset)
	{
		SchemaException.ensure(rowset != null);
		return new JoinRes(rowset, colsChangeMap);
	}
	public JoinRes setColsChangeMap(ColsChangeMap colsChangeMap)
	{
		SchemaException.ensure(colsChangeMap != null);
		return new JoinRes(rowset, colsChangeMap);
	}
	public boolean equals(Object obj)
	{
		return obj instanceof JoinRes && eq((JoinRes)obj);
	}
	public boolean eq(JoinRes obj)
	{
		if (obj == null)
			return false;
		if (this == obj)
			return true;
		// The rowset element is compared first. The change map is compared only when the rowsets
		// are equal.
		return eqRowset(this, obj) && eqColsChangeMap(this, obj);
	}
	private static boolean eqRowset(JoinRes o1, JoinRes o2)
	{
		ExtSqlRowsetElem f1 = o1.getRowset();
		ExtSqlRowsetElem f2 = o2.getRowset();
		return f1 == null ?
			f2 == null
		:
			f2 != null &&
			f1.eq(f2);
	}
	private static boolean eqColsChangeMap(JoinRes o1, JoinRes o2)
	{
		ColsChangeMap f1 = o1.getColsChangeMap();
		ColsChangeMap f2 = o2.getColsChangeMap();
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
		out.append("rowset=");
		out.append(getRowset());
		out.append(", ");
		out.append("colsChangeMap=");
		out.append(getColsChangeMap());
		out.append("}");
		return out.toString();
	}
	public int hashCode()
	{
		if (hash == 0)
		{
			int h = TYPE_HASH;
			// Relies on ExtSqlRowsetElem's own cached hash, so the element's fields are hashed
			// only on its first hashCode call.
			h ^= rowset.hashCode() + 2045429144;
			h ^= colsChangeMap.hashCode() + 1035365001;
			// A zero mix is stored as TYPE_HASH so the zero marker stays unambiguous.
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}
}
