/*
 * Maps a report caret, which is a content path prefix plus a pointer into that content, onto a
 * laid-out page and yields either a screen caret coordinate or the text line holding the caret.
 * Static entry points build a short-lived locator that keeps the page, the shift flag and the text
 * metrics. The locator resolves the prefix to a content region one content edge at a time and
 * finds the element region at the caret's content position. It then dispatches on the element kind
 * and on the before, after or inside pointer. Tables, grids, iterators, page breaks and charts
 * give sign rectangles relative to their region, while paragraph carets are found by scanning
 * tokens line by line. Failed lookups return null, and pointer or token kinds the code does not
 * handle raise errors.
 */
package lorvotec.geom.caret.locator;

import lorvotec.geom.caret.helper.Bounds;
import lorvotec.geom.common.GeomErr;
import lorvotec.geom.common.TextMetrics;
import lorvotec.geom.geom_doc.DelimitingSign;
import lorvotec.geom.geom_doc.Rect;
import lorvotec.geom.geom_doc.TokenPtr;
import lorvotec.geom.geom_doc.TokenTextPtr;
import lorvotec.geom.ldom.impl.LPageContentImpl;
import lorvotec.geom.ldom.intf.LDOM;
import lorvotec.geom.ldom.intf.LDOM.ChartRegion;
import lorvotec.geom.ldom.intf.LDOM.ContentElemRegion;
import lorvotec.geom.ldom.intf.LDOM.ContentRegion;
import lorvotec.geom.ldom.intf.LDOM.GridRegion;
import lorvotec.geom.ldom.intf.LDOM.IterRegion;
import lorvotec.geom.ldom.intf.LDOM.LPageObj;
import lorvotec.geom.ldom.intf.LDOM.LTokenObj;
import lorvotec.geom.ldom.intf.LDOM.PageBrRegion;
import lorvotec.geom.ldom.intf.LDOM.ParRegion;
import lorvotec.geom.ldom.intf.LDOM.TableRegion;
import lorvotec.geom.ldom.intf.LDOM.TextLineRegion;
import lorvotec.geom.ldom.intf.LTokenDirHelper;
import lorvotec.geom.ldom.intf.Region;
import lorvotec.renderschema.CaretCoord;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSCaretElemPar;
import lorvotec.reportschema.selAndPtrs.RSCaretElemPtr;
import lorvotec.reportschema.selAndPtrs.RSCaretParPtr;
import lorvotec.reportschema.selAndPtrs.RSCaretPtr;
import lorvotec.reportschema.selAndPtrs.RSContentEdge;
import lorvotec.reportschema.selAndPtrs.RSContentPtr;
import lorvotec.reportschema.selAndPtrs.RSParElemPtr;
import lorvotec.reportschema.selAndPtrs.RSParTextPtr;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;
import lorvotec.reportschema.selAndPtrs.Side;

import ocean.common.Err;

/**
 * Each public static call builds a fresh instance, so no state carries over between lookups.
 */
public class CaretCoordLocator {

	/**
	 * Returns null when the content region, the element region or the token cannot be found on
	 * this page.
	 */
	public static CaretCoord tryFindCaretCoord(LPageObj layt, RSCaret caret, boolean shift, TextMetrics tm) {
		return new CaretCoordLocator(layt, shift, tm).tryDoFindCaretCoord(caret);
	}
	
	/**
	 * Returns 0 when no coordinate is found, so a caller cannot tell a missing caret from one at x
	 * = 0.
	 */
	public static long findCaretX(LPageObj obj, RSCaret caret, boolean shift, TextMetrics tm) {
		CaretCoord c = tryFindCaretCoord(obj, caret, shift, tm);
		if (c == null) return 0;
		return c.getX();
	}
	
	/**
	 * Same resolution as tryFindCaretCoord, but it returns the line region that holds the caret
	 * instead of a coordinate.
	 */
	public static TextLineRegion tryFindTextLineRegion(LPageObj layt, RSCaret caret, boolean shift, TextMetrics tm) {
		return new CaretCoordLocator(layt, shift, tm).tryDoFindTextLineRegion(caret);
	}
	
	/**
	 * Also reached from tryFindFirstLine and tryFindLastLine with an element's begin or end caret,
	 * which restarts the whole lookup from the page.
	 */
	private LDOM.TextLineRegion tryDoFindTextLineRegion(RSCaret caret) {
		ContentRegion cr = tryFindContentRegion(layt, caret.getPrefix());
		if (cr != null) {
			LDOM.TextLineRegion coord = tryFindTextLine(cr, caret.getSufix());
			if (coord != null) return coord;
		}
		return null;
	}
	
	private LDOM.TextLineRegion tryFindTextLine(ContentRegion cr, RSCaretPtr ptr) {
		if (ptr.isEmptyContent()) {
			if (cr.getNode().size() == 0) {
				ContentElemRegion cer = cr.getRegion(0);
				return cer.asPar().getLine(0);
			} else {
				GeomErr.err();
				return null;
			}
		} else if (ptr.isInside()) {
				return tryFindLine(cr, ptr.asInside().getPos(), ptr.asInside().getElemPtr());
		} else {
			throw GeomErr.err();
		}
	}
	
	/**
	 * Page that every lookup runs against; getBegin and getEnd also take its rdom to build bound
	 * carets.
	 */
	private final LPageObj layt;
	/**
	 * Only passed on unchanged when a paragraph's begin caret is resolved through the static entry
	 * point.
	 */
	private final boolean shift;
	/**
	 * Metrics used to measure the x offset of a character inside a text token.
	 */
	private final TextMetrics tm;
	
	private CaretCoordLocator(LPageObj layt, boolean shift, TextMetrics tm) {
		this.layt = layt;
		this.shift = shift;
		this.tm = tm;
	}
	
	private CaretCoord tryDoFindCaretCoord(RSCaret caret) {
		ContentRegion cr = tryFindContentRegion(layt, caret.getPrefix());
		if (cr != null) {
			CaretCoord coord = tryFindCaretCoord(cr, caret.getSufix());
			if (coord != null) return coord;
		}
		return null;
	}
	
		/**
		 * Builds a page content view of the kind named by the prefix. A page without that content
		 * gives null before any path is walked.
		 */
		private ContentRegion tryFindContentRegion(LPageObj page, RSReportContPtr repPtr) {
			ContentRegion region = new LPageContentImpl(page, repPtr.getKind()).tryGetContent();
			if (region == null) return null;
			return tryFindCR(region, repPtr.getPtr());
		}
		
		/**
		 * Consumes the first edge of the path on each call and recurses on the rest. For example,
		 * a two-edge path descends twice and then returns the region once the remaining path is
		 * empty. Any edge that does not resolve stops the walk with null.
		 */
		private ContentRegion tryFindCR(ContentRegion region, RSContentPtr ptr) {
			if (ptr.size() == 0) return region;
			ContentRegion cr = tryFindCREdge(region, ptr.get(0)); 
			if (cr == null) return null;
			return tryFindCR(cr, ptr.remove(0));
		}
		
			private ContentRegion tryFindCREdge(ContentRegion region, RSContentEdge edge) {
				return ContentRegionFinder.tryFindContentRegion(region, edge);
			}
	
	/**
	 * An empty-content pointer is treated as "before the element at content position 0".
	 */
	private CaretCoord tryFindCaretCoord(ContentRegion cr, RSCaretPtr ptr) {
		if (ptr.isEmptyContent()) {
			return tryFindCoord(cr, 0, RSCaretElemPtr.createBeforeElem());
		} else if (ptr.isInside()) {
				return tryFindCoord(cr, ptr.asInside().getPos(), ptr.asInside().getElemPtr());
		} else {
			throw GeomErr.err();
		}
	}

	/**
	 * Several element regions may share a content position, so the loop keeps going past a table,
	 * grid or iterator whose sign is absent, or past a paragraph pointer that hits a non-paragraph
	 * region. The after branch returns whatever it gets, even null. Empty content is checked
	 * before the pointer kind, so any pointer into empty content lands on the empty-content token.
	 */
	private CaretCoord tryFindCoord(ContentRegion cr, int pos, RSCaretElemPtr ptr) {
		final int contentSize = cr.getNode().size();  
		for (int i = 0; i < cr.size(); i++) {
			ContentElemRegion cer = cr.getRegion(i);
			if (cer.getContentPos() != pos) continue;
			if (contentSize == 0) return tryFindEmptyContentCoord(cer.asPar());
			else if (ptr.isBeforeElem()) {
				if (cer.isTable()) {
					CaretCoord coord = tryFindBeforeTableCoord(cer.asTable());
					if (coord != null) return coord;
				} else if (cer.isGrid()) {
					CaretCoord coord = tryFindBeforeGridCoord(cer.asGrid()); 
					if (coord != null) return coord;
				} else if (cer.isIter()) {
					CaretCoord coord = tryFindBeforeIterCoord(cer.asIter());
					if (coord != null) return coord;
				} else if (cer.isPageBr()) {
					return findBeforePageBrCoord(cer.asPageBr());  
				} else if (cer.isChart()) {
						return findBeforeChartCoord(cer.asChart());
				} else if (cer.isPar()) {
					// A paragraph's "before" caret is its begin caret from Bounds, resolved again
					// through the static entry point into a paragraph pointer.
					return tryFindCaretCoord(layt, getBegin(cer), shift, tm);
				} else {
					GeomErr.err();
				}
			} else if (ptr.isAfterElem()) {
				if (cer.isTable()) {
					return tryFindAfterTableCoord(cer.asTable());
				} else if (cer.isGrid()) {
					return tryFindAfterGridCoord(cer.asGrid());
				} else if (cer.isIter()) {
					return tryFindAfterIterCoord(cer.asIter());
				} else if (cer.isPageBr()) {
					return tryFindAfterPageBrCoord(cer.asPageBr());  
				} else if (cer.isPar()) {
					return tryFindAfterParCoord(cer.asPar());
				} else if (cer.isChart()) {
						return findAfterChartCoord(cer.asChart());
				} else {
					GeomErr.err();
				}
			} else if (ptr.isPar()) {
				if (cer.isPar()) {
					return tryFindCoord(cer.asPar(), ptr.asPar());
				}
			}
			else {
				throw Err.errM(ptr);
			}
		}
		return null;
	}
	
		/**
		 * Chart signs are read without a null check, unlike the try variants, which return null
		 * when their sign is absent.
		 */
		private CaretCoord findBeforeChartCoord(ChartRegion region) {
			return mkCoord(region, region.getBeforeElemSign().getRect());
		}
		
		private CaretCoord findAfterChartCoord(ChartRegion region) {
			return mkCoord(region, region.getAfterElemSign().getRect());
		}
		
		/**
		 * The caret before a page break sits on the page break's own sign.
		 */
		private CaretCoord findBeforePageBrCoord(PageBrRegion region) {
			return mkCoord(region, region.getRgn().getPageBrSign().getRect());
		}
		
		private CaretCoord tryFindAfterPageBrCoord(PageBrRegion region) {
			DelimitingSign sign = region.getRgn().tryGetAfterElemSign();
			if (sign == null) return null;
			return mkCoord(region, sign.getRect());
		}

		private CaretCoord tryFindAfterGridCoord(GridRegion region) {
			DelimitingSign sign = region.getRgn().tryGetAfterElemSign();
			if (sign == null) return null;
			return mkCoord(region, sign.getRect());
		}
		
		private CaretCoord tryFindBeforeGridCoord(GridRegion region) {
			DelimitingSign sign = region.getRgn().tryGetBeforeElemSign();
			if (sign == null) return null;
			return mkCoord(region, sign.getRect());
		}
		
		private CaretCoord tryFindAfterIterCoord(IterRegion region) {
			DelimitingSign sign = region.getRgn().tryGetAfterElemSign();
			if (sign == null) return null;
			return mkCoord(region, sign.getRect());
		}
		
		private CaretCoord tryFindBeforeIterCoord(IterRegion region) {
			DelimitingSign sign = region.getRgn().tryGetBeforeElemSign();
			if (sign == null) return null;
			return mkCoord(region, sign.getRect());
		}

		// the sign's rect is relative to the region; shift it to absolute coordinates
		private CaretCoord mkCoord(Region region, Rect rect) {
			// Example: a region at (100, 200) with a sign rect (5, 10, 2, 12) gives an absolute
			// rect (105, 210, 2, 12), so the caret has x 105, y 222 and height 12.
			Rect base = region.getRect();
			Rect abs = Rect.create(base.getX() + rect.getX(), 
					base.getY() + rect.getY(), 
					rect.getW(), 
					rect.getH());
			return mkCoord(abs, abs.getX());
		}
		
		private CaretCoord tryFindAfterTableCoord(TableRegion region) {
			DelimitingSign sign = region.getRgn().tryGetAfterElemSign();
			if (sign == null) return null;
			return mkCoord(region, sign.getRect());
		}

		private CaretCoord tryFindBeforeTableCoord(TableRegion region) {
			DelimitingSign sign = region.getRgn().tryGetBeforeElemSign();
			if (sign == null) return null;
			return mkCoord(region, sign.getRect());
		}
	
	/**
	 * getBegin and getEnd differ only in the Bounds flag, true here and false in getEnd, applied
	 * to the element's node.
	 */
	private RSCaret getBegin(ContentElemRegion cer) {
		return new Bounds(layt.getRdom(), true).getBound(cer.getNode());
	}
	
	private RSCaret getEnd(ContentElemRegion cer) {
		return new Bounds(layt.getRdom(), false).getBound(cer.getNode());
	}

	/**
	 * Charts always answer with their first line, whatever the pointer. Before and after pointers
	 * go through the element's begin or end caret. If no region exists at pos+1 after a page
	 * break, the result is null.
	 */
	private LDOM.TextLineRegion tryFindLine(ContentRegion cr, int pos, RSCaretElemPtr ptr) {
		for (int i = 0; i < cr.size(); i++) {
			ContentElemRegion cer = cr.getRegion(i);
			if (cer.getContentPos() != pos) continue;
			// a page break has no line of its own; use the following element
			if (cer.isPageBr()) return tryFindLine(cr, pos+1, RSCaretElemPtr.createBeforeElem());
			else
			if (cer.isChart()) return cer.asChart().getLine(0);
			else
			if (ptr.isBeforeElem()) return tryFindFirstLine(cer); 
			else if (ptr.isAfterElem()) return tryFindLastLine(cer);
			else if (ptr.isPar()) return tryFindLine(cer.asPar(), ptr.asPar());
			else throw Err.errM(ptr);
		}
		return null;
	}
	
	/**
	 * Recursion ends once the end caret resolves to a paragraph pointer, whose token gives the
	 * line.
	 */
	private LDOM.TextLineRegion tryFindLastLine(ContentElemRegion cer) {
		return tryDoFindTextLineRegion(getEnd(cer));
	}

	private LDOM.TextLineRegion tryFindFirstLine(ContentElemRegion cer) {
		return tryDoFindTextLineRegion(getBegin(cer));
	}
			
	private CaretCoord tryFindCoord(LDOM.ParRegion region, RSCaretParPtr ptr) {
		LTokenObj token = tryFindToken(region, ptr);
		if (token == null) return null;
		return findCoord(token, ptr);
	}

	/**
	 * The caret after a paragraph sits on the far bound of its paragraph-end token; empty content
	 * uses the near bound instead.
	 */
	private CaretCoord tryFindAfterParCoord(LDOM.ParRegion par) {
		LDOM.LTokenObj token = tryFindParEndToken(par);
		if (token == null) return null;
		return mkCoord(token, false);
	}
	
	private CaretCoord tryFindEmptyContentCoord(ParRegion region) {
		LTokenObj token = tryFindEmptyContentToken(region);
		if (token == null) return null;
		return mkCoord(token, true);
	}
		
	/**
	 * Lines and then tokens are scanned in order, and the first token whose pointer equals the
	 * empty-content pointer wins.
	 */
	private LTokenObj tryFindEmptyContentToken(ParRegion region) {
		for (int i = 0; i < region.size(); i++) {
			TextLineRegion line = region.getLine(i);
			for (int j = 0; j < line.size(); j++) {
				LTokenObj token = line.getToken(j);
				if (isEmptyContentToken(token))
					return token;
			}
		}
		return null;
	}
	
		private boolean isEmptyContentToken(LTokenObj token) {
			TokenPtr ptr = token.getToken().getPtr();
			return ptr.eq(TokenPtr.createEmptyContent());
		}

	/**
	 * A paragraph-end pointer puts the caret on the near bound of the found token. Text positions
	 * are measured inside the token, and other elements use the token edge chosen by the side.
	 */
	private CaretCoord findCoord(LTokenObj token, RSCaretParPtr ptr) {
		if (ptr.isParEnd()) return mkCoord(token, true);
		else 
		if (ptr.isInside()) {
			RSParElemPtr elemPtr = ptr.asInside().getParElemPtr();
			if (elemPtr.isTextPos()) {
				RSParTextPtr textPtr = elemPtr.asTextPos();
				return findTextCoordInToken(token, 
					textPtr.getCharPos(), 
					textPtr.getSide(),
					tm);
			}
			else if (elemPtr.isOther()) return findOtherCoordInToken(token, elemPtr.asOther());
			else throw Err.errM(elemPtr);
		} else throw GeomErr.err();
	}

	private LDOM.TextLineRegion tryFindLine(LDOM.ParRegion region, RSCaretParPtr ptr) {
		LTokenObj token = tryFindToken(region, ptr);
		if (token == null) return null;
		return token.getParent();
	}

	/**
	 * Reduces a paragraph pointer to a single token; tryFindCoord and tryFindLine share it, so
	 * coordinates and lines always agree on the token.
	 */
	private LTokenObj tryFindToken(LDOM.ParRegion region, RSCaretParPtr ptr) {
		if (ptr.isParEnd()) return tryFindParEndToken(region);
		else
		if (ptr.isInside()) {
			RSCaretElemPar par = ptr.asInside();
			int parPos = par.getParPos();
			RSParElemPtr elemPtr = par.getParElemPtr();
			if (elemPtr.isTextPos()) {
				RSParTextPtr textPtr = elemPtr.asTextPos();
				return tryFindTextToken(region, parPos, textPtr.getCharPos(), textPtr.getSide());
			}
			else if (elemPtr.isOther()) return tryFindOtherToken(region, parPos, elemPtr.asOther());
			else throw Err.errM(elemPtr);
		}
		else throw Err.errM(ptr);
	}
	
		private LTokenObj tryFindParEndToken(LDOM.ParRegion region) {
			for (int i = 0; i < region.size(); i++) {
				LDOM.TextLineRegion line = region.getLine(i);
				for (int j = 0; j < line.size(); j++) {
					LTokenObj token = line.getToken(j);
					if (isParEndToken(token)) return token;
				}
			}
			return null;
		}
			/**
			 * Every known non-end token kind answers false. An unrecognised kind raises, so a new
			 * token kind must be added to this list.
			 */
			private boolean isParEndToken(LTokenObj token) {
				TokenPtr ptr = token.getToken().getPtr();
				if (ptr.isParEnd()) return true;
				if (ptr.isBr() || ptr.isEmptyContent() || ptr.isHTab() || ptr.isImage() || ptr.isPagebr() || 
						ptr.isText() || ptr.isParBrSym() || ptr.isAnchor()) return false;
				throw GeomErr.errM(ptr);
			}
			
		/**
		 * First match in line order wins, so a text element split over several tokens resolves to
		 * the token that isOtherToken accepts at the requested edge.
		 */
		private LTokenObj tryFindOtherToken(LDOM.ParRegion region, int parPos, Side side) {
			for (int i = 0; i < region.size(); i++) {
				LDOM.TextLineRegion line = region.getLine(i);
				for (int j = 0; j < line.size(); j++) {
					LTokenObj token = line.getToken(j);
					if (isOtherToken(token, parPos, side)) return token;
				}
			}
			return null;
		}

		private LTokenObj tryFindTextToken(LDOM.ParRegion region, int parPos, int charPos, Side side) {
			for (int i = 0; i < region.size(); i++) {
				LDOM.TextLineRegion line = region.getLine(i);
				for (int j = 0; j < line.size(); j++) {
					LTokenObj token = line.getToken(j);
					if (isTextToken(token, parPos, charPos, side)) return token;
				}
			}
			return null;
		}
			
			/**
			 * A text element is matched only at its edges. The left side needs the token that
			 * starts at char 0. The right side needs the token whose last char is length minus 1,
			 * or any token of a zero-length text. For example, text of length 10 split into tokens
			 * 0..5 and 6..9 matches 6..9 on the right, since 9 == 10-1. Empty-content and
			 * paragraph-break-symbol tokens never match.
			 */
			private boolean isOtherToken(LTokenObj t, int parPos, Side side) {
				TokenPtr ptr = t.getToken().getPtr();
				if (ptr.isParEnd()) return false;
				else
				if (ptr.isAnchor()) return ptr.asAnchor().getParPos() == parPos;
				else if (ptr.isBr()) return ptr.asBr().getParPos() == parPos;
				else if (ptr.isHTab()) return ptr.asHTab().getParPos() == parPos;
				else if (ptr.isPagebr()) return ptr.asPagebr().getParPos() == parPos;
				else if (ptr.isText()) {
					if (ptr.asText().getParPos() == parPos) {
						if (side.isLeft()) return ptr.asText().getCharStart() == 0;
						else if (side.isRight()) {
							int varLen = getVarTextLen(ptr.asText());
							return ptr.asText().getCharEnd() == varLen-1 || varLen == 0;
						} else throw Err.errM(side);
					} else return false;
				} 
				else if (ptr.isImage()) {
					return ptr.asImage().getParPos() == parPos;
				}
				else if (ptr.isEmptyContent()) {
					return false;
				}
				else if (ptr.isParBrSym()) {
					return false;	
				}
				else throw Err.errM(ptr);
			}
			
			/**
			 * Left maps to the token's near bound and right to its far bound, through isLeft.
			 * Paragraph-end and empty-content tokens cannot hold such a caret and raise.
			 */
			private CaretCoord findOtherCoordInToken(LTokenObj t, Side side) {
				TokenPtr ptr = t.getToken().getPtr();
				if (ptr.isBr() || ptr.isPagebr() || ptr.isImage() || ptr.isHTab() || ptr.isParBrSym() || ptr.isAnchor()) return mkCoord(t, isLeft(side));
				else if (ptr.isText()) return mkCoord(t, isLeft(side));
				else if (ptr.isParEnd() || ptr.isEmptyContent()) throw GeomErr.err();
				else throw Err.errM(ptr);
			}
			
				private static boolean isLeft(Side side) {
					if (side.isLeft()) return true;
					else 
					if (side.isRight()) return false;
					else throw Err.errM(side);
				}
				
					private int getVarTextLen(TokenTextPtr t) {
						return t.getParElemTextLen();
					}
				
			/**
			 * The match uses the paragraph position and an inclusive char range. For example, a
			 * token covering chars 4..7 matches any charPos from 4 to 7.
			 */
			private boolean isTextToken(LTokenObj t, int parPos, int charPos, Side side) {
				final TokenPtr ptr = t.getToken().getPtr();
				TokenTextPtr textPtr = tryGetTextPtr(ptr);
				if (textPtr == null) return false;
				if (parPos == textPtr.getParPos() 
							&& charPos >= textPtr.getCharStart() 
							&& charPos <= textPtr.getCharEnd()) return true;
				else return false;
			}
			
				/**
				 * Only text tokens carry a text pointer. Other known kinds yield null, and unknown
				 * kinds raise.
				 */
				private static TokenTextPtr tryGetTextPtr(TokenPtr ptr) {
					if (ptr.isParEnd() || ptr.isBr() || ptr.isHTab() || ptr.isPagebr())  return null;
					else if (ptr.isText()) return ptr.asText();
					else if (ptr.isImage() || ptr.isEmptyContent() || ptr.isAnchor() || ptr.isParBrSym()) return null;
					else throw Err.errM(ptr);
				}

		/**
		 * The offset is taken relative to the token's first char and then measured with the
		 * metrics. Non-text token kinds go to GeomErr.
		 */
		private CaretCoord findTextCoordInToken(LTokenObj token, int charPos, Side side, TextMetrics tm) {
			int offset = 0;

			TokenPtr ptr = token.getToken().getPtr();
			if (ptr.isParEnd()) GeomErr.err();
			else
			if (ptr.isBr()) GeomErr.err();
			else
			if (ptr.isAnchor()) GeomErr.err();
			else if (ptr.isHTab()) GeomErr.err();
			else if (ptr.isPagebr()) GeomErr.err();
			else if (ptr.isText()) {
				offset = charPos - ptr.asText().getCharStart();
			} else if (ptr.isImage()) GeomErr.err();
			else if (ptr.isEmptyContent()) GeomErr.err();
			else if (ptr.isParBrSym()) GeomErr.err();
			else throw Err.errM(ptr);
			
			// the right side of a char is the left side of the next one
			if (!side.isLeft()) {
				if (side.isRight()) offset++;
				else throw Err.errM(side);
			}
			
			return mkCoord(token, token.getTextX(offset, tm));
		}
		
	/**
	 * The x comes from LTokenDirHelper.getBound, where the before flag picks which of the token's
	 * two bounds is used.
	 */
	private CaretCoord mkCoord(LTokenObj token, boolean before) {
		return mkCoord(token, LTokenDirHelper.getBound(token, before));
	}

		private CaretCoord mkCoord(Region r, long x) {
			return mkCoord(r.getRect(), x);
		}
		
		/**
		 * The caret's y is the bottom of the rect (y + h) and its height is the rect height. For
		 * example, y 210 and h 12 give y 222 with height 12.
		 */
		private CaretCoord mkCoord(Rect r, long x) {
			return CaretCoord.create(x, r.getY() + r.getH(), r.getH());
		}
	
}
