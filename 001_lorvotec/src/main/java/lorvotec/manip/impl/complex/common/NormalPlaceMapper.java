/*
 * Recomputes where a place in report content lands after a normal selection, running from a begin
 * pointer to an end pointer over the content's element list, is deleted. The public entry first
 * counts how many top-level element slots disappear. It then either moves the edge of a place that
 * reaches through the selection's context, or shifts the element position of a place that sits
 * directly in that context. Places on the begin or end element go to left and right mappers, which
 * descend by element kind into grid, iter, table or paragraph detail. A null result at any level
 * means the place does not survive the cut, and mismatched kinds raise ManipErrors exceptions. The
 * content is read as it was before the cut, since the selected elements are still looked up in it.
 */
package lorvotec.manip.impl.complex.common;

import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.helpers.ContextComparator;
import lorvotec.manip.impl.helpers.ContextHelper;
import lorvotec.manip.impl.helpers.PlaceHelper;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSContentElem;
import lorvotec.reportschema.document.RSGrid;
import lorvotec.reportschema.document.RSIter;
import lorvotec.reportschema.document.RSIterRow;
import lorvotec.reportschema.document.RSPar;
import lorvotec.reportschema.document.RSParElemKind;
import lorvotec.reportschema.document.RSSelElemPtr;
import lorvotec.reportschema.document.RSSelParPtr;
import lorvotec.reportschema.document.RSSelPtr;
import lorvotec.reportschema.document.RSSelTextPtr;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSCaretElemPar;
import lorvotec.reportschema.selAndPtrs.RSCaretElemPtr;
import lorvotec.reportschema.selAndPtrs.RSCaretInsidePtr;
import lorvotec.reportschema.selAndPtrs.RSCaretParPtr;
import lorvotec.reportschema.selAndPtrs.RSCaretPtr;
import lorvotec.reportschema.selAndPtrs.RSContentEdge;
import lorvotec.reportschema.selAndPtrs.RSNormalSel;
import lorvotec.reportschema.selAndPtrs.RSParElemPtr;
import lorvotec.reportschema.selAndPtrs.RSParTextPtr;
import lorvotec.reportschema.selAndPtrs.RSPlace;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;
import lorvotec.reportschema.selAndPtrs.RSTablePlace;

public class NormalPlaceMapper {
	/**
	 * Represents algorithm of top-level places mapping after normal select removal
	 * @param place
	 * @param sel
	 * @param content
	 */
	public static RSPlace tryMapPlaceAfterNormalCut(RSPlace place, RSNormalSel sel, RSContent content) {
		RSSelPtr begin = sel.getBegin();
		RSSelPtr end = sel.getEnd();
		//Count deleted elems
		int elemsCutCount = getElemsCutCount(begin, end, content);
		//Try move short place (without inline subcontent address)
		RSReportContPtr placePtr = PlaceHelper.getPlacePtr(place);
		// ContextHelper supplies the edge of the place pointer that lies in the selection's
		// context. When there is none, the place is handled further down by its own position.
		RSContentEdge ce = ContextHelper.tryGetEdge(placePtr, sel.getContext());
		if(ce != null) {
			// Edges before begin, or strictly between begin and end, match none of these branches
			// and are written back with their position unchanged.
			if(ce.getPos() > end.getPos()) {
				//Content after select - simple shift
				ce =  ce.setPos(ce.getPos() - elemsCutCount);
			} else if(ce.getPos() == end.getPos()) {
				//Edge at the end elem of select; one-elem cut is not allowed here
				if(begin.getPos() == end.getPos()) {
					// A one-element cut with the edge on that same element is rejected as wrong
					// data, so callers must not pass that combination.
					throw ManipErrors.wrongData();
				}
				// The shift comes first so the right-edge mapper sees the post-cut position.
				// Example: with begin 2, end 5 and a cut count of 3, an edge at 5 moves to 2
				// before its inner part is mapped.
				ce =  ce.setPos(ce.getPos() - elemsCutCount);
				//Map right edge
				ce = NormalPlaceEdgeMapper.tryMapRightEdge(ce, end, content);
			} else if(ce.getPos() == begin.getPos()) {
				//Map left edge
				ce =  NormalPlaceEdgeMapper.tryMapLeftEdge(ce, begin, content);
			}
			//Set edge
			if(ce == null) {
				// A null from either edge mapper drops the whole place, and the caller gets null.
				return null;
			}
			// The setters return updated values, so the new edge is put into the pointer, and the
			// pointer back into the place, and each result is reassigned.
			placePtr = ContextHelper.setElemEdge(placePtr, sel.getContext(), ce);
			place = PlaceHelper.setPlacePtr(place, placePtr);
			return place;
		}
		//Move existing place
		if(ContextComparator.isSame(placePtr, sel.getContext())) {
			int pos = PlaceHelper.getPos(place);
			// Example: with begin 2, end 5 and a cut count of 3, a place at 7 moves to 4.
			if(pos > end.getPos()) {
				pos -= elemsCutCount;
				place = PlaceHelper.setPos(place, pos);
			} else if(pos == end.getPos()) {
				//Check if it goes with par sel
				if(begin.getPos() == end.getPos()) {
					// For a one-element cut, a caret that isPlaceBeforeInsideParSel accepts keeps
					// its position. Any other place is mapped within the element by
					// tryMapNormalPlace, using how many paragraph elements survive to the left of
					// the cut.
					if(isPlaceBeforeInsideParSel(place, begin)) {
						
					} else {
						place = tryMapNormalPlace(place, begin, end, content, 
								getLeftParElemsCountAfterCut(place, begin, content));
					}
				} else {
					// For a multi-element cut, a place that isPlaceBeforeInsideParSel accepts
					// keeps its element position; otherwise the position drops by the cut count
					// before right-side mapping.
					if(isPlaceBeforeInsideParSel(place, begin)) {
						//Do not cut position for place inside selection
					} else {
						pos -= elemsCutCount;
					}
					place = PlaceHelper.setPos(place, pos);
					// tryMapRightPlace then adjusts the inner part of the place inside the end
					// element, or returns null when that element is cut whole.
					place = tryMapRightPlace(place, end, content,
							getLeftParElemsCountAfterCut(place, begin, content));
				}
				
			} else if(pos == begin.getPos()) {
				// A place on the begin element goes to the left mapper, which returns null when
				// the selection covers the begin element whole.
				place = tryMapLeftPlace(place, begin, content);
			}			
		}
		return place;
	}

	/**
	 * Grid and table line places never count here. Every other place is read as a caret, and its
	 * suffix is compared with the selection start.
	 */
	private static boolean isPlaceBeforeInsideParSel(RSPlace place, RSSelPtr begin) {
		if(place.isGridVLine() || place.isTableCross() || place.isTableVLine()) {
			return false;
		} else {
			RSCaretPtr ptr = place.asCaret().getSufix();
			return isCaretBeforeInsideParSel(ptr, begin);
		}
	}

	/**
	 * An empty-content caret never counts. An inside caret counts only when it sits in the same
	 * content element as the selection begin. Any other suffix kind is a schema error.
	 */
	private static boolean isCaretBeforeInsideParSel(RSCaretPtr ptr, RSSelPtr begin) {
		if(ptr.isEmptyContent()) {
			return false;
		} else if(ptr.isInside()) {
			RSCaretInsidePtr insidePtr = ptr.asInside();
			if(insidePtr.getPos() != begin.getPos()) {
				//Inside another content elem
				return false;
			} 
			RSSelElemPtr selElem = begin.getElemPtr();
			return isCaretBeforeInsideParSel(insidePtr, selElem);
		} else {
			throw ManipErrors.inconsistentSchema();
		}
	}

	/**
	 * Only a paragraph selection start can have a caret before it inside the element; row, iter,
	 * page break and chart starts give false. Inside a paragraph, a start at the paragraph end
	 * puts every inner caret before it, while other-element and text starts are compared by
	 * element index.
	 */
	private static boolean isCaretBeforeInsideParSel(RSCaretInsidePtr insidePtr, RSSelElemPtr elemPtr) {
		if(elemPtr.isGridRow() || elemPtr.isIter() || elemPtr.isPageBr() ||
				elemPtr.isTableRow() || elemPtr.isChart()) {
			return false;
		} else if(elemPtr.isPar()) {
			RSCaretParPtr caretParPtr = null;
			RSCaretElemPtr caretElemPtr = insidePtr.getElemPtr();
			if(caretElemPtr.isAfterElem() || caretElemPtr.isBeforeElem()) {
				return false;
			} else if(caretElemPtr.isPar()) {
				caretParPtr = caretElemPtr.asPar();
				RSSelParPtr parSel = elemPtr.asPar();
				if(parSel.isParEnd()) {
					return true;
				} else if(parSel.isOtherElem()){
					return isCaretBeforeOtherElem(caretParPtr, parSel.asOtherElem());
				} else if(parSel.isTextElem()) {
					return isCaretBeforeTextElem(caretParPtr, parSel.asTextElem());
				} else {
					throw ManipErrors.inconsistentSchema();
				}
			} else {
				throw ManipErrors.inconsistentSchema();
			}
		} else {
			throw ManipErrors.inconsistentSchema();
		}
	}

	/**
	 * Example: with the selection at element 2, char 5, a caret at element 1 or at element 2 char
	 * 3 is before it. A caret at element 2 char 5, or on a non-text element at index 2, is not.
	 */
	private static boolean isCaretBeforeTextElem(RSCaretParPtr caretParPtr, RSSelTextPtr ptr) {
		if(caretParPtr.isParEnd()) {
			return false;
		} else if(caretParPtr.isInside()) {
			RSCaretElemPar elemPtr = caretParPtr.asInside();
			if(elemPtr.getParPos() < ptr.getParElemPos()) {
				return true;
			} else if(elemPtr.getParPos() == ptr.getParElemPos()) {
				RSParElemPtr caretElemPtr = elemPtr.getParElemPtr();
				if(caretElemPtr.isOther()) {
					return false;
				} else if(caretElemPtr.isTextPos()) {
					//Text pos
					return caretElemPtr.asTextPos().getCharPos() < ptr.getCharPos();
				} else {
					throw ManipErrors.inconsistentSchema();
				}
			} else {
				return false;
			}
		} else {
			throw ManipErrors.inconsistentSchema();
		}
	}

	/**
	 * A start at non-text element otherPos is preceded only by carets on lower element indexes; a
	 * caret at the paragraph end never is.
	 */
	private static boolean isCaretBeforeOtherElem(RSCaretParPtr caretParPtr, int otherPos) {
		if(caretParPtr.isParEnd()) {
			return false;
		} else if(caretParPtr.isInside()) {
			RSCaretElemPar elemPtr = caretParPtr.asInside();
			return elemPtr.getParPos() < otherPos;
		} else {
			throw ManipErrors.inconsistentSchema();
		}
	}

	/**
	 * Gets count of elems removed by cutting normal select
	 * @param begin
	 * @param end
	 * @param content
	 * @return
	 */
	private static int getElemsCutCount(RSSelPtr begin, RSSelPtr end, RSContent content) {
		//Count full-sized elems count
		int count = end.getPos() - begin.getPos() - 1;
		// Elements strictly between begin and end always go, and each end element adds one only
		// when the selection covers it whole.
		boolean leftCut = leftCut(begin, content);
		boolean rightCut = rightCut(end, content);
		if(rightCut) {
			//End is a full sized content element
			count = count + 1;
		}
		if(leftCut) {
			//Begin is a full sized content element
			count = count + 1;
		}
		// A one-element cut starts at -1. With neither end whole it clamps to 0; with both whole,
		// as for a page break, it becomes 1.
		if(count < 0) {
			count = 0;
		}
		//Add hole if text elems cutted with hole
		boolean textCutted = isTextCut(begin.getElemPtr(), end.getElemPtr());
		if(textCutted) {
			// Two partly cut paragraphs at different positions merge into one, so one more slot
			// disappears. Example: begin 2 and end 5 inside paragraphs give 2 + 1 = 3, and element
			// 6 moves to 3.
			if(!leftCut && !rightCut && begin.getPos() != end.getPos()) {
				count++;			
			}
		}
		//Add hole if paragraphs are joined
		if(areParJoined(end, content)) {
			//hole if it is not enough by textCutted case
			if(!leftCut) {
				// The following paragraph merges into the kept part of the begin element. Example:
				// begin 2 partial, end 5 whole, and a paragraph at 6 give 2 + 1 + 1 = 4, so
				// elements 6 and 7 map to 2 and 3. A whole begin element skips this step.
				count++;			
			}
		}
		return count;
	}
	
	/**
	 * Are paragraphs after delete joined
	 * @param end
	 * @param content
	 * @return
	 */
	private static boolean areParJoined(RSSelPtr end, RSContent content) {
		// Yields true only when the end points into a paragraph that is selected through its end
		// and the next content element is a paragraph. A cut reaching the last element, or a next
		// element of another kind, gives false.
		RSSelElemPtr elemPtr = end.getElemPtr();
		if(elemPtr.isPar()) {
			if(rightCut(end, content)) {
				//Hole case
				int nextPos = end.getPos() + 1;
				if(nextPos == content.getElems().size()) {
					//Deleted till end of file
					return false;
				}
				ManipErrors.checkData(nextPos < content.getElems().size());
				RSContentElem next = content.getElems().get(nextPos);
				if(next.isPar()) {
					//Paragraphs are joined - space between them
					return true;
				} else if(next.isChart() || next.isGrid() || next.isIter() 
						|| next.isPageBr() || next.isTable()) {
					//Don't add spaces between paragraph and element
					return false;
				} else {
					throw ManipErrors.inconsistentSchema();
				}
			} else {
				//It is not holed
				return false;
			}
		} else if(elemPtr.isChart() || elemPtr.isGridRow() || elemPtr.isIter() 
				|| elemPtr.isPageBr() || elemPtr.isTableRow()) {
			//It is selected as element - don't add spaces
			return false;
		} else {
			throw ManipErrors.inconsistentSchema();
		}
	}

	/**
	 * Whether both ends of select are inside paragraphs
	 * @param begin
	 * @param end
	 * @return
	 */
	private static boolean isTextCut(RSSelElemPtr begin, RSSelElemPtr end) {
		// A kind not listed on either side is a schema error rather than a false result.
		if(begin.isPar()) {
			if(end.isPar()) {
				return true;
			} else if(end.isGridRow() || end.isIter() 
					|| end.isPageBr() || end.isTableRow() || end.isChart()) {
				return false;
			} else {
				throw ManipErrors.inconsistentSchema();
			}
		} else if(begin.isGridRow() || begin.isIter() 
				|| begin.isPageBr() || begin.isTableRow() || begin.isChart()) {
			return false;
		} else {
			throw ManipErrors.inconsistentSchema();
		}
	}
	
	/**
	 * Check cut of elem by begin
	 * @param begin
	 * @param content
	 * @return
	 */
	private static boolean leftCut(RSSelPtr begin, RSContent content) {
		// Page breaks and charts count as whole whenever the selection begins on them. Other kinds
		// check that the content element at begin has the matching kind, then ask AllSelected
		// whether the selection covers it whole.
		RSSelElemPtr elemPtr = begin.getElemPtr();
		RSContentElem ce = content.getElems().get(begin.getPos());
		if(elemPtr.isGridRow()) {
			ManipErrors.checkData(ce.isGrid());
			return AllSelected.allBeginGridSelected(elemPtr.asGridRow(), ce.asGrid());
		} else if(elemPtr.isIter()) {
			ManipErrors.checkData(ce.isIter());
			return AllSelected.allBeginIterSelected(elemPtr.asIter(), ce.asIter());
		} else if(elemPtr.isPageBr()) {
			return true;
		} else if(elemPtr.isChart()) {
			return true;
		} else if(elemPtr.isPar()) {
			ManipErrors.checkData(ce.isPar());
			return AllSelected.allBeginParSelected(elemPtr.asPar(), ce.asPar());
		} else if(elemPtr.isTableRow()) {
			ManipErrors.checkData(ce.isTable());
			return AllSelected.allBeginTableSelected(elemPtr.asTableRow(), ce.asTable());
		} else {
			throw ManipErrors.inconsistentSchema();
		}
	}
	


	private static RSPlace mapRightGridPlace(RSPlace place, RSIterRow gr, RSGrid grid) {
		//TODO
		return place;
	}

	private static RSPlace mapRightIterPlace(RSPlace place, RSIterRow it, RSIter iter) {
		//TODO
		return place;
	}

	/**
	 * Rows up to and including tableRow are removed, so table crosses and vertical lines on them
	 * vanish and later rows move up by tableRow + 1. Example: with tableRow 2, row 5 becomes row
	 * 2. Carets, grid lines and charts at this level give null.
	 */
	private static RSPlace mapRightTablePlace(RSPlace place, int tableRow) {
		if(place.isCaret()) {
			return null;
		} else if(place.isGridVLine()) {
			return null;
		} else if(place.isChart()) {
			return null;
		} else if(place.isTableCross()) {
			RSTablePlace tp = place.asTableCross();
			if(tp.getRow() <= tableRow) {
				return null;
			} else {
				return RSPlace.createTableCross(tp.setRow(tp.getRow() - tableRow - 1));
			}
		} else if(place.isTableVLine()) {
			RSTablePlace tp = place.asTableVLine();
			if(tp.getRow() <= tableRow) {
				return null;
			} else {
				return RSPlace.createTableVLine(tp.setRow(tp.getRow() - tableRow - 1));
			}
		} else {
			throw ManipErrors.inconsistentSchema();
		}
	}
	
	/**
	 * Is the whole end content elem is selected
	 * @param end
	 * @param content
	 * @return
	 */
	private static boolean rightCut(RSSelPtr end, RSContent content) {
		// Mirrors leftCut for the end element, with the same kind checks, and page breaks and
		// charts again counted whole.
		RSSelElemPtr elemPtr = end.getElemPtr();
		RSContentElem ce = content.getElems().get(end.getPos());
		if(elemPtr.isGridRow()) {
			ManipErrors.checkData(ce.isGrid());
			return AllSelected.allEndGridSelected(elemPtr.asGridRow(), ce.asGrid());
		} else if(elemPtr.isIter()) {
			ManipErrors.checkData(ce.isIter());
			return AllSelected.allEndIterSelected(elemPtr.asIter(), ce.asIter());
		} else if(elemPtr.isPageBr()) {
			return true;
		} else if(elemPtr.isChart()) {
			return true;
		} else if(elemPtr.isPar()) {
			ManipErrors.checkData(ce.isPar());
			return AllSelected.allEndParSelected(elemPtr.asPar(), ce.asPar());
		} else if(elemPtr.isTableRow()) {
			ManipErrors.checkData(ce.isTable());
			return AllSelected.allEndTableSelected(elemPtr.asTableRow(), ce.asTable());
		} else {
			throw ManipErrors.inconsistentSchema();
		}
	}
	
	/**
	 * Gets real left elements count in left part of paragraph after cut
	 * Assume that place is before content begin select
	 * @param place
	 * @param begin
	 * @param content
	 * @return
	 */
	private static int getLeftParElemsCountAfterCut(RSPlace place,
			RSSelPtr begin, RSContent content) {
		// A non-paragraph begin element reports 0. For a paragraph, the count depends on where the
		// selection starts within it.
		RSContentElem ce = content.getElems().get(begin.getPos());
		RSSelElemPtr elemPtr = begin.getElemPtr();
		if(elemPtr.isGridRow() || elemPtr.isIter() || elemPtr.isPageBr() ||
				elemPtr.isTableRow() || elemPtr.isChart()) {
			return 0;
		} else if(elemPtr.isPar()) {
			RSSelParPtr selParPtr = elemPtr.asPar();
			ManipErrors.checkData(ce.isPar());
			RSPar par = ce.asPar();
			return tryGetLeftParElemsCountAfterCut(place, selParPtr, begin.getPos(),
					par);
		} else {
			throw ManipErrors.inconsistentSchema();
		}
	}
	
	private static int tryGetLeftParElemsCountAfterCut(RSPlace place,
			RSSelParPtr selParPtr, int pos, RSPar par) {
		// A start at the paragraph end keeps every element. A start at non-text element k keeps
		// elements 0 to k-1, that is k of them.
		if(selParPtr.isParEnd()) {
			return par.getElems().size();
		} else if(selParPtr.isOtherElem()) {
			return selParPtr.asOtherElem();
		} else if(selParPtr.isTextElem()) {
			return tryGetLeftParElemsCountAfterCut(selParPtr.asTextElem());
		} else {
			throw ManipErrors.inconsistentSchema();
		}
	}

	/**
	 * Gets count of remaining left elems in paragraph after cut if begin
	 * select elem - is TextElemPtr
	 * @param ptr
	 * @return
	 */
	private static int tryGetLeftParElemsCountAfterCut(RSSelTextPtr ptr) {
		// Example: a start at element 3, char 0 removes element 3 wholly and keeps 3 elements. A
		// start at char 4 leaves the first four chars of element 3, so 4 elements are kept.
		if(ptr.getCharPos() == 0) {
			return ptr.getParElemPos();
		} else {
			return ptr.getParElemPos() + 1;
		}
	}


	/**
	 * When the selection covers the begin element whole, the place is gone and null is returned;
	 * page breaks and charts always take that path. Otherwise the mapper for the element's kind
	 * handles the surviving part.
	 */
	private static RSPlace tryMapLeftPlace(RSPlace place, RSSelPtr begin, RSContent content) {
		RSSelElemPtr leftElemPtr = begin.getElemPtr();
		RSContentElem ce = content.getElems().get(begin.getPos());
		if(leftElemPtr.isGridRow()) {
			RSIterRow gr = leftElemPtr.asGridRow();
			ManipErrors.checkData(ce.isGrid());
			if(AllSelected.allBeginGridSelected(gr, ce.asGrid())) {
				return null;
			} else {
				return mapLeftGridPlace(place, gr, ce.asGrid());
			}
		} else if(leftElemPtr.isIter()) {
			RSIterRow it = leftElemPtr.asIter();
			ManipErrors.checkData(ce.isIter());
			if(AllSelected.allBeginIterSelected(it, ce.asIter())) {
				return null;
			} else {
				return mapLeftIterPlace(place, it, ce.asIter());
			}
		} else if(leftElemPtr.isPageBr()) {
			return null;
		} else if(leftElemPtr.isChart()) {
			return null;
		} else if(leftElemPtr.isPar()) {
			RSSelParPtr parPtr = leftElemPtr.asPar();
			ManipErrors.checkData(ce.isPar());
			RSPar par = ce.asPar();
			if(AllSelected.allBeginParSelected(parPtr, par)) {
				return null;
			} else {
				return tryMapLeftParPlace(place, parPtr);
			}
		} else if(leftElemPtr.isTableRow()) {
			int tr = leftElemPtr.asTableRow();
			ManipErrors.checkData(ce.isTable());
			if(AllSelected.allBeginTableSelected(tr, ce.asTable())) {
				return null;
			} else {
				return mapLeftTablePlace(place, tr);
			}
		} else {
			throw ManipErrors.inconsistentSchema();

		}
	}



	private static RSPlace mapLeftTablePlace(RSPlace place, int tr) {
		//TODO
		return place;
	}

	private static RSPlace tryMapLeftParPlace(RSPlace place,
			RSSelParPtr parPtr) {
		//TODO
		return place;
	}

	private static RSPlace mapLeftIterPlace(RSPlace place, RSIterRow it, RSIter iter) {
		//TODO
		return null;
	}

	private static RSPlace mapLeftGridPlace(RSPlace place, RSIterRow gr, RSGrid grid) {
		//TODO
		return null;
	}

	/**
	 * Try to map place inside cutted interval 
	 * @param place
	 * @param begin
	 * @param end
	 * @param content
	 * @param leftParElemsLeft
	 * @return
	 */
	private static RSPlace tryMapNormalPlace(RSPlace place, RSSelPtr begin,
			RSSelPtr end, RSContent content, int leftParElemsLeft) {
		// Used only for one-element cuts. Grid, iter and table row selections are rejected as
		// wrong data, and page breaks and charts drop the place.
		if(begin.getPos() != end.getPos()) {
			throw ManipErrors.wrongData();
		}
		RSSelElemPtr leftElemPtr = begin.getElemPtr();
		RSSelElemPtr rightElemPtr = end.getElemPtr();
		RSContentElem ce = content.getElems().get(end.getPos());
		if(leftElemPtr.isGridRow() || leftElemPtr.isIter() || leftElemPtr.isTableRow()) {
			//Full elem selected
			throw ManipErrors.wrongData();
		} else if(leftElemPtr.isPageBr() || leftElemPtr.isChart()) {
			//Full elem selected
			return null;
		} else if(leftElemPtr.isPar()) {
			// A paragraph cut must also end in a paragraph, and the place must be a caret. A null
			// from the caret mapper, which the paragraph-end branch produces, drops the place.
			ManipErrors.checkData(rightElemPtr.isPar());
			ManipErrors.checkData(place.isCaret());
			if(ce.isPar()) {
				RSPar par = ce.asPar();
				RSCaret caret = tryMapRightParCaret(par, place.asCaret(), rightElemPtr.asPar(), 
						leftParElemsLeft);
				if(caret == null) {
					//Join paragraphs
					return null;
				} else {
					return RSPlace.createCaret(caret);
				}
			} else if(ce.isGrid() || ce.isIter() || ce.isPageBr() ||
					ce.isTable()) {
				throw ManipErrors.wrongData();
			} else {
				throw ManipErrors.inconsistentSchema();
			}
		} else {
			throw ManipErrors.inconsistentSchema();
		}
	}

	private static RSCaret tryMapRightParCaret(RSPar par, RSCaret caret,
			RSSelParPtr parPtr, int leftParElemsLeft) {
		// Only carets that point inside a content element can be remapped here. Before-element,
		// after-element and empty-content carets are rejected as wrong data.
		RSCaretPtr caretPtr = caret.getSufix();
		if(caretPtr.isInside()) {
			ManipErrors.checkData(caretPtr.isInside());
			RSCaretInsidePtr insidePtr = caretPtr.asInside();
			RSCaretElemPtr carElemPtr = insidePtr.getElemPtr();
			if(carElemPtr.isAfterElem() || carElemPtr.isBeforeElem()) {
				//Full elem selected
				throw ManipErrors.wrongData();
			} else if(carElemPtr.isPar()){
				RSCaretParPtr carParPtr = carElemPtr.asPar();
				if(carParPtr.isParEnd()) {
					return caret;
				} else if(carParPtr.isInside()){
					RSCaretElemPar carElemPar = 
							tryMapRightParCaret(par, carParPtr.asInside(), parPtr, leftParElemsLeft);
					if(carElemPar == null) {
						return null;
					} else {
						// The remapped paragraph position is wrapped back through each pointer
						// layer, because each setter's result must be rebuilt into the pointer
						// that encloses it.
						insidePtr = insidePtr.setElemPtr(RSCaretElemPtr.createPar(RSCaretParPtr.createInside(carElemPar)));
						return caret.setSufix(RSCaretPtr.createInside(insidePtr));
					}
				} else {
					throw ManipErrors.inconsistentSchema();
				}
			} else {
				throw ManipErrors.inconsistentSchema();
			}
		} else if(caretPtr.isEmptyContent()) {
			//Empty elem content - full elem selected
			throw ManipErrors.wrongData();
		} else {
			throw ManipErrors.inconsistentSchema();
		}
	}

	private static RSCaretElemPar tryMapRightParCaret(RSPar par,
			RSCaretElemPar carParElem, RSSelParPtr parPtr,
			int leftParElemsLeft) {
		// Carets before the end element keep their index. Later carets move so that the first
		// element after the cut lands at index leftParElemsLeft. Example: with 4 elements left, a
		// selection ending at non-text element 6 and a caret at 9, the result is 9 + 4 - 6 - 1 =
		// 6.
		int posOffset = leftParElemsLeft;
		if(parPtr.isOtherElem()) {
			int elemPos = parPtr.asOtherElem();
			if(carParElem.getParPos() < elemPos) {
				return carParElem;
			} else {
				posOffset = posOffset - elemPos - 1;
				return carParElem.setParPos(carParElem.getParPos() + posOffset);
			}
		} else if(parPtr.isParEnd()) {
			//Join paragraphs
			return null;
		} else if(parPtr.isTextElem()) {
			RSSelTextPtr textPtr = parPtr.asTextElem();
			return tryMapRightParCaret(par, carParElem, textPtr, leftParElemsLeft);
		} else {
			throw ManipErrors.inconsistentSchema();
		}
	}

	private static RSCaretElemPar tryMapRightParCaret(RSPar par,
			RSCaretElemPar carParElem, RSSelTextPtr textPtr,
			int leftParElemsLeft) {
		int elemPos = textPtr.getParElemPos();
		int posOffset = leftParElemsLeft;
		// Unlike the non-text case, the end text element may keep a tail after its last cut char,
		// and that tail then takes index leftParElemsLeft.
		posOffset = posOffset - elemPos;
		if(elemPos < carParElem.getParPos()) {
			// Example: with 4 elements left, an end at text element 6 and a caret at element 9,
			// the caret moves to 9 + 4 - 6 = 7 if element 6 keeps a tail, otherwise to 6.
			if(isRealCut(textPtr, par)) {
				return carParElem.setParPos(carParElem.getParPos() + posOffset);
			} else {
				return carParElem.setParPos(carParElem.getParPos() + posOffset -1);
			}
		} else if (elemPos == carParElem.getParPos()) {
			int newCharPos = 0;
			RSParElemPtr parElemPtr = carParElem.getParElemPtr();
			if(parElemPtr.isTextPos()) {
				RSParTextPtr parTextPtr = parElemPtr.asTextPos();
				// The end char itself is cut. Example: with the end at char 3, a caret at char 7
				// lands on char 3 of the tail, and the element index becomes leftParElemsLeft.
				newCharPos = parTextPtr.getCharPos() - textPtr.getCharPos() - 1;
				// A negative result means the caret is at or before the last cut char, so the
				// caret moves to the cut point.
				if(newCharPos < 0) {
					newCharPos = 0;
				}
				parTextPtr = parTextPtr.setCharPos(newCharPos);
				carParElem = carParElem.setParElemPtr(RSParElemPtr.createTextPos(parTextPtr));
				return carParElem.setParPos(carParElem.getParPos() + posOffset);
			} else if(parElemPtr.isOther()) {
				// A non-text caret at the same index as a text selection end is wrong data.
				throw ManipErrors.wrongData();
			} else {
				throw ManipErrors.inconsistentSchema();				
			}
		} else {
			return carParElem;
		}
	}
	
	/**
	 * Is real char pos, not hole count
	 * @param textPtr
	 * @param par
	 * @return
	 */
	private static boolean isRealCut(RSSelTextPtr textPtr, RSPar par) {
		// Tells whether the text element holding the selection end keeps any chars after the cut,
		// which holds when the end char is not its last one. Example: in a 5-char text, char 3
		// leaves one char and char 4 leaves none. Non-text kinds at that index are wrong data.
		RSParElemKind parElem = par.getElems().get(textPtr.getParElemPos()).getKind();
		if(parElem.isBr() || parElem.isExpr() || parElem.isHTab() || 
				parElem.isImage() || parElem.isNbsp() || parElem.isAnchor()) {
			throw ManipErrors.wrongData();
		} else if(parElem.isText()) {
			return textPtr.getCharPos() < parElem.asText().length() - 1;
		} else {
			throw ManipErrors.inconsistentSchema();			
		}
	}

	private static RSPlace tryMapRightParPlace(RSPar par, RSPlace place,
			RSSelParPtr parPtr, int leftParElemsLeft) {
		// Only carets reach paragraph-level mapping; grid lines, table places and charts in a
		// partly cut paragraph are wrong data.
		if(place.isCaret()) {
			RSCaret caret = place.asCaret();
			caret = tryMapRightParCaret(par, caret, parPtr, leftParElemsLeft);
			if(caret == null) {
				return null;
			} else {
				return RSPlace.createCaret(caret);
			}
		} else if(place.isGridVLine() || place.isTableCross() || 
				place.isTableVLine() || place.isChart()) {
			throw ManipErrors.wrongData();
		} else {
			throw ManipErrors.inconsistentSchema();
		}
	}

	/**
	 * Try map right place - process level of all types of elems
	 * Left off is not changed by mapping (first limiting constraint is not deleted)
	 * @param place
	 * @param end
	 * @param content
	 * @param leftParElemsLeft
	 * @return
	 */
	private static RSPlace tryMapRightPlace(RSPlace place, RSSelPtr end,
			RSContent content, int leftParElemsLeft) {
		// Mirror of tryMapLeftPlace for the end element. A whole end element removes the place,
		// and page breaks and charts always do. Otherwise the mapper for the element's kind works
		// on the part left after the cut, and leftParElemsLeft tells paragraph mapping how many
		// elements now come before it.
		RSSelElemPtr rightElemPtr = end.getElemPtr();
		RSContentElem ce = content.getElems().get(end.getPos());
		if(rightElemPtr.isGridRow()) {
			RSIterRow gr = rightElemPtr.asGridRow();
			ManipErrors.checkData(ce.isGrid());
			if(AllSelected.allEndGridSelected(gr, ce.asGrid())) {
				return null;
			} else {
				return mapRightGridPlace(place, gr, ce.asGrid());
			}
		} else if(rightElemPtr.isIter()) {
			RSIterRow it = rightElemPtr.asIter();
			ManipErrors.checkData(ce.isIter());
			if(AllSelected.allEndIterSelected(it, ce.asIter())) {
				return null;
			} else {
				return mapRightIterPlace(place, it, ce.asIter());
			}
		} else if(rightElemPtr.isPageBr()) {
			return null;
		} else if(rightElemPtr.isChart()) {
			return null;
		} else if(rightElemPtr.isPar()) {
			RSSelParPtr parPtr = rightElemPtr.asPar();
			ManipErrors.checkData(ce.isPar());
			RSPar par = ce.asPar();
			if(AllSelected.allEndParSelected(parPtr, par)) {
				return null;
			} else {
				return tryMapRightParPlace(par, place, parPtr, leftParElemsLeft);
			}
		} else if(rightElemPtr.isTableRow()) {
			int tr = rightElemPtr.asTableRow();
			ManipErrors.checkData(ce.isTable());
			if(AllSelected.allEndTableSelected(tr, ce.asTable())) {
				return null;
			} else {
				return mapRightTablePlace(place, tr);
			}
		} else {
			throw ManipErrors.inconsistentSchema();
		}		
	}
}
