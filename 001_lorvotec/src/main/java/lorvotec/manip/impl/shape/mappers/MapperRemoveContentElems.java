/*
 * Keeps page breaks and carets valid after content elements from to to, inclusive, are removed
 * from a list of elemsCount elements in context. Positions before the cut stay where they are, and
 * positions after it move down by the cut size. A position inside the cut moves to the end of the
 * element before it or to the start of the element after it. When the whole list is removed, a
 * break is dropped and a caret becomes an empty-content suffix.
 */
package lorvotec.manip.impl.shape.mappers;

import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.helpers.CaretHelper;
import lorvotec.manip.impl.helpers.ContextComparator;
import lorvotec.manip.impl.helpers.ContextHelper;
import lorvotec.manip.impl.shape.intf.AllMapper;
import lorvotec.manip.impl.shape.intf.PBreakToplevelMapper;
import lorvotec.reportschema.LineType;
import lorvotec.reportschema.RSLinePtr;
import lorvotec.reportschema.document.RSContentElem;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSCaretInsidePtr;
import lorvotec.reportschema.selAndPtrs.RSCaretPtr;
import lorvotec.reportschema.selAndPtrs.RSContentEdge;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;

public class MapperRemoveContentElems implements AllMapper {

	private final int					from;
	private final int					to;
	private final int					elemsCount;
	private final RSContentElem			before;
	private final RSContentElem			after;
	private final RSReportContPtr		context;


	public MapperRemoveContentElems(
		RSReportContPtr context,
		int elemsCount,
		RSContentElem beforeOrNull, RSContentElem afterOrNull,
		int from, int to)
	{
		this.from = from;
		this.to = to;
		this.elemsCount = elemsCount;
		this.before = beforeOrNull;
		this.after = afterOrNull;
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
					return MapperRemoveContentElems.this.tryMapToplevel(pbreak);
				}
			}
		);
	}


	private RSLinePtr tryMapToplevel(RSLinePtr pbreak)
	{
		int elemsCut = to-from+1;

		int breakPos = pbreak.getPos();

		// Removing every element leaves nothing to attach a break to, so returning null drops the
		// break.
		if (elemsCount == elemsCut)
			return null;

		if (breakPos < from)
			return pbreak;

		if (breakPos <= to) {
			if (elemsCount-1 == to) {
				/*
				 * "to" to ostatni element wiec nie mozna wstawic breaku na to
				 * samo miejsce
				 */
				return RSLinePtr.create(from-1, LineType.createBeforeElem());
			}
			else {
				// After removal, the element that followed the cut sits at index from. Example:
				// removing 2 to 4 from 8 elements, a break at 3 goes before element 2, and a break
				// at 6 becomes 3.
				return RSLinePtr.create(from, LineType.createBeforeElem());
			}
		}
		else {
			return pbreak.setPos(breakPos - elemsCut);
		}
	}


	@Override
	public RSCaret map(RSCaret caret) {

		int elemsCut = this.to-from+1;

		RSReportContPtr	caretContext = caret.getPrefix();
		// A non-null edge gives the index in this list of the element whose nested content holds
		// the caret; null means the caret is at this level or somewhere unrelated.
		RSContentEdge	ce = ContextHelper.tryGetEdge(caretContext, context);
		RSCaretPtr		sufix = caret.getSufix();

		if (ce == null) {
			if (!ContextComparator.isSame(caretContext, context))
				return caret;

			if (sufix.isEmptyContent())
				throw ManipErrors.wrongData();

			if (!sufix.isInside())
				throw ManipErrors.inconsistentSchema();

			if (this.elemsCount == elemsCut)
				sufix = RSCaretPtr.createEmptyContent(true);
			else {
				// A partial removal needs a neighbouring element to move a caret out of the cut
				// onto.
				if ((this.before == null) && (this.after == null))
					throw ManipErrors.wrongData();

				RSCaretInsidePtr insidePtr = sufix.asInside();
				int pos = insidePtr.getPos();
				if ((pos >= this.from) && (pos <= this.to)) {
					sufix = mkSufix();
				}
				else if(pos > this.to) {
					insidePtr = insidePtr.setPos(insidePtr.getPos() - elemsCut);
					sufix = RSCaretPtr.createInside(insidePtr);
				}
			}

			caret = caret.setSufix(sufix);
		}
		else {
			int pos = ce.getPos();
			if ((pos >= this.from) && (pos <= this.to)) {
				// A caret nested inside a removed element is lifted to this context and placed
				// next to the cut.
				sufix = mkSufix();
				caret = caret.setPrefix(context);
				caret = caret.setSufix(sufix);
			}
			else if (pos > this.to ) {
				ce = ce.setPos(ce.getPos() - elemsCut);
				caretContext = ContextHelper.setElemEdge(caretContext, context, ce);
				caret = caret.setPrefix(caretContext);
			}
		}

		return caret;
	}


	/**
	 * Prefers the end of the element before the cut, at from-1; otherwise uses the start of the
	 * element after it, which now sits at from.
	 */
	private RSCaretPtr mkSufix() {
		if (this.before != null)
			return
				CaretHelper.createSuffixAtEndOfContentElem(
                    this.before,
                    this.from - 1
				);
		else if (this.after != null)
			return
                CaretHelper.createSuffixAtBeginOfContentElem(
                    this.after,
                    this.from
                );
		else
			return RSCaretPtr.createEmptyContent(true);
	}
}
