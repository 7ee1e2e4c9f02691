/*
 * Immutable pair of a row number and column options for a line pointer. The setters return new
 * copies instead of changing fields. Equality compares the row numerically and the options through
 * their eq, and the hash is derived from both fields on first use and then cached.
 */
package lorvotec.reportschema;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class InsideRowPtr implements ImmObject
{
	private InsideRowPtr(int row, RSLinePtrOptions cols)
	{
		this.row = row;
		this.cols = cols;
	}
	
	/**
	 * Any int row is accepted; only cols must be non-null, and hashCode depends on that when it
	 * calls cols.hashCode().
	 */
	public static InsideRowPtr create(int row, RSLinePtrOptions cols)
	{
		SchemaException.ensure(true);
		SchemaException.ensure(cols != null);
		
		return new InsideRowPtr(row, cols);
	}

	public int getRow()
	{
		return row;
	}
	
	public RSLinePtrOptions getCols()
	{
		return cols;
	}
	
	/**
	 * Returns a new instance that shares this one's cols; this object stays unchanged.
	 */
	public InsideRowPtr setRow(int row)
	{
		SchemaException.ensure(true);
		return new InsideRowPtr(row, this.cols);
	}
	
	public InsideRowPtr setCols(RSLinePtrOptions cols)
	{
		SchemaException.ensure(cols != null);
		return new InsideRowPtr(this.row, cols);
	}
	
	public boolean equals(Object obj)
	{
		return obj instanceof InsideRowPtr && eq((InsideRowPtr)obj);
	}
	
	public boolean eq(InsideRowPtr obj)
	{
		if (obj == null)
			return false;

		if (this == obj)
			return true;

		return
			eqRow(this, obj) &&
			eqCols(this, obj);
	}

	private static boolean eqRow(InsideRowPtr o1, InsideRowPtr o2)
	{
		int f1 = o1.getRow();
		int f2 = o2.getRow();
		return f1 == f2;
	}

	/**
	 * Two null options compare equal and one null does not; otherwise RSLinePtrOptions.eq decides.
	 */
	private static boolean eqCols(InsideRowPtr o1, InsideRowPtr o2)
	{
		RSLinePtrOptions f1 = o1.getCols();
		RSLinePtrOptions f2 = o2.getCols();
		return 
			f1 == null ? 
				f2 == null : 
				f2 != null && f1.eq(f2);
	}

	public String toString()
	{
		StringBuffer out = new StringBuffer();
		
		out.append("{");
		out.append("row=");
		out.append(getRow());
		out.append(", ");
		out.append("cols=");
		out.append(getCols());
		out.append("}");
		
		return out.toString();
	}
	
	/**
	 * The type seed is XORed with offset versions of both fields. A result of 0 is swapped for
	 * TYPE_HASH, so the 0 sentinel in hash keeps meaning "not yet computed".
	 */
	public int hashCode()
	{
		if (hash == 0) {
			int h = TYPE_HASH; 
			h ^= row + 1227387530;
			h ^= cols.hashCode() - 606139325;
			
			hash = h == 0 ? TYPE_HASH : h;
		}
		
		return hash;
	}

	private final int row;
	private final RSLinePtrOptions cols;
	private static final int TYPE_HASH = -1106764304;
	private int hash = 0;


}
