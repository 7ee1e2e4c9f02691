/*
 * Pastes clipboard content onto a chart by turning a single expression into a new chart series.
 * pasteContentInChart finds the content element that the chart place points at and optionally
 * remaps the clipboard content. It accepts only a clipboard with exactly one element, and that
 * element must be a paragraph. pasteNormalContentAsSerie then requires the paragraph to hold
 * exactly one expression element. addSerie appends a default-styled series built from that
 * expression, and getResult writes the chart back into its content with the caret placed after it.
 * Recognised but unusable inputs return an empty result for the unchanged report, and unrecognised
 * element kinds raise schema errors.
 */
package lorvotec.manip.impl.complex.paste;

import lorvotec.manip.impl.common.ChartConfig;
import lorvotec.manip.impl.data.DataMapper;
import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.helpers.CaretHelper;
import lorvotec.manip.impl.helpers.ResultHelper;
import lorvotec.manip.impl.structmanip.ContentManip;
import lorvotec.manip.impl.structmanip.ReportManip;
import lorvotec.manip.impl.types.NewManipResult;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.reportschema.SelectedRemapperArray;
import lorvotec.reportschema.base.RSBorderLine;
import lorvotec.reportschema.clipboard.ContentClipboardExt;
import lorvotec.reportschema.document.FormatExpr;
import lorvotec.reportschema.document.RSChart;
import lorvotec.reportschema.document.RSChartLabel;
import lorvotec.reportschema.document.RSChartSerie;
import lorvotec.reportschema.document.RSChartSerieArray;
import lorvotec.reportschema.document.RSChartSerieColor;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSContentElem;
import lorvotec.reportschema.document.RSPar;
import lorvotec.reportschema.document.RSParElem;
import lorvotec.reportschema.document.RSParElemKind;
import lorvotec.reportschema.document.RSSerieStyle;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSCaretPtr;
import lorvotec.reportschema.selAndPtrs.RSChartPlace;
import lorvotec.reportschema.selAndPtrs.RSContentElemPtr;

public
class ChartPaste {

    private static final String NEW_SERIE_NAME = "Nowa Seria";

    public static
    NewManipResult pasteContentInChart(ERSchema schema, ContentClipboardExt clipboard, SelectedRemapperArray remapper, ReportSchema report, RSChartPlace place, boolean doRemap) {

        // The chart pointer carries both the owning content and the index of the chart element
        // within it, and both are needed to reach the element.
        RSContent destContent = ReportManip.getContent(report, place.getChartPtr().getContent());
        int pos = place.getChartPtr().getPos();
        RSContentElem destContentElem = destContent.getElems().get(pos);

        RSChart gr = null;
        if(destContentElem.isChart()) {
            gr = destContentElem.asChart();

            RSContent cont = clipboard.getContent();

            // Remapping is done against the content that holds the chart, so references in the
            // pasted content are resolved in the destination's context.
            if(doRemap)
                cont = DataMapper.mapClipboardContent(schema, clipboard.getContent(), remapper, report, place.getChartPtr().getContent(), true);

            // Zero or several clipboard elements cannot form one series, so the paste becomes a
            // no-op that returns the unchanged report.
            if (cont.getElems().size() != 1)
                return ResultHelper.createEmpty(report);

            RSContentElem ce = cont.getElems().get(0);
            if (ce.isPar())
                return pasteNormalContentAsSerie(ce.asPar(), report, place.getChartPtr(), gr);

            // These kinds are recognised but cannot become a series, so they yield an empty
            // result; any kind matched by none of these checks is treated as a schema
            // inconsistency.
            if (ce.isTable() || ce.isIter() || ce.isPageBr() || ce.isGrid() || ce.isChart())
                return ResultHelper.createEmpty(report);



            throw ManipErrors.inconsistentSchema();
        }

        // A place pointing at a known non-chart element is reported as wrong data, which is
        // distinct from an unrecognised element kind.
        if (destContentElem.isIter() || destContentElem.isPageBr() || destContentElem.isPar() || destContentElem.isTable() || destContentElem.isGrid())
            throw ManipErrors.wrongData();

        throw ManipErrors.inconsistentSchema();
    }


    private static
    NewManipResult pasteNormalContentAsSerie(RSPar par,  ReportSchema report, RSContentElemPtr destContentElemPtr, RSChart chart) {

        // Exactly one paragraph element is required; for example, text followed by an expression
        // is two elements, so it falls to the else branch and nothing is pasted.
        if(par.getElems().size() == 1) {
            RSParElem elem = par.getElems().get(0);

            RSParElemKind kind = elem.getKind();
            if (kind.isBr() || kind.isHTab() || kind.isImage() || kind.isNbsp() || kind.isText() || kind.isAnchor())
                return ResultHelper.createEmpty(report);
            if (kind.isExpr()) {
                chart = addSerie(chart, kind.asExpr());
                return getResult(chart, report, destContentElemPtr);
            }
            throw ManipErrors.inconsistentSchema();
        }
        else
            return ResultHelper.createEmpty(report);
    }


    private static
    RSChart addSerie(RSChart chart, FormatExpr expr) {
        // The updated series array and chart are taken from the return values of add and
        // setSeries, so the result of this method must be used by the caller.
        RSChartSerieArray series = chart.getSeries();

        // The label is the new series' 1-based ordinal: with 2 existing series, the new one is
        // labelled "3".
        RSChartLabel serieName = RSChartLabel.create(String.valueOf(series.size() + 1), ChartConfig.DEFAULT_RSFONT);
        RSBorderLine borderLine = ChartConfig.DEFAULT_SERIE_LINESTYLE;
        RSChartSerieColor fillColor = RSChartSerieColor.createDefault();
        RSSerieStyle serieColor = RSSerieStyle.create(fillColor, true);
        series = series.add(RSChartSerie.create(expr.getExpr(), borderLine ,serieColor, serieName));

        return chart.setSeries(series);
    }


    private static
    NewManipResult getResult(RSChart chart, ReportSchema report, RSContentElemPtr ptr) {
        RSContent content = ReportManip.getContent(report, ptr.getContent());
        int pos = ptr.getPos();
        // This caret exists only to supply a prefix for ContentManip; its suffix is replaced by
        // the end-of-chart position before the result is returned.
        RSCaretPtr suffix = CaretHelper.createSuffixAtBeginOfContent(content);
        RSCaret caret = RSCaret.create(ptr.getContent(), suffix);

        ContentManip cm = new ContentManip(content, caret.getPrefix());
        cm.replaceContentElem(RSContentElem.createChart(chart), pos);

        // The changed content is written back at the caret prefix, and the caret suffix is moved
        // to the end of the chart element at pos.
        return ResultHelper.createWithCaret(ReportManip.changeRSContent(report, caret.getPrefix(), cm.getResult()), cm.getShape(),
                caret.setSufix(CaretHelper.createSuffixAtEndOfContentElem(cm.getResult(), pos)));
    }

}
