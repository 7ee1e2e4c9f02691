/*
 * Drives printing of a report with data as a resumable state machine, where each printStep call
 * does one unit of work and returns a new document holding the next state. The order is Init, then
 * LayoutStep1 finding one page limit per call, then LayoutStep2 laying out one page per call
 * against those limits, then DrawStep drawing one page per call, and finally Finished holding the
 * PrintDoc. Callers loop printStep until isPrintFinished is true. In between they may call
 * extractPrintDoc for a partial document and extractPrintState for progress.
 */
package lorvotec.geom.print;

import lorvotec.geom.common.TextMetrics;
import lorvotec.geom.draw.RegionDraw;
import lorvotec.geom.draw.RenderDocHelper;
import lorvotec.geom.impltypes.DisplayMode;
import lorvotec.geom.impltypes.DrawParams;
import lorvotec.geom.intf.types.DrawStep;
import lorvotec.geom.intf.types.GeomProgressivePrintDoc;
import lorvotec.geom.intf.types.LBreak;
import lorvotec.geom.intf.types.LPages;
import lorvotec.geom.intf.types.LayoutStep1;
import lorvotec.geom.intf.types.LayoutStep2;
import lorvotec.geom.intf.types.PageLimit;
import lorvotec.geom.intf.types.PageLimits;
import lorvotec.geom.intf.types.PageWithNextBreak;
import lorvotec.geom.intf.types.PrintLayout;
import lorvotec.geom.intf.types.PrintPhase;
import lorvotec.geom.intf.types.PrintProgressState;
import lorvotec.geom.intf.types.PrintingState;
import lorvotec.geom.intf.types.ReportWithData;
import lorvotec.geom.intf.types.StepCount;
import lorvotec.geom.layout.Layouter;
import lorvotec.geom.ldom.impl.LPageObjImpl;
import lorvotec.geom.ldom.intf.LDOM;
import lorvotec.renderschema.PrintDoc;
import lorvotec.renderschema.PrintDocPage;
import lorvotec.renderschema.PrintDocPages;
import lorvotec.renderschema.RenderDocDim;
import lorvotec.reportschema.LineType;
import lorvotec.reportschema.RSLinePtr;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.base.LengthHelper;
import lorvotec.reportschema.document.RSPageOrient;

import ocean.common.Err;

/**
 * Holds no print state of its own; the text metrics are the only field and are shared by all
 * layout calls, so one instance can advance many documents.
 */
public class ProgressivePrint {
    private final TextMetrics tm;

    public ProgressivePrint(final TextMetrics tm) {
        this.tm = tm;
    }

    public GeomProgressivePrintDoc createPrinting(final ReportWithData rd) {
        return GeomProgressivePrintDoc.create(rd, PrintingState.createInit());
    }

    /**
     * Dispatches on the current phase and wraps the following state with the same report data. A
     * finished document is returned as is, so extra calls after the end are harmless.
     */
    public GeomProgressivePrintDoc printStep(GeomProgressivePrintDoc doc) {
        final ReportWithData rd = doc.getReportWithData();
        final PrintingState state = doc.getState();
        if (state.isInit()) return GeomProgressivePrintDoc.create(rd, processInitStep(rd));
        if (state.isLayoutStep1())
            return GeomProgressivePrintDoc.create(rd, processLayoutStep1(rd, state.asLayoutStep1()));
        if (state.isLayoutStep2())
            return GeomProgressivePrintDoc.create(rd, processLayoutStep2(rd, state.asLayoutStep2()));
        if (state.isDrawStep())
            return GeomProgressivePrintDoc.create(rd, processDrawStep(rd, state.asDrawStep()));
        if (state.isFinished())
            return doc;

        // Reached only for a state that matches none of the five phases.
        throw Err.errM(state);
    }

    /**
     * Builds the result document from drawn pages, taking page width, height and margin from the
     * layout and orientation from the report's page size.
     */
    private static PrintDoc createPrintDoc(final PrintDocPages pages, final PrintLayout layout) {
        final RSPageOrient orient = layout.getRd().getReport().getPageSize().getOrient();
        final RenderDocDim dim = RenderDocHelper
            .createRenderDocDim(layout.getPageWidth(), layout.getPageHeight(), orient, layout.getMargin());
        return PrintDoc.create(pages, dim);
    }

    /**
     * Used before drawing starts: a layout with no pages is made only to get page dimensions, so
     * the result has correct size but no pages.
     */
    private static PrintDoc createPrintDoc(final ReportWithData rd) {
        final PrintLayout layout = mkPrintLayout(LPages.EMPTY, rd);
        final RSPageOrient orient = layout.getRd().getReport().getPageSize().getOrient();
        final RenderDocDim dim = RenderDocHelper
            .createRenderDocDim(layout.getPageWidth(), layout.getPageHeight(), orient, layout.getMargin());
        return PrintDoc.create(PrintDocPages.EMPTY, dim);
    }

    /**
     * Draws exactly one page per call. The number of pages already drawn is the index of the next
     * page to draw.
     */
    private PrintingState processDrawStep(final ReportWithData rd, final DrawStep step) {
        final PrintLayout layout = step.getLayout();
        final PrintDocPages pages = step.getPages();
        final DrawParams params = DrawParams.create(false, false, DisplayMode.createDocument());

        final int pageIndex = pages.size();
        // Example with three laid-out pages: calls with 0, 1 and 2 drawn pages draw pages 1, 2 and
        // 3 of 3; the call with 3 drawn pages moves to Finished.
        if (pageIndex == layout.getPages().size()) return PrintingState.createFinished(createPrintDoc(pages, layout));
        // Page numbers handed to the page object are 1-based and carry the total count.
        final LDOM.LPageObj lpage = new LPageObjImpl(layout.getRd(), layout.getPages().get(pageIndex),
            layout.getPageHeight(), layout.getPageWidth(), pageIndex + 1, layout.getPages().size());
        return PrintingState.createDrawStep(DrawStep.create(
            pages.add(PrintDocPage.create(RegionDraw.drawPage(lpage, params))), layout));
    }

    /**
     * Converts a report length to logical pixels through LengthHelper.
     */
    private static final long toLogPx(final Length length) {
        return LengthHelper.calcLogPx(length);
    }

    /**
     * Page size is taken from the report in logical pixels; the margin is passed through
     * unconverted.
     */
    private static final PrintLayout mkPrintLayout(final LPages pages, final ReportWithData rd) {
        return PrintLayout.create(pages, toLogPx(rd.getReport().getPageSize().getWidth()),
            toLogPx(rd.getReport().getPageSize().getHeight()), rd.getReport().getMargin(), rd);
    }

    /**
     * Second layout pass: lays out one page per call, using the limit recorded for that page in
     * the first pass, so both passes agree on page boundaries.
     */
    private PrintingState processLayoutStep2(final ReportWithData rd, final LayoutStep2 step) {
        final PageLimits limits = step.getLimits();
        final int pagesCount = limits.size();
        LBreak currentBreak = step.getCurrentBreak();
        LPages pages = step.getPages();
        int pageNr = step.getPageNr();
        // End of content means every page is laid out, so drawing starts with no drawn pages.
        if (currentBreak.isEnd())
            return PrintingState.createDrawStep(DrawStep.create(PrintDocPages.EMPTY, mkPrintLayout(pages, rd)));
        if (currentBreak.isBreak()) {
            // pageNr starts at 1, so page 1 uses limits[0]; pagesCount is the limit count, which
            // gives each page its total.
            final PageLimit limit = limits.get(pageNr - 1);
            final PageWithNextBreak page =
                Layouter.layoutPageForPrinting(this.tm, rd, currentBreak.asBreak(), pageNr, pagesCount, limit);
            pages = pages.add(page.getPage());
            // The next break comes from the stored limit rather than from the freshly laid-out
            // page, which keeps the walk in step with the first pass.
            currentBreak = limit.getNext();
            pageNr = pageNr + 1;
            return PrintingState.createLayoutStep2(LayoutStep2.create(limits, currentBreak, pages, pageNr));
        }
        throw Err.errM(currentBreak);
    }

    /**
     * First layout pass: each call computes one page's limit from the current break and appends
     * it. The number of pages is not known until this pass reaches the end.
     */
    private PrintingState processLayoutStep1(final ReportWithData rd, final LayoutStep1 step) {
        LBreak currentBreak = step.getCurrentBreak();
        PageLimits limits = step.getLimits();
        // Once the end is reached, the second pass restarts from the beginning of the report at
        // page 1 with no laid-out pages.
        if (currentBreak.isEnd()) {
            return PrintingState.createLayoutStep2(
                LayoutStep2.create(step.getLimits(), beginingPageBreak(), LPages.EMPTY, 1));
        }
        if (currentBreak.isBreak()) {
            // The first flag is true only while no limit exists yet, which marks the first page.
            final PageWithNextBreak page =
                Layouter.calculatePBreak(this.tm, rd, currentBreak.asBreak(), limits.size() == 0, false, false);
            currentBreak = page.getLimit().getNext();
            limits = limits.add(page.getLimit());
            return PrintingState.createLayoutStep1(LayoutStep1.create(currentBreak, limits));
        }
        throw Err.errM(currentBreak);
    }

    /**
     * Break before element 0, the start of the report content; used both at init and when the
     * second pass starts.
     */
    private static final LBreak beginingPageBreak() {
        return LBreak.createBreak(RSLinePtr.create(0, LineType.createBeforeElem()));
    }

    private PrintingState processInitStep(final ReportWithData rd) {
        final LBreak currentBreak = beginingPageBreak();
        final PageLimits limits = PageLimits.EMPTY;
        return PrintingState.createLayoutStep1(LayoutStep1.create(currentBreak, limits));
    }

    /**
     * Only Finished reports true; any other known phase is still in progress.
     */
    public boolean isPrintFinished(final GeomProgressivePrintDoc doc) {
        final PrintingState state = doc.getState();
        if (state.isInit() || state.isLayoutStep1() || state.isLayoutStep2() || state.isDrawStep()) return false;
        if (state.isFinished()) return true;
        throw Err.errM(state);
    }

    /**
     * Before drawing, returns an empty document with the right page size. During drawing, returns
     * the pages drawn so far. When finished, returns the stored result.
     */
    public PrintDoc extractPrintDoc(final GeomProgressivePrintDoc doc) {
        final PrintingState state = doc.getState();
        if (state.isInit()) return createPrintDoc(doc.getReportWithData());
        if (state.isLayoutStep1()) return createPrintDoc(doc.getReportWithData());
        if (state.isLayoutStep2()) return createPrintDoc(doc.getReportWithData());
        if (state.isDrawStep())
            return createPrintDoc(state.asDrawStep().getPages(), state.asDrawStep().getLayout());
        if (state.isFinished())
            return state.asFinished();
        throw Err.errM(state);
    }

    /**
     * The step number is one more than the work already done in the phase. The total is unknown
     * during the first pass and is the limit count or layout page count afterwards. Example: in
     * LayoutStep2 with 2 of 5 pages laid out, it reports step 3 of 5.
     */
    public PrintProgressState extractPrintState(final GeomProgressivePrintDoc doc) {
        final PrintingState state = doc.getState();
        if (state.isInit())
            return PrintProgressState.create(PrintPhase.createLayoutStep1(), 1, StepCount.createUnknown());
        if (state.isLayoutStep1()) return PrintProgressState
            .create(PrintPhase.createLayoutStep1(), 1 + state.asLayoutStep1().getLimits().size(),
                StepCount.createUnknown());
        if (state.isLayoutStep2()) return PrintProgressState
            .create(PrintPhase.createLayoutStep2(), 1 + state.asLayoutStep2().getPages().size(),
                StepCount.createKnown(state.asLayoutStep2().getLimits().size()));
        if (state.isDrawStep()) return PrintProgressState
            .create(PrintPhase.createDraw(), 1 + state.asDrawStep().getPages().size(),
                StepCount.createKnown(state.asDrawStep().getLayout().getPages().size()));
        // A finished print always reports step 1 of 1.
        if (state.isFinished())
            return PrintProgressState
                .create(PrintPhase.createFinished(), 1, StepCount.createKnown(1));
        throw Err.errM(state);
    }

}
