/*
 * Immutable value holding a GCellRgns value, a long totalH and an int rowsNum. Only cells is
 * checked for null, and each setter returns a copy with one field replaced.
 */
package lorvotec.geom.layout.types;

import lorvotec.geom.geom_doc.GCellRgns;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class GridRowsRgns implements ImmObject {
	private static final int TYPE_HASH = -1804115527;

	private int hash = 0;
	private final GCellRgns cells;
	private final long totalH;
	private final int rowsNum;

	private GridRowsRgns(GCellRgns cells, long totalH, int rowsNum) {
		this.cells = cells;
		this.totalH = totalH;
		this.rowsNum = rowsNum;
	}

	/**
	 * The two ensure(true) calls accept any totalH and rowsNum, including zero and negative
	 * values.
	 */
	public static GridRowsRgns create(GCellRgns cells, long totalH, int rowsNum) {
		SchemaException.ensure(cells != null);
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		return new GridRowsRgns(cells, totalH, rowsNum);
	}

	public GCellRgns getCells() {
		return cells;
	}

	public long getTotalH() {
		return totalH;
	}

	public int getRowsNum() {
		return rowsNum;
	}

	public GridRowsRgns setCells(GCellRgns cells) {
		SchemaException.ensure(cells != null);
		return new GridRowsRgns(cells, totalH, rowsNum);
	}

	public GridRowsRgns setTotalH(long totalH) {
		SchemaException.ensure(true);
		return new GridRowsRgns(cells, totalH, rowsNum);
	}

	public GridRowsRgns setRowsNum(int rowsNum) {
		SchemaException.ensure(true);
		return new GridRowsRgns(cells, totalH, rowsNum);
	}

	public boolean equals(Object obj) {
		return 	obj instanceof GridRowsRgns &&
				eq((GridRowsRgns) obj);
	}

	/**
	 * Equality needs all three fields to match: cells through GCellRgns.eq, and totalH and rowsNum
	 * by value.
	 */
	public boolean eq(GridRowsRgns obj) {
		if (obj == null)
			return false;
		if (this == obj)
			return true;
		return 	eqCells(this, obj) &&
				eqTotalH(this, obj) &&
				eqRowsNum(this, obj);
	}

	private static boolean eqCells(GridRowsRgns o1, GridRowsRgns o2) {
		GCellRgns f1 = o1.getCells();
		GCellRgns f2 = o2.getCells();
		return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
	}

	private static boolean eqTotalH(GridRowsRgns o1, GridRowsRgns o2) {
		long f1 = o1.getTotalH();
		long f2 = o2.getTotalH();
		return f1 == f2;
	}

	private static boolean eqRowsNum(GridRowsRgns o1, GridRowsRgns o2) {
		int f1 = o1.getRowsNum();
		int f2 = o2.getRowsNum();
		return f1 == f2;
	}

	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("cells=");
		out.append(getCells());
		out.append(", ");
		out.append("totalH=");
		out.append(getTotalH());
		out.append(", ");
		out.append("rowsNum=");
		out.append(getRowsNum());
		out.append("}");
		return out.toString();
	}

	/**
	 * Cached on first call with 0 as the unset marker, so a computed 0 is stored as TYPE_HASH.
	 */
	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
			h ^= cells.hashCode() - 1610747903;
			// The long is folded into an int by XORing its upper 32 bits into the lower 32, as
			// Long.hashCode does. For example, totalH = 4294967297 (2^32 + 1) folds to 1 ^ 1 = 0
			// before the offset is added.
			h ^= (int) (totalH ^ (totalH >>> 32)) + 2102580948;
			h ^= rowsNum - 1016227939;
			hash = (h == 0) ? TYPE_HASH : h;
		}
		return hash;
	}
}
