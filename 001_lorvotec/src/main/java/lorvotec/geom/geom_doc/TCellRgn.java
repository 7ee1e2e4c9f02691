/*
 * An immutable value type holding four long fields, two flags, a row and column index, a
 * CellRgnContent and a Color. Instances come from create, which checks that content and bgColor
 * are non-null. Each set method builds a fresh copy with one field replaced and leaves the
 * receiver unchanged. eq compares every field in declaration order, and hashCode mixes the same
 * fields. Instances can therefore serve as keys in hashed collections, provided CellRgnContent and
 * Color keep their own eq and hashCode consistent.
 */
package lorvotec.geom.geom_doc;

import lorvotec.reportschema.base.Color;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class TCellRgn implements ImmObject
{
	/**
	 * Seed of hashCode, and also the value stored when the mixed result comes out as zero, so that
	 * a zero result never reads as "not yet computed".
	 */
	private static final int TYPE_HASH = -1599998685;
	/**
	 * Lazily cached hash, where zero means not yet computed. It is the only field that is not
	 * final, and every copy made by a set method starts again at zero.
	 */
	private int hash = 0;
	private final long x;
	private final long y;
	private final long w;
	private final long h;
	private final boolean isTop;
	private final boolean isBottom;
	private final int row;
	private final int col;
	/**
	 * create and setContent both pass content != null to SchemaException.ensure, and hashCode
	 * calls content.hashCode() with no null test of its own, so it depends on that check.
	 */
	private final CellRgnContent content;
	private final Color bgColor;

	//non-public constructor
	private TCellRgn(final long x, final long y, final long w, final long h, final boolean isTop, final boolean isBottom, final int row, final int col, final CellRgnContent content, final Color bgColor)
	{
		
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
		this.isTop = isTop;
		this.isBottom = isBottom;
		this.row = row;
		this.col = col;
		this.content = content;
		this.bgColor = bgColor;
	}

	/**
	 * The public factory. Only content and bgColor are checked for null; the numbers and flags
	 * accept any value, negative included.
	 */
	public static TCellRgn create(final long x, final long y, final long w, final long h, final boolean isTop, final boolean isBottom, final int row, final int col, final CellRgnContent content, final Color bgColor)
	{
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		SchemaException.ensure(content != null);
		SchemaException.ensure(bgColor != null);
		return new TCellRgn(x, y, w, h, isTop, isBottom, row, col, content, bgColor);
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

	public boolean getIsTop()
	{
		return isTop;
	}

	public boolean getIsBottom()
	{
		return isBottom;
	}

	public int getRow()
	{
		return row;
	}

	public int getCol()
	{
		return col;
	}

	public CellRgnContent getContent()
	{
		return content;
	}

	public Color getBgColor()
	{
		return bgColor;
	}

	/**
	 * Returns a new instance that differs only in x and recomputes its hash on first use; the
	 * other set methods follow the same pattern for their own field.
	 */
	public TCellRgn setX(final long x)
	{
		SchemaException.ensure(true);
		return new TCellRgn(x, y, w, h, isTop, isBottom, row, col, content, bgColor);
	}

	public TCellRgn setY(final long y)
	{
		SchemaException.ensure(true);
		return new TCellRgn(x, y, w, h, isTop, isBottom, row, col, content, bgColor);
	}

	public TCellRgn setW(final long w)
	{
		SchemaException.ensure(true);
		return new TCellRgn(x, y, w, h, isTop, isBottom, row, col, content, bgColor);
	}

	public TCellRgn setH(final long h)
	{
		SchemaException.ensure(true);
		return new TCellRgn(x, y, w, h, isTop, isBottom, row, col, content, bgColor);
	}

	public TCellRgn setIsTop(final boolean isTop)
	{
		SchemaException.ensure(true);
		return new TCellRgn(x, y, w, h, isTop, isBottom, row, col, content, bgColor);
	}

	public TCellRgn setIsBottom(final boolean isBottom)
	{
		SchemaException.ensure(true);
		return new TCellRgn(x, y, w, h, isTop, isBottom, row, col, content, bgColor);
	}

	public TCellRgn setRow(final int row)
	{
		SchemaException.ensure(true);
		return new TCellRgn(x, y, w, h, isTop, isBottom, row, col, content, bgColor);
	}

	public TCellRgn setCol(final int col)
	{
		SchemaException.ensure(true);
		return new TCellRgn(x, y, w, h, isTop, isBottom, row, col, content, bgColor);
	}

	/**
	 * Applies the same non-null check as create, so a copy keeps the condition that hashCode
	 * relies on.
	 */
	public TCellRgn setContent(final CellRgnContent content)
	{
		SchemaException.ensure(content != null);
		return new TCellRgn(x, y, w, h, isTop, isBottom, row, col, content, bgColor);
	}

	public TCellRgn setBgColor(final Color bgColor)
	{
		SchemaException.ensure(bgColor != null);
		return new TCellRgn(x, y, w, h, isTop, isBottom, row, col, content, bgColor);
	}

	/**
	 * Null and objects of other types fail the instanceof test and yield false without reaching
	 * eq.
	 */
	public boolean equals(final Object obj)
	{
		return obj instanceof TCellRgn && eq((TCellRgn)obj);
	}

	/**
	 * A null argument gives false and the same instance gives true. Otherwise the && chain stops
	 * at the first differing field, comparing the primitive fields before the two object fields,
	 * which delegate to their own eq.
	 */
	public boolean eq(final TCellRgn obj)
	{
		if(obj == null) return false;
		if(this == obj) return true;
		return
			eqX(this, obj) &&
			eqY(this, obj) &&
			eqW(this, obj) &&
			eqH(this, obj) &&
			eqIsTop(this, obj) &&
			eqIsBottom(this, obj) &&
			eqRow(this, obj) &&
			eqCol(this, obj) &&
			eqContent(this, obj) && 
			eqBgColor(this, obj);
	}

	private static boolean eqX(final TCellRgn o1, final TCellRgn o2)
	{
		final long f1 = o1.getX();
		final long f2 = o2.getX();
		return f1 == f2;
	}

	private static boolean eqY(final TCellRgn o1, final TCellRgn o2)
	{
		final long f1 = o1.getY();
		final long f2 = o2.getY();
		return f1 == f2;
	}

	private static boolean eqW(final TCellRgn o1, final TCellRgn o2)
	{
		final long f1 = o1.getW();
		final long f2 = o2.getW();
		return f1 == f2;
	}

	private static boolean eqH(final TCellRgn o1, final TCellRgn o2)
	{
		final long f1 = o1.getH();
		final long f2 = o2.getH();
		return f1 == f2;
	}

	private static boolean eqIsTop(final TCellRgn o1, final TCellRgn o2)
	{
		final boolean f1 = o1.getIsTop();
		final boolean f2 = o2.getIsTop();
		return f1 == f2;
	}

	private static boolean eqIsBottom(final TCellRgn o1, final TCellRgn o2)
	{
		final boolean f1 = o1.getIsBottom();
		final boolean f2 = o2.getIsBottom();
		return f1 == f2;
	}

	private static boolean eqRow(final TCellRgn o1, final TCellRgn o2)
	{
		final int f1 = o1.getRow();
		final int f2 = o2.getRow();
		return f1 == f2;
	}

	private static boolean eqCol(final TCellRgn o1, final TCellRgn o2)
	{
		final int f1 = o1.getCol();
		final int f2 = o2.getCol();
		return f1 == f2;
	}

	private static boolean eqContent(final TCellRgn o1, final TCellRgn o2)
	{
		final CellRgnContent f1 = o1.getContent();
		final CellRgnContent f2 = o2.getContent();
		// If both sides are null they count as equal, and if only one is null they count as
		// unequal; otherwise CellRgnContent.eq decides.
		return  f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}

	private static boolean eqBgColor(final TCellRgn o1, final TCellRgn o2)
	{
		final Color f1 = o1.getBgColor();
		final Color f2 = o2.getBgColor();
		return  f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}

	public String toString()
	{
		// Produces text such as {x=0, y=10, w=5, h=2, isTop=true, ...}, with content and bgColor
		// rendered by their own toString.
		final StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("x="); out.append(getX()); out.append(", ");
		out.append("y="); out.append(getY()); out.append(", ");
		out.append("w="); out.append(getW()); out.append(", ");
		out.append("h="); out.append(getH()); out.append(", ");
		out.append("isTop="); out.append(getIsTop()); out.append(", ");
		out.append("isBottom="); out.append(getIsBottom()); out.append(", ");
		out.append("row="); out.append(getRow()); out.append(", ");
		out.append("col="); out.append(getCol()); out.append(", ");
		out.append("content="); out.append(getContent()); out.append(", ");
		out.append("bgColor="); out.append(getBgColor());
		out.append("}");
		return out.toString();
	}

	public int hashCode()
	{
		if(hash == 0)
		{
			int h = -1599998685;
			// Folds each long into an int by XORing its high 32 bits onto its low 32 bits. For x =
			// 0x100000002, x>>>32 is 1, x ^ 1 is 0x100000003, and the int cast keeps 3. A
			// per-field constant is then subtracted before the result is XORed into h.
			h ^= (int)(x ^ x>>>32) - 874699480;
			h ^= (int)(y ^ y>>>32) - 874699479;
			h ^= (int)(w ^ w>>>32) - 874699481;
			h ^= (int)(this.h ^ this.h>>>32) - 874699496;
			// Each flag contributes one of two different constants, so true and false change the
			// hash differently.
			h ^= isTop ? -1604812677 : 1604812676;
			h ^= isBottom ? 2086388037 : -2086388038;
			h ^= row - -1227387530;
			h ^= col - -1227373104;
			h ^= content.hashCode() - 1452141271;
			h ^= bgColor.hashCode() - -1686435534;
			// If the mix comes out as zero, TYPE_HASH is stored instead, so the cache holds a
			// non-zero value and the computation is not repeated on every call.
			hash = h != 0 ? h : TYPE_HASH;
		}
		return hash;
	}
}
