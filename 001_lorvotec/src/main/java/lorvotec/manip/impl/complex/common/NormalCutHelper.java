/*
 * Predicates that locate a selection pointer relative to a paragraph: at its very start, at its
 * end, or inside it, where a cut would split it. Pointers to grid rows, iterations, page breaks,
 * table rows and charts never count as paragraph positions, and unknown pointer kinds throw
 * inconsistentSchema. Paragraph pointers are checked against the paragraph found at the pointer's
 * position in the content.
 */
package lorvotec.manip.impl.complex.common;

import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSContentElem;
import lorvotec.reportschema.document.RSPar;
import lorvotec.reportschema.document.RSSelElemPtr;
import lorvotec.reportschema.document.RSSelParPtr;
import lorvotec.reportschema.document.RSSelPtr;
import lorvotec.reportschema.document.RSSelTextPtr;

public class NormalCutHelper {
	public static boolean isLeftParCut(RSSelPtr begin, RSContent content) {
		RSSelElemPtr elemPtr = begin.getElemPtr();
		if (elemPtr.isGridRow() || elemPtr.isIter() || elemPtr.isPageBr() || elemPtr.isTableRow()
				|| elemPtr.isChart()) {
			return false;
		} else if (elemPtr.isPar()) {
			// The pointer's position indexes the content's elements, and checkData requires the
			// element there to be a paragraph.
			RSContentElem ce = content.getElems().get(begin.getPos());
			ManipErrors.checkData(ce.isPar());
			return isLeftParCut(elemPtr.asPar(), ce.asPar());
		} else
			throw ManipErrors.inconsistentSchema();
	}

	/**
	 * Element index 0, or text at element 0 and character 0, counts as the start. A paragraph-end
	 * pointer counts only when the paragraph has no elements, since start and end then coincide.
	 */
	public static boolean isLeftParCut(RSSelParPtr ptr, RSPar par) {
		if (ptr.isOtherElem()) {
			return ptr.asOtherElem() == 0;
		} else if (ptr.isTextElem()) {
			RSSelTextPtr tPtr = ptr.asTextElem();
			return tPtr.getParElemPos() == 0 && tPtr.getCharPos() == 0;
		} else if (ptr.isParEnd()) {
			if (par.getElems().size() == 0)
				return true;
			else
				return false;
		} else
			throw ManipErrors.inconsistentSchema();
	}

	/**
	 * A pointer on an element or text inside a paragraph means the cut splits that paragraph. A
	 * paragraph-end pointer does not.
	 */
	public static boolean isCutPar(RSSelElemPtr elemPtr) {
		if (elemPtr.isPar()) {
			RSSelParPtr parPtr = elemPtr.asPar();
			if (parPtr.isOtherElem() || parPtr.isTextElem()) {
				return true;
			} else if (parPtr.isParEnd()) {
				return false;
			}
			throw ManipErrors.inconsistentSchema();
		} else if (elemPtr.isGridRow() || elemPtr.isIter() || elemPtr.isPageBr() || elemPtr.isTableRow()
				|| elemPtr.isChart()) {
			return false;
		} else
			throw ManipErrors.inconsistentSchema();
	}

	/**
	 * Only a paragraph-end pointer reaches the right edge; pointers on elements or text always
	 * leave content after them.
	 */
	public static boolean isRightParCut(RSSelParPtr ptr, RSPar par) {
		if (ptr.isParEnd()) {
			return true;
		} else if (ptr.isOtherElem()) {
			return false;
		} else if (ptr.isTextElem()) {
			return false;
		} else
			throw ManipErrors.inconsistentSchema();
	}

	public static boolean isLeftAtBeginPar(RSSelPtr begin, RSContent content) {
		RSSelElemPtr elemPtr = begin.getElemPtr();
		if (elemPtr.isGridRow() || elemPtr.isIter() || elemPtr.isPageBr() || elemPtr.isTableRow()
				|| elemPtr.isChart()) {
			return false;
		} else if (elemPtr.isPar()) {
			RSContentElem ce = content.getElems().get(begin.getPos());
			ManipErrors.checkData(ce.isPar());
			return isLeftAtBeginPar(elemPtr.asPar(), ce.asPar());
		} else
			throw ManipErrors.inconsistentSchema();
	}

	/**
	 * Unlike isLeftParCut, a paragraph-end pointer is never at the beginning, even for an empty
	 * paragraph.
	 */
	private static boolean isLeftAtBeginPar(RSSelParPtr ptr, RSPar par) {
		if (ptr.isParEnd()) {
			return false;
		} else if (ptr.isOtherElem()) {
			return ptr.asOtherElem() == 0;
		} else if (ptr.isTextElem()) {
			RSSelTextPtr selTextPtr = ptr.asTextElem();
			return selTextPtr.getCharPos() == 0 && selTextPtr.getParElemPos() == 0;
		} else
			throw ManipErrors.inconsistentSchema();
	}

}
