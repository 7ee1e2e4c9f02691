/*
 * Maps condition selectors onto a part of the report cut out between the pointers begin and end,
 * rebasing positions against begin's position. Selectors outside the cut map to null and are
 * dropped, and iter selectors are always dropped. Normal selectors are clipped to the cut bounds
 * and then shifted by moveCondSel. Grid and table selectors have their position shifted and their
 * rows clipped on the cut's boundary positions. beginElem is the content element at begin's
 * position and is consulted only when begin is a paragraph end.
 */
package lorvotec.manip.impl.structmanip.mappers;

import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.helpers.SelCompare;
import lorvotec.manip.impl.structmanip.intf.CondSelMapper;
import lorvotec.reportschema.document.RSCondSel;
import lorvotec.reportschema.document.RSContentElem;
import lorvotec.reportschema.document.RSGridCondSel;
import lorvotec.reportschema.document.RSIterRow;
import lorvotec.reportschema.document.RSNormalCondSel;
import lorvotec.reportschema.document.RSPar;
import lorvotec.reportschema.document.RSSelElemPtr;
import lorvotec.reportschema.document.RSSelParPtr;
import lorvotec.reportschema.document.RSSelPtr;
import lorvotec.reportschema.document.RSSelTextPtr;
import lorvotec.reportschema.document.RSTableCondSel;

public class MapperNormalCutCond implements CondSelMapper {
	private final RSSelPtr		begin;
	private final RSSelPtr		end;
	private final RSContentElem	beginElem;
	/**
	 * When set, grid and table selector positions are lowered by one more than their plain offset
	 * from begin.
	 */
	private final boolean		isEndOfPar;

	public MapperNormalCutCond(RSSelPtr begin, RSSelPtr end, RSContentElem beginContentElem, boolean isEndOfPar) {
		this.begin = begin;
		this.end = end;
		this.beginElem = beginContentElem;
		this.isEndOfPar = isEndOfPar;
	}

	@Override
	public RSCondSel tryMap(RSCondSel selOrNull) {
		if(selOrNull == null) return null;
		if(selOrNull.isNormal()) {
			RSNormalCondSel retSel = tryMapNormal(selOrNull.asNormal());
			if(retSel == null) return null;
			return RSCondSel.createNormal(retSel);
		} else if(selOrNull.isGrid()) {
			RSGridCondSel retSel = tryMapGrid(selOrNull.asGrid());
			if(retSel == null) return null;
			return RSCondSel.createGrid(retSel);
		} else if(selOrNull.isGridCells()) {
			RSGridCondSel retSel = tryMapGrid(selOrNull.asGridCells());
			if(retSel == null) return null;
			return RSCondSel.createGridCells(retSel);
		} else if(selOrNull.isTable()) {
			RSTableCondSel retSel = tryMapTable(selOrNull.asTable());
			if(retSel == null) return null;
			return RSCondSel.createTable(retSel);
		} else if(selOrNull.isIter()) return null; // no iter allowed
		else throw ManipErrors.inconsistentSchema();
	}

	private RSNormalCondSel tryMapNormal(RSNormalCondSel condSel) {
		RSSelPtr newBegin = begin;
		RSSelPtr newEnd = end;
		// No overlap means the selector lies wholly after or wholly before the cut; ends that
		// merely touch still overlap, because the comparisons are strict.
		if(SelCompare.isLess(end, condSel.getBegin())) return null;
		if(SelCompare.isLess(condSel.getEnd(), begin)) return null;
		// Clips to the intersection: the later of the two begins and the earlier of the two ends.
		if(SelCompare.isLessOrEqual(begin, condSel.getBegin())) newBegin = condSel.getBegin();
		if(SelCompare.isLessOrEqual(condSel.getEnd(), end)) newEnd = condSel.getEnd();
		return moveCondSel(RSNormalCondSel.create(newBegin, newEnd));
	}

	private RSGridCondSel tryMapGrid(RSGridCondSel sel) {
		final int pos = sel.getPos();
		// Example: with the cut starting at position 4, a grid at 6 gets 2, or 1 when isEndOfPar
		// is set. The new position is set before the range test, which still uses the original
		// pos.
		int delta = pos - begin.getPos();
		if(isEndOfPar) delta--;
		RSIterRow selBegRow = sel.getBegin().getRow();
		RSIterRow selEndRow = sel.getEnd().getRow();
		sel = sel.setPos(delta);								// przesuwam pozycję

		if(pos > end.getPos() || pos < begin.getPos()) {			// grid poza wycinanym zakresem
			return null;
		} else {
			// On the cut's boundary positions, a grid lying wholly before the begin row or wholly
			// after the end row is outside the cut.
			if(pos == begin.getPos() && SelCompare.isLess(selEndRow, getGridRow(begin.getElemPtr()))) return null;
			if(pos == end.getPos() && SelCompare.isGreater(selBegRow, getGridRow(end.getElemPtr()))) return null;

			// Grid rows are only clamped to the cut's rows, not renumbered.
			if(pos == begin.getPos()) {									// zmieniam wiersz
				RSIterRow normalBegRow = getGridRow(begin.getElemPtr());
				if(SelCompare.isLess(selBegRow, normalBegRow)) {
					sel = sel.setBegin(sel.getBegin().setRow(normalBegRow));
				}
			}

			if(pos == end.getPos()) {									// zmieniam wiersz
				RSIterRow normalEndRow = getGridRow(end.getElemPtr());
				if(SelCompare.isGreater(selEndRow, normalEndRow)) {
					sel = sel.setEnd(sel.getEnd().setRow(normalEndRow));
				}

			}
		}
		return sel;
	}

	/**
	 * The cut bound at the grid's position must address a grid row; any other known pointer kind
	 * is wrong data, and anything else is an inconsistent schema.
	 */
	private RSIterRow getGridRow(RSSelElemPtr elemPtr) {
		if(elemPtr.isGridRow()) {
			return elemPtr.asGridRow();
		} else if(elemPtr.isPar() || elemPtr.isTableRow() || elemPtr.isIter() || elemPtr.isPageBr() || elemPtr.isChart()) {
			throw ManipErrors.wrongData();
		} else throw ManipErrors.inconsistentSchema();
	}

	private RSTableCondSel tryMapTable(RSTableCondSel sel) {
		final int pos = sel.getPos();
		int delta = pos - begin.getPos();
		if(isEndOfPar) delta--;
		int selBegRow = sel.getBegin().getRow();
		int selEndRow = sel.getEnd().getRow();
		sel = sel.setPos(delta);								// przesuwam pozycję

		if(pos > end.getPos() || pos < begin.getPos()) {			// tabela poza wycinanym zakresem
			return null;
		} else {
			// Same boundary test as for grids, using plain row indices.
			if(pos == begin.getPos() && selEndRow < getTableRow(begin.getElemPtr())) return null;
			if(pos == end.getPos() && selBegRow > getTableRow(end.getElemPtr())) return null;

			// Unlike grid rows, table rows are renumbered from the cut's first row. With the cut
			// beginning at row 2, rows 1..5 become 0..3 and rows 3..5 become 1..3.
			if(pos == begin.getPos()) {									// zmieniam wiersz
				int normalBegRow = getTableRow(begin.getElemPtr());
				if(selBegRow < normalBegRow) {
					sel = sel.setBegin(sel.getBegin().setRow(0));
				} else {
					sel = sel.setBegin(sel.getBegin().setRow(selBegRow - normalBegRow));
				}
				sel = sel.setEnd(sel.getEnd().setRow(selEndRow - normalBegRow));
			}

			// At the cut's last position, the end row is capped at the cut's end row.
			if(pos == end.getPos()) {									// zmieniam wiersz
				int normalEndRow = getTableRow(end.getElemPtr());
				if(selEndRow > normalEndRow) {
					sel = sel.setEnd(sel.getEnd().setRow(normalEndRow));
				}
			}
		}
		return sel;
	}

	/**
	 * Same check as getGridRow, for a table row index.
	 */
	private int getTableRow(RSSelElemPtr elemPtr) {
		if(elemPtr.isTableRow()) {
			return elemPtr.asTableRow();
		} else if(elemPtr.isPar() || elemPtr.isGridRow() || elemPtr.isIter() || elemPtr.isPageBr() || elemPtr.isChart()) {
			throw ManipErrors.wrongData();
		} else throw ManipErrors.inconsistentSchema();
	}

	/**
	 * Rebases both ends of a clipped normal selector onto the cut. When begin points into a
	 * paragraph, pointers in that paragraph first have begin's element offset subtracted, then
	 * every position drops by begin's position, plus one when begin is the end of a non-empty
	 * paragraph. Example: begin at 5 on the end of a two-element paragraph gives a shift of 6, so
	 * a pointer at 7 becomes 1; with an empty paragraph it becomes 2.
	 */
	private RSNormalCondSel moveCondSel(RSNormalCondSel condSel) {
		RSSelPtr cBeg = condSel.getBegin();
		RSSelPtr cEnd = condSel.getEnd();
		RSSelElemPtr deltaElemPtr = begin.getElemPtr();						// to ptr jako delta

		if(deltaElemPtr.isPar()) {										// ustalam przesunięcia dla selectorów
			if(cBeg.getPos() == begin.getPos()) cBeg = cBeg.setElemPtr(moveSelElemPtr(cBeg.getElemPtr(), deltaElemPtr.asPar()));
			if(cEnd.getPos() == begin.getPos()) cEnd = cEnd.setElemPtr(moveSelElemPtr(cEnd.getElemPtr(), deltaElemPtr.asPar()));

			int contentPosDiff = begin.getPos();
			RSSelParPtr deltaElemParPtr = deltaElemPtr.asPar();
			if(deltaElemParPtr.isParEnd()) {
				RSPar par = getBeginAsPar();
				if(par.getElems().size() > 0) contentPosDiff++;
			} else if(deltaElemParPtr.isOtherElem() || deltaElemParPtr.isTextElem()) {}
			else throw ManipErrors.inconsistentSchema();
			cBeg = cBeg.setPos(cBeg.getPos() - contentPosDiff);
			cEnd = cEnd.setPos(cEnd.getPos() - contentPosDiff);
		} else {
			// A begin on a table row, grid row, iterator, page break or chart only shifts
			// positions and leaves element pointers as they are.
			if(deltaElemPtr.isTableRow() || deltaElemPtr.isGridRow() || deltaElemPtr.isIter()
					|| deltaElemPtr.isPageBr() || deltaElemPtr.isChart()) {
				int contentPosDiff = begin.getPos();
				cBeg = cBeg.setPos(cBeg.getPos() - contentPosDiff);
				cEnd = cEnd.setPos(cEnd.getPos() - contentPosDiff);
			} else throw ManipErrors.inconsistentSchema();
		}
		return RSNormalCondSel.create(cBeg, cEnd);
	}

	/**
	 * The paragraph-end case needs the content element at begin, which must be a paragraph; any
	 * other known kind is wrong data.
	 */
	private RSPar getBeginAsPar() {
		RSContentElem beg = this.beginElem;
		if(beg.isPar()) return beg.asPar();
		else if(beg.isTable() || beg.isGrid() || beg.isIter() || beg.isPageBr() || beg.isChart())
			throw ManipErrors.wrongData();
		else throw ManipErrors.inconsistentSchema();
	}

	// usuwam z begin.elemPtr elemenent treści jako całość
	private RSSelElemPtr moveSelElemPtr(RSSelElemPtr toMove, RSSelParPtr delta) {
		// Only paragraph pointers are adjusted; row, iterator, page break and chart pointers keep
		// their value.
		if(toMove.isPar()) return RSSelElemPtr.createPar(moveSelParPtr(toMove.asPar(), delta));
		else if(toMove.isTableRow() || toMove.isGridRow() || toMove.isIter()
				|| toMove.isPageBr() || toMove.isChart()) return toMove;
		else throw ManipErrors.inconsistentSchema();
	}

	// usuwam z begin.elemPtr elemenent treści;
	// wewnątrz oblicza o ile ograniczyć ptrPar

	private RSSelParPtr moveSelParPtr(RSSelParPtr toMove, RSSelParPtr delta) {
		// Subtracts the cut's start offset from a pointer in the same paragraph. A paragraph-end
		// pointer, or any pointer when delta is a paragraph end, stays as it is. Inside the same
		// text element, the character offset is reduced and the element becomes index 0. For
		// example, with delta at element 2 char 4, element 2 char 10 maps to element 0 char 6, and
		// element 5 char 1 maps to element 3 char 1.
		if(toMove.isParEnd()) return toMove;
		else if(toMove.isTextElem()) {
			RSSelTextPtr toMoveTxt = toMove.asTextElem();
			if(delta.isParEnd()) return toMove;
			else if(delta.isTextElem()) {
				RSSelTextPtr deltaTxt = delta.asTextElem();
				if(deltaTxt.getParElemPos() != toMoveTxt.getParElemPos()) {
					toMoveTxt = toMoveTxt.setParElemPos(toMoveTxt.getParElemPos() - deltaTxt.getParElemPos());
				} else {
					toMoveTxt = toMoveTxt.setCharPos(toMoveTxt.getCharPos() - deltaTxt.getCharPos());

					toMoveTxt = toMoveTxt.setParElemPos(0);
				}
				return RSSelParPtr.createTextElem(toMoveTxt);
			} else if(delta.isOtherElem()) {
				// With an other-element delta at 2, text element 5 becomes element 3 and keeps its
				// character offset.
				toMoveTxt = toMoveTxt.setParElemPos(toMoveTxt.getParElemPos() - delta.asOtherElem());
				return RSSelParPtr.createTextElem(toMoveTxt);
			} else throw ManipErrors.inconsistentSchema();
		} else if(toMove.isOtherElem()) {
			if(delta.isParEnd()) return toMove;
			else if(delta.isTextElem()) {
				// Other-element pointers lose the delta's element index whichever kind the delta
				// is.
				return RSSelParPtr.createOtherElem(toMove.asOtherElem() - delta.asTextElem().getParElemPos());
			} else if(delta.isOtherElem()) {
				return RSSelParPtr.createOtherElem(toMove.asOtherElem() - delta.asOtherElem());
			} else throw ManipErrors.inconsistentSchema();
		} else throw ManipErrors.inconsistentSchema();
	}

}
