/*
 * Remaps conditional selections after the paragraph at content position pos is split at element
 * index ppos, so that elements from ppos on and the paragraph end form a new paragraph at pos+1.
 * Every content position after pos shifts up by one, for grid, iteration and table selections as
 * well as normal ones. Pointers inside the split paragraph go through mapInside, mapInsidePar and
 * then mapNearText or mapNearOther. Those pick the old or the new paragraph by comparing the
 * element index with ppos, and rebase indices in the new one by subtracting ppos. A pointer at pos
 * that is not a paragraph pointer is rejected as wrong data.
 */
package lorvotec.manip.impl.structmanip.mappers;

import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.structmanip.intf.CondSelMapper;
import lorvotec.reportschema.document.RSCondSel;
import lorvotec.reportschema.document.RSGridCondSel;
import lorvotec.reportschema.document.RSIterCondSel;
import lorvotec.reportschema.document.RSNormalCondSel;
import lorvotec.reportschema.document.RSSelElemPtr;
import lorvotec.reportschema.document.RSSelParPtr;
import lorvotec.reportschema.document.RSSelPtr;
import lorvotec.reportschema.document.RSSelTextPtr;
import lorvotec.reportschema.document.RSTableCondSel;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;

public class MapperSplitParCond implements CondSelMapper {
	private final int pos;
	private final int ppos;
	private final RSReportContPtr context;

	public MapperSplitParCond(RSReportContPtr context, int pos, int ppos) {
		this.pos = pos;
		this.ppos = ppos;
		this.context = context;
	}

	public RSCondSel tryMap(RSCondSel selOrNull) {
		if (selOrNull == null)
			return null;

		if (selOrNull.isGrid()) {
			return RSCondSel.createGrid(mapGrid(selOrNull.asGrid()));
		}
		else if (selOrNull.isGridCells()) {
			return RSCondSel.createGridCells(mapGrid(selOrNull.asGridCells()));
		}
		else if (selOrNull.isIter()) {
			return RSCondSel.createIter(mapIter(selOrNull.asIter()));
		}
		else if (selOrNull.isNormal()) {
			return RSCondSel.createNormal(mapNormal(selOrNull.asNormal()));
		}
		else if (selOrNull.isTable()) {
			return RSCondSel.createTable(mapTable(selOrNull.asTable()));
		}
		else {
			throw ManipErrors.inconsistentSchema();
		}
	}

	private RSNormalCondSel mapNormal(RSNormalCondSel sel) {
		RSSelPtr begin = mapSelPtr(sel.getBegin());
		RSSelPtr end = mapSelPtr(sel.getEnd());
		return sel.setBegin(begin).setEnd(end);
	}

	private RSSelPtr mapSelPtr(RSSelPtr ptr) {
		if (ptr.getPos() < pos)
			return ptr;
		else if (ptr.getPos() > pos)
			return ptr.setPos(ptr.getPos() + 1);
		else
			return mapInside(ptr.getElemPtr());
	}

	private RSSelPtr mapInside(RSSelElemPtr ptr) {
		if (ptr.isPar())
			return mapInsidePar(ptr.asPar());
		else
			throw ManipErrors.wrongData();
	}

	private RSSelPtr mapInsidePar(RSSelParPtr ptr) {
		// The paragraph end now belongs to the second paragraph.
		if (ptr.isParEnd()) {
			return RSSelPtr.create(pos + 1, RSSelElemPtr.createPar(ptr));
		}
		else if (ptr.isOtherElem())
			return mapNearOther(ptr.asOtherElem());
		else if (ptr.isTextElem())
			return mapNearText(ptr.asTextElem());
		else
			throw ManipErrors.inconsistentSchema();
	}

	private RSSelPtr mapNearText(RSSelTextPtr ptr) {
		if (ptr.getParElemPos() < ppos) {
			return RSSelPtr.create(pos, RSSelElemPtr.createPar(RSSelParPtr.createTextElem(ptr)));
		}
		else if (ptr.getParElemPos() > ppos) {
			// Elements past ppos are renumbered from the new paragraph's start, e.g. ppos=3 turns
			// element 5 into element 2 at pos+1, keeping the character offset.
			return RSSelPtr.create(pos + 1, RSSelElemPtr.createPar(RSSelParPtr.createTextElem(ptr.setParElemPos(ptr.getParElemPos() - ppos))));
		}
		else
			return mapText(ptr);
	}

	/**
	 * The element at ppos becomes the first element of the new paragraph; its character offset is
	 * kept because the element moves whole.
	 */
	private RSSelPtr mapText(RSSelTextPtr ptr) {
		return RSSelPtr.create(pos + 1, RSSelElemPtr.createPar(RSSelParPtr.createTextElem(ptr.setParElemPos(0))));
	}

	private RSSelPtr mapNearOther(int ix) {
		// An index equal to ppos goes to the new paragraph as element 0.
		if (ix < ppos) {
			return RSSelPtr.create(pos, RSSelElemPtr.createPar(RSSelParPtr.createOtherElem(ix)));
		}
		else {
			return RSSelPtr.create(pos + 1, RSSelElemPtr.createPar(RSSelParPtr.createOtherElem(ix - ppos)));
		}
	}

	/**
	 * Only selections positioned after the split paragraph move down by one; those at or before
	 * pos keep their position, and mapIter and mapTable follow the same rule.
	 */
	private RSGridCondSel mapGrid(RSGridCondSel sel) {
		if (sel.getPos() > pos)
			return RSGridCondSel.create(sel.getPos() + 1, sel.getBegin(), sel.getEnd());
		else
			return sel;
	}

	private RSIterCondSel mapIter(RSIterCondSel sel) {
		if (sel.getPos() > pos)
			return RSIterCondSel.create(sel.getPos() + 1, sel.getBegin(), sel.getEnd());
		else
			return sel;
	}

	private RSTableCondSel mapTable(RSTableCondSel sel) {
		if (sel.getPos() > pos)
			return RSTableCondSel.create(sel.getPos() + 1, sel.getBegin(), sel.getEnd());
		else
			return sel;
	}
}
