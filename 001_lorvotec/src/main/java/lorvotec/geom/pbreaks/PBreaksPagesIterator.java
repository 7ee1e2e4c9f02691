/*
 * Steps from the page shown to a neighbouring page by laying that page out. It then keeps the
 * resulting document, with its updated breaks, as the new current page, so each step works from
 * the breaks left by the one before. Neighbours are produced only while the caret is in main
 * content.
 */
package lorvotec.geom.pbreaks;

import lorvotec.geom.common.TextMetrics;
import lorvotec.geom.intf.GeomDocCache;
import lorvotec.geom.intf.types.GeomDocWithBreaks;
import lorvotec.geom.intf.types.ReportWithData;
import lorvotec.geom.ldom.impl.LPageObjImpl;
import lorvotec.geom.ldom.intf.LDOM;
import lorvotec.reportschema.GeomDocPage;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.ReportElemPtr;

import ocean.common.Err;

public class PBreaksPagesIterator {
    private final TextMetrics tm;
    private final GeomDocCache cache;
    private final ReportWithData rd;
    private final RSCaret caret;
    /**
     * Current page and break list; replaced on each step that produces a page.
     */
    private GeomDocWithBreaks gc;

    public PBreaksPagesIterator(TextMetrics tm, GeomDocCache cache, ReportWithData rd, RSCaret caret, GeomDocWithBreaks gc) {
        this.tm = tm;
        this.cache = cache;
        this.rd = rd;
        this.caret = caret;
        this.gc = gc;
    }

    /**
     * Page numbers are 0-based and the page after break k is number k+1, so page n's next page is
     * the one after break n. It exists only while n is below the break count.
     */
    private GeomDocPage tryGetNextGeomDocPage() {
        int pageNr = gc.getGeomDoc().getPageNumber();
        int next = pageNr;
        if (next < gc.getPbreaks().getPtrs().size()) {
            return GeomDocPage.createAfterPBreak(next);
        } else {
            return null;
        }
    }

    /**
     * Page 1 goes back to the first page; page n of 2 or more goes back to the page after break
     * n-2.
     */
    private GeomDocPage tryGetPrevGeomDocPage() {
        int pageNr = gc.getGeomDoc().getPageNumber();
        if (pageNr == 0) return null;
        int prev = pageNr - 2;
        if (prev >= 0) {
            return GeomDocPage.createAfterPBreak(prev);
        } else {
            return GeomDocPage.createFirst();
        }
    }


    public LDOM.LPageObj tryGetNextPage() {
        GeomDocPage nextNrOrNull = tryGetNextGeomDocPage();
        if (nextNrOrNull == null) return null;
        return tryGetLPageObj(nextNrOrNull);
    }

    public LDOM.LPageObj tryGetPrevPage() {
        GeomDocPage prevNrOrNull = tryGetPrevGeomDocPage();
        if (prevNrOrNull == null) return null;
        return tryGetLPageObj(prevNrOrNull);
    }

    /**
     * With the caret in a header or footer no page is returned and gc stays unchanged.
     * Main-content pages are laid out with header/footer editing off.
     */
    private LDOM.LPageObj tryGetLPageObj(GeomDocPage pageNo) {
        ReportElemPtr kind = caret.getPrefix().getKind();
        if (kind.isMainContent()) {
            gc = PBreaksLayouter.layoutPage(tm, cache, rd, gc.getPbreaks(), pageNo, caret, false);
            return new LPageObjImpl(rd, gc.getGeomDoc());
        } else if (kind.isFooter()) {
            return null;
        } else if (kind.isHeader()) {
            return null;
        } else throw Err.errM(kind);
    }
}
