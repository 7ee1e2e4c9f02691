/*
 * Edits one RSPar at index contentPos inside context by inserting, deleting and splitting its
 * elements. Each edit that shifts element positions adds an action to shape and wraps mapper with
 * a matching cond mapper, so selections against the old layout can be remapped. The split methods
 * return SplitInfo, which pairs a flag telling whether a text element was cut with the element
 * index where the right-hand part starts. getOptimizer passes the current par and mapper to a
 * ParOptimizer; updateOptimizer must then be called to take back its par, mapper and shape, or its
 * merges are lost here. setPar replaces par without recording an action.
 */
package lorvotec.manip.impl.structmanip;

import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.structmanip.intf.CondSelMapper;
import lorvotec.manip.impl.structmanip.mappers.MapperCombinerCond;
import lorvotec.manip.impl.structmanip.mappers.MapperInsertParElemCond;
import lorvotec.manip.impl.structmanip.mappers.MapperRemoveParElemsCond;
import lorvotec.manip.impl.structmanip.mappers.MapperSplitTextInParCond;
import lorvotec.manip.impl.types.ActionKind;
import lorvotec.manip.impl.types.InsertParElemAction;
import lorvotec.manip.impl.types.ManipAction;
import lorvotec.manip.impl.types.ManipShape;
import lorvotec.manip.impl.types.RemoveParElemsAction;
import lorvotec.manip.impl.types.SplitInfo;
import lorvotec.manip.impl.types.SplitTextInParAction;
import lorvotec.reportschema.document.RSCondSel;
import lorvotec.reportschema.document.RSContentElem;
import lorvotec.reportschema.document.RSPar;
import lorvotec.reportschema.document.RSParElem;
import lorvotec.reportschema.document.RSParElemKind;
import lorvotec.reportschema.document.RSParElems;
import lorvotec.reportschema.document.RSSelParPtr;
import lorvotec.reportschema.document.RSSelTextPtr;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSCaretParPtr;
import lorvotec.reportschema.selAndPtrs.RSContentElemPtr;
import lorvotec.reportschema.selAndPtrs.RSParElemPtr;
import lorvotec.reportschema.selAndPtrs.RSParTextPtr;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;

public class ParManip {
	
	//State
	private int contentPos;
	private RSPar par;
	
	/**
	 * Chain of cond mappers; every recorded edit wraps it with the previous chain as the first
	 * argument.
	 */
	private CondSelMapper mapper;
	private ManipShape shape;
	
	//Input
	private final RSContentElem before;
	private final RSContentElem after;
	private final RSReportContPtr context;
	
	public ParManip(CondSelMapper mapper, RSReportContPtr context, int contentPos, RSPar par
			, RSContentElem before, RSContentElem after) {
		
		this.contentPos = contentPos;
		this.par = par;
		this.mapper = mapper;
		this.before = before;
		this.after = after;
		this.context = context;
		this.shape = ManipShape.EMPTY;
	}
	
	public RSPar getResult() {
		return this.par;
	}
	
	public CondSelMapper getMapper() {
		return this.mapper;
	}

	public ManipShape getShape() {
		return this.shape;
	}
	
	public void insertElem(int parPos, RSParElem elem) {
		
		RSParElems elems = this.par.getElems();
		elems = elems.insert(parPos, elem);
		
		this.par = this.par.setElems(elems);
		
		MapperInsertParElemCond insertMapper = new MapperInsertParElemCond(this.context, this.contentPos, parPos);
		
		this.shape = this.shape.add(ManipAction.create(this.context, ActionKind.createInsertParElem(InsertParElemAction.create(this.contentPos, parPos))));
		this.mapper = new MapperCombinerCond(this.mapper, insertMapper);
	}
	
	public void deleteElems(int from, int to) {
		
		RSParElems elems = this.par.getElems();
		
		// Bounds are inclusive and each removal shifts later elements left, so removing at from
		// repeatedly deletes the whole range; from=2, to=4 removes index 2 three times.
		for (int i = from; i <= to; ++i) {
			
			elems = elems.remove(from);
		}
		
		MapperRemoveParElemsCond removeMapper = new MapperRemoveParElemsCond(this.context, this.contentPos, from,
				to, this.par.getElems(), this.before, this.after);
		
		this.shape = this.shape.add(ManipAction.create(this.context, ActionKind.createRemoveParElems(RemoveParElemsAction.create(this.par.getElems(), this.contentPos, from, to, this.before, this.after))));
		this.par = this.par.setElems(elems);
		this.mapper = new MapperCombinerCond(this.mapper, removeMapper);
	}
	
	public SplitInfo split(RSCaretParPtr ptr) {
		
		// A caret at the paragraph end splits nothing; the right part starts at size(), after the
		// last element.
		if (ptr.isParEnd()) return SplitInfo.create(false, this.par.getElems().size());
		
		if (ptr.isInside()) return splitParPos(ptr.asInside().getParPos(), ptr.asInside().getParElemPtr());
		
		throw ManipErrors.inconsistentSchema();
	}
	
	private SplitInfo splitParPos(int parPos, RSParElemPtr ptr) {
		
		// For a non-text element the left side splits before it and the right side splits after
		// it; with parPos 3 these give 3 and 4.
		if (ptr.isOther()) return SplitInfo.create(false, ptr.asOther().isLeft() ? parPos : parPos + 1);
		
		if (ptr.isTextPos()) return splitText(parPos, ptr.asTextPos());
		
		throw ManipErrors.inconsistentSchema();
	}
	
	private SplitInfo splitText(int parPos, RSParTextPtr ptr) {
			
		// A cut at either edge of a text element is reported without modifying the text, like a
		// split between elements.
		if (ptr.getCharPos() == 0 && ptr.getSide().isLeft()) return SplitInfo.create(false, parPos);
		
		if (ptr.getCharPos() == getText(parPos).length() - 1 && ptr.getSide().isRight()) return SplitInfo.create(false, parPos + 1);
		
		int cPos = ptr.getCharPos();
		
		// A right-side caret means the cut follows the character. For "abcd" with charPos 1 on the
		// right, cPos becomes 2, giving "ab" and "cd".
		if (ptr.getSide().isRight()) {
			
			++cPos;
		}
		
		String txt = getText(parPos);
		
		return splitText(txt, parPos, cPos);
	}
	
	private String getText(int parPos) {
		
		return par.getElems().get(parPos).getKind().asText();
	}
	
	public int getPos() {
		return this.contentPos;
	}
	
	public SplitInfo splitRight(RSSelParPtr end) {
		
		if (end.isParEnd()) return SplitInfo.create(false, this.par.getElems().size());
		
		if (end.isOtherElem()) return splitRightNearOther(end.asOtherElem());
		
		if (end.isTextElem()) return splitRightNearText(end.asTextElem());
		
		throw ManipErrors.inconsistentSchema();
	}
	
	private SplitInfo splitRightNearText(RSSelTextPtr ptr) {
		
		String txt = this.getText(ptr.getParElemPos());
		
		// The selection end includes its character, so the cut goes after it; when that character
		// is the last one, the next element starts the right part.
		if (ptr.getCharPos() == txt.length() - 1) { // easy case
			
			return SplitInfo.create(false, ptr.getParElemPos() + 1);
		}
		
		int parPos = ptr.getParElemPos();
		int cPos = ptr.getCharPos() + 1;
		
		return splitText(txt, parPos, cPos);
	}
	
	private SplitInfo splitText(String txt, int parPos, int cPos) {
		
		RSParElems elems = this.par.getElems();
		RSParElem elem = elems.get(parPos);
		
		// setKind keeps the original element's other attributes, so both halves inherit them,
		// including its font; the left half stays at parPos and the right half is inserted at
		// parPos + 1.
		elems = elems.put(parPos, elem.setKind(RSParElemKind.createText(txt.substring(0, cPos))));
		elems = elems.insert(parPos + 1, (elem.setKind(RSParElemKind.createText(txt.substring(cPos)))));
		
		this.par = this.par.setElems(elems);
		
		MapperSplitTextInParCond splitMapper = new MapperSplitTextInParCond(this.context, this.contentPos, parPos, cPos);
		
		this.shape = this.shape.add(ManipAction.create(this.context, ActionKind.createSplitTextInPar(SplitTextInParAction.create(this.contentPos, parPos, cPos))));
		this.mapper = new MapperCombinerCond(this.mapper, splitMapper);
		
		// A true flag reports that the paragraph gained one element.
		return SplitInfo.create(true, parPos + 1);
	}

	private SplitInfo splitRightNearOther(int pos) {
		
		return SplitInfo.create(false, pos + 1);
	}

	public SplitInfo splitLeft(RSSelParPtr begin) {
		
		if (begin.isParEnd()) return SplitInfo.create(false, this.par.getElems().size());
		
		if (begin.isOtherElem()) return splitLeftNearOther(begin.asOtherElem());
		
		if (begin.isTextElem()) return splitLeftNearText(begin.asTextElem());
		
		throw ManipErrors.inconsistentSchema();
	}

	private SplitInfo splitLeftNearText(RSSelTextPtr ptr) {
		
		String txt = this.getText(ptr.getParElemPos());
		
		// The selection begin includes its character, so the cut goes before it; at charPos 0 the
		// element itself starts the right part.
		if (ptr.getCharPos() == 0) { //easy case
			
			return SplitInfo.create(false, ptr.getParElemPos());
		}
		
		int parPos = ptr.getParElemPos();
		int cPos = ptr.getCharPos();
		
		return splitText(txt, parPos, cPos);
	}
	
	private SplitInfo splitLeftNearOther(int pos) {
	
		return SplitInfo.create(false, pos);
	}
	
	public void setPar(RSPar par) {
		
		this.par = par;
	}
	
	public ParOptimizer getOptimizer(RSCaret ptrOrNull, RSCondSel selectionOrNull) {
		
		RSContentElemPtr elemPtr = RSContentElemPtr.create(this.context, this.contentPos);
		
		return new ParOptimizer(this.par, this.mapper, ptrOrNull, elemPtr,  selectionOrNull);
	}
	
	/**
	 * Concatenates the optimizer's actions after this object's own actions, so the order of edits
	 * is kept.
	 */
	public void updateOptimizer(ParOptimizer opt) {
		
		this.par = opt.getPar();
		this.mapper = opt.getMapper();
		
		this.shape = this.shape.concat(opt.getShape());
	}
}
