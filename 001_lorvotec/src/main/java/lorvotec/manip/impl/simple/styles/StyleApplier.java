/*
 * Applies a paragraph style change (ManipParStyle) to whatever a report selection covers and
 * returns the new report together with a selection. apply dispatches on the selection kind: caret,
 * grid, table, iteration or normal range. Each entry point reads the affected RSContent from the
 * report, rebuilds the styled elements through immutable setters, and writes the content back with
 * ReportManip.changeRSContent. A shared set of recursive helpers walks content elements,
 * paragraphs, table and grid cells, iteration headers and footers, and charts. The modify*
 * functions each merge one attribute and keep the old value whenever the modifier leaves it null.
 * Only normal selections go through ContentManip, which splits partly covered paragraphs and
 * optimizes the content; the other kinds return their input selection and an empty shape.
 */
package lorvotec.manip.impl.simple.styles;

import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.helpers.GridRowHelper;
import lorvotec.manip.impl.helpers.HTabPosHelper;
import lorvotec.manip.impl.helpers.ResultHelper;
import lorvotec.manip.impl.helpers.SelHelper;
import lorvotec.manip.impl.structmanip.ContentManip;
import lorvotec.manip.impl.structmanip.FullContentOptimizer;
import lorvotec.manip.impl.structmanip.ParManip;
import lorvotec.manip.impl.structmanip.ReportManip;
import lorvotec.manip.impl.types.ManipShape;
import lorvotec.manip.impl.types.NewManipResult;
import lorvotec.manip.impl.types.SplitInfo;
import lorvotec.manip.intf.types.HTabPosToRemove;
import lorvotec.manip.intf.types.ManipFontStyle;
import lorvotec.manip.intf.types.ManipParStyle;
import lorvotec.manip.intf.types.ParMargin;
import lorvotec.reportschema.LengthArray;
import lorvotec.reportschema.base.Color;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.base.LengthHelper;
import lorvotec.reportschema.base.Shade;
import lorvotec.reportschema.base.Strike;
import lorvotec.reportschema.base.SubSup;
import lorvotec.reportschema.base.Underline;
import lorvotec.reportschema.document.Expr;
import lorvotec.reportschema.document.ExprKind;
import lorvotec.reportschema.document.RSCell;
import lorvotec.reportschema.document.RSCells;
import lorvotec.reportschema.document.RSChart;
import lorvotec.reportschema.document.RSChartAxe;
import lorvotec.reportschema.document.RSChartLabel;
import lorvotec.reportschema.document.RSChartSerie;
import lorvotec.reportschema.document.RSChartSerieArray;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSContentElem;
import lorvotec.reportschema.document.RSContentElems;
import lorvotec.reportschema.document.RSContentModifier;
import lorvotec.reportschema.document.RSDirection;
import lorvotec.reportschema.document.RSFont;
import lorvotec.reportschema.document.RSFontModifier;
import lorvotec.reportschema.document.RSGrid;
import lorvotec.reportschema.document.RSGridColumn;
import lorvotec.reportschema.document.RSGridColumns;
import lorvotec.reportschema.document.RSGridHeader;
import lorvotec.reportschema.document.RSGridPageHeader;
import lorvotec.reportschema.document.RSHAlign;
import lorvotec.reportschema.document.RSHTabPosArray;
import lorvotec.reportschema.document.RSHeaderFooter;
import lorvotec.reportschema.document.RSIter;
import lorvotec.reportschema.document.RSIterHeaders;
import lorvotec.reportschema.document.RSIterRow;
import lorvotec.reportschema.document.RSLineSpacing;
import lorvotec.reportschema.document.RSMargin;
import lorvotec.reportschema.document.RSPageHeader;
import lorvotec.reportschema.document.RSPageHeaderFooter;
import lorvotec.reportschema.document.RSPar;
import lorvotec.reportschema.document.RSParElem;
import lorvotec.reportschema.document.RSParElems;
import lorvotec.reportschema.document.RSSelElemPtr;
import lorvotec.reportschema.document.RSSelParPtr;
import lorvotec.reportschema.document.RSSelPtr;
import lorvotec.reportschema.document.RSStyleModifier;
import lorvotec.reportschema.document.RSTable;
import lorvotec.reportschema.document.RSTableCell;
import lorvotec.reportschema.document.RSTableCells;
import lorvotec.reportschema.document.RSTableRow;
import lorvotec.reportschema.document.RSTableRows;
import lorvotec.reportschema.document.RSTextAlign;
import lorvotec.reportschema.document.RSTextIndent;
import lorvotec.reportschema.document.RSVAlign;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSCaretInsidePtr;
import lorvotec.reportschema.selAndPtrs.RSCaretPtr;
import lorvotec.reportschema.selAndPtrs.RSGridSel;
import lorvotec.reportschema.selAndPtrs.RSIterSel;
import lorvotec.reportschema.selAndPtrs.RSNormalSel;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;
import lorvotec.reportschema.selAndPtrs.RSSel;
import lorvotec.reportschema.selAndPtrs.RSTableSel;

public class StyleApplier {
    /**
     * Style modifier whose font modifier and other parts are all null. It serves as the style of
     * the temporary marker added in applyInNormal, so that marker itself changes nothing while it
     * travels through the optimizer.
     */
    private final static RSStyleModifier emptyModifier = RSStyleModifier
            .create(RSFontModifier.create(null, null, null, null, null, null, null, null, null, null, null), null, null,
                    null);

    /**
     * Matching distance of 0.1 cm used by modifyHTabPos when it removes tab stops, both for
     * explicit removals and for stops that sit where new ones are added.
     */
    private static final Length HTAB_REMOVE_TOLERANCE = LengthHelper.createCm(0.1);

    /**
     * Entry point; the selection kind decides which applyIn* variant runs. Each variant returns
     * the changed report, a shape and the selection the caller should show afterwards.
     */
    public static NewManipResult apply(ReportSchema report, RSSel sel, ManipParStyle modifier) {
        if (sel.isCaret())
            return applyInCaret(report, sel.asCaret(), modifier);
        else if (sel.isGrid())
            return applyInGrid(report, sel.asGrid(), modifier);
        else if (sel.isTable())
            return applyInTable(report, sel.asTable(), modifier);
        else if (sel.isIter())
            return applyInIter(report, sel.asIter(), modifier);
        else if (sel.isNormal())
            return applyInNormal(report, sel.asNormal(), modifier);
        // A selection that reports none of the five kinds does not fit the schema.
        throw ManipErrors.inconsistentSchema();
    }

    /**
     * Styles a range that can start and end inside different content elements. Whole elements
     * strictly between the two ends are restyled first. The two end elements are then handled
     * through ContentManip, because their paragraphs may need splitting so that only the covered
     * text changes.
     */
    private static NewManipResult applyInNormal(ReportSchema report, RSNormalSel sel, ManipParStyle modifier) {
        // The content is read once here; every later step works on this copy until it is written
        // back at the end.
        RSContent content = ReportManip.getContent(report, sel.getContext());
        // The range is pos+1 to pos-1 inclusive, so only elements fully inside the selection are
        // styled here. With begin at 2 and end at 5, elements 3 and 4 are restyled. When both ends
        // share a position, or are neighbours, x1 > x2 and the loop in applyContentElems does
        // nothing.
        content = content.setElems(
                applyContentElems(content.getElems(), sel.getBegin().getPos() + 1, sel.getEnd().getPos() - 1, modifier));
        /**
         * A temporary "internal" content modifier marks the styled range, so the
         * resulting selection can be read back after the content is optimized. It is
         * removed again below.
         */
        content = content
                .setContentModifiers(
                        content.getContentModifiers().add(
                                RSContentModifier.create("internal", Expr.mkExprWithId("INTERNAL ID ERROR!!!!",
                                        ExprKind.createError("")),
                                        SelHelper.tryConvertSelToCondSel(RSSel.createNormal(sel), null),
                                        emptyModifier)));
        // From here on the ContentManip owns the content. All further reads and writes go through
        // cm until getResult.
        ContentManip cm = new ContentManip(content, sel.getContext());
        // Styles the partly covered first and last elements; this may split paragraph elements and
        // so move indexes inside them.
        applyNormal(cm, sel.getBegin(), sel.getEnd(), sel.getContext(), modifier);
        // The optimizer is built for the original selection. After improve() it is handed back so
        // cm takes over its result.
        FullContentOptimizer fco = cm.getFullContentOptimizer(RSSel.createNormal(sel), null);
        fco.improve();
        cm.updateOptimizer(fco);
        content = cm.getResult();
        // The marker was appended last, so the last content modifier is read back. Its selection,
        // converted to a plain selection, is the range that now covers the styled text after
        // splitting and optimizing.
        RSSel newSel = SelHelper.convertCondSelToSel(sel.getContext(),
                content.getContentModifiers().get(content.getContentModifiers().size() - 1).getSelection());
        // Drops that same last modifier so the temporary marker never reaches the stored report.
        content = content.setContentModifiers(content.getContentModifiers().remove(content.getContentModifiers().size()-1));
        report = ReportManip.changeRSContent(report, sel.getContext(), content);
        // Unlike the other selection kinds, the shape comes from the ContentManip, since
        // paragraphs may have been split or merged.
        return ResultHelper.createWithSel(report, cm.getShape(), newSel);
    }

    /**
     * Splits the work on begin and end. If both lie in one element, that element is styled between
     * the two inner pointers. Otherwise the end element is styled from its first inner position
     * and the begin element up to its last one. Each call reads the element fresh from
     * cm.getResult(), so the second call sees what the first produced.
     */
    private static void applyNormal(ContentManip cm, RSSelPtr begin, RSSelPtr end, RSReportContPtr context,
            ManipParStyle modifier) {
        if (begin.getPos() == end.getPos())
            applyInOneNormal(cm, begin.getPos(), begin.getElemPtr(), end.getElemPtr(), context, modifier);
        else {
            applyRightNormal(cm, end, context, modifier);

            applyLeftNormal(cm, begin, context, modifier);
        }
    }

    private static void applyLeftNormal(ContentManip cm, RSSelPtr begin, RSReportContPtr context,
            ManipParStyle modifier) {
        // The right end of the begin element is synthesised from its kind, so the style runs from
        // the caret to the element's end.
        applyInOneNormal(cm, begin.getPos(), begin.getElemPtr(),
                createLastForType(begin.getElemPtr(), cm.getResult().getElems().get(begin.getPos())), context, modifier);
    }

    /**
     * Builds the inner pointer at the very end of an element of the same kind as ptr. A table
     * gives its last row, rows.size()-1. A paragraph gives its end mark, and an iteration or grid
     * gives its footer row. Page breaks and charts have no inner positions, so ptr is returned as
     * is.
     */
    private static RSSelElemPtr createLastForType(RSSelElemPtr ptr, RSContentElem elem) {
        if (ptr.isTableRow())
            return RSSelElemPtr.createTableRow(elem.asTable().getRows().size() - 1);
        else if (ptr.isPar())
            return RSSelElemPtr.createPar(RSSelParPtr.createParEnd());
        else if (ptr.isPageBr())
            return ptr;
        else if (ptr.isChart())
            return ptr;
        else if (ptr.isIter())
            return RSSelElemPtr.createIter(RSIterRow.createFooter());
        else if (ptr.isGridRow())
            return RSSelElemPtr.createGridRow(RSIterRow.createFooter());
        // ptr is of a kind this method does not know.
        throw ManipErrors.inconsistentSchema();
    }

    private static void applyRightNormal(ContentManip cm, RSSelPtr end, RSReportContPtr context,
            ManipParStyle modifier) {
        // The left end of the end element is synthesised, so the style runs from the element's
        // start up to the caret.
        applyInOneNormal(cm, end.getPos(),
                createFirstForType(end.getElemPtr(), cm.getResult().getElems().get(end.getPos())), end.getElemPtr(), context,
                modifier);
    }

    /**
     * Mirror of createLastForType. A table gives row 0, a paragraph gives the pointer before its
     * first element, and an iteration or grid gives its header row. Page breaks and charts again
     * return ptr unchanged.
     */
    private static RSSelElemPtr createFirstForType(RSSelElemPtr ptr, RSContentElem elem) {
        if (ptr.isTableRow())
            return RSSelElemPtr.createTableRow(0);
        else if (ptr.isPar())
            return RSSelElemPtr.createPar(SelHelper.createPtrToBeginOfPar(elem.asPar()));
        else if (ptr.isPageBr())
            return ptr;
        else if (ptr.isChart())
            return ptr;
        else if (ptr.isIter())
            return RSSelElemPtr.createIter(RSIterRow.createHeader());
        else if (ptr.isGridRow())
            return RSSelElemPtr.createGridRow(RSIterRow.createHeader());
        // ptr is of a kind this method does not know.
        throw ManipErrors.inconsistentSchema();
    }

    /**
     * Styles one content element between two inner pointers of the same kind. Only paragraphs and
     * iterations honour the pointers. A table or grid is restyled as a whole through applyTable or
     * applyGrid, whatever rows begin and end name. The kind is taken from begin, so end must be of
     * the same kind for the asPar/asIter casts.
     */
    private static void applyInOneNormal(ContentManip cm, int pos, RSSelElemPtr begin, RSSelElemPtr end,
            RSReportContPtr context, ManipParStyle modifier) {
        RSContent content = cm.getResult();
        if (begin.isPar())
            applyInParNormal(cm, pos, begin.asPar(), end.asPar(), modifier);
        else if (begin.isTableRow()) {
            // Non-paragraph elements are replaced in the content and pushed back into cm with
            // setContent. Paragraphs instead go through ParManip and updatePar.
            RSTable table = content.getElems().get(pos).asTable();
            content = ReportManip.putContentElem(content, pos, RSContentElem.createTable(applyTable(table, modifier)));
            cm.setContent(content);
        } else if (begin.isGridRow()) {
            RSGrid grid = content.getElems().get(pos).asGrid();
            content = ReportManip.putContentElem(content, pos, RSContentElem.createGrid(applyGrid(grid, modifier)));
            cm.setContent(content);
        } else if (begin.isIter()) {
            RSIter iter = content.getElems().get(pos).asIter();
            iter = applyInIter(iter, begin.asIter(), end.asIter(), modifier);
            content = ReportManip.putContentElem(content, pos, RSContentElem.createIter(iter));
            cm.setContent(content);
        } else if (begin.isPageBr()) {
            // A page break has no style to apply
        } else if (begin.isChart()) {
            RSChart chart = content.getElems().get(pos).asChart();
            content = ReportManip.putContentElem(content, pos, RSContentElem.createChart(applyChart(chart, modifier)));
            cm.setContent(content);
        } else
            throw ManipErrors.inconsistentSchema();
    }

    /**
     * Restyles the part of one paragraph between begin and end, plus the paragraph's own
     * attributes. The paragraph is split at end first, then at begin. Splitting at begin first
     * would insert an element before end and shift the index that splitRight has to find.
     */
    private static void applyInParNormal(ContentManip cm, int pos, RSSelParPtr begin, RSSelParPtr end,
            ManipParStyle modifier) {
        ParManip pm = cm.getParManip(pos);
        SplitInfo sri = pm.splitRight(end);
        // rIx is the last element left of the right cut. If splitRight reports index 3, rIx is 2.
        int rIx = sri.getIx() - 1;
        SplitInfo sli = pm.splitLeft(begin);
        int lIx = sli.getIx();
        // A cut on the left splits one element into two, so everything to its right moves up by
        // one. rIx is raised to keep naming the same element: 2 becomes 3 in the example above.
        if (sli.getCut()) {
            rIx++;
        }
        // The result is read after both splits so lIx and rIx refer to the split element list.
        RSPar par = pm.getResult();
        // Only elements lIx..rIx get new fonts. Paragraph-level attributes such as alignment,
        // direction, tab stops, margin, line spacing and indent change for the whole paragraph
        // even when only part of its text is selected.
        par = par.setElems(applyParElems(par.getElems(), lIx, rIx, modifier))
                .setAlign(modifyTextAlign(par.getAlign(), modifier))
                .setDirection(modifyDirection(par.getDirection(), modifier));
        par = par.setHTabPos(modifyHTabPos(par.getHTabPos(), modifier));
        par = par.setMargin(modifyMargin(par.getMargin(), modifier.getMargin()));
        par = par.setLineSpacing(modifyLineSpacing(par.getLineSpacing(), modifier));
        par = par.setIndent(modifyTextIndentation(par.getIndent(), modifier));

        // When the selection reaches the paragraph end mark, the paragraph's own font is also
        // restyled, along with alignment, direction and margin.
        if (begin.isParEnd() || end.isParEnd()) {
            par = par.setAlign(modifyTextAlign(par.getAlign(), modifier))
                    .setDirection(modifyDirection(par.getDirection(), modifier));
            par = par.setMargin(modifyMargin(par.getMargin(), modifier.getMargin()));
            par = par.setFont(modifyFont(par.getFont(), modifier));
        }
        // The styled paragraph goes back through ParManip and then into the ContentManip, which
        // keeps the split bookkeeping consistent.
        pm.setPar(par);
        cm.updatePar(pm);
    }

    /**
     * Styles rows of one iteration element chosen by the selection's begin and end rows. The
     * element is replaced in its content, and the same selection is returned with an empty shape.
     */
    private static NewManipResult applyInIter(ReportSchema report, RSIterSel sel, ManipParStyle modifier) {
        RSContent content = ReportManip.getContent(report, sel.getIterPtr().getContent());

        RSIter iter = content.getElems().get(sel.getIterPtr().getPos()).asIter();
        iter = applyInIter(iter, sel.getBegin(), sel.getEnd(), modifier);
        content = ReportManip.putContentElem(content, sel.getIterPtr().getPos(), RSContentElem.createIter(iter));

        report = ReportManip.changeRSContent(report, sel.getIterPtr().getContent(), content);
        return ResultHelper.createWithSel(report, ManipShape.EMPTY, RSSel.createIter(sel));
    }

    /**
     * Decides which iteration parts fall between begin and end. The parts run in the order header,
     * page header, content, page footer, footer. For example, begin pageHeader and end pageFooter
     * styles the page header, content and page footer, but not the header or footer. Begin header
     * and end footer styles all five.
     */
    private static RSIter applyInIter(RSIter iter, RSIterRow begin, RSIterRow end, ManipParStyle modifier) {
        if (begin.isHeader())
            iter = applyIterHeader(iter, modifier);
        // The page header is included when the range starts at or before it and does not end on
        // the header alone.
        if ((begin.isHeader() || begin.isPageHeader()) && !end.isHeader())
            iter = applyIterPageHeader(iter, modifier);
        if (end.isFooter())
            iter = applyIterFooter(iter, modifier);
        // The page footer is included when the range ends at or after it and does not start on the
        // footer alone.
        if ((end.isFooter() || end.isPageFooter()) && !begin.isFooter())
            iter = applyIterPageFooter(iter, modifier);
        // The body is included unless the range ends before it (header, page header) or starts
        // after it (page footer, footer).
        if (!end.isHeader() && !end.isPageHeader() && !begin.isFooter() && !begin.isPageFooter())
            iter = applyIterContent(iter, modifier);
        return iter;
    }

    /**
     * Replacing the modifier's margin with an all-null ParMargin makes modifyMargin keep every
     * side of each nested paragraph. The other attributes still apply.
     */
    private static RSIter applyIterContent(RSIter iter, ManipParStyle modifier) {
        /**
         * Margins are not applied inside the iteration content
         */
        return iter.setContent(applyContent(iter.getContent(), modifier.setMargin(ParMargin.create(null, null, null, null))));
    }

    /**
     * Styles every element of a content. For empty content the range is 0..-1 and nothing changes.
     */
    private static RSContent applyContent(RSContent content, ManipParStyle modifier) {
        return content.setElems(applyContentElems(content.getElems(), 0, content.getElems().size() - 1, modifier));
    }

    /**
     * Applies the modifier to elements x1..x2 inclusive. Each put returns a new collection, which
     * replaces elems for the next step.
     */
    private static RSContentElems applyContentElems(RSContentElems elems, int x1, int x2, ManipParStyle modifier) {
        for (int i = x1; i <= x2; i++)
            elems = elems.put(i, applyContentElem(elems.get(i), modifier));
        return elems;
    }

    /**
     * Styles one whole element by delegating on its kind. A page break carries no style and is
     * recreated as a plain page break.
     */
    private static RSContentElem applyContentElem(RSContentElem elem, ManipParStyle modifier) {
        if (elem.isGrid())
            return RSContentElem.createGrid(applyGrid(elem.asGrid(), modifier));
        else if (elem.isIter())
            return RSContentElem.createIter(applyIter(elem.asIter(), modifier));
        else if (elem.isPageBr())
            return RSContentElem.createPageBr();
        else if (elem.isPar())
            return RSContentElem.createPar(applyPar(elem.asPar(), modifier));
        else if (elem.isTable())
            return RSContentElem.createTable(applyTable(elem.asTable(), modifier));
        else if (elem.isChart())
            return RSContentElem.createChart(applyChart(elem.asChart(), modifier));
        // Element of a kind not handled above.
        throw ManipErrors.inconsistentSchema();
    }

    /**
     * Applies the modifier to a whole chart. A left, center or right text alignment becomes the
     * chart's horizontal alignment. The font change reaches the title, the value labels of both
     * axes and every series label.
     */
    private static RSChart applyChart(RSChart chart, ManipParStyle modifier) {
        RSHAlign hAlign = tryConvertAlign(modifier.tryGetTextAlign());
        if (hAlign != null) {
            chart = chart.setHAlign(hAlign);
        }

        // The title is nested twice: the chart's title holder contains the label whose font is
        // changed, and each level is rebuilt on the way back.
        RSChartLabel title = chart.getTitle().getTitle();
        title = title.setFont(modifyFont(title.getFont(), modifier));
        chart = chart.setTitle(chart.getTitle().setTitle(title));

        RSChartAxe xLabels = chart.getAxes().getX();
        xLabels = xLabels.setValueLabelStyle(modifyFont(xLabels.getValueLabelStyle(), modifier));
        chart = chart.setAxes(chart.getAxes().setX(xLabels));

        RSChartAxe yLabels = chart.getAxes().getY();
        yLabels = yLabels.setValueLabelStyle(modifyFont(yLabels.getValueLabelStyle(), modifier));
        chart = chart.setAxes(chart.getAxes().setY(yLabels));

        RSChartSerieArray series = chart.getSeries();
        // Each series label is restyled and put back at its index, so the series count and order
        // stay unchanged.
        for (int i = 0; i < series.size(); i++) {
            RSChartSerie serie = series.get(i);
            RSChartLabel name = serie.getLabel();
            name = name.setFont(modifyFont(name.getFont(), modifier));
            serie = serie.setLabel(name);
            series = series.put(i, serie);
        }
        chart = chart.setSeries(series);
        return chart;
    }

    /**
     * Styles a whole table. It first takes a horizontal alignment if the modifier's text alignment
     * converts to one, then restyles every cell, columns 0..cols-1 and rows 0..rows-1.
     */
    private static RSTable applyTable(RSTable table, ManipParStyle modifier) {
        RSHAlign hAlign = tryConvertAlign(modifier.tryGetTextAlign());
        if (hAlign != null) {
            table = table.setHAlign(hAlign);
        }
        return applyInTable(table, 0, 0, table.getCols().size() - 1, table.getRows().size() - 1, modifier);
    }

    /**
     * Restyles the cell rectangle of columns x1..x2 and rows y1..y2, both inclusive. Note the
     * argument order x1, y1, x2, y2. Each changed row replaces the old one in the immutable row
     * list.
     */
    private static RSTable applyInTable(RSTable table, int x1, int y1, int x2, int y2, ManipParStyle modifier) {
        RSTableRows rows = table.getRows();
        for (int i = y1; i <= y2; i++) {
            RSTableRow row = rows.get(i);
            RSTableCells cells = row.getCells();
            for (int j = x1; j <= x2; j++) {
                cells = cells.put(j, applyTableCell(cells.get(j), modifier));
            }
            row = row.setCells(cells);
            rows = rows.put(i, row);
        }
        table = table.setRows(rows);
        return table;
    }

    private static RSTableCell applyTableCell(RSTableCell cell, ManipParStyle modifier) {
        return cell.setCell(applyCell(cell.getCell(), modifier));
    }

    /**
     * Restyles one cell: vertical alignment, background colour, then all of the cell's content
     * with the same modifier.
     */
    private static RSCell applyCell(RSCell cell, ManipParStyle modifier) {
        cell = cell.setVAlign(modifyVAlign(cell.getVAlign(), modifier));
        cell = cell.setBgColor(modifyBgColor(cell.getBgColor(), modifier));
        cell = cell.setContent(applyContent(cell.getContent(), modifier));
        return cell;
    }

    /**
     * The cell background is taken from the modifier's font background colour; a null there keeps
     * the cell's own colour.
     */
    private static Color modifyBgColor(Color bgColor, ManipParStyle modifier) {
        if (modifier.getFont().tryGetBgColor() == null)
            return bgColor;
        return modifier.getFont().tryGetBgColor();
    }

    private static RSVAlign modifyVAlign(RSVAlign align, ManipParStyle modifier) {
        if (modifier.tryGetVAlign() == null)
            return align;
        return modifier.tryGetVAlign();
    }

    /**
     * Styles a whole paragraph: every paragraph attribute, the paragraph font and the font of
     * every element in it.
     */
    private static RSPar applyPar(RSPar par, ManipParStyle modifier) {
        par = par.setAlign(modifyTextAlign(par.getAlign(), modifier));
        par = par.setDirection(modifyDirection(par.getDirection(), modifier));
        par = par.setMargin(modifyMargin(par.getMargin(), modifier.getMargin()));
        par = par.setLineSpacing(modifyLineSpacing(par.getLineSpacing(), modifier));
        par = par.setIndent(modifyTextIndentation(par.getIndent(), modifier));
        par = par.setFont(modifyFont(par.getFont(), modifier));
        par = par.setHTabPos(modifyHTabPos(par.getHTabPos(), modifier));
        par = par.setElems(applyParElems(par.getElems(), 0, par.getElems().size() - 1, modifier));
        return par;
    }

    /**
     * Restyles elements x1..x2 inclusive; x1 > x2, as for an empty paragraph, changes nothing.
     */
    private static RSParElems applyParElems(RSParElems elems, int x1, int x2, ManipParStyle modifier) {
        for (int i = x1; i <= x2; i++)
            elems = elems.put(i, applyParElem(elems.get(i), modifier));
        return elems;
    }

    private static RSParElem applyParElem(RSParElem elem, ManipParStyle modifier) {
        elem = elem.setFont(modifyFont(elem.getFont(), modifier));
        return elem;
    }

    /**
     * Merges the modifier's font style into font attribute by attribute. Each attribute that is
     * null in the style keeps its current value, so a style that sets only bold leaves colour,
     * size and the rest alone.
     */
    private static RSFont modifyFont(RSFont font, ManipParStyle modifier) {
        ManipFontStyle style = modifier.getFont();
        font = font.setBgColor(modifyBgColor(font.getBgColor(), style));
        font = font.setBold(modifyBold(font.getBold(), style));
        font = font.setColor(modifyColor(font.getColor(), style));
        font = font.setFontName(modifyFontName(font.getFontName(), style));
        font = font.setFontSize(modifyFontSize(font.getFontSize(), style));
        font = font.setDensity(modifyDensity(font.getDensity(), style));
        font = font.setItalic(modifyItalic(font.getItalic(), style));
        font = font.setStrike(modifyStrike(font.getStrike(), style));
        font = font.setUnderline(modifyUnderline(font.getUnderline(), style));
        font = font.setSubSup(modifySubSup(font.getSubSup(), style));
        font = font.setShade(modifyShade(font.getShade(), style));
        return font;
    }

    private static SubSup modifySubSup(SubSup subSup, ManipFontStyle style) {
        if (style.tryGetSubSup() == null)
            return subSup;
        return style.tryGetSubSup();
    }

    private static Underline modifyUnderline(Underline underline, ManipFontStyle style) {
        if (style.tryGetUnderline() == null)
            return underline;
        return style.tryGetUnderline();
    }

    private static Strike modifyStrike(Strike strike, ManipFontStyle style) {
        if (style.tryGetStrike() == null)
            return strike;
        return style.tryGetStrike();
    }

    private static Shade modifyShade(Shade shade, ManipFontStyle style) {
        if (style.tryGetShade() == null)
            return shade;
        return style.tryGetShade();
    }

    /**
     * Boolean.TRUE or FALSE from the style is unboxed into the result; null means leave italic
     * unchanged.
     */
    private static boolean modifyItalic(boolean italic, ManipFontStyle style) {
        if (style.tryGetItalic() == null)
            return italic;
        return style.tryGetItalic();
    }

    private static Length modifyFontSize(Length fontSize, ManipFontStyle style) {
        if (style.tryGetFontSize() == null)
            return fontSize;
        return style.tryGetFontSize();
    }

    private static Length modifyDensity(Length density, ManipFontStyle style) {
        Length densityFromStyle = style.tryGetDensity();
        if (densityFromStyle == null)
            return density;
        return densityFromStyle;
    }

    private static String modifyFontName(String fontName, ManipFontStyle style) {
        if (style.tryGetFontName() == null)
            return fontName;
        return style.tryGetFontName();
    }

    private static Color modifyColor(Color color, ManipFontStyle style) {
        if (style.tryGetColor() == null)
            return color;
        return style.tryGetColor();
    }

    /**
     * Same rule as modifyItalic: a non-null Boolean from the style decides, null keeps the current
     * bold state.
     */
    private static boolean modifyBold(boolean bold, ManipFontStyle style) {
        if (style.tryGetBold() == null)
            return bold;
        return style.tryGetBold();
    }

    private static Color modifyBgColor(Color bgColor, ManipFontStyle style) {
        if (style.tryGetBgColor() == null)
            return bgColor;
        return style.tryGetBgColor();
    }

    /**
     * Each margin side is replaced on its own, only when the style gives a length for it. An
     * all-null ParMargin therefore leaves the margin untouched.
     */
    private static RSMargin modifyMargin(RSMargin margin, ParMargin style) {
        Length left = style.tryGetLeft();
        if (left != null)
            margin = margin.setLeft(left);
        Length right = style.tryGetRight();
        if (right != null)
            margin = margin.setRight(right);
        Length top = style.tryGetTop();
        if (top != null)
            margin = margin.setTop(top);
        Length bottom = style.tryGetBottom();
        if (bottom != null)
            margin = margin.setBottom(bottom);
        return margin;
    }

    private static RSLineSpacing modifyLineSpacing(RSLineSpacing lineSpacing, ManipParStyle modifier) {
        RSLineSpacing spacing = modifier.tryGetLineSpacing();
        if (spacing == null)
            return lineSpacing;
        return spacing;
    }

    private static RSTextIndent modifyTextIndentation(RSTextIndent textIndent, ManipParStyle modifier) {
        RSTextIndent indent = modifier.tryGetTextIndentation();
        if (indent == null)
            return textIndent;
        return indent;
    }

    private static RSTextAlign modifyTextAlign(RSTextAlign align, ManipParStyle modifier) {
        if (modifier.tryGetTextAlign() == null)
            return align;
        return modifier.tryGetTextAlign();
    }

    private static RSDirection modifyDirection(RSDirection dir, ManipParStyle modifier) {
        RSDirection modDir = modifier.tryGetDirection();
        if (modDir == null)
            return dir;
        return modDir;
    }

    /**
     * Edits the paragraph's tab stops. Removals run first: either all stops are cleared, or the
     * listed positions are taken out with the 0.1 cm tolerance. Additions run second. A null
     * modifier part leaves the array as it was.
     */
    private static RSHTabPosArray modifyHTabPos(RSHTabPosArray array, ManipParStyle modifier) {
        if (modifier.tryGetHTabPos() == null)
            return array;
        RSHTabPosArray toAdd = modifier.tryGetHTabPos().tryGetPosToAdd();
        HTabPosToRemove toDel = modifier.tryGetHTabPos().tryGetPosToRemove();
        RSHTabPosArray result = array;
        if (toDel != null) {
            if (toDel.isAll())
                result = RSHTabPosArray.EMPTY;
            else if (toDel.isElems()) {
                // Only the listed positions are removed; matching uses HTAB_REMOVE_TOLERANCE
                // rather than exact equality.
                LengthArray posToDel = toDel.asElems();
                result = HTabPosHelper.removeAtPos(result, posToDel, HTAB_REMOVE_TOLERANCE);
            } else
                throw ManipErrors.inconsistentSchema();
        }
        if (toAdd != null) {
            // The positions of the stops to add are collected and first removed from the result
            // with the same tolerance. addToSorted then inserts the new stops, so an added stop
            // replaces any old stop that matches its position instead of sitting beside it.
            LengthArray toAddPos = LengthArray.EMPTY;
            for (int i = 0; i < toAdd.size(); i++)
                toAddPos = toAddPos.add(toAdd.get(i).getPos());
            result = HTabPosHelper.removeAtPos(result, toAddPos, HTAB_REMOVE_TOLERANCE);
            result = HTabPosHelper.addToSorted(result, toAdd);
        }
        return result;
    }

    /**
     * Whole iteration: header to footer covers every part in applyInIter.
     */
    private static RSIter applyIter(RSIter iter, ManipParStyle modifier) {
        return applyInIter(iter, RSIterRow.createHeader(), RSIterRow.createFooter(), modifier);
    }

    /**
     * Styles a whole grid: a horizontal alignment if one converts from the text alignment, then
     * every column across every row kind from header to footer.
     */
    private static RSGrid applyGrid(RSGrid grid, ManipParStyle modifier) {
        RSHAlign hAlign = tryConvertAlign(modifier.tryGetTextAlign());
        if (hAlign != null) {
            grid = grid.setHAlign(hAlign);
        }
        return applyInGrid(grid, 0, RSIterRow.createHeader(), grid.getColumns().size() - 1,
                RSIterRow.createFooter(), modifier);
    }

    /**
     * The page footer uses the same RSPageHeader type as the page header, so it is styled with
     * applyPageHeader. If the iteration has no page footer, it is returned unchanged.
     */
    private static RSIter applyIterPageFooter(RSIter iter, ManipParStyle modifier) {
        RSIterHeaders h = iter.getHeaders();
        RSPageHeaderFooter hf = h.getPage();
        if (hf.tryGetFooter() == null)
            return iter;
        hf = hf.setFooter(applyPageHeader(hf.tryGetFooter(), modifier));
        h = h.setPage(hf);
        return iter.setHeaders(h);
    }

    /**
     * Styles all content inside a page header or page footer.
     */
    private static RSPageHeader applyPageHeader(RSPageHeader head, ManipParStyle modifier) {
        head = head.setHeader(applyContent(head.getHeader(), modifier));
        return head;
    }

    /**
     * Styles the iteration's normal footer content if present; otherwise the iteration is returned
     * unchanged.
     */
    private static RSIter applyIterFooter(RSIter iter, ManipParStyle modifier) {
        RSIterHeaders h = iter.getHeaders();
        RSHeaderFooter hf = h.getNormal();
        if (hf.tryGetFooter() == null)
            return iter;
        hf = hf.setFooter(applyContent(hf.tryGetFooter(), modifier));
        h = h.setNormal(hf);
        return iter.setHeaders(h);
    }

    /**
     * Styles the iteration's page header if present; otherwise the iteration is returned
     * unchanged.
     */
    private static RSIter applyIterPageHeader(RSIter iter, ManipParStyle modifier) {
        RSIterHeaders h = iter.getHeaders();
        RSPageHeaderFooter hf = h.getPage();
        if (hf.tryGetHeader() == null)
            return iter;
        hf = hf.setHeader(applyPageHeader(hf.tryGetHeader(), modifier));
        h = h.setPage(hf);
        return iter.setHeaders(h);
    }

    /**
     * Styles the iteration's normal header content if present; otherwise the iteration is returned
     * unchanged.
     */
    private static RSIter applyIterHeader(RSIter iter, ManipParStyle modifier) {
        RSIterHeaders h = iter.getHeaders();
        RSHeaderFooter hf = h.getNormal();
        if (hf.tryGetHeader() == null)
            return iter;
        hf = hf.setHeader(applyContent(hf.tryGetHeader(), modifier));
        h = h.setNormal(hf);
        return iter.setHeaders(h);
    }

    /**
     * Styles a rectangle of table cells between the selection's begin and end corners, with
     * margins removed from the modifier. Unlike applyTable, the table's horizontal alignment is
     * not changed here. The same selection is returned with an empty shape.
     */
    private static NewManipResult applyInTable(ReportSchema report, RSTableSel sel, ManipParStyle modifier) {
        RSContent content = ReportManip.getContent(report, sel.getTablePtr().getContent());
        RSTable table = content.getElems().get(sel.getTablePtr().getPos()).asTable();
        content = ReportManip.putContentElem(content, sel.getTablePtr().getPos(),
                RSContentElem.createTable(applyInTable(table, sel.getBegin().getCol(), sel.getBegin().getRow(),
                        sel.getEnd().getCol(), sel.getEnd().getRow(), modifier.setMargin(ParMargin.create(null, null, null, null)))));
        report = ReportManip.changeRSContent(report, sel.getTablePtr().getContent(), content);
        return ResultHelper.createWithSel(report, ManipShape.EMPTY, RSSel.createTable(sel));
    }

    /**
     * A missing alignment and justify map to null, which callers take to mean "leave the
     * element's horizontal alignment as it is". Any other kind not handled throws.
     */
    private static RSHAlign tryConvertAlign(RSTextAlign alignOrNull) {
        // No alignment requested gives null, which keeps the current alignment.
        if (alignOrNull == null)
            return null;
        if (alignOrNull.isLeft())
            return RSHAlign.createLeft();
        else if (alignOrNull.isCenter())
            return RSHAlign.createCenter();
        else if (alignOrNull.isRight())
            return RSHAlign.createRight();
        else if (alignOrNull.isJustify())
            return null;
        throw ManipErrors.inconsistentSchema();

    }

    /**
     * Styles the selected columns and row kinds of one grid, with margins removed from the
     * modifier, and returns the same selection with an empty shape. The grid's horizontal
     * alignment is not changed on this path.
     */
    private static NewManipResult applyInGrid(ReportSchema report, RSGridSel sel, ManipParStyle modifier) {
        RSContent content = ReportManip.getContent(report, sel.getGridPtr().getContent());
        RSGrid grid = content.getElems().get(sel.getGridPtr().getPos()).asGrid();
        content = ReportManip.putContentElem(content, sel.getGridPtr().getPos(),
                RSContentElem.createGrid(applyInGrid(grid, sel.getBegin().getCol(), sel.getBegin().getRow(), sel.getEnd().getCol(),
                        sel.getEnd().getRow(), modifier.setMargin(ParMargin.create(null, null, null, null)))));
        report = ReportManip.changeRSContent(report, sel.getGridPtr().getContent(), content);
        return ResultHelper.createWithSel(report, ManipShape.EMPTY, RSSel.createGrid(sel));
    }

    /**
     * Each of the five grid row kinds is styled when GridRowHelper places it between begin and
     * end, ends included. Only columns x1..x2 of those rows change. Header rows that the grid
     * lacks are skipped by the helpers below.
     */
    private static RSGrid applyInGrid(RSGrid grid, int x1, RSIterRow begin, int x2, RSIterRow end,
            ManipParStyle modifier) {
        if (GridRowHelper.isBetweenOrEqual(RSIterRow.createHeader(), begin, end))
            grid = applyGridHeader(grid, x1, x2, modifier);
        if (GridRowHelper.isBetweenOrEqual(RSIterRow.createPageHeader(), begin, end))
            grid = applyGridPageHeader(grid, x1, x2, modifier);
        if (GridRowHelper.isBetweenOrEqual(RSIterRow.createDetail(), begin, end))
            grid = applyGridContent(grid, x1, x2, modifier);
        if (GridRowHelper.isBetweenOrEqual(RSIterRow.createPageFooter(), begin, end))
            grid = applyGridPageFooter(grid, x1, x2, modifier);
        if (GridRowHelper.isBetweenOrEqual(RSIterRow.createFooter(), begin, end))
            grid = applyGridFooter(grid, x1, x2, modifier);

        return grid;
    }

    /**
     * The detail row is stored as one detail cell per column, so each column in x1..x2 has its
     * detail cell restyled.
     */
    private static RSGrid applyGridContent(RSGrid grid, int x1, int x2, ManipParStyle modifier) {
        RSGridColumns cols = grid.getColumns();
        for (int i = x1; i <= x2; i++) {
            RSGridColumn col = cols.get(i);
            col = col.setDetail(applyCell(col.getDetail(), modifier));
            cols = cols.put(i, col);
        }
        return grid.setColumns(cols);
    }

    /**
     * The grid page footer has the RSGridPageHeader type; its cell row is reached through
     * getHeader/setHeader. If there is no page footer, the grid is returned unchanged.
     */
    private static RSGrid applyGridPageFooter(RSGrid grid, int x1, int x2, ManipParStyle modifier) {
        RSGridPageHeader footer = grid.tryGetPageFooter();
        if (footer == null)
            return grid;
        footer = grid.tryGetPageFooter().setHeader(applyHeader(footer.getHeader(), x1, x2, modifier));
        return grid.setPageFooter(footer);
    }

    /**
     * If there is no normal footer, the grid is returned unchanged.
     */
    private static RSGrid applyGridFooter(RSGrid grid, int x1, int x2, ManipParStyle modifier) {
        if (grid.tryGetNormalFooter() == null)
            return grid;
        return grid.setNormalFooter(applyHeader(grid.tryGetNormalFooter(), x1, x2, modifier));
    }

    /**
     * Restyles cells x1..x2 of one header or footer row, one cell per column.
     */
    private static RSGridHeader applyHeader(RSGridHeader head, int x1, int x2, ManipParStyle modifier) {
        RSCells cells = head.getCells();
        for (int i = x1; i <= x2; i++)
            cells = cells.put(i, applyCell(cells.get(i), modifier));
        return head.setCells(cells);
    }

    /**
     * If there is no page header, the grid is returned unchanged.
     */
    private static RSGrid applyGridPageHeader(RSGrid grid, int x1, int x2, ManipParStyle modifier) {
        RSGridPageHeader header = grid.tryGetPageHeader();
        if (header == null)
            return grid;
        header = grid.tryGetPageHeader().setHeader(applyHeader(header.getHeader(), x1, x2, modifier));
        return grid.setPageHeader(header);
    }

    /**
     * If there is no normal header, the grid is returned unchanged.
     */
    private static RSGrid applyGridHeader(RSGrid grid, int x1, int x2, ManipParStyle modifier) {
        if (grid.tryGetNormalHeader() == null)
            return grid;
        return grid.setNormalHeader(applyHeader(grid.tryGetNormalHeader(), x1, x2, modifier));
    }

    /**
     * A caret covers no text, so fonts are never changed here. A caret inside a paragraph changes
     * only that paragraph's alignment, direction, tab stops, margin, line spacing and indent. A
     * caret just before or after an element can only pass on a horizontal alignment. The caret
     * itself is returned unchanged, with an empty shape.
     */
    private static NewManipResult applyInCaret(ReportSchema report, RSCaret caret, ManipParStyle modifier) {
        RSReportContPtr context = caret.getPrefix();
        RSCaretPtr suffix = caret.getSufix();
        if (suffix.isEmptyContent()) {
            /**
             * Empty content, there is nothing to modify
             */
        } else if (suffix.isInside()) {
            RSCaretInsidePtr carPtr = suffix.asInside();
            // The pointer says paragraph; the element at that position must really be one, and any
            // other kind raises wrongData.
            if (carPtr.getElemPtr().isPar()) {
                RSContent content = ReportManip.getContent(report, context);
                RSContentElems elems = content.getElems();
                RSContentElem ce = elems.get(carPtr.getPos());
                if (ce.isPar()) {
                    RSPar par = ce.asPar();
                    // Only paragraph-level attributes are merged; the paragraph font and the fonts
                    // of its elements stay as they are.
                    par = par.setAlign(modifyTextAlign(par.getAlign(), modifier));
                    par = par.setDirection(modifyDirection(par.getDirection(), modifier));
                    par = par.setHTabPos(modifyHTabPos(par.getHTabPos(), modifier));
                    par = par.setMargin(modifyMargin(par.getMargin(), modifier.getMargin()));
                    par = par.setLineSpacing(modifyLineSpacing(par.getLineSpacing(), modifier));
                    par = par.setIndent(modifyTextIndentation(par.getIndent(), modifier));
                    elems = elems.put(carPtr.getPos(), RSContentElem.createPar(par));
                    content = content.setElems(elems);
                    report = ReportManip.changeRSContent(report, context, content);
                } else if (ce.isGrid()) {
                    throw ManipErrors.wrongData();
                } else if (ce.isIter()) {
                    throw ManipErrors.wrongData();
                } else if (ce.isPageBr()) {
                    throw ManipErrors.wrongData();
                } else if (ce.isChart()) {
                    throw ManipErrors.wrongData();
                } else if (ce.isTable()) {
                    throw ManipErrors.wrongData();
                } else
                    throw ManipErrors.wrongData();
            } else if (carPtr.getElemPtr().isAfterElem()) {
                // Only left, center and right become an element alignment. Justify or no alignment
                // gives null, and then the report is left as it was.
                RSHAlign hAlign = tryConvertAlign(modifier.tryGetTextAlign());
                if (hAlign != null) {
                    report = setElementAlign(report, context, carPtr, hAlign);
                }
            } else if (carPtr.getElemPtr().isBeforeElem()) {
                RSHAlign hAlign = tryConvertAlign(modifier.tryGetTextAlign());
                if (hAlign != null) {
                    report = setElementAlign(report, context, carPtr, hAlign);
                }
            } else
                throw ManipErrors.inconsistentSchema();
        } else
            throw ManipErrors.inconsistentSchema();
        // The original caret is kept as the selection.
        return ResultHelper.createWithSel(report, ManipShape.EMPTY, RSSel.createCaret(caret));
    }

    /**
     * Sets the horizontal alignment of the element at the caret position when it is a table, grid
     * or chart. For a paragraph, iteration or page break the elements are left unchanged, though
     * the content is still written back.
     */
    private static ReportSchema setElementAlign(ReportSchema report, RSReportContPtr context, RSCaretInsidePtr carPtr,
            RSHAlign align) {
        RSContent content = ReportManip.getContent(report, context);
        RSContentElems elems = content.getElems();
        RSContentElem ce = elems.get(carPtr.getPos());

        if (ce.isPar()) {
            // Paragraph alignment is left unchanged here
        } else if (ce.isTable()) {
            elems = elems.put(carPtr.getPos(), RSContentElem.createTable(ce.asTable().setHAlign(align)));
        } else if (ce.isGrid()) {
            elems = elems.put(carPtr.getPos(), RSContentElem.createGrid(ce.asGrid().setHAlign(align)));
        } else if (ce.isIter()) {
            // Iterator has no horizontal align
        } else if (ce.isPageBr()) {
            // Page break can't be modified
        } else if (ce.isChart()) {
            elems = elems.put(carPtr.getPos(), RSContentElem.createChart(ce.asChart().setHAlign(align)));
        } else
            throw ManipErrors.inconsistentSchema();

        // The content is written back on every path, including those that changed no element.
        content = content.setElems(elems);
        return ReportManip.changeRSContent(report, context, content);
    }

}
