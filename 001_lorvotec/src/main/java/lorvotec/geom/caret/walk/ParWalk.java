/*
 * Finds the bounds of the paragraph around a caret by stepping one character at a time with
 * CharWalk until it meets a paragraph end, empty content or an element edge. Each walk is a
 * ParWalk instance holding the page, the shift flag and the direction. selectParagraph runs one
 * backward and one forward walk from the same caret, both extending, and pairs the results.
 */
package lorvotec.geom.caret.walk;

import lorvotec.geom.common.TextMetrics;
import lorvotec.geom.impltypes.CaretElemKind;
import lorvotec.geom.impltypes.CaretOtherElemKind;
import lorvotec.geom.intf.types.CaretPos;
import lorvotec.geom.ldom.intf.LDOM;
import lorvotec.reportschema.selAndPtrs.RSCaret;

import ocean.common.Err;

public class ParWalk {
	
	private final LDOM.LPageObj layt;
	private final boolean shift; 
	private final boolean fwd;

	private ParWalk(
			LDOM.LPageObj layt,
			boolean shift,
			boolean fwd
	) {
		this.layt = layt;
		this.shift = shift;
		this.fwd = fwd;
	}

	public static CaretPos selectParagraph (LDOM.LPageObj obj, TextMetrics tm, RSCaret initCaret) {
		RSCaret beg = getParBeg(obj, tm, initCaret);
		RSCaret end = getParEnd(obj, tm, initCaret);
		return CaretPos.create(beg, end);
	}
	
	private static RSCaret getParEnd(LDOM.LPageObj obj, TextMetrics tm, RSCaret initCaret) {
		return movePar(obj, initCaret, true, true);
	}
	
	private static RSCaret getParBeg(LDOM.LPageObj obj, TextMetrics tm, RSCaret initCaret) {
		return movePar(obj, initCaret, true, false);
	}
	
	/**
	 * Keeps the starting caret if the walk yields null.
	 */
	private static RSCaret movePar(
			LDOM.LPageObj layt,
			RSCaret caret,
			boolean shift,
			boolean fwd
	) {
		RSCaret newCaretOrNull = new ParWalk(layt, shift, fwd).tryNextPar(caret);
		if(newCaretOrNull != null) return newCaretOrNull;
		return caret;
	}
	
	/**
	 * Forward walk: classifies the current caret before each step and stops there on a paragraph
	 * end, empty content or element edge, or when no further move exists. Text, white space and
	 * inline elements are stepped over; any other kind throws.
	 */
	private RSCaret tryFindParEnd(RSCaret caret) {
		RSCaret nextCaret = null;
		for(;;) {
			nextCaret = CharWalk.tryMoveChar (
					   layt,
					 caret,
					 shift, 
				     fwd
			);
			if(nextCaret == null) return caret;
		
			CaretElemKind kind = CharWalk.getCaretElemKind (
									layt,
					 				caret,
					 				shift, 
								    fwd
					 );	
			
			if(kind.isOther()) {
				CaretOtherElemKind otherKind = kind.asOther();
				if(otherKind.isParEnd()) return caret;
				if(otherKind.isEmptyContent()) return caret;
				if (otherKind.isBeforeOrAfterElem()) return caret;
				if (otherKind.isElement()) {
					caret = nextCaret;
				} else throw Err.errM(kind);
			} else if (kind.isNonwhiteSpace()||kind.isWhiteSpace()) {
				caret = nextCaret;
			} else throw Err.errM(kind);
		}
	}
	
	/**
	 * Backward walk: has the same stops, but classifies the caret it would move to, so it halts
	 * before stepping onto a boundary.
	 */
	private RSCaret tryFindAheadParEnd(RSCaret caret) {
		RSCaret nextCaret = null;
		for(;;) {
			nextCaret = CharWalk.tryMoveChar (
					   layt,
					 caret,
					 shift, 
				     fwd
			);
			if(nextCaret == null) return caret;
			CaretElemKind kind = CharWalk.getCaretElemKind (
									layt,
									nextCaret,
					 				shift, 
								    fwd
					 );	
			
			if(kind.isOther()) {
				CaretOtherElemKind otherKind = kind.asOther();
				if(otherKind.isParEnd()) return caret;
				if(otherKind.isEmptyContent()) return caret;
				if (otherKind.isBeforeOrAfterElem()) return caret;
				if (otherKind.isElement()) {
					caret = nextCaret;
				} else throw Err.errM(kind);
			} else if (kind.isNonwhiteSpace()||kind.isWhiteSpace()) {
				caret = nextCaret;
			} else throw Err.errM(kind);
		}
	}
	
	/**
	 * The direction fixed at construction picks which walk runs.
	 */
	private RSCaret tryNextParEnd(RSCaret caret) {
		if(fwd) return tryFindParEnd(caret);
		else return tryFindAheadParEnd(caret);
	}
	
	private RSCaret tryNextPar(RSCaret caret) {
		return tryNextParEnd(caret);
	}
	
}
