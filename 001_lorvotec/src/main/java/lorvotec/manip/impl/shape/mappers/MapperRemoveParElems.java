/*
 * Remaps page breaks and carets after paragraph elements from to to, inclusive, are removed from
 * the paragraph at content position pos in context. Only pointers into that paragraph change.
 * Element indexes before the cut stay, indexes after it move down by the cut size, and indexes
 * inside the cut move to a neighbouring element. When every element is removed, a break becomes a
 * before-element line and a caret moves to the paragraph end.
 */
package lorvotec.manip.impl.shape.mappers;

import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.helpers.CaretHelper;
import lorvotec.manip.impl.helpers.ContextComparator;
import lorvotec.manip.impl.shape.intf.AllMapper;
import lorvotec.manip.impl.shape.intf.PBreakToplevelMapper;
import lorvotec.reportschema.LineType;
import lorvotec.reportschema.ParLinePtr;
import lorvotec.reportschema.RSLinePtr;
import lorvotec.reportschema.document.RSContentElem;
import lorvotec.reportschema.document.RSParElems;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSCaretElemPar;
import lorvotec.reportschema.selAndPtrs.RSCaretElemPtr;
import lorvotec.reportschema.selAndPtrs.RSCaretInsidePtr;
import lorvotec.reportschema.selAndPtrs.RSCaretParPtr;
import lorvotec.reportschema.selAndPtrs.RSCaretPtr;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;

public class MapperRemoveParElems implements AllMapper {
	
	
	private final int					pos;
	private final int					from;
	private final int					to;
	/**
	 * The element list as it was before removal; its size tells whether the cut covers the whole
	 * paragraph, and its entries give the kinds used to place a caret.
	 */
	private final RSParElems 			elems;
	private final RSContentElem			before;
	private final RSContentElem			after;
	private final RSReportContPtr		context;
	
	
	public MapperRemoveParElems(
		RSReportContPtr context,
		int pos,
		int from, int to,
		RSParElems elems,
		RSContentElem before, RSContentElem after
	)
	{
		this.elems = elems;
		this.pos = pos;
		this.from = from;
		this.to = to;
		this.before = before;
		this.after = after;
		this.context = context;
	}
	
	
	@Override
	public RSLinePtr tryMap(RSLinePtr pBrOrNull)
	{
		return MappingWalker.map(
			pBrOrNull,
			this.context,
			new PBreakToplevelMapper() {
				@Override
				public RSLinePtr tryMap(RSLinePtr pbreak) {
					return mapToplevel(pbreak);
				}
			}
		);
	}

	
	private RSLinePtr mapToplevel(RSLinePtr pBr)
	{
		if (pBr.getPos() != this.pos)
			return pBr;
		
		return pBr.setLine(mapInPar(pBr.getLine()));
	}


	/**
	 * Only before-element and paragraph lines belong at a paragraph's position; a grid, iter or
	 * table line there is reported as an inconsistent schema.
	 */
	private LineType mapInPar(LineType line)
	{
		if (line.isBeforeElem())
			return line;
		else if (line.isPar())
			return mapPar(line.asPar());
		else if (line.isGridLine())
			throw ManipErrors.inconsistentSchema();
		else if (line.isIterLine())
			throw ManipErrors.inconsistentSchema();
		else if (line.isTableLine())
			throw ManipErrors.inconsistentSchema();
		else
			throw ManipErrors.wrongData();
	}
	
	
	private LineType mapPar(ParLinePtr ptr)
	{
		// Example with from=1, to=3 and 6 elements: a break at element 5 moves to 2, and one at
		// element 2 moves to element 0. With from=0 and to=2, a break in the cut moves to element
		// 0, which now holds the old element 3.
		if (ptr.getParPos() < from)
			return LineType.createPar(ptr);
		else if (ptr.getParPos() > to)
			return LineType.createPar(ptr.setParPos(ptr.getParPos() - to + from - 1));
		else if (from > 0)
			return LineType.createPar(ptr.setParPos(from-1));
		else if (to < elems.size()-1)
			return LineType.createPar(ptr.setParPos(from));
		else
			return LineType.createBeforeElem();
	}


	@Override
	public RSCaret map(RSCaret caret)
	{
		RSCaretPtr	sufix = caret.getSufix();
		
		// Only carets whose prefix is exactly this context are mapped; unlike the content-list
		// mappers, there is no nested-edge case.
		if (ContextComparator.isSame(caret.getPrefix(), this.context)) {
			if (sufix.isEmptyContent())
				throw ManipErrors.wrongData();
			else if (!sufix.isInside()) {
				throw ManipErrors.inconsistentSchema();
			}
			else {
				RSCaretInsidePtr insidePtr = sufix.asInside();
				if (insidePtr.getPos() == this.pos) {
					if (insidePtr.getElemPtr().isPar()) {
						RSCaretParPtr parPtr = insidePtr.getElemPtr().asPar();
						// A caret at the paragraph end, or before or after the element, names no
						// paragraph element and so needs no change.
						if (parPtr.isParEnd()) {
							;
						}
						else if (parPtr.isInside()) {
							sufix = mapInside(parPtr.asInside());
						}
						else
							throw ManipErrors.inconsistentSchema();
					}
					else if (	insidePtr.getElemPtr().isAfterElem() ||
								insidePtr.getElemPtr().isBeforeElem()
							) {
						;
					}
					else
						throw ManipErrors.inconsistentSchema();
				}
			}
			caret = caret.setSufix(sufix);
		}
		return caret;
	}


	private RSCaretPtr mapInside(RSCaretElemPar caretElemPar)
	{
		int parPos = caretElemPar.getParPos();
		
		// Cutting every element leaves nothing to point into, so the caret goes to the paragraph
		// end; for example, from=0 and to=2 in a three-element paragraph.
		if (to - from + 1 == this.elems.size())
			return CaretHelper.createSuffixToParEnd(this.pos);
		else if ((parPos  >= from) && (parPos <= to)) {
			// A caret in the cut goes to the end of the element before it or, when the cut starts
			// the paragraph, to the start of the element after it, which is now at from.
			if (from != 0)
				return CaretHelper.createSuffixToEndOfParElem(this.pos, from-1, this.elems.get(from-1).getKind());
			else
				return CaretHelper.createSuffixToBeginOfParElem(this.pos, from, this.elems.get(to+1).getKind());
		}
		else {
			// Elements after the cut move down by the cut size, as in mapPar.
			if (parPos > to)
				caretElemPar = caretElemPar.setParPos(parPos - to + from - 1);
			// Elements before from keep their index, and the suffix is rebuilt at the same content
			// position pos.
			return 
				RSCaretPtr.createInside(
						RSCaretInsidePtr.create(
								this.pos,
								RSCaretElemPtr.createPar(RSCaretParPtr.createInside(caretElemPar))
						)
				);
		}
	}
}
