/*
 * Rewrites a conditional selection so that it addresses a block of table cells cut out at block
 * position pos, spanning columns ixCB..ixCE and rows ixRB..ixRE inclusive. Table selections on
 * that block are intersected with the block and rebased to start at row 0, column 0. Normal
 * selections spanning the block become a table selection over all cut columns, with their rows
 * clamped. Grid selections, iteration selections and table selections on other blocks are dropped
 * by returning null.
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

public class MapperCutTableCond implements CondSelMapper {
	private final int pos, ixCB, ixCE, ixRB, ixRE;
	
	public MapperCutTableCond(int pos, int ixCB, int ixCE, int ixRB, int ixRE) {
		this.pos = pos;
		this.ixCB = ixCB;
		this.ixCE = ixCE;
		this.ixRB = ixRB;
		this.ixRE = ixRE;
	}

	@Override
	public RSCondSel tryMap(RSCondSel selOrNull) {
		if (selOrNull == null) return null;

		if (selOrNull.isNormal()) {
			RSNormalCondSel sel = selOrNull.asNormal();
			return tryMapNormal(sel);
		}

		if (selOrNull.isGrid() || selOrNull.isGridCells()) {
			return null;
		}

		if (selOrNull.isTable()) {
			if (selOrNull.asTable().getPos() == pos) {
				RSTableCondSel sel = selOrNull.asTable();
				RSTableSelPtr begin = sel.getBegin();
				RSTableSelPtr end = sel.getEnd();
				return tryMapTable(begin.getCol(), end.getCol(), begin.getRow(), end.getRow());
			}

			return null;
		}

		if (selOrNull.isIter()) {
			return null;
		}

		throw ManipErrors.inconsistentSchema();
	}

	private RSCondSel tryMapNormal(RSNormalCondSel sel) {

		int bPos = sel.getBegin().getPos(), ePos = sel.getEnd().getPos();

		// These defaults cover every cut row and are kept when the selection starts or ends
		// outside this block.
		int bRow = 0, eRow = ixRE - ixRB;

		if ((bPos > pos) || (ePos < pos)) {
			return null;
		}

		// When the selection starts inside the table, the later of its row and ixRB is rebased; a
		// start after ixRE leaves nothing. Example: with cut rows 3..7, start row 5 gives 2 and
		// start row 1 gives 0.
		if (bPos == pos) {
			int bTableRow = getTableRow(sel.getBegin());
			if (bTableRow > ixRE) return null;
			if (bTableRow > ixRB) {
				bRow = bTableRow - ixRB;
			} else {
				bRow = ixRB - ixRB;
			}
		}

		if (ePos == pos) {
			int eTableRow = getTableRow(sel.getEnd());
			if (eTableRow < ixRB) return null;
			if (eTableRow < ixRE) {
				eRow = eTableRow - ixRB;
			} else {
				eRow = ixRE - ixRB;
			}
		}

		// RSTableSelPtr.create takes the row first, then the column; the columns span the full cut
		// width.
		return RSCondSel.mkTable(0,
				RSTableSelPtr.create(bRow, 0),
				RSTableSelPtr.create(eRow, ixCE - ixCB)
			);
	}

	private RSCondSel tryMapTable(int bCol, int eCol, int bRow, int eRow) {

		// If any axis has no overlap, the selection lies outside the cut block.
		if ((eCol < ixCB) || (bCol > ixCE)
			|| (eRow < ixRB) || (bRow > ixRE)
				) return null;

		// Each bound is clamped into the block, then rebased. Example: with cut columns 2..4,
		// selection columns 0..9 give 0..2.
		if (bCol < ixCB) bCol = 0;
		else bCol -= ixCB;

		if (bRow < ixRB) bRow = 0;
		else bRow -= ixRB;

		if (eCol > ixCE) eCol = ixCE - ixCB;
		else eCol -= ixCB;

		if (eRow > ixRE) eRow = ixRE - ixRB;
		else eRow -= ixRB;

		return RSCondSel.mkTable(0,
				RSTableSelPtr.create(bRow, bCol),
				RSTableSelPtr.create(eRow, eCol)
			);
	}

	/**
	 * Only table-row pointers are accepted; another known element kind is wrong data, and an
	 * unknown kind is an inconsistent schema.
	 */
	private int getTableRow(RSSelPtr ptr) {
		RSSelElemPtr elemPtr = ptr.getElemPtr();
		if (elemPtr.isTableRow()) {
			return elemPtr.asTableRow();
		} else if (elemPtr.isGridRow() || elemPtr.isPar()
				|| elemPtr.isIter()
				|| elemPtr.isPageBr()
				|| elemPtr.isChart()) {
			throw ManipErrors.wrongData();
		}
		throw ManipErrors.inconsistentSchema();
	}
}
