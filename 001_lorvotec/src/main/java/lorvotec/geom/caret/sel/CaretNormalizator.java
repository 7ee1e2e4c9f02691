/*
 * Converts a caret that sits inside a paragraph into an equivalent caret attached to the requested
 * side (left or right) of the same position. normalize builds a one-shot instance bound to the
 * paragraph node and target side, then doNormalize either returns the pointer unchanged or hands
 * it to changeSide. changeSide moves a text caret one character over, or scans neighbouring
 * elements forward (firstLeft) or backward (lastRight) for the nearest caret stop. Empty text
 * elements are skipped during the scans, and the paragraph end and the before-element caret serve
 * as fallbacks.
 */
package lorvotec.geom.caret.sel;

import lorvotec.geom.common.CaretBuilder;
import lorvotec.geom.common.GeomErr;
import lorvotec.geom.rdom.intf.RDOM;
import lorvotec.reportschema.document.RSParElemKind;
import lorvotec.reportschema.selAndPtrs.RSCaretElemPar;
import lorvotec.reportschema.selAndPtrs.RSCaretElemPtr;
import lorvotec.reportschema.selAndPtrs.RSCaretParPtr;
import lorvotec.reportschema.selAndPtrs.RSParElemPtr;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;
import lorvotec.reportschema.selAndPtrs.Side;

import ocean.common.Err;

public class CaretNormalizator {

	private final RDOM.ParNode node;
	private final boolean left;

	private final RSReportContPtr contentPtr;
	private final int contentPos;


	/**
	 * Reads the node's parent and grandparent, so the paragraph node must already be attached at
	 * least two levels deep.
	 */
	public CaretNormalizator(RDOM.ParNode node, boolean left) {
		this.node = node;
		this.left = left;
		this.contentPtr = node.getParent().getParent().getPtr();
		this.contentPos = node.getParent().getContentPos();
	}


	public static RSCaretElemPtr normalize(RDOM.ParNode node, RSCaretElemPtr elemPtr, boolean left) {

		return new CaretNormalizator(node, left).doNormalize(elemPtr);
	}


	private RSCaretElemPtr doNormalize(RSCaretElemPtr elemPtr) {

		// Before-element and after-element carets have no side to flip, so they pass through
		// unchanged.
		if ( elemPtr.isBeforeElem() || elemPtr.isAfterElem() )
			return elemPtr;

		if ( !elemPtr.isPar() )
			throw Err.errM(elemPtr);

		// The caret is already on the requested side, so it needs no change.
		if ( isLeft( elemPtr.asPar() ) == left )
			return elemPtr;

		return changeSide(elemPtr.asPar());
	}


	private RSCaretElemPtr changeSide(RSCaretParPtr ptr) {

		// Paragraph end counts as a left caret (see isLeft), so its right-side equivalent is the
		// last stop found scanning back from the final element.
		if ( ptr.isParEnd() )
			return mkRightBeforeParEnd();

		else if ( ptr.isInside() ) {
			RSCaretElemPar par = ptr.asInside();
			int parPos = par.getParPos();
			RSParElemPtr parElemPtr = par.getParElemPtr();

			if ( parElemPtr.isTextPos() )
				return changeSideText(parPos, parElemPtr.asTextPos().getCharPos());

			else if ( parElemPtr.isOther() )
				return changeSideOther(parPos);
			else
				throw Err.errM(parElemPtr);
		}

		throw Err.errM(ptr);
	}


	/**
	 * A non-text element is a single caret stop: the left form is the first stop after it, and the
	 * right form is the last stop before it.
	 */
	private RSCaretElemPtr changeSideOther(int parPos) {

		if ( left )
			return firstLeft(parPos +1);
		else
			return lastRight(parPos -1);
	}


	/**
	 * Empty text and nbsp elements yield null and are skipped; if nothing is found down to index
	 * 0, the caret becomes a before-element caret.
	 */
	private RSCaretElemPtr lastRight(int parPos) {

		//scans backwards from parPos to the paragraph start
		for ( int ix = parPos;  ix >= 0;  ix-- ) {
			RSCaretElemPtr ptr = tryFindRightLast( node.getElem(ix) );
			if ( ptr != null )
				return ptr;
		}

		return CaretBuilder.mkBeforeElem();
	}


	/**
	 * If no stop is found up to the end of the paragraph, the caret becomes the paragraph end.
	 */
	private RSCaretElemPtr firstLeft(int parPos) {

		//scans forwards from parPos to the paragraph end
		for ( int ix = parPos;  ix < node.size();  ix++ ) {
			RSCaretElemPtr ptr = tryFindLeftFirst( node.getElem(ix) );
			if ( ptr != null )
				return ptr;
		}

		return CaretBuilder.mkParEnd();
	}


	/**
	 * For text "abc", a right caret at charPos 1 becomes a left caret at 2. A right caret at 2 has
	 * no next char, so it moves into the following elements. A left caret at 0 moves back into the
	 * previous elements.
	 */
	private RSCaretElemPtr changeSideText(int parPos, int charPos) {

		String text = node.getElem(parPos).tryGetText();
		Err.errN(text);
		int textLen = text.length();

		if ( left ) {
			if ( charPos +1 < textLen ) {
				return CaretBuilder.mkParText(parPos, charPos +1, true);
			}
			else
				return firstLeft(parPos +1);
		}

		//right
		if ( charPos > 0  )
			return CaretBuilder.mkParText(parPos, charPos -1, false);
		else
			return lastRight(parPos -1);
	}


	private RSCaretElemPtr mkRightBeforeParEnd() {

		// For an empty paragraph ix is -1, the scan does not run, and the result is a
		// before-element caret.
		int ix = node.size() -1;
		return lastRight(ix);
	}


	private RSCaretElemPtr tryFindRightLast(RDOM.ParElemNode node) {

		RSParElemKind kind = node.getRS().getKind();

		// Atomic element kinds become an other-caret on the right side; any kind not listed here
		// throws.
		if ( kind.isBr() || kind.isExpr() || kind.isImage() || kind.isHTab() || kind.isAnchor() )
			return CaretBuilder.mkParOther(node.getParPos(), false);

		else if ( kind.isNbsp() || kind.isText() ) {
			int textLen = getTextLength(node);
			// An empty text has no character to attach to, so null tells lastRight to keep
			// scanning.
			if ( textLen == 0 )
				return null;
			else
				return CaretBuilder.mkParText(node.getParPos(), textLen -1,  false);
		}
		else
			throw GeomErr.errM(kind);
	}


	private RSCaretElemPtr tryFindLeftFirst(RDOM.ParElemNode node) {

		RSParElemKind kind = node.getRS().getKind();

		// Mirrors tryFindRightLast, but picks the left side and the first character.
		if ( kind.isBr() || kind.isExpr() || kind.isImage() || kind.isHTab() || kind.isAnchor() )
			return CaretBuilder.mkParOther( node.getParPos(), true );

		else if ( kind.isNbsp() || kind.isText() ) {
			int textLen = getTextLength(node);
			if ( textLen == 0 )
				return null;
			else
				return CaretBuilder.mkParText(node.getParPos(), 0,  true);
		}
		else
			throw GeomErr.errM(kind);
	}


	/**
	 * Null text is treated as length 0, so the scans skip the element.
	 */
	private static int getTextLength(RDOM.ParElemNode node) {

		String text = node.tryGetText();
		if ( text == null )
			return 0;
		else
			return text.length();
	}


	private boolean isLeft(RSCaretParPtr ptr) {

		// Paragraph end is always reported as left, matching the fallback in firstLeft.
		if ( ptr.isParEnd() )
			return true;

		else if ( ptr.isInside() ) {
			RSCaretElemPar par = ptr.asInside();
			RSParElemPtr parElemPtr = par.getParElemPtr();
			if ( parElemPtr.isOther() )
				return isLeft( parElemPtr.asOther() );

			else if ( parElemPtr.isTextPos() )
				return isLeft( parElemPtr.asTextPos().getSide() );

			else
				throw GeomErr.err();
		}
		else
			throw Err.errM(ptr);
	}


	private static boolean isLeft(Side side) {

		if ( side.isLeft() )
			return true;
		else if ( side.isRight() )
			return false;
		else
			throw Err.errM(side);
	}

}
