/*
 * Remaps page breaks and carets when the paragraph at content position pos in context is split in
 * two at element parPos, with the second half becoming a new content element at pos+1. Elements
 * before parPos stay in the first paragraph. The element at parPos and the ones after it move to
 * the second paragraph, renumbered from zero. Anything at a content position after pos moves up by
 * one, whether it is a break, a caret at this level or a caret nested through a content edge.
 */
package lorvotec.manip.impl.shape.mappers;

import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.helpers.CaretHelper;
import lorvotec.manip.impl.helpers.ContextComparator;
import lorvotec.manip.impl.helpers.ContextHelper;
import lorvotec.manip.impl.shape.intf.AllMapper;
import lorvotec.manip.impl.shape.intf.PBreakToplevelMapper;
import lorvotec.reportschema.LineType;
import lorvotec.reportschema.ParLineElemPtr;
import lorvotec.reportschema.ParLinePtr;
import lorvotec.reportschema.RSLinePtr;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSCaretElemPar;
import lorvotec.reportschema.selAndPtrs.RSCaretElemPtr;
import lorvotec.reportschema.selAndPtrs.RSCaretInsidePtr;
import lorvotec.reportschema.selAndPtrs.RSCaretParPtr;
import lorvotec.reportschema.selAndPtrs.RSCaretPtr;
import lorvotec.reportschema.selAndPtrs.RSContentEdge;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;

public class MapperSplitPar implements AllMapper {

	private final int				pos;
	private final int				parPos;
	private final RSReportContPtr	context;


	public MapperSplitPar(
	        RSReportContPtr context,
	        int pos,
	        int parPos)
	{
		this.pos = pos;
		this.parPos = parPos;
		this.context = context;
	}

	@Override
	public RSLinePtr tryMap(RSLinePtr pBrOrNull) {
		return MappingWalker.map(
			pBrOrNull,
			context,
			new PBreakToplevelMapper() {
				@Override
				public RSLinePtr tryMap(RSLinePtr pbreak) {
					return MapperSplitPar.this.mapToplevel(pbreak);
				}
			}
		);
	}


	private RSLinePtr mapToplevel(RSLinePtr pBr)
	{
		// Example: splitting at pos 2, a break at 1 stays, a break at 4 moves to 5, and a break at
		// 2 is split by element index.
		if (pBr.getPos() < this.pos)
			return pBr;
		else if (pBr.getPos() > this.pos)
			return pBr.setPos(pBr.getPos()+1);
		else
			return cutPageBr(pBr.getLine());
	}


	private RSLinePtr cutPageBr(LineType type)
	{
		if (type.isBeforeElem())
			return RSLinePtr.create(this.pos, type);
		else if (type.isPar())
			return cutInside(type.asPar());
		else
			// TODO: moze jeszcze obsluzyc GridLine i IterLine
			throw ManipErrors.wrongData();
	}


	private RSLinePtr cutInside(ParLinePtr ptr)
	{
		// Example with parPos 3: a break at element 1 stays at pos, and one at element 5 goes to
		// element 2 at pos+1.
		if (ptr.getParPos() < this.parPos)
			return createPtrToParElem(this.pos, ptr.getParPos(), ptr.getElemPos());
		else if (ptr.getParPos() > this.parPos)
			return createPtrToParElem(this.pos+1, ptr.getParPos() - this.parPos, ptr.getElemPos());
		else
			return cutText(ptr);
	}


	private RSLinePtr cutText(ParLinePtr ptr)
	{
		// The element at parPos opens the second paragraph, so the break points at its element 0,
		// with the position inside the element unchanged.
		return createPtrToParElem(this.pos+1, 0, ptr.getElemPos());
	}


	private RSLinePtr createPtrToParElem(int pos, int parPos, ParLineElemPtr ptr)
	{
		return RSLinePtr.create(pos, LineType.createPar(ParLinePtr.create(parPos, ptr)));
	}

	@Override
	public RSCaret map(RSCaret caret) {
		RSReportContPtr caretContext = caret.getPrefix();
		RSContentEdge ce = ContextHelper.tryGetEdge(caretContext, this.context);
		RSCaretPtr sufix = caret.getSufix();

		if (ce == null) {
			if (ContextComparator.isSame(caretContext, this.context)) {
				if (sufix.isEmptyContent())
					throw ManipErrors.wrongData();
				if (!sufix.isInside())
					throw ManipErrors.inconsistentSchema();
				RSCaretInsidePtr insidePtr = sufix.asInside();
				if (insidePtr.getPos() > this.pos) {
					insidePtr = insidePtr.setPos(insidePtr.getPos() + 1);
					sufix = RSCaretPtr.createInside(insidePtr);
				}
				else if (insidePtr.getPos() == this.pos) {
					if (insidePtr.getElemPtr().isPar()) {
						RSCaretParPtr parPtr = insidePtr.getElemPtr().asPar();
						if (parPtr.isParEnd()) {
							// The paragraph end now belongs to the second half, at pos+1.
							sufix = CaretHelper.createSuffixToParEnd(this.pos + 1);
						}
						else if (parPtr.isInside()) {
							sufix = mapInside(parPtr.asInside());
						}
						else
							throw ManipErrors.inconsistentSchema();
					}
					else if (!insidePtr.getElemPtr().isAfterElem() && !insidePtr.getElemPtr().isBeforeElem()) {
						throw ManipErrors.inconsistentSchema();
					}
				}
				caret = caret.setSufix(sufix);
			}
		}
		else {
			// A nested caret moves only when its element comes after the split paragraph; an edge
			// at pos itself is left as it is.
			if (ce.getPos() > this.pos) {
				ce = ce.setPos(ce.getPos() + 1);
				caretContext = ContextHelper.setElemEdge(caretContext, this.context, ce);
				caret = caret.setPrefix(caretContext);
			}
		}

		return caret;
	}

	private RSCaretPtr mapInside(RSCaretElemPar caretElemPar)
	{
		int pos = this.pos;
		// Follows the same rule as cutInside: with parPos 3, a caret in element 4 goes to element
		// 1 at pos+1, while one in element 2 stays at pos.
		if (caretElemPar.getParPos() >= this.parPos) {
			caretElemPar = caretElemPar.setParPos(caretElemPar.getParPos() - this.parPos);
			pos++;
		}
		return
			RSCaretPtr.createInside(
				RSCaretInsidePtr.create(
					pos,
					RSCaretElemPtr.createPar(RSCaretParPtr.createInside(caretElemPar))
				)
			);
	}
}
