/*
 * Immutable pair of a required column width and a required MinTableContent. Because
 * MinTableContent holds MinTableData, whose cells are rows of MinContentData, these types nest
 * into a tree of tables within cells. create and both setters reject null and return new objects,
 * so the getters never return null.
 */
package lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class MinContentData
implements ImmObject
{
	private static final int TYPE_HASH = 1576581681;
	/**
	 * Lazily filled hash cache where 0 means not yet computed.
	 */
	private int hash = 0;

	private final ColWidth width;
	private final MinTableContent tableContent;
	
	private MinContentData(ColWidth width, MinTableContent tableContent)
	{
		this.width = width;
		this.tableContent = tableContent;
	}
	
	public static MinContentData create(ColWidth width, MinTableContent tableContent)
	{
		SchemaException.ensure(width != null);
		SchemaException.ensure(tableContent != null);
		return new MinContentData(width, tableContent);
	}
	
	
	public ColWidth getWidth()
	{
		return width;
	}
	
	public MinTableContent getTableContent()
	{
		return tableContent;
	}
	
	
	public MinContentData setWidth(ColWidth width)
	{
		SchemaException.ensure(width != null);
		return new MinContentData(width, tableContent);
	}
	
	public MinContentData setTableContent(MinTableContent tableContent)
	{
		SchemaException.ensure(tableContent != null);
		return new MinContentData(width, tableContent);
	}
	
	
	public boolean equals(Object obj)
	{
		return obj instanceof MinContentData && eq((MinContentData)obj);
	}
	
	public boolean eq(MinContentData obj)
	{
		if(obj == null)
			return false;
		
		if(this == obj)
			return true;
		
		// Width is compared first; table content only when the widths match.
		return eqWidth(this,obj) && eqTableContent(this,obj);
	}
	
	private static boolean eqWidth(MinContentData o1, MinContentData o2)
	{
		ColWidth f1 = o1.getWidth();
		ColWidth f2 = o2.getWidth();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}
	
	private static boolean eqTableContent(MinContentData o1, MinContentData o2)
	{
		MinTableContent f1 = o1.getTableContent();
		MinTableContent f2 = o2.getTableContent();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}
	
	public String toString()
	{
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("width=");
		out.append(getWidth());
		out.append(", ");
		out.append("tableContent=");
		out.append(getTableContent());
		out.append("}");
		return out.toString();
	}
	
	public int hashCode()
	{
		if(hash == 0)
		{
			int h = TYPE_HASH;
			// Fields are dereferenced without null checks, which holds because create and the
			// setters reject null.
			h ^= width.hashCode()-1592165770;
			h ^= tableContent.hashCode()-313566693;
			// A zero mix becomes TYPE_HASH so the 0 sentinel keeps meaning "not computed".
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}
}
