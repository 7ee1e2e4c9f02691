package lorvotec.fileformat.mapper.helpers;

import lorvotec.fileformat.types.document.RSChartAxisLabel;
import lorvotec.fileformat.types.document.RSChartSerieColor;
import lorvotec.fileformat.types.document.RSRange;
import lorvotec.fileformat.types.document.RSVChart;
import lorvotec.fileformat.types.document.RSVChartAxe;
import lorvotec.fileformat.types.document.RSVChartAxes;
import lorvotec.fileformat.types.document.RSVChartBackground;
import lorvotec.fileformat.types.document.RSVChartDataArea;
import lorvotec.fileformat.types.document.RSVChartLabel;
import lorvotec.fileformat.types.document.RSVChartLabels;
import lorvotec.fileformat.types.document.RSVChartLegend;
import lorvotec.fileformat.types.document.RSVChartSerie;
import lorvotec.fileformat.types.document.RSVChartSerieArray;
import lorvotec.fileformat.types.document.RSVChartTitle;
import lorvotec.fileformat.types.document.RSVGridWall;
import lorvotec.fileformat.types.document.RSVRange;
import lorvotec.fileformat.types.document.RSVRangeValue;
import lorvotec.fileformat.types.document.RSValueRange;
import lorvotec.reportschema.base.Color;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.base.LengthHelper;
import lorvotec.reportschema.base.RSBorderLine;
import lorvotec.reportschema.document.BreakSymbolFormat;
import lorvotec.reportschema.document.ChartDataSizeLimit;
import lorvotec.reportschema.document.ExprFormat;
import lorvotec.reportschema.document.ExprFormatKind;
import lorvotec.reportschema.document.FormatExpr;
import lorvotec.reportschema.document.Formatting;
import lorvotec.reportschema.document.Gradient;
import lorvotec.reportschema.document.RSAreaFill;
import lorvotec.reportschema.document.RSChart;
import lorvotec.reportschema.document.RSChartAxe;
import lorvotec.reportschema.document.RSChartAxes;
import lorvotec.reportschema.document.RSChartBackground;
import lorvotec.reportschema.document.RSChartDataArea;
import lorvotec.reportschema.document.RSChartGridWall;
import lorvotec.reportschema.document.RSChartImage;
import lorvotec.reportschema.document.RSChartLabel;
import lorvotec.reportschema.document.RSChartLabels;
import lorvotec.reportschema.document.RSChartLegend;
import lorvotec.reportschema.document.RSChartLegendPos;
import lorvotec.reportschema.document.RSChartRange;
import lorvotec.reportschema.document.RSChartRangeValue;
import lorvotec.reportschema.document.RSChartSerie;
import lorvotec.reportschema.document.RSChartSerieArray;
import lorvotec.reportschema.document.RSChartTitle;
import lorvotec.reportschema.document.RSChartType;
import lorvotec.reportschema.document.RSChartWallColor;
import lorvotec.reportschema.document.RSFont;
import lorvotec.reportschema.document.RSHAlign;
import lorvotec.reportschema.document.RSSerieStyle;

import ocean.common.Err;

/**
 * Converts chart descriptions from the lorvotec.fileformat types into the reportschema chart
 * model. Each map overload handles one source type, and Java picks the overload from the
 * argument's static type. There are two public entry points. The RSVChart overload copies nearly
 * every setting from the source. The RSChart overload carries fewer settings and fills the rest
 * from ChartConfig defaults. Tagged variants are read through isX/asX checks, and any variant a
 * mapper does not list makes it throw the value returned by Err.errM.
 */
public class MapperChartFromFF {

    /**
     * Field-by-field conversion in the argument order RSChart.create expects. Nested values go
     * through the matching private overloads or the MapperBaseFromFF and MapperRSFromFFHelper
     * helpers. The autoscale, 3D and rotation values are passed through unchanged.
     */
    public static RSChart map(RSVChart r) {
        return RSChart.create(
                map(r.getTitle()),
                MapperBaseFromFF.map(r.getWidth()),
                MapperBaseFromFF.map(r.getHeight()),
                map(r.getType()),
                MapperRSFromFFHelper.map(r.getBaseRef()),
                map(r.getSeries()),
                map(r.getXLabels()),
                map(r.getBackground()),
                map(r.getDataArea()),
                map(r.getLegend()),
                map(r.getAxes()),
                map(r.getValueRange()),
                r.getAutoscale(),
                r.getIs3D(),
                map(r.getLimit()),
                r.getRotation(),
                map(r.getVGridWall()),
                map(r.getHGridWall()),
                map(r.getHAlign()),
                MapperBaseFromFF.map(r.getIndent())
        );
    }

    /**
     * Maps the three alignment variants one to one. Any other variant throws instead of falling
     * back to a default alignment.
     */
    private static RSHAlign map(lorvotec.fileformat.types.document.RSHAlign align) {
        if (align.isLeft()) {
            return RSHAlign.createLeft();
        } else if (align.isCenter()) {
            return RSHAlign.createCenter();
        } else if (align.isRight()) {
            return RSHAlign.createRight();
        } else {
            throw Err.errM(align);
        }
    }

    /**
     * The transparent flag is checked first, and when it is set the fill colour is not consulted
     * for the colour itself. getFillColor() must still be non-null in that case, because its alpha
     * flag is read for the wall colour in both branches.
     */
    private static RSChartGridWall map(RSVGridWall wall) {
        Color color;
        if (wall.getTransparent()) {
            color = Color.createTransparent();
        } else {
            RSChartSerieColor oldColor = wall.getFillColor().getColor();
            if (oldColor.isDefault()) {
                // A default fill becomes the fixed grey given here as a hex string. A custom fill
                // passes its value straight to Color.createColor.
                color = Color.createColor("#DCDCDC");
            } else if (oldColor.isCustom()) {
                color = Color.createColor(oldColor.asCustom());
            } else {
                throw Err.errM(oldColor);
            }
        }
        return RSChartGridWall.create(
                RSChartWallColor.create(
                        color,
                        wall.getFillColor().getIsAlpha()
                ),
                MapperBaseFromFF.map(wall.getLineStyle())
        );
    }

    /**
     * Either no limit, or a limit that carries the value from asLimit(). Anything else throws.
     */
    private static ChartDataSizeLimit map(lorvotec.fileformat.types.document.ChartDataSizeLimit limit) {
        if (limit.isNolimit()) {
            return ChartDataSizeLimit.createNolimit();
        } else if (limit.isLimit()) {
            return ChartDataSizeLimit.createLimit(limit.asLimit());
        } else {
            throw Err.errM(limit);
        }
    }

    /**
     * An automatic bound stays automatic, and an explicit bound keeps its value. This overload is
     * reused for each end of a value range.
     */
    private static RSChartRangeValue map(RSVRangeValue valueRange) {
        if (valueRange.isAuto()) {
            return RSChartRangeValue.createAuto();
        } else if (valueRange.isValue()) {
            return RSChartRangeValue.createValue(valueRange.asValue());
        } else {
            throw Err.errM(valueRange);
        }
    }

    /**
     * Min, max and unit are each converted by the overload that matches their type. No check is
     * made here that min is below max.
     */
    private static RSChartRange map(RSVRange range) {
        return RSChartRange.create(
                map(range.getMin()),
                map(range.getMax()),
                map(range.getUnit())
        );
    }

    /**
     * The background goes through the RSAreaFill overload below, the two grid line styles through
     * MapperBaseFromFF, and the grid visibility flags are copied as-is.
     */
    private static RSChartDataArea map(RSVChartDataArea dataArea) {
        return RSChartDataArea.create(
                map(dataArea.getBackground()),
                MapperBaseFromFF.map(dataArea.getHGridStyle()),
                MapperBaseFromFF.map(dataArea.getVGridStyle()),
                dataArea.getHGridVisible(),
                dataArea.getVGridVisible()
        );
    }

    /**
     * Nests two conversions: the background through the RSVChartBackground overload and the border
     * line through MapperBaseFromFF.
     */
    private static RSAreaFill map(lorvotec.fileformat.types.document.RSAreaFill areaFill) {
        return RSAreaFill.create(
                map(areaFill.getBackground()),
                MapperBaseFromFF.map(areaFill.getBorderLine())
        );
    }

    private static RSChartTitle map(RSVChartTitle title) {
        // The title text and its font are taken from the nested title label, and the area style is
        // converted like any other area fill.
        return RSChartTitle.create(title.getVisible(), RSChartLabel.create(title.getTitle().getText(), MapperRSFromFFHelper.map(title.getTitle().getFont())), map(title.getAreaStyle()));
    }

    /**
     * The axis label is optional. With no label, the axis gets empty text in the default label
     * font, and label visibility is forced to false whatever getLabelVisible would report.
     * Example: an axis with no label and getLabelVisible() true still maps to labelVisible false.
     */
    private static RSChartAxe map(RSVChartAxe chartAxe) {
        RSVChartLabel label = chartAxe.tryGetLabel();
        boolean labelVisible = false;
        RSChartLabel newLabel;
        if (label != null) {
            newLabel = RSChartLabel.create(label.getText(), MapperRSFromFFHelper.map(label.getFont()));
            labelVisible = chartAxe.getLabelVisible();
        } else {
            newLabel = RSChartLabel.create("", ChartConfig.DEFAULT_LABEL_FONT);
        }
        return RSChartAxe.create(
                chartAxe.getVisible(),
                newLabel,
                MapperBaseFromFF.map(chartAxe.getLineStyle()),
                MapperRSFromFFHelper.map(chartAxe.getValueLabelStyle()),
                labelVisible
        );
    }

    /**
     * Each axis is converted independently by the RSVChartAxe overload above.
     */
    private static RSChartAxes map(RSVChartAxes axes) {
        return RSChartAxes.create(map(axes.getX()), map(axes.getY()));
    }

    private static RSChartLegend map(RSVChartLegend legend) {
        // Visibility is copied, the position goes through the legend-position overload, and the
        // area style is converted as an area fill.
        return RSChartLegend.create(legend.getVisible(), map(legend.getPos()), map(legend.getAreaStyle()));
    }

    /**
     * Only right and left positions are recognised, and any other position throws.
     */
    private static RSChartLegendPos map(lorvotec.fileformat.types.document.RSChartLegendPos pos) {
        if (pos.isRight()) {
            return RSChartLegendPos.createRight();
        } else if (pos.isLeft()) {
            return RSChartLegendPos.createLeft();
        } else {
            throw Err.errM(pos);
        }
    }

    /**
     * Three background kinds are accepted: a colour via MapperBaseFromFF, a gradient, or an
     * embedded image. Compare createBackground below, which accepts no gradient.
     */
    private static RSChartBackground map(RSVChartBackground background) {
        if (background.isColor()) {
            return RSChartBackground.createColor(MapperBaseFromFF.map(background.asColor()));
        } else if (background.isGradient()) {
            return RSChartBackground.createGradient(map(background.asGradient()));
        } else if (background.isImage()) {
            return RSChartBackground.createImage(map(background.asImage()));
        } else {
            throw Err.errM(background);
        }
    }

    private static Gradient map(lorvotec.fileformat.types.document.Gradient gradient) {
        // Both gradient colours are handed over unchanged, with no conversion.
        return Gradient.create(gradient.getColor1(), gradient.getColor2());
    }

    /**
     * Four chart types are recognised, and any other type throws.
     */
    private static RSChartType map(lorvotec.fileformat.types.document.RSChartType type) {
        if (type.isPie()) {
            return RSChartType.createPie();
        } else if (type.isBar()) {
            return RSChartType.createBar();
        } else if (type.isStackedBar()) {
            return RSChartType.createStackedBar();
        } else if (type.isLine()) {
            return RSChartType.createLine();
        } else {
            throw Err.errM(type);
        }
    }

    private static RSChartSerieArray map(RSVChartSerieArray series) {
        // Builds the array by reassigning the result of add on each pass, starting from EMPTY. The
        // input order is kept, and an empty source yields EMPTY.
        RSChartSerieArray r = RSChartSerieArray.EMPTY;
        for (int i = 0; i < series.size(); ++i) {
            RSVChartSerie old = series.get(i);
            r = r.add(
                    MapperRSFromFFHelper.map(old)
            );
        }
        return r;
    }

    /**
     * Converts a series colour into a series style. The colour variant is mapped one to one, and
     * the style's second argument is always true.
     */
    private static RSSerieStyle map(lorvotec.fileformat.types.document.RSChartSerieColor color) {
        lorvotec.reportschema.document.RSChartSerieColor rsColor;
        if (color.isDefault()) {
            rsColor = lorvotec.reportschema.document.RSChartSerieColor.createDefault();
        } else if (color.isCustom()) {
            rsColor = lorvotec.reportschema.document.RSChartSerieColor.createCustom(color.asCustom());
        } else {
            throw Err.errM(color);
        }
        return RSSerieStyle.create(rsColor, true);
    }

    private static RSChartLabels map(RSVChartLabels labels) {
        return RSChartLabels.create(MapperRSFromFFHelper.map(labels.getExpr()));
    }

    /**
     * Width, height and raw image data are copied straight across.
     */
    private static RSChartImage map(lorvotec.fileformat.types.document.RSChartImage image) {
        return RSChartImage.create(
                image.getWidth(),
                image.getHeigth(),
                image.getData()
        );
    }


    /**
     * Maps the reduced RSChart form. The title, width, height, axes and indent are derived by the
     * helpers below. The data area, data limit and both grid walls come from defaults. In the
     * positions the RSVChart overload fills from getAutoscale, getIs3D and getRotation, this one
     * passes true, false and true.
     */
    public static RSChart map(lorvotec.fileformat.types.document.RSChart rsChart) {
        return RSChart.create(
                map(rsChart.getExtendedTitle(), rsChart.getTitle()),
                mapChartLength(rsChart.getWidthLength(), rsChart.getWidth()),
                mapChartLength(rsChart.getHeightLength(), rsChart.getHeight()),
                map(rsChart.getType()),
                MapperRSFromFFHelper.map(rsChart.getBaseRef()),
                map(rsChart.getSeries()),
                map(rsChart.getXLabels()),
                createBackground(rsChart.getBackground()),
                getDefaultDataArea(),
                map(rsChart.getLegend()),
                map(rsChart.getAxes(), rsChart.getXLabels()),
                map(rsChart.getValueRange()),
                true,
                false,
                ChartConfig.getDefaultDataLimit(),
                true,
                ChartConfig.getDefaultGridWall(),
                ChartConfig.getDefaultGridWall(),
                map(rsChart.getHAlign()),
                mapChartLength(rsChart.getIndentLength(), 0)
        );
    }

    /**
     * A mapped length of zero or more is kept. A negative mapped length falls back to a pixel
     * length of pxLen. Example: a negative width length with getWidth() equal to 300 gives 300 px,
     * while a zero length stays zero. The indent call passes 0, so a negative indent becomes 0 px.
     */
    private static Length mapChartLength(lorvotec.fileformat.types.base.Length length, int pxLen) {
        Length rsLength = MapperBaseFromFF.map(length);
        if (LengthHelper.cmp(rsLength, LengthHelper.createZero()) >= 0) {
            return rsLength;
        } else {
            return LengthHelper.createPx(pxLen);
        }
    }

    private static RSChartTitle map(lorvotec.fileformat.types.document.RSChartTitle chartTitle, String titleText) {
        // setColor's result is reassigned, so the chart title uses the default title font
        // recoloured with the stored title colour. Its background and border are fixed defaults.
        RSFont titleFont = ChartConfig.DEFAULT_CHART_TITLE_FONT;
        titleFont = titleFont.setColor(Color.createColor(chartTitle.getTitleColor()));
        return RSChartTitle.create(
                chartTitle.getVisible(),
                RSChartLabel.create(titleText, titleFont),
                RSAreaFill.create(
                        ChartConfig.DEFAULT_TITLE_BACKGROUND,
                        ChartConfig.DEFAULT_TITLE_BORDERLINE
                )
        );
    }

    private static RSChartSerieArray map(lorvotec.fileformat.types.document.RSChartSerieArray chartSerieArray) {
        // Same accumulation as the RSVChartSerieArray overload: the input order is kept, and an
        // empty source gives EMPTY.
        RSChartSerieArray serieArray = RSChartSerieArray.EMPTY;
        for (int nr = 0; nr < chartSerieArray.size(); ++nr) {
            serieArray = serieArray.add(
                    map(chartSerieArray.get(nr))
            );
        }
        return serieArray;
    }

    private static RSChartSerie map(lorvotec.fileformat.types.document.RSChartSerie chartSerie) {
        // The series name is drawn in the default series font, and the border is always the
        // default series border. The colour becomes a series style through the RSChartSerieColor
        // overload.
        RSChartLabel serieName = RSChartLabel.create(chartSerie.getName(), ChartConfig.DEFAULT_SERIE_FONT);
        return RSChartSerie.create(
                MapperRSFromFFHelper.map(chartSerie.getExpr()),
                ChartConfig.DEFAULT_SERIE_BORDERLINE,
                map(chartSerie.getColor()),
                serieName
        );
    }

    private static RSChartLabels map(lorvotec.fileformat.types.document.RSChartLabels chartLabels) {
        // The label expression is wrapped in a plain format with no break symbol, because this
        // source form carries no formatting for labels.
        return RSChartLabels.create(
                FormatExpr.create(
                        MapperRSFromFFHelper.map(chartLabels.getExpr()),
                        Formatting.create(
                                ExprFormat.create(
                                        ExprFormatKind.createPlain(),
                                        BreakSymbolFormat.createNone()
                                )
                        )
                )
        );
    }

    /**
     * Only colour and image backgrounds are accepted here, and a gradient, or any other variant,
     * throws. The result is wrapped in an area fill with the default background border.
     */
    private static RSAreaFill createBackground(lorvotec.fileformat.types.document.RSChartBackground chartBackground) {
        RSChartBackground background;
        if (chartBackground.isColor()) {
            background = RSChartBackground.createColor(Color.createColor(chartBackground.asColor()));
        } else if (chartBackground.isImage()) {
            background = RSChartBackground.createImage(MapperChartFromFF.map(chartBackground.asImage()));
        } else {
            throw Err.errM(chartBackground);
        }
        return RSAreaFill.create(background, ChartConfig.DEFAULT_BACKGROUND_BORDERLINE);
    }

    private static RSChartLegend map(lorvotec.fileformat.types.document.RSChartLegend chartLegend) {
        // Only visibility and position come from the source. The legend's fill and border are
        // always the defaults.
        return RSChartLegend.create(
                chartLegend.getVisible(),
                map(chartLegend.getPos()),
                RSAreaFill.create(
                        ChartConfig.DEFAULT_LEGEND_BACKGROUND,
                        ChartConfig.DEFAULT_LEGEND_BORDERLINE
                )
        );
    }

    private static RSChartAxes map(lorvotec.fileformat.types.document.RSChartAxes chartAxes, lorvotec.fileformat.types.document.RSChartLabels xLabel) {
        // The value-label font is the default label font recoloured with the colour stored on the
        // x labels, and both axes use it. The axis titles are built with the uncoloured default
        // font.
        RSFont labelFont = ChartConfig.DEFAULT_LABEL_FONT;
        labelFont = labelFont.setColor(Color.createColor(xLabel.getLabelsColor()));
        RSBorderLine axeLine = ChartConfig.DEFAULT_AXE_BORDERLINE;
        // One line style, recoloured with the stored axes colour, is shared by both axes.
        axeLine = axeLine.setColor(Color.createColor(chartAxes.getAxesColor()));
        // A single visible flag drives both axis visibility and axis-title visibility on each
        // axis.
        RSChartAxe x = RSChartAxe.create(
                chartAxes.getVisible(),
                getLabelName(chartAxes.getXLabel(), ChartConfig.DEFAULT_LABEL_FONT),
                axeLine,
                labelFont,
                chartAxes.getVisible()
        );
        RSChartAxe y = RSChartAxe.create(
                chartAxes.getVisible(),
                getLabelName(chartAxes.getYLabel(), ChartConfig.DEFAULT_LABEL_FONT),
                axeLine,
                labelFont,
                chartAxes.getVisible()
        );
        return RSChartAxes.create(x, y);
    }

    /**
     * A default axis label becomes empty text, and a custom label keeps its text. Both use the
     * font passed in.
     */
    private static RSChartLabel getLabelName(RSChartAxisLabel axisLabel, RSFont labelFont) {
        if (axisLabel.isDefault()) {
            return RSChartLabel.create("", labelFont);
        } else if (axisLabel.isCustom()) {
            return RSChartLabel.create(axisLabel.asCustom(), labelFont);
        } else {
            throw Err.errM(axisLabel);
        }
    }

    /**
     * Fixed data area made entirely of defaults. The horizontal grid is visible and the vertical
     * grid is hidden.
     */
    private static RSChartDataArea getDefaultDataArea() {
        return RSChartDataArea.create(
                RSAreaFill.create(
                        ChartConfig.DEFAULT_DATA_AREA_BACKGROUND,
                        ChartConfig.DEFAULT_DATA_AREA_BORDERLINE
                ),
                ChartConfig.DEFAULT_HGRID_BORDERLINE,
                ChartConfig.DEFAULT_VGRID_BORDERLINE,
                true,
                false
        );
    }

    /**
     * An automatic range makes min, max and unit all automatic. An explicit range fixes min and
     * max, and the unit always stays automatic because this form stores no unit.
     */
    private static RSChartRange map(RSValueRange range) {
        if (range.isAuto()) {
            return RSChartRange.create(
                    RSChartRangeValue.createAuto(),
                    RSChartRangeValue.createAuto(),
                    RSChartRangeValue.createAuto()
            );
        } else if (range.isRange()) {
            RSRange r = range.asRange();
            return RSChartRange.create(
                    RSChartRangeValue.createValue(r.getMin()),
                    RSChartRangeValue.createValue(r.getMax()),
                    RSChartRangeValue.createAuto()
            );
        } else {
            throw Err.errM(range);
        }
    }
}
