/*
 * Immutable triple of a required element width, an optional MinTableData and an int named
 * iterTable. create and setElemWidth refuse a null width, while create and setMinTableData accept
 * null table data, so tryGetMinTableData is the only getter that can return null. Each setter
 * returns a new object. Equality compares all three fields, and hashCode caches a mix in which the
 * int is added directly.
 */
package lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class MinTableDataAndElemWidth
implements ImmObject
{
	private static final int TYPE_HASH = -605361914;
	private int hash = 0;
	
	private final ColWidth elemWidth;
	private final MinTableData minTableData;
	/**
	 * Any int is accepted; no range check applies.
	 */
	private final int iterTable;
	
	private MinTableDataAndElemWidth(ColWidth elemWidth, MinTableData minTableData, int iterTable)
	{
		this.elemWidth = elemWidth;
		this.minTableData = minTableData;
		this.iterTable = iterTable;
	}
	
	/**
	 * Only elemWidth is checked; null table data is kept as given.
	 */
	public static MinTableDataAndElemWidth create(ColWidth elemWidth, MinTableData minTableDataOrNull, int iterTable)
	{
		SchemaException.ensure(elemWidth != null);
		SchemaException.ensure(true);
		return new MinTableDataAndElemWidth(elemWidth, minTableDataOrNull, iterTable);
	}
	
	
	public ColWidth getElemWidth()
	{
		return elemWidth;
	}
	
	public MinTableData tryGetMinTableData()
	{
		return minTableData;
	}
	
	public int getIterTable()
	{
		return iterTable;
	}
	
	
	public MinTableDataAndElemWidth setElemWidth(ColWidth elemWidth)
	{
		SchemaException.ensure(elemWidth != null);
		return new MinTableDataAndElemWidth(elemWidth, minTableData, iterTable);
	}
	
	public MinTableDataAndElemWidth setMinTableData(MinTableData minTableDataOrNull)
	{
		return new MinTableDataAndElemWidth(elemWidth, minTableDataOrNull, iterTable);
	}
	
	public MinTableDataAndElemWidth setIterTable(int iterTable)
	{
		SchemaException.ensure(true);
		return new MinTableDataAndElemWidth(elemWidth, minTableData, iterTable);
	}
	
	
	public boolean equals(Object obj)
	{
		return obj instanceof MinTableDataAndElemWidth && eq((MinTableDataAndElemWidth)obj);
	}
	
	public boolean eq(MinTableDataAndElemWidth obj)
	{
		if(obj == null)
			return false;
		
		if(this == obj)
			return true;
		
		return eqElemWidth(this,obj) && eqMinTableData(this,obj) && eqIterTable(this,obj);
	}
	
	private static boolean eqElemWidth(MinTableDataAndElemWidth o1, MinTableDataAndElemWidth o2)
	{
		ColWidth f1 = o1.getElemWidth();
		ColWidth f2 = o2.getElemWidth();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}
	
	private static boolean eqMinTableData(MinTableDataAndElemWidth o1, MinTableDataAndElemWidth o2)
	{
		MinTableData f1 = o1.tryGetMinTableData();
		MinTableData f2 = o2.tryGetMinTableData();
		// Two absent tables are equal; an absent and a present one are not.
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}
	
	private static boolean eqIterTable(MinTableDataAndElemWidth o1, MinTableDataAndElemWidth o2)
	{
		int f1 = o1.getIterTable();
		int f2 = o2.getIterTable();
		return f1 == f2;
	}
	
	public String toString()
	{
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("elemWidth=");
		out.append(getElemWidth());
		out.append(", ");
		out.append("minTableData=");
		out.append(tryGetMinTableData());
		out.append(", ");
		out.append("iterTable=");
		out.append(getIterTable());
		out.append("}");
		return out.toString();
	}
	
	public int hashCode()
	{
		if(hash == 0)
		{
			int h = TYPE_HASH;
			h ^= elemWidth.hashCode()+492111911;
			// A null table still adds the constant -1370911818, the same as a table whose hashCode
			// is 0.
			h ^= minTableData == null ? -1370911818 : minTableData.hashCode()-1370911818;
			// Int arithmetic wraps, e.g. iterTable 0 contributes -1245023162 and iterTable 5
			// contributes -1245023157.
			h ^= iterTable-1245023162;
			// A zero mix is stored as TYPE_HASH so a real value never looks like the not-computed
			// marker.
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}
}
