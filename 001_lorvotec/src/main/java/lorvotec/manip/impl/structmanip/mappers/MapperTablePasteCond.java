/*
 * Remaps conditional selections after a paste into the table at content position pos that inserts
 * newCols columns at column col and newRows rows at row row. Table selections on that table have
 * both corner pointers shifted, and normal selections have any row pointer into that table
 * shifted; grid and iteration selections pass through. When cross is true, every pointer is left
 * as it is. Indices at or past the insertion point move, so the pasted cells land before a
 * selection that starts exactly there.
 */
package lorvotec.manip.impl.structmanip.mappers;

import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.structmanip.intf.CondSelMapper;
import lorvotec.reportschema.document.RSCondSel;
import lorvotec.reportschema.document.RSNormalCondSel;
import lorvotec.reportschema.document.RSSelElemPtr;
import lorvotec.reportschema.document.RSSelPtr;
import lorvotec.reportschema.document.RSTableCondSel;
import lorvotec.reportschema.document.RSTableSelPtr;

public class MapperTablePasteCond implements CondSelMapper {
	private final int pos;
	private final int col;
	private final int newCols;
	private final int row;
	private final int newRows;
	private final boolean cross;

	public MapperTablePasteCond(int pos, int col, int newCols, int row, int newRows, boolean cross) {
		this.pos = pos;
		this.col = col;
		this.newCols = newCols;
		this.row = row;
		this.newRows = newRows;
		this.cross = cross;
	}

	public RSCondSel tryMap(RSCondSel selOrNull) {
		if (selOrNull == null)
			return null;
		if (selOrNull.isIter() || selOrNull.isGrid() || selOrNull.isGridCells())
			return selOrNull;
		else if (selOrNull.isNormal())
			return mapNormal(selOrNull.asNormal());
		else if (selOrNull.isTable())
			return mapTable(selOrNull.asTable());
		else {
			throw ManipErrors.inconsistentSchema();
		}
	}

	private RSCondSel mapTable(RSTableCondSel tableSel) {
		// paste can only add rows/columns
		if (tableSel.getPos() == pos) {
			RSTableSelPtr begin = mapBeginTableSelPtr(tableSel.getBegin());
			RSTableSelPtr end = mapEndTableSelPtr(tableSel.getEnd());
			tableSel = tableSel.setBegin(begin);
			tableSel = tableSel.setEnd(end);
		}
		return RSCondSel.createTable(tableSel);
	}

	private RSTableSelPtr mapBeginTableSelPtr(RSTableSelPtr begin) {
		if (cross)
			return begin;
		int selCol = begin.getCol();
		int selRow = begin.getRow();
		// Columns and rows shift independently, e.g. col=2, newCols=3 turns column 2 into 5 and
		// leaves column 1, whatever the row.
		if (selCol >= col) {
			begin = begin.setCol(selCol + newCols);
		}
		if (selRow >= row) {
			begin = begin.setRow(selRow + newRows);
		}
		return begin;
	}

	/**
	 * The end shifts by the same rule as the begin, so a selection spanning the insertion point
	 * grows by the inserted columns or rows.
	 */
	private RSTableSelPtr mapEndTableSelPtr(RSTableSelPtr end) {
		if (!cross) {
			int selCol = end.getCol();
			int selRow = end.getRow();
			if (selCol >= col) {
				end = end.setCol(selCol + newCols);
			}
			if (selRow >= row) {
				end = end.setRow(selRow + newRows);
			}
		}
		return end;
	}

	private RSCondSel mapNormal(RSNormalCondSel normalSel) {
		normalSel = normalSel.setBegin(mapSelPtr(normalSel.getBegin(), true));
		normalSel = normalSel.setEnd(mapSelPtr(normalSel.getEnd(), false));
		return RSCondSel.createNormal(normalSel);
	}

	/**
	 * Only a table-row pointer into this table carries a row index to shift; paragraph, grid row,
	 * iteration, page break and chart pointers, and pointers elsewhere, are returned unchanged.
	 */
	private RSSelPtr mapSelPtr(RSSelPtr selPtr, boolean begin) {
		if (selPtr.getPos() == pos) {
			RSSelElemPtr elemPtr = selPtr.getElemPtr();

			if (elemPtr.isGridRow() || elemPtr.isIter() || elemPtr.isPageBr() || elemPtr.isPar() || elemPtr.isChart()) {
				return selPtr;
			}
			else if (elemPtr.isTableRow()) {
				if (begin)
					return RSSelPtr.create(pos, RSSelElemPtr.createTableRow(mapBeginSelElem(elemPtr.asTableRow())));
				else
					return RSSelPtr.create(pos, RSSelElemPtr.createTableRow(mapEndSelElem(elemPtr.asTableRow())));
			}
			else {
				return selPtr;
			}
		}
		else
			return selPtr;
	}

	private int mapEndSelElem(int selRow) {
		// The end row moves from row on, e.g. row=3, newRows=2: end 4 becomes 6
		// and end 3 becomes 5.
		if (!cross && selRow >= row) {
			selRow += newRows;
		}
		return selRow;
	}

	/**
	 * The begin row uses the same shift as mapEndSelElem, so both ends of a normal selection move
	 * together.
	 */
	private int mapBeginSelElem(int selRow) {
		if (!cross && selRow >= row) {
			selRow += newRows;
		}
		return selRow;
	}
}
