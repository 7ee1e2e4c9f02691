/*
 * Converts a report table into an HTML table, with one tr per row and one cell per RSCell, each
 * rendered by RSCellWalker. Rows are visited in order with the table selection accessor trimmed to
 * each row, and every cell gets its own content accessor, border lines, width, link and content
 * pointer. Neighbors share border entries: horizontal line i+1 is both the bottom of row i and the
 * top of row i+1, and vertical line j+1 is the right of cell j and the left of cell j+1.
 */
package lorvotec.geom.clipboard.html.exportHtml.walker;

import lorvotec.geom.clipboard.html.exportHtml.external.URIGenerator;
import lorvotec.geom.clipboard.html.exportHtml.helper.HTMLTableHelper;
import lorvotec.geom.clipboard.html.exportHtml.helper.HTMLTagHelper;
import lorvotec.geom.clipboard.html.exportHtml.helper.StyleFormatter;
import lorvotec.geom.clipboard.html.exportHtml.types.HTMLTag;
import lorvotec.geom.clipboard.html.exportHtml.types.HTMLTagArray;
import lorvotec.geom.clipboard.html.exportHtml.walker.links.TableLinkAccessor;
import lorvotec.geom.clipboard.html.exportHtml.walker.links.types.LinkData;
import lorvotec.geom.common.EdgeBuilder;
import lorvotec.geom.common.TextMetrics;
import lorvotec.geom.data.DataContext;
import lorvotec.geom.data.formating.ContentSelAccessor;
import lorvotec.geom.data.formating.TableRowSelAccessor;
import lorvotec.geom.data.formating.TableSelAccessor;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.base.RSBorderLine;
import lorvotec.reportschema.document.RSBorderLines;
import lorvotec.reportschema.document.RSBorderLinesArray;
import lorvotec.reportschema.document.RSCell;
import lorvotec.reportschema.document.RSMargin;
import lorvotec.reportschema.document.RSTable;
import lorvotec.reportschema.document.RSTableCols;
import lorvotec.reportschema.document.RSTableRow;
import lorvotec.reportschema.document.RSTableRows;
import lorvotec.reportschema.selAndPtrs.RSContentEdge;
import lorvotec.reportschema.selAndPtrs.RSContentElemPtr;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;

public class RSTableWalker
{
    private final Length contextWidth;
    private final TableSelAccessor accessor;
    /**
     * May be null; it is not consulted when a parent link is set.
     */
    private final TableLinkAccessor linkAccOrNull;
    private final StyleFormatter formatter;
    private final DataContext data;
    private final TextMetrics tm;
    private final RSContentElemPtr elemPtr;
    private final URIGenerator uriGen;
    /**
     * When set, every cell gets this link, which takes priority over per-cell links.
     */
    private final LinkData parentLinkOrNull;
    
    public RSTableWalker(Length contextWidth, DataContext data, TextMetrics tm,
            StyleFormatter formatter, TableSelAccessor contSelAccess, TableLinkAccessor linkAccOrNull,
            LinkData parentLinkOrNull, RSContentElemPtr elemPtr, URIGenerator imgAcc)
    {
        this.contextWidth = contextWidth;
        this.formatter = formatter;
        this.data = data;
        this.tm = tm;
        this.accessor = contSelAccess;
        this.elemPtr = elemPtr;

        this.uriGen = imgAcc;
        this.linkAccOrNull = linkAccOrNull;
        this.parentLinkOrNull = parentLinkOrNull;
    }
    
    public HTMLTag walk(RSTable table)
    {
        // The rows become the table body, and the standard table tag then adds horizontal
        // alignment and indent.
        HTMLTagArray raws = walk(table.getRows(),
                table.getHorizBorders(), table.getVertBorders(), table.getCols(), table.getMargin());
        return HTMLTableHelper.getStandardTableTag(formatter, raws, table.getHAlign(), table.getIndent());
    }

    private HTMLTagArray walk(RSTableRows rows, RSBorderLinesArray horizs, RSBorderLinesArray verts, RSTableCols cols,
            RSMargin margin)
    {
        int size = rows.size();
        HTMLTagArray tags = HTMLTagArray.EMPTY;
        for (int i = 0; i < size; ++i) {
            // The accessor is trimmed for each row; the field itself stays unchanged.
            TableRowSelAccessor rowSelAccess = accessor.trimToRow(i).getCurrentRowAccessor();
            // horizs needs one more entry than there are rows, since row i reads entries i and
            // i+1; verts is indexed by row.
            tags = tags.add(walk(rows.get(i), horizs.get(i), horizs.get(i + 1), verts.get(i), cols, margin, rowSelAccess, i));
        }
        return tags;
    }

    private HTMLTag walk(RSTableRow row, RSBorderLines topLines, RSBorderLines bottomLines, RSBorderLines leftLines,
            RSTableCols cols, RSMargin margin, TableRowSelAccessor rowSelAccess, int rowNo)
    {
        int size = row.getCells().size();
        HTMLTagArray tags = HTMLTagArray.EMPTY;
        for (int i = 0; i < size; ++i) {
            // The width comes from this row's cell count and the column's own width when it has
            // one. cols is indexed by cell position, so it needs at least as many entries as the
            // row has cells.
            Length width = HTMLTableHelper.getColWidth(contextWidth, size, cols.get(i).tryGetWidth());
            // leftLines holds one more entry than there are cells: entry i is the cell's left line
            // and entry i+1 its right.
            tags = tags.add(walk(width, row.getCells().get(i).getCell(), topLines.get(i), leftLines.get(i + 1),
                    bottomLines.get(i), leftLines.get(i), margin,
                    rowSelAccess.getContentSelAccessor(i), rowNo, i));
        }
        return HTMLTagHelper.createContentHTMLTag("tr", tags);
    }

    private HTMLTag walk(Length width, RSCell cell, RSBorderLine top, RSBorderLine right,
            RSBorderLine bottom, RSBorderLine left, RSMargin margin,
            ContentSelAccessor accessor, int rowNo, int colNo)
    {
        TableLinkAccessor linkAcc = linkAccOrNull;
        LinkData linkOrNull = parentLinkOrNull;
        // A per-cell link is looked up only when there is no parent link and an accessor exists.
        if (linkOrNull == null && linkAcc != null)
            linkOrNull = linkAcc.tryGetLink(rowNo, colNo);

        // A pointer to this cell's content lets nested content, such as images, be identified by
        // table position, row and column.
        RSReportContPtr contPtr = addEdge(elemPtr, rowNo, colNo);

        return new RSCellWalker(width, data, tm, formatter,
                accessor,
                contPtr, uriGen, linkOrNull).walk(cell, top, right, bottom, left, margin);
    }

    private static RSReportContPtr addEdge(RSContentElemPtr elemPtr, int rowNo, int colNo)
    {
        // Builds an edge from the table's position in its content plus the row and column, then
        // appends that edge to the content pointer.
        RSContentEdge edge = EdgeBuilder.mkTableEdge(elemPtr.getPos(), rowNo, colNo);
        return EdgeBuilder.addEdge(elemPtr.getContent(), edge);
    }

}
