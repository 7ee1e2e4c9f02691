/*
 * Builds the screen area covered by a normal selection on a laid-out page. The selection's context
 * is resolved to a content region, and its begin and end pointers pick element positions inside
 * it. Each call makes a fresh instance that folds rectangles into one SelectionArea through
 * addRect. If both pointers fall in one element, that element is cut by both of them. Otherwise
 * the begin element is drawn from its pointer onward, the elements in between are drawn whole, and
 * the end element is drawn up to its pointer. Paragraphs are cut token by token, and text tokens
 * are cut by character through TextMetrics.
 */
package lorvotec.geom.draw;

import static lorvotec.geom.caret.locator.ContentRegionFinder.tryFindContentElemRegion;
import static lorvotec.geom.caret.locator.ContentRegionFinder.tryFindContentRegion;
import static lorvotec.geom.common.GeomErr.err;
import static ocean.common.Err.errM;
import static ocean.common.Err.errN;

import lorvotec.geom.common.GridRowHelper;
import lorvotec.geom.common.TextMetrics;
import lorvotec.geom.geom_doc.Rect;
import lorvotec.geom.geom_doc.TokenPtr;
import lorvotec.geom.geom_doc.TokenTextPtr;
import lorvotec.geom.ldom.intf.LDOM;
import lorvotec.geom.ldom.intf.LDOM.ChartRegion;
import lorvotec.geom.ldom.intf.LDOM.ContentElemRegion;
import lorvotec.geom.ldom.intf.LDOM.ContentRegion;
import lorvotec.geom.ldom.intf.LDOM.GCellRegion;
import lorvotec.geom.ldom.intf.LDOM.GridRegion;
import lorvotec.geom.ldom.intf.LDOM.IterRegion;
import lorvotec.geom.ldom.intf.LDOM.LTokenObj;
import lorvotec.geom.ldom.intf.LDOM.PageBrRegion;
import lorvotec.geom.ldom.intf.LDOM.ParRegion;
import lorvotec.geom.ldom.intf.LDOM.TCellRegion;
import lorvotec.geom.ldom.intf.LDOM.TableRegion;
import lorvotec.geom.ldom.intf.LDOM.TextLineRegion;
import lorvotec.geom.ldom.intf.LTokenDirHelper;
import lorvotec.renderschema.SelectionArea;
import lorvotec.reportschema.document.RSIterRow;
import lorvotec.reportschema.document.RSSelElemPtr;
import lorvotec.reportschema.document.RSSelParPtr;
import lorvotec.reportschema.document.RSSelPtr;
import lorvotec.reportschema.selAndPtrs.RSNormalSel;

public class NormalSelDraw {

	/**
	 * Returns null when the context has no content region on this page. Otherwise it returns the
	 * collected rectangles, which stay the empty area when no position resolves to a region.
	 */
	public static SelectionArea tryDrawSelection(LDOM.LPageObj page, RSNormalSel sel, TextMetrics tm) {
		LDOM.ContentRegion content=tryFindContentRegion(page, sel.getContext());
		return tryDrawSelection(content, sel.getBegin(), sel.getEnd(), tm);
	}//method
	//
	private static SelectionArea tryDrawSelection(LDOM.ContentRegion contentOrNull, RSSelPtr begin, RSSelPtr end, TextMetrics tm) {
		return new NormalSelDraw(tm).tryDoDrawSelection(contentOrNull, begin, end);
	}//method
	//
	private SelectionArea area;
	private final TextMetrics tm;
	//
	private NormalSelDraw(TextMetrics tm) {
		this.tm=tm;
		area=SelectionArea.EMPTY;
		
		
	}//const
	//
	private SelectionArea tryDoDrawSelection(ContentRegion contentOrNull, RSSelPtr begin, RSSelPtr end) {
		// A missing region gives null, which is distinct from the empty area returned when regions
		// exist but add nothing.
		if (contentOrNull==null) return null;
		if (begin.getPos()==end.getPos()) { //same position
			drawElemSel(tryFindElem(contentOrNull, begin.getPos()), begin.getElemPtr(), end.getElemPtr());
		} else { //different
			drawPartial(tryFindElem(contentOrNull, begin.getPos()), begin.getElemPtr(), true);
			// Example: begin at position 2 and end at 5 draws 2 from its pointer onward, 3 and 4
			// whole, and 5 up to its pointer; positions with no region are skipped inside each
			// draw method.
			for (int i=begin.getPos()+1; i<end.getPos(); i++) {
				drawWhole(tryFindElem(contentOrNull, i));
			}//for i
			drawPartial(tryFindElem(contentOrNull, end.getPos()), end.getElemPtr(), false);
		}
		return area;
	}//method
	//
	private ContentElemRegion tryFindElem(ContentRegion content, int pos) {
		return tryFindContentElemRegion(content, pos);
	}//method
	//
	private void drawPartial(ContentElemRegion regionOrNull, RSSelElemPtr ptr, boolean begin) {
		if (regionOrNull==null) return;
		// The pointer's kind decides how the region is cast. Iteration, page-break and chart
		// elements are added whole at either end, while grid, table and paragraph elements are cut
		// at the pointer in the direction given by begin.
		if (ptr.isIter()) {
			drawIter(regionOrNull.asIter());
		} else if (ptr.isGridRow()) {
			drawGrid(regionOrNull.asGrid(), ptr.asGridRow(), begin);
		} else if (ptr.isTableRow()) {
			drawTable(regionOrNull.asTable(), ptr.asTableRow(), begin);
		} else if (ptr.isPar()) {
			drawPar(regionOrNull.asPar(), ptr.asPar(), begin);
		} else if (ptr.isPageBr()) {
			drawPageBr(regionOrNull.asPageBr());
		} else if (ptr.isChart()) {
			drawChart(regionOrNull.asChart());
		} else {
			throw err();
		}//if
	}//method
	//
	private void drawChart(ChartRegion region) {
		addRect(region.getRect());
	}
	private void drawPageBr(PageBrRegion region) {
		long baseX=region.getRect().getX();
		long baseY=region.getRect().getY();
		// The page-break sign's rectangle is moved to the region's origin, so its size comes from
		// the sign and its position from the region.
		addRect(region.getRgn().getPageBrSign().getRect().setX(baseX).setY(baseY));
	}
	/**
	 * Handles begin and end in the same element. For grid, table and paragraph both pointers must
	 * be of the same kind, and any mismatch throws before anything is drawn.
	 */
	private void drawElemSel(ContentElemRegion regionOrNull, RSSelElemPtr begin, RSSelElemPtr end) {
		if (regionOrNull==null) return;
		if (begin.isIter()) {
			drawIter(regionOrNull.asIter());
		} else if (begin.isPageBr()) {
			drawPageBr(regionOrNull.asPageBr());
		} else if (begin.isChart()) {
			drawChart(regionOrNull.asChart());
		} else if (begin.isGridRow()) {
			if (end.isPar()) throw err();
			else if (end.isTableRow()) throw err();
			else if (end.isGridRow()) {
				//matching kind, drawn below
			} else if (end.isIter()) throw err();
			else if (end.isPageBr()) throw err();
			else throw errM(end);			
			drawGrid(regionOrNull.asGrid(), begin.asGridRow(), end.asGridRow());
		} else if (begin.isTableRow()) {
			if (end.isPar()) throw err();
			else if (end.isTableRow()) {
				//matching kind, drawn below
			}
			else if (end.isGridRow()) throw err();
			else if (end.isIter()) throw err();
			else if (end.isPageBr()) throw err();
			else throw errM(end);			
			drawTable(regionOrNull.asTable(), begin.asTableRow(), end.asTableRow());
		} else if (begin.isPar()) {
			if (end.isPar()) {
				//matching kind, drawn below
			} else if (end.isTableRow()) throw err(); 
			else if (end.isGridRow()) throw err();
			else if (end.isIter()) throw err();
			else if (end.isPageBr()) throw err();
			else throw errM(end);
			drawPar(regionOrNull.asPar(), begin.asPar(), end.asPar());
		} else {
			throw err(); 
		}//if
	}//method
	//
	private void drawIter(IterRegion region) {
		addRect(region.getRect());
	}//method
	//	
	private void drawGrid(GridRegion region, RSIterRow row1, RSIterRow row2) {
		int r1=GridRowHelper.asInt(row1);
		int r2=GridRowHelper.asInt(row2);
		drawGrid(region, r1, r2);
	}//method
	//
	private void drawGrid(GridRegion region, int r1, int r2) {
		for (int i=0; i<region.size(); i++) {
			GCellRegion cell=region.getCell(i);
			int row=GridRowHelper.asInt(cell.getRgn().getRow());
			if (row>=r1 && row<=r2) {
				addRect(cell.getRect());
			}
		}//for each cell
	}//method
	//
	private void drawTable(TableRegion region, int row1, int row2) {
		for (int i=0; i<region.size(); i++) {
			TCellRegion cell=region.getCell(i);
			int row=cell.getRgn().getRow();
			if (row>=row1 && row<=row2) {
				addRect(cell.getRect());
			}
		}//for each cell
	}//method
	//
	private void drawGrid(GridRegion region, RSIterRow row, boolean begin) {
		// A begin pointer selects from its row through the footer row and an end pointer from the
		// header row through its row, both compared as GridRowHelper numbers.
		if (begin) {
			drawGrid(region, GridRowHelper.asInt(row), GridRowHelper.asInt(RSIterRow.createFooter()));
		} else {
			drawGrid(region, GridRowHelper.asInt(RSIterRow.createHeader()), GridRowHelper.asInt(row));
		}//if
	}//method
	//
	private void drawTable(TableRegion region, int row, boolean begin) {
		int numRows=region.getNode().getNumRows();
		// Table rows count from 0: with 5 rows, a begin at row 2 selects rows 2 to 4, and an end
		// at row 2 selects rows 0 to 2.
		if (begin) {
			drawTable(region, row, numRows-1);
		} else {
			drawTable(region, 0, row);
		}//if
	}//method
	//
	private void drawPar(ParRegion par, RSSelParPtr ptr, boolean begin) {
		final int parSize=par.getNode().size();
		final int pos=getParPos(ptr, parSize);
		// For a begin pointer, parSize+1 sits one past the par-end position parSize, so tokens
		// there fall strictly inside and are drawn whole, while the null second pointer is never
		// consulted. For an end pointer, -1 puts position 0 strictly inside in the same way.
		if (begin) {
			drawPar(par, ptr, null, parSize, pos, parSize+1);
		} else {
			drawPar(par, null, ptr, parSize, -1, pos);
		}//if
	}//method
	//
	private void drawPar(ParRegion par, RSSelParPtr ptr1, RSSelParPtr ptr2) {
		final int parSize=par.getNode().size();
		final int pos1=getParPos(ptr1, parSize);
		final int pos2=getParPos(ptr2, parSize);
		drawPar(par, ptr1, ptr2, parSize, pos1, pos2);
	}//method
	//
	private void drawPar(ParRegion par, RSSelParPtr ptr1OrNull, RSSelParPtr ptr2OrNull, int parSize, int pos1, int pos2) {
			// Several tokens can share one paragraph position, which is why text tokens are
			// narrowed again by their own character range.
			for (int i=0; i<par.size(); i++) {
			TextLineRegion line=par.getLine(i);
			for (int j=0; j<line.size(); j++) {
				LTokenObj token=line.getToken(j);
				int pos=getParPos(token.getToken().getPtr(), parSize);
				drawToken(token, pos, pos1, pos2, ptr1OrNull, ptr2OrNull);
			}//for j
		}//for i
	}//method
	//
	private void drawToken(LTokenObj token, int pos, int pos1, int pos2, RSSelParPtr ptr1OrNull, RSSelParPtr ptr2OrNull) {
		// Tokens at a boundary position are cut by the pointer there, tokens strictly between pos1
		// and pos2 are added whole, and tokens outside that range add nothing.
		if (pos==pos1) {
			if (pos1==pos2) {
				//need fragment of this token
				errN(ptr1OrNull, ptr2OrNull);
				drawTokenFrag(token, ptr1OrNull, ptr2OrNull);
			} else {
				//need part of this token
				errN(ptr1OrNull);
				drawTokenPart(token, ptr1OrNull, true);
			}//if border
		} else if (pos==pos2) {
			//need part of this token
			errN(ptr2OrNull);
			drawTokenPart(token, ptr2OrNull, false);
		} else if (pos>pos1 && pos<pos2) {
			//need whole token
			addRect(token.getRect());
		}//if
	}//method
	//
	private void drawTokenFrag(LTokenObj token, RSSelParPtr ptr1, RSSelParPtr ptr2) {
		// A par-end or non-text first pointer fills the whole token; two text pointers cut it
		// between their characters, and a text pointer paired with anything else throws.
		if (ptr1.isParEnd()) {
			//fill token till end
			addRect(token.getRect());
		} else if (ptr1.isTextElem()) {
			if (ptr2.isParEnd()) throw err();
			else if (ptr2.isTextElem()) {
				//matching kind, drawn below
			}
			else if (ptr2.isOtherElem()) throw err();
			else throw errM(ptr2);
			drawTextTokenFrag(token, ptr1.asTextElem().getCharPos(), ptr2.asTextElem().getCharPos());
		} else if (ptr1.isOtherElem()) {
			//fill token till end
			addRect(token.getRect());		
		} else throw errM(ptr1);
	}//method
	//
	private void drawTokenPart(LTokenObj token, RSSelParPtr ptr, boolean begin) {
		if (ptr.isParEnd()) {
			//fill token till end
			addRect(token.getRect());
		} else if (ptr.isTextElem()) {
			drawTextTokenPart(token, ptr.asTextElem().getCharPos(), begin);
		} else if (ptr.isOtherElem()) {
			//fill token till end
			addRect(token.getRect());
		} else throw errM(ptr);
	}//method
	//
	private void drawTextTokenPart(LTokenObj token, int charPos, boolean begin) {
		// The token covers characters charStart..charEnd of its text element, and charPos is
		// compared with that range.
		TokenTextPtr ptr=getTextPtr(token.getToken().getPtr());
		final int charStart=ptr.getCharStart();
		final int charEnd=ptr.getCharEnd();
		// A begin before this token or an end after it selects the whole token; a begin after it
		// or an end before it leaves it out.
		if (charPos>=charStart && charPos<=charEnd) {
			// An end pointer includes its own character, hence the +1: for a token covering
			// 10..14, begin at 12 gives offset 2 and end at 12 gives offset 3, so both keep
			// character 12.
			final int offset=(charPos-charStart + (begin ? 0:1));
			long x=token.getTextX(offset, tm);
			addRect(mkRect(token, x, begin));
		} else if (begin && charPos<charStart) {
			//draw all token fill
			addRect(token.getRect());
		} else if (!begin && charPos>charEnd) {
			//draw all token fill
			addRect(token.getRect());
		}//if
	}//method
	//
	private void drawTextTokenFrag(LTokenObj token, int charPos1, int charPos2) {
		TokenTextPtr ptr=getTextPtr(token.getToken().getPtr());
		final int charStart=ptr.getCharStart();
		final int charEnd=ptr.getCharEnd();
		// Draws only when the token's range overlaps charPos1..charPos2, using the token's bound
		// for any pointer lying outside it. Example: token 10..14 with a selection of 11..12
		// measures offsets 1 and 3.
		if (charPos2>=charStart && charPos1<=charEnd) {
			long x1;
			if (charPos1>charStart) {
				x1=token.getTextX(charPos1-charStart, tm);
			} else {
				x1=LTokenDirHelper.getBound(token, true);
			}//if
			long x2;
			if (charPos2<charEnd) {
				x2=token.getTextX(charPos2-charStart+1, tm);
			} else {
				x2=LTokenDirHelper.getBound(token, false);
			}//if
			addRect(mkRect(token.getRect(), x1, x2));
		}//if
	}//method
	//
	private static TokenTextPtr getTextPtr(TokenPtr ptr) {
		if (ptr.isParEnd()) throw err();
		else if (ptr.isBr()) throw err();
		else if (ptr.isHTab()) throw err();
		else if (ptr.isPagebr()) throw err();
		else if (ptr.isAnchor()) throw err();
		else  if (ptr.isText()) return ptr.asText();
		else if (ptr.isImage()) throw err();
		else if (ptr.isEmptyContent()) throw err();
		else if (ptr.isParBrSym()) throw err();
		else throw errM(ptr);
	}//method
	//
	private Rect mkRect(Rect rect, long x1, long x2) {
		// Swapping makes the result independent of the order of x1 and x2, so the LTokenDirHelper
		// bounds may arrive either way round; x 50 and 20 give x 20 with width 30.
		if (x1>x2) {
			return mkRect(rect, x2, x1);
		}//if
		final long h=rect.getH();
		final long y=rect.getY();
		return Rect.create(x1, y, x2-x1, h);
	}//method
	//
	private Rect mkRect(LTokenObj token, long x, boolean begin) {
		Rect rect=token.getRect();
		// A begin cut runs from x to getBound(token, false) and an end cut from getBound(token,
		// true) to x. These are the same bounds drawTextTokenFrag uses for pointers outside the
		// token.
		if (begin) {
			return mkRect(rect, x, LTokenDirHelper.getBound(token, false));
		} else {
			return mkRect(rect, LTokenDirHelper.getBound(token, true), x);
		}//if
	}//method
	//
	private int getParPos(TokenPtr ptr, int parSize) {
		// Par-end, empty-content and paragraph-break-symbol tokens map to parSize, the same value
		// a par-end selection pointer gets, so the two compare equal.
		if (ptr.isBr()) {
			return ptr.asBr().getParPos();
		} else if (ptr.isPagebr()) {
			return ptr.asPagebr().getParPos();
		} else if (ptr.isParEnd() || ptr.isEmptyContent()) {
			return parSize;
		} else if (ptr.isText()) {
			return ptr.asText().getParPos();
		} else if (ptr.isImage()) {
			return ptr.asImage().getParPos();
		} else if (ptr.isHTab()) {
			return ptr.asHTab().getParPos();
		} else if (ptr.isParBrSym()) {
			return parSize;
		} else if (ptr.isAnchor()) {
			return ptr.asAnchor().getParPos();
		} else throw err();
	}//method
	//
	private int getParPos(RSSelParPtr ptr, int parSize) {
		if (ptr.isParEnd()) return parSize;
		else if (ptr.isOtherElem()) return ptr.asOtherElem();
		else if (ptr.isTextElem()) return ptr.asTextElem().getParElemPos();
		else throw err();
	}//method
	//
	private void drawWhole(ContentElemRegion regionOrNull) {
		if (regionOrNull==null) return;
		// Grids and tables are filled with their whole region rectangle rather than cell by cell.
		if (regionOrNull.isGrid() || regionOrNull.isTable()) {
			addRect(regionOrNull.getRect());
			return;
		}
		// Unlike drawIter, iterations are walked into here so each nested element adds its own
		// rectangles. Paragraphs add token rectangles, and kinds not listed add nothing.
		if (regionOrNull.isIter()) {
			drawWholeIter(regionOrNull.asIter());
		} else if (regionOrNull.isPar()) {
			drawWholePar(regionOrNull.asPar());
		} else if (regionOrNull.isPageBr()) {
			drawPageBr(regionOrNull.asPageBr());
		} else if (regionOrNull.isChart()) {
			drawChart(regionOrNull.asChart());
		}//if
	}//method
	//
	private void drawWholeIter(IterRegion iter) {
		// Recurses through each iteration row's content back into drawWhole, so nested iterations
		// are expanded too.
		for (int i=0; i<iter.size(); i++) {
			drawWholeContent(iter.getRegion(i).getContent());
		}//for i
	}//method
	//
	private void drawWholeContent(ContentRegion cr) {
		for (int i=0; i<cr.size(); i++) {
			drawWhole(cr.getRegion(i));
		}//for i
	}//method
	//
	private void drawWholePar(ParRegion par) {
		for (int i=0; i<par.size(); i++) {
			TextLineRegion line=par.getLine(i);
			for (int j=0; j<line.size(); j++) {
				addRect(line.getToken(j).getRect());
			}//for j
		}//for i
	}//method
	//
	private void addRect(Rect rect) {
		// Each rectangle is converted to the render schema type before it joins the area.
		area=area.add(conv(rect));	
	}//method
	//
	private static lorvotec.renderschema.Rect conv(Rect rect) {
		return lorvotec.renderschema.Rect.create(rect.getX(), rect.getY(), rect.getW(), rect.getH());
	}//method
	//
	
}//class
