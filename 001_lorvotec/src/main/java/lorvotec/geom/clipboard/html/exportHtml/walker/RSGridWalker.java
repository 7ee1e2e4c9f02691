/*
 * Renders a report grid as one HTML table: optional normal and page headers, one row per element
 * of the grid's base data array, then optional page and normal footers, all wrapped by
 * HTMLTableHelper. Each row is walked cell by cell. Every cell goes to RSCellWalker with its four
 * border lines, its share of the width, its selection accessor and a content pointer extended by a
 * grid edge. The walker swaps contextWidth, data and accessor for each column, row or row kind. It
 * restores contextWidth and data afterwards, while accessor keeps the last trim, so calls on one
 * instance must run one after another.
 */
package lorvotec.geom.clipboard.html.exportHtml.walker;

import lorvotec.geom.clipboard.html.exportHtml.external.URIGenerator;
import lorvotec.geom.clipboard.html.exportHtml.helper.HTMLTableHelper;
import lorvotec.geom.clipboard.html.exportHtml.helper.HTMLTagHelper;
import lorvotec.geom.clipboard.html.exportHtml.helper.StyleFormatter;
import lorvotec.geom.clipboard.html.exportHtml.types.HTMLTag;
import lorvotec.geom.clipboard.html.exportHtml.types.HTMLTagArray;
import lorvotec.geom.clipboard.html.exportHtml.walker.links.GridLinkAccessor;
import lorvotec.geom.clipboard.html.exportHtml.walker.links.types.LinkData;
import lorvotec.geom.common.EdgeBuilder;
import lorvotec.geom.common.TextMetrics;
import lorvotec.geom.data.DataContext;
import lorvotec.geom.data.DataContextArray;
import lorvotec.geom.data.formating.ContentSelAccessor;
import lorvotec.geom.data.formating.GridSelAccessor;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.base.RSBorderLine;
import lorvotec.reportschema.document.IterRef;
import lorvotec.reportschema.document.RSBorderLines;
import lorvotec.reportschema.document.RSCell;
import lorvotec.reportschema.document.RSGrid;
import lorvotec.reportschema.document.RSGridBorder;
import lorvotec.reportschema.document.RSGridColumn;
import lorvotec.reportschema.document.RSGridColumns;
import lorvotec.reportschema.document.RSGridHeader;
import lorvotec.reportschema.document.RSGridPageHeader;
import lorvotec.reportschema.document.RSHAlign;
import lorvotec.reportschema.document.RSIterRow;
import lorvotec.reportschema.document.RSMargin;
import lorvotec.reportschema.selAndPtrs.RSContentEdge;
import lorvotec.reportschema.selAndPtrs.RSContentElemPtr;
import lorvotec.reportschema.selAndPtrs.RSIterEdge;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;

public class RSGridWalker {

    /**
     * Width available to the current cell; rowsWalk and headerWalk overwrite it for each column
     * and put the whole width back once the row is done.
     */
    private Length contextWidth;
    /**
     * Replaced by a row-kind trim before each header, the detail rows and each footer; cells then
     * take their per-column accessor from it.
     */
    private GridSelAccessor accessor;
    private final GridLinkAccessor linkAccOrNull;
    private final StyleFormatter formatter;
    /**
     * Data the cells see: the element of the current detail row during detailWalk, the page-header
     * variant during a page header or footer, otherwise the grid's own context.
     */
    private DataContext data;
    private final TextMetrics tm;
    private final RSContentElemPtr elemPtr;
    private final URIGenerator uriGen;
    private final LinkData parentLinkOrNull;

    /**
     * A link inherited from the parent wins. Only when there is none and a link accessor exists is
     * a per-cell link looked up by iteration edge and column, and that lookup may still give null.
     * The cell's content pointer is the element's content pointer plus a grid edge built from the
     * element position, the column and the iteration edge.
     */
    private HTMLTag walk(RSCell cell, RSBorderLine top, RSBorderLine right, RSBorderLine bottom, RSBorderLine left,
                RSMargin margin, ContentSelAccessor accessor, RSIterEdge iterEdge, int colNo) {
        GridLinkAccessor linkAcc = linkAccOrNull;
        LinkData linkOrNull = parentLinkOrNull;
        if (linkOrNull == null && linkAcc != null) {
            linkOrNull = linkAcc.tryGetLink(iterEdge, colNo);
        }
        RSContentEdge edge = EdgeBuilder.mkGridEdge(elemPtr.getPos(), colNo, iterEdge);
        RSReportContPtr contentPtr = EdgeBuilder.addEdge(elemPtr.getContent(), edge);
        return new RSCellWalker(contextWidth, data, tm, formatter, accessor, contentPtr,
            uriGen, linkOrNull).walk(cell, top, right, bottom, left, margin);
    }

    public RSGridWalker(Length contextWidth, DataContext data, TextMetrics tm,
                StyleFormatter formatter, GridSelAccessor accessor, GridLinkAccessor linkAccOrNull,
                LinkData parentLinkOrNull, RSContentElemPtr elemPtr, URIGenerator uriGen) {
                    this.contextWidth = contextWidth;
                    this.formatter = formatter;
                    this.data = data;
                    this.tm = tm;
                    this.accessor = accessor;
                    this.elemPtr = elemPtr;
                    this.uriGen = uriGen;
                    this.linkAccOrNull = linkAccOrNull;
                    this.parentLinkOrNull = parentLinkOrNull;
                }

    /**
     * Rows are collected in output order: normal header, page header, detail rows, page footer,
     * normal footer. Missing headers or footers are skipped, so a grid with only data produces
     * just the detail rows.
     */
    public HTMLTag walk(RSGrid grid) {
        HTMLTagArray raws = HTMLTagArray.EMPTY;
        RSGridHeader normalHeader = grid.tryGetNormalHeader();
        RSGridPageHeader pageHeader = grid.tryGetPageHeader();
        RSMargin margin = grid.getMargin();
        if (normalHeader != null) {
            raws = walkHeader(grid, raws, normalHeader, margin, false);
        }
        if (pageHeader != null) {
            raws = walkHeader(grid, raws, pageHeader.getHeader(), margin, true);
        }
        // Trimmed to the detail row before detailWalk so that each detail cell reads detail
        // selections rather than those of the last header.
        accessor = accessor.trimToRow(RSIterRow.createDetail());
        HTMLTagArray detailRows = detailWalk(grid.getBaseRef(), grid.getColumns(), grid.getBorder(), margin);
        for (int i = 0; i < detailRows.size(); i++) {
            raws = raws.add(detailRows.get(i));
        }
        RSGridPageHeader pageFooter = grid.tryGetPageFooter();
        RSGridHeader normalFooter = grid.tryGetNormalFooter();
        if (pageFooter != null) {
            raws = walkFooter(grid, raws, margin, detailRows, pageFooter.getHeader(), true);
        }
        if (normalFooter != null) {
            raws = walkFooter(grid, raws, margin, detailRows, normalFooter, false);
        }
        RSHAlign halign = grid.getHAlign();
        return HTMLTableHelper.getStandardTableTag(formatter, raws, halign, grid.getIndent());
    }

    /**
     * Page footers run with the page-header data from walkIntoPageHeader and restore the old data
     * afterwards; normal footers keep the current data. The footer's iteration edge carries the
     * last detail index: 4 detail rows give createFooter(3), and no detail rows give
     * createFooter(-1).
     */
    private HTMLTagArray walkFooter(RSGrid grid, HTMLTagArray raws, RSMargin margin, HTMLTagArray detailRows, RSGridHeader normalFooter, boolean isPage) {
        DataContext oldData = this.data;
        if (isPage) {
            walkIntoPageHeader(grid);
        }
        accessor = accessor.trimToRow(isPage ? RSIterRow.createPageFooter() : RSIterRow.createFooter());
        HTMLTag footerRow = headerWalk(normalFooter, grid.getColumns(),
            getFooterTopBorder(grid, isPage), false, margin, RSIterEdge.createFooter(detailRows.size() - 1));
        raws = raws.add(footerRow);
        if (isPage) {
            walkOutOfPageHeader(oldData);
        }
        return raws;
    }

    /**
     * Mirrors walkFooter for headers. The header row's bottom line comes from
     * getHeaderBottomBorder, and its iteration edge is always createHeader(0).
     */
    private HTMLTagArray walkHeader(RSGrid grid, HTMLTagArray raws, RSGridHeader normalHeader, RSMargin margin, boolean isPage) {
        DataContext oldData = this.data;
        if (isPage) {
            walkIntoPageHeader(grid);
        }
        accessor = accessor.trimToRow(isPage ? RSIterRow.createPageHeader() : RSIterRow.createHeader());
        HTMLTag headerRow = headerWalk(normalHeader, grid.getColumns(),
            getHeaderBottomBorder(grid, isPage), true, margin, RSIterEdge.createHeader(0));
        raws = raws.add(headerRow);
        if (isPage) {
            walkOutOfPageHeader(oldData);
        }
        return raws;
    }

    private void walkOutOfPageHeader(DataContext oldData) {
        this.data = oldData;
    }

    /**
     * Switches data to a page-header view. The environment gets folio rows with the grid's detail
     * row count, so 12 rows give setFolioRows(true, 12, -1), and the grid's iteration ident is
     * set. The caller keeps the previous context and restores it with walkOutOfPageHeader.
     */
    private void walkIntoPageHeader(RSGrid grid) {
        int rowCount = this.data.getArray(grid.getBaseRef().getIdent()).size();
        data = data.setEnv(data.getEnv().setFolioRows(true, rowCount, -1));
        data = data.setGridIterIdent(grid.getBaseRef().getIdent());
    }

    /**
     * A normal footer uses its own horizontal border set as the line above it; a page footer, or a
     * grid without a normal footer, falls back to the grid's bottom border.
     */
    private static RSBorderLines getFooterTopBorder(RSGrid grid, boolean isPage) {
        if (!isPage) {
            RSGridHeader normal = grid.tryGetNormalFooter();
            if (normal != null) return normal.getHorizBorders();
        }
        return grid.getBorder().getBottom();
    }

    /**
     * Same choice for headers: the normal header's horizontal borders give the line under the
     * header row, otherwise the grid's top border does.
     */
    private static RSBorderLines getHeaderBottomBorder(RSGrid grid, boolean isPage) {
        if (!isPage) {
            RSGridHeader normal = grid.tryGetNormalHeader();
            if (normal != null) return normal.getHorizBorders();
        }
        return grid.getBorder().getTop();
    }

    /**
     * Builds one detail tr. Vertical lines are indexed by boundary, so column i has left line i
     * and right line i+1, and vertical needs one more entry than there are columns; top and bottom
     * are indexed by column.
     */
    private HTMLTag rowsWalk(RSGridColumns columns, RSBorderLines vertical, RSBorderLines top, RSBorderLines bottom, RSMargin margin, RSIterEdge iterEdge) {
        Length wholeWidth = contextWidth;
        int size = columns.size();
        HTMLTagArray tags = HTMLTagArray.EMPTY;
        for (int i = 0; i< size; i++) {
            RSGridColumn cell = columns.get(i);
            // Each column's width is derived from the whole width, the column count and the
            // column's optional width. The whole width is restored after the loop so that later
            // rows start from it.
            contextWidth = HTMLTableHelper.getColWidth(wholeWidth, size, columns.get(i).tryGetWidth());
            tags = tags.add(walk(cell.getDetail(), top.get(i), vertical.get(i + 1),
                bottom.get(i), vertical.get(i), margin, accessor.getCellContent(i), iterEdge, i));
        }
        contextWidth = wholeWidth;
        return HTMLTagHelper.createContentHTMLTag("tr", tags);
    }

    private HTMLTag headerWalk(RSGridHeader header, RSGridColumns columns, RSBorderLines innerLines, boolean isHeader,
        RSMargin margin, RSIterEdge iterEdge) {
        Length wholeWidth = contextWidth;
        // The loop runs over the header's cells but reads widths from columns by the same index,
        // so the grid needs at least as many columns as the header has cells.
        int size = header.getCells().size();
        HTMLTagArray tags = HTMLTagArray.EMPTY;
        for (int i = 0; i< size; i++) {
            RSCell cell = header.getCells().get(i);
            contextWidth = HTMLTableHelper.getColWidth(wholeWidth, size, columns.get(i).tryGetWidth());
            // In a header, the header's own horizontal borders form the top line and innerLines
            // the bottom. A footer swaps them, so innerLines lies on the side facing the detail
            // rows.
            if (isHeader) {
                tags = tags.add(walk(cell, header.getHorizBorders().get(i), header.getVertBorders().get(i + 1),
                    innerLines.get(i), header.getVertBorders().get(i), margin, accessor.getCellContent(i), iterEdge, i));
            }
            else {
                tags = tags.add(walk(cell, innerLines.get(i), header.getVertBorders().get(i + 1),
                    header.getHorizBorders().get(i), header.getVertBorders().get(i), margin, accessor.getCellContent(i), iterEdge, i));
            }
        }
        contextWidth = wholeWidth;
        return HTMLTagHelper.createContentHTMLTag("tr", tags);
    }

    /**
     * Walks each element of the base array in order. Data is set to that element while its row is
     * built, and the grid context is restored at the end. An empty array yields no rows.
     */
    private HTMLTagArray detailWalk(IterRef ref, RSGridColumns columns, RSGridBorder border, RSMargin margin) {
        DataContext globalData = data;
        DataContextArray dataStream = globalData.getArray(ref.getIdent());
        int size = dataStream.size();
        HTMLTagArray tags = HTMLTagArray.EMPTY;
        for (int i = 0; i < size; i++) {
            this.data = dataStream.get(i);
            RSIterEdge edge = RSIterEdge.createDetail(i);
            // Borders are chosen by position. With 3 rows, row 0 gets top and middle, row 1 gets
            // middle and middle, and row 2 gets middle and bottom; a single row gets top and
            // bottom.
            tags = tags.add(rowsWalk(columns, border.getVertical(),
                getTopLine(i, border.getTop(), border.getMiddle()),
                getBottomLine(i, size, border.getMiddle(), border.getBottom()),
                margin, edge));
        }
        this.data = globalData;
        return tags;
    }

    private RSBorderLines getTopLine(int i, RSBorderLines top, RSBorderLines middle) {
        return i == 0 ? top : middle;
    }

    private RSBorderLines getBottomLine(int i, int size, RSBorderLines middle, RSBorderLines bottom) {
        return i == size - 1 ? bottom : middle;
    }
}
