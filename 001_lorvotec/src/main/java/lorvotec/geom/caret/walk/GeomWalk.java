/*
 * Computes caret destinations for vertical moves, line bounds and page starts over a laid-out
 * page. Vertical moves find the caret's coordinate or text line through the locators, offset it,
 * and hit-test the result back into a caret. When the move leaves the current line or page, they
 * fall back to VerticalWalk. Line-bound and page-start targets are built by descending the layout
 * tree (content region, element, line, token) and turning the chosen token into a caret pointer
 * with CaretBuilder. Page breaks and charts have no text lines, so they get before/after-element
 * carets instead.
 */
package lorvotec.geom.caret.walk;

import lorvotec.geom.caret.locator.CaretCoordLocator;
import lorvotec.geom.caret.locator.CaretPtrLocator;
import lorvotec.geom.common.CaretBuilder;
import lorvotec.geom.common.GeomErr;
import lorvotec.geom.common.TextMetrics;
import lorvotec.geom.geom_doc.TokenPtr;
import lorvotec.geom.geom_doc.TokenTextPtr;
import lorvotec.geom.intf.types.PageMoveArgs;
import lorvotec.geom.ldom.intf.LDOM;
import lorvotec.geom.ldom.intf.LTokenDirHelper;
import lorvotec.geom.ldom.intf.TextRegion;
import lorvotec.geom.rdom.intf.RDOM;
import lorvotec.renderschema.CaretCoord;
import lorvotec.reportschema.document.RSDirection;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSCaretInsidePtr;
import lorvotec.reportschema.selAndPtrs.RSCaretPtr;
import lorvotec.reportschema.selAndPtrs.RSContentPtr;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;
import lorvotec.reportschema.selAndPtrs.ReportElemPtr;

import ocean.common.Err;

public class GeomWalk {

	/**
	 * Moves the caret by the height in args, up or down, keeping the x from args. Returns null if
	 * the caret has no coordinate on this page or the target lands on a missing next page.
	 */
	public static RSCaret tryMovePageVert(
		LDOM.LPageObj layt,
		RSCaret caret, 
		boolean shift, 
		PageMoveArgs args, 
		boolean down, 
		LDOM.LPageObj nextPageOrNull,
		TextMetrics tm
	) {
		CaretCoord coord = CaretCoordLocator.tryFindCaretCoord(layt, caret, shift, tm);
		if(coord == null) return null;
		long x = args.getX();
		// Example: a caret at y 900 moved down by 300 on a page 1000 high gives 1200; the second
		// loop reduces it to 200 and switches to nextPageOrNull.
		long y = coord.getY()+(down ? args.getH() : -args.getH());
		long pageH = layt.getPageHeight();
		// Any result above or below this page is wrapped back into page range and resolved on
		// nextPageOrNull rather than on layt.
		while(y < 0) {
			y += pageH;
			layt = nextPageOrNull;
		}
		while(y >= pageH) {
			y -= pageH;
			layt = nextPageOrNull;
		}
		return tryGetResult(layt, x, y, caret, tm);
	}
	
	/**
	 * Hit-tests (x, y) on the page; header/footer mode follows the region the original caret sits
	 * in.
	 */
	private static RSCaret tryGetResult(
		LDOM.LPageObj laytOrNull,
		long x,
		long y,
		RSCaret caret,
		TextMetrics tm
	) {
		if(laytOrNull == null) return null;
		return CaretPtrLocator.tryFindCaret(laytOrNull, x, y, false, isHFEdited(caret), tm);
	}

	/**
	 * Main content means no header/footer editing, header and footer both mean editing, and any
	 * other kind throws.
	 */
	private static boolean isHFEdited(RSCaret caret) {
		ReportElemPtr kind = caret.getPrefix().getKind();
		if(kind.isMainContent()) return false;
		if(kind.isFooter()) return true;
		if(kind.isHeader()) return true;
		throw Err.errM(kind);
	}

	/**
	 * Returns the caret unchanged when there is no page to move to; otherwise returns the start of
	 * that page for the caret's region kind.
	 */
	public static RSCaret movePage(
		LDOM.LPageObj layt, 
		RSCaret caret, 
		boolean shift, 
		boolean next,
		LDOM.LPageObj nextPageOrNull
	) {
		if(nextPageOrNull == null) return caret;
		return getPageStart(nextPageOrNull, caret.getPrefix().getKind());
	}
	
	private static RSCaret getPageStart(
			LDOM.LPageObj page,
			ReportElemPtr kind
	) {
		// A page break leading the page takes precedence over the region descent.
		RSCaret caret = tryFindPageBrOnPage(page);
		if(caret != null) return caret;
		LDOM.ContentRegion cr = getBeginRegion(page, kind);
		// An empty region has no first element, so the caret goes before element 0 of it.
		if(cr.size() == 0) return CaretBuilder.mkCaret(cr.getRgn().getPtr(), 0, CaretBuilder.mkBeforeElem());
		LDOM.ContentElemRegion cer = cr.getRegion(0);
		return CaretBuilder.mkCaret(cr.getRgn().getPtr(), getStart(cer.getContentPos(), cer));
	}
	
	/**
	 * Returns a before-element caret when the page's first content element is a page break, always
	 * in main content with an empty content pointer; returns null otherwise.
	 */
	private static RSCaret tryFindPageBrOnPage(LDOM.LPageObj page) {
		if(page.getContent().size() == 0) return null;
		LDOM.ContentElemRegion cer = page.getContent().getRegion(0);
		if(cer.isPageBr()) {
			int pos = cer.asPageBr().getRgn().getContentPos();
			return CaretBuilder.mkCaret(
				RSReportContPtr.create(
					ReportElemPtr.createMainContent(),
					RSContentPtr.EMPTY
				),
				CaretBuilder.mkBeforeElem(pos)
			);
		}
		return null;
	}
	
	/**
	 * Descends from the page content through leading tables, grids and iterator instances until
	 * the first element is a paragraph, page break or chart, or the region is empty; any other
	 * first element throws.
	 */
	private static LDOM.ContentRegion getBeginRegion(
		LDOM.LPageObj page,
		ReportElemPtr kind
	) {
		LDOM.ContentRegion cr = page.getContent();
		for(;;) {
			if(cr.size() == 0) return cr;
			LDOM.ContentElemRegion cer = cr.getRegion(0);
			if(cer.isPar()) return cr;
			if(cer.isTable()) {
				cr = getFirstNonEmptyCell(cer.asTable());
				continue;
			}
			if(cer.isGrid()) {
				cr = getFirstNonEmptyCell(cer.asGrid());
				continue;
			}
			if(cer.isIter()) {
				// Only the first instance of the iterator is entered.
				LDOM.ContentRegion nextcr = cer.asIter().getRegion(0).getContent();
				cr = nextcr;
				continue;
			} 
			if(cer.isPageBr()) return cr;
			if(cer.isChart()) return cr;
			throw GeomErr.err();
		}
	}

	/**
	 * Returns the content of the first cell, in cell order, that has any; throws if no cell does.
	 */
	private static LDOM.ContentRegion getFirstNonEmptyCell(LDOM.GridRegion rgn) {
		for(int i = 0;i < rgn.getRgn().getCells().size();i++) {
			LDOM.GCellRegion cell = rgn.getCell(i);
			LDOM.ContentRegion content = cell.tryGetContent();
			if(content != null) return content;
		}
		throw GeomErr.err();
	}

	/**
	 * Same search as the grid overload, over table cells.
	 */
	private static LDOM.ContentRegion getFirstNonEmptyCell(LDOM.TableRegion rgn) {
		for(int i = 0;i < rgn.getRgn().getCells().size();i++) {
			LDOM.TCellRegion cell = rgn.getCell(i);
			LDOM.ContentRegion content = cell.tryGetContent();
			if(content != null) return content;
		}
		throw GeomErr.err();
	}

	/**
	 * Charts start before the element; everything else is treated as a paragraph and starts at its
	 * first line.
	 */
	private static RSCaretPtr getStart(
		int contentPos,
		LDOM.ContentElemRegion region
	) {
		if(region.isChart()) return CaretBuilder.mkBeforeElem(contentPos);
		return getParStart(contentPos, region.asPar());
	}

	private static RSCaretPtr getParStart(
		int contentPos,
		LDOM.ParRegion region
	) {
		return getLineStart(contentPos, region.getLine(0));
	}

	private static RSCaretPtr getLineStart(
		int contentPos, 
		LDOM.TextLineRegion line
	) {
		return getLineBound(contentPos, line, true, false);
	}

	/**
	 * Gives the caret pointer at the start (begin) or end of a line. It takes the first or last
	 * stored token, and for paragraphs flips the side when that token's direction differs from the
	 * paragraph's, so a right-to-left token in a left-to-right paragraph yields its other edge.
	 * Chart lines map to before or after the chart element.
	 */
	public static RSCaretPtr getLineBound(
		int contentPos,
		LDOM.TextLineRegion line,
		boolean begin,
		boolean shift
	) {
		LDOM.LTokenObj token = line.getToken(begin ? 0 : line.size()-1);
		RSDirection tokenDir = LTokenDirHelper.getTokenDirection(token);
		TextRegion rgn = line.getParent();
		if(rgn.isPar()) {
			RSDirection parDir = LTokenDirHelper.getParDir(rgn.asPar().getNode());
			if(!tokenDir.eq(parDir)) begin = !begin;
			return getTokenBound(contentPos, token.getToken().getPtr(), begin, shift);
		}
		if(rgn.isChart()) {
			if(begin) return CaretBuilder.mkBeforeElem(contentPos);
			else return CaretBuilder.mkAfterElem(contentPos);
		}
		throw GeomErr.errM(rgn);
	}
		
	/**
	 * Returns begin for left-to-right and its inverse for right-to-left; throws for any other
	 * direction.
	 */
	private static boolean getBegin(boolean begin, RSDirection dir) {
		if(dir.isLeftToRight()) return begin;
		if(dir.isRightToLeft()) return !begin;
		throw Err.errM(dir);
	}

	/**
	 * Paragraph lines take the paragraph's direction; chart lines are treated as left-to-right.
	 */
	@SuppressWarnings("unused")
	private static RSDirection getTextDirection(LDOM.TextLineRegion line) {
		TextRegion rgn = line.getParent();
		if(rgn.isPar()) return LTokenDirHelper.getParDir(rgn.asPar().getNode());
		if(rgn.isChart()) return RSDirection.createLeftToRight();
		throw Err.errM(rgn);
	}

	/**
	 * Converts a token into a caret pointer on its begin or end side. Plain text uses the
	 * character start or end offset, while variables and single-position tokens use their
	 * paragraph position with the side flag.
	 */
	private static RSCaretPtr getTokenBound(int contentPos, TokenPtr ptr, boolean begin, boolean shift) {
		RSCaretPtr bound = null;
		if(ptr.isText()) {
			TokenTextPtr textPtr = ptr.asText();
			if(textPtr.getIsVar()) bound = CaretBuilder.mkParOther(contentPos, textPtr.getParPos(), begin);
			else bound = CaretBuilder.mkParText(contentPos, textPtr.getParPos(), begin ? textPtr.getCharStart() : textPtr.getCharEnd(), begin);
		} else if(ptr.isBr()) {
			bound = CaretBuilder.mkParOther(contentPos, ptr.asBr().getParPos(), begin);
		} else if(ptr.isPagebr()) {
			bound = CaretBuilder.mkParOther(contentPos, ptr.asPagebr().getParPos(), begin);
		} else if(ptr.isParEnd()) {
			// At the paragraph end, only an extending end bound moves past the element; a plain
			// move or a begin bound stays at the paragraph end.
			if(begin || !shift) bound = CaretBuilder.mkParEnd(contentPos);
			else bound = CaretBuilder.mkAfterElem(contentPos);
		} else if(ptr.isImage()) {
			bound = CaretBuilder.mkParOther(contentPos, ptr.asImage().getParPos(), begin);
		} else if(ptr.isAnchor()) {
			bound = CaretBuilder.mkParOther(contentPos, ptr.asAnchor().getParPos(), begin);
		} else if(ptr.isHTab()) {
			bound = CaretBuilder.mkParOther(contentPos, ptr.asHTab().getParPos(), begin);
		} else if(ptr.isEmptyContent()) {
			// Empty content and paragraph-break symbols both yield an empty-content pointer,
			// whichever side is asked for.
			bound = CaretBuilder.mkEmptyContent(true);
		} else if (ptr.isParBrSym()) {
			bound = CaretBuilder.mkEmptyContent(true);
		} else {
			throw GeomErr.err();
		}
		return bound;
	}

	/**
	 * Moves to the start or end of the caret's current line; returns null when no text line is
	 * found for the caret.
	 */
	public static RSCaret tryMoveLineBound(
			LDOM.LPageObj layt,
			RSCaret caret,
			boolean shift,
			boolean begin,
			TextMetrics tm
	) {
		LDOM.TextLineRegion line = CaretCoordLocator.tryFindTextLineRegion(layt, caret, shift, tm);
		if(line == null) return null;
		// The line's parent is its text region, whose parent is the content element giving the
		// position; one more level up is the content region whose pointer prefixes the new caret.
		int contentPos = line.getParent().getParent().getContentPos();
		RSCaretPtr ptr = GeomWalk.getLineBound(contentPos, line, begin, shift);
		return CaretBuilder.mkCaret(line.getParent().getParent().getParent().getRgn().getPtr(), ptr);
	}

	/**
	 * Handles carets standing inside a page break or chart, or stepping next to one, where there
	 * is no text line to move through. Returns null so the caller falls back to line-based
	 * movement.
	 */
	private static RSCaret tryMoveSpecial(
			LDOM.LPageObj layt,
			RSCaret caret, 
			boolean shift, 
			long     x,
			boolean  down,
			TextMetrics tm
	) {
		RDOM.ContentNode node = layt.getRdom().getContentNode(caret.getPrefix());
		int maxElems = node.getRS().getElems().size();
		RSCaretPtr sufix = caret.getSufix();
		if(sufix.isInside()) {
			RSCaretInsidePtr ptr = sufix.asInside();
			int pos = ptr.getPos();
			int newPos = ptr.getPos()+(down ? 1 : -1);
			if(node.getElem(pos).isPageBr() || node.getElem(pos).isChart()) {
				// Past the first or last element, the caret is put on the matching edge of this
				// element and moved by one character instead.
				if(newPos < 0 || newPos >= maxElems) {
					if(down) return CharWalk.tryMoveChar(layt, caret.setSufix(CaretBuilder.mkAfterElem(pos)), shift, down);
					else return CharWalk.tryMoveChar(layt, caret.setSufix(CaretBuilder.mkBeforeElem(pos)), shift, down);
				}
				RDOM.ContentElemNode elem = node.getElem(newPos);
				if(elem.isPar()) {
					// Moving down lands at the start of the paragraph's first located line; moving
					// up lands at its paragraph end.
					if(down) {
						LDOM.TextLineRegion text = CaretCoordLocator.tryFindTextLineRegion(layt, caret.setSufix(CaretBuilder.mkBeforeElem(newPos)), shift, tm);
						if(text != null) return caret.setSufix(GeomWalk.getLineStart(newPos, text));
						else return null;
					} else return caret.setSufix(CaretBuilder.mkParEnd(newPos));
				} else if(elem.isPageBr()
					|| elem.isGrid()
					|| elem.isIter()
					|| elem.isTable()
					|| elem.isChart()
				) {
					// Block elements are entered before them when moving down and after them when
					// moving up.
					if (down) return caret.setSufix(CaretBuilder.mkBeforeElem(newPos));
					else return caret.setSufix(CaretBuilder.mkAfterElem(newPos));
				} else if(node.getElem(newPos).isPageBr()
					|| node.getElem(newPos).isChart()
				){
					return caret.setSufix(CaretBuilder.mkBeforeElem(newPos));
				}
			}
			// From any inside position, a neighbouring page break or chart is entered before it in
			// either direction.
			if(newPos >= 0 && newPos < maxElems 
					&& (node.getElem(newPos).isPageBr()
					|| node.getElem(newPos).isChart()
			)) {
				return caret.setSufix(CaretBuilder.mkBeforeElem(newPos));
			}
		} else if (!sufix.isEmptyContent()) {
			throw Err.errM(sufix);
		}
		return null;
	}
	
	/**
	 * Tries the special cases first, then moves to the adjacent line, possibly on a page from
	 * pagesIter, and picks the caret nearest x on it.
	 */
	public static RSCaret tryMoveLineVert(
		LDOM.LPageObj layt, 
		RSCaret caret, 
		boolean shift, 
		long     x,
		boolean  down,
		TextMetrics tm,
		PagesIterator pagesIter
	) {
		LDOM.TextLineRegion line = null;
		RSCaret res = tryMoveSpecial(layt, caret, shift, x, down, tm); 
		if(res != null) return res;
		line = CaretCoordLocator.tryFindTextLineRegion(layt, caret, shift, tm);
		// With no line under the caret, the move goes straight to a caret on the next page in that
		// direction.
		if(line == null) return VerticalWalk.tryNextPageCaret(down, x, pagesIter, tm);
		line = VerticalWalk.tryFindNextLine(line, down, x, pagesIter);
		if(line == null) return null;
		return CaretPtrLocator.tryFindCaretInLine(line, x, tm);
	}

	/**
	 * Delegates with only the direction, x, metrics and pagesIter; the caret and shift are not
	 * consulted.
	 */
	public static RSCaret tryMovePageUpDown(
		RSCaret caret, 
		boolean shift, 
		long     x,
		boolean  down,
		TextMetrics tm,
		PagesIterator pagesIter
	) {
		return VerticalWalk.tryNextPageCaret(down, x, pagesIter, tm);
	}
	
}
