/*
 * Maps a conditional selection across the removal of content elements from through to, both
 * inclusive. Positions before from are kept and positions after to move left by to-from+1. Grid,
 * grid-cell, iterator and table selections whose position lies in the removed range become null. A
 * normal selection is cut instead: an end inside the range moves to the end of element from-1, and
 * a begin inside it moves to the start of the element after the range. Any other selection kind
 * raises an inconsistent-schema error.
 */
package lorvotec.manip.impl.structmanip.mappers;

import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.helpers.SelHelper;
import lorvotec.manip.impl.structmanip.intf.CondSelMapper;
import lorvotec.reportschema.document.RSCondSel;
import lorvotec.reportschema.document.RSContentElems;
import lorvotec.reportschema.document.RSGridCondSel;
import lorvotec.reportschema.document.RSIterCondSel;
import lorvotec.reportschema.document.RSNormalCondSel;
import lorvotec.reportschema.document.RSSelPtr;
import lorvotec.reportschema.document.RSTableCondSel;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;

public class MapperRemoveContentElemsCond implements CondSelMapper {

	private final int from, to;
	private final RSContentElems elems;
	private final RSReportContPtr context;

	public MapperRemoveContentElemsCond(RSReportContPtr context, int from,
			int to, RSContentElems elems) {

		this.from = from;
		this.to = to;
		this.elems = elems;
		this.context = context;
	}

	public RSCondSel tryMap(RSCondSel selOrNull) {
		if (selOrNull == null) {
			return null;
		}

		if (selOrNull.isGrid()) {
			RSGridCondSel gridSel = tryMapGrid(selOrNull.asGrid());

			if (gridSel == null) {
				return null;
			}

			return RSCondSel.createGrid(gridSel);
		} else if (selOrNull.isGridCells()) {
			RSGridCondSel gridSel = tryMapGrid(selOrNull.asGridCells());

			if (gridSel == null) {
				return null;
			}

			return RSCondSel.createGridCells(gridSel);
		} else if (selOrNull.isIter()) {
			return mapIter(selOrNull.asIter());
		} else if (selOrNull.isNormal()) {
			return mapNormal(selOrNull.asNormal());
		} else if (selOrNull.isTable()) {
			return mapTable(selOrNull.asTable());
		} else {
			throw ManipErrors.inconsistentSchema();
		}
	}

	private RSCondSel mapTable(RSTableCondSel sel) {
		if (sel.getPos() < from)
			return RSCondSel.createTable(sel);
		else if (sel.getPos() <= to)
			return null;

		// Example: from=3 and to=5 remove three elements, so position 8 becomes 8-5+3-1=5.
		return RSCondSel.createTable(sel.setPos(sel.getPos() - to + from - 1));
	}

	private RSCondSel mapNormal(RSNormalCondSel sel) {
		// The selection lies wholly before the removed range.
		if (sel.getEnd().getPos() < from)
			return RSCondSel.createNormal(sel);

		// The selection lies wholly after the range, so both ends shift by to-from+1.
		if (sel.getBegin().getPos() > to) {
			sel = sel.setBegin(sel.getBegin().setPos(
					sel.getBegin().getPos() - to + from - 1));
			sel = sel.setEnd(sel.getEnd().setPos(
					sel.getEnd().getPos() - to + from - 1));

			return RSCondSel.createNormal(sel);
		}

		// Removal
		if (sel.getBegin().getPos() >= from && sel.getEnd().getPos() <= to) {
			// Both ends fall inside the removed range, so nothing of the selection is left.
			return null;
		}

		// The selection spans the whole range; its begin stays and only its end moves left.
		if (sel.getBegin().getPos() < from && sel.getEnd().getPos() > to) {
			RSNormalCondSel ret = sel.setEnd(sel.getEnd().setPos(
					sel.getEnd().getPos() - to + from - 1));

			return RSCondSel.createNormal(ret);
		}

		// Begin lies before from here, because the spanning case was handled above, so the
		// selection keeps its begin and loses its tail.
		if (sel.getEnd().getPos() >= from && sel.getEnd().getPos() <= to) {
			return leftCutSel(sel.getBegin());
		}

		// End lies after to here, so the selection keeps its shifted tail and loses its head.
		if (sel.getBegin().getPos() >= from && sel.getBegin().getPos() <= to) {
			return rightCutSel(sel.getEnd()
					.setPos(sel.getEnd().getPos() - to + from - 1));
		}

		// The checks above cover every placement of begin and end relative to from and to.
		throw ManipErrors.internalError();
	}

	/**
	 * The element after the range is read at to+1 in elems but given position from, the index it
	 * takes once the range is gone.
	 */
	private RSCondSel rightCutSel(RSSelPtr endPtr) {
		return RSCondSel.createNormal(RSNormalCondSel.create(
				SelHelper.createPtrToBeginOfContentElem(elems.get(to + 1),
						from), endPtr));
	}

	/**
	 * from-1 is at least 0 here, since this is reached only when begin lies before from.
	 */
	private RSCondSel leftCutSel(RSSelPtr beginPtr) {
		return RSCondSel.createNormal(RSNormalCondSel.create(beginPtr, SelHelper
				.createPtrToEndOfContentElem(elems.get(from - 1), from - 1)));
	}

	private RSCondSel mapIter(RSIterCondSel sel) {
		if (sel.getPos() < from)
			return RSCondSel.createIter(sel);
		else if (sel.getPos() <= to)
			return null;

		return RSCondSel.createIter(sel.setPos(sel.getPos() - to + from - 1));
	}

	/**
	 * Same position rule as for tables and iterators, shared by grid and grid-cell selections.
	 */
	private RSGridCondSel tryMapGrid(RSGridCondSel sel) {
		if (sel.getPos() < from)
			return sel;
		else if (sel.getPos() <= to)
			return null;

		return sel.setPos(sel.getPos() - to + from - 1);
	}

}
