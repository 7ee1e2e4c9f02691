/*
 * Converts a simplified HTML node tree into report-schema content. Each table element becomes an
 * RSTable, and each text element is handed to RSContentConverterHelper; cell contents go back
 * through the same walk, so nested tables are converted by recursion. convert first builds the
 * whole structure and only then lets ColWidths work out column widths against a context length.
 * Table borders are kept as two grids of RSBorderLine, horizontal lines above and below each row
 * and vertical lines left and right of each cell. The table's CSS border fills the outer edges,
 * then each cell's own border overrides the edges it touches, and every set, add or put result is
 * reassigned.
 */
package lorvotec.geom.clipboard.html.importHtml.to_rscontent;

import lorvotec.geom.clipboard.html.importHtml.helpers.ColorResources;
import lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.ColWidths;
import lorvotec.geom.clipboard.html.importHtml.types.SimplifiedHTMLElem;
import lorvotec.geom.clipboard.html.importHtml.types.SimplifiedHTMLNode;
import lorvotec.geom.clipboard.html.importHtml.types.SimplifiedHTMLTable;
import lorvotec.geom.clipboard.html.importHtml.types.SimplifiedHTMLTableCellStyle;
import lorvotec.geom.clipboard.html.importHtml.types.SimplifiedHTMLTableStyle;
import lorvotec.geom.clipboard.html.importHtml.types.SimplifiedTableBorderCSS;
import lorvotec.geom.clipboard.html.importHtml.types.SimplifiedTableBorderCSSStyle;
import lorvotec.geom.common.TextMetrics;
import lorvotec.reportschema.base.Color;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.base.LengthHelper;
import lorvotec.reportschema.base.LineStyle;
import lorvotec.reportschema.base.RSBorderLine;
import lorvotec.reportschema.document.RSBorderLines;
import lorvotec.reportschema.document.RSBorderLinesArray;
import lorvotec.reportschema.document.RSCell;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSContentElem;
import lorvotec.reportschema.document.RSContentElems;
import lorvotec.reportschema.document.RSContentLinks;
import lorvotec.reportschema.document.RSContentModifierArray;
import lorvotec.reportschema.document.RSHAlign;
import lorvotec.reportschema.document.RSMargin;
import lorvotec.reportschema.document.RSTable;
import lorvotec.reportschema.document.RSTableCell;
import lorvotec.reportschema.document.RSTableCells;
import lorvotec.reportschema.document.RSTableCols;
import lorvotec.reportschema.document.RSTableRow;
import lorvotec.reportschema.document.RSTableRows;
import lorvotec.reportschema.document.RSVAlign;

import ocean.common.Err;

public class RSContentConverter {
    
    /**
     * Built from the text metrics given to the constructor and reused by every convert call on
     * this instance.
     */
    private final ColWidths colWidths;

    public RSContentConverter(final TextMetrics tm) {
        this.colWidths = new ColWidths(tm);
    }
    
    /**
     * Runs in two passes. The first builds elements, tables and borders, and colWidths.compute
     * then returns that content with widths worked out for the context length. compute takes the
     * built content as input, so it has to come second.
     */
    public RSContent convert(final SimplifiedHTMLNode aNode, final Length context) {        
                
        RSContent rsContent = getRSContentExceptColWidths(aNode);
        
        rsContent = colWidths.compute(aNode, rsContent, context);
        
        return rsContent;
    }
    
    
    /**
     * Walks the node's elements in order, accumulating them into an RSContentElems. A table that
     * ends up with no rows is dropped, not emitted. Text is appended by the helper, which receives
     * the list so far and returns the extended one. Any element that is neither table nor text
     * makes Err.errM throw. Cell contents are passed here too, which gives the recursion for
     * nested content.
     */
    private RSContent getRSContentExceptColWidths(final SimplifiedHTMLNode aNode) {
                
        RSContentElems elems = RSContentElems.EMPTY;

        for (int i = 0; i < aNode.size(); i++) {

            final SimplifiedHTMLElem r = aNode.get(i);

            if (r.isTable()) {

                final RSTable rsTable = getRSTable(r.asTable());

                if (rsTable.getRows().size() != 0) {
                    elems = elems.add(RSContentElem.createTable(rsTable));
                }
            } else if (r.isText()) {                
                
                elems = RSContentConverterHelper.convertIsTextToRSContentElems(elems, r.asText());
                
            } else {
                throw Err.errM(r);
            }
        }
        
        return RSContent.create(RSContentModifierArray.EMPTY, RSContentLinks.EMPTY, elems);
    }
    
        
    /**
     * Starts from the default table and overrides horizontal alignment and indent only when the
     * table style provides them; rows and borders are added afterwards by getRSTableBody.
     */
    private RSTable getRSTable(final SimplifiedHTMLTable table) {
        
        RSTable rTable = getDefaultRSTable();
        
        
        final RSHAlign rh = table.getStyle().tryGetHAlign();
        if (rh != null) {
            rTable = rTable.setHAlign(rh);
        }
        
        final Length indent = table.getStyle().tryGetIndent();
        if (indent != null) {
            rTable = rTable.setIndent(indent);
        }
        rTable = getRSTableBody(table, rTable);
        return rTable;
    }

    
    /**
     * If no source row has cells, a fresh default table is returned, so the alignment and indent
     * set by getRSTable are lost. That table has no rows and is then skipped by
     * getRSContentExceptColWidths.
     */
    private RSTable getRSTableBody(final SimplifiedHTMLTable table, RSTable rTable) { 
        
        final RSTableRows rCells =  getRSTableRows(table);
        final int rowCount = rCells.size();
        if (rowCount == 0) {
            return getDefaultRSTable();
        }
        // The column count comes from the first row and sizes both border grids. Every row is
        // expected to hold that many cells, because setRSTableLines reads source cells by these
        // row and column indices.
        final int colCount = rCells.get(0).getCells().size();
        
        rTable = rTable.setRows(rCells);
        
        rTable = setRSTableLines(table, rTable, rowCount, colCount);
        
        return rTable;
    }
    
    /**
     * Each source cell starts as a cell with top vertical alignment, a transparent background and
     * empty content. It then takes background and vertical alignment from its style, and
     * recursively converted content, when these are present.
     */
    private RSTableRows getRSTableRows(final SimplifiedHTMLTable table) {
        RSTableRows rows = RSTableRows.EMPTY;
        RSTableCells cells = RSTableCells.EMPTY;

        for (int r = 0; r < table.getCells().size(); r++) {
            for (int c = 0; c < table.getCells().get(r).size(); c++) {

                RSCell cell = RSCell.create(RSVAlign.createTop(), Color.createTransparent(),
                        RSContent.create(RSContentModifierArray.EMPTY, RSContentLinks.EMPTY, RSContentElems.EMPTY));
                
                if (table.getCells().get(r).get(c).tryGetStyle() != null) {
                    cell = setRSCell(table, cell, r, c);
                }

                final SimplifiedHTMLNode rnode = table.getCells().get(r).get(c).tryGetContent();
                if (rnode != null) {
                    cell = cell.setContent(getRSContentExceptColWidths(rnode));
                }

                cells = cells.add(
                        RSTableCell.create(1, 1, cell)
                );
            }

            // A source row with no cells adds no RSTableRow, so the result can hold fewer rows
            // than the source.
            if (cells.size() != 0) {
                rows = rows.add(RSTableRow.create(cells));
            }
            
            // Reset so that the next row starts empty; without this, cells would pile up across
            // rows.
            cells = RSTableCells.EMPTY;
        }
        return rows;
    }

    
    /**
     * Order matters here. The table-wide grids are built first, then cells are visited row by row,
     * left to right, and each cell's border overwrites the edges it shares. For example, the right
     * edge of cell (0,0) is vertical entry 1 of row 0, which is the same slot as the left edge of
     * cell (0,1). Because (0,1) is visited later, its left border wins if it sets one. In the same
     * way, a cell's bottom is overwritten by the top of the cell below it.
     */
    private RSTable setRSTableLines(final SimplifiedHTMLTable table, RSTable rTable, final int rowCount, final int colCount) {
        
        // DEFAULTS
        rTable = rTable.setHorizBorders(setHorizBorder(rowCount, colCount, table.getStyle()));
        rTable = rTable.setVertBorders(setVertBorder(rowCount, colCount, table.getStyle()));
        
        for (int r = 0; r < rowCount; r++) {
            for (int c = 0; c < colCount; c++) {
                final SimplifiedHTMLTableCellStyle st = table.getCells().get(r).get(c).tryGetStyle();
                if (st != null) {
                    rTable = setRSCellLines(st, rTable, r, c);
                }
            }
        }        
        
        return rTable;
    }
    
    
    /**
     * A cell with a style but no border object leaves the table defaults untouched.
     */
    private RSTable setRSCellLines(final SimplifiedHTMLTableCellStyle cellStyle, RSTable rs, final int r, final int c) {
                
        final SimplifiedTableBorderCSS border = cellStyle.tryGetBorder();
        
        if (border != null) {
            // holds top and bottom
            rs = setRShorizBorders(rs, r, c, border);

            // holds left and right
            rs = setRSvertBorders(rs, r, c, border);
        }
        return rs;
    }
    
    
    /**
     * The left border goes to vertical entry c of row r and the right border to entry c + 1, since
     * each row holds colCount + 1 vertical lines, so c + 1 stays in range. Only the color, width
     * and style that the CSS gives are changed on the existing line. A zero width becomes 1 pt
     * through checkWidth. The style is copied as given, without the switch to solid that the
     * table-level border gets.
     */
    private RSTable setRSvertBorders(RSTable rs, final int r, final int c, final SimplifiedTableBorderCSS border) {

        final SimplifiedTableBorderCSSStyle lf = border.tryGetLeft();
        if (lf != null) {
            RSBorderLinesArray aborderLines = rs.getVertBorders();

            RSBorderLines borderLines = aborderLines.get(r);
            RSBorderLine borderLine = borderLines.get(c);

            final Color color = lf.tryGetColor();
            if (color != null) {
                borderLine = borderLine.setColor(color);
            }
            
            final Length width = lf.tryGetWidth();
            if (width != null) {
                borderLine = borderLine.setThickness(checkWidth(width));
            }
                        
            final LineStyle lineStyle = lf.tryGetStyle();
            if(lineStyle != null) {
                borderLine = borderLine.setLineStyle(lineStyle);
            }
            

            // The change is written back level by level: line into row list, row list into array,
            // array into table. It reaches rs only through the reassigned results of put and
            // setVertBorders.
            borderLines = borderLines.put(c, borderLine);
            aborderLines = aborderLines.put(r, borderLines);
            rs = rs.setVertBorders(aborderLines);
        }
        
        final SimplifiedTableBorderCSSStyle rt = border.tryGetRight();
        if (rt != null) {
            RSBorderLinesArray aborderLines = rs.getVertBorders();

            RSBorderLines borderLines = aborderLines.get(r);
            RSBorderLine borderLine = borderLines.get(c + 1);

            final Color color = rt.tryGetColor();
            if (color != null) {
                borderLine = borderLine.setColor(color);
            }
            
            final Length width = rt.tryGetWidth();
            if (width != null) {
                borderLine = borderLine.setThickness(checkWidth(width));
            }

            final LineStyle lineStyle = rt.tryGetStyle();
            if(lineStyle != null) {
                borderLine = borderLine.setLineStyle(lineStyle);
            }
            
            borderLines = borderLines.put(c + 1, borderLine);
            aborderLines = aborderLines.put(r, borderLines);
            rs = rs.setVertBorders(aborderLines);
        }
        return rs;
    }
    
    /**
     * The top border goes to horizontal line r and the bottom border to line r + 1, both at entry
     * c. With rowCount rows there are rowCount + 1 lines, so r + 1 is always in range. Bottom and
     * top touch different lines, so their order here does not matter.
     */
    private RSTable setRShorizBorders(RSTable rs, final int r, final int c, final SimplifiedTableBorderCSS border) {
        
        final SimplifiedTableBorderCSSStyle bb = border.tryGetBottom();
        if(bb != null) {
            RSBorderLinesArray aborderLines = rs.getHorizBorders();

            RSBorderLines borderLines = aborderLines.get(r + 1);
            RSBorderLine borderLine = borderLines.get(c);

            final Color color = bb.tryGetColor();
            if (color != null) {
                borderLine = borderLine.setColor(color);
            }
            
            final Length width = bb.tryGetWidth();
            if(width != null) {
                borderLine = borderLine.setThickness(checkWidth(width));
            }
            
            final LineStyle lineStyle = bb.tryGetStyle();
            if(lineStyle != null) {
                borderLine = borderLine.setLineStyle(lineStyle);
            }
            
            
            borderLines = borderLines.put(c, borderLine);
            aborderLines = aborderLines.put(r + 1, borderLines);
            rs = rs.setHorizBorders(aborderLines);
        }
        
        final SimplifiedTableBorderCSSStyle bt = border.tryGetTop();
        if(bt != null) {
            RSBorderLinesArray aborderLines = rs.getHorizBorders();

            RSBorderLines borderLines = aborderLines.get(r);
            RSBorderLine borderLine = borderLines.get(c);

            final Color color = bt.tryGetColor();
            if (color != null) {
                borderLine = borderLine.setColor(color);
            }
            final Length width = bt.tryGetWidth();
            if(width != null) {
                borderLine = borderLine.setThickness(checkWidth(width));
            }
            final LineStyle lineStyle = bt.tryGetStyle();
            if(lineStyle != null) {
                borderLine = borderLine.setLineStyle(lineStyle);
            }
            
            borderLines = borderLines.put(c, borderLine);
            aborderLines = aborderLines.put(r, borderLines);
            rs = rs.setHorizBorders(aborderLines);
        }
        return rs;
    }

        
    /**
     * The style check repeats the caller's. A null background or vertical alignment leaves that
     * default of the cell in place.
     */
    private RSCell setRSCell(final SimplifiedHTMLTable table, RSCell cell, final int r, final int c) {
        
        final SimplifiedHTMLTableCellStyle tcs = table.getCells().get(r).get(c).tryGetStyle();
        if(tcs != null) {
            final Color rbg = tcs.tryGetBgColor();
            if(rbg != null) {
                cell = cell.setBgColor(rbg);
            }
            
            final RSVAlign ralign = tcs.tryGetVAlign();
            if(ralign != null) {
                cell = cell.setVAlign(ralign);
            }
        }
        return cell;
    }
    

    
    
    
    /**
     * Creates default table
     * - hAlign Left
     * - indent zero
     * - borders lines none
     * - margin 0
     */
    private RSTable getDefaultRSTable() {
        final RSHAlign halign = RSHAlign.createLeft();
        final Length indent = LengthHelper.createZero();
        final RSMargin margin = RSMargin.create(LengthHelper.createCm(0)
                , LengthHelper.createCm(0), LengthHelper.createCm(0), LengthHelper.createCm(0));
        final RSBorderLinesArray rSBorderLinesArray = RSBorderLinesArray.EMPTY;
        final RSBorderLinesArray rSBorderLinesArray0 = RSBorderLinesArray.EMPTY;
        
        // Columns stay empty; this class never fills them.
        final RSTableCols rSTableCols = RSTableCols.EMPTY;
        final RSTableRows rSTableRows = RSTableRows.EMPTY;
        
        final boolean manualHeightOrWidth = false;
        return RSTable.create(halign, indent, margin
                , rSBorderLinesArray, rSBorderLinesArray0, rSTableCols, rSTableRows, manualHeightOrWidth);
    }

    /**
     * Builds rc + 1 horizontal lines of cc entries each. The top and bottom lines use the table's
     * border, and the rc - 1 inner lines use the default line: style none, 1 pt, black. For
     * example, a 2 x 3 table gets three lines of three entries, with the first and last built from
     * the table border.
     */
    private RSBorderLinesArray setHorizBorder(final int rc, final int cc, final SimplifiedHTMLTableStyle styl) {

        RSBorderLinesArray aBorderLines = RSBorderLinesArray.EMPTY;
        
        RSBorderLine defaultRSBorderLine = RSBorderLine.create(LineStyle.createNone(), LengthHelper.createPt(1.0), ColorResources.BLACK);
        RSBorderLine defaultRSBorderLineTable = defaultRSBorderLine;
        
        final SimplifiedTableBorderCSSStyle border = styl.tryGetBorder();
        
        defaultRSBorderLineTable = setHorizBorderA(defaultRSBorderLineTable, border);
        
        RSBorderLines borderLines = RSBorderLines.EMPTY;
        for (int c = 0; c < cc; c++) {
            borderLines = borderLines.add(defaultRSBorderLineTable); // top
        }
        aBorderLines = aBorderLines.add(borderLines);
        
        for (int r = 1; r < rc; r++) {
            borderLines = RSBorderLines.EMPTY;
            for (int c = 0; c < cc; c++) {
                borderLines = borderLines.add(defaultRSBorderLine); // inner
            }
            aBorderLines = aBorderLines.add(borderLines);
        }
        
        borderLines = RSBorderLines.EMPTY;
        for (int c = 0; c < cc; c++) {
            borderLines = borderLines.add(defaultRSBorderLineTable); // bottom
        }
        aBorderLines = aBorderLines.add(borderLines);
        
        return aBorderLines;
    }
    
    /**
     * Applies the table's CSS border to the default line: color first, then width through
     * checkWidth, then style. If a style is given and is none, solid, dotted, dashed or dotdash,
     * it is replaced by solid whenever a width was also given and measures above 0 pt. For
     * example, dashed with 2 pt becomes solid 2 pt, while dotted with no width stays dotted. A
     * width alone leaves the style at none, and any other style throws Err.errM.
     */
    private RSBorderLine setHorizBorderA(RSBorderLine defaultRSBorderLineTable, final SimplifiedTableBorderCSSStyle borderOrNull) {
        boolean dlb = false;
        if(borderOrNull != null) {
            final Color color = borderOrNull.tryGetColor();
            if(color != null) {
                defaultRSBorderLineTable = defaultRSBorderLineTable.setColor(color);
            }
            
            final Length dl = borderOrNull.tryGetWidth();
            if(dl != null) {
                defaultRSBorderLineTable = defaultRSBorderLineTable.setThickness(checkWidth(dl));
                dlb = true;
            }
            
            final LineStyle lineStyle = borderOrNull.tryGetStyle();
            if(lineStyle != null) {
                defaultRSBorderLineTable = defaultRSBorderLineTable.setLineStyle(lineStyle);
                
                final LineStyle r = defaultRSBorderLineTable.getLineStyle();
                if(r.isNone()) {
                    // dl is the original width, not the checkWidth result, so a zero width keeps
                    // the given style while the thickness still becomes 1 pt.
                    if(dlb && LengthHelper.calcPt(dl) > 0) {
                        defaultRSBorderLineTable = defaultRSBorderLineTable.setLineStyle(LineStyle.createSolid());
                    }
                } else  if(r.isSolid()) {
                    if(dlb && LengthHelper.calcPt(dl) > 0) {
                        defaultRSBorderLineTable = defaultRSBorderLineTable.setLineStyle(LineStyle.createSolid());
                    }
                } else if(r.isDotted()) {
                    if(dlb && LengthHelper.calcPt(dl) > 0) {
                        defaultRSBorderLineTable = defaultRSBorderLineTable.setLineStyle(LineStyle.createSolid());
                    }
                } else if(r.isDashed()) {
                    if(dlb && LengthHelper.calcPt(dl) > 0) {
                        defaultRSBorderLineTable = defaultRSBorderLineTable.setLineStyle(LineStyle.createSolid());
                    }
                } else if(r.isDotdash()) {
                    if(dlb && LengthHelper.calcPt(dl) > 0) {
                        defaultRSBorderLineTable = defaultRSBorderLineTable.setLineStyle(LineStyle.createSolid());
                    }
                } else {
                    throw Err.errM(r);
                }
            }
        }        
        return defaultRSBorderLineTable;
    }

    
    /**
     * Builds rc rows of cc + 1 vertical entries each. The first and last entries use the table's
     * border, and the cc - 1 inner ones use the default line with style none. For example, a 2 x 3
     * table gets two rows of four entries.
     */
    private RSBorderLinesArray setVertBorder(final int rc, final int cc, final SimplifiedHTMLTableStyle styl) {
        
        RSBorderLinesArray aBorderLines = RSBorderLinesArray.EMPTY;
        
        RSBorderLine defaultRSBorderLine = RSBorderLine.create(LineStyle.createNone(), LengthHelper.createPt(1.0), ColorResources.BLACK);
        RSBorderLine defaultRSBorderLineTable = defaultRSBorderLine;
        
        final SimplifiedTableBorderCSSStyle border = styl.tryGetBorder();
        
        defaultRSBorderLineTable = setVertBorderA(defaultRSBorderLineTable, border);
        
        for (int r = 0; r < rc; r++) {
            RSBorderLines borderLines = RSBorderLines.EMPTY;
            
            borderLines = borderLines.add(defaultRSBorderLineTable);
            
            for (int c = 1; c < cc; c++) {
                borderLines = borderLines.add(defaultRSBorderLine);
            }
            
            borderLines = borderLines.add(defaultRSBorderLineTable);
            
            aBorderLines = aBorderLines.add(borderLines);
        }
        return aBorderLines;
    }
    
        
    /**
     * Same rules as setHorizBorderA, here giving the line for the left and right outer edges.
     */
    private RSBorderLine setVertBorderA(RSBorderLine defaultRSBorderLineTable, final SimplifiedTableBorderCSSStyle borderOrNull) {
        boolean dlb = false;
        if(borderOrNull != null) {
            final Color color = borderOrNull.tryGetColor();
            if(color != null) {
                defaultRSBorderLineTable = defaultRSBorderLineTable.setColor(color);
            }
            final Length dl = borderOrNull.tryGetWidth();
            if(dl != null) {
                defaultRSBorderLineTable = defaultRSBorderLineTable.setThickness(checkWidth(dl));
                dlb = true;
            }
            final LineStyle lineStyle = borderOrNull.tryGetStyle();
            if(lineStyle != null) {
                defaultRSBorderLineTable = defaultRSBorderLineTable.setLineStyle(lineStyle);
                final LineStyle r = defaultRSBorderLineTable.getLineStyle();

                if(r.isNone()) {
                    if(dlb && LengthHelper.calcPt(dl) > 0) {
                        defaultRSBorderLineTable = defaultRSBorderLineTable.setLineStyle(LineStyle.createSolid());
                    }
                } else  if(r.isSolid()) {
                    if(dlb && LengthHelper.calcPt(dl) > 0) {
                        defaultRSBorderLineTable = defaultRSBorderLineTable.setLineStyle(LineStyle.createSolid());
                    }
                } else if(r.isDotted()) {
                    if(dlb && LengthHelper.calcPt(dl) > 0) {
                        defaultRSBorderLineTable = defaultRSBorderLineTable.setLineStyle(LineStyle.createSolid());
                    }
                } else if(r.isDashed()) {
                    if(dlb && LengthHelper.calcPt(dl) > 0) {
                        defaultRSBorderLineTable = defaultRSBorderLineTable.setLineStyle(LineStyle.createSolid());
                    }
                } else if(r.isDotdash()) {
                    if(dlb && LengthHelper.calcPt(dl) > 0) {
                        defaultRSBorderLineTable = defaultRSBorderLineTable.setLineStyle(LineStyle.createSolid());
                    }
                } else {
                    throw Err.errM(r);
                }
            }
        }        
        return defaultRSBorderLineTable;
    }

    /**
     * Replaces a width that measures exactly 0 pt with 1 pt and returns any other length
     * unchanged. For example, 0 mm gives 1 pt, while 0.5 pt stays 0.5 pt.
     */
    private Length checkWidth(final Length length) {        
        if(LengthHelper.calcPt(length) == 0) {
            return LengthHelper.createPt(1.0);
        } else {
            return length;
        }
    }
}
