/*
 * An immutable value type with four long fields, a content position, a TCellRgns list of cells,
 * two optional DelimitingSign values, a hidden flag, and the int fields rowFirst, rowNum and
 * lastCol. create requires only cells to be non-null. Each set method returns a changed copy and
 * leaves the receiver as it was. eq, hashCode and toString all accept either sign being null,
 * while cells is checked by create and setCells and dereferenced without a null test in hashCode.
 * Equal instances hash alike provided TCellRgns and DelimitingSign keep their eq and hashCode
 * consistent.
 */
package lorvotec.geom.geom_doc;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class TableRgn implements ImmObject
{
	/**
	 * Seed of hashCode, and also the value stored when the mix comes out as zero, which keeps the
	 * cached hash non-zero.
	 */
	private static final int TYPE_HASH = -830788021;
	/**
	 * Cached hash, computed on the first hashCode call; zero means unset, and every copy made by a
	 * set method starts at zero.
	 */
	private int hash = 0;
	private final long x;
	private final long y;
	private final long w;
	private final long h;
	private final int contentPos;
	/**
	 * hashCode calls cells.hashCode() with no null test, so this relies on the non-null check in
	 * create and setCells. TCellRgns.EMPTY serves for a table with no cells.
	 */
	private final TCellRgns cells;
	/**
	 * Neither create nor setBeforeElemSign checks this value, so it may be null. The tryGet
	 * accessor returns it as it is, and afterElemSign follows the same rule.
	 */
	private final DelimitingSign beforeElemSign;
	private final DelimitingSign afterElemSign;
	private final boolean isHidden;
	private final int rowFirst;
	private final int rowNum;
	private final int lastCol;

	//non-public constructor
	private TableRgn(final long x, final long y, final long w, final long h, final int contentPos, final TCellRgns cells, final DelimitingSign beforeElemSign, final DelimitingSign afterElemSign, final boolean isHidden, final int rowFirst, final int rowNum, final int lastCol)
	{
		
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
		this.contentPos = contentPos;
		this.cells = cells;
		this.beforeElemSign = beforeElemSign;
		this.afterElemSign = afterElemSign;
		this.isHidden = isHidden;
		this.rowFirst = rowFirst;
		this.rowNum = rowNum;
		this.lastCol = lastCol;
	}

	/**
	 * Only cells is checked here; pass null for either sign to leave it absent.
	 */
	public static TableRgn create(final long x, final long y, final long w, final long h, final int contentPos, final TCellRgns cells, final DelimitingSign beforeElemSignOrNull, final DelimitingSign afterElemSignOrNull, final boolean isHidden, final int rowFirst, final int rowNum, final int lastCol)
	{
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		SchemaException.ensure(cells != null);
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		return new TableRgn(x, y, w, h, contentPos, cells, beforeElemSignOrNull, afterElemSignOrNull, isHidden, rowFirst, rowNum, lastCol);
	}

	public long getX()
	{
		return x;
	}

	public long getY()
	{
		return y;
	}

	public long getW()
	{
		return w;
	}

	public long getH()
	{
		return h;
	}

	public int getContentPos()
	{
		return contentPos;
	}

	public TCellRgns getCells()
	{
		return cells;
	}

	/**
	 * Returns null when no sign was set, so callers must test the result before use.
	 */
	public DelimitingSign tryGetBeforeElemSign()
	{
		return beforeElemSign;
	}

	public DelimitingSign tryGetAfterElemSign()
	{
		return afterElemSign;
	}

	public boolean getIsHidden()
	{
		return isHidden;
	}

	public int getRowFirst()
	{
		return rowFirst;
	}

	public int getRowNum()
	{
		return rowNum;
	}

	public int getLastCol()
	{
		return lastCol;
	}

	public TableRgn setX(final long x)
	{
		SchemaException.ensure(true);
		return new TableRgn(x, y, w, h, contentPos, cells, beforeElemSign, afterElemSign, isHidden, rowFirst, rowNum, lastCol);
	}

	public TableRgn setY(final long y)
	{
		SchemaException.ensure(true);
		return new TableRgn(x, y, w, h, contentPos, cells, beforeElemSign, afterElemSign, isHidden, rowFirst, rowNum, lastCol);
	}

	public TableRgn setW(final long w)
	{
		SchemaException.ensure(true);
		return new TableRgn(x, y, w, h, contentPos, cells, beforeElemSign, afterElemSign, isHidden, rowFirst, rowNum, lastCol);
	}

	public TableRgn setH(final long h)
	{
		SchemaException.ensure(true);
		return new TableRgn(x, y, w, h, contentPos, cells, beforeElemSign, afterElemSign, isHidden, rowFirst, rowNum, lastCol);
	}

	public TableRgn setContentPos(final int contentPos)
	{
		SchemaException.ensure(true);
		return new TableRgn(x, y, w, h, contentPos, cells, beforeElemSign, afterElemSign, isHidden, rowFirst, rowNum, lastCol);
	}

	public TableRgn setCells(final TCellRgns cells)
	{
		SchemaException.ensure(cells != null);
		return new TableRgn(x, y, w, h, contentPos, cells, beforeElemSign, afterElemSign, isHidden, rowFirst, rowNum, lastCol);
	}

	/**
	 * Unlike the other set methods, this one has no check, so passing null removes the sign from
	 * the copy.
	 */
	public TableRgn setBeforeElemSign(final DelimitingSign beforeElemSignOrNull)
	{
		return new TableRgn(x, y, w, h, contentPos, cells, beforeElemSignOrNull, afterElemSign, isHidden, rowFirst, rowNum, lastCol);
	}

	public TableRgn setAfterElemSign(final DelimitingSign afterElemSignOrNull)
	{
		return new TableRgn(x, y, w, h, contentPos, cells, beforeElemSign, afterElemSignOrNull, isHidden, rowFirst, rowNum, lastCol);
	}

	public TableRgn setIsHidden(final boolean isHidden)
	{
		SchemaException.ensure(true);
		return new TableRgn(x, y, w, h, contentPos, cells, beforeElemSign, afterElemSign, isHidden, rowFirst, rowNum, lastCol);
	}

	public TableRgn setRowFirst(final int rowFirst)
	{
		SchemaException.ensure(true);
		return new TableRgn(x, y, w, h, contentPos, cells, beforeElemSign, afterElemSign, isHidden, rowFirst, rowNum, lastCol);
	}

	public TableRgn setRowNum(final int rowNum)
	{
		SchemaException.ensure(true);
		return new TableRgn(x, y, w, h, contentPos, cells, beforeElemSign, afterElemSign, isHidden, rowFirst, rowNum, lastCol);
	}

	public TableRgn setLastCol(final int lastCol)
	{
		SchemaException.ensure(true);
		return new TableRgn(x, y, w, h, contentPos, cells, beforeElemSign, afterElemSign, isHidden, rowFirst, rowNum, lastCol);
	}

	public boolean equals(final Object obj)
	{
		return obj instanceof TableRgn && eq((TableRgn)obj);
	}

	/**
	 * Fields are compared in declaration order, and the && chain stops at the first mismatch. The
	 * cells lists are compared through TCellRgns.eq, which defers to the backing arrays.
	 */
	public boolean eq(final TableRgn obj)
	{
		if(obj == null) return false;
		if(this == obj) return true;
		return
			eqX(this, obj) &&
			eqY(this, obj) &&
			eqW(this, obj) &&
			eqH(this, obj) &&
			eqContentPos(this, obj) &&
			eqCells(this, obj) &&
			eqBeforeElemSign(this, obj) && 
			eqAfterElemSign(this, obj) && 
			eqIsHidden(this, obj) &&
			eqRowFirst(this, obj) &&
			eqRowNum(this, obj) &&
			eqLastCol(this, obj);
	}

	private static boolean eqX(final TableRgn o1, final TableRgn o2)
	{
		final long f1 = o1.getX();
		final long f2 = o2.getX();
		return f1 == f2;
	}

	private static boolean eqY(final TableRgn o1, final TableRgn o2)
	{
		final long f1 = o1.getY();
		final long f2 = o2.getY();
		return f1 == f2;
	}

	private static boolean eqW(final TableRgn o1, final TableRgn o2)
	{
		final long f1 = o1.getW();
		final long f2 = o2.getW();
		return f1 == f2;
	}

	private static boolean eqH(final TableRgn o1, final TableRgn o2)
	{
		final long f1 = o1.getH();
		final long f2 = o2.getH();
		return f1 == f2;
	}

	private static boolean eqContentPos(final TableRgn o1, final TableRgn o2)
	{
		final int f1 = o1.getContentPos();
		final int f2 = o2.getContentPos();
		return f1 == f2;
	}

	private static boolean eqCells(final TableRgn o1, final TableRgn o2)
	{
		final TCellRgns f1 = o1.getCells();
		final TCellRgns f2 = o2.getCells();
		return  f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}

	private static boolean eqBeforeElemSign(final TableRgn o1, final TableRgn o2)
	{
		final DelimitingSign f1 = o1.tryGetBeforeElemSign();
		final DelimitingSign f2 = o2.tryGetBeforeElemSign();
		// If both signs are null they count as equal, and if only one is null they count as
		// unequal; otherwise DelimitingSign.eq decides.
		return  f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}

	private static boolean eqAfterElemSign(final TableRgn o1, final TableRgn o2)
	{
		final DelimitingSign f1 = o1.tryGetAfterElemSign();
		final DelimitingSign f2 = o2.tryGetAfterElemSign();
		return  f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}

	private static boolean eqIsHidden(final TableRgn o1, final TableRgn o2)
	{
		final boolean f1 = o1.getIsHidden();
		final boolean f2 = o2.getIsHidden();
		return f1 == f2;
	}

	private static boolean eqRowFirst(final TableRgn o1, final TableRgn o2)
	{
		final int f1 = o1.getRowFirst();
		final int f2 = o2.getRowFirst();
		return f1 == f2;
	}

	private static boolean eqRowNum(final TableRgn o1, final TableRgn o2)
	{
		final int f1 = o1.getRowNum();
		final int f2 = o2.getRowNum();
		return f1 == f2;
	}

	private static boolean eqLastCol(final TableRgn o1, final TableRgn o2)
	{
		final int f1 = o1.getLastCol();
		final int f2 = o2.getLastCol();
		return f1 == f2;
	}

	public String toString()
	{
		// A missing sign appears as beforeElemSign=null, because StringBuffer.append(Object)
		// writes "null" for a null reference. cells prints as a bracketed list through
		// TCellRgns.toString.
		final StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("x="); out.append(getX()); out.append(", ");
		out.append("y="); out.append(getY()); out.append(", ");
		out.append("w="); out.append(getW()); out.append(", ");
		out.append("h="); out.append(getH()); out.append(", ");
		out.append("contentPos="); out.append(getContentPos()); out.append(", ");
		out.append("cells="); out.append(getCells()); out.append(", ");
		out.append("beforeElemSign="); out.append(tryGetBeforeElemSign()); out.append(", ");
		out.append("afterElemSign="); out.append(tryGetAfterElemSign()); out.append(", ");
		out.append("isHidden="); out.append(getIsHidden()); out.append(", ");
		out.append("rowFirst="); out.append(getRowFirst()); out.append(", ");
		out.append("rowNum="); out.append(getRowNum()); out.append(", ");
		out.append("lastCol="); out.append(getLastCol());
		out.append("}");
		return out.toString();
	}

	public int hashCode()
	{
		if(hash == 0)
		{
			int h = -830788021;
			// Each long is folded by XORing its high 32 bits onto its low 32 bits, and then a
			// per-field constant is subtracted. The same four constants appear in TCellRgn and
			// TextLine; only the seed on the first line differs.
			h ^= (int)(x ^ x>>>32) - 874699480;
			h ^= (int)(y ^ y>>>32) - 874699479;
			h ^= (int)(w ^ w>>>32) - 874699481;
			h ^= (int)(this.h ^ this.h>>>32) - 874699496;
			h ^= contentPos - 1829918613;
			h ^= cells.hashCode() - 1610747903;
			// A null sign contributes a fixed constant. A present sign contributes its hashCode
			// plus 396962779, because subtracting the negative constant adds it, so a sign hashing
			// to 5 gives 396962784.
			h ^= beforeElemSign == null ? 396962779 : beforeElemSign.hashCode() - -396962779;
			h ^= afterElemSign == null ? -1573918568 : afterElemSign.hashCode() - 1573918568;
			// true and false contribute two different constants.
			h ^= isHidden ? -2042837820 : 2042837819;
			h ^= rowFirst - 1479051706;
			h ^= rowNum - -2045394076;
			h ^= lastCol - -1844201402;
			// A zero mix is replaced by TYPE_HASH, so the cache stays non-zero and the value is
			// not recomputed.
			hash = h != 0 ? h : TYPE_HASH;
		}
		return hash;
	}
}
