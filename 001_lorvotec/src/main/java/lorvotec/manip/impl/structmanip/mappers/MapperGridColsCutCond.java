/*
 * Updates grid and grid-cell selections on the block at pos after columns ixCB..ixCE are removed
 * from a grid of colCount columns; other selections pass through unchanged. Each end is mapped on
 * its own, and a null result drops the selection.
 */
package lorvotec.manip.impl.structmanip.mappers;

import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.structmanip.intf.CondSelMapper;
import lorvotec.reportschema.document.RSCondSel;
import lorvotec.reportschema.document.RSGridCondSel;
import lorvotec.reportschema.document.RSGridSelPtr;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;

public class MapperGridColsCutCond implements CondSelMapper {
	private final RSReportContPtr context;
	private final int pos, ixCB, ixCE, colCount;

	public MapperGridColsCutCond(RSReportContPtr context, int pos,
			int ixCB, int ixCE, int colCount) {
		this.context = context;
		this.pos = pos;
		this.ixCB = ixCB;
		this.ixCE = ixCE;
		this.colCount = colCount;
	}

	@Override
	public RSCondSel tryMap(RSCondSel selOrNull) {
		if (selOrNull == null) return null;

		if (selOrNull.isGrid()) {
			RSGridCondSel gs = tryMapGridSel(selOrNull.asGrid());
			if (gs == null) return null;
			return RSCondSel.createGrid(gs);
		}
		if (selOrNull.isGridCells()) {
			RSGridCondSel gs = tryMapGridSel(selOrNull.asGridCells());
			if (gs == null) return null;
			return RSCondSel.createGridCells(gs);
		}
		if (selOrNull.isIter()
			|| selOrNull.isNormal()
			|| selOrNull.isTable()) {
			return selOrNull;
		}

		throw ManipErrors.inconsistentSchema();
	}

	private RSGridCondSel tryMapGridSel(RSGridCondSel gridSel) {
		if (gridSel.getPos() == pos) {
			RSGridSelPtr begin = tryMapBegin(gridSel.getBegin());
			RSGridSelPtr end = tryMapEnd(gridSel.getEnd());
			// A begin past the end means the whole selection lay inside the removed columns.
			// Example: with colCount 6 and columns 2..3 removed, columns 2..3 map to begin 2 and
			// end 1, so the selection is dropped.
			if (begin == null || end == null
				|| (begin.getCol() > end.getCol())) return null;
			gridSel = gridSel.setBegin(begin);
			gridSel = gridSel.setEnd(end);
		}

		return gridSel;
	}

	private RSGridSelPtr tryMapEnd(RSGridSelPtr end) {
		int col = end.getCol();
		// An end inside the removed range falls back to the last column before it; columns after
		// the range shift left by the removed width.
		if (col >= ixCB && col <= ixCE) col = ixCB - 1;
		else if (col > ixCE) col -= ixCE - ixCB + 1;

		if (col < 0) return null;
		return end.setCol(col);
	}

	private RSGridSelPtr tryMapBegin(RSGridSelPtr begin) {
		int col = begin.getCol();
		// A begin inside the removed range moves to ixCB, the first surviving column after it; the
		// begin is rejected if it lands at or beyond the remaining column count.
		int newColCount = colCount - (ixCE - ixCB + 1);
		if (col >= ixCB && col <= ixCE) col = ixCB;
		else if (col > ixCE) col -= ixCE - ixCB + 1;

		if (col >= newColCount) return null;
		return begin.setCol(col);
	}
}
