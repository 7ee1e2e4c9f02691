/*
 * Immutable description of one table: a required overall width, a required ColWidthArray of column
 * widths, and required MinDataCells rows whose MinContentData entries may hold further
 * MinTableContent. create and every setter reject null and build a fresh object, so all three
 * getters return non-null and the null branches in the eq helpers are never taken. hashCode mixes
 * the field hashes with fixed offsets and caches the result.
 */
package lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class MinTableData
implements ImmObject
{
	private static final int TYPE_HASH = 1521406598;
	/**
	 * Hash cache; 0 is the "not computed yet" marker.
	 */
	private int hash = 0;

	private final ColWidth tableWidth;
	
	private final ColWidthArray colWidths;
	private final MinDataCells cells;
	
	private MinTableData(ColWidth tableWidth, ColWidthArray colWidths, MinDataCells cells)
	{
		this.tableWidth = tableWidth;
		this.colWidths = colWidths;
		this.cells = cells;
	}
	
	/**
	 * Each argument is checked with SchemaException.ensure before the private constructor runs.
	 */
	public static MinTableData create(ColWidth tableWidth, ColWidthArray colWidths, MinDataCells cells)
	{
		SchemaException.ensure(tableWidth != null);
		SchemaException.ensure(colWidths != null);
		SchemaException.ensure(cells != null);
		return new MinTableData(tableWidth, colWidths, cells);
	}
	
	
	public ColWidth getTableWidth()
	{
		return tableWidth;
	}
	
	public ColWidthArray getColWidths()
	{
		return colWidths;
	}
	
	public MinDataCells getCells()
	{
		return cells;
	}
	
	
	public MinTableData setTableWidth(ColWidth tableWidth)
	{
		SchemaException.ensure(tableWidth != null);
		return new MinTableData(tableWidth, colWidths, cells);
	}
	
	public MinTableData setColWidths(ColWidthArray colWidths)
	{
		SchemaException.ensure(colWidths != null);
		return new MinTableData(tableWidth, colWidths, cells);
	}
	
	public MinTableData setCells(MinDataCells cells)
	{
		SchemaException.ensure(cells != null);
		return new MinTableData(tableWidth, colWidths, cells);
	}
	
	
	public boolean equals(Object obj)
	{
		return obj instanceof MinTableData && eq((MinTableData)obj);
	}
	
	public boolean eq(MinTableData obj)
	{
		if(obj == null)
			return false;
		
		if(this == obj)
			return true;
		
		// Fields are compared in the order width, column widths, cells, stopping at the first
		// mismatch.
		return eqTableWidth(this,obj) && eqColWidths(this,obj) && eqCells(this,obj);
	}
	
	private static boolean eqTableWidth(MinTableData o1, MinTableData o2)
	{
		ColWidth f1 = o1.getTableWidth();
		ColWidth f2 = o2.getTableWidth();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}
	
	private static boolean eqColWidths(MinTableData o1, MinTableData o2)
	{
		ColWidthArray f1 = o1.getColWidths();
		ColWidthArray f2 = o2.getColWidths();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}
	
	private static boolean eqCells(MinTableData o1, MinTableData o2)
	{
		MinDataCells f1 = o1.getCells();
		MinDataCells f2 = o2.getCells();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}
	
	public String toString()
	{
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("tableWidth=");
		out.append(getTableWidth());
		out.append(", ");
		out.append("colWidths=");
		out.append(getColWidths());
		out.append(", ");
		out.append("cells=");
		out.append(getCells());
		out.append("}");
		return out.toString();
	}
	
	public int hashCode()
	{
		if(hash == 0)
		{
			int h = TYPE_HASH;
			// Uses the same offsets, 688346088 and -1610747903, that ExplicitTableData uses for
			// tableWidth and cells, but TYPE_HASH differs, so similar fields still mix to
			// different values.
			h ^= tableWidth.hashCode()+688346088;
			h ^= colWidths.hashCode()+2049723837;
			h ^= cells.hashCode()-1610747903;
			// A zero result is replaced by TYPE_HASH so the cache check is not fooled into
			// recomputing.
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}
}
