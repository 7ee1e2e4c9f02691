/*
 * Tests how Layouter splits main content into pages: an iteration over ROWS data rows, a forced
 * page break, empty content, a long table, and page-by-page layout through PBreaksGeom under a
 * page header. Every layout measures text with FONTS, so page counts depend only on these fixed
 * metrics and the default page settings. The paging tests walk the pages in order and carry a
 * running index forward. Each page must start at the item or row where the previous page stopped,
 * and the pages together must cover all ROWS.
 */
package lorvotec.geom.layout.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import lorvotec.geom.caret.helper.CaretMaker;
import lorvotec.geom.common.DefaultsGeom;
import lorvotec.geom.common.TextMetrics;
import lorvotec.geom.fontms.FontMS;
import lorvotec.geom.geom_doc.ContentRgn;
import lorvotec.geom.geom_doc.IterRgn;
import lorvotec.geom.geom_doc.RCElemRgn;
import lorvotec.geom.geom_doc.TableRgn;
import lorvotec.geom.intf.types.DataMode;
import lorvotec.geom.intf.types.DataModeBody;
import lorvotec.geom.intf.types.DataModeKind;
import lorvotec.geom.intf.types.GeomDocWithFirstDirty;
import lorvotec.geom.intf.types.HeadersLimits;
import lorvotec.geom.intf.types.LPages;
import lorvotec.geom.intf.types.PageBreaks;
import lorvotec.geom.intf.types.ReportWithData;
import lorvotec.geom.layout.Layouter;
import lorvotec.geom.pbreaks.PBreaksGeom;
import lorvotec.logic.appliers.DocumentHelper;
import lorvotec.manip.impl.helpers.CreateHelper;
import lorvotec.odl.intf.types.datatypes.ArrData;
import lorvotec.odl.intf.types.datatypes.DataErrorInfo;
import lorvotec.odl.intf.types.datatypes.FieldData;
import lorvotec.odl.intf.types.datatypes.LimitedTreeData;
import lorvotec.odl.intf.types.datatypes.TreeData;
import lorvotec.odl.intf.types.datatypes.TreeDataLimits;
import lorvotec.odl.intf.types.query.ForExpr;
import lorvotec.odl.intf.types.query.OrderedForExpr;
import lorvotec.odl.intf.types.query.RSQueryBaseRef;
import lorvotec.odl.intf.types.query.SortOrder;
import lorvotec.reportschema.SimpleDataDict;
import lorvotec.reportschema.base.Color;
import lorvotec.reportschema.base.LengthHelper;
import lorvotec.reportschema.base.LineStyle;
import lorvotec.reportschema.base.RSBorderLine;
import lorvotec.reportschema.document.IterRef;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSContentElem;
import lorvotec.reportschema.document.RSContentElems;
import lorvotec.reportschema.document.RSContentLinks;
import lorvotec.reportschema.document.RSContentModifierArray;
import lorvotec.reportschema.document.RSFont;
import lorvotec.reportschema.document.RSHTabPosArray;
import lorvotec.reportschema.document.RSHeaderFooter;
import lorvotec.reportschema.document.RSIterHeaders;
import lorvotec.reportschema.document.RSPageHeaderFooter;
import lorvotec.reportschema.document.RSParElem;
import lorvotec.reportschema.document.RSParElemKind;
import lorvotec.reportschema.document.RSParElems;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.ReportElemPtr;

import org.junit.Test;

public class ContentLayouterTest {

    /**
     * Large enough that neither the listing nor the table fits on one page; with FONTS and the
     * default page, this count gives the listing exactly three pages.
     */
    private static final int ROWS = 200;

    /** Fixed metrics: every glyph half an em wide, ascent 0.8 and descent 0.2 em. */
    private static final FontMS FONTS = new FontMS() {
        // Ignores the font code, orientation and pitch, so every run in the report measures the
        // same and no layout depends on fonts installed on the machine.
        public FontM getFontMetrics(String fontCode, boolean horizontal, boolean fixedPitch) {
            return new FontM() {
                public int getScale() { return 1000; }
                public int getAscent() { return 800; }
                public int getDescent() { return 200; }
                public int getWidth(char c) { return 500; }
                public String getFontName() { return "Fixed"; }
            };
        }
    };

    /**
     * Builds a paragraph holding one text run, with every paragraph setting taken from
     * DefaultsGeom and the same default font for the paragraph and its run.
     */
    private static RSContentElem par(String text) {
        RSFont font = DefaultsGeom.getDefaultRSFont();
        return RSContentElem.mkPar(font, new RSHTabPosArray(), DefaultsGeom.getDefaultMargin(),
                DefaultsGeom.getDefaultParBorder(), DefaultsGeom.getDefaultTextAlign(),
                DefaultsGeom.getDefaultTextDirection(), DefaultsGeom.getDefaultLineSpacing(),
                DefaultsGeom.getDefaultTextIndent(),
                RSParElems.EMPTY.add(RSParElem.create(font, RSParElemKind.createText(text))),
                DefaultsGeom.getDefaultAddBorderThickness());
    }

    /**
     * Wraps elements in a content that has no modifiers and no links.
     */
    private static RSContent content(RSContentElems elems) {
        return RSContent.create(RSContentModifierArray.EMPTY, RSContentLinks.EMPTY, elems);
    }

    /**
     * Builds a report whose main content is a heading paragraph followed by an iteration over ROWS
     * data rows, each repeating the one-paragraph body "row".
     */
    private static ReportWithData listingReport() {
        // The query is an error expression with no sort order; the items the assertions count come
        // from the data tree built below.
        RSQueryBaseRef query = RSQueryBaseRef.create(OrderedForExpr.create(
                ForExpr.createError(DataErrorInfo.createUnknown()), SortOrder.EMPTY));
        RSContentElem listing = RSContentElem.mkIter(IterRef.create("rows", query),
                content(RSContentElems.EMPTY.add(par("row"))),
                RSIterHeaders.create(RSHeaderFooter.create(null, null), RSPageHeaderFooter.create(null, null)));
        ReportSchema rs = DocumentHelper.createInitReportSchema()
                .setContent(content(RSContentElems.EMPTY.add(par("Listing")).add(listing)));

        // Builds the row array by repeated add; each row has a "name" field, which the body
        // paragraph does not display.
        ArrData rows = ArrData.EMPTY;
        for (int i = 0; i < ROWS; i++)
            rows = rows.add(TreeData.EMPTY.put("name", FieldData.createScalar("row " + i)));
        // The array sits under "rows", the same name given to the IterRef above.
        TreeData data = TreeData.EMPTY.put("rows", FieldData.createArr(rows));
        // Printing mode, with the tree as data and no limits on it.
        DataMode dm = DataMode.create(DataModeKind.createForPrinting(),
                DataModeBody.createData(LimitedTreeData.create(data, TreeDataLimits.EMPTY)),
                SimpleDataDict.create("#err", ""));
        return ReportWithData.create(rs, dm);
    }

    @Test
    public void longListingPaginatesIntoThreePages() {
        LPages pages = Layouter.layoutReport(new TextMetrics(FONTS), listingReport()).getPages();
        // Three follows from ROWS, the fixed metrics and the default page size; changing any of
        // them changes this count.
        assertEquals(3, pages.size());

        // Number of the first item expected on the current page, advanced by each page's item
        // count.
        int next = 0;
        for (int p = 0; p < pages.size(); p++) {
            ContentRgn content = pages.get(p).getContent();
            // the paragraph opens the first page only
            int iterIx = p == 0 ? 1 : 0;
            // Each page holds only the iteration region, plus the heading on page 0.
            assertEquals(iterIx + 1, content.getRegions().size());
            if (p == 0)
                assertTrue(content.getRegions().get(0).isPar());
            RCElemRgn elem = content.getRegions().get(iterIx);
            IterRgn iter = elem.asIter();
            // Page p must start where page p-1 stopped, so no item is dropped or repeated; if page
            // 0 held 90 items, page 1 must start at 90.
            assertEquals(next, iter.getItemFirst());
            // A page holding an iteration region with no items fails here.
            assertTrue(iter.getItemNum() > 0);
            // Each item region carries its absolute item number, not its index on the page.
            for (int i = 0; i < iter.getRegions().size(); i++)
                assertEquals(next + i, iter.getRegions().get(i).getIterNum());
            next += iter.getItemNum();
        }
        // Together the pages hold all ROWS items.
        assertEquals(ROWS, next);
    }

    /**
     * Lays out a report with the given main content and no data, in printing mode, and returns its
     * pages.
     */
    private static LPages layout(RSContentElems elems) {
        ReportSchema rs = DocumentHelper.createInitReportSchema().setContent(content(elems));
        DataMode dm = DataMode.create(DataModeKind.createForPrinting(), DataModeBody.createEmptyData(),
                SimpleDataDict.create("#err", ""));
        return Layouter.layoutReport(new TextMetrics(FONTS), ReportWithData.create(rs, dm)).getPages();
    }

    @Test
    public void pageBreakOpensTheNextPage() {
        // Content positions: "a" is 0, "b" is 1, the page break is 2 and "c" is 3.
        LPages pages = layout(RSContentElems.EMPTY.add(par("a")).add(par("b"))
                .add(RSContentElem.createPageBr()).add(par("c")));
        assertEquals(2, pages.size());
        // Only "a" and "b" stay on the first page.
        assertEquals(2, pages.get(0).getContent().getRegions().size());
        ContentRgn second = pages.get(1).getContent();
        // The page-break region opens the second page and keeps its content position 2; "c"
        // follows it at 3.
        assertTrue(second.getRegions().get(0).isPageBr());
        assertEquals(2, second.getRegions().get(0).asPageBr().getContentPos());
        assertEquals(3, second.getRegions().get(1).asPar().getContentPos());
    }

    @Test
    public void emptyContentShowsOneEmptyParagraph() {
        // Even with no elements, the layout yields one page holding one paragraph region at
        // content position 0.
        LPages pages = layout(RSContentElems.EMPTY);
        assertEquals(1, pages.size());
        assertEquals(1, pages.get(0).getContent().getRegions().size());
        assertEquals(0, pages.get(0).getContent().getRegions().get(0).asPar().getContentPos());
    }

    @Test
    public void longTableBreaksBetweenRows() {
        // A border line of style none and zero width.
        RSBorderLine none = RSBorderLine.create(LineStyle.createNone(), LengthHelper.createZero(),
                Color.createColor("#000000"));
        // A table of 2 columns and ROWS rows, as the cell count check below shows.
        LPages pages = layout(RSContentElems.EMPTY.add(
                RSContentElem.createTable(CreateHelper.createTable(none, 2, ROWS))));
        // The table must be split across pages.
        assertTrue(pages.size() > 1);
        int next = 0;
        for (int p = 0; p < pages.size(); p++) {
            // The table is the only element, so the first region on each page is that page's slice
            // of it.
            TableRgn table = pages.get(p).getContent().getRegions().get(0).asTable();
            // Each slice begins at the row after the last row of the previous page.
            assertEquals(next, table.getRowFirst());
            // Each row on a page brings both of its cells, so no row is split between pages.
            assertEquals(2 * table.getRowNum(), table.getCells().size());
            next += table.getRowNum();
        }
        assertEquals(ROWS, next);
    }

    /** Lays out the dirty pages one by one, as the designer does, on a report with a page header. */
    @Test
    public void eachPageKeepsItsOwnHeaderLimitWhenItBreaks() {
        // The same borderless 2 by ROWS table, placed under a normal page header that holds the
        // paragraph "Head".
        RSBorderLine none = RSBorderLine.create(LineStyle.createNone(), LengthHelper.createZero(),
                Color.createColor("#000000"));
        ReportSchema rs = DocumentHelper.createInitReportSchema().setContent(content(RSContentElems.EMPTY.add(
                RSContentElem.createTable(CreateHelper.createTable(none, 2, ROWS)))));
        rs = rs.setHeaders(rs.getHeaders().setNormal(rs.getHeaders().getNormal().setHeader(
                content(RSContentElems.EMPTY.add(par("Head"))))));
        // Normal mode instead of printing, with no data.
        DataMode dm = DataMode.create(DataModeKind.createNormal(), DataModeBody.createEmptyData(),
                SimpleDataDict.create("#err", ""));
        ReportWithData rd = ReportWithData.create(rs, dm);
        // The breaks start empty and are fed back into each call, so each page is laid out against
        // the breaks found so far.
        PageBreaks pb = PBreaksGeom.mkEmptyPageBreaks();
        // There is no update clause; the loop ends only when the layout reports no dirty page and
        // dirty becomes -1.
        for (int dirty = 0; dirty >= 0; ) {
            // Lays out the first dirty page, with the caret at the beginning of the main content.
            GeomDocWithFirstDirty fd = PBreaksGeom.layoutFirstDirtyPage(new TextMetrics(FONTS), dirty, null, rd, pb,
                    CaretMaker.createAtBeginOfDoc(rs, ReportElemPtr.createMainContent()), false);
            // The returned breaks replace pb; without this, the next call would start again from
            // the old breaks.
            pb = fd.getDoc().getPbreaks();
            dirty = fd.getFirstDirty().isNone() ? -1 : fd.getFirstDirty().asNumber();
        }
        HeadersLimits limits = pb.getHeadersLimits();
        assertTrue(pb.getPtrs().size() > 1);
        // n break pointers divide the document into n+1 pages, and each page has its own header
        // limit.
        assertEquals(pb.getPtrs().size() + 1, limits.size());
        // The "Head" paragraph gives the first page a positive header height.
        assertTrue(limits.get(0).getHeaderH() > 0);
        // Every later page must keep the same limit as page 0, since all pages share one header.
        for (int p = 1; p < limits.size(); p++)
            assertEquals(limits.get(0), limits.get(p));
    }
}
