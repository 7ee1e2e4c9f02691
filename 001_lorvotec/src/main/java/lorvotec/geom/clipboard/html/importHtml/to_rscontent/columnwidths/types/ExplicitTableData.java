/*
 * Immutable value holding an optional overall table width, a required array of per-column widths
 * or percentages, and required cell data. Instances come only from create or the set methods, each
 * of which builds a new object and leaves the receiver unchanged, so explicitWidths and cells are
 * never null after construction. Equality compares the three fields through their own eq methods,
 * and hashCode caches an XOR mix of the field hashes.
 */
package lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ExplicitTableData
implements ImmObject
{
	private static final int TYPE_HASH = -1524515676;
	/**
	 * Cached hash; 0 means not yet computed, which is why hashCode never stores 0.
	 */
	private int hash = 0;
	
	/**
	 * May be null; the only field that create and setTableWidth accept as null.
	 */
	private final ColWidthOrPct tableWidth;  
	
	private final NonReqColWidthOrPctArray explicitWidths;
	private final ExplicitDataCells cells;
	
	private ExplicitTableData(ColWidthOrPct tableWidth, NonReqColWidthOrPctArray explicitWidths, ExplicitDataCells cells)
	{
		this.tableWidth = tableWidth;
		this.explicitWidths = explicitWidths;
		this.cells = cells;
	}
	
	/**
	 * Rejects a null explicitWidths or cells through SchemaException.ensure, but lets the table
	 * width be null.
	 */
	public static ExplicitTableData create(ColWidthOrPct tableWidthOrNull, NonReqColWidthOrPctArray explicitWidths, ExplicitDataCells cells)
	{
		SchemaException.ensure(explicitWidths != null);
		SchemaException.ensure(cells != null);
		return new ExplicitTableData(tableWidthOrNull, explicitWidths, cells);
	}
	
	
	public ColWidthOrPct tryGetTableWidth()
	{
		return tableWidth;
	}
	
	public NonReqColWidthOrPctArray getExplicitWidths()
	{
		return explicitWidths;
	}
	
	public ExplicitDataCells getCells()
	{
		return cells;
	}
	
	
	public ExplicitTableData setTableWidth(ColWidthOrPct tableWidthOrNull)
	{
		return new ExplicitTableData(tableWidthOrNull, explicitWidths, cells);
	}
	
	public ExplicitTableData setExplicitWidths(NonReqColWidthOrPctArray explicitWidths)
	{
		SchemaException.ensure(explicitWidths != null);
		return new ExplicitTableData(tableWidth, explicitWidths, cells);
	}
	
	public ExplicitTableData setCells(ExplicitDataCells cells)
	{
		SchemaException.ensure(cells != null);
		return new ExplicitTableData(tableWidth, explicitWidths, cells);
	}
	
	
	public boolean equals(Object obj)
	{
		return obj instanceof ExplicitTableData && eq((ExplicitTableData)obj);
	}
	
	public boolean eq(ExplicitTableData obj)
	{
		if(obj == null)
			return false;
		
		if(this == obj)
			return true;
		
		// Short-circuits, so later fields are compared only while earlier ones match.
		return eqTableWidth(this,obj) && eqExplicitWidths(this,obj) && eqCells(this,obj);
	}
	
	private static boolean eqTableWidth(ExplicitTableData o1, ExplicitTableData o2)
	{
		ColWidthOrPct f1 = o1.tryGetTableWidth();
		ColWidthOrPct f2 = o2.tryGetTableWidth();
		// Two nulls count as equal and a single null as unequal; otherwise the field's own eq
		// decides.
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}
	
	private static boolean eqExplicitWidths(ExplicitTableData o1, ExplicitTableData o2)
	{
		NonReqColWidthOrPctArray f1 = o1.getExplicitWidths();
		NonReqColWidthOrPctArray f2 = o2.getExplicitWidths();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}
	
	private static boolean eqCells(ExplicitTableData o1, ExplicitTableData o2)
	{
		ExplicitDataCells f1 = o1.getCells();
		ExplicitDataCells f2 = o2.getCells();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}
	
	public String toString()
	{
		// An absent table width prints as null, e.g. {tableWidth=null, explicitWidths=...,
		// cells=...}.
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("tableWidth=");
		out.append(tryGetTableWidth());
		out.append(", ");
		out.append("explicitWidths=");
		out.append(getExplicitWidths());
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
			// A null width still adds the fixed 688346088, so it mixes into h exactly like a width
			// whose hashCode is 0.
			h ^= tableWidth == null ? 688346088 : tableWidth.hashCode()+688346088;
			h ^= explicitWidths.hashCode()+1793613841;
			h ^= cells.hashCode()-1610747903;
			// If the mix comes out 0, TYPE_HASH is stored instead, so the cache test above does
			// not recompute on every call.
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}
}
