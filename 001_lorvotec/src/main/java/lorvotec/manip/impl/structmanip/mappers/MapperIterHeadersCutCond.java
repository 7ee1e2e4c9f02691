/*
 * Remaps condition selectors after a header or page row is cut out of the iterator it at content
 * position pos; isHeader and isPage choose which row. tryMap picks a path by selector kind. Grid,
 * table and grid-cells selectors pass through unchanged. For normal and iter selectors, an end
 * that rests on the cut row moves to the nearest valid iterator position past it, or to the
 * neighbouring content element before or after when no row remains. A null result means the
 * selector covers nothing any more and is dropped.
 */
package lorvotec.manip.impl.structmanip.mappers;

import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.helpers.PosHelper;
import lorvotec.manip.impl.helpers.SelHelper;
import lorvotec.manip.impl.structmanip.intf.CondSelMapper;
import lorvotec.reportschema.document.RSCondSel;
import lorvotec.reportschema.document.RSContentElem;
import lorvotec.reportschema.document.RSIter;
import lorvotec.reportschema.document.RSIterCondSel;
import lorvotec.reportschema.document.RSIterRow;
import lorvotec.reportschema.document.RSNormalCondSel;
import lorvotec.reportschema.document.RSSelElemPtr;
import lorvotec.reportschema.document.RSSelPtr;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;

public class MapperIterHeadersCutCond implements CondSelMapper {
	private final boolean		isHeader;
	private final boolean		isPage;
	private final int			cutPos;
	private final int			pos;
	private final RSContentElem	before;												// to element który jest przed zakresem uzyskanym
																						// po usunięciu pozycji ze schematu raportu.
	private final RSContentElem	after;													// to element który jest po zakresie uzyskanym po
																							// wycięciu pozycji ze schematu raportu.
	private final RSIter		it;													// iterator podlegający operacji
	private final RSReportContPtr context;

	public MapperIterHeadersCutCond(RSReportContPtr context, int pos, RSIter it, RSContentElem before,
			RSContentElem after, boolean isHeader, boolean isPage) {
		this.pos = pos;
		this.isHeader = isHeader;
		this.isPage = isPage;
		this.before = before;
		this.after = after;
		this.it = it;
		this.context = context;
		cutPos = PosHelper.getPos(isHeader, isPage);
	}

	@Override
	public RSCondSel tryMap(RSCondSel selOrNull) {
		if(selOrNull == null) return null;
		// A null from tryMapIterSel drops the whole selector instead of wrapping it.
		if(selOrNull.isIter()) {
			RSIterCondSel iterSel = tryMapIterSel(selOrNull.asIter());
			if(iterSel != null) {
				return RSCondSel.createIter(iterSel);
			}
			return null;
		} else if(selOrNull.isGrid() || selOrNull.isTable() || selOrNull.isGridCells()) {
			return selOrNull;
		} else if(selOrNull.isNormal()) {
			RSNormalCondSel normalSel = tryMapNormalSel(selOrNull.asNormal());
			if(normalSel != null) {
				return RSCondSel.createNormal(normalSel);
			}
			return null;
		} else throw ManipErrors.inconsistentSchema();
	}

	private RSNormalCondSel tryMapNormalSel(RSNormalCondSel sel) {
		RSSelPtr begin = sel.getBegin();
		RSSelPtr end = sel.getEnd();
		// Both ends on the iterator at pos are rejected as wrong data; only one end may rest
		// there, and that end is moved toward the other end.
		if(begin.getPos() == pos && end.getPos() == pos) throw ManipErrors.wrongData();
		if(begin.getPos() == pos) begin = tryMapLeftNormal(begin);
		if(end.getPos() == pos) end = tryMapRightNormal(end);
		// If either end cannot be remapped, the whole selector is dropped.
		if(begin == null || end == null) return null;
		sel = sel.setBegin(begin);
		sel = sel.setEnd(end);
		return sel;
	}

	private RSSelPtr tryMapRightNormal(RSSelPtr end) {
		RSSelElemPtr elemPtr = end.getElemPtr();
		// Only iterator row pointers are moved; the other listed element kinds are kept unchanged.
		if(elemPtr.isGridRow() || elemPtr.isPageBr() || elemPtr.isPar() || elemPtr.isTableRow() || elemPtr.isChart()) {
			return end;
		} else if(elemPtr.isIter()) {
			RSIterRow row = elemPtr.asIter();
			// The end steps back to the previous valid row. Failing that, it becomes the end of
			// before, which sits at pos - 1.
			row = getFirstBefore(row);
			if(row != null) return end.setElemPtr(RSSelElemPtr.createIter(row));
			if(before != null) return SelHelper.createPtrToEndOfContentElem(before, end.getPos() - 1);
			return null;
		} else throw ManipErrors.inconsistentSchema();
	}

	private RSSelPtr tryMapLeftNormal(RSSelPtr begin) {
		RSSelElemPtr elemPtr = begin.getElemPtr();
		if(elemPtr.isGridRow() || elemPtr.isPageBr() || elemPtr.isPar() || elemPtr.isTableRow() || elemPtr.isChart()) {
			return begin;
		} else if(elemPtr.isIter()) {
			RSIterRow row = elemPtr.asIter();
			row = getFirstAfter(row);
			if(row != null) return begin.setElemPtr(RSSelElemPtr.createIter(row));
			// With no row left after, the begin falls back to the start of after, addressed at
			// begin.getPos() + 1.
			if(after != null) return SelHelper.createPtrToBeginOfContentElem(after, begin.getPos() + 1);
			return null;
		} else throw ManipErrors.inconsistentSchema();
	}

	private RSIterCondSel tryMapIterSel(RSIterCondSel sel) {
		// Iter selectors at any other content position are untouched.
		if(sel.getPos() != pos) {
			return sel;
		} else {
			RSIterRow begin = sel.getBegin();
			begin = tryMapLeftIterSel(begin);
			if(begin == null) return null;
			RSIterRow end = sel.getEnd();
			end = tryMapRightIterSel(end);
			if(end == null) return null;
			// Moving can push begin past end, for example when the selection covered only the cut
			// row: begin goes to the next row and end to the previous one, so the selector is
			// dropped.
			if(PosHelper.getIterPos(begin) > PosHelper.getIterPos(end)) return null;
			sel = sel.setBegin(begin);
			sel = sel.setEnd(end);
			return sel;
		}
	}

	private RSIterRow tryMapRightIterSel(RSIterRow end) {
		// Only an end lying exactly on the cut row moves. If the cut row is the iterator's first
		// position, no row lies before it and the selector is dropped.
		if(PosHelper.getIterPos(end) != PosHelper.getPos(isHeader, isPage)) return end;
		else {
			if(PosHelper.getBegin(it) == PosHelper.getPos(isHeader, isPage)) return null;
			return getFirstBefore(end);
		}

	}

	/**
	 * Walks down one position at a time, skipping positions PosHelper.isValidPosition rejects for
	 * it, and stops only at a valid one. For example, from 3 with 2 invalid and 1 valid, it yields
	 * 1. The local pos shadows the field.
	 */
	private RSIterRow getFirstBefore(RSIterRow row) {
		int pos = PosHelper.getIterPos(row);
		do {
			pos--;
		} while(!PosHelper.isValidPosition(it, pos));
		return PosHelper.setPos(pos);
	}

	private RSIterRow tryMapLeftIterSel(RSIterRow begin) {
		// Mirrors tryMapRightIterSel: a begin on the cut row moves to the next valid row, or the
		// selector is dropped when the cut row is the iterator's last position.
		if(PosHelper.getIterPos(begin) != PosHelper.getPos(isHeader, isPage)) return begin;
		else {
			if(PosHelper.getEnd(it) == PosHelper.getPos(isHeader, isPage)) return null;
			return getFirstAfter(begin);
		}
	}

	/**
	 * Walks upward, as getFirstBefore walks down, until it reaches a valid position of it.
	 */
	private RSIterRow getFirstAfter(RSIterRow row) {
		int pos = PosHelper.getIterPos(row);
		do {
			pos++;
		} while(!PosHelper.isValidPosition(it, pos));
		return PosHelper.setPos(pos);
	}
}
