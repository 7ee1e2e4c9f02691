/*
 * Lays out one report page at a time and keeps the list of page-break pointers in line with the
 * result. A page is either the first page or the page after break k, whose 0-based number is k+1,
 * so the page count is the break count plus one. Header limits are indexed by that page number.
 * Each layout gets the page and the place where it ends, from the cache or by direct calculation.
 * It then rewrites the breaks after that page and wraps the page with its size in logical pixels,
 * the page count and whether the caret lies on it.
 */
package lorvotec.geom.pbreaks;

import lorvotec.geom.common.GeomErr;
import lorvotec.geom.common.TextMetrics;
import lorvotec.geom.intf.GeomDocCache;
import lorvotec.geom.intf.types.GeomDoc;
import lorvotec.geom.intf.types.GeomDocWithBreaks;
import lorvotec.geom.intf.types.GeomDocWithFirstDirty;
import lorvotec.geom.intf.types.HeadersLimit;
import lorvotec.geom.intf.types.HeadersLimits;
import lorvotec.geom.intf.types.LBreak;
import lorvotec.geom.intf.types.LPage;
import lorvotec.geom.intf.types.PageBreaks;
import lorvotec.geom.intf.types.PageWithNextBreak;
import lorvotec.geom.intf.types.ReportWithData;
import lorvotec.geom.layout.Layouter;
import lorvotec.reportschema.FirstDirtyPageNr;
import lorvotec.reportschema.GeomDocPage;
import lorvotec.reportschema.LineType;
import lorvotec.reportschema.RSLinePtr;
import lorvotec.reportschema.RSLinePtrs;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.base.LengthHelper;
import lorvotec.reportschema.document.PageDim;
import lorvotec.reportschema.selAndPtrs.HeadersPtr;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSCaretPtr;
import lorvotec.reportschema.selAndPtrs.RSContentPtr;
import lorvotec.reportschema.selAndPtrs.ReportElemPtr;

import ocean.common.Err;

public class PBreaksLayouter {
    /**
     * Lays out the page given by pageNr, which need not be the caret's page; the caret only sets
     * the hasCaret flag of the result.
     */
    public static GeomDocWithBreaks layoutPage(TextMetrics tm, GeomDocCache cache, ReportWithData rd, PageBreaks pbreaks, GeomDocPage pageNr, RSCaret caret, boolean editHeaderFooter) {
        return doLayoutPage(tm, cache, rd, pbreaks, pageNr, caret, editHeaderFooter);
    }

    public static GeomDocWithBreaks layoutPageWithCaret(TextMetrics tm, GeomDocCache cache, ReportWithData rd, PageBreaks pbreaks, RSCaret caret) {
        // The page is found from the caret, and header/footer editing is switched on exactly when
        // the caret sits in a header or footer.
        GeomDocPage pageNr = getPageWithCaret(caret, pbreaks.getPtrs());
        boolean editHeaderFooter = isCaretInHeaderFooter(caret);
        return doLayoutPage(tm, cache, rd, pbreaks, pageNr, caret, editHeaderFooter);
    }

    /**
     * Any caret kind other than main content, header or footer is an error.
     */
    private static boolean isCaretInHeaderFooter(RSCaret caret) {
        ReportElemPtr kind = caret.getPrefix().getKind();
        if (kind.isMainContent()) {
            return false;
        } else if (kind.isFooter() || kind.isHeader()) {
            return true;
        } else throw GeomErr.err();
    }

    /**
     * Fails on a page number that has no page rather than laying out some other page; the result
     * also names the page to lay out after this one.
     */
    public static GeomDocWithFirstDirty layoutFirstDirtyPage(TextMetrics tm, int firstDirty, GeomDocCache cache, ReportWithData rd, PageBreaks pbreaks, RSCaret caret, boolean editHeaderFooter) {
        GeomDocPage page = tryGetPageNumberAsPage(firstDirty, pbreaks);
        if (page==null) throw GeomErr.err("Invalid first dirty page number");
        return doLayoutFirstDirtyPage(tm, cache, rd, pbreaks, page, caret, editHeaderFooter);
    }

    private static GeomDocWithBreaks doLayoutPage(TextMetrics tm, GeomDocCache cache, ReportWithData rd, PageBreaks pbreaks, GeomDocPage pageNr, RSCaret caret, boolean editHeaderFooter) {
        // The page count passed on comes from the breaks as they were before this layout updates
        // them.
        PageWithNextBreak page = getPage(cache, rd, pageNr, pbreaks.getPtrs().size() + 1, pbreaks, editHeaderFooter);
        // Layout can move where this page ends, so the breaks after it are rewritten before the
        // result is built; the result carries the updated list, not the one passed in.
        pbreaks = updatePBreaks(page, pageNr, pbreaks);
        return mkGeomDoc(rd, page.getPage(), pbreaks, pageNr, caret);
    }

    /**
     * The page either runs to the end of the report, so any later breaks are dropped, or it stops
     * at a break, which is stored as the break that ends this page.
     */
    private static PageBreaks updatePBreaks(PageWithNextBreak page, GeomDocPage pageNr, PageBreaks pbreaks) {
        LBreak next = page.getLimit().getNext();
        HeadersLimit hfLimit = page.getLimit().getHeadersLimit();
        if (next.isEnd()) {
            pbreaks = removeBreaksAfterEnd(pageNr, hfLimit, pbreaks);
        } else if (next.isBreak()) {
            pbreaks = insertNewBreak(pageNr, hfLimit, next.asBreak(), pbreaks);
        } else throw GeomErr.err();
        return pbreaks;
    }

    private static PageWithNextBreak getPage(GeomDocCache cache, ReportWithData rd, GeomDocPage pageNr, int pagesCount, PageBreaks pbreaks, boolean editHeaderFooter) {
        RSLinePtr ptr = getBreakForPage(pageNr, pbreaks);
        int pageNo = getPageNumberAsInt(pageNr);
        // The cache gets the pointer where the page starts and a 1-based page number, e.g. the
        // page after break 2 is passed as 4.
        return cache.getPage(rd, ptr, pageNo + 1, pagesCount, pbreaks, editHeaderFooter);
    }

    private static GeomDocWithFirstDirty doLayoutFirstDirtyPage(TextMetrics tm, GeomDocCache cache, ReportWithData rd, PageBreaks pbreaks, GeomDocPage pageNr, RSCaret caret, boolean editHeaderFooter) {
        // Unlike doLayoutPage, this bypasses the cache and computes the page and its ending break
        // directly with the text metrics.
        PageWithNextBreak page = Layouter.calculatePBreak(tm, rd, getBreakForPage(pageNr, pbreaks), isFirst(pageNr), true, editHeaderFooter);
        pbreaks = updatePBreaks(page, pageNr, pbreaks);
        GeomDocWithBreaks doc = mkGeomDoc(rd, page.getPage(), pbreaks, pageNr, caret);
        LBreak next = page.getLimit().getNext();
        FirstDirtyPageNr nr;
        // Reaching the end leaves no dirty page; otherwise the following page is next, e.g. the
        // page after break 1 (number 2) yields first dirty page 3.
        if (next.isEnd()) {
            nr = FirstDirtyPageNr.createNone();
        } else if (next.isBreak()) {
            int no = getPageNumberAsInt(pageNr) + 1;
            nr = FirstDirtyPageNr.createNumber(no);
        } else throw GeomErr.err();
        return mkGeomDocWithFirstDirty(doc, nr);
    }

    private static boolean isFirst(GeomDocPage pageNr) {
        if (pageNr.isFirst()) {
            return true;
        } else if (pageNr.isAfterPBreak()) {
            return false;
        } else throw GeomErr.err();
    }

    private static GeomDocPage getPageWithCaret(RSCaret caret, RSLinePtrs breaks) {
        ReportElemPtr kind = caret.getPrefix().getKind();
        GeomDocPage pageWithCaret;
        if (kind.isMainContent()) {
            pageWithCaret = getPageWithCaret(caret.getPrefix().getPtr(), breaks, caret.getSufix());
        } else if (kind.isFooter()) {
            pageWithCaret = getPageNo(kind.asFooter(), breaks);
        } else if (kind.isHeader()) {
            pageWithCaret = getPageNo(kind.asHeader(), breaks);
        } else throw Err.errM(kind);
        return pageWithCaret;
    }

    /**
     * A normal pointer n means page n counted from 1, so it selects break n-1, and numbers past
     * the last page are clamped to it. With 3 breaks, normal 7 gives break 2, the fourth and last
     * page, and normal 1 gives -1, the first page. With no breaks lastBreakNo is -1, so the last
     * page is also the first.
     */
    private static GeomDocPage getPageNo(HeadersPtr kind, RSLinePtrs breaks) {
        int lastBreakNo = breaks.size() - 1;
        int breakNo;
        if (kind.isNormal()) {
            breakNo = kind.asNormal() - 1;
            if (breakNo > lastBreakNo) breakNo = lastBreakNo;
        } else if (kind.isFirstPage()) {
            breakNo = -1;
        } else if (kind.isLastPage()) {
            breakNo = lastBreakNo;
        } else throw Err.errM(kind);

        if (breakNo == -1) {
            return GeomDocPage.createFirst();
        } else {
            return GeomDocPage.createAfterPBreak(breakNo);
        }
    }

    /**
     * Scans the breaks in order for the first one that lies after the caret; the caret is on the
     * page ending at that break. If break 0 is already after it, that is the first page; if no
     * break is, first equals the size and the caret is on the last page.
     */
    private static GeomDocPage getPageWithCaret(RSContentPtr contPtr, RSLinePtrs breaks, RSCaretPtr sufix) {
        int first = 0;
        boolean finish = false;
        while (first < breaks.size() && !finish) {
            if (PBreaksCaretComparator.isAfter(breaks.get(first), contPtr, sufix)) {
                finish = true;
            } else {
                first++;
            }
        }
        if (first == 0){
            return GeomDocPage.createFirst();
        } else {
            return GeomDocPage.createAfterPBreak(first - 1);
        }
    }

    /**
     * The caret is on the page when the page's starting break is not after it and the page's
     * ending break is. The number passed with each break is the 0-based number of the page that
     * break opens, as getPageNumberAsInt gives it.
     */
    private static boolean isCaretOnPage(PageBreaks pbreaks, GeomDocPage pageNr, RSCaret caret) {
        boolean isAfterBeg = false;
        boolean isBeforeNext = false;
        int nextPage;
        if (pageNr.isFirst()) {
            isAfterBeg = true;
            // The first page starts at the report's beginning, so the caret can't be before it,
            // and break 0 ends it.
            nextPage = 0;
        } else if (pageNr.isAfterPBreak()) {
            RSLinePtr beg = pbreaks.getPtrs().get(pageNr.asAfterPBreak());
            nextPage = pageNr.asAfterPBreak() + 1;
            isAfterBeg = !PBreaksCaretComparator.isAfter(beg, nextPage, caret);
        } else throw GeomErr.err();
        // The last page has no ending break, so a caret that is not before its start counts as on
        // it.
        if (nextPage == pbreaks.getPtrs().size()) {
            isBeforeNext = true;
        } else {
            RSLinePtr end = pbreaks.getPtrs().get(nextPage);
            isBeforeNext = PBreaksCaretComparator.isAfter(end, nextPage + 1, caret);
        }
        return isAfterBeg && isBeforeNext;
    }

    private static RSLinePtr getBreakForPage(GeomDocPage pageNr, PageBreaks pbreaks) {
        RSLinePtr ptr;
        if (pageNr.isFirst()) {
            ptr = beginingPageBreak();
        } else if (pageNr.isAfterPBreak()) {
            ptr = pbreaks.getPtrs().get(pageNr.asAfterPBreak());
        } else throw GeomErr.err();
        return ptr;
    }

    /**
     * Runs when a page reaches the end of the report. Every break after this page's start is
     * removed, and the page's header limit is stored under its page number.
     */
    private static PageBreaks removeBreaksAfterEnd(GeomDocPage pageNr, HeadersLimit hfLimit, PageBreaks breaks) {
        HeadersLimits headersLimits;
        RSLinePtrs ptrs;
        if (pageNr.isFirst()) {
            // The first page becomes the only page, with no breaks and a single header limit.
            headersLimits = HeadersLimits.EMPTY.add(hfLimit);
            ptrs = RSLinePtrs.EMPTY;
        } else if (pageNr.isAfterPBreak()) {
            ptrs = breaks.getPtrs();
            HeadersLimits headersLimits1 = breaks.getHeadersLimits();
            headersLimits = headersLimits1.put(pageNr.asAfterPBreak() + 1, hfLimit);
            int bsize = ptrs.size();
            // Removal runs from the back so that lower indices stay valid, and each header limit
            // sits one index above its break. E.g. with 5 breaks and the page after break 1,
            // breaks 4, 3 and 2 go with limits 5, 4 and 3, leaving breaks 0..1 and limits 0..2.
            if (bsize > pageNr.asAfterPBreak()) {
                for (int i = bsize - 1; i > pageNr.asAfterPBreak(); i--) {
                    ptrs = ptrs.remove(i);
                    headersLimits = headersLimits.remove(i + 1);
                }
            }
        } else throw GeomErr.err();

        return breaks.setPtrs(ptrs).setHeadersLimits(headersLimits);
    }

    /**
     * The new break goes to index i-1, the break ending this page: 0 for the first page, k+1 for
     * the page after break k. Later breaks are then checked from i, just past it.
     */
    private static PageBreaks insertNewBreak(GeomDocPage pageNr, HeadersLimit hfLimit, RSLinePtr ptr, PageBreaks breaks) {
        int i;
        if (pageNr.isFirst()) {
            i = 1;
        } else if (pageNr.isAfterPBreak()) {
            i = pageNr.asAfterPBreak() + 2;
        } else throw GeomErr.err();
        breaks = updateAt(i - 1, breaks, hfLimit, ptr);
        breaks = preserveOrder(i, ptr, breaks);
        return breaks;
    }

    private static PageBreaks updateAt(int index, PageBreaks breaks, HeadersLimit hfLimit, RSLinePtr ptr) {
        RSLinePtrs ptrs = breaks.getPtrs();
        HeadersLimits headersLimits = breaks.getHeadersLimits();
        // The index is never above the list size, because the page exists. Equal to the size means
        // this was the last page, so the break is appended. Every page, the last one included,
        // already has its header limit, so the new page gets a copy of this page's limit.
        if (index < ptrs.size()) { // update existing
            ptrs = ptrs.put(index, ptr);
            headersLimits = headersLimits.put(index, hfLimit);
        } else { // create new element
            ptrs = ptrs.add(ptr);
            headersLimits = headersLimits.put(index, hfLimit).add(hfLimit);
        }
        return breaks.setPtrs(ptrs).setHeadersLimits(headersLimits);
    }

    /**
     * Drops later breaks that now fall at or before the new break, or that can't be compared with
     * it, and stops at the first one strictly after it. Each removed break takes its page's header
     * limit at start+1. Removing at start shifts the next break into that index, so start is not
     * advanced.
     */
    private static PageBreaks preserveOrder(int start, RSLinePtr ptr, PageBreaks breaks) {
        RSLinePtrs ptrs = breaks.getPtrs();
        HeadersLimits headersLimits = breaks.getHeadersLimits();
        boolean finish = false;
        while (start < ptrs.size() && !finish) {
            Boolean befEqOrNull = PBreaksComparator.tryIsBeforeOrEqual(ptrs.get(start), ptr);
            if (befEqOrNull != null && !befEqOrNull) {
                finish = true;
            } else {
                ptrs = ptrs.remove(start);
                headersLimits = headersLimits.remove(start + 1);
            }
        }
        return breaks.setPtrs(ptrs).setHeadersLimits(headersLimits);
    }

    private static GeomDocWithFirstDirty mkGeomDocWithFirstDirty(GeomDocWithBreaks doc, FirstDirtyPageNr dirty) {
        return GeomDocWithFirstDirty.create(doc, dirty);
    }

    /**
     * Width and height are converted from the report's length units to logical pixels, and the
     * page count comes from the updated breaks.
     */
    private static GeomDocWithBreaks mkGeomDoc(ReportWithData rd, LPage page, PageBreaks pbreaks, GeomDocPage pageNo, RSCaret caret) {
        PageDim pageSize = rd.getReport().getPageSize();
        int pageNumber = getPageNumberAsInt(pageNo);
        long width = toLogPx(pageSize.getWidth());
        long height = toLogPx(pageSize.getHeight());
        GeomDoc layout = GeomDoc.create(width, height, page, pbreaks.getPtrs().size() + 1, pageNumber);
        boolean hasCaret = isCaretOnPage(pbreaks, pageNo, caret);
        return GeomDocWithBreaks.create(layout, pbreaks, hasCaret);
    }

    private static RSLinePtr beginingPageBreak() {
        return RSLinePtr.create(0, LineType.createBeforeElem());
    }

    private static long toLogPx(Length length) {
        return LengthHelper.calcLogPx(length);
    }

    /**
     * Page numbers are 0-based: the first page is 0 and the page after break k is k+1.
     */
    private static int getPageNumberAsInt(GeomDocPage pageNr) {
        if (pageNr.isFirst()) return 0;
        if (pageNr.isAfterPBreak()) return pageNr.asAfterPBreak() + 1;
        throw GeomErr.err();
    }

    /**
     * Inverse of getPageNumberAsInt; returns null past the last page, e.g. for 4 when there are 3
     * breaks.
     */
    public static GeomDocPage tryGetPageNumberAsPage(int page, PageBreaks pbreaks) {
        if (page == 0) {
            return GeomDocPage.createFirst();
        }
        if (page - 1 < pbreaks.getPtrs().size()) {
            return GeomDocPage.createAfterPBreak(page - 1);
        }
        return null;
    }
}
