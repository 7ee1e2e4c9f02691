/*
 * Merges a run of adjacent text elements that share one font in paragraph par, and remaps page
 * breaks and carets that point into that paragraph so they still point at the same text. Both
 * tryMap and map first pick out a pointer into the paragraph at content position pos. They then
 * scan forward from element l+1 while elements are text in that element's font, stopping at max or
 * the end of the list. During the scan they add up the lengths of run elements that come before
 * the pointer's element, and updateSingleCaretElem turns that into an element shift and a
 * character offset. Pointers that don't match, or that lie before the run, are returned unchanged.
 */
package lorvotec.manip.impl.shape.mappers;

import lorvotec.manip.impl.helpers.ContextComparator;
import lorvotec.manip.impl.helpers.PageBreakHelper;
import lorvotec.manip.impl.shape.intf.AllMapper;
import lorvotec.manip.impl.shape.intf.PBreakToplevelMapper;
import lorvotec.reportschema.LineType;
import lorvotec.reportschema.ParLinePtr;
import lorvotec.reportschema.RSLinePtr;
import lorvotec.reportschema.document.RSFont;
import lorvotec.reportschema.document.RSPar;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSCaretElemPar;
import lorvotec.reportschema.selAndPtrs.RSCaretElemPtr;
import lorvotec.reportschema.selAndPtrs.RSCaretInsidePtr;
import lorvotec.reportschema.selAndPtrs.RSCaretParPtr;
import lorvotec.reportschema.selAndPtrs.RSCaretPtr;
import lorvotec.reportschema.selAndPtrs.RSParElemPtr;
import lorvotec.reportschema.selAndPtrs.RSParTextPtr;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;

public class MapperParOptimizer implements AllMapper {


	private RSPar		par;
	private int			l;
	private final int	pos;
	private int			max;
	private final RSReportContPtr context;
	
	public MapperParOptimizer(
			RSReportContPtr context,
			int pos,
			RSPar par,
			int l,
			int max
		)
	{
		this.par = par;
		this.l = l;
		this.max = max;
		this.context = context;
		this.pos = pos;
	}

	
	@Override
	public RSLinePtr tryMap(RSLinePtr pBrOrNull) {
		return MappingWalker.map(
			pBrOrNull,
			context,
			new PBreakToplevelMapper(){
				@Override
				public RSLinePtr tryMap(RSLinePtr pbreak) {
					return MapperParOptimizer.this.mapToplevel(pbreak);
				}
			}
		);
	}

	
	private RSLinePtr mapToplevel(RSLinePtr pBr) {
		// Works on a local copy, so the field keeps its value across calls; the run examined
		// starts one element after the field's l.
		int	l =	this.l;
		
		int textLen = 0;
		
		ParLinePtr pbreak = tryGetBreak(pBr);
		
		if (pbreak == null)
			return pBr;

		textLen = 0;
		
		l++;
		
		int r = l+1;
		
		// A run needs at least two elements, l and l+1, both inside the list and no further than
		// max; otherwise nothing merges and the break is returned as it is.
		if (r >= par.getElems().size() || r > max)
			return pBr;

		RSFont	cFont = par.getElems().get(l).getFont();

		// Element l is checked on every round, so the loop runs zero times when l is not text; r
		// then stays l+1, both offsets come out zero and the pointer is unchanged. Example: with
		// l=2, elements 2 to 4 text in cFont and element 5 in another font, the loop ends with
		// r=5, so the run is elements 2 to 4.
		while
		(
			(r < par.getElems().size()) &&
			(r <= max) &&
			(par.getElems().get(l).getKind().isText()) &&
			(par.getElems().get(r).getKind().isText()) &&
			(par.getElems().get(r).getFont().eq(cFont))
		) {
			textLen = updateTextLen(pbreak, textLen, r);
			r++;
		}
		
		pbreak = updateSingleCaretElem(pbreak, l, r, textLen);
		pBr = updateBreak(pBr, pbreak, l, r, textLen);
		
		return pBr;
		
	}
	
	
	private RSLinePtr updateBreak(RSLinePtr oldPBr, ParLinePtr pbreak, int l, int r,
			int breaksTextLen) {
		
		// pbreak is null when updateCaretElem refused the offsets, and the break then keeps its
		// old line.
		if (pbreak != null)
			oldPBr = oldPBr.setLine(LineType.createPar(pbreak));
		
		return oldPBr;
	}


	private ParLinePtr tryGetBreak(RSLinePtr br)
	{
		// Only a break at content position pos, in the top-level context (empty context pointer),
		// whose line lies inside a paragraph is mapped.
		if (br.getPos() != pos)
			return null;
		
		if (	br.getLine().isPar() &&
				context.getPtr().size() == 0
			)
			return br.getLine().asPar();
		
		return null;
	}


	/**
	 * Adds element r-1 only while it lies before the pointer's element, so for a pointer inside
	 * the run textLen ends as the total length of elements l to parPos-1, which is the character
	 * offset its text gains once they are joined.
	 */
	private int updateTextLen(ParLinePtr ptr, int textLen, int r) {
		if (	(ptr != null) &&
				(r-1 < ptr.getParPos())
		) {
			textLen += par.getElems().get(r-1).getKind().asText().length();
		}
		return textLen;
	}


	@Override
	public RSCaret map(RSCaret caret)
	{
		int l = this.l;
		
		int textLen = 0;
		
		// Repeats mapToplevel's scan for a caret; it differs only in how the pointer is found and
		// written back, and in counting lengths only when the caret sits at a text position.
		RSCaretElemPar carElemPar = tryGetCaretElemPar(caret);
		
		if (carElemPar == null)
			return caret;
		
		textLen = 0;
		
		l++;
		
		int r = l+1;
		
		if (r >= par.getElems().size() || r > max)
			return caret;
		
		RSFont	cFont = par.getElems().get(l).getFont();
		
		while
		(
			(r < par.getElems().size()) &&
			(r <= max) &&
			(par.getElems().get(l).getKind().isText()) &&
			(par.getElems().get(r).getKind().isText()) &&
			(par.getElems().get(r).getFont().eq(cFont))
		) {
			textLen = updateTextLen(carElemPar, textLen, r);
			r++;
		}
		
		carElemPar = updateSingleCaretElem(carElemPar, l, r, textLen);
		caret = updateCaret(caret, carElemPar);
		
		return caret;
	}


	private int updateTextLen(RSCaretElemPar carElemPar, int textLen, int r) {
		if (	(carElemPar != null) &&
				(carElemPar.getParElemPtr().isTextPos()) &&
				(r-1 < carElemPar.getParPos())
		) {
			textLen += par.getElems().get(r-1).getKind().asText().length();
		}
		return textLen;
	}


	/**
	 * A pointer past the run moves down by r-1-l, because the run collapses to one element; with
	 * run 2 to 4 (r=5), element 7 becomes 5. A pointer inside the run moves to l and gains textLen
	 * characters; with lengths 3, 5, 7, character 1 of element 4 becomes character 9 of element 2.
	 * Pointers before l are not touched.
	 */
	private ParLinePtr updateSingleCaretElem(ParLinePtr ptr, int l, int r,
			int textLen) {
		if (	(ptr != null) &&
				(ptr.getParPos() >= l)
		) {
			int	posOffset = 0;
			int	charOffset = 0;
			
			if (r-1 < ptr.getParPos()) {
				posOffset = l - (r-1);
				charOffset = 0;
			}
			else {
				posOffset = l - ptr.getParPos();
				charOffset = textLen;
			}
			
			if (posOffset != 0 || charOffset != 0)
				ptr = updateCaretElem(ptr, posOffset, charOffset);
				
		}
		return ptr;
	}


	private RSCaretElemPar updateSingleCaretElem(RSCaretElemPar carElemPar, int l, int r,
			int textLen) {
		if (	(carElemPar != null) &&
				(carElemPar.getParPos() >= l)
		) {
			int	posOffset = 0;
			int	charOffset = 0;
			
			if (r-1 < carElemPar.getParPos()) {
				posOffset = l - (r-1);
				charOffset = 0;
			}
			else {
				posOffset = l - carElemPar.getParPos();
				charOffset = textLen;
			}
			
			if (posOffset != 0 || charOffset != 0)
				carElemPar = updateCaretElem(carElemPar, posOffset, charOffset);
				
		}
		return carElemPar;
	}


	private ParLinePtr updateCaretElem(ParLinePtr ptr, int parPosOffset,
			int charOffset)
	{
		if (parPosOffset == 0 && charOffset == 0)
			return ptr;
		
		if (	parPosOffset > 0 ||
				charOffset < 0
			)
			return null;
		
		
		ParLinePtr newPtr = ptr.setParPos(ptr.getParPos() + parPosOffset);
		if (charOffset > 0) {
			newPtr = newPtr.setElemPos(PageBreakHelper.addToCharPos(newPtr.getElemPos(), charOffset));
		}
		
		return newPtr;
	}


	private RSCaretElemPar updateCaretElem(RSCaretElemPar carElemPar, int parPosOffset,
			int charOffset)
	{
		if (parPosOffset == 0 && charOffset == 0)
			return carElemPar;
		
		if (	parPosOffset > 0 ||
				charOffset < 0
			)
			return null;
		
		
		RSCaretElemPar newCarElem = carElemPar.setParPos(carElemPar.getParPos() + parPosOffset);
		RSParElemPtr parElem = newCarElem.getParElemPtr();
		
		if (parElem.isTextPos()) {
			RSParTextPtr parTextPtr = parElem.asTextPos();
			
			if (charOffset > 0) {
				parTextPtr = parTextPtr.setCharPos(parTextPtr.getCharPos() + charOffset);
			}
			newCarElem = newCarElem.setParElemPtr(RSParElemPtr.createTextPos(parTextPtr));
		}
		
		return newCarElem;
	}
	
	
	private RSCaretElemPar tryGetCaretElemPar(RSCaret car)
	{
		if (car == null )
			return null;
		
		// The caret's prefix must be exactly this mapper's context; only then is its suffix
		// searched for a position inside the paragraph at pos.
		if (ContextComparator.isSame(car.getPrefix(), context))
			return tryGetCaretElemPar(car.getSufix());
		
		return null;
	}


	private RSCaretElemPar tryGetCaretElemPar(RSCaretPtr car)
	{
		if (car == null)
			return null;
		
		if (car.isInside()) {
			RSCaretInsidePtr ins = car.asInside();
			if (ins.getPos() != pos)
				return null;
			
			RSCaretElemPtr elemPtr = ins.getElemPtr();
			if (elemPtr.isPar()) {
				RSCaretParPtr parPtr = elemPtr.asPar();
				if (parPtr.isInside()) {
					return parPtr.asInside();
				}
				else
					return null;
			}
			else
				return null;
		}
		return null;
	}
	
	
	private RSCaret updateCaret(RSCaret old, RSCaretElemPar carElemPar) {
		if (carElemPar != null) {
			RSCaretElemPtr elemPtr = RSCaretElemPtr.createPar(RSCaretParPtr.createInside(carElemPar));
			RSCaretInsidePtr ins = old.getSufix().asInside();
			ins = ins.setElemPtr(elemPtr);
			old = RSCaret.create(old.getPrefix(),RSCaretPtr.createInside(ins));
		}
		return old;
	}
}
