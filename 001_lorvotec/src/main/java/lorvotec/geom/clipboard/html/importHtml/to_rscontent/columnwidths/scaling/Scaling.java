package lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.scaling;

import lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.scaling.tablescaling.TableScaling;
import lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.typemanip.Utils;
import lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.types.ColOptTableWidthOrPct;
import lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.types.ColWidth;
import lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.types.ColWidthArray;
import lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.types.MinContentData;
import lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.types.MinTableData;
import lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.types.OptContentData;
import lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.types.OptTableData;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.document.RSCell;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSContentElem;
import lorvotec.reportschema.document.RSContentElems;
import lorvotec.reportschema.document.RSTable;
import lorvotec.reportschema.document.RSTableCell;
import lorvotec.reportschema.document.RSTableCells;
import lorvotec.reportschema.document.RSTableCols;
import lorvotec.reportschema.document.RSTableRow;
import lorvotec.reportschema.document.RSTableRows;

import ocean.common.Err;

/**
 * Rewrites the column widths of every table in an RSContent, recursing through table cells into
 * nested tables. Everything that is not a table is kept as it is.
 */
public class Scaling {

    //lenContext is the width that we have available when importing the HTML string
    //Transform it to a ColWidth that we need (we have a table with final context of ColWidth+Pct,
    // even if the pct is not present at this moment of the process)
    public static RSContent scaleColumns(RSContent rsContent, MinContentData minData, OptContentData optData, Length lenContext) {
        ColWidth context = Utils.lengthToColWidth(lenContext);
        return scaleColumns(rsContent, minData, optData, context);
    }

    /**
     * iterTable counts only table elements, so the n-th table found here must match the n-th entry
     * of minData and optData getTableContent(). Any element kind not listed throws.
     */
    private static RSContent scaleColumns(RSContent rsContent, MinContentData minData, OptContentData optData, ColWidth context) {
        RSContentElems elems = rsContent.getElems();
        RSContentElems newElems = RSContentElems.EMPTY;
        int iterTable = 0;
        for (int i = 0; i < elems.size(); i++) {
            RSContentElem elem = elems.get(i);
            if (elem.isPar()) {
                //nothing
            } else if (elem.isTable()) {
                // The min and opt data must list one entry per table, in document order.
                // Paragraphs, grids and the other kinds take no entry.
                MinTableData minTableData = minData.getTableContent().get(iterTable);
                OptTableData optTableData = optData.getTableContent().get(iterTable);
                iterTable++;
                RSTable table = scaleColumns(elem.asTable(), minTableData, optTableData, context);
                elem = RSContentElem.createTable(table);
            } else if (elem.isGrid()) {
                //nothing
            } else if (elem.isChart()) {
                //nothing
            } else if (elem.isIter()) {
                //nothing
            } else if (elem.isPageBr()) {
                //nothing
            } else {
                throw Err.errM(elem);
            }
            newElems = newElems.add(elem);
        }

        return rsContent.setElems(newElems);
    }

    /**
     * Rows are scaled before the columns are replaced. Both steps use the same colWidths, so
     * nested content is sized against the widths this table ends up with.
     */
    private static RSTable scaleColumns(RSTable table, MinTableData minTableData, OptTableData optTableData, ColWidth context) {

        //compute widths of columns
        ColWidthArray colWidths = computeWidths(table, minTableData, optTableData, context);

        RSTableRows rTableRows = processContent(table.getRows(), colWidths, minTableData, optTableData);
        table = table.setRows(rTableRows);

        //update table with new widths (get new col elems and replace them)
        RSTableCols rTableCols = Utils.colWidthsToRSTableCol(colWidths);
        table = table.setCols(rTableCols);

        return table;
    }

    private static RSTableRows processContent(RSTableRows rows, ColWidthArray colWidths, MinTableData minTableData, OptTableData optTableData) {
        RSTableRows newRows = RSTableRows.EMPTY;

        for (int r = 0; r < rows.size(); r++) {
            RSTableCells cells = RSTableCells.EMPTY;
            for (int c = 0; c < rows.get(r).getCells().size(); c++) {

                RSTableCell cell = rows.get(r).getCells().get(c);
                // The cell data is indexed [row][cell] and must have the same shape as the rows.
                // The column width is looked up by cell index c, so cell c is treated as sitting
                // in column c.
                MinContentData minContentData = minTableData.getCells().get(r).get(c);
                OptContentData optContentData = optTableData.getCells().get(r).get(c);
                // The nested content of each cell is scaled using its own column's width as the
                // available width.
                ColWidth context = colWidths.get(c);

                //go inside the content and maintain the explicit elements (img, par, text), and recurse
                // on the nested tables
                RSTableCell newCell = scaleColumns(cell, minContentData, optContentData, context);

                cells = cells.add(newCell);
            }
            newRows = newRows.add(RSTableRow.create(cells));
        }

        return newRows;
    }

    private static RSTableCell scaleColumns(RSTableCell tableCell, MinContentData minData, OptContentData optData, ColWidth context) {
        RSCell cell = tableCell.getCell();
        RSContent content = cell.getContent();
        RSContent newContent = scaleColumns(content, minData, optData, context);
        return tableCell.setCell(cell.setContent(newContent));
    }

    private static ColWidthArray computeWidths(RSTable table, MinTableData minTableData, OptTableData optTableData, ColWidth context) {
        //apply constraints
        ColOptTableWidthOrPct optTableWidthOrPct = optTableData.getTableWidth();
        ColWidth minTableWidth = minTableData.getTableWidth();

        ColWidth finalTableWidth = chooseFinalTableWidth(optTableWidthOrPct, minTableWidth, context);

        //finally compute widths
        return TableScaling.scale(finalTableWidth, optTableData.getColWidths(), minTableData.getColWidths());
    }

    /**
     * The minimum wins over the context, so a table can end up wider than the space available.
     * Example: context 500, optional width 600 becomes 500; with a minimum of 550 the result is
     * 550.
     */
    private static ColWidth chooseFinalTableWidth(ColOptTableWidthOrPct optTableWidthOrPct, ColWidth minTableWidth, ColWidth context) {
        ColWidth contextualizedOptTableWidth = contextualizeOptWidthOrPct(context, optTableWidthOrPct);
        ColWidth finalTableWidth;
        if (Utils.lesser(contextualizedOptTableWidth, minTableWidth)) {
            finalTableWidth = minTableWidth;
        } else {
            finalTableWidth = contextualizedOptTableWidth;
        }
        return finalTableWidth;
    }

    //this will conclude the constraints when we know exactly to which instance an optional
    //value (e.g.. a width expressed in percentage) will be applied
    //From that instance will get the new width (e.g. containing block width) and then
    //we compute the final value
    private static ColWidth contextualizeOptWidthOrPct(ColWidth context, ColOptTableWidthOrPct optWidthOrPct) {
        // Content and explicit widths are capped at the context. A potentially infinite content
        // width takes the whole context. A percentage is resolved against the context.
        if (optWidthOrPct.isContentWidth()) {
            //if width would be greater, context will constraint it
            if (Utils.lesser(context, optWidthOrPct.asContentWidth())) {
                return context;
            } else {
                return optWidthOrPct.asContentWidth();
            }
        } else if (optWidthOrPct.isContentWidthPotentiallyInfinite()) {
            return context;
        } else if (optWidthOrPct.isExplicitWidth()) {
            //if width would be greater, context will constraint it
            if (Utils.lesser(context, optWidthOrPct.asExplicitWidth())) {
                return context;
            } else {
                return optWidthOrPct.asExplicitWidth();
            }
        } else if (optWidthOrPct.isExplicitPct()) {
            return Utils.contextualizeColPct(context, optWidthOrPct.asExplicitPct());
        } else {
            throw Err.errM(optWidthOrPct);
        }
    }

}
