/*
 * Replaces a chart in report content with a grid built from the chart's expressions, labels and
 * colors. doChangeChartIntoGrid finds the chart from the caret, builds the grid, swaps it in
 * through ContentManip and writes the changed content back into the report. The grid has one
 * column for the X labels and one per series, each holding a single expression paragraph. The
 * header has a title cell followed by one cell per series label. Colors come from the chart's
 * background and area styles, while border, margin, indent and row breaking take the fixed
 * constants.
 */
package lorvotec.manip.impl.chart;

import lorvotec.manip.impl.common.ChartConfig;
import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.helpers.CaretHelper;
import lorvotec.manip.impl.helpers.ContentHelper;
import lorvotec.manip.impl.helpers.ResultHelper;
import lorvotec.manip.impl.structmanip.ContentManip;
import lorvotec.manip.impl.structmanip.ReportManip;
import lorvotec.manip.impl.types.NewManipResult;
import lorvotec.manip.intf.types.NewElemStyle;
import lorvotec.reportschema.base.Color;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.base.LengthHelper;
import lorvotec.reportschema.base.LineStyle;
import lorvotec.reportschema.base.RSBorderLine;
import lorvotec.reportschema.document.BreakSymbolFormat;
import lorvotec.reportschema.document.Expr;
import lorvotec.reportschema.document.ExprFormat;
import lorvotec.reportschema.document.ExprFormatKind;
import lorvotec.reportschema.document.FormatExpr;
import lorvotec.reportschema.document.Formatting;
import lorvotec.reportschema.document.RSAreaFill;
import lorvotec.reportschema.document.RSBorderLines;
import lorvotec.reportschema.document.RSCell;
import lorvotec.reportschema.document.RSCells;
import lorvotec.reportschema.document.RSChart;
import lorvotec.reportschema.document.RSChartAxes;
import lorvotec.reportschema.document.RSChartBackground;
import lorvotec.reportschema.document.RSChartLabel;
import lorvotec.reportschema.document.RSChartLabels;
import lorvotec.reportschema.document.RSChartLegend;
import lorvotec.reportschema.document.RSChartSerieArray;
import lorvotec.reportschema.document.RSChartTitle;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSContentElem;
import lorvotec.reportschema.document.RSContentElems;
import lorvotec.reportschema.document.RSDirection;
import lorvotec.reportschema.document.RSFont;
import lorvotec.reportschema.document.RSGrid;
import lorvotec.reportschema.document.RSGridBorder;
import lorvotec.reportschema.document.RSGridColumn;
import lorvotec.reportschema.document.RSGridColumns;
import lorvotec.reportschema.document.RSGridHeader;
import lorvotec.reportschema.document.RSHAlign;
import lorvotec.reportschema.document.RSHTabPosArray;
import lorvotec.reportschema.document.RSMargin;
import lorvotec.reportschema.document.RSPar;
import lorvotec.reportschema.document.RSParElem;
import lorvotec.reportschema.document.RSParElemKind;
import lorvotec.reportschema.document.RSParElems;
import lorvotec.reportschema.document.RSVAlign;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.RSCaret;

public class ChartIntoGridManip {


  /**
   * A border line with no style, zero width and transparent color. createEmptyBorderLine returns
   * this single instance for every border slot in the grid and header.
   */
  private static final RSBorderLine EMPTY_BORDER =
    RSBorderLine.create(LineStyle.createNone(),
      LengthHelper.createZero(),
      Color.createTransparent());
  /**
   * Two sides get 0.1 cm and the other two get zero, in the argument order RSMargin.create
   * expects.
   */
  private static final RSMargin DEFAULT_GRID_MARGINS =
    RSMargin.create(LengthHelper.createCm(0.1),
      LengthHelper.createCm(0.1),
      LengthHelper.createZero(),
      LengthHelper.createZero());
  private static final boolean DEFAULT_AVOID_BREAKING_ROWS = false;
  private static final Length DEFAULT_GRID_INDENT = LengthHelper.createZero();


  /**
   * The chart's position comes from the caret. The returned caret keeps the original prefix but
   * gets a suffix at the end of the content element at that position, which after the swap holds
   * the grid. changeRSContent stores cm.getResult() under the same prefix, so the report, shape
   * and caret in the result all refer to the edited content.
   */
  public static NewManipResult doChangeChartIntoGrid
    (ReportSchema report,
     RSCaret caret,
     NewElemStyle style)
  {
    RSContent content = ReportManip.getContent(report, caret.getPrefix());
    int pos = ChartManipUtils.getChartPos(caret);
    RSChart chart = ChartManipUtils.getChart(content, pos);
    RSGrid grid = createGridFromChart(report, caret, style, chart);
    ContentManip cm = new ContentManip(content, caret.getPrefix());
    cm.changeChartIntoGrid(pos, grid);
    return ResultHelper.createWithCaret(
      ReportManip.changeRSContent
        (report, caret.getPrefix(), cm.getResult()),
      cm.getShape(),
      caret.setSufix(CaretHelper.createSuffixAtEndOfContentElem(cm.getResult(), pos)));
  }


  private static RSGrid createGridFromChart(ReportSchema report,
                                            RSCaret caret,
                                            NewElemStyle style,
                                            RSChart chart)
  {
    // There is one column for the X labels plus one per series, so three series give max = 4. The
    // header also gets max cells, and the border is sized from this count.
    int max = chart.getSeries().size() + 1;
    return RSGrid.create(chart.getBaseRef(),
      RSHAlign.createLeft(),
      createDefaultGridIndent(),
      createDefaultGridMargin(),
      createDefaultAvoidBreaking(),
      createDefaultGridBorder(max),
      createGridColumns(chart.getXLabels(),
        chart.getAxes(),
        chart.getSeries(),
        style,
        getGridBackground(chart.getBackground().getBackground())),
      createGridHeader(chart.getTitle(),
        chart.getSeries(),
        chart.getLegend(),
        style),
      null,
      null,
      null,
      true
    );
  }

  /**
   * Solid colors are copied, transparent stays transparent, and a gradient contributes only its
   * first color. An image background becomes transparent, and any other kind throws.
   */
  private static Color getGridBackground(RSChartBackground background) {
    if (background.isColor()) {
      Color color = background.asColor();
      if (color.isTransparent()) {
        return Color.createTransparent();
      } else if (color.isColor()) {
        return Color.createColor(color.asColor());
      } else throw ManipErrors.inconsistentSchema();
    } else if (background.isGradient()) {
      return Color.createColor(background.asGradient().getColor1());
    } else if (background.isImage()) {
      // TODO the same image ?
      return Color.createTransparent();
    } else throw ManipErrors.inconsistentSchema();
  }


  /**
   * The title paragraph fills the first cell with the title's own area fill. Each series label
   * fills a following cell with the legend's fill. Every cell adds one empty line to hor, so three
   * series give hor 4 lines and the last argument 5.
   */
  private static RSGridHeader createGridHeader(RSChartTitle title,
                                               RSChartSerieArray array,
                                               RSChartLegend legend,
                                               NewElemStyle style)
  {
    RSCells cells = RSCells.EMPTY;
    RSBorderLines hor = RSBorderLines.EMPTY;
    RSPar titlePar = ChartManipUtils.getDefaultPar(title.getTitle().getText(), title.getTitle().getFont());
    cells = cells.add(createHeaderCell(titlePar, getFillColor(title.getAreaStyle())));
    hor = hor.add(createEmptyBorderLine());
    for (int i = 0; i < array.size(); i++) {
      RSChartLabel serieLabel = array.get(i).getLabel();
      RSPar cellPar =
        ChartManipUtils.getDefaultPar
          (serieLabel.getText(), serieLabel.getFont());
      cells = cells.add(createHeaderCell(cellPar, getFillColor(legend.getAreaStyle())));
      hor = hor.add(createEmptyBorderLine());
    }
    return RSGridHeader.create(cells, hor, hor.add(createEmptyBorderLine()));
  }


  /**
   * Applies the same mapping as getGridBackground to an area fill's background.
   */
  private static Color getFillColor(RSAreaFill areaFill) {
    RSChartBackground bg = areaFill.getBackground();
    if (bg.isColor()) {
      Color color = bg.asColor();
      if (color.isTransparent()) {
        return Color.createTransparent();
      } else if (color.isColor()) {
        return Color.createColor(color.asColor());
      } else throw ManipErrors.inconsistentSchema();
    } else if (bg.isGradient()) {
      return Color.createColor(bg.asGradient().getColor1());
    } else if (bg.isImage()) {
      return Color.createTransparent();
    } else throw ManipErrors.inconsistentSchema();
  }


  /**
   * Wraps one paragraph as the only content element of a top-aligned cell with the given fill.
   */
  private static RSCell createHeaderCell(RSPar name, Color fillColor) {
    RSContentElems elems = RSContentElems.EMPTY;
    elems = elems.add(RSContentElem.createPar(name));
    RSContent content = ContentHelper.createWith(elems);
    return RSCell.create(
      RSVAlign.createTop(),
      fillColor,
      content
    );
  }


  /**
   * The X label column uses the X axis value-label font, and every series column uses the Y axis
   * font. All cells share the chart background color bg, and whichever createCell overload matches
   * the expression's type builds each one.
   */
  private static RSGridColumns createGridColumns(RSChartLabels labels,
                                                 RSChartAxes axes,
                                                 RSChartSerieArray series,
                                                 NewElemStyle style,
                                                 Color bg)
  {
    RSGridColumns cols = RSGridColumns.EMPTY;
    RSFont labelsXFont = axes.getX().getValueLabelStyle();
    RSFont labelsYFont = axes.getY().getValueLabelStyle();
    cols =
      cols.add(RSGridColumn.create(
        null,
        createCell(labels.getExpr(), labelsXFont, bg)
      ));
    for (int i = 0; i < series.size(); i++) {
      cols =
        cols.add(RSGridColumn.create(
          null,
          createCell(series.get(i).getExpr(), labelsYFont, bg)
        ));
    }
    return cols;
  }


  /**
   * Keeps the formatting stored with the FormatExpr. The rest of the paragraph uses ChartConfig
   * defaults for margin, border, alignment, spacing and indent, with left-to-right direction and a
   * new RSHTabPosArray.
   */
  private static RSCell createCell(FormatExpr expr, RSFont font, Color bg) {
    RSParElem elem = RSParElem.create(font,
      RSParElemKind.mkExpr(expr.getExpr(),expr.getFormatting()));
    RSParElems elemsPar = RSParElems.EMPTY;
    elemsPar = elemsPar.add(elem);
    RSPar par =
      RSPar.create(
        font,
        new RSHTabPosArray(),
        ChartConfig.DEFAULT_MARGIN,
        ChartConfig.DEFAULT_BORDER,
        ChartConfig.DEFAULT_VALUE_LABEL_ALIGN,
        RSDirection.createLeftToRight(),
        ChartConfig.DEFAULT_LINE_SPACING,
        ChartConfig.DEFAULT_TEXT_INDENT,
        elemsPar,
        false
      );

    RSContentElems elems = RSContentElems.EMPTY;
    elems = elems.add(RSContentElem.createPar(par));
    RSContent content = ContentHelper.createWith(elems);

    return RSCell.create(
      RSVAlign.createTop(),
      bg,
      content
    );
  }

  /**
   * Builds the same one-paragraph cell as the FormatExpr overload. Since only an Expr is given,
   * the formatting is set to plain with no break symbol.
   */
  private static RSCell createCell(Expr expr, RSFont font, Color bg) {
    RSParElem elem = RSParElem.create(font, RSParElemKind.mkExpr(expr, Formatting.create(ExprFormat.create(ExprFormatKind.createPlain(), BreakSymbolFormat.createNone()))));
    RSParElems elemsPar = RSParElems.EMPTY;
    elemsPar = elemsPar.add(elem);
    RSPar par =
      RSPar.create(
        font,
        new RSHTabPosArray(),
        ChartConfig.DEFAULT_MARGIN,
        ChartConfig.DEFAULT_BORDER,
        ChartConfig.DEFAULT_VALUE_LABEL_ALIGN,
        RSDirection.createLeftToRight(),
        ChartConfig.DEFAULT_LINE_SPACING,
        ChartConfig.DEFAULT_TEXT_INDENT,
        elemsPar,
        false
      );

    RSContentElems elems = RSContentElems.EMPTY;
    elems = elems.add(RSContentElem.createPar(par));
    RSContent content = ContentHelper.createWith(elems);

    return RSCell.create(
      RSVAlign.createTop(),
      bg,
      content
    );
  }


  /**
   * Fills the first three arguments with a list of max empty lines and the fourth with max + 1, so
   * max 4 gives 4, 4, 4 and 5 lines.
   */
  private static RSGridBorder createDefaultGridBorder(int max) {
    RSBorderLines b = RSBorderLines.EMPTY;
    RSBorderLines base = b;
    for (int i = 0; i < max; i++) {
      base = base.add(createEmptyBorderLine());
    }
    return RSGridBorder.create(
      base,
      base,
      base,
      base.add(createEmptyBorderLine())
    );
  }


  private static RSBorderLine createEmptyBorderLine() {
    return EMPTY_BORDER;
  }


  private static RSMargin createDefaultGridMargin() {
    return DEFAULT_GRID_MARGINS;
  }


  private static Length createDefaultGridIndent() {
    return DEFAULT_GRID_INDENT;
  }


  private static boolean createDefaultAvoidBreaking() {
    return DEFAULT_AVOID_BREAKING_ROWS;
  }
}
