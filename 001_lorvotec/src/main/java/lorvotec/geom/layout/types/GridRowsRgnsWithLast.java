/*
 * Holds an immutable record of a GridRowsRgns, a separate SingleGCellRgns for the last row, and
 * two flags. Instances come only from create, which rejects null rows and lastRow, or from a
 * setter. Each setter builds a fresh copy with one field replaced, so a held instance never
 * changes its fields. Equality compares all four fields, the object ones through their own eq, and
 * the hash is computed on first use and then cached.
 */
package lorvotec.geom.layout.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/*
 * Rows of grid cell regions, with the last row kept apart.
 */
public class GridRowsRgnsWithLast implements ImmObject {

	private final GridRowsRgns rows;
	private final SingleGCellRgns lastRow;
	private final boolean rowBreakAvoided;
	private final boolean nextFromNewPage;

	public static GridRowsRgnsWithLast create(GridRowsRgns rows, SingleGCellRgns lastRow, 
																						boolean rowBreakAvoided, boolean nextFromNewPage) {
		// Both object fields must be non-null because hashCode calls their hashCode with no null
		// check; this check and the ones in setRows and setLastRow keep that call from failing.
		SchemaException.ensure(rows != null);
		SchemaException.ensure(lastRow != null);
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		return new GridRowsRgnsWithLast(rows, lastRow, rowBreakAvoided, nextFromNewPage);
	}

	/**
	 * Private so that every instance passes the null checks in create or a setter.
	 */
	private GridRowsRgnsWithLast(GridRowsRgns rows, SingleGCellRgns lastRow, 
																boolean rowBreakAvoided, boolean nextFromNewPage) {
		this.rows = rows;
		this.lastRow = lastRow;
		this.rowBreakAvoided = rowBreakAvoided;
		this.nextFromNewPage = nextFromNewPage;
	}

	public GridRowsRgns getRows() {return rows;}
	public SingleGCellRgns getLastRow() {return lastRow;}
	public boolean getRowBreakAvoided() {return rowBreakAvoided;}
	public boolean getNextFromNewPage() {return nextFromNewPage;}

	/**
	 * Returns a new instance that shares the other three fields; the receiver is left as it was.
	 */
	public GridRowsRgnsWithLast setRows(GridRowsRgns rows) {
		SchemaException.ensure(rows != null);
		return new GridRowsRgnsWithLast(rows, lastRow, rowBreakAvoided, nextFromNewPage);
	}

	public GridRowsRgnsWithLast setLastRow(SingleGCellRgns lastRow) {
		SchemaException.ensure(lastRow != null);
		return new GridRowsRgnsWithLast(rows, lastRow, rowBreakAvoided, nextFromNewPage);
	}

	public GridRowsRgnsWithLast setRowBreakAvoided(boolean rowBreakAvoided) {
		SchemaException.ensure(true);
		return new GridRowsRgnsWithLast(rows, lastRow, rowBreakAvoided, nextFromNewPage);
	}

	public GridRowsRgnsWithLast setNextFromNewPage(boolean nextFromNewPage) {
		SchemaException.ensure(true);
		return new GridRowsRgnsWithLast(rows, lastRow, rowBreakAvoided, nextFromNewPage);
	}

	public boolean equals(Object obj) {
		return obj instanceof GridRowsRgnsWithLast && eq((GridRowsRgnsWithLast)obj);
	}

	public boolean eq(GridRowsRgnsWithLast obj) {
		if (obj == null) return false;
		if (this == obj) return true;
		// Short-circuits, so the two boolean comparisons run only when both object fields already
		// match.
		return eqRows(this, obj) &&
			eqLastRow(this, obj) &&
			eqRowBreakAvoided(this, obj) &&
			eqNextFromNewPage(this, obj);
	}

	private static boolean eqRows(GridRowsRgnsWithLast o1, GridRowsRgnsWithLast o2) {
		GridRowsRgns f1 = o1.getRows();
		GridRowsRgns f2 = o2.getRows();
		// The fields are never null after create, but the null branch keeps the comparison defined
		// for any pair of values.
		return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
	}

	private static boolean eqLastRow(GridRowsRgnsWithLast o1, GridRowsRgnsWithLast o2) {
		SingleGCellRgns f1 = o1.getLastRow();
		SingleGCellRgns f2 = o2.getLastRow();
		return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
	}

	private static boolean eqRowBreakAvoided(GridRowsRgnsWithLast o1, GridRowsRgnsWithLast o2) {
		boolean f1 = o1.getRowBreakAvoided();
		boolean f2 = o2.getRowBreakAvoided();
		return f1 == f2;
	}

	private static boolean eqNextFromNewPage(GridRowsRgnsWithLast o1, GridRowsRgnsWithLast o2) {
		boolean f1 = o1.getNextFromNewPage();
		boolean f2 = o2.getNextFromNewPage();
		return f1 == f2;
	}

	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("rows="); out.append(getRows());
		out.append(", ");
		out.append("lastRow="); out.append(getLastRow());
		out.append(", ");
		out.append("rowBreakAvoided="); out.append(getRowBreakAvoided());
		out.append(", ");
		out.append("nextFromNewPage="); out.append(getNextFromNewPage());
		out.append("}");
		return out.toString();
	}

	/**
	 * Zero means the hash is not yet computed; a computed zero is stored as TYPE_HASH instead, so
	 * later calls skip the recomputation.
	 */
	private int hash = 0;

	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
			// Each object field's hash is offset by its own constant before the XOR, so equal
			// hashes in rows and lastRow do not simply cancel out as a plain XOR of the two would.
			h = h ^ (rows.hashCode() - 605692119);
			h = h ^ (lastRow.hashCode() + 1844215828);
			// Each flag maps to one of two distinct constants, so flipping a flag changes the XOR
			// result.
			h = h ^ (rowBreakAvoided ? 980874879 : -980874880);
			h = h ^ (nextFromNewPage ? -1097521918 : 1097521917);
			hash = (h == 0) ? TYPE_HASH : h;
		}
		return hash;
	}

	private static final int TYPE_HASH = 213836117;
}
