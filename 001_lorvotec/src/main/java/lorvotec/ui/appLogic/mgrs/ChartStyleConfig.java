/*
 * Restyles an existing chart description according to a ChartStyleKind. createChartDescStyle reads
 * the content of the given ChartDesc: type, title text, size, base, series, value range, labels,
 * axis label texts, alignment, indent and sort order. It then builds a new ChartDesc whose
 * appearance comes from one of four families of private factories (default, classic, turquoise,
 * printing). The colors, lengths, border lines, fills and fonts are static constants built once
 * and shared across the families, while the default family reads its parts from ChartConfig
 * instead. Series fill styles go through setAlpha, which turns alpha on for every kind except
 * printing.
 */
package lorvotec.ui.appLogic.mgrs;

import lorvotec.reportschema.base.Color;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.base.LengthHelper;
import lorvotec.reportschema.base.LineStyle;
import lorvotec.reportschema.base.RSBorderLine;
import lorvotec.reportschema.base.Shade;
import lorvotec.reportschema.base.Strike;
import lorvotec.reportschema.base.SubSup;
import lorvotec.reportschema.base.Underline;
import lorvotec.reportschema.document.ChartDataSizeLimit;
import lorvotec.reportschema.document.ChartDesc;
import lorvotec.reportschema.document.ChartLabels;
import lorvotec.reportschema.document.ExprFormat;
import lorvotec.reportschema.document.Gradient;
import lorvotec.reportschema.document.RSAreaFill;
import lorvotec.reportschema.document.RSChartAxe;
import lorvotec.reportschema.document.RSChartAxes;
import lorvotec.reportschema.document.RSChartBackground;
import lorvotec.reportschema.document.RSChartDataArea;
import lorvotec.reportschema.document.RSChartLabel;
import lorvotec.reportschema.document.RSChartLegend;
import lorvotec.reportschema.document.RSChartLegendPos;
import lorvotec.reportschema.document.RSChartRange;
import lorvotec.reportschema.document.RSChartTitle;
import lorvotec.reportschema.document.RSChartType;
import lorvotec.reportschema.document.RSFont;
import lorvotec.reportschema.document.RSHAlign;
import lorvotec.reportschema.document.RSSerieStyle;
import lorvotec.reportschema.document.Serie;
import lorvotec.reportschema.document.Series;
import lorvotec.ui.appLogic.mgrs.types.ChartStyleKind;

import ocean.common.Err;

/**
 * naming of constants and default configuration for creating chart
 * descriptions according to style kind
 */
public class ChartStyleConfig {

    // basic elements
    static private final Color DEFAULT_BGCOLOR = Color.createTransparent();

    /**
     * Passed into every RSFont.create call in this class, so none of the fonts built here gets an
     * underline, strike, sub/superscript or shade.
     */
    static private final Underline DEFAULT_UNDERLINE = Underline.createNone();
    static private final Strike DEFAULT_STRIKE = Strike.createNone();
    static private final SubSup DEFAULT_SUBSUP = SubSup.createNone();
    static private final Shade DEFAULT_SHADE = Shade.createNone();
    /**
     * Passed as the density argument of every RSFont built here.
     */
    static private final Length DEFAULT_DENSITY = LengthHelper.createPt(0.);


    static private final LineStyle SOLID_LINE = LineStyle.createSolid();
    /**
     * The colors are kept as hex strings as well because ChartLabels.create and Gradient.create
     * take strings, while borders and fonts take the Color objects made from these strings below.
     */
    private static final String BLACK_COLOR_STRING = "#000000";
    private static final String WHITE_COLOR_STRING = "#ffffff";
    private static final Color BLACK_COLOR = Color.createColor(BLACK_COLOR_STRING);
    private static final Color WHITE_COLOR = Color.createColor(WHITE_COLOR_STRING);
    private static final Color TRANSPARENT_COLOR = Color.createTransparent();

    /**
     * ZERO_LENGTH is not used by any method in this class; the other lengths are all in points.
     */
    private static final Length ZERO_LENGTH = LengthHelper.createPt(0.);
    private static final Length ONE_LENGTH = LengthHelper.createPt(1.);
    /**
     * The 2.25pt width is used for the turquoise outer border and the 0.5pt width for the
     * turquoise legend border.
     */
    private static final Length FAT_LENGTH = LengthHelper.createPt(2.25);
    private static final Length THIN_LENGTH = LengthHelper.createPt(.5);

    /**
     * Like any other border, this is a 1pt solid line, but its color is transparent, so a fill
     * built with it has an outline that is present but not visible.
     */
    private static final RSBorderLine NO_LINE = RSBorderLine.create(SOLID_LINE, ONE_LENGTH, TRANSPARENT_COLOR);
    private static final RSBorderLine BLACK_LINE = RSBorderLine.create(SOLID_LINE, ONE_LENGTH, BLACK_COLOR);

    private static final RSChartBackground TRANSPARENT_BACKGROUND = RSChartBackground.createColor(TRANSPARENT_COLOR);
    private static final RSChartBackground WHITE_BACKGROUND = RSChartBackground.createColor(WHITE_COLOR);

    /**
     * TRANSPARENT_FILL sits behind titles and the printing data area. TRANSPARENT_FILL_WITH_LINE
     * frames the printing and classic legends with a black 1pt line.
     */
    private static final RSAreaFill TRANSPARENT_FILL = RSAreaFill.create(TRANSPARENT_BACKGROUND, NO_LINE);
    private static final RSAreaFill TRANSPARENT_FILL_WITH_LINE = RSAreaFill.create(TRANSPARENT_BACKGROUND, BLACK_LINE);
    private static final RSAreaFill WHITE_FILL = RSAreaFill.create(WHITE_BACKGROUND, NO_LINE);

    /**
     * Times New Roman is the font for all titles and axis labels except the turquoise title and
     * the default-style parts.
     */
    private static final String FONTNAME_TIMES = "Times New Roman";
    private static final Length FONTLENGTH_18 = LengthHelper.createPt(18.);
    private static final Length FONTLENGTH_12 = LengthHelper.createPt(12.);
    private static final Length FONTLENGTH_16 = LengthHelper.createPt(16.);

    private static final RSChartType BAR_CHART = RSChartType.createBar();

    // gridline: dashed
    private static final LineStyle DEFAULT_GRID_LINESTYLE = LineStyle.createDashed();
    private static final Color DEFAULT_GRID_BORDERLINE_COLOR = Color.createColor("#ACA8A4");
    /**
     * This is a dashed gray 1pt line. The printing and classic data areas use it for both grid
     * directions.
     */
    public static final RSBorderLine DEFAULT_GRID_LINE = RSBorderLine.create(DEFAULT_GRID_LINESTYLE, ONE_LENGTH,
            DEFAULT_GRID_BORDERLINE_COLOR);

    /**
     * WHITE_FILL_WITH_LINE is the whole-chart background for the printing kind. It is passed
     * directly instead of through a factory.
     */
    private static final RSAreaFill WHITE_FILL_WITH_LINE = RSAreaFill
            .create(RSChartBackground.createColor(WHITE_COLOR), BLACK_LINE);

    /**
     * TITLE_FONT is 18pt black Times. LABEL_FONT below is the same font at 12pt, used for both
     * axis titles and tick text.
     */
    private static final RSFont TITLE_FONT = RSFont.create(FONTNAME_TIMES, FONTLENGTH_18, DEFAULT_DENSITY, BLACK_COLOR,
            DEFAULT_BGCOLOR, false, false, DEFAULT_STRIKE, DEFAULT_SUBSUP, DEFAULT_UNDERLINE, DEFAULT_SHADE);

    private static final RSFont LABEL_FONT = RSFont.create(FONTNAME_TIMES, FONTLENGTH_12, DEFAULT_DENSITY, BLACK_COLOR,
            DEFAULT_BGCOLOR, false, false, DEFAULT_STRIKE, DEFAULT_SUBSUP, DEFAULT_UNDERLINE, DEFAULT_SHADE);

    // style for printing
    private static RSChartTitle createTitleForPrinting(String titleText) {

        // A printing title is always shown, in TITLE_FONT, with no visible fill or outline.
        return RSChartTitle.create(true, RSChartLabel.create(titleText, TITLE_FONT), TRANSPARENT_FILL);
    }

    private static RSChartDataArea createDataAreaForPrinting() {
        // Both grid directions use DEFAULT_GRID_LINE on a transparent fill. The boolean pair true,
        // false is passed unchanged by all four style kinds.
        return RSChartDataArea.create(TRANSPARENT_FILL, DEFAULT_GRID_LINE, DEFAULT_GRID_LINE, true,
                false);
    }

    private static RSChartLegend createLegendForPrinting() {
        // The legend is shown on the right inside a transparent box with a black border.
        return RSChartLegend.create(true, RSChartLegendPos.createRight(), TRANSPARENT_FILL_WITH_LINE);
    }

    /**
     * A null label gives an axis with an empty title that is hidden. Any non-null text, including
     * an empty one, gives a visible title. Either way, the axis line is black and 1pt wide, and
     * the title and tick text use LABEL_FONT.
     */
    private static RSChartAxe createAxeForPrinting(String labelOrNull) {
        RSChartLabel label = RSChartLabel.create("", LABEL_FONT);
        boolean visible = false;
        if (labelOrNull != null) {
            label = RSChartLabel.create(labelOrNull, LABEL_FONT);
            visible = true;
        }
        return RSChartAxe.create(true, label, BLACK_LINE, LABEL_FONT, visible);
    }

    private static RSChartAxes createAxesForPrinting(String xLabelOrNull, String yLabelOrNull) {
        // The same rule applies to each axis on its own. For example, (null, "Sales") hides the X
        // title and shows the Y title "Sales".
        RSChartAxe axeX = createAxeForPrinting(xLabelOrNull);
        RSChartAxe axeY = createAxeForPrinting(yLabelOrNull);
        return RSChartAxes.create(axeX, axeY);
    }

    private static ChartLabels createLabelsForPrinting(String labelsString) {
        // Data labels are black in every style kind.
        return ChartLabels.create(labelsString, BLACK_COLOR_STRING);
    }


    // classic style
    private static final Color CLASSIC_STYLE_BACKGROUND_COLOR = Color.createColor("#E6E6E6");
    private static final RSChartBackground CLASSIC_STYLE_BACKGROUND = RSChartBackground.createColor(CLASSIC_STYLE_BACKGROUND_COLOR);
    /**
     * This is the start color of the turquoise gradient. It is declared here because
     * STYLE_BACKGROUND, further down, refers to it.
     */
    private static final String STYLE_BACKGROUND_COLOR = "#006699";

    private static RSAreaFill createBackgroundClassic() {
        // The classic chart background is light gray (#E6E6E6) with a black 1pt frame.
        return RSAreaFill.create(CLASSIC_STYLE_BACKGROUND, BLACK_LINE);
    }

    private static RSChartTitle createTitleClassic(String titleText) {

        // The classic title is the same as the printing title: 18pt Times on a transparent fill.
        return RSChartTitle.create(true, RSChartLabel.create(titleText, TITLE_FONT), TRANSPARENT_FILL);
    }

    // gridline: both
    private static RSChartDataArea createDataAreaClassic() {
        // Unlike the printing kind, the classic data area sits on a white fill with no visible
        // outline.
        return RSChartDataArea.create(WHITE_FILL, DEFAULT_GRID_LINE, DEFAULT_GRID_LINE, true, false);
    }

    // standard: right
    private static RSChartLegend createLegendClassic() {

        return RSChartLegend.create(true, RSChartLegendPos.createRight(), TRANSPARENT_FILL_WITH_LINE);
    }

    private static RSChartAxe createAxeClassic(String labelOrNull) {
        RSChartLabel label = RSChartLabel.create("", LABEL_FONT);
        boolean visible = false;
        if (labelOrNull != null) {
            label = label.setText(labelOrNull);
            visible = true;
        }
        return RSChartAxe.create(true, label, BLACK_LINE, LABEL_FONT, visible);
    }

    private static RSChartAxes createAxesClassic(String xLabelOrNull, String yLabelOrNull) {
        RSChartAxe axeX = createAxeClassic(xLabelOrNull);
        RSChartAxe axeY = createAxeClassic(yLabelOrNull);
        return RSChartAxes.create(axeX, axeY);
    }

    private static ChartLabels createLabelsClassic(String labelsString) {
        return ChartLabels.create(labelsString, BLACK_COLOR_STRING);
    }


    // turquoise style, background: gradient
    private static final RSChartBackground STYLE_BACKGROUND = RSChartBackground
            .createGradient(Gradient.create(STYLE_BACKGROUND_COLOR, WHITE_COLOR_STRING));
    private static final RSChartBackground LEGEND_BACKGROUND = RSChartBackground
            .createColor(Color.createColor("#B1D1E0"));
    private static final String FONTNAME_ARIAL = "Arial Black";



    /**
     * The turquoise title is 16pt white Arial Black.
     */
    private static final RSFont STYLE_TITLE_FONT = RSFont.create(FONTNAME_ARIAL, FONTLENGTH_16, DEFAULT_DENSITY,
            WHITE_COLOR, DEFAULT_BGCOLOR, false, false, DEFAULT_STRIKE, DEFAULT_SUBSUP, DEFAULT_UNDERLINE, DEFAULT_SHADE);

    // background: fat, #006666
    private static final Color BORDERLINE_COLOR = Color.createColor("#006666");
    /**
     * The outer border is 2.25pt and the legend border 0.5pt, both solid lines in #006666.
     */
    private static final RSBorderLine BACKGROUND_BORDERLINE = RSBorderLine.create(SOLID_LINE, FAT_LENGTH,
            BORDERLINE_COLOR);
    private static final RSBorderLine LEGEND_BORDERLINE = RSBorderLine.create(SOLID_LINE, THIN_LENGTH, BORDERLINE_COLOR);

    // gridline: both
    private static final Color GRID_BORDERLINE_COLOR = Color.createColor("#003366");
    /**
     * This dashed 1pt line in #003366 is used for both grid directions of the turquoise data area.
     */
    public static final RSBorderLine GRID_LINE = RSBorderLine.create(DEFAULT_GRID_LINESTYLE, ONE_LENGTH,
            GRID_BORDERLINE_COLOR);

    private static RSAreaFill createBackgroundStyle() {
        // The gradient background is framed by the 2.25pt border.
        return RSAreaFill.create(STYLE_BACKGROUND, BACKGROUND_BORDERLINE);
    }

    private static RSChartTitle createTitleStyle(String titleText) {
        return RSChartTitle.create(true, RSChartLabel.create(titleText, STYLE_TITLE_FONT),
                TRANSPARENT_FILL);
    }

    private static RSChartDataArea createDataAreaStyle() {

        // The data area is transparent, so the gradient background shows through behind the dashed
        // grid.
        return RSChartDataArea.create(TRANSPARENT_FILL, GRID_LINE, GRID_LINE, true, false);
    }

    private static RSChartLegend createLegendStyle() {

        // The turquoise legend is shown on the right, on a light blue fill (#B1D1E0) with the thin
        // teal border from createLegendFill.
        return RSChartLegend.create(true, RSChartLegendPos.createRight(), createLegendFill());
    }

    private static RSAreaFill createLegendFill() {
        return RSAreaFill.create(LEGEND_BACKGROUND, LEGEND_BORDERLINE);
    }

    /**
     * This has the same body as createAxeClassic: turquoise axes keep the black line and the Times
     * label font. Only the null check decides visibility.
     */
    private static RSChartAxe createAxeStyle(String labelOrNull) {
        RSChartLabel label = RSChartLabel.create("", LABEL_FONT);
        boolean visible = false;
        if (labelOrNull != null) {
            label = label.setText(labelOrNull);
            visible = true;
        }
        return RSChartAxe.create(true, label, BLACK_LINE, LABEL_FONT, visible);
    }


    private static RSChartAxes createAxesStyle(String xLabelOrNull, String yLabelOrNull) {
        RSChartAxe axeX = createAxeStyle(xLabelOrNull);
        RSChartAxe axeY = createAxeStyle(yLabelOrNull);
        return RSChartAxes.create(axeX, axeY);
    }

    private static ChartLabels createLabelsStyle(String labelsString) {
        return ChartLabels.create(labelsString, BLACK_COLOR_STRING);
    }

    // default style

    private static RSAreaFill createBackgroundDefaultStyle() {
        // Every default-style part comes from ChartConfig, so charts of the default kind follow
        // whatever ChartConfig supplies at call time.
        return ChartConfig.getDefaultBackground();
    }

    private static RSChartTitle createTitleDefaultStyle(String titleText) {
        // The title is always visible, but its font and fill are ChartConfig's defaults instead of
        // TITLE_FONT.
        return RSChartTitle.create(true, RSChartLabel.create(titleText, ChartConfig.DEFAULT_TITLE_FONT),
                ChartConfig.DEFAULT_TITLE_AREA_FILL);
    }

    private static RSChartDataArea createDataAreaDefaultStyle() {
        return ChartConfig.getDefaultDataArea();
    }

    private static RSChartLegend createLegendDefaultStyle() {
        return ChartConfig.getDefaultLegend();
    }

    /**
     * The axis title and tick text both use ChartConfig.DEFAULT_RSFONT, and the axis line is
     * ChartConfig.DEFAULT_AXE_LINE. The visibility rule matches the other axis factories.
     */
    private static RSChartAxe createAxeDefaultStyle(String labelOrNull) {
        RSChartLabel label = RSChartLabel.create("", ChartConfig.DEFAULT_RSFONT);
        boolean visible = false;
        if (labelOrNull != null) {
            label = label.setText(labelOrNull);
            visible = true;
        }
        return RSChartAxe.create(true, label, ChartConfig.DEFAULT_AXE_LINE, ChartConfig.DEFAULT_RSFONT,
                visible);
    }

    private static RSChartAxes createAxesDefaultStyle(String xLabelOrNull, String yLabelOrNull) {
        RSChartAxe axeX = createAxeDefaultStyle(xLabelOrNull);
        RSChartAxe axeY = createAxeDefaultStyle(yLabelOrNull);
        return RSChartAxes.create(axeX, axeY);
    }

    private static ChartLabels createLabelsDefaultStyle(String labelsString) {
        return ChartLabels.create(labelsString, BLACK_COLOR_STRING);
    }

    /**
     * Returns a new ChartDesc built from the given one, with its look replaced by the family
     * chosen by kind. The title, labels, X axis and Y axis, and the labels of both axes, must be
     * non-null. Otherwise the getter chains below throw a NullPointerException.
     */
    public static ChartDesc createChartDescStyle(final ChartDesc chartDesc, final ChartStyleKind kind) {
        String base;
        Length height;
        Length width;
        Series series;
        String titleText;
        RSChartRange valueRange;
        boolean autoscale;
        ChartDataSizeLimit limit;
        String labels;
        ExprFormat labelsFormat;
        boolean baseChanged;
        RSHAlign hAlign;
        String xLabel;
        String yLabel;

        // Only content is taken over from the input. Its title font, background, legend, data area
        // and axis styling are dropped and rebuilt by the chosen family.
        base = chartDesc.getBase();
        baseChanged = chartDesc.getBaseChanged();
        height = chartDesc.getHeight();
        width = chartDesc.getWidth();
        series = chartDesc.getSeries();
        titleText = chartDesc.getTitle().getTitle().getText();
        valueRange = chartDesc.getValueRange();
        autoscale = chartDesc.getAutoscale();
        limit = chartDesc.getLimit();
        labels = chartDesc.getLabels().getLabels();
        labelsFormat = chartDesc.getLabelsFormat();
        hAlign = chartDesc.getHAlign();
        // Only the axis label texts are kept. Because the factories treat any non-null text as
        // visible, an axis whose title was hidden but held an empty string comes back visible.
        xLabel = chartDesc.getAxes().getX().getLabel().getText();
        yLabel = chartDesc.getAxes().getY().getLabel().getText();

        Length indent = chartDesc.getIndent();

        // The kind predicates are tested in order, and the first one that holds picks the family.
        // Type, 3D flag, limit, alignment, indent and sort order are copied unchanged in every
        // branch.
        if ( kind.isDefault() ) {
            // Default kind: series alpha is turned on, and the background, data area, legend and
            // both grid walls come from ChartConfig.
            return ChartDesc.create(chartDesc.getType(), createTitleDefaultStyle(titleText), width, height, base,
                    baseChanged, createLabelsDefaultStyle(labels), labelsFormat, setAlpha(series, true),
                    createBackgroundDefaultStyle(), createDataAreaDefaultStyle(), createLegendDefaultStyle(),
                    createAxesDefaultStyle(xLabel, yLabel), valueRange, autoscale, chartDesc.getIs3D(), limit, true, 
                    ChartConfig.getDefaultGridWall(), ChartConfig.getDefaultGridWall(), hAlign, indent, chartDesc.getSortOrder());
        }
        else if ( kind.isClassic() ) {
            // Classic kind: gray background with a black frame, white data area, right-hand
            // legend, and series alpha turned on.
            return ChartDesc.create(chartDesc.getType(), createTitleClassic(titleText), width, height, base,
                    baseChanged, createLabelsClassic(labels), labelsFormat, setAlpha(series, true),
                    createBackgroundClassic(), createDataAreaClassic(), createLegendClassic(),
                    createAxesClassic(xLabel, yLabel), valueRange, autoscale, chartDesc.getIs3D(), limit, true, 
                    ChartConfig.getDefaultGridWall(), ChartConfig.getDefaultGridWall(), hAlign, indent, chartDesc.getSortOrder());
        }

        else if ( kind.isTurquoise() ) {
            // Turquoise kind: gradient background with a thick teal border, white title, light
            // blue legend, and series alpha turned on.
            return ChartDesc.create(chartDesc.getType(), createTitleStyle(titleText), width, height, base, baseChanged,
                    createLabelsStyle(labels), labelsFormat, setAlpha(series, true), createBackgroundStyle(),
                    createDataAreaStyle(), createLegendStyle(), createAxesStyle(xLabel, yLabel), valueRange, autoscale,
                    chartDesc.getIs3D(), limit, true, ChartConfig.getDefaultGridWall(), ChartConfig.getDefaultGridWall(), hAlign, indent, chartDesc.getSortOrder());
        }
        else if ( kind.isForPrinting() ) {
            // Printing kind: the only branch that calls setAlpha with false, so every series fill
            // style is rebuilt with alpha off.
            return ChartDesc.create(chartDesc.getType(), createTitleForPrinting(titleText), width, height, base,
                    baseChanged, createLabelsForPrinting(labels), labelsFormat, setAlpha(series, false),
                    WHITE_FILL_WITH_LINE, createDataAreaForPrinting(), createLegendForPrinting(),
                    createAxesForPrinting(xLabel, yLabel), valueRange, autoscale, chartDesc.getIs3D(), limit, true, 
                    ChartConfig.getDefaultGridWall(), ChartConfig.getDefaultGridWall(), hAlign, indent, chartDesc.getSortOrder());
        }

        // this should not happen.
        throw Err.errM(kind);
    }

    /**
     * Goes through the series by index and replaces each Serie with one whose fill style has its
     * alpha flag set to isAlpha. Each put result is assigned back to result, so every later read
     * and the returned value use the updated collection. For example, three series with the
     * printing kind lead to three put calls, each storing a fill style with alpha off. An empty
     * series is returned without any loop pass.
     */
    private static Series setAlpha(final Series series, final boolean isAlpha) {
        Series result = series;
        for (int i = 0; i < result.size(); i++) {
            Serie serie = result.get(i);
            RSSerieStyle serieColor = serie.getFillColor();
            serieColor = serieColor.setIsAlpha(isAlpha);
            serie = serie.setFillColor(serieColor);
            result = result.put(i, serie);
        }
        return result;
    }
}
