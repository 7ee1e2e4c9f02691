/*
 * Remaps condition selectors after the paragraph at content position pos + 1 is joined onto the
 * paragraph at pos, where parLen is added to the element index of pointers moved out of pos + 1.
 * Normal pointers above pos + 1 move down by one, and pointers into the joined paragraph move to
 * pos with their element index offset by parLen. Table, iter and grid selectors above pos shift
 * down by one, and one found exactly at pos is an inconsistent schema. No selector is dropped.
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
import lorvotec.reportschema.document.RSTableCondSel;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;

public class MapperJoinParCond implements CondSelMapper {
	private final int pos;
	private final int parLen;
	private final RSReportContPtr context;

	public MapperJoinParCond(RSReportContPtr context, int pos, int parLen) {
		this.pos = pos;
		this.parLen = parLen;
		this.context = context;
	}

	@Override
	public RSCondSel tryMap(RSCondSel selOrNull) {
		if(selOrNull == null) return null;

		if(selOrNull.isNormal()) {
			return RSCondSel.createNormal(mapNormal(selOrNull.asNormal()));
		} else if(selOrNull.isGrid()) {
			return RSCondSel.createGrid(mapGrid(selOrNull.asGrid()));
		} else if(selOrNull.isGridCells()) {
			return RSCondSel.createGridCells(mapGrid(selOrNull.asGridCells()));
		} else if(selOrNull.isIter()) {
			return RSCondSel.createIter(mapIter(selOrNull.asIter()));
		} else if(selOrNull.isTable()) {
			return RSCondSel.createTable(mapTable(selOrNull.asTable()));

		} else throw ManipErrors.inconsistentSchema();
	}

	private RSNormalCondSel mapNormal(RSNormalCondSel sel) {
		return sel.setBegin(mapSelPtr(sel.getBegin())).setEnd(mapSelPtr(sel.getEnd()));
	}

	private RSSelPtr mapSelPtr(RSSelPtr begin) {
		// Example with pos 4 and parLen 3: pointers at 4 or below are unchanged, one at 7 becomes
		// 6, and one at 5 on other element 2 becomes pos 4, other element 5.
		if(begin.getPos() <= pos) return begin;
		if(begin.getPos() > pos + 1) return begin.setPos(begin.getPos() - 1);
		// pointer inside the paragraph joined to the one at pos
		return begin.setPos(pos).setElemPtr(mapElemPtr(begin.getElemPtr()));
	}

	//połączone paragraf na pos mapuje na ostatni element poprzedniego czyli koniec poprzedeniego
	// pierwszy element paragrafu pos+1 mapuje sie na koniec obliczonego poprzedeniego !
	private RSSelElemPtr mapElemPtr(RSSelElemPtr elemPtr) {  //musi być par bo tak wygenerowano condsela
		if(!elemPtr.isPar()) throw ManipErrors.wrongData();
		RSSelParPtr ptr = elemPtr.asPar();
		// A paragraph-end pointer stays a paragraph end. Text pointers keep their character offset
		// and only shift their element index.
		if(ptr.isParEnd()) return elemPtr;
		else if(ptr.isOtherElem())
			return RSSelElemPtr.createPar(RSSelParPtr.createOtherElem(ptr.asOtherElem() + parLen));
		else if(ptr.isTextElem())
			return RSSelElemPtr.createPar(RSSelParPtr.createTextElem(
					ptr.asTextElem().setParElemPos(ptr.asTextElem().getParElemPos() + parLen)));
		else throw ManipErrors.inconsistentSchema();
	}

	private RSTableCondSel mapTable(RSTableCondSel sel) {
		// A table selector exactly at pos throws inconsistentSchema; any higher position shifts
		// down by one.
		if(sel.getPos() < pos) return sel;
		else if(sel.getPos() > pos) return sel.setPos(sel.getPos() - 1);
		else throw ManipErrors.inconsistentSchema();
	}

	private RSIterCondSel mapIter(RSIterCondSel sel) {
		// Same shifting rule as mapTable, applied to iter selectors.
		if(sel.getPos() < pos) return sel;
		else if(sel.getPos() > pos) return sel.setPos(sel.getPos() - 1);
		else throw ManipErrors.inconsistentSchema();
	}

	private RSGridCondSel mapGrid(RSGridCondSel sel) {
		// Same shifting rule, used for both grid and grid-cells selectors.
		if(sel.getPos() < pos) return sel;
		else if(sel.getPos() > pos) return sel.setPos(sel.getPos() - 1);
		else throw ManipErrors.inconsistentSchema();
	}
}
