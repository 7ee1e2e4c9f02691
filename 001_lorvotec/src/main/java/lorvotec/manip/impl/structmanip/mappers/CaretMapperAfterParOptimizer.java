/*
 * Remaps a caret inside one paragraph when a run of adjacent text elements sharing one font,
 * starting at element l+1, is treated as a single element. Only carets whose prefix matches
 * context and whose inside pointer targets position pos and lies inside a paragraph are
 * considered; any other caret is returned as given. The run grows while its elements stay text in
 * the font of its first element and the index stays within both the paragraph size and max.
 */
package lorvotec.manip.impl.structmanip.mappers;

import lorvotec.manip.impl.helpers.ContextComparator;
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

public class CaretMapperAfterParOptimizer {
	
	private RSPar par;
	private int l;
	private final int pos;
	private int max;
	private final RSReportContPtr context;
	
	public CaretMapperAfterParOptimizer
	(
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
	
	/**
	 * l is incremented on a local copy, so the field keeps its value across calls. If not even the
	 * second element of the run lies within bounds, the caret is returned unchanged.
	 */
	public RSCaret map(RSCaret caret){
		int l = this.l;
		int textLen = 0;
		RSCaretElemPar carElemPar = tryGetCaretElemPar(caret);
		if(carElemPar == null){
			return caret;
		}
		textLen = 0;
		++l;
		int r = l+1;
		if((r < par.getElems().size() && r <= max)){
			RSFont cFont = par.getElems().get(l).getFont();			
			for(
				; 
				r < par.getElems().size() 
				&& r <= max 
				&& par.getElems().get(l).getKind().isText()
				&& par.getElems().get(r).getKind().isText()
				&& par.getElems().get(r).getFont().eq(cFont)
				; 
				++r
			){
				// textLen sums the lengths of run elements that lie before the caret's element,
				// and only when the caret points at text.
				textLen = updateTextLen(carElemPar, textLen, r);
			}	
			carElemPar = updateSingleCaretElem(carElemPar, l, r, textLen);
			caret = updateCaret(caret, carElemPar);
			return caret;
		}else{
			return caret;
		}
	}
	
	private int updateTextLen(RSCaretElemPar carElemPar, int textLen, int r){
		if(
			carElemPar != null 
			&& carElemPar.getParElemPtr().isTextPos()
			&& ( (r-1) < carElemPar.getParPos() )
		  )
		{
			textLen += par.getElems().get(r-1).getKind().asText().length();
		}
		return textLen;
	}
	
	/**
	 * A caret inside the run moves to element l with its character position raised by textLen; a
	 * caret after the run moves back by the run length minus one. Example: run 3..5 (r stops at 6)
	 * with elements 3 and 4 of lengths 4 and 3: a caret at element 5, char 2, becomes element 3,
	 * char 9, and a caret at element 7 becomes element 5.
	 */
	private RSCaretElemPar updateSingleCaretElem
	(
		RSCaretElemPar carElemPar,
		int l,
		int r,
		int textLen
	)
	{
		if(carElemPar != null && carElemPar.getParPos() >= l){			
			int posOffset = 0;
			int charOffset = 0;
			if((r-1) < carElemPar.getParPos()){
				posOffset = l - (r-1);
				charOffset = 0;
			}else{
				posOffset = l - carElemPar.getParPos();
				charOffset = textLen;
			}
			if(posOffset != 0 || charOffset != 0){
				carElemPar = updateCaretElem(carElemPar, posOffset, charOffset);
			}
		}	
		return carElemPar;
	}
	
	/**
	 * A zero offset pair returns the same object. The character offset is applied only to text
	 * pointers; other pointers get only their element index shifted.
	 */
	private RSCaretElemPar updateCaretElem
	(
		RSCaretElemPar carElemPar, 
		int parPosOffset, 
		int charOffset
	){
		if(parPosOffset == 0 && charOffset == 0){
			return carElemPar;
		}
		// A positive index offset or a negative character offset yields null, which updateCaret
		// treats as leaving the caret as it was.
		if(parPosOffset > 0 || charOffset < 0){
			return null;
		}
		RSCaretElemPar newCarElem = carElemPar.setParPos(carElemPar.getParPos() + parPosOffset);
		RSParElemPtr parElem = newCarElem.getParElemPtr();
		if(parElem.isTextPos()){
			RSParTextPtr parTextPtr = parElem.asTextPos();
			if(charOffset > 0){
				parTextPtr = parTextPtr.setCharPos(parTextPtr.getCharPos() + charOffset);
			}
			newCarElem = newCarElem.setParElemPtr(RSParElemPtr.createTextPos(parTextPtr));	
		}		
		return newCarElem;
	}
	
	/**
	 * Unwraps the caret only if its prefix addresses the same content as context, as decided by
	 * ContextComparator.
	 */
	private RSCaretElemPar tryGetCaretElemPar(RSCaret car){
		if(car == null){
			return null;
		}
		if(ContextComparator.isSame(car.getPrefix(), context)){
			return tryGetCaretElemPar(car.getSufix());
		}else{
			return null;
		}
	}
	
	private RSCaretElemPar tryGetCaretElemPar(RSCaretPtr car){
		if(car == null){
			return null;
		}
		if(car.isInside()){
			RSCaretInsidePtr ins = car.asInside();
			if(ins.getPos() != pos){
				return null;
			}
			RSCaretElemPtr elemPtr = ins.getElemPtr();
			if(elemPtr.isPar()){
				RSCaretParPtr parPtr = elemPtr.asPar();
				if(parPtr.isInside()){
					return parPtr.asInside();
				}else{
					return null;
				}
			}else{
				return null;
			}
		}else{
			return null;
		}
	}
	
	/**
	 * Rebuilds the caret with the same prefix and inside position, replacing only the paragraph
	 * pointer; a null element keeps the old caret.
	 */
	private RSCaret updateCaret(RSCaret old, RSCaretElemPar carElemPar){
		if(carElemPar != null){
			RSCaretElemPtr elemPtr = 
					RSCaretElemPtr.createPar(
						RSCaretParPtr.createInside(carElemPar));
			RSCaretInsidePtr ins = old.getSufix().asInside();
			ins = ins.setElemPtr(elemPtr);
			old = 
					RSCaret.create(
						old.getPrefix(), 
						RSCaretPtr.createInside(ins));
		}
		return old;
	}
}
