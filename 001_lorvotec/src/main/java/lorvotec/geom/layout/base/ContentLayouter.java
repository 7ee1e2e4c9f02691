/*
 * Lays out one content node's elements top to bottom into a single ContentRgn and reports where
 * the following page must resume. tryLayoutContent builds a one-shot instance whose mutable fields
 * (sel, cur, curH, curW, next, nextFromNewPage, progress) carry the state from element to element,
 * so an instance serves a single call. tryDoLayout feeds each element to layoutOne, which
 * dispatches by kind to the paragraph, table, grid, iteration and chart layouts. Each layout is
 * given the height left below what is placed so far, and include then stacks its result. An
 * optional target break replaces the page height as the limit on where layout stops.
 */
package lorvotec.geom.layout.base;

import lorvotec.geom.chart.intf.types.desc.ChartWithData;
import lorvotec.geom.chart.intf.types.doc.VChartRgn;
import lorvotec.geom.common.GeomErr;
import lorvotec.geom.data.formating.ContentSelAccessor;
import lorvotec.geom.data.formating.GridSelAccessor;
import lorvotec.geom.data.formating.IterSelAccessor;
import lorvotec.geom.data.formating.ParSelAccessor;
import lorvotec.geom.data.formating.TableSelAccessor;
import lorvotec.geom.geom_doc.ChartRgn;
import lorvotec.geom.geom_doc.ContentRgn;
import lorvotec.geom.geom_doc.DelimitingSign;
import lorvotec.geom.geom_doc.LToken;
import lorvotec.geom.geom_doc.LTokens;
import lorvotec.geom.geom_doc.RCElemRgn;
import lorvotec.geom.geom_doc.RCElemRgns;
import lorvotec.geom.geom_doc.Rect;
import lorvotec.geom.geom_doc.TextLine;
import lorvotec.geom.geom_doc.TextLines;
import lorvotec.geom.intf.types.LBreak;
import lorvotec.geom.layout.types.IterItemPos;
import lorvotec.geom.layout.types.LParLinePtr;
import lorvotec.geom.layout.types.RCElemRgnOpt;
import lorvotec.geom.layout.types.RowItemPos;
import lorvotec.geom.layout.types.SingleContentRgn;
import lorvotec.geom.layout.types.SingleElemRgn;
import lorvotec.geom.layout.types.SingleGridRgn;
import lorvotec.geom.layout.types.SingleIterRgn;
import lorvotec.geom.layout.types.SingleParRgn;
import lorvotec.geom.layout.types.SingleTableRgn;
import lorvotec.geom.layout.typeset.LayDim;
import lorvotec.geom.layout.typeset.TokenPtrBuilder;
import lorvotec.geom.rdom.intf.RDOM;
import lorvotec.reportschema.IterLinePtr;
import lorvotec.reportschema.LineType;
import lorvotec.reportschema.ParLineElemPtr;
import lorvotec.reportschema.ParLinePtr;
import lorvotec.reportschema.RSLinePtr;
import lorvotec.reportschema.RowLinePtr;
import lorvotec.reportschema.base.LengthHelper;
import lorvotec.reportschema.document.RSChart;
import lorvotec.reportschema.document.RSHAlign;

import ocean.common.Err;

/**
 * Stacks the elements of a content node top to bottom from the start pointer. It stops when an
 * element does not fit or is split, when a visible page break is met below other content, when an
 * element asks to continue on a new page, or, with a target break, exactly at that break.
 * A visible page break starts the page it is laid out on, so it is placed only at the top of a
 * page, and the content before it ends with a break before it.
 */
public class ContentLayouter {

	private final RDOM.ContentNode node;
	private final LayDim layDim;
	/**
	 * Null when the remaining page height decides where layout stops. Otherwise it is the break
	 * layout must stop at: isTargetBreakBefore checks it, tryGetElemBreak turns it into each
	 * element's own break, and fitsInPage then lets every height fit.
	 */
	private final LBreak nextBreakOrNull;
	private final ElemLayouter elemLayouter;
	private final boolean showHidden;

	/**
	 * Replaced by trimToElem before each element is laid out, so the accessors it hands out refer
	 * to the current element; isVisiblePageBr narrows a copy and leaves this field alone.
	 */
	private ContentSelAccessor sel;
	/**
	 * Regions placed so far, in order; curH is their summed height and so the y the next region
	 * gets.
	 */
	private RCElemRgns cur;
	private long curH;
	/**
	 * Starts at the layout width and only grows in include, so the region is never narrower than
	 * the layout even when every element is.
	 */
	private long curW;
	/**
	 * Where the following page resumes; left at End when every element was laid out.
	 */
	private LBreak next;
	/**
	 * True when what follows must begin a new page, as before a visible page break or after an
	 * element that asks for it.
	 */
	private boolean nextFromNewPage;
	/**
	 * Set once an element was laid out or passed over as hidden, so the start pointer has moved.
	 */
	private boolean progress;

	/**
	 * Returns null when not even a part of the first element fits.
	 */
	public static SingleContentRgn tryLayoutContent(RDOM.ContentNode node,
			LayDim layDim, ContentSelAccessor sel, RSLinePtr start,
			LBreak nextBreakOrNull, ElemLayouter elemLayouter,
			boolean showHidden) {
		return new ContentLayouter(node, layDim, sel, nextBreakOrNull,
				elemLayouter, showHidden).tryDoLayout(start);
	}

	private ContentLayouter(RDOM.ContentNode node, LayDim layDim,
			ContentSelAccessor sel, LBreak nextBreakOrNull,
			ElemLayouter elemLayouter, boolean showHidden) {
		this.node = node;
		this.layDim = layDim;
		this.nextBreakOrNull = nextBreakOrNull;
		this.elemLayouter = elemLayouter;
		this.showHidden = showHidden;
		// Element positions in the selections refer to this content.
		this.sel = sel.enterContent(node.getRS());
		this.cur = RCElemRgns.EMPTY;
		this.curH = 0;
		this.curW = layDim.getW();
		this.next = LBreak.createEnd();
		this.nextFromNewPage = false;
		this.progress = false;
	}

	private SingleContentRgn tryDoLayout(RSLinePtr start) {
		int size = node.size();
		if (size == 0) {
			// Empty content shows the synthetic empty paragraph at position 0.
			GeomErr.ensure(start.getPos() == 0);
			layoutEmptyContent();
		} else {
			GeomErr.ensure(start.getPos() >= 0 && start.getPos() < size);
			LineType startLine = start.getLine();
			// Only the first element resumes inside itself at the start's line; every later one
			// starts before its first line.
			for (int i = start.getPos(); i < size; i++) {
				if (!layoutOne(i, startLine))
					break;
				startLine = LineType.createBeforeElem();
			}
		}
		// When the loop runs to the end, next is still End, so the caller learns the content is
		// finished.
		return result();
	}

	private SingleContentRgn result() {
		// No progress means nothing was placed or passed over, e.g. a first paragraph of which not
		// one line fits. A hidden first element followed by one that does not fit counts as
		// progress: the result is a region of height 0 whose next points at the second element.
		if (!this.progress)
			return null;
		ContentRgn rgn = ContentRgn.create(0, 0, this.curW, this.curH,
				this.node.getPtr(), this.cur);
		return SingleContentRgn.create(rgn, this.next, this.nextFromNewPage);
	}

	private void layoutEmptyContent() {
		RDOM.ContentElemNode elem = this.node.getEmptyContentNode();
		// The synthetic paragraph counts as element 0, so sel and the target break are looked up
		// at position 0 as for a real first element.
		this.sel = this.sel.trimToElem(0);
		SingleElemRgn rgn = tryLayoutPar(elem.asPar(), 0,
				LineType.createBeforeElem(), tryGetElemBreak(0));
		if (rgn != null)
			include(rgn);
	}

	/**
	 * Lays out element i from line. Returns false when the layout of this content stops here;
	 * next then tells where it resumes.
	 */
	private boolean layoutOne(int i, LineType line) {
		// With a target break before this element nothing more is laid out.
		if (isTargetBreakBefore(i)) {
			// The next page starts at element i at the line it stood at here; it must begin a new
			// page only when that element is a visible page break.
			stopBefore(i, line, isVisiblePageBr(i));
			return false;
		}
		// Must come before the layouts below, whose accessor lookups read the current element from
		// sel.
		this.sel = this.sel.trimToElem(i);
		RDOM.ContentElemNode elem = this.node.getElem(i);
		if (elem.isPageBr())
			return layoutPageBr(elem.asPageBr(), i, line);

		SingleElemRgn rgn = tryLayoutElem(elem, i, line);
		if (rgn == null) {
			// Nothing of this element fits, it starts the next page as it is.
			stopBefore(i, line, false);
			return false;
		}
		include(rgn);

		// A break means the element was split: next keeps its inner position, so the following
		// page resumes inside element i. End with nextFromNewPage means the element is done but
		// what follows must begin a new page. Any other kind of LBreak is an error.
		LBreak elemNext = rgn.getNextBreak();
		if (elemNext.isBreak()) {
			this.next = elemNext;
			this.nextFromNewPage = rgn.getNextFromNewPage();
			return false;
		} else if (elemNext.isEnd()) {
			if (rgn.getNextFromNewPage()) {
				stopAfter(i);
				return false;
			}
			this.next = LBreak.createEnd();
			return true;
		} else {
			throw Err.errM(elemNext);
		}
	}

	/**
	 * A visible page break below other content ends this page before it. At the top of a page it
	 * is laid out and the following elements go below it.
	 */
	private boolean layoutPageBr(RDOM.PageBrNode pageBr, int i, LineType line) {
		// A page break is never split, so layout can only reach it before the element.
		GeomErr.ensure(line.isBeforeElem());
		boolean isHidden = pageBr.isHidden(this.sel.getCurrentPageBrModifiers(),
				this.sel.getSelValues());
		// Hidden and not shown: nothing is placed, but include still records progress and the loop
		// goes on.
		if (isInvisible(isHidden)) {
			include(invisible());
			return true;
		}
		// Only a visible break with no target break stops here, and only below other content; with
		// a target break it is placed. When the rest is an empty page it is placed at the top,
		// since stopping there would hand the same break to the next page again. A hidden break
		// shown through showHidden never stops the page.
		if (!isHidden && this.nextBreakOrNull == null && !getRestDim().isEmptyPage()) {
			stopBefore(i, line, true);
			return false;
		}
		DelimitingSign pageBrSign = CommonSigns.mkPageBrSign(this.layDim);
		DelimitingSign afterElemSign = null;
		// Only the content's last element keeps a place after it for the caret.
		if (i == this.node.size() - 1)
			afterElemSign = CommonSigns.mkAfterPageBrSign(this.layDim);
		// The sign's height is the element's height; its width is the full layout width.
		long h = pageBrSign.getRect().getH();
		RCElemRgn rgn = RCElemRgn.mkPageBr(0, 0, this.layDim.getW(), h,
				pageBr.getParent().getContentPos(), pageBrSign, afterElemSign, isHidden);
		include(SingleElemRgn.create(RCElemRgnOpt.createRgn(rgn), LBreak.createEnd(), false));
		this.next = LBreak.createEnd();
		return true;
	}

	private SingleElemRgn tryLayoutElem(RDOM.ContentElemNode elem, int i, LineType line) {
		// The break is looked up before dispatch, so a target break already passed fails here for
		// every kind, charts included, though charts take no break.
		LBreak elemBreak = tryGetElemBreak(i);
		if (elem.isPar())
			return tryLayoutPar(elem.asPar(), i, line, elemBreak);
		else if (elem.isTable())
			return tryLayoutTable(elem.asTable(), i, line, elemBreak);
		else if (elem.isGrid())
			return tryLayoutGrid(elem.asGrid(), i, line, elemBreak);
		else if (elem.isIter())
			return tryLayoutIter(elem.asIter(), i, line, elemBreak);
		else if (elem.isChart())
			return tryLayoutChart(elem.asChart(), line);
		else
			throw Err.errM(elem);
	}

	private SingleElemRgn tryLayoutPar(RDOM.ParNode par, int i, LineType line,
			LBreak elemBreak) {
		ParSelAccessor parSel = this.sel.getCurrentParSelAccessor();
		if (isInvisible(par.isHidden(parSel.getWholeElemModifiers(par.getRS()),
				parSel.getSelValues())))
			return invisible();
		ParLinePtr start;
		if (line.isBeforeElem())
			start = ParLinePtr.create(0, ParLineElemPtr.createText(0));
		else if (line.isPar())
			start = line.asPar();
		else
			throw GeomErr.errM(line);
		// Null leaves the stop to the page height; End lays out to the paragraph's last line; a
		// target inside the paragraph stops at that line.
		LParLinePtr parBreak = null;
		if (elemBreak != null) {
			if (elemBreak.isEnd())
				parBreak = LParLinePtr.createLast();
			else
				parBreak = LParLinePtr.createPos(elemBreak.asBreak().getLine().asPar());
		}
		SingleParRgn rgn = this.elemLayouter.tryLayoutPar(par, getRestDim(), parSel,
				start, parBreak, this.showHidden);
		if (rgn == null)
			return null;
		// A paragraph that stopped at a position resumes there on the next page inside element i.
		// Paragraphs never ask for a new page, so nextFromNewPage is false.
		LBreak next;
		LParLinePtr parNext = rgn.getNext();
		if (parNext.isLast())
			next = LBreak.createEnd();
		else if (parNext.isPos())
			next = mkBreak(i, LineType.createPar(parNext.asPos()));
		else
			throw Err.errM(parNext);
		return mkElem(RCElemRgn.createPar(rgn.getPar()), next, false);
	}

	private SingleElemRgn tryLayoutTable(RDOM.TableNode table, int i, LineType line,
			LBreak elemBreak) {
		TableSelAccessor tableSel = this.sel.getCurrentTableSelAccessor(table.getRS());
		if (isInvisible(table.isHidden(tableSel.getWholeElemModifiers(table.getRS()),
				tableSel.getSelValues())))
			return invisible();
		// Tables and grids share the row helpers, told apart by the isGrid flag; a new-page
		// request from their own layouters is passed on.
		SingleTableRgn rgn = TableLayouter.tryLayout(table, getRestDim(), tableSel,
				getRowStart(line, false), tryGetRowBreak(elemBreak, false), this.elemLayouter,
				this.showHidden);
		if (rgn == null)
			return null;
		return mkElem(RCElemRgn.createTable(rgn.getTable()), mkRowNext(i, rgn.getNext(), false),
				rgn.getNextFromNewPage());
	}

	private SingleElemRgn tryLayoutGrid(RDOM.GridNode grid, int i, LineType line,
			LBreak elemBreak) {
		GridSelAccessor gridSel = this.sel.getCurrentGridSelAccessor(grid.getRS());
		// The selection values are evaluated in the grid's data context.
		gridSel = gridSel.updateSelValues(grid.getExprValues(gridSel.getAllModifiers()));
		if (isInvisible(grid.isHidden(gridSel.getWholeElemModifiers(grid.getRS()),
				gridSel.getSelValues())))
			return invisible();
		SingleGridRgn rgn = GridLayouter.tryLayout(grid, getRestDim(), gridSel,
				getRowStart(line, true), tryGetRowBreak(elemBreak, true), this.elemLayouter,
				this.showHidden);
		if (rgn == null)
			return null;
		return mkElem(RCElemRgn.createGrid(rgn.getGrid()), mkRowNext(i, rgn.getNext(), true),
				rgn.getNextFromNewPage());
	}

	/**
	 * Tables and grids both go by rows: this is the row a table (or grid) starts at, the first or
	 * the one it resumes at.
	 */
	private static RowLinePtr getRowStart(LineType line, boolean isGrid) {
		// From the start a table begins before row 0; when resumed, the line must be of this
		// element's own kind (table or grid line) or it is an error.
		if (line.isBeforeElem())
			return RowLinePtr.createBeforeRow(0);
		else if (isGrid ? line.isGridLine() : line.isTableLine())
			return isGrid ? line.asGridLine() : line.asTableLine();
		else
			throw GeomErr.errM(line);
	}

	/**
	 * Null when the page decides where a table (or grid) stops, else its last row or the row of
	 * the target break.
	 */
	private static RowItemPos tryGetRowBreak(LBreak elemBreakOrNull, boolean isGrid) {
		if (elemBreakOrNull == null)
			return null;
		if (elemBreakOrNull.isEnd())
			return RowItemPos.createLast();
		LineType line = elemBreakOrNull.asBreak().getLine();
		return RowItemPos.createPos(isGrid ? line.asGridLine() : line.asTableLine());
	}

	/**
	 * Where the layout resumes after a table (or grid) element i: after it, or at the row it was
	 * split before.
	 */
	private static LBreak mkRowNext(int i, RowItemPos rowNext, boolean isGrid) {
		if (rowNext.isLast())
			return LBreak.createEnd();
		else if (rowNext.isPos())
			return mkBreak(i, isGrid ? LineType.createGridLine(rowNext.asPos())
					: LineType.createTableLine(rowNext.asPos()));
		else
			throw Err.errM(rowNext);
	}

	private SingleElemRgn tryLayoutIter(RDOM.IterNode iter, int i, LineType line,
			LBreak elemBreak) {
		IterSelAccessor iterSel = this.sel.getCurrentIterSelAccessor(iter.getRS());
		// The iteration's selection values are evaluated in its data context first, like a grid's.
		iterSel = iterSel.updateSelValues(iter.getExprValues(iterSel.getAllModifiers()));
		// An iteration without items has nothing to show.
		if (iter.getNumIters() == 0)
			return invisible();
		// The hidden test uses the parent's modifiers, not the whole-element modifiers the other
		// kinds use.
		if (isInvisible(iter.isHidden(iterSel.getParentModifiers(), iterSel.getSelValues())))
			return invisible();
		IterLinePtr start;
		// From the start the iteration begins at item 0, before its first element; when resumed it
		// continues at the item and position stored in the iteration line.
		if (line.isBeforeElem())
			start = IterLinePtr.create(0, RSLinePtr.create(0, LineType.createBeforeElem()));
		else if (line.isIterLine())
			start = line.asIterLine();
		else
			throw GeomErr.errM(line);
		// Null leaves the stop to the page height; End lays out to the last item; a target inside
		// the iteration stops at its item and position.
		IterItemPos itemBreak = null;
		if (elemBreak != null) {
			if (elemBreak.isEnd()) {
				itemBreak = IterItemPos.createLast();
			} else {
				IterLinePtr ptr = elemBreak.asBreak().getLine().asIterLine();
				itemBreak = IterItemPos.mkPos(ptr.getItem(), ptr.getPos());
			}
		}
		// There is no null test here: emptiness is read from the item count instead.
		SingleIterRgn rgn = IterLayouter.layout(iter, getRestDim(), iterSel, start,
				itemBreak, this.elemLayouter, this.showHidden);
		// Nothing of the first item fitted.
		if (rgn.getIter().getItemNum() == 0)
			return null;
		// Mapped back like a paragraph's next: last means done, and a position means resume inside
		// element i at that item and position.
		LBreak next;
		IterItemPos iterNext = rgn.getNext();
		if (iterNext.isLast())
			next = LBreak.createEnd();
		else if (iterNext.isPos())
			next = mkBreak(i, LineType.mkIterLine(iterNext.asPos().getItem(),
					iterNext.asPos().getPos()));
		else
			throw Err.errM(iterNext);
		return mkElem(RCElemRgn.createIter(rgn.getIter()), next, rgn.getNextFromNewPage());
	}

	/**
	 * A chart is never split: it fits whole or goes to the next page. A chart wider than the
	 * content is scaled down with its aspect ratio kept.
	 */
	private SingleElemRgn tryLayoutChart(RDOM.ChartNode chart, LineType line) {
		// Never split, so a chart is only ever reached before the element.
		GeomErr.ensure(line.isBeforeElem());
		boolean isHidden = chart.isHidden(this.sel.getCurrentChartModifiers(),
				this.sel.getSelValues());
		if (isInvisible(isHidden))
			return invisible();
		RSChart rs = chart.getRS();
		long availW = this.layDim.getW();
		// Width is relative to the available width, height absolute. Example: width 800, available
		// 600 and height 400 scale to 600 by 300, as 400 * 600 / 800 = 300. The product is taken
		// in double and truncated, and the w > 0 test keeps the division away from zero.
		long w = LengthHelper.calcLogPxRelative(rs.getWidth(), availW);
		long h = LengthHelper.calcLogPx(rs.getHeight());
		if (w > availW && w > 0) {
			h = (long) ((double) h * availW / w);
			w = availW;
		}
		// Tested after scaling, so the scaled height is what must fit; with a target break every
		// height fits.
		if (!fitsInPage(h))
			return null;
		VChartRgn vchart = this.elemLayouter.layoutChart(
				ChartWithData.create(rs, chart.getData(), w, h),
				this.layDim.getTm().getFontMS());
		long x = calcChartX(rs, w, availW);
		// The chart gets one text line holding one token as large as the chart itself, pointing at
		// empty content.
		TextLines lines = TextLines.EMPTY.add(TextLine.create(0, 0, w, h,
				LTokens.EMPTY.add(LToken.create(0, 0, w, h, h,
						TokenPtrBuilder.mkEmptyContent(), null, null, isHidden))));
		ChartRgn rgn = ChartRgn.create(x, 0, w, h, vchart,
				chart.getParent().getContentPos(), lines,
				CommonSigns.mkBeforeElemSign(w, h, this.layDim),
				CommonSigns.mkAfterElemSign(w, h, this.layDim), isHidden);
		return mkElem(RCElemRgn.createChart(rgn), LBreak.createEnd(), false);
	}

	/**
	 * Same placement as grids and tables get: the indent is kept inside the width, and right
	 * alignment ignores it.
	 */
	private static long calcChartX(RSChart rs, long w, long availW) {
		// Example with available 600 and width 400: indent 300 would reach 700, so it is cut to
		// 200, and left, center and right all give 200. With indent 50, left gives 50, center
		// gives (600 - 400 - 50) / 2 + 50 = 125 and right gives 200. A negative indent, or a chart
		// wider than the space, falls back to 0.
		long indent = LengthHelper.calcLogPx(rs.getIndent());
		if (indent + w > availW)
			indent = availW - w;
		if (indent < 0)
			indent = 0;
		RSHAlign align = rs.getHAlign();
		if (align.isLeft())
			return indent;
		else if (align.isCenter())
			return (availW - w - indent) / 2 + indent;
		else if (align.isRight())
			return Math.max(0, availW - w);
		else
			throw Err.errM(align);
	}

	/**
	 * Element i gets null when the page decides, the end when it lies before the target break, and
	 * the target line when it holds the target break.
	 */
	private LBreak tryGetElemBreak(int i) {
		// Example with the target at element 3, a paragraph line: elements 0 to 2 get End and lay
		// out whole, and element 3 gets the target and stops at that line. Reaching element 4, or
		// element 3 when the target lies before it, means the target was passed and is an error,
		// since layoutOne stops before such an element first.
		LBreak target = this.nextBreakOrNull;
		if (target == null)
			return null;
		if (target.isEnd())
			return LBreak.createEnd();
		if (!target.isBreak())
			throw Err.errM(target);
		RSLinePtr ptr = target.asBreak();
		if (i < ptr.getPos())
			return LBreak.createEnd();
		if (i == ptr.getPos() && !ptr.getLine().isBeforeElem())
			return target;
		throw GeomErr.err("next fixed break passed");
	}

	private boolean isTargetBreakBefore(int i) {
		LBreak target = this.nextBreakOrNull;
		if (target == null || !target.isBreak())
			return false;
		RSLinePtr ptr = target.asBreak();
		// True only when the target names element i and its line lies before the element, so the
		// page ends just above it.
		return ptr.getPos() == i && ptr.getLine().isBeforeElem();
	}

	private boolean isVisiblePageBr(int i) {
		RDOM.ContentElemNode elem = this.node.getElem(i);
		if (!elem.isPageBr())
			return false;
		// Narrows a copy because layoutOne calls this before it narrows sel itself.
		ContentSelAccessor elemSel = this.sel.trimToElem(i);
		return !elem.asPageBr().isHidden(elemSel.getCurrentPageBrModifiers(),
				elemSel.getSelValues());
	}

	private void stopBefore(int i, LineType line, boolean fromNewPage) {
		// The next page resumes at element i at the given line, inside it or before it.
		this.next = mkBreak(i, line);
		this.nextFromNewPage = fromNewPage;
	}

	private void stopAfter(int i) {
		// After the last element there is nothing to point at, so End stands for it, still with a
		// new page required.
		if (i + 1 < this.node.size())
			this.next = mkBreak(i + 1, LineType.createBeforeElem());
		else
			this.next = LBreak.createEnd();
		this.nextFromNewPage = true;
	}

	private void include(SingleElemRgn srgn) {
		// Set before the visibility test, so passing a hidden element also counts as progress.
		this.progress = true;
		RCElemRgnOpt opt = srgn.getElem();
		if (opt.isInvisible())
			return;
		// Region positions are relative to the element, so the running height is added. Example:
		// with curH 120, a paragraph at y 0 and height 40 is placed at y 120, and curH becomes
		// 160.
		RCElemRgn rgn = setY(opt.asRgn(), this.curH);
		Rect rect = getRect(rgn);
		this.cur = this.cur.add(rgn);
		// The right edge decides the width: a table at x 20 with width 700 in a 600 wide layout
		// widens the region to 720.
		this.curW = Math.max(this.curW, rect.getX() + rect.getW());
		this.curH += rect.getH();
	}

	/**
	 * The space left below the elements laid out so far.
	 */
	private LayDim getRestDim() {
		return this.layDim.decH(this.curH);
	}

	/**
	 * An empty page accepts any height, so a page always takes at least one element.
	 */
	private boolean fitsInPage(long h) {
		// With a target break the target, not the page, ends the layout, so any height is
		// accepted.
		if (this.nextBreakOrNull != null)
			return true;
		LayDim dim = getRestDim();
		return dim.isEmptyPage() || h <= dim.getH();
	}

	private boolean isInvisible(boolean isHidden) {
		// With showHidden, hidden elements are laid out and marked hidden instead of skipped.
		return isHidden && !this.showHidden;
	}

	private static SingleElemRgn invisible() {
		return SingleElemRgn.create(RCElemRgnOpt.createInvisible(), LBreak.createEnd(), false);
	}

	private static SingleElemRgn mkElem(RCElemRgn rgn, LBreak next, boolean nextFromNewPage) {
		return SingleElemRgn.create(RCElemRgnOpt.createRgn(rgn), next, nextFromNewPage);
	}

	private static LBreak mkBreak(int i, LineType line) {
		return LBreak.createBreak(RSLinePtr.create(i, line));
	}

	private static RCElemRgn setY(RCElemRgn rgn, long y) {
		// Adds y to the y the region already has, rebuilding the same kind of RCElemRgn around the
		// shifted region.
		if (rgn.isPar())
			return RCElemRgn.createPar(rgn.asPar().setY(rgn.asPar().getY() + y));
		else if (rgn.isTable())
			return RCElemRgn.createTable(rgn.asTable().setY(rgn.asTable().getY() + y));
		else if (rgn.isGrid())
			return RCElemRgn.createGrid(rgn.asGrid().setY(rgn.asGrid().getY() + y));
		else if (rgn.isIter())
			return RCElemRgn.createIter(rgn.asIter().setY(rgn.asIter().getY() + y));
		else if (rgn.isPageBr())
			return RCElemRgn.createPageBr(rgn.asPageBr().setY(rgn.asPageBr().getY() + y));
		else if (rgn.isChart())
			return RCElemRgn.createChart(rgn.asChart().setY(rgn.asChart().getY() + y));
		else
			throw Err.errM(rgn);
	}

	/**
	 * The region's place in the content, for the width and height the content grows to.
	 */
	private static Rect getRect(RCElemRgn rgn) {
		if (rgn.isPar())
			return Rect.create(rgn.asPar().getX(), rgn.asPar().getY(),
					rgn.asPar().getW(), rgn.asPar().getH());
		else if (rgn.isTable())
			return Rect.create(rgn.asTable().getX(), rgn.asTable().getY(),
					rgn.asTable().getW(), rgn.asTable().getH());
		else if (rgn.isGrid())
			return Rect.create(rgn.asGrid().getX(), rgn.asGrid().getY(),
					rgn.asGrid().getW(), rgn.asGrid().getH());
		else if (rgn.isIter())
			return Rect.create(rgn.asIter().getX(), rgn.asIter().getY(),
					rgn.asIter().getW(), rgn.asIter().getH());
		else if (rgn.isPageBr())
			return Rect.create(rgn.asPageBr().getX(), rgn.asPageBr().getY(),
					rgn.asPageBr().getW(), rgn.asPageBr().getH());
		else if (rgn.isChart())
			return Rect.create(rgn.asChart().getX(), rgn.asChart().getY(),
					rgn.asChart().getW(), rgn.asChart().getH());
		else
			throw Err.errM(rgn);
	}
}
