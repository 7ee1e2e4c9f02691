/*
 * Updates conditional selections after one header or footer band, chosen by isHeader and isPage,
 * is removed from grid gr at block position pos. A selection end resting in that band moves to the
 * nearest valid band inward: a begin moves to the next band after it, and an end moves to the
 * previous one. For normal selections with no such band, the pointer moves into the neighbouring
 * content element after or before the grid. Selections that become empty or inverted return null,
 * while iteration and table selections pass through unchanged.
 */
package lorvotec.manip.impl.structmanip.mappers;

import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.helpers.PosHelper;
import lorvotec.manip.impl.helpers.SelCompare;
import lorvotec.manip.impl.helpers.SelHelper;
import lorvotec.manip.impl.structmanip.intf.CondSelMapper;
import lorvotec.reportschema.document.RSCondSel;
import lorvotec.reportschema.document.RSContentElem;
import lorvotec.reportschema.document.RSGrid;
import lorvotec.reportschema.document.RSGridCondSel;
import lorvotec.reportschema.document.RSGridSelPtr;
import lorvotec.reportschema.document.RSIterRow;
import lorvotec.reportschema.document.RSNormalCondSel;
import lorvotec.reportschema.document.RSSelElemPtr;
import lorvotec.reportschema.document.RSSelPtr;

public class MapperGridHeadersCutCond implements CondSelMapper {
	private final boolean isHeader, isPage;
	private final int cutPos, pos;
	private final RSContentElem before, after;
	private final RSGrid gr;

	public MapperGridHeadersCutCond(int pos, RSGrid gr,
			RSContentElem before, RSContentElem after,
			boolean isHeader, boolean isPage) {
		this.pos = pos;

		this.isHeader = isHeader;
		this.isPage = isPage;

		this.before = before;
		this.after = after;

		this.gr = gr;

		cutPos = PosHelper.getPos(isHeader, isPage);
	}

	@Override
	public RSCondSel tryMap(RSCondSel selOrNull) {
		if (selOrNull == null) return null;

		if (selOrNull.isGrid()) {
			RSGridCondSel res = tryMapGridSel(selOrNull.asGrid());
			if (res == null) return null;
			return RSCondSel.createGrid(res);
		}
		if (selOrNull.isGridCells()) {
			RSGridCondSel res = tryMapGridSel(selOrNull.asGridCells());
			if (res == null) return null;
			return RSCondSel.createGridCells(res);
		}

		if (selOrNull.isIter() || selOrNull.isTable()) {
			return selOrNull;
		}

		if (selOrNull.isNormal()) {
			RSNormalCondSel normalSel = tryMapNormalSel(selOrNull.asNormal());
			if (normalSel != null) return RSCondSel.createNormal(normalSel);
			return null;
		}

		throw ManipErrors.inconsistentSchema();
	}

	private RSNormalCondSel tryMapNormalSel(RSNormalCondSel sel) {
		RSSelPtr begin = sel.getBegin(), end = sel.getEnd();

		// Only pointers into this grid's block are remapped; pointers elsewhere stay as they are.
		if (begin.getPos() == pos) begin = tryMapLeftNormal(begin);
		if (end.getPos() == pos) end = tryMapRightNormal(end);

		if (begin == null || end == null) {
			return null;
		}

		// The remapped begin must come strictly before the end, otherwise the selection is
		// dropped.
		if (SelCompare.isLess(begin, end)) {
			sel = sel.setBegin(begin);
			sel = sel.setEnd(end);
			return sel;
		}

		return null;
	}

	private RSSelPtr tryMapRightNormal(RSSelPtr end) {
		RSSelElemPtr elemPtr = end.getElemPtr();

		// Pointers into non-grid elements cannot lie in the removed band.
		if (elemPtr.isIter()
				|| elemPtr.isPageBr()
				|| elemPtr.isPar()
				|| elemPtr.isTableRow()
				|| elemPtr.isChart()
			) {
			return end;
		}

		if (elemPtr.isGridRow()) {
			RSIterRow row = elemPtr.asGridRow();
			// Grid rows in any other band are untouched.
			if (PosHelper.getGridPos(row) != PosHelper.getPos(isHeader, isPage)) {
				return end;
			}

			RSIterRow firstBefore = tryGetFirstBefore(row);
			if (firstBefore != null)
				return end.setElemPtr(
						RSSelElemPtr.createGridRow(
								firstBefore
							)
					);

			// No earlier band exists, so the end moves to the end of the before element at the
			// previous position; without such an element the selection is dropped.
			if (before != null) {
				return SelHelper.createPtrToEndOfContentElem(before, end.getPos() - 1);
			}
			return null;
		}

		throw ManipErrors.inconsistentSchema();
	}

	private RSSelPtr tryMapLeftNormal(RSSelPtr begin) {
		RSSelElemPtr elemPtr = begin.getElemPtr();

		if (elemPtr.isIter()
				|| elemPtr.isPageBr()
				|| elemPtr.isPar()
				|| elemPtr.isTableRow()
				|| elemPtr.isChart()
			) {
			return begin;
		}

		if (elemPtr.isGridRow()) {
			RSIterRow row = elemPtr.asGridRow();
			if (PosHelper.getGridPos(row) != PosHelper.getPos(isHeader, isPage)) {
				return begin;
			}

			RSIterRow firstAfter = tryGetFirstAfter(row);
			if (firstAfter != null)
				return begin.setElemPtr(
						RSSelElemPtr.createGridRow(firstAfter)
					);

			// No later band exists, so the begin moves to the start of the after element at the
			// next position; without such an element the selection is dropped.
			if (after != null) {
				return SelHelper.createPtrToBeginOfContentElem(after, begin.getPos() + 1);
			}
			return null;
		}

		throw ManipErrors.inconsistentSchema();
	}

	/**
	 * The begin is remapped first, and a null from either side ends the mapping; if the begin's
	 * band ends up after the end's band, the selection is dropped.
	 */
	private RSGridCondSel tryMapGridSel(RSGridCondSel sel) {
		if (sel.getPos() == pos) {
			RSGridSelPtr begin = sel.getBegin();
			begin = tryMapLeftGridSel(begin);
			if (begin == null) return null;

			RSGridSelPtr end = sel.getEnd();
			end = tryMapRightGridSel(end);
			if (end == null) return null;

			if (PosHelper.getGridPos(begin.getRow()) > PosHelper.getGridPos(end.getRow()))
				return null;

			sel = sel.setBegin(begin);
			sel = sel.setEnd(end);
		}

		return sel;
	}

	private RSGridSelPtr tryMapRightGridSel(RSGridSelPtr gsPtr) {
		RSIterRow row = gsPtr.getRow();

		if (PosHelper.getGridPos(row) != PosHelper.getPos(isHeader, isPage)) {
			return gsPtr;
		}

		// When the removed band is the grid's first one, nothing precedes it, so the end has
		// nowhere to go.
		if (PosHelper.getBegin(gr) == PosHelper.getPos(isHeader, isPage)) {
			return null;
		}

		RSIterRow first = tryGetFirstBefore(row);

		return first == null ? null : gsPtr.setRow(first);
	}

	/**
	 * The local pos is a band index, not the block position field. It steps down to the nearest
	 * band valid in gr; for example, from band 2 with band 1 invalid and band 0 valid it returns
	 * band 0, and going below 0 gives null.
	 */
	private RSIterRow tryGetFirstBefore(RSIterRow row) {
		int pos = PosHelper.getGridPos(row);
		do {
			pos--;
			if (pos < 0) return null;
		} while (!PosHelper.isValidPosition(gr, pos));
		return PosHelper.setPos(pos);
	}

	private RSGridSelPtr tryMapLeftGridSel(RSGridSelPtr gsPtr) {
		RSIterRow row = gsPtr.getRow();
		if (PosHelper.getGridPos(row) != PosHelper.getPos(isHeader, isPage)) {
			return gsPtr;
		}

		// When the removed band is the grid's last one, nothing follows it, so the begin has
		// nowhere to go.
		if (PosHelper.getEnd(gr) == PosHelper.getPos(isHeader, isPage)) {
			return null;
		}

		RSIterRow firstAfter = tryGetFirstAfter(row);

		return firstAfter == null ? null : gsPtr.setRow(firstAfter);
	}

	/**
	 * Steps up past bands that are invalid in gr; band indices run only to 4, so going past 4
	 * gives null.
	 */
	private RSIterRow tryGetFirstAfter(RSIterRow row) {
		int pos = PosHelper.getGridPos(row);
		do {
			pos++;
			if (pos > 4) return null;
		} while (!PosHelper.isValidPosition(gr, pos));
		return PosHelper.setPos(pos);
	}
}
