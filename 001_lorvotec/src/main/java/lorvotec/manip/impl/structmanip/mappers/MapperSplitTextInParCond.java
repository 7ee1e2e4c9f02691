/*
 * Remaps normal selections after the text element at index parPos of the paragraph at content
 * position pos is split at character cPos into two elements, parPos and parPos+1. Both ends pass
 * through the same mapSelPtr. Other selection kinds pass through unchanged, as do pointers outside
 * that paragraph and its paragraph end.
 */
package lorvotec.manip.impl.structmanip.mappers;

import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.helpers.CaretHelper;
import lorvotec.manip.impl.structmanip.intf.CondSelMapper;
import lorvotec.reportschema.document.RSCondSel;
import lorvotec.reportschema.document.RSNormalCondSel;
import lorvotec.reportschema.document.RSSelElemPtr;
import lorvotec.reportschema.document.RSSelParPtr;
import lorvotec.reportschema.document.RSSelPtr;
import lorvotec.reportschema.document.RSSelTextPtr;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;

public class MapperSplitTextInParCond implements CondSelMapper {
	private final int pos;
	private final int parPos;
	private final int cPos;
	private final RSReportContPtr context;

	public MapperSplitTextInParCond(RSReportContPtr context, int pos, int parPos, int cPos) {
		this.pos = pos;
		this.parPos = parPos;
		this.cPos = cPos;
		this.context = context;
	}


	public RSCondSel tryMap(RSCondSel selOrNull) {
		if (selOrNull == null)
			return null;

		if (selOrNull.isNormal()) {
			return mapNormalSel(selOrNull.asNormal());
		}
		else if (selOrNull.isGrid() || selOrNull.isIter() || selOrNull.isTable() || selOrNull.isGridCells()) {
			return selOrNull;
		}
		else {
			throw ManipErrors.inconsistentSchema();
		}
	}

	private RSCondSel mapNormalSel(RSNormalCondSel sel) {
		return RSCondSel.createNormal(RSNormalCondSel.create(mapSelPtr(sel.getBegin()), mapSelPtr(sel.getEnd())));
	}

	private RSSelPtr mapSelPtr(RSSelPtr begin) {
		if (begin.getPos() < pos)
			return begin;
		else if (begin.getPos() > pos)
			return begin;

		RSSelElemPtr ptr = begin.getElemPtr();
		if (!ptr.isPar()) {
			throw ManipErrors.wrongData();
		}
		RSSelParPtr pPtr = ptr.asPar();

		if (pPtr.isParEnd())
			return begin;

		int p = CaretHelper.getPtrPos(pPtr);

		// Elements before the split keep their index, and later ones shift up by one because the
		// split adds an element.
		if (p < parPos) {
			return begin;
		}
		else if (p > parPos) {
			if (pPtr.isOtherElem())
				return begin.setElemPtr(RSSelElemPtr.createPar(RSSelParPtr.createOtherElem(p + 1)));
			else if (pPtr.isTextElem())
				return begin.setElemPtr(RSSelElemPtr.createPar(RSSelParPtr.createTextElem(pPtr.asTextElem().setParElemPos(p + 1))));
			else
				throw ManipErrors.internalError();
		}
		else {
			// A pointer on the split element must be a text pointer. Characters from cPos on move
			// to the new element, e.g. cPos=4 turns character 6 into character 2 of element
			// parPos+1, while character 3 stays put.
			if (!pPtr.isTextElem()) {
				throw ManipErrors.wrongData();
			}
			RSSelTextPtr tPtr = pPtr.asTextElem();
			if (tPtr.getCharPos() < cPos)
				return begin;
			else
				return begin.setElemPtr(RSSelElemPtr.createPar(RSSelParPtr.createTextElem(pPtr.asTextElem().setParElemPos(p + 1).setCharPos(tPtr.getCharPos() - cPos))));
		}
	}
}
