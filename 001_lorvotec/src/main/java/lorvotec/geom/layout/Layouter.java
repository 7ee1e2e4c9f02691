/*
 * Splits a report into printable pages in two passes. The first pass lays out each page with a
 * size-only element layouter, no page limit and a fixed page number and count. It records each
 * page's next break and header/footer heights as PageLimits. The second pass lays out each page
 * again with its real number, the total page count and that page's recorded limit, so the content
 * gets the same space and must end at the same break. Every page lays out its header first, then
 * its footer in the space left, then the content between them, and finally places all three on the
 * page.
 */
package lorvotec.geom.layout;

import lorvotec.geom.common.GeomErr;
import lorvotec.geom.common.TextMetrics;
import lorvotec.geom.data.expr.ExprEnv;
import lorvotec.geom.data.formating.ContentSelAccessor;
import lorvotec.geom.geom_doc.ContentRgn;
import lorvotec.geom.intf.types.HeadersLimit;
import lorvotec.geom.intf.types.LBreak;
import lorvotec.geom.intf.types.LPage;
import lorvotec.geom.intf.types.LPages;
import lorvotec.geom.intf.types.PageLimit;
import lorvotec.geom.intf.types.PageLimits;
import lorvotec.geom.intf.types.PageWithNextBreak;
import lorvotec.geom.intf.types.PrintLayout;
import lorvotec.geom.intf.types.ReportWithData;
import lorvotec.geom.layout.base.ContentLayouter;
import lorvotec.geom.layout.base.ElemLayouter;
import lorvotec.geom.layout.base.ElemLayouterFactory;
import lorvotec.geom.layout.types.HeadersSimpleKind;
import lorvotec.geom.layout.types.LaySpace;
import lorvotec.geom.layout.types.PageAndBreak;
import lorvotec.geom.layout.types.SingleContentRgn;
import lorvotec.geom.layout.typeset.LayDim;
import lorvotec.geom.rdom.base.Report;
import lorvotec.geom.rdom.intf.RDOM;
import lorvotec.reportschema.LineType;
import lorvotec.reportschema.RSLinePtr;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.base.LengthHelper;
import lorvotec.reportschema.document.RSMargin;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.HeadersPtr;

import ocean.common.Err;

public class Layouter {
	/**
	 * Page count and page number given to expressions during the first pass, before the real count
	 * is known.
	 */
	private static final int DEF_PAGES_COUNTER = 22;
	private static final int DEF_PAGE_NUM = 22;

	/**
	 * A header may take at most this share of the height left after reserved space, top space and
	 * bottom margin.
	 */
	private static final double MAX_HEADER_FRACT = 0.8;

	private final TextMetrics tm;
	private final RDOM.ReportRoot root;
	private final boolean editHeaderFooter;
	private final RSLinePtr start;
	private final boolean showHidden;
	/**
	 * Null while page breaks are still being measured. When set, its header/footer heights and
	 * next break replace the ones this layout would compute.
	 */
	private final PageLimit limitOrNull;
	private final ElemLayouter elemLayouter;
	/**
	 * One-based page number; header/footer lookup passes it minus one.
	 */
	private final int pageNo;

	public static PrintLayout layoutReport(TextMetrics tm, ReportWithData rd) {
		PageLimits limits = layoutFirstPass(tm, rd);
		return layout(tm, rd, limits);
	}

	/**
	 * Starts at the break before element 0 and repeats until the returned break is the end; any
	 * value that is neither a break nor the end throws. The first page is the one laid out while
	 * no limits are recorded yet.
	 */
	private static PageLimits layoutFirstPass(TextMetrics tm, ReportWithData rd) {
		LBreak currentBreak = beginingPageBreak();
		PageLimits limits = PageLimits.EMPTY;
		while (!currentBreak.isEnd()) {
			if (!currentBreak.isBreak())
				throw Err.errM(currentBreak);
			PageWithNextBreak page = calculatePBreak(tm, rd, 
					currentBreak.asBreak(), 
					limits.size()==0, //isFirstPage
					false, //showHidden
					false);//editHeaderFooter
			currentBreak = page.getLimit().getNext();
			limits = limits.add(page.getLimit());
		}
		return limits;
	}

	private static PrintLayout layout(TextMetrics tm, ReportWithData rd,
			PageLimits plimits) {
		// The total from the first pass feeds the page-count expressions on every page.
		int pagesCount = plimits.size();
		LBreak currentBreak = beginingPageBreak();
		LPages pages = LPages.EMPTY;
		int pageNr = 1;
		while (!currentBreak.isEnd()) {
			if (!currentBreak.isBreak())
				throw Err.errM(currentBreak);
			// Page N uses recorded limit N-1. The loop advances from the recorded next break,
			// which ensureBreakMatches has already checked against the break just computed.
			PageLimit limit = plimits.get(pageNr - 1);
			
			PageWithNextBreak page = layoutPageForPrinting(tm, rd, currentBreak.asBreak(), pageNr, pagesCount, limit);
			
			pages = pages.add(page.getPage());
			currentBreak = limit.getNext();
			pageNr++;
		}
		return mkPrintLayout(pages, rd);
	}

	private static LBreak beginingPageBreak() {
		return LBreak.createBreak(RSLinePtr.create(0, LineType.createBeforeElem()));
	}

	private static PrintLayout mkPrintLayout(LPages pages, ReportWithData rd) {
		return PrintLayout.create(pages,
				toLogPx(rd.getReport().getPageSize().getWidth()),
				toLogPx(rd.getReport().getPageSize().getHeight()), rd
						.getReport().getMargin(), rd);
	}

	// TODO do not calc page break, but type set whole page
	public static PageWithNextBreak calculatePBreak(TextMetrics tm,
			ReportWithData rd, RSLinePtr start, boolean isFirstPage,
			boolean showHidden, boolean editHeaderFooter) { //TODO use builder
		// No limit is passed, so header/footer heights come from their own layout and the content
		// runs until the space runs out.
		return new Layouter(
				tm, rd, start, showHidden, DEF_PAGE_NUM, DEF_PAGES_COUNTER,
				null, ElemLayouterFactory.createSizeOnly(), editHeaderFooter).layoutPage(isFirstPage);
	}

	public static PageWithNextBreak layoutPageForPrinting(TextMetrics tm,
			ReportWithData rd, RSLinePtr start, int pageNo, int pagesCount,
			PageLimit limitOrNull) {
		boolean isFirstPage = pageNo == 1;
		return new Layouter(
				tm, rd, start, false,
				pageNo, pagesCount, limitOrNull, ElemLayouterFactory.createSimple(), false).layoutPage(isFirstPage);
	}

	public static PageWithNextBreak layoutPageWithCache(TextMetrics tm,
			ReportWithData rd, RSLinePtr start, int pageNo, int pagesCount,
			PageLimit limitOrNull, LayoutCache cache, boolean editHeaderFooter) {
		boolean isFirstPage = pageNo == 1;
		// Shows hidden elements and lays out through the cache's layouter, so callers that pass
		// the same LayoutCache reuse that one layouter across pages.
		return new Layouter(
				tm, rd, start, true,
				pageNo, pagesCount, limitOrNull, cache.getLayouter(), editHeaderFooter).layoutPage(isFirstPage);
	}

	private Layouter(TextMetrics tm, ReportWithData rd, RSLinePtr start,
			boolean showHidden, int pageNo, int pagesCount,
			PageLimit limitOrNull, ElemLayouter elemLayouter,
			boolean editHeaderFooter) {
		this.tm = tm;
		this.editHeaderFooter = editHeaderFooter;
		this.start = start;
		this.showHidden = showHidden;
		this.limitOrNull = limitOrNull;
		this.elemLayouter = elemLayouter;
		this.pageNo = pageNo;
		// The Report is built per page, so its expressions see this page's number and the given
		// count.
		ExprEnv env = ExprEnv.createPage(pageNo, pagesCount);
		this.root = new Report(rd, env).getRoot();
	}

	/**
	 * The choice of last-page header/footer can only be made after the content is laid out,
	 * because only then is it known whether the next break is the end.
	 */
	private PageWithNextBreak layoutPage(boolean isFirstPage) {
		HeadersSimpleKind hfKind = figureHFKind(isFirstPage);
		PageAndBreak pageAndBreak = layoutPage(hfKind);
		if (includeLastPageHF(pageAndBreak.getNextBreak(), root, isFirstPage)) {
			pageAndBreak = relayoutLastPage(pageAndBreak.getPage()
					.getContent());
		}

		LPage page = pageAndBreak.getPage();
		// When a limit is present, the recorded heights are used instead of the heights of the
		// header and footer just laid out.
		HeadersLimit hfLimit = createHFLimit(page.tryGetHeader(), page
				.tryGetFooter(), limitOrNull);

		page = updatePositions(page, root.getRS(), hfLimit);
		PageLimit limit = PageLimit.create(pageAndBreak.getNextBreak(),
				hfLimit);

		return PageWithNextBreak.create(page, limit);
	}

	private PageAndBreak layoutPage(HeadersSimpleKind hfKind) {
		ReportSchema rs = root.getRS();
		// The header space is computed with nothing reserved. The footer space depends on the
		// header's height, and the content space depends on both, so this order is required.
		ContentRgn headerOrNull = tryLayoutHeader(hfKind, calcInitialHeaderSpace(rs, limitOrNull, 0L));
		ContentRgn footerOrNull = tryLayoutFooter(hfKind, calcInitialFooterSpace(rs, headerOrNull, limitOrNull, 0L));
		HeadersLimit hfLimit = createHFLimit(headerOrNull, footerOrNull, limitOrNull);
		LayDim dim = new LayDim(tm, calcInitialPageSpace(rs, hfLimit), rs.getDefHTabSize());

		// Passing the recorded break lets the content layouter stop where the first pass stopped;
		// a different result throws in ensureBreakMatches.
		LBreak nextBreak = limitOrNull == null ? null : limitOrNull.getNext();
		SingleContentRgn scr = layoutContent(root.getContent(), dim, start, nextBreak, elemLayouter, showHidden);
		ensureBreakMatches(nextBreak, scr.getNextBreak());

		LPage page = LPage.create(scr.getContent(), headerOrNull, footerOrNull);
		return PageAndBreak.create(page, scr.getNextBreak());
	}

	private void ensureBreakMatches(LBreak expectedBreakOrNull, LBreak resultBreak) {
		if (expectedBreakOrNull == null)
			return;
		if (!expectedBreakOrNull.eq(resultBreak)) {
			throw GeomErr.err("Incorrect page break, should be = \n"
					+ expectedBreakOrNull + "and is = \n" + resultBreak);
		}
	}

	/**
	 * Keeps the content already laid out and only swaps the header/footer for the last-page kind.
	 * The content height is reserved so they fit around it, and the returned break is the end.
	 */
	private PageAndBreak relayoutLastPage(ContentRgn mainContent) {
		ReportSchema rs = root.getRS();
		HeadersSimpleKind hfKind = HeadersSimpleKind.createLast();

		long contentH = mainContent.getH();
		ContentRgn headerOrNull = tryLayoutHeader(hfKind,
				calcInitialHeaderSpace(rs, limitOrNull, contentH));
		ContentRgn footerOrNull = tryLayoutFooter(hfKind,
				calcInitialFooterSpace(rs, headerOrNull, limitOrNull, contentH));

		LPage page = LPage.create(mainContent, headerOrNull, footerOrNull);
		return PageAndBreak.create(page, LBreak.createEnd());
	}

	/**
	 * Example: on a one-page report with both last-page and first-page headers, the first-page
	 * ones stay. Without first-page headers, the last-page ones are used. On later pages, the
	 * last-page ones are always used when present.
	 */
	private static boolean includeLastPageHF(LBreak lbr,
			RDOM.ReportRoot root, boolean isFirstPage) {
		boolean hasLast = root.hasHeaders(HeadersPtr.createLastPage());
		boolean hasFirst = root.hasHeaders(HeadersPtr.createFirstPage());
		if (isLastPage(lbr) && hasLast) {
			if (isFirstPage)
				return !hasFirst;
			else
				return true;
		}
		return false;
	}

	/**
	 * A break means more pages follow and the end means this is the last page; anything else
	 * throws.
	 */
	private static boolean isLastPage(LBreak lbr) {
		if (lbr.isBreak())
			return false;
		if (lbr.isEnd())
			return true;
		throw Err.errM(lbr);
	}

	private static HeadersSimpleKind figureHFKind(boolean isFirstPage) {
		if (isFirstPage)
			return HeadersSimpleKind.createFirst();
		else
			return HeadersSimpleKind.createNormal();
	}

	private ContentRgn tryLayoutHeader(HeadersSimpleKind hfKind, LaySpace space) {
		// The header and footer paths share tryLayoutHF; the getter only chooses whether the
		// root's headers or footers are searched.
		HeadersGetter getter = new HeadersGetter() {
			@Override
			public RDOM.ContentNode tryGetHF(HeadersPtr kind) {
				return root.tryGetHeader(kind);
			}
		};
		return tryLayoutHF(root, getter, hfKind, space);
	}

	private ContentRgn tryLayoutFooter(HeadersSimpleKind hfKind, LaySpace space) {
		HeadersGetter getter =  new HeadersGetter() {
			@Override
			public RDOM.ContentNode tryGetHF(HeadersPtr kind) {
				return root.tryGetFooter(kind);
			}
		};
		return tryLayoutHF(root, getter, hfKind, space);
	}

	private interface HeadersGetter {
		RDOM.ContentNode tryGetHF(HeadersPtr kind);
	}

	private ContentRgn tryLayoutHF(RDOM.ReportRoot root, HeadersGetter getter,
			HeadersSimpleKind hfKind, LaySpace space) {

		// pageNo is one-based here, so pageNo minus one is passed on to the lookup.
		RDOM.ContentNode node = tryGetHF(getter, hfKind, editHeaderFooter, pageNo - 1);
		if (node != null) {
			LayDim dim = new LayDim(tm, space, root.getRS().getDefHTabSize());
			// A header/footer always starts at the first element with no target break, so it is
			// laid out from its top every time.
			return layoutContent(
				node, dim, RSLinePtr.create(0, LineType.createBeforeElem()),
				null, elemLayouter, showHidden
			).getContent();
		} else
			return null;

	}

	private static SingleContentRgn layoutContent(RDOM.ContentNode node, LayDim dim,
			RSLinePtr start, LBreak nextBreakOrNull,
			ElemLayouter elemLayouter, boolean showHidden) {
		// Callers must pass a fresh LayDim; the ensure call checks that it is still an empty page.
		GeomErr.ensure(dim.isEmptyPage());
		SingleContentRgn rgn = ContentLayouter.tryLayoutContent(
			node, dim, ContentSelAccessor.createEmpty(), start, nextBreakOrNull,
			elemLayouter, showHidden
		);
		GeomErr.errN(rgn);
		return rgn;
	}

	private static RDOM.ContentNode tryGetHF(HeadersGetter getter, HeadersSimpleKind hfKind,
			boolean editHeaderFooter, int pageNo) {
		RDOM.ContentNode node = getter.tryGetHF(convert(hfKind, pageNo));
		// Only the first-page kind falls back, to the normal header/footer for this page number;
		// an unrecognised kind throws.
		if (node == null) {
			if (hfKind.isFirst()) {
				node = getter.tryGetHF(HeadersPtr.createNormal(pageNo));
			} else if (hfKind.isLast() || hfKind.isNormal()) {
				// no fallback for last and normal pages
			} else
				throw Err.errM(hfKind);
		}
		if (isHFVisible(node, editHeaderFooter))
			return node;
		else
			return null;
	}

	private static HeadersPtr convert(HeadersSimpleKind hfKind, int pageNo) {
		if (hfKind.isFirst())
			return HeadersPtr.createFirstPage();
		else if (hfKind.isLast())
			return HeadersPtr.createLastPage();
		else if (hfKind.isNormal())
			return HeadersPtr.createNormal(pageNo);
		else
			throw Err.errM(hfKind);
	}

	private static boolean isHFVisible(RDOM.ContentNode nodeOrNull,
			boolean editHeaderFooter) {
		if (nodeOrNull == null)
			return false;
		// An empty header/footer is dropped unless header/footer editing is on, so it takes no
		// height on the page.
		return editHeaderFooter || nodeOrNull.getRS().getElems().size() > 0;
	}

	private static HeadersLimit createHFLimit(ContentRgn headerOrNull,
			ContentRgn footerOrNull, PageLimit limitOrNull) {
		long headerH, footerH;
		// Without a limit, a missing header or footer counts as height 0.
		if (limitOrNull == null) {
			headerH = headerOrNull == null ? 0 : headerOrNull.getH();
			footerH = footerOrNull == null ? 0 : footerOrNull.getH();
		} else {
			headerH = limitOrNull.getHeadersLimit().getHeaderH();
			footerH = limitOrNull.getHeadersLimit().getFooterH();
		}
		return HeadersLimit.create(headerH, footerH);
	}

	/**
	 * Example: page height 1000, bottom space 20 and footer height 50 put the footer at y 930. The
	 * header sits at the top space. The content starts at the larger of the top margin and the top
	 * space plus the header height. All three are moved to the left margin.
	 */
	private static LPage updatePositions(LPage page, ReportSchema rpt,
			HeadersLimit hfLimit) {
		// update footer
		RSMargin margin = rpt.getMargin();
		long leftMarg = toLogPx(margin.getLeft());
		final long topSpace = toLogPx(rpt.getHeaders().getTopSpace());
		
		ContentRgn footer = page.tryGetFooter();
		if (footer != null) {
			long pageH = toLogPx(rpt.getPageSize().getHeight());
			long bottomSpace = toLogPx(rpt.getHeaders().getBottomSpace());
			// Uses the footer height from hfLimit, so in the printing pass the recorded height
			// places the footer.
			long y = pageH - bottomSpace - hfLimit.getFooterH();
			page = page.setFooter(updateXY(footer, leftMarg, y));
		}

		// update header
		ContentRgn header = page.tryGetHeader();
		if (header != null)
			page = page.setHeader(updateXY(header, leftMarg, topSpace));

		// update content
		long topMargin = toLogPx(rpt.getMargin().getTop());
		// Must match the top edge used in calcInitialPageSpace so the content lands where its
		// height was budgeted.
		long topEdge = calcMargin(topMargin, hfLimit.getHeaderH(), topSpace);
		page = page.setContent(updateXY(page.getContent(), leftMarg, topEdge));

		return page;
	}

	private static ContentRgn updateXY(ContentRgn rgn, long x, long y) {
		return rgn.setX(x).setY(y);
	}

	/**
	 * Example without a limit: page 1000, bottom space 20, no header and top margin 100 leave 1000
	 * - (20 + 100 + 0) = 880. A header taller than the margin pushes the top edge down through
	 * calcMargin. With a limit, the recorded footer height is used.
	 */
	private static LaySpace calcInitialFooterSpace(ReportSchema rpt,
			ContentRgn headerOrNull, PageLimit limitOrNull, long reservedPlace) {
		long footerH;
		if (limitOrNull == null) {
			long topSpace = toLogPx(rpt.getHeaders().getTopSpace());
			long headerH = headerOrNull != null ? headerOrNull.getH() : 0;

			long topMargin = toLogPx(rpt.getMargin().getTop());
			// TODO bellow headers too (large bottom size)
			headerH = calcMargin(topMargin, headerH, topSpace);
			long bottomSpace = toLogPx(rpt.getHeaders().getBottomSpace());
			long pageH = toLogPx(rpt.getPageSize().getHeight());
			footerH = pageH - (bottomSpace + headerH + reservedPlace);
		} else
			footerH = limitOrNull.getHeadersLimit().getFooterH();
		return LaySpace.create(getPageWidthLogPx(rpt), footerH, true);
	}

	private static LaySpace calcInitialHeaderSpace(ReportSchema rpt,
			PageLimit limitOrNull, long reservedPlace) {
		long height;
		if (limitOrNull == null) {
			long topSpace = toLogPx(rpt.getHeaders().getTopSpace());
			long pageH = toLogPx(rpt.getPageSize().getHeight());
			// TODO do not reserve place for reserved footers (large bottom
			// size)
			long bottomMarg = toLogPx(rpt.getMargin().getBottom());
			// Example: page 1000, nothing reserved, top space 20 and bottom margin 80 give 0.8 *
			// 900 = 720; the cast drops any fraction.
			height = (long)(MAX_HEADER_FRACT*(pageH - reservedPlace - topSpace - bottomMarg));
		} else
			height = limitOrNull.getHeadersLimit().getHeaderH();
		return LaySpace.create(getPageWidthLogPx(rpt), height, true);
	}

	private static LaySpace calcInitialPageSpace(ReportSchema rpt,
			HeadersLimit hfLimit) {
		long topMargin = toLogPx(rpt.getMargin().getTop());
		long topSpace = toLogPx(rpt.getHeaders().getTopSpace());
		long topEdge = calcMargin(topMargin, hfLimit.getHeaderH(), topSpace);
		long bottomMargin = toLogPx(rpt.getMargin().getBottom());
		long bottomSpace = toLogPx(rpt.getHeaders().getBottomSpace());
		long bottomEdge = calcMargin(bottomMargin, hfLimit.getFooterH(),
				bottomSpace);
		long pageH = toLogPx(rpt.getPageSize().getHeight());
		// Clamped to zero when the headers and margins together exceed the page height.
		long availablePageH = pageH - topEdge - bottomEdge;
		if (availablePageH <0)
			availablePageH = 0;
		return LaySpace.create(getPageWidthLogPx(rpt), availablePageH, true);
	}

	private static long getPageWidthLogPx(ReportSchema rpt) {
		long width = toLogPx(rpt.getPageSize().getWidth());
		long left = toLogPx(rpt.getMargin().getLeft());
		long right = toLogPx(rpt.getMargin().getRight());
		// Not clamped, so margins wider than the page give a negative width.
		return width - left - right;
	}

	/**
	 * With no header/footer the plain margin applies; otherwise the edge grows to fit it. Example:
	 * margin 100, space 20 and header 50 give 100, while header 120 gives 140.
	 */
	private static long calcMargin(long margin, long hf, long edgeSpace) {
		if (hf == 0)
			return margin;
		return Math.max(margin, edgeSpace + hf);
	}

	/**
	 * Every height and width here is converted to logical pixels by LengthHelper before any
	 * arithmetic.
	 */
	private static long toLogPx(Length length) {
		return LengthHelper.calcLogPx(length);
	}
}
