/*
 * Computes the style to show for a report selection or caret. It walks every style-bearing part of
 * the report schema that the selection covers and feeds each attribute into one StyleJoiner, whose
 * result getSelectionStyle returns. Normal selections are split into a partial first element,
 * whole middle elements and a partial last element. Grid and table selections are walked cell by
 * cell over a row and column rectangle. Tables nested in cells are joined with onlyFontStyle set,
 * which skips their margin, alignment and borders, and carets join only the attributes around the
 * caret position. All walkers share the joiner field, so every join made through one instance
 * lands in the same accumulated state.
 */
package lorvotec.manip.impl.simple.styles;

import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.helpers.GridRowHelper;
import lorvotec.manip.impl.structmanip.ReportManip;
import lorvotec.manip.intf.types.ManipFontStyle;
import lorvotec.manip.intf.types.ManipStyle;
import lorvotec.reportschema.document.RSCell;
import lorvotec.reportschema.document.RSChart;
import lorvotec.reportschema.document.RSChartSerieArray;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSContentElem;
import lorvotec.reportschema.document.RSGrid;
import lorvotec.reportschema.document.RSGridHeader;
import lorvotec.reportschema.document.RSHTabPosArray;
import lorvotec.reportschema.document.RSIter;
import lorvotec.reportschema.document.RSIterRow;
import lorvotec.reportschema.document.RSPar;
import lorvotec.reportschema.document.RSParElem;
import lorvotec.reportschema.document.RSSelElemPtr;
import lorvotec.reportschema.document.RSSelParPtr;
import lorvotec.reportschema.document.RSSelTextPtr;
import lorvotec.reportschema.document.RSTable;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSCaretInsidePtr;
import lorvotec.reportschema.selAndPtrs.RSCaretParPtr;
import lorvotec.reportschema.selAndPtrs.RSCaretPtr;
import lorvotec.reportschema.selAndPtrs.RSContentPtr;
import lorvotec.reportschema.selAndPtrs.RSGridEdge;
import lorvotec.reportschema.selAndPtrs.RSGridSel;
import lorvotec.reportschema.selAndPtrs.RSIterSel;
import lorvotec.reportschema.selAndPtrs.RSNormalSel;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;
import lorvotec.reportschema.selAndPtrs.RSSel;
import lorvotec.reportschema.selAndPtrs.RSTableEdge;
import lorvotec.reportschema.selAndPtrs.RSTableSel;

public class StyleInf {
    /**
     * Shared accumulator: every check method below joins into it, and getSelectionStyle reads its
     * result once the walk ends; nothing in this class resets it.
     */
    private final StyleJoiner joiner;

    /**
     * The optional font style is handed straight to the joiner; this class never reads it itself.
     */
    public StyleInf(ManipFontStyle styleOrNull) {
        this.joiner = new StyleJoiner(styleOrNull);
    }

    /**
     * Routes to one walker per selection kind, then returns the joined result; an unrecognised
     * kind goes to ManipErrors.inconsistentSchema.
     */
    public ManipStyle getSelectionStyle(ReportSchema report, RSSel sel) {
        if (sel.isCaret()) {
            checkSelectionStyleInCaret(report, sel.asCaret());
        } else if (sel.isGrid()) {
            checkSelectionStyleInGrid(report, sel.asGrid());
        } else if (sel.isNormal()) {
            checkSelectionStyleInNormal(report, sel.asNormal());
        } else if (sel.isTable()) {
            // Table selections pass false, so the rectangle walker also joins the table margin,
            // alignment and the borders of the selected cells.
            checkSelectionStyleInTable(report, sel.asTable(), false);
        } else if (sel.isIter()) {
            checkSelectionStyleInIter(report, sel.asIter());
        } else {
            ManipErrors.inconsistentSchema();
        }
        return joiner.getResult();
    }

    /**
     * Finds the table addressed by the selection's table pointer and verifies that the element at
     * that position really is a table before casting it.
     */
    private void checkSelectionStyleInTable(
            ReportSchema report, RSTableSel sel, boolean checkBorders) {
        RSContent content = ReportManip.getContent(report, sel.getTablePtr().getContent());
        ManipErrors.checkData(content.getElems().get(sel.getTablePtr().getPos()).isTable());
        RSTable table = content.getElems().get(sel.getTablePtr().getPos()).asTable();
        joiner.joinCellMargin(table.getMargin());
        joiner.joinHAlign(table.getHAlign());

        // Selection corners are inclusive indexes: begin gives the first column and row, end gives
        // the last.
        int ixCB = sel.getBegin().getCol();
        int ixCE = sel.getEnd().getCol();
        int ixRB = sel.getBegin().getRow();
        int ixRE = sel.getEnd().getRow();

        checkSelectionInPartOfTable(table, ixCB, ixCE, ixRB, ixRE, checkBorders);
    }

    /**
     * Walks the inclusive rectangle of rows ixRB..ixRE and columns ixCB..ixCE. With onlyFontStyle
     * false it first joins the table margin, horizontal alignment and the borders of that
     * rectangle; the borders call takes column begin, row begin, column end, row end in that
     * order. Example: rows 1..2 and columns 0..1 visit four cells, (1,0), (1,1), (2,0) and (2,1).
     */
    private void checkSelectionInPartOfTable(
            RSTable table, int ixCB, int ixCE, int ixRB, int ixRE, boolean onlyFontStyle) {
        if (!onlyFontStyle) {
            joiner.joinCellMargin(table.getMargin());
            joiner.joinHAlign(table.getHAlign());
            joiner.joinTableBorders(
                    table.getHorizBorders(), table.getVertBorders(), ixCB, ixRB, ixCE, ixRE);
        }
        for (int i = ixRB; i <= ixRE; i++) {
            for (int j = ixCB; j <= ixCE; j++) {
                // Rows are indexed first, then the cell within the row, and each cell wrapper is
                // unwrapped with getCell.
                checkSelectionInAllCell(table.getRows().get(i).getCells().get(j).getCell());
            }
        }
    }

    /**
     * Joins the cell background and vertical alignment, then its content with onlyFontStyle true.
     * Tables nested in a cell therefore add only their cell-level and font attributes, not their
     * own margin, alignment or borders.
     */
    private void checkSelectionInAllCell(RSCell cell) {
        joiner.joinBgColor(cell.getBgColor());
        joiner.joinVAlign(cell.getVAlign());
        checkSelectionInAllContent(cell.getContent(), true);
    }

    /**
     * Visits every element of the content as a whole element; onlyFontStyle only affects tables,
     * and the other kinds ignore it.
     */
    private void checkSelectionInAllContent(RSContent content, boolean onlyFontStyle) {
        for (int i = 0; i < content.getElems().size(); i++) {
            checkSelectionStyleInContentElem(content.getElems().get(i), onlyFontStyle);
        }
    }

    /**
     * Whole-paragraph variant used for content inside cells and iterations. It joins margin,
     * alignment, direction, paragraph font, tab positions and each element's font, but not the
     * border, indentation or line spacing that checkSelectionInAllParFull also joins.
     */
    private void checkSelectionInAllPar(RSPar par) {
        joiner.joinMargin(par.getMargin());
        joiner.joinTextAlign(par.getAlign());
        joiner.joinDirection(par.getDirection());
        joiner.joinFontStyle(par.getFont());
        joiner.joinHTabPos(par.getHTabPos());
        for (int i = 0; i < par.getElems().size(); i++) {
            checkSelectionStyleInParElem(par.getElems().get(i));
        }
    }

    /**
     * At element level only the font contributes.
     */
    private void checkSelectionStyleInParElem(RSParElem elem) {
        joiner.joinFontStyle(elem.getFont());
    }

    /**
     * Covers every row and column; for a table with no columns or rows the end index is -1 and the
     * loops do nothing.
     */
    private void checkSelectionInAllTable(RSTable table, boolean onlyFontStyle) {
        checkSelectionInPartOfTable(
                table, 0, table.getCols().size() - 1, 0, table.getRows().size() - 1, onlyFontStyle);
    }

    /**
     * Iteration content is walked with onlyFontStyle false, so tables directly inside it join
     * their margins and borders too.
     */
    private void checkSelectionInAllIter(RSIter iter) {
        checkSelectionInAllContent(iter.getContent(), false);
    }

    /**
     * Optional bands are joined only when present, and page header and footer wrap their row in
     * getHeader. Every column's detail cell is visited. Grid margin, alignment and borders are not
     * joined on this path.
     */
    private void checkSelectionInAllGrid(RSGrid grid) {
        if (grid.tryGetNormalHeader() != null) {
            checkSelectionStyleInAllHeader(grid.tryGetNormalHeader());
        }
        if (grid.tryGetPageHeader() != null) {
            checkSelectionStyleInAllHeader(grid.tryGetPageHeader().getHeader());
        }
        if (grid.tryGetNormalFooter() != null) {
            checkSelectionStyleInAllHeader(grid.tryGetNormalFooter());
        }
        if (grid.tryGetPageFooter() != null) {
            checkSelectionStyleInAllHeader(grid.tryGetPageFooter().getHeader());
        }
        for (int i = 0; i < grid.getColumns().size(); i++) {
            checkSelectionInAllCell(grid.getColumns().get(i).getDetail());
        }
    }

    private void checkSelectionStyleInAllHeader(RSGridHeader header) {
        for (int i = 0; i < header.getCells().size(); i++) {
            checkSelectionInAllCell(header.getCells().get(i));
        }
    }

    /**
     * Both ends of the selection live in the same content. Example: begin at element 2 and end at
     * element 5 joins element 2 from the begin pointer, elements 3 and 4 whole, and element 5 up
     * to the end pointer. With begin 2 and end 3, the middle loop runs zero times.
     */
    private void checkSelectionStyleInNormal(ReportSchema report, RSNormalSel sel) {
        RSContent content = ReportManip.getContent(report, sel.getContext());
        // When both ends fall in one element, that element is walked only between the two element
        // pointers.
        if (sel.getBegin().getPos() == sel.getEnd().getPos()) {
            checkSelectionStyleInPartOfContentElem(
                    content.getElems().get(sel.getBegin().getPos()),
                    sel.getBegin().getElemPtr(),
                    sel.getEnd().getElemPtr());
        } else {
            checkSelectionStyleInContentElemFromPtr(
                    content.getElems().get(sel.getBegin().getPos()), sel.getBegin().getElemPtr());
            for (int i = sel.getBegin().getPos() + 1; i <= sel.getEnd().getPos() - 1; i++) {
                checkSelectionStyleInContentElemFull(content.getElems().get(i));
            }
            checkSelectionStyleInContentElemToPtr(
                    content.getElems().get(sel.getEnd().getPos()), sel.getEnd().getElemPtr());
        }
    }

    /**
     * Full walk of a wholly selected top-level element. Paragraphs use the full variant with
     * border, indentation and spacing, tables join margins and borders, and charts join their
     * alignment plus all chart fonts.
     */
    private void checkSelectionStyleInContentElemFull(RSContentElem elem) {
        if (elem.isGrid()) {
            checkSelectionInAllGrid(elem.asGrid());
        } else if (elem.isIter()) {
            checkSelectionInAllIter(elem.asIter());
        } else if (elem.isPar()) {
            checkSelectionInAllParFull(elem.asPar());
        } else if (elem.isTable()) {
            checkSelectionInAllTable(elem.asTable(), false);
        } else if (elem.isPageBr()) {
            // no style
        } else if (elem.isChart()) {
            RSChart chart = elem.asChart();
            joiner.joinHAlign(chart.getHAlign());
            checkSelectionStyleInChart(elem.asChart());
        } else {
            ManipErrors.inconsistentSchema();
        }
    }

    /**
     * Same joins as checkSelectionInAllPar, plus border, indentation and line spacing.
     */
    private void checkSelectionInAllParFull(RSPar par) {
        joiner.joinMargin(par.getMargin());
        joiner.joinTextAlign(par.getAlign());
        joiner.joinDirection(par.getDirection());
        joiner.joinFontStyle(par.getFont());
        joiner.joinParBorder(par.getBorder());
        joiner.joinIndentation(par.getIndent());
        joiner.joinSpacing(par.getLineSpacing());
        joiner.joinHTabPos(par.getHTabPos());
        for (int i = 0; i < par.getElems().size(); i++) {
            checkSelectionStyleInParElem(par.getElems().get(i));
        }
    }

    /**
     * Builds a begin pointer at the start of the element, of the same kind as the end pointer, and
     * walks from there to ptr. Grid rows start at the header row, iterations at the detail row,
     * paragraphs at their first element and tables at row 0. A chart end pointer makes the whole
     * element count.
     */
    private void checkSelectionStyleInContentElemToPtr(RSContentElem elem, RSSelElemPtr ptr) {
        if (ptr.isGridRow()) {
            checkSelectionStyleInPartOfContentElem(
                    elem,
                    RSSelElemPtr.createGridRow(RSIterRow.createHeader()),
                    ptr);
        } else if (ptr.isIter()) {
            checkSelectionStyleInPartOfContentElem(
                    elem,
                    RSSelElemPtr.createIter(RSIterRow.createDetail()),
                    ptr);
        } else if (ptr.isPar()) {
            // The element must be a paragraph before createPtrToFirstElementOfPar reads its
            // elements; the other branches leave the kind check to
            // checkSelectionStyleInPartOfContentElem.
            ManipErrors.checkData(elem.isPar());
            checkSelectionStyleInPartOfContentElem(elem, RSSelElemPtr
                .createPar(createPtrToFirstElementOfPar(elem)), ptr);
        } else if (ptr.isTableRow()) {
            checkSelectionStyleInPartOfContentElem(
                elem, RSSelElemPtr.createTableRow(0), ptr);
        } else if (ptr.isPageBr()) {
            // no style
        } else if (ptr.isChart()) {
            checkSelectionStyleInContentElemFull(elem);
        } else {
            ManipErrors.inconsistentSchema();
        }
    }
    
    /**
     * Returns a start-of-paragraph pointer: offset 0,0 in the first element if that element is
     * text, or element index 0 if it is another kind. With no elements it returns the paragraph
     * end, which makes the part walker join only the paragraph font.
     */
    private RSSelParPtr createPtrToFirstElementOfPar(RSContentElem elem) {
        return elem.asPar().getElems().size() > 0 ? elem.asPar().getElems().get(0).getKind().isText() 
            ? RSSelParPtr.createTextElem(RSSelTextPtr.create(0, 0)) : RSSelParPtr.createOtherElem(0)
            : RSSelParPtr.createParEnd();
    }

    /**
     * Mirror of the previous method: the given pointer is the begin, and the end is built at the
     * element's last position. That is the footer row for grids, the detail row for iterations,
     * the paragraph end, or the last table row. Page breaks and charts are only checked for kind,
     * and a chart is then walked whole.
     */
    private void checkSelectionStyleInContentElemFromPtr(RSContentElem elem, RSSelElemPtr ptr) {
        if (ptr.isGridRow()) {
            checkSelectionStyleInPartOfContentElem(elem, ptr, RSSelElemPtr.createGridRow(RSIterRow.createFooter()));
        } else if (ptr.isIter()) {
            checkSelectionStyleInPartOfContentElem(elem, ptr, 
                    RSSelElemPtr.createIter(RSIterRow.createDetail()));
        } else if (ptr.isPar()) {
            checkSelectionStyleInPartOfContentElem(elem, ptr, 
                    RSSelElemPtr.createPar(RSSelParPtr.createParEnd()));
        } else if (ptr.isTableRow()) {
            // Checked first because the last row index is read from the table itself; a table of 3
            // rows ends at row 2.
            ManipErrors.checkData(elem.isTable());
            checkSelectionStyleInPartOfContentElem(elem, ptr,
                RSSelElemPtr.createTableRow(elem.asTable().getRows().size() - 1));
        } else if (ptr.isPageBr()) {
            ManipErrors.checkData(elem.isPageBr());
        } else if (ptr.isChart()) {
            ManipErrors.checkData(elem.isChart());
            checkSelectionStyleInContentElemFull(elem);
        } else {
            throw ManipErrors.inconsistentSchema();
        }
    }

    /**
     * Verifies that both pointers match the element's kind before casting them, then walks only
     * the covered part. An iteration ignores the row pointers and joins its whole content.
     */
    private void checkSelectionStyleInPartOfContentElem(
            RSContentElem elem, RSSelElemPtr begin, RSSelElemPtr end) {
        if (elem.isGrid()) {
            ManipErrors.checkData(begin.isGridRow() && end.isGridRow());
            checkSelectionStyleInPartOfGrid(elem.asGrid(), begin.asGridRow(), end.asGridRow());
        } else if (elem.isIter()) {
            ManipErrors.checkData(begin.isIter() && end.isIter());
            checkSelectionInAllContent(elem.asIter().getContent(), false);
        } else if (elem.isPar()) {
            ManipErrors.checkData(begin.isPar() && end.isPar());
            checkSelectionStyleInPartOfPar(elem.asPar(), begin.asPar(), end.asPar());
        } else if (elem.isTable()) {
            ManipErrors.checkData(begin.isTableRow() && end.isTableRow());
            checkSelectionStyleInPartOfTable(elem.asTable(), begin.asTableRow(), end.asTableRow());
        } else if (elem.isPageBr()) {
            // nothing
        } else if (elem.isChart()) {
            RSChart chart = elem.asChart();
            joiner.joinHAlign(chart.getHAlign());
            checkSelectionStyleInChart(elem.asChart());
        } else {
            ManipErrors.inconsistentSchema();
        }
    }

    /**
     * Joins the title font, the X and Y axis value label styles and each series label font;
     * callers join the chart's horizontal alignment separately.
     */
    private void checkSelectionStyleInChart(RSChart chart) {
        joiner.joinFontStyle(chart.getTitle().getTitle().getFont());
        joiner.joinFontStyle(chart.getAxes().getX().getValueLabelStyle());
        joiner.joinFontStyle(chart.getAxes().getY().getValueLabelStyle());
        RSChartSerieArray series = chart.getSeries();
        for (int i = 0; i < series.size(); i++) {
            joiner.joinFontStyle(series.get(i).getLabel().getFont());
        }
    }

    /**
     * Paragraph attributes are joined whatever the range, and fonts then come from the element
     * range. A begin at the paragraph end joins only the paragraph's own font; this includes the
     * empty-paragraph case built by createPtrToFirstElementOfPar.
     */
    private void checkSelectionStyleInPartOfPar(RSPar par, RSSelParPtr begin, RSSelParPtr end) {
        joiner.joinMargin(par.getMargin());
        joiner.joinTextAlign(par.getAlign());
        joiner.joinSpacing(par.getLineSpacing());
        joiner.joinIndentation(par.getIndent());
        joiner.joinDirection(par.getDirection());
        joiner.joinParBorder(par.getBorder());
        joiner.joinHTabPos(par.getHTabPos());
        // ce cas simplifie la suite
        if (begin.isParEnd()) {
            joiner.joinFontStyle(par.getFont());
        } else {
            // Both indexes are inclusive element positions; a text pointer contributes the element
            // it lies in, not its character offset.
            int ixB = -1;
            int ixE = -1;
            if (begin.isOtherElem()) {
                ixB = begin.asOtherElem();
            } else if (begin.isTextElem()) {
                ixB = begin.asTextElem().getParElemPos();
            } else {
                ManipErrors.inconsistentSchema();
            }
            if (end.isOtherElem()) {
                ixE = end.asOtherElem();
            } else if (end.isParEnd()) {
                // The paragraph end stands for the last element. Example: begin in text element 1
                // and end at the paragraph end of a 4-element paragraph joins the fonts of
                // elements 1, 2 and 3.
                ixE = par.getElems().size() - 1;
            } else if (end.isTextElem()) {
                ixE = end.asTextElem().getParElemPos();
            }
            for (int i = ixB; i <= ixE; i++) {
                checkSelectionStyleInParElem(par.getElems().get(i));
            }
        }
    }

    /**
     * A row range from a normal selection spans every column, and passing false joins the table's
     * margins, alignment and the borders over those rows.
     */
    private void checkSelectionStyleInPartOfTable(RSTable table, int begin, int end) {
        checkSelectionInPartOfTable(table, 0, table.getCols().size() - 1, begin, end, false);
    }

    /**
     * Turns a begin and end row into band flags. A band is included when GridRowHelper places it
     * between or equal to the ends and the grid actually has that band. The detail band needs only
     * the range test. All columns are included.
     */
    private void checkSelectionStyleInPartOfGrid(RSGrid grid, RSIterRow begin, RSIterRow end) {
        boolean isHead =
                GridRowHelper.isBetweenOrEqual(RSIterRow.createHeader(), begin, end)
                        && grid.tryGetNormalHeader() != null;
        boolean isPageHead =
                GridRowHelper.isBetweenOrEqual(RSIterRow.createPageHeader(), begin, end)
                        && grid.tryGetPageHeader() != null;
        boolean isDetail =
                GridRowHelper.isBetweenOrEqual(RSIterRow.createDetail(), begin, end);
        boolean isPageFoot =
                GridRowHelper.isBetweenOrEqual(RSIterRow.createPageFooter(), begin, end)
                        && grid.tryGetPageFooter() != null;
        boolean isFoot =
                GridRowHelper.isBetweenOrEqual(RSIterRow.createFooter(), begin, end)
                        && grid.tryGetNormalFooter() != null;
        // joinGridBorders receives the foot flags as page footer then footer, while the column
        // walker below takes footer then page footer. Each call matches its own parameter order,
        // so keep them matched when editing.
        joiner.joinGridBorders(grid, 0, grid.getColumns().size() - 1,
            isHead, isPageHead, isDetail, isPageFoot, isFoot);
        checkSelectionStyleInPartOfGrid(
                grid, 0, grid.getColumns().size() - 1, isHead, isPageHead, isDetail, isFoot, isPageFoot);
    }

    /**
     * Whole-element walk used inside cells and iteration content. Unlike
     * checkSelectionStyleInContentElemFull, paragraphs use the reduced variant and charts join
     * only their alignment, not their fonts.
     */
    private void checkSelectionStyleInContentElem(RSContentElem elem, boolean onlyFontStyle) {
        if (elem.isGrid()) {
            checkSelectionInAllGrid(elem.asGrid());
        } else if (elem.isIter()) {
            checkSelectionInAllIter(elem.asIter());
        } else if (elem.isPar()) {
            checkSelectionInAllPar(elem.asPar());
        } else if (elem.isTable()) {
            checkSelectionInAllTable(elem.asTable(), onlyFontStyle);
        } else if (elem.isPageBr()) {
            // no style
        } else if (elem.isChart()) {
            RSChart chart = elem.asChart();
            joiner.joinHAlign(chart.getHAlign());
        } else {
            throw ManipErrors.inconsistentSchema();
        }
    }

    /**
     * Grid selection with an explicit column range and row range. The grid margin and alignment
     * are joined first. Each band flag checks that the band exists before its range test runs, so
     * a missing band is never visited.
     */
    private void checkSelectionStyleInGrid(ReportSchema report, RSGridSel sel) {
        RSContent content = ReportManip.getContent(report, sel.getGridPtr().getContent());
        ManipErrors.checkData(content.getElems().get(sel.getGridPtr().getPos()).isGrid());
        RSGrid grid = content.getElems().get(sel.getGridPtr().getPos()).asGrid();
        joiner.joinCellMargin(grid.getMargin());
        joiner.joinHAlign(grid.getHAlign());

        int colB = sel.getBegin().getCol();
        int colE = sel.getEnd().getCol();

        boolean isHead =
                grid.tryGetNormalHeader() != null
                        && GridRowHelper.isBetweenOrEqual(
                                RSIterRow.createHeader(),
                                sel.getBegin().getRow(),
                                sel.getEnd().getRow());
        boolean isFoot =
                grid.tryGetNormalFooter() != null
                        && GridRowHelper.isBetweenOrEqual(
                                RSIterRow.createFooter(),
                                sel.getBegin().getRow(),
                                sel.getEnd().getRow());
        boolean isPageHead =
                grid.tryGetPageHeader() != null
                        && GridRowHelper.isBetweenOrEqual(
                                RSIterRow.createPageHeader(),
                                sel.getBegin().getRow(),
                                sel.getEnd().getRow());
        boolean isPageFoot =
                grid.tryGetPageFooter() != null
                        && GridRowHelper.isBetweenOrEqual(
                                RSIterRow.createPageFooter(),
                                sel.getBegin().getRow(),
                                sel.getEnd().getRow());
        boolean isDetail =
                GridRowHelper.isBetweenOrEqual(
                        RSIterRow.createDetail(), sel.getBegin().getRow(), sel.getEnd().getRow());
        joiner.joinGridBorders(grid, colB, colE, isHead, isPageHead, isDetail, isPageFoot, isFoot);
        checkSelectionStyleInPartOfGrid(
                grid, colB, colE, isHead, isPageHead, isDetail, isFoot, isPageFoot);
    }

    private void checkSelectionStyleInIter(ReportSchema report, RSIterSel sel) {
    }

    /**
     * Visits columns colB..colE inclusive and, for each one, the cell of every flagged band. The
     * data checks reject a flag for a band the grid lacks before any cell is read. Example: colB 1
     * and colE 2 with only isHead and isDetail set visits header cells 1 and 2 and detail cells 1
     * and 2.
     */
    private void checkSelectionStyleInPartOfGrid(
            RSGrid grid,
            int colB,
            int colE,
            boolean isHead,
            boolean isPageHead,
            boolean isDetail,
            boolean isFoot,
            boolean isPageFoot) {
        joiner.joinCellMargin(grid.getMargin());
        joiner.joinHAlign(grid.getHAlign());
        ManipErrors.checkData(!isHead || grid.tryGetNormalHeader() != null);
        ManipErrors.checkData(!isFoot || grid.tryGetNormalFooter() != null);
        ManipErrors.checkData(!isPageHead || grid.tryGetPageHeader() != null);
        ManipErrors.checkData(!isPageFoot || grid.tryGetPageFooter() != null);

        for (int i = colB; i <= colE; i++) {
            if (isHead) {
                checkSelectionInAllCell(grid.tryGetNormalHeader().getCells().get(i));
            }
            if (isFoot) {
                checkSelectionInAllCell(grid.tryGetNormalFooter().getCells().get(i));
            }
            if (isPageHead) {
                checkSelectionInAllCell(grid.tryGetPageHeader().getHeader().getCells().get(i));
            }
            if (isPageFoot) {
                checkSelectionInAllCell(grid.tryGetPageFooter().getHeader().getCells().get(i));
            }
            if (isDetail) {
                checkSelectionInAllCell(grid.getColumns().get(i).getDetail());
            }
        }
    }

    /**
     * A caret is a content path (prefix) plus a position in that content (suffix). An
     * empty-content suffix takes its style from the enclosing cell or element, while an inside
     * suffix points at an element of the content.
     */
    private void checkSelectionStyleInCaret(ReportSchema report, RSCaret caret) {
        RSContent content = ReportManip.getContent(report, caret.getPrefix());
        RSCaretPtr ptr = caret.getSufix();
        if (ptr.isEmptyContent()) {
            checkSelectionStyleOutsideContent(report, caret.getPrefix());
        } else if (ptr.isInside()) {
            checkSelectionStyleInsideContent(content, ptr.asInside());
        } else {
            ManipErrors.inconsistentSchema();
        }
    }

    /**
     * Caret in empty content: tab positions are empty, and when the path is not top-level its last
     * step names the enclosing element in the parent content and the edge inside it. Example: with
     * a two-step path, ix is 1, the path without step 1 gives the parent content, and step 1's
     * position picks the grid, table or iteration. Grids and tables join margin, alignment and the
     * vertical alignment of the edge's cell; an iteration only has its kind checked.
     */
    private void checkSelectionStyleOutsideContent(ReportSchema report, RSReportContPtr repPtr) {
        // this is outside elem, so htabpos is empty
        joiner.joinHTabPos(RSHTabPosArray.EMPTY);
        RSContentPtr ptr = repPtr.getPtr();
        if (ptr.size() > 0) {
            int ix = ptr.size() - 1;
            RSContent content = ReportManip.getContent(report, repPtr.setPtr(ptr.remove(ix)));
            RSContentElem elem = content.getElems().get(ptr.get(ix).getPos());
            if (ptr.get(ix).getElemEdge().isGrid()) {
                ManipErrors.checkData(elem.isGrid());
                RSGrid grid = elem.asGrid();
                RSGridEdge edge = ptr.get(ix).getElemEdge().asGrid();
                joiner.joinCellMargin(grid.getMargin());
                joiner.joinHAlign(grid.getHAlign());
                // The edge's row band selects which cell list supplies the vertical alignment, and
                // the column index applies to every band.
                if (edge.getRow().isDetail()) {
                    joiner.joinVAlign(
                            grid.getColumns().get(edge.getCol()).getDetail().getVAlign());
                } else if (edge.getRow().isHeader()) {
                    joiner.joinVAlign(
                            grid.tryGetNormalHeader().getCells().get(edge.getCol()).getVAlign());
                } else if (edge.getRow().isFooter()) {
                    joiner.joinVAlign(
                            grid.tryGetNormalFooter().getCells().get(edge.getCol()).getVAlign());
                } else if (edge.getRow().isPageHeader()) {
                    joiner.joinVAlign(
                            grid.tryGetPageHeader()
                                    .getHeader()
                                    .getCells()
                                    .get(edge.getCol())
                                    .getVAlign());
                } else if (edge.getRow().isPageFooter()) {
                    joiner.joinVAlign(
                            grid.tryGetPageFooter()
                                    .getHeader()
                                    .getCells()
                                    .get(edge.getCol())
                                    .getVAlign());
                } else {
                    ManipErrors.inconsistentSchema();
                }
            } else if (ptr.get(ix).getElemEdge().isTable()) {
                ManipErrors.checkData(elem.isTable());
                RSTable table = elem.asTable();
                RSTableEdge edge = ptr.get(ix).getElemEdge().asTable();
                joiner.joinCellMargin(table.getMargin());
                joiner.joinHAlign(table.getHAlign());
                joiner.joinVAlign(
                        table.getRows().get(edge.getRow()).getCells().get(edge.getCol()).getCell().getVAlign());
            } else if (ptr.get(ix).getElemEdge().isIter()) {
                ManipErrors.checkData(elem.isIter());
            } else {
                ManipErrors.inconsistentSchema();
            }
        }
    }

    /**
     * The position must be a valid element index. A caret before or after an element takes that
     * element's nearby style, and a caret inside a paragraph reads the paragraph and the element
     * at the caret.
     */
    private void checkSelectionStyleInsideContent(RSContent content, RSCaretInsidePtr ptr) {
        ManipErrors.checkData(
                ptr.getPos() >= 0 && ptr.getPos() < content.getElems().size());
        RSContentElem elem = content.getElems().get(ptr.getPos());
        if (ptr.getElemPtr().isAfterElem()) {
            checkSelectionStyleNearContentElem(elem);
        } else if (ptr.getElemPtr().isBeforeElem()) {
            checkSelectionStyleNearContentElem(elem);
        } else if (ptr.getElemPtr().isPar()) {
            ManipErrors.checkData(elem.isPar());
            checkSelectionInPar(elem.asPar(), ptr.getElemPtr().asPar());
        } else {
            ManipErrors.inconsistentSchema();
        }
    }

    /**
     * Caret next to an element: non-paragraph elements join empty tab positions, plus margin and
     * alignment where they have them. Paragraphs join their attributes and then the style at the
     * paragraph end.
     */
    private void checkSelectionStyleNearContentElem(RSContentElem elem) {
        if (elem.isGrid()) {
            RSGrid grid = elem.asGrid();
            joiner.joinCellMargin(grid.getMargin());
            joiner.joinHAlign(grid.getHAlign());
            joiner.joinHTabPos(RSHTabPosArray.EMPTY);
        } else if (elem.isTable()) {
            RSTable table = elem.asTable();
            joiner.joinCellMargin(table.getMargin());
            joiner.joinHAlign(table.getHAlign());
            joiner.joinHTabPos(RSHTabPosArray.EMPTY);
        } else if (elem.isPar()) {
            RSPar par = elem.asPar();
            joiner.joinMargin(par.getMargin());
            joiner.joinTextAlign(par.getAlign());
            joiner.joinSpacing(par.getLineSpacing());
            joiner.joinIndentation(par.getIndent());
            joiner.joinDirection(par.getDirection());
            // checkSelectionInPar joins these paragraph attributes again, together with border and
            // tab positions, and picks the last element's font.
            checkSelectionInPar(par, RSCaretParPtr.createParEnd());
        } else if (elem.isIter()) {
            joiner.joinHTabPos(RSHTabPosArray.EMPTY);
        } else if (elem.isPageBr()) {
            joiner.joinHTabPos(RSHTabPosArray.EMPTY);
        } else if (elem.isChart()) {
            RSChart chart = elem.asChart();
            joiner.joinHAlign(chart.getHAlign());
            joiner.joinHTabPos(RSHTabPosArray.EMPTY);
        } else {
            ManipErrors.inconsistentSchema();
        }
    }

    /**
     * Caret inside a paragraph: at the paragraph end the last element's font applies, or the
     * paragraph font when there are no elements. Otherwise the element at getParPos applies, after
     * a bounds check. Example: a paragraph of 3 elements with the caret at the end takes element
     * 2's font.
     */
    private void checkSelectionInPar(RSPar par, RSCaretParPtr ptr) {
        joiner.joinMargin(par.getMargin());
        joiner.joinTextAlign(par.getAlign());
        joiner.joinIndentation(par.getIndent());
        joiner.joinSpacing(par.getLineSpacing());
        joiner.joinDirection(par.getDirection());
        joiner.joinParBorder(par.getBorder());
        joiner.joinHTabPos(par.getHTabPos());
        if (ptr.isParEnd()) {
            if (par.getElems().size() == 0) {
                joiner.joinFontStyle(par.getFont());
            } else {
                checkSelectionStyleInParElem(par.getElems().get(par.getElems().size() - 1));
            }
        } else if (ptr.isInside()) {
            int p = ptr.asInside().getParPos();
            ManipErrors.checkData(p >= 0 && p < par.getElems().size());
            checkSelectionStyleInParElem(par.getElems().get(p));
        } else {
            ManipErrors.inconsistentSchema();
        }
    }
}
