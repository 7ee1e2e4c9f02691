/*
 * Builds caret pointers into report content and tests where an existing pointer sits within its
 * content element. Every pointer is a nested chain: RSCaretPtr, then the content element index in
 * RSCaretInsidePtr, then RSCaretElemPtr (before the element, after it, or inside a paragraph),
 * then RSCaretParPtr (paragraph end or inside), then RSCaretElemPar (paragraph element index),
 * then RSParElemPtr (left or right side, plus a character index for text). All methods are static
 * and hold no state, so they can be called in any order. The table and grid cell methods extend a
 * context pointer with a cell edge and pair it with a caret at the start of that cell's content.
 */
package lorvotec.manip.impl.helpers;

import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSContentElem;
import lorvotec.reportschema.document.RSGrid;
import lorvotec.reportschema.document.RSIterRow;
import lorvotec.reportschema.document.RSPar;
import lorvotec.reportschema.document.RSParElem;
import lorvotec.reportschema.document.RSParElemKind;
import lorvotec.reportschema.document.RSParElems;
import lorvotec.reportschema.document.RSSelParPtr;
import lorvotec.reportschema.document.RSTable;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSCaretElemPar;
import lorvotec.reportschema.selAndPtrs.RSCaretElemPtr;
import lorvotec.reportschema.selAndPtrs.RSCaretInsidePtr;
import lorvotec.reportschema.selAndPtrs.RSCaretParPtr;
import lorvotec.reportschema.selAndPtrs.RSCaretPtr;
import lorvotec.reportschema.selAndPtrs.RSContentEdge;
import lorvotec.reportschema.selAndPtrs.RSContentElemEdge;
import lorvotec.reportschema.selAndPtrs.RSGridEdge;
import lorvotec.reportschema.selAndPtrs.RSIterEdge;
import lorvotec.reportschema.selAndPtrs.RSParElemPtr;
import lorvotec.reportschema.selAndPtrs.RSParTextPtr;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;
import lorvotec.reportschema.selAndPtrs.RSTableEdge;
import lorvotec.reportschema.selAndPtrs.Side;

public class CaretHelper {
	/**
	 * Puts the caret on the right side of a non-text paragraph element (break, expression, image,
	 * tab, anchor or nbsp) at index ixPar of the paragraph at content index ixCont.
	 */
	public static RSCaretPtr createAfterOtherPtr(int ixCont, int ixPar) {
		return RSCaretPtr.createInside(RSCaretInsidePtr.create(ixCont, RSCaretElemPtr.createPar(RSCaretParPtr.createInside(RSCaretElemPar.create(ixPar, RSParElemPtr.createOther(Side.createRight()))))));
	}
	
	/**
	 * Left-side counterpart of createAfterOtherPtr, for the same non-text element kinds.
	 */
	public static RSCaretPtr createBeforeOtherPtr(int ixCont, int ixPar) {
		return RSCaretPtr.createInside(RSCaretInsidePtr.create(ixCont, RSCaretElemPtr.createPar(RSCaretParPtr.createInside(RSCaretElemPar.create(ixPar, RSParElemPtr.createOther(Side.createLeft()))))));
	}
	
	/**
	 * Builds exactly the same pointer as createAfterOtherPtr.
	 */
	public static RSCaretPtr createSuffixToNonText(int ixCont, int ixPar) {
		return RSCaretPtr.createInside(RSCaretInsidePtr.create(ixCont, RSCaretElemPtr.createPar(RSCaretParPtr.createInside(RSCaretElemPar.create(ixPar, RSParElemPtr.createOther(Side.createRight()))))));
	}
	
	/**
	 * Paragraph-end marker: it carries no element index, so it is valid even for a paragraph with
	 * no elements.
	 */
	public static RSCaretPtr createSuffixToParEnd(int ixCont) {
		return RSCaretPtr.createInside(RSCaretInsidePtr.create(ixCont, RSCaretElemPtr.createPar(RSCaretParPtr.createParEnd()))); 
	}
	
	/**
	 * Caret at the start of newPar, which sits at content index pos. An empty paragraph falls back
	 * to the paragraph end. A text first element gets character 0 on its left side, and every
	 * other known kind gets the left side of element 0.
	 */
	public static RSCaretPtr createSuffixToBeginOfPar(int pos, RSPar newPar) {
		if (newPar.getElems().size() == 0) {
			return RSCaretPtr.createInside(RSCaretInsidePtr.create(pos, RSCaretElemPtr.createPar(RSCaretParPtr.createParEnd()))); 
		}
		RSParElemKind elem = newPar.getElems().get(0).getKind();
		RSParElemPtr nPtr = null;
		if (elem.isText()) {
			nPtr = RSParElemPtr.createTextPos(RSParTextPtr.create(0, Side.createLeft()));
		}
		else 
		if (elem.isBr()) {
			nPtr = RSParElemPtr.createOther(Side.createLeft());
		}
		else
		if (elem.isExpr()) {
			nPtr = RSParElemPtr.createOther(Side.createLeft());
		}
		else
		if (elem.isImage()) {
			nPtr = RSParElemPtr.createOther(Side.createLeft());
		}
		else
		if (elem.isHTab()) {
			nPtr = RSParElemPtr.createOther(Side.createLeft());
		}
		else
		if (elem.isAnchor()) {
			nPtr = RSParElemPtr.createOther(Side.createLeft());
		}
		else
		if (elem.isNbsp()) {
			nPtr = RSParElemPtr.createOther(Side.createLeft());
		}
		else
			ManipErrors.inconsistentSchema();
		return RSCaretPtr.createInside(RSCaretInsidePtr.create(pos, RSCaretElemPtr.createPar(RSCaretParPtr.createInside(RSCaretElemPar.create(0, nPtr)))));
	}
	
	
	/**
	 * c is a character index in txt. An index past the end is clamped onto the right side of the
	 * last character. For example, with "abc" and c=3 the result is char 2 Right, while c=1 gives
	 * char 1 Left.
	 */
	public static RSCaretPtr createSuffixToBeforeCharInText(int pos, int ppos, int c, String txt) {
		if (c >= txt.length())
			return createSuffixToText(pos, ppos, txt.length() - 1, Side.createRight());
		return createSuffixToText(pos, ppos, c, Side.createLeft());
	}
	
	/**
	 * General text pointer that the other text-position builders share. The side tells which edge
	 * of character ixText the caret touches.
	 */
	public static RSCaretPtr createSuffixToText(int ixCont, int ixPar, int ixText, Side side) {
		return RSCaretPtr.createInside(RSCaretInsidePtr.create(ixCont, RSCaretElemPtr.createPar(RSCaretParPtr.createInside(RSCaretElemPar.create(ixPar, RSParElemPtr.createTextPos(RSParTextPtr.create(ixText, side)))))));
	}
	
	/**
	 * Nearest caret position in front of paragraph element ppos of the paragraph at content index
	 * pos.
	 */
	public static RSCaretPtr createNearestPtrBeforeParElem(RSParElems elems, int pos, int ppos) {
		if (elems.size() == 0) {
			return RSCaretPtr.createInside(RSCaretInsidePtr.create(pos, RSCaretElemPtr.createPar(RSCaretParPtr.createParEnd())));
		}
		else 
		if (ppos == 0) {
			return RSCaretPtr.createInside(RSCaretInsidePtr.create(pos, RSCaretElemPtr.createPar(RSCaretParPtr.createInside(RSCaretElemPar.create(ppos, createBeforeParElemPtr(elems.get(ppos))))))); 
		}
		else {
			// For any later element, the caret goes on the right edge of element ppos-1. For
			// example, ppos=2 with element 1 being an image gives element 1, other, Right.
			return RSCaretPtr.createInside(RSCaretInsidePtr.create(pos, RSCaretElemPtr.createPar(RSCaretParPtr.createInside(RSCaretElemPar.create(ppos - 1, createAfterParElemPtr(elems.get(ppos - 1)))))));
		}
	}

	/**
	 * Right edge of a paragraph element. For text this is the last character with side Right, so
	 * "abc" gives char 2 Right.
	 */
	private static RSParElemPtr createAfterParElemPtr(RSParElem elem) {
		if (elem.getKind().isBr() || elem.getKind().isExpr() || elem.getKind().isImage() || elem.getKind().isHTab() || elem.getKind().isNbsp() || elem.getKind().isAnchor())
			return RSParElemPtr.createOther(Side.createRight());
		else 
		if (elem.getKind().isText())
			return RSParElemPtr.createTextPos(RSParTextPtr.create(elem.getKind().asText().length() - 1, Side.createRight()));
		else 
			throw ManipErrors.inconsistentSchema();
	}
	
	/**
	 * Left edge of a paragraph element. For text this is char 0 Left, and for every other known
	 * kind it is an other pointer with side Left.
	 */
	private static RSParElemPtr createBeforeParElemPtr(RSParElem elem) {
		if (elem.getKind().isBr())
			return RSParElemPtr.createOther(Side.createLeft());
		else
		if (elem.getKind().isExpr())
			return RSParElemPtr.createOther(Side.createLeft());
		else
		if (elem.getKind().isImage())
			return RSParElemPtr.createOther(Side.createLeft());
		else
		if (elem.getKind().isHTab())
			return RSParElemPtr.createOther(Side.createLeft());
		else
		if (elem.getKind().isAnchor())
			return RSParElemPtr.createOther(Side.createLeft());
		else
		if (elem.getKind().isNbsp())
			return RSParElemPtr.createOther(Side.createLeft());
		else
		if (elem.getKind().isText())
			return RSParElemPtr.createTextPos(RSParTextPtr.create(0, Side.createLeft()));
		else
			throw ManipErrors.inconsistentSchema();
	}
	
	
	
	/**
	 * Content-level counterpart of createNearestPtrBeforeParElem. pos 0 gives before element 0,
	 * and any other pos gives after element pos-1. For example, pos=3 gives after element 2.
	 */
	public static RSCaretPtr createNearestPtrBeforeContent(RSContent content, int pos) {
		if (content.getElems().size() == 0) {
			return RSCaretPtr.createEmptyContent(true);
		}
		else
		if (pos == 0) {
			return RSCaretPtr.createInside(RSCaretInsidePtr.create(0, RSCaretElemPtr.createBeforeElem()));
		}
		else {
			return RSCaretPtr.createInside(RSCaretInsidePtr.create(pos-1, RSCaretElemPtr.createAfterElem()));
		}		
	}
	
	/**
	 * Caret at the right edge of a paragraph element, chosen by its kind. An unknown kind throws.
	 */
	public static RSCaretPtr createSuffixToEndOfParElem(int ixCont, int ixPar, RSParElemKind parElem) {
		if (parElem.isText()) {
			if (parElem.asText().length() <= 0) {
				ManipErrors.wrongData();
			}
			return RSCaretPtr.createInside(RSCaretInsidePtr.create(ixCont, RSCaretElemPtr.createPar(RSCaretParPtr.createInside(RSCaretElemPar.create(ixPar, RSParElemPtr.createTextPos(RSParTextPtr.create(parElem.asText().length() - 1,  Side.createRight()))))))); 
		}
		else
		if (parElem.isBr() || parElem.isExpr() || parElem.isHTab() || parElem.isNbsp() || parElem.isImage() || parElem.isAnchor()) {
			return createAfterOtherPtr(ixCont, ixPar);
		}
		else 
			throw ManipErrors.inconsistentSchema();		
	}
	
	/**
	 * Caret at the left edge of a paragraph element. Text starts at char 0 Left, and the other
	 * kinds reuse createBeforeOtherPtr.
	 */
	public static RSCaretPtr createSuffixToBeginOfParElem(int ixCont, int ixPar, RSParElemKind parElem) {
		if (parElem.isText()) {
			if (parElem.asText().length() <= 0) {
				ManipErrors.wrongData();
			}
			return RSCaretPtr.createInside(RSCaretInsidePtr.create(ixCont, RSCaretElemPtr.createPar(RSCaretParPtr.createInside(RSCaretElemPar.create(ixPar, RSParElemPtr.createTextPos(RSParTextPtr.create(0,  Side.createLeft()))))))); 
		}
		else
		if (parElem.isBr() || parElem.isExpr() || parElem.isHTab() || parElem.isNbsp() || parElem.isImage() || parElem.isAnchor()) {
			return createBeforeOtherPtr(ixCont, ixPar);
		}
		else 
			throw ManipErrors.inconsistentSchema();		
	}


	/**
	 * Looks up the element at pos and delegates to the element overload.
	 */
	public static RSCaretPtr createSuffixAtEndOfContentElem(RSContent content, int pos) {
		RSContentElem elem = content.getElems().get(pos);
		return createSuffixAtEndOfContentElem(elem, pos);
	}
	/**
	 * A paragraph starts at its first element, or at its end when it has no elements. Any
	 * non-paragraph element gets the before-element marker instead.
	 */
	public static RSCaretPtr createSuffixAtBeginOfContentElem(RSContentElem elem, int pos) {
		if (elem.isPar()) {			
			RSPar par = elem.asPar();
			RSParElems pElems = par.getElems();
			if (pElems.size() == 0) {
				return RSCaretPtr.createInside(RSCaretInsidePtr.create(pos, RSCaretElemPtr.createPar(RSCaretParPtr.createParEnd())));
			}
			return createSuffixToBeginOfParElem(pos, 0, pElems.get(0).getKind());
		} else {
			return RSCaretPtr.createInside(RSCaretInsidePtr.create(pos, RSCaretElemPtr.createBeforeElem()));
		}
	}

	/**
	 * End position of a content element. A non-paragraph element gets the after-element marker.
	 */
	public static RSCaretPtr createSuffixAtEndOfContentElem(RSContentElem elem, int pos) {
		if (elem.isPar()) {
			RSPar par = elem.asPar();
			if (par.getElems().size() == 0) {
				return RSCaretPtr.createInside(RSCaretInsidePtr.create(pos, RSCaretElemPtr.createPar(RSCaretParPtr.createParEnd())));
			}
			else
			if (par.getElems().get(par.getElems().size() - 1).getKind().isBr()) {
				return RSCaretPtr.createInside(RSCaretInsidePtr.create(pos, RSCaretElemPtr.createPar(RSCaretParPtr.createParEnd())));
			}
			else {
				return RSCaretPtr.createInside(RSCaretInsidePtr.create(pos, RSCaretElemPtr.createPar(RSCaretParPtr.createInside(RSCaretElemPar.create(par.getElems().size() - 1, createAfterParElemPtr(par.getElems().get(par.getElems().size() - 1)))))));
			}	
		} else {
			return RSCaretPtr.createInside(RSCaretInsidePtr.create(pos, RSCaretElemPtr.createAfterElem()));
		}
	}
	
	/**
	 * Looks up the element at pos and delegates to the element overload.
	 */
	public static RSCaretPtr createSuffixAtBeginOfContentElem(RSContent content, int pos) {
		RSContentElem elem = content.getElems().get(pos);
		return createSuffixAtBeginOfContentElem(elem, pos);
	}

	/**
	 * Returns the paragraph element index a selection pointer refers to. An other pointer is the
	 * index itself, and a text pointer supplies its paragraph element position.
	 */
	public static int getPtrPos(RSSelParPtr ptr) {
		if (ptr.isOtherElem())
			return ptr.asOtherElem();
		else 
		if (ptr.isTextElem()) {
			return ptr.asTextElem().getParElemPos();
		} 
		else
			throw ManipErrors.internalError();
	}
	
	/**
	 * True when the caret sits at the very start of its content element. An empty-content pointer
	 * counts as both before and after.
	 */
	public static boolean isBefore(RSCaretPtr ptr) {
		if (ptr.isEmptyContent()) {
			return true;
		}
		if (ptr.isInside()) {
			RSCaretElemPtr elemPtr = ptr.asInside().getElemPtr();
			if (elemPtr.isBeforeElem())
				return true;
			if (elemPtr.isAfterElem())
				return false;
			if (elemPtr.isPar())
				return isBeforePar(elemPtr.asPar());
			else
				throw ManipErrors.inconsistentSchema();
		} else {
			throw ManipErrors.inconsistentSchema();
		}
	}

	/**
	 * True when the caret sits at the very end of its element. elem is read only for an
	 * in-paragraph pointer, and then it must be a paragraph.
	 */
	public static boolean isAfter(RSCaretPtr ptr, RSContentElem elem) {
		if (ptr.isEmptyContent()) {
			return true;
		}
		if (ptr.isInside()) {
			RSCaretElemPtr elemPtr = ptr.asInside().getElemPtr();
			if (elemPtr.isBeforeElem())
				return false;
			if (elemPtr.isAfterElem())
				return true;
			if (elemPtr.isPar())
				return isAfterPar(elemPtr.asPar(), elem.asPar());
			else
				throw ManipErrors.inconsistentSchema();
			
		} else {
			throw ManipErrors.inconsistentSchema();
		}
	}
	
	/**
	 * Only the paragraph end, or the right edge of the last element, counts as after. For text,
	 * the right edge is the last character on its Right side.
	 */
	private static boolean isAfterPar(RSCaretParPtr ptr, RSPar par) {
		if (ptr.isParEnd()) {
			return true;
		} else
		if (ptr.isInside()) {
			RSCaretElemPar cep = ptr.asInside();
			if (cep.getParPos() != par.getElems().size() - 1) {
				return false;
			} 
			RSParElemPtr peptr = cep.getParElemPtr();
			if (peptr.isOther()) 
				return peptr.asOther().isRight();
			else 
			if (peptr.isTextPos()) {
				// A text pointer here belongs to the last element, so that element is read as text
				// to find its final character index.
				return (peptr.asTextPos().getSide().isRight() && peptr.asTextPos().getCharPos() == par.getElems().get(par.getElems().size() - 1).getKind().asText().length() - 1);
			}
			else 
				throw ManipErrors.inconsistentSchema();
		}
		else {
			throw ManipErrors.inconsistentSchema();
		}
	}


	/**
	 * True when ptr touches the right edge of elem, using the same rule as createAfterParElemPtr.
	 */
	private static boolean isEndParElem(RSParElemPtr ptr, RSParElem elem) {
		if (ptr.isOther())
			return ptr.asOther().isRight();
		else if (ptr.isTextPos())
			return ptr.asTextPos().getSide().isRight() && ptr.asTextPos().getCharPos() == elem.getKind().asText().length() - 1;
		else 
			throw ManipErrors.inconsistentSchema();
	}
	
	/**
	 * Only element 0 at its left edge counts as before. The paragraph end is never before, even
	 * for an empty paragraph.
	 */
	private static boolean isBeforePar(RSCaretParPtr ptr) {		
		if (ptr.isParEnd()) {
			return false;
		} else
		if (ptr.isInside()) {
			RSCaretElemPar cep = ptr.asInside();
			if (cep.getParPos() > 0) {
				return false;
			} 
			RSParElemPtr peptr = cep.getParElemPtr();
			if (peptr.isOther()) {
				return peptr.asOther().isLeft();
			}
			else 
			if (peptr.isTextPos()) {
				return (peptr.asTextPos().getCharPos() == 0 && peptr.asTextPos().getSide().isLeft());
			}
			else 
				throw ManipErrors.inconsistentSchema();
		}
		else {
			throw ManipErrors.inconsistentSchema();
		}		
	}


	/**
	 * Empty content yields the empty-content pointer, and otherwise the caret goes to the start of
	 * element 0.
	 */
	public static RSCaretPtr createSuffixAtBeginOfContent(RSContent content) {		
		if (content.getElems().size() == 0) {
			return RSCaretPtr.createEmptyContent(true);
		}
		return createSuffixAtBeginOfContentElem(content, 0);
	}	
		
		/**
		 * pos must index a table in content. ixRB selects the row and ixCB the cell. The context
		 * pointer is extended with a table edge, and the caret goes to the start of that cell's
		 * content.
		 */
		public static RSCaret createCaretAtBeginOfTableCell(RSReportContPtr ptr, RSContent content, int pos, int ixCB, int ixRB) {
			RSTable table = content.getElems().get(pos).asTable();
			RSContent tContent = table.getRows().get(ixRB).getCells().get(ixCB).getCell().getContent();
			return RSCaret.create(
					ContextHelper.addEdge(ptr, 
							RSContentEdge.create(pos, 
									RSContentElemEdge.createTable(
											RSTableEdge.create(ixRB, ixCB)
									)				
							)
					), 
					createSuffixAtBeginOfContent(tContent)
			);
		}
	
		/**
		 * Picks the cell content by row kind. A detail row reads the column's detail, while page
		 * header and footer read the cells through their getHeader().
		 */
		public static RSCaret createCaretAtBeginOfGridCell(RSReportContPtr ptr, RSGrid grid, int pos, int ixCB, RSIterEdge row) {
			RSContent content;
			if (row.isHeader())
				content = grid.tryGetNormalHeader().getCells().get(ixCB).getContent();
			else 
			if (row.isFooter())
				content = grid.tryGetNormalFooter().getCells().get(ixCB).getContent();
			else 
			if (row.isDetail())
				content = grid.getColumns().get(ixCB).getDetail().getContent();
			else 
			if (row.isPageFooter())
				content = grid.tryGetPageFooter().getHeader().getCells().get(ixCB).getContent();
			else 
			if (row.isPageHeader())
				content = grid.tryGetPageHeader().getHeader().getCells().get(ixCB).getContent();
			else 
				throw ManipErrors.inconsistentSchema();
			return RSCaret.create(
					ContextHelper.addEdge(ptr, 
							RSContentEdge.create(pos, 
									RSContentElemEdge.createGrid(
											RSGridEdge.create(ixCB, row)
									)				
							)
					), 
					createSuffixAtBeginOfContent(content)
			);
		}

		/**
		 * pos must index a grid. The row kind is turned into an edge and the work is delegated.
		 */
		public static RSCaret createCaretAtBeginOfGridCell(RSReportContPtr ptr, RSContent content, int pos, int ixCB, RSIterRow row) {
			RSGrid grid = content.getElems().get(pos).asGrid();
			return createCaretAtBeginOfGridCell(ptr, grid, pos, ixCB, mkGridRowEdge(row));
		}

		/**
		 * Maps a row kind to the matching edge, always with index 0.
		 */
		private static RSIterEdge mkGridRowEdge(RSIterRow row) {
			if (row.isHeader())
				return RSIterEdge.createHeader(0);
			else
			if (row.isFooter())
				return RSIterEdge.createFooter(0);
			else
			if (row.isDetail())
				return RSIterEdge.createDetail(0);
			else
			if (row.isPageFooter())
				return RSIterEdge.createPageFooter(0);
			else
			if (row.isPageHeader())
				return RSIterEdge.createPageHeader(0);
			else
				throw ManipErrors.inconsistentSchema();
		}

		/**
		 * Mirror of createSuffixAtBeginOfContent: the caret goes to the end of the last element.
		 */
		public static RSCaretPtr createSuffixAtEndOfContent(RSContent content) {
			if (content.getElems().size() == 0) {
				return RSCaretPtr.createEmptyContent(true);
			}
			return createSuffixAtEndOfContentElem(content, content.getElems().size() - 1);
		}

		/**
		 * True only for a caret at the start of a non-empty paragraph. Before-element and
		 * after-element markers, the paragraph end and empty content all give false.
		 */
		public static boolean isParBeg(RSContent content, RSCaretPtr ptr) {
			if (ptr.isEmptyContent())
				return false;
			if (ptr.isInside()) {
				return isParBeg(content, ptr.asInside());
			} else {
				throw ManipErrors.inconsistentSchema();
			}
		}

		private static boolean isParBeg(RSContent content, RSCaretInsidePtr ptr) {
			int pos = ptr.getPos();
			RSCaretElemPtr ePtr = ptr.getElemPtr();
			if (ePtr.isAfterElem()) 
				return false;
			if (ePtr.isBeforeElem())
				return false;
			if (ePtr.isPar()) 
				return isParBeg(content, pos, ePtr.asPar());
			else
				throw ManipErrors.inconsistentSchema();
		}
		
		private static boolean isParBeg(RSContent content, int pos, RSCaretParPtr ptr) {
			if (ptr.isParEnd())
				return false;
			if (ptr.isInside())
				return isParBeg(content, pos, ptr.asInside());
			else 
				throw ManipErrors.inconsistentSchema();			
		}
		
		/**
		 * pos must index a paragraph in content.
		 */
		private static boolean isParBeg(RSContent content, int pos, RSCaretElemPar ptr) {
			RSPar par = content.getElems().get(pos).asPar();
			int ppos = ptr.getParPos();
			RSParElemPtr pPtr = ptr.getParElemPtr();
			// The right edge of the last element is checked first, so it never counts as a
			// beginning, even when a single element is both first and last.
			if (ppos == par.getElems().size() - 1) {
				if (isEndParElem(pPtr, par.getElems().get(par.getElems().size() - 1)))
					return false;
			}
			if (ppos == 0) {	
				if (isBeginParElem(pPtr))
					return true;
			}
			return false;
		}

		/**
		 * Left edge test mirroring createBeforeParElemPtr: side Left for an other pointer, and
		 * char 0 Left for text.
		 */
		private static boolean isBeginParElem(RSParElemPtr ptr) {
			if (ptr.isOther())
				return ptr.asOther().isLeft();
			else if (ptr.isTextPos())
				return ptr.asTextPos().getCharPos() == 0 && ptr.asTextPos().getSide().isLeft();
			else 
				throw ManipErrors.inconsistentSchema();
		}

		
		
	
	
}
