/*
 * Remaps conditional selections after the paragraph at content position pos loses its elements
 * from..to inclusive. Here elems is the element list as it was before removal, and before and
 * after are the content elements at pos-1 and pos+1. Only normal selections change: each end
 * pointer goes through its own mapper, and a pointer inside the removed range is pushed outward,
 * the begin forward and the end backward. mapNormal then drops the selection when the end has no
 * target or the two ends cross. Element indices past to slide down by the removed count, computed
 * in mapIdx and inline as p - to + from - 1.
 */
package lorvotec.manip.impl.structmanip.mappers;

import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.helpers.CaretHelper;
import lorvotec.manip.impl.helpers.SelCompare;
import lorvotec.manip.impl.helpers.SelHelper;
import lorvotec.manip.impl.structmanip.intf.CondSelMapper;
import lorvotec.reportschema.document.RSCondSel;
import lorvotec.reportschema.document.RSContentElem;
import lorvotec.reportschema.document.RSNormalCondSel;
import lorvotec.reportschema.document.RSParElemKind;
import lorvotec.reportschema.document.RSParElems;
import lorvotec.reportschema.document.RSSelElemPtr;
import lorvotec.reportschema.document.RSSelParPtr;
import lorvotec.reportschema.document.RSSelPtr;
import lorvotec.reportschema.document.RSSelTextPtr;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;

public class MapperRemoveParElemsCond implements CondSelMapper {
	private final int pos;
	private final int from;
	private final int to;
	private final RSParElems elems;
	private final RSContentElem before;
	private final RSContentElem after;
	private final RSReportContPtr context;

	public MapperRemoveParElemsCond(RSReportContPtr context, int pos, int from, int to, RSParElems elems, RSContentElem before, RSContentElem after) {
		this.elems = elems;
		this.pos = pos;
		this.from = from;
		this.to = to;
		this.before = before;
		this.after = after;
		this.context = context;
	}

	public RSCondSel tryMap(RSCondSel selOrNull) {
		if (selOrNull == null)
			return null;

		if (selOrNull.isNormal()) {
			return mapNormal(selOrNull.asNormal());
		}
		else if (selOrNull.isGrid() || selOrNull.isIter() || selOrNull.isTable() || selOrNull.isGridCells()) {
			return selOrNull;
		}
		else {
			throw ManipErrors.inconsistentSchema();
		}
	}

	private RSCondSel mapNormal(RSNormalCondSel sel) {
		RSSelPtr begin = mapBeginSelPtr(sel.getBegin());
		RSSelPtr end = tryMapEndSelPtr(sel.getEnd());
		if (end == null) {
			return null;
		}

		// Ends that cross after being pushed outward drop the selection, as when both lay inside
		// the removed range; an empty selection resting on a paragraph end is dropped too.
		if (SelCompare.isLess(begin, end) || begin.eq(end)) {
			if (begin.eq(end) && isParEndSelected(begin.getElemPtr()))
				return null;
			else
				return RSCondSel.createNormal(sel.setBegin(begin).setEnd(end));
		}
		else {
			return null;
		}
	}

	/**
	 * Non-paragraph pointer kinds never count as a paragraph end; within a paragraph only the
	 * paragraph-end pointer does.
	 */
	private boolean isParEndSelected(RSSelElemPtr ptr) {
		if (ptr.isGridRow() || ptr.isIter() || ptr.isPageBr() || ptr.isTableRow() || ptr.isChart()) {
			return false;
		}
		else if (ptr.isPar()) {
			RSSelParPtr parPtr = ptr.asPar();
			if (parPtr.isParEnd())
				return true;
			else if (parPtr.isOtherElem())
				return false;
			else if (parPtr.isTextElem())
				return false;
			else {
				throw ManipErrors.inconsistentSchema();
			}
		}
		else {
			throw ManipErrors.inconsistentSchema();
		}
	}

	private RSSelPtr tryMapEndSelPtr(RSSelPtr end) {
		if (end.getPos() < pos) {
			return end;
		}
		else if (end.getPos() > pos) {
			return end;
		}
		else {
			RSSelElemPtr ePtr = end.getElemPtr();
			if (!ePtr.isPar()) {
				throw ManipErrors.wrongData();
			}
			RSSelParPtr pPtr = ePtr.asPar();

			if (pPtr.isParEnd())
				return end;

			// p is the element index the pointer refers to within paragraph pos; pointers in other
			// content elements and the paragraph end were already returned unchanged above.
			int p = CaretHelper.getPtrPos(pPtr);

			if (p < from) {
				return end;
			}
			else if (p > to) {
				// Past the removed range the index drops by to-from+1, e.g. from=2, to=4, p=6
				// gives 3, and a text pointer keeps its character offset.
				if (pPtr.isOtherElem())
					return end.setElemPtr(RSSelElemPtr.createPar(RSSelParPtr.createOtherElem(p - to + from - 1)));
				else if (pPtr.isTextElem())
					return end.setElemPtr(RSSelElemPtr.createPar(RSSelParPtr.createTextElem(pPtr.asTextElem().setParElemPos(p - to + from - 1))));
				else if (pPtr.isParEnd())
					throw ManipErrors.internalError();
				else
					ManipErrors.inconsistentSchema();
			}

			// The end lay inside the removed range, so it moves back to the last character or
			// element before it. With from 0 that is the end of the preceding content element, and
			// when there is none the null result drops the whole selection.
			if (from == 0) {
				if (before != null) {
					return SelHelper.createPtrToEndOfContentElem(before, end.getPos() - 1);
				}
				else
					return null;
			}
			else
				return createSelPtrToEndOfElem(from - 1);
		}
	}

	private RSSelPtr mapBeginSelPtr(RSSelPtr begin) {
		if (begin.getPos() < pos) {
			return begin;
		}
		else if (begin.getPos() > pos) {
			return begin;
		}
		else {
			RSSelElemPtr ePtr = begin.getElemPtr();
			if (!ePtr.isPar()) {
				throw ManipErrors.wrongData();
			}
			RSSelParPtr pPtr = ePtr.asPar();

			if (pPtr.isParEnd())
				return begin;

			int p = CaretHelper.getPtrPos(pPtr);

			if (p < from) {
				return begin;
			}
			else if (p > to) {
				if (pPtr.isOtherElem())
					return begin.setElemPtr(RSSelElemPtr.createPar(RSSelParPtr.createOtherElem(p - to + from - 1)));
				else if (pPtr.isTextElem())
					return begin.setElemPtr(RSSelElemPtr.createPar(RSSelParPtr.createTextElem(pPtr.asTextElem().setParElemPos(p - to + from - 1))));
				else if (pPtr.isParEnd())
					throw ManipErrors.internalError();
				else
					ManipErrors.inconsistentSchema();
			}

			// A begin inside the removed range moves forward to the first element after it. If to
			// was the last element, it goes to the start of the following content element, or to
			// this paragraph's end when there is none.
			if (to == elems.size() - 1) {
				if (after != null) {
					return SelHelper.createPtrToBeginOfContentElem(after, pos + 1);
				}
				else
					return RSSelPtr.create(pos, RSSelElemPtr.createPar(RSSelParPtr.createParEnd()));
			}
			else
				return createSelPtrToBeginOfElem(to + 1);
		}
	}

	/**
	 * The kind is read with the pre-removal index, then the index is converted for the shortened
	 * list, so ix = to+1 becomes from, e.g. from=2, to=4 turns 5 into 2.
	 */
	private RSSelPtr createSelPtrToBeginOfElem(int ix) {
		RSParElemKind elem = elems.get(ix).getKind();
		ix = mapIdx(ix);
		if (elem.isText())
			return RSSelPtr.create(pos, RSSelElemPtr.createPar(RSSelParPtr.createTextElem(RSSelTextPtr.create(ix, 0))));
		else
			return RSSelPtr.create(pos, RSSelElemPtr.createPar(RSSelParPtr.createOtherElem(ix)));
	}

	private RSSelPtr createSelPtrToEndOfElem(int ix) {
		RSParElemKind elem = elems.get(ix).getKind();
		ix = mapIdx(ix);
		if (elem.isText()) {
			// A text element's end points at its last character, length - 1.
			return RSSelPtr.create(pos, RSSelElemPtr.createPar(RSSelParPtr.createTextElem(RSSelTextPtr.create(ix, elem.asText().length() - 1))));
		}
		else {
			return RSSelPtr.create(pos, RSSelElemPtr.createPar(RSSelParPtr.createOtherElem(ix)));
		}
	}

	/**
	 * Converts a pre-removal element index to its index after removal; the callers here pass
	 * from-1 or to+1, both outside from..to.
	 */
	private int mapIdx(int idx) {
		if (idx < from)
			return idx;
		return idx - (to - from + 1);
	}
}
