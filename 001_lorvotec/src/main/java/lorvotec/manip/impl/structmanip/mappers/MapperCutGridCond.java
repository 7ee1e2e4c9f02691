/*
 * Rewrites a conditional selection so that it addresses a rectangular fragment cut out of the grid
 * at block position pos, bounded by the begin and end grid pointers. Grid and grid-cell selections
 * on that block are intersected with the rectangle and shifted so that the rectangle's first
 * column becomes column 0. Normal selections that span the block become a grid selection over
 * every cut column. Every result sits at position 0, and a null result means the selection does
 * not reach the fragment.
 */
package lorvotec.manip.impl.structmanip.mappers;

import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.helpers.SelCompare;
import lorvotec.manip.impl.structmanip.intf.CondSelMapper;
import lorvotec.reportschema.document.RSCondSel;
import lorvotec.reportschema.document.RSGridCondSel;
import lorvotec.reportschema.document.RSGridSelPtr;
import lorvotec.reportschema.document.RSIterRow;
import lorvotec.reportschema.document.RSNormalCondSel;
import lorvotec.reportschema.document.RSSelElemPtr;
import lorvotec.reportschema.document.RSSelPtr;

public class MapperCutGridCond implements CondSelMapper {
	private final int pos;
	private final RSGridSelPtr begin;
	private final RSGridSelPtr end;
	
	public MapperCutGridCond(int pos, RSGridSelPtr begin, RSGridSelPtr end) {
		this.pos = pos;
		this.begin = begin;
		this.end = end;
	}

	@Override
	public RSCondSel tryMap(RSCondSel selOrNull) {
		if (selOrNull == null) return null;

		if (selOrNull.isNormal()) {
			RSNormalCondSel sel = selOrNull.asNormal();
			return tryMapNormal(sel);
		}

		if (selOrNull.isGrid()) {
			RSGridCondSel gs = selOrNull.asGrid();
			// Grid selections on any other block cannot touch the fragment, so they are dropped.
			if (gs.getPos() == pos) {
				gs = tryMapGrid(gs.getBegin(), gs.getEnd());
				if (gs == null) return null;
				return RSCondSel.createGrid(gs);
			}

			return null;
		}

		if (selOrNull.isGridCells()) {
			RSGridCondSel gs = selOrNull.asGridCells();
			if (gs.getPos() == pos) {
				gs = tryMapGrid(gs.getBegin(), gs.getEnd());
				if (gs == null) return null;
				return RSCondSel.createGridCells(gs);
			}
			return null;
		}

		if (selOrNull.isTable()) {
			return null;
		}

		if (selOrNull.isIter()) {
			return null;
		}

		// Reached only for a selection kind that none of the checks above recognise.
		throw ManipErrors.inconsistentSchema();
	}

	/**
	 * Rows are compared with SelCompare and columns as ints. After the two disjointness tests,
	 * each end is clamped to the rectangle and its column is rebased. Example: with cut columns
	 * 2..5, selection columns 4..8 become 2..3 and columns 1..3 become 0..1.
	 */
	private RSGridCondSel tryMapGrid(RSGridSelPtr bPtr, RSGridSelPtr ePtr) {
		if (SelCompare.isGreater(bPtr.getRow(), end.getRow())) return null;
		if (SelCompare.isLess(ePtr.getRow(), begin.getRow())) return null;

		if ((bPtr.getCol() > end.getCol())
			|| (ePtr.getCol() < begin.getCol())
			) return null;

		// Rows are clamped but not rebased, unlike columns.
		if (SelCompare.isLess(bPtr.getRow(), begin.getRow())) bPtr = bPtr.setRow(begin.getRow());
		if (SelCompare.isGreater(ePtr.getRow(), end.getRow())) ePtr = ePtr.setRow(end.getRow());

		if (bPtr.getCol() < begin.getCol()) bPtr = bPtr.setCol(0);
		else bPtr = bPtr.setCol(bPtr.getCol() - begin.getCol());
		if (ePtr.getCol() > end.getCol()) ePtr = ePtr.setCol(end.getCol() - begin.getCol());
		else ePtr = ePtr.setCol(ePtr.getCol() - begin.getCol());

		return RSGridCondSel.create(0, bPtr, ePtr);
	}

	private RSCondSel tryMapNormal(RSNormalCondSel sel) {

		int bPos = sel.getBegin().getPos(), ePos = sel.getEnd().getPos();

		RSIterRow bRow = begin.getRow();
		RSIterRow eRow = end.getRow();

		// The block at pos must lie within the selection's position range, otherwise nothing
		// carries over.
		if ((bPos > pos) || (ePos < pos)) {
			return null;
		}

		// When the selection starts inside this grid, it starts at the later of its own row and
		// the cut's first row; a start past the cut's last row leaves nothing.
		if (bPos == pos) {
			RSIterRow bGridRow = getGridRow(sel.getBegin());
			if (SelCompare.isGreater(bGridRow, end.getRow())) {
				return null;
			}
			if (SelCompare.isGreater(bGridRow, begin.getRow())) {
				bRow = bGridRow;
			} else {
				bRow = begin.getRow();
			}
		}

		// Mirrors the begin case: the selection ends at the earlier of its own row and the cut's
		// last row.
		if (ePos == pos) {
			RSIterRow eGridRow = getGridRow(sel.getEnd());
			if (SelCompare.isLess(eGridRow, begin.getRow())) {
				return null;
			}
			if (SelCompare.isLess(eGridRow, end.getRow())) {
				eRow = eGridRow;
			} else {
				eRow = end.getRow();
			}
		}

		// A normal selection covers whole rows, so columns run from 0 to the cut's width minus
		// one; for example, cut columns 2..5 give 0..3.
		return RSCondSel.mkGrid(0,
				RSGridSelPtr.create(0, bRow),
				RSGridSelPtr.create(end.getCol() - begin.getCol(), eRow)
			);
	}

	/**
	 * Each end of the normal selection must point into a grid row; another known element kind is
	 * wrong data, and an unknown kind is an inconsistent schema.
	 */
	private RSIterRow getGridRow(RSSelPtr ptr) {
		RSSelElemPtr elemPtr = ptr.getElemPtr();
		if (elemPtr.isGridRow()) {
			return elemPtr.asGridRow();
		} else if (elemPtr.isTableRow() || elemPtr.isPar()
			|| elemPtr.isIter()
			|| elemPtr.isPageBr()
			|| elemPtr.isChart()) {
			throw ManipErrors.wrongData();
		}
		throw ManipErrors.inconsistentSchema();
	}
}
