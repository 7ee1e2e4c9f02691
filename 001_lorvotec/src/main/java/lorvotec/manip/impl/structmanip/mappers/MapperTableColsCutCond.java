/*
 * Each table selection end is mapped separately, then tryMapTable checks the result against the
 * narrowed table and returns null to drop it. Begin columns inside the cut range snap to the first
 * column after it, and end columns snap to the last column before it. A selection that lay wholly
 * in the cut columns therefore ends up inverted and is discarded. Rows are never touched.
 */
package lorvotec.manip.impl.structmanip.mappers;

import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.structmanip.intf.CondSelMapper;
import lorvotec.reportschema.document.RSCondSel;
import lorvotec.reportschema.document.RSTableCondSel;
import lorvotec.reportschema.document.RSTableSelPtr;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;

/**
 * Remaps table selections after columns ixCB..ixCE (inclusive) are cut from the table at pos, which
 * had colCount columns. Selections of other tables and other selection kinds pass through unchanged.
 */
public class MapperTableColsCutCond implements CondSelMapper {
	private final int ixCB;
	private final int ixCE;
	private final int colCount;
	private final int pos;
	private final RSReportContPtr context;

	public MapperTableColsCutCond(RSReportContPtr context, int pos, int ixCB, int ixCE, int colCount) {
		this.ixCB = ixCB;
		this.ixCE = ixCE;
		this.colCount = colCount;
		this.context = context;
		this.pos = pos;
	}

	public RSCondSel tryMap(RSCondSel selOrNull) {
		if (selOrNull == null)
			return null;

		if (selOrNull.isGrid() || selOrNull.isGridCells()) {
			return selOrNull;
		}
		else if (selOrNull.isIter()) {
			return selOrNull;
		}
		else if (selOrNull.isNormal()) {
			return selOrNull;
		}
		else if (selOrNull.isTable()) {
			RSTableCondSel table = tryMapTable(selOrNull.asTable());
			if (table == null)
				return null;
			else
				return RSCondSel.createTable(table);
		}
		else {
			throw ManipErrors.inconsistentSchema();
		}
	}

	private RSTableCondSel tryMapTable(RSTableCondSel sel) {
		if (sel.getPos() != pos)
			return sel;

		sel = sel.setBegin(mapBeginTableSelPtr(sel.getBegin()));
		sel = sel.setEnd(mapEndTableSelPtr(sel.getEnd()));

		// For example, colCount=8, ixCB=2, ixCE=4 leaves 5 columns: a selection over columns 3..6
		// becomes 2..3, and one over 2..4 becomes 2..1 and is dropped.
		int newColCount = colCount - (ixCE - ixCB + 1);

		if (sel.getBegin().getCol() > sel.getEnd().getCol())
			return null;

		// These bounds catch ends that fell off the table. Cutting from column 0 sends an end in
		// the range to -1, and cutting through the last column sends a begin there to newColCount.
		if (sel.getBegin().getCol() < newColCount && sel.getEnd().getCol() >= 0) {
			return sel;
		}
		else {
			return null;
		}
	}

	private RSTableSelPtr mapEndTableSelPtr(RSTableSelPtr ptr) {
		int col = ptr.getCol();
		if (col < ixCB) {
			return ptr;
		}
		else if ((ixCB <= col) && (col <= ixCE)) {
			return ptr.setCol(ixCB - 1);
		}

		int numColsCut = ixCE - ixCB + 1;
		return ptr.setCol(ptr.getCol() - numColsCut);
	}

	private RSTableSelPtr mapBeginTableSelPtr(RSTableSelPtr ptr) {
		int col = ptr.getCol();
		if (col < ixCB) {
			return ptr;
		}
		else if ((ixCB <= col) && (col <= ixCE)) {
			return ptr.setCol(ixCB);
		}

		int numColsCut = ixCE - ixCB + 1;
		return ptr.setCol(col - numColsCut);
	}
}
