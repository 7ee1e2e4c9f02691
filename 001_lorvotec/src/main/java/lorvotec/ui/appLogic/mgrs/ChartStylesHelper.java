/*
 * Produces named ChartStyle entries and a default ChartDesc. generateChartStyles passes one base
 * description through ChartStyleConfig under four kinds (default, classic, turquoise and
 * for-printing). It names each result from the Dictionary and appends them in that order. The
 * other two public builders wrap a given description under a caller-supplied name without changing
 * it. getDefaultDesc assembles a complete bar chart description from small private builders and
 * ChartConfig defaults.
 */
package lorvotec.ui.appLogic.mgrs;

import lorvotec.odl.intf.types.query.SortOrder;
import lorvotec.reportschema.base.LengthHelper;
import lorvotec.reportschema.document.BreakSymbolFormat;
import lorvotec.reportschema.document.ChartDesc;
import lorvotec.reportschema.document.ChartLabels;
import lorvotec.reportschema.document.ExprFormat;
import lorvotec.reportschema.document.ExprFormatKind;
import lorvotec.reportschema.document.RSChartAxe;
import lorvotec.reportschema.document.RSChartAxes;
import lorvotec.reportschema.document.RSChartLabel;
import lorvotec.reportschema.document.RSChartRange;
import lorvotec.reportschema.document.RSChartRangeValue;
import lorvotec.reportschema.document.RSChartTitle;
import lorvotec.reportschema.document.RSChartType;
import lorvotec.reportschema.document.Serie;
import lorvotec.reportschema.document.Series;
import lorvotec.ui.appLogic.mgrs.types.ChartStyle;
import lorvotec.ui.appLogic.mgrs.types.ChartStyleKind;
import lorvotec.ui.appLogic.mgrs.types.ChartStyles;
import lorvotec.ui.lang.Dictionary;

public class ChartStylesHelper {

  /**
   * The order of the adds fixes each style's index. Starting from an empty collection, default is
   * index 0 and for-printing is index 3, which is the index ChartStylePanel later looks up. Each
   * add's result is reassigned, so the returned collection is the one to use.
   */
  public static ChartStyles generateChartStyles(ChartStyles styles, ChartDesc desc, Dictionary dictionary) {
    ChartStyle defaultStyle = generateDefaultStyle(desc, dictionary);
    styles = styles.add(defaultStyle);
    ChartStyle classicStyle = generateStyleClassic(desc, dictionary);
    styles = styles.add(classicStyle);
    ChartStyle style = generateStyleTurquoise(desc, dictionary);
    styles = styles.add(style);
    ChartStyle forPrintingStyle = generateStyleForPrinting(desc, dictionary);
    styles = styles.add(forPrintingStyle);
    return styles;
  }

  /**
   * Uses desc exactly as given, with no ChartStyleConfig transform, unlike the four built-in
   * styles.
   */
  public static ChartStyles generateChartStyle(ChartStyles styles, ChartDesc desc, String styleName) {
    ChartStyle style = ChartStyle.create(styleName, desc);
    styles = styles.add(style);
    return styles;
  }

  /**
   * Same as the overload above but returns the single style instead of appending it.
   */
  public static ChartStyle generateChartStyle(ChartDesc desc, String styleName) {
    return ChartStyle.create(styleName, desc);
  }

  private static ChartStyle generateStyleForPrinting(ChartDesc desc, Dictionary dictionary) {
    // Each private generator starts from the same caller-supplied description, not from another
    // style's output, and takes its name from the current value of a dictionary model cast to
    // String.
    desc = ChartStyleConfig.createChartDescStyle(desc, ChartStyleKind.createForPrinting());
    return ChartStyle.create((String) dictionary.getChartStyleForPrinting().get(), desc);
  }

  private static ChartStyle generateStyleClassic(ChartDesc desc, Dictionary dictionary) {
    desc = ChartStyleConfig.createChartDescStyle(desc, ChartStyleKind.createClassic());
    return ChartStyle.create((String) dictionary.getChartStyleClassic().get(), desc);
  }

  private static ChartStyle generateStyleTurquoise(ChartDesc desc, Dictionary dictionary) {
    desc = ChartStyleConfig.createChartDescStyle(desc, ChartStyleKind.createTurquoise());
    return ChartStyle.create((String) dictionary.getChartStyleTurquoise().get(), desc);
  }

  private static ChartStyle generateDefaultStyle(ChartDesc desc, Dictionary dictionary) {
    desc = ChartStyleConfig.createChartDescStyle(desc, ChartStyleKind.createDefault());
    return ChartStyle.create((String) dictionary.getChartStyleDefault().get(), desc);
  }

  /**
   * Combines a bar type, a visible default title, lengths of 16 and 10 cm and the default labels.
   * It adds a plain expression format with no break symbol, one default series, ChartConfig
   * background, data area, legend and grid walls, two default axes, automatic values for all three
   * range bounds and an empty sort order.
   */
  public static ChartDesc getDefaultDesc(Dictionary dictionary) {
    return
    //@formatter:off
    ChartDesc.create(
        getDefaultType(),
        getDefaultTitle(dictionary),
        LengthHelper.createCm(16),
        LengthHelper.createCm(10),
        "",
        true,
        getDefaultLabels(dictionary),
        ExprFormat.create(ExprFormatKind.createPlain(), BreakSymbolFormat.createNone()),
        getDefaultSeries(dictionary),
        ChartConfig.getDefaultBackground(),
        ChartConfig.getDefaultDataArea(),
        ChartConfig.getDefaultLegend(),
        getDefaultAxes(),
        RSChartRange.create(RSChartRangeValue.createAuto(), RSChartRangeValue.createAuto(), RSChartRangeValue.createAuto()),
        true,
        false, ChartConfig.getMaxDataSize(), true, ChartConfig.getDefaultGridWall(), ChartConfig.getDefaultGridWall(),
        ChartConfig.DEFAULT_HALIGN,
        ChartConfig.DEFAULT_INDENT,
        SortOrder.EMPTY
    );
    //@formatter:on
  }

  private static RSChartTitle getDefaultTitle(Dictionary dictionary) {
    // The title is marked visible, and its text is the dictionary's current default title, drawn
    // with the default title font and area fill.
    return RSChartTitle.create(true, RSChartLabel.create((String) dictionary.getChartDefTitle().get(),
        ChartConfig.DEFAULT_TITLE_FONT), ChartConfig.DEFAULT_TITLE_AREA_FILL);

  }

  private static ChartLabels getDefaultLabels(Dictionary dictionary) {
    // The labels expression text comes from the dictionary, with the colour fixed as the hex
    // string #000000.
    return ChartLabels.create((String) dictionary.getChartDefLabelsExpr().get(), "#000000");
  }

  private static Series getDefaultSeries(Dictionary dictionary) {
    // Starts from an empty list and adds exactly one series, whose expression and display name
    // both come from the dictionary.
    Series series = Series.EMPTY;
    RSChartLabel serieName = RSChartLabel.create(
        (String) dictionary.getChartNewSerieName().get(),
        ChartConfig.DEFAULT_SERIE_FONT
        );
    series = series.add(Serie.create(
        (String) dictionary.getChartNewSerieExpr().get(),
        ChartConfig.DEFAULT_SERIE_LINE,
        ChartConfig.DEFAULT_SERIE_COLOR,
        serieName
    ));
    return series;
  }

  private static RSChartType getDefaultType() {
    return RSChartType.createBar();
  }

  private static RSChartAxes getDefaultAxes() {
    // Each axis comes from its own getDefaultAxe call, so the two axes are separately built
    // objects.
    return RSChartAxes.create(getDefaultAxe(), getDefaultAxe());
  }

  private static RSChartAxe getDefaultAxe() {
    //@formatter:off
    return RSChartAxe.create(
        true,
        RSChartLabel.create("", ChartConfig.DEFAULT_RSFONT),
        ChartConfig.DEFAULT_AXE_LINE,
        ChartConfig.DEFAULT_RSFONT,
        false
    );
    //@formatter:on
  }
}
