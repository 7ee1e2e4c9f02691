/*
 * Converts a chart from the report-schema model into the file-format chart types for saving. The
 * public map(RSChart) is the single entry point. It fans out to private map overloads, chosen by
 * argument type, one per nested part: title, axes, legend, backgrounds, ranges, grid walls and so
 * on. Widths, line styles, fonts, series and expressions are handed to MapperBaseToFF and
 * MapperRSToFFHelper. Each choice-type (alignment, chart type, legend position, background, range
 * value, size limit) is translated by testing its case predicates in order and calling the
 * matching file-format factory. A case matched by none of the tests ends in the error thrown from
 * Err.errM. All methods are static and no state is shared between calls.
 */
package lorvotec.fileformat.mapper.helpers;

import lorvotec.fileformat.types.document.ChartDataSizeLimit;
import lorvotec.fileformat.types.document.Gradient;
import lorvotec.fileformat.types.document.RSAreaFill;
import lorvotec.fileformat.types.document.RSChartImage;
import lorvotec.fileformat.types.document.RSChartLegendPos;
import lorvotec.fileformat.types.document.RSChartSerieColor;
import lorvotec.fileformat.types.document.RSChartType;
import lorvotec.fileformat.types.document.RSHAlign;
import lorvotec.fileformat.types.document.RSVChart;
import lorvotec.fileformat.types.document.RSVChartAxe;
import lorvotec.fileformat.types.document.RSVChartAxes;
import lorvotec.fileformat.types.document.RSVChartBackground;
import lorvotec.fileformat.types.document.RSVChartDataArea;
import lorvotec.fileformat.types.document.RSVChartLabel;
import lorvotec.fileformat.types.document.RSVChartLabels;
import lorvotec.fileformat.types.document.RSVChartLegend;
import lorvotec.fileformat.types.document.RSVChartSerieArray;
import lorvotec.fileformat.types.document.RSVChartSerieColor;
import lorvotec.fileformat.types.document.RSVChartTitle;
import lorvotec.fileformat.types.document.RSVGridWall;
import lorvotec.fileformat.types.document.RSVRange;
import lorvotec.fileformat.types.document.RSVRangeValue;
import lorvotec.reportschema.base.Color;
import lorvotec.reportschema.document.RSChart;
import lorvotec.reportschema.document.RSChartAxe;
import lorvotec.reportschema.document.RSChartAxes;
import lorvotec.reportschema.document.RSChartBackground;
import lorvotec.reportschema.document.RSChartDataArea;
import lorvotec.reportschema.document.RSChartGridWall;
import lorvotec.reportschema.document.RSChartLabel;
import lorvotec.reportschema.document.RSChartLabels;
import lorvotec.reportschema.document.RSChartLegend;
import lorvotec.reportschema.document.RSChartRange;
import lorvotec.reportschema.document.RSChartRangeValue;
import lorvotec.reportschema.document.RSChartSerie;
import lorvotec.reportschema.document.RSChartSerieArray;
import lorvotec.reportschema.document.RSChartTitle;

import ocean.common.Err;

public class MapperChartToFF {
  /**
   * Builds the whole chart in one call, so the argument order must match the parameters of
   * RSVChart.create. Autoscale, is3D and rotation are passed across without conversion.
   */
  public static RSVChart map(RSChart chart) {
    return RSVChart.create(
        map(chart.getTitle()),
        MapperBaseToFF.map(chart.getWidth()),
        MapperBaseToFF.map(chart.getHeight()),
        map(chart.getType()),
        MapperRSToFFHelper.map(chart.getBaseRef()),
        map(chart.getSeries()),
        map(chart.getXLabels()),
        map(chart.getBackground()),
        map(chart.getDataArea()),
        map(chart.getLegend()),
        map(chart.getAxes()),
        map(chart.getValueRange()),
        chart.getAutoscale(),
        chart.getIs3D(),
        map(chart.getLimit()),
        chart.getRotation(),
        map(chart.getVGridWall()),
        map(chart.getHGridWall()),
        map(chart.getHAlign()),
        MapperBaseToFF.map(chart.getIndent()));
  }

  /**
   * Only left, center and right are recognised; any other alignment case reaches the Err.errM
   * throw.
   */
  private static RSHAlign map(lorvotec.reportschema.document.RSHAlign align) {
    if (align.isLeft()) return RSHAlign.createLeft();
    if (align.isCenter()) return RSHAlign.createCenter();
    if (align.isRight()) return RSHAlign.createRight();
    throw Err.errM(align);
  }

  /**
   * The file-format wall always needs a colour string, so a transparent fill is saved as a true
   * transparency flag plus a placeholder colour. The alpha flag from the fill colour is carried
   * separately.
   */
  private static RSVGridWall map(RSChartGridWall wall) {
    Color color = wall.getFillColor().getColor();
    boolean transparent = false;
    // Placeholder kept only when the colour is transparent; a concrete colour replaces it with its
    // own string.
    String colorStr = "#000000";
    // A Color that is neither transparent nor a concrete colour is rejected by the throw below
    // rather than saved with the placeholder.
    if (color.isTransparent()) transparent = true;
    else if (color.isColor()) colorStr = color.asColor();
    else throw Err.errM(color);
    return RSVGridWall.create(
        RSVChartSerieColor.create(
            RSChartSerieColor.createCustom(colorStr), wall.getFillColor().getIsAlpha()),
        MapperBaseToFF.map(wall.getLineStyle()),
        transparent);
  }

  private static ChartDataSizeLimit map(
      lorvotec.reportschema.document.ChartDataSizeLimit chartDataSizeLimit) {
    // No limit and an explicit limit are the only accepted cases; the limit value is copied as
    // given.
    if (chartDataSizeLimit.isNolimit()) return ChartDataSizeLimit.createNolimit();
    if (chartDataSizeLimit.isLimit())
      return ChartDataSizeLimit.createLimit(chartDataSizeLimit.asLimit());
    throw Err.errM(chartDataSizeLimit);
  }

  private static RSVRange map(RSChartRange chartRange) {
    // The min, max and unit values of the range are each converted by the overload matching their
    // type.
    return RSVRange.create(
        map(chartRange.getMin()), map(chartRange.getMax()), map(chartRange.getUnit()));
  }

  /**
   * An automatic bound becomes the auto case. An explicit bound keeps its value, for example 100
   * stays 100.
   */
  private static RSVRangeValue map(RSChartRangeValue range) {
    if (range.isAuto()) return RSVRangeValue.createAuto();
    if (range.isValue()) return RSVRangeValue.createValue(range.asValue());
    throw Err.errM(range);
  }

  private static RSVChartDataArea map(RSChartDataArea chartDataArea) {
    return RSVChartDataArea.create(
        map(chartDataArea.getBackground()),
        MapperBaseToFF.map(chartDataArea.getHGridStyle()),
        MapperBaseToFF.map(chartDataArea.getVGridStyle()),
        chartDataArea.getHGridVisible(),
        chartDataArea.getVGridVisible());
  }

  private static RSAreaFill map(lorvotec.reportschema.document.RSAreaFill areaFill) {
    // The background and the border line are converted independently.
    return RSAreaFill.create(map(areaFill.getBackground()), MapperBaseToFF.map(areaFill.getBorderLine()));
  }

  private static RSVChartAxes map(RSChartAxes chartAxes) {
    return RSVChartAxes.create(map(chartAxes.getX()), map(chartAxes.getY()));
  }

  private static RSVChartAxe map(RSChartAxe chartAxis) {
    // The axis label is rebuilt from its text and converted font, since the file format has its
    // own label type.
    RSChartLabel label = chartAxis.getLabel();
    RSVChartLabel newLabel = RSVChartLabel.create(label.getText(), MapperRSToFFHelper.map(label.getFont()));
    return RSVChartAxe.create(
        chartAxis.getVisible(),
        newLabel,
        MapperBaseToFF.map(chartAxis.getLineStyle()),
        MapperRSToFFHelper.map(chartAxis.getValueLabelStyle()),
        chartAxis.getLabelVisible());
  }

  private static RSVChartLegend map(RSChartLegend legend) {
    return RSVChartLegend.create(legend.getVisible(), map(legend.getPos()), map(legend.getAreaStyle()));
  }

  /**
   * Only right and left legend positions exist here; any other case throws.
   */
  private static RSChartLegendPos map(lorvotec.reportschema.document.RSChartLegendPos pos) {
    if (pos.isRight()) return RSChartLegendPos.createRight();
    if (pos.isLeft()) return RSChartLegendPos.createLeft();
    throw Err.errM(pos);
  }

  /**
   * The title text and font are wrapped in the same label type that axes use.
   */
  private static RSVChartTitle map(RSChartTitle chartTitle) {
    return RSVChartTitle.create(
        chartTitle.getVisible(),
        RSVChartLabel.create(
            chartTitle.getTitle().getText(),
            MapperRSToFFHelper.map(
                (chartTitle.getTitle().getFont()))),
        map(chartTitle.getAreaStyle()));
  }

  private static RSVChartBackground map(RSChartBackground background) {
    // The cases are tested as colour, gradient, image; the first one that matches decides the
    // result.
    if (background.isColor()) {
      return RSVChartBackground.createColor(MapperBaseToFF.map(background.asColor()));
    }
    if (background.isGradient()) {
      return RSVChartBackground.createGradient(map(background.asGradient()));
    }
    if (background.isImage()) {
      return RSVChartBackground.createImage(map(background.asImage()));
    }
    throw Err.errM(background);
  }

  private static Gradient map(lorvotec.reportschema.document.Gradient gradient) {
    // Both gradient colours are passed on unconverted, unlike a plain background colour, which
    // goes through MapperBaseToFF.
    return Gradient.create(gradient.getColor1(), gradient.getColor2());
  }

  private static RSChartImage map(lorvotec.reportschema.document.RSChartImage image) {
    return RSChartImage.create(image.getWidth(), image.getHeigth(), image.getData());
  }

  /**
   * Pie, bar, stacked bar and line are the four chart types handled; any other type throws.
   */
  private static RSChartType map(lorvotec.reportschema.document.RSChartType type) {
    if (type.isPie()) {
      return RSChartType.createPie();
    }
    if (type.isBar()) {
      return RSChartType.createBar();
    }
    if (type.isStackedBar()) {
      return RSChartType.createStackedBar();
    }
    if (type.isLine()) {
      return RSChartType.createLine();
    }
    throw Err.errM(type);
  }

  private static RSVChartSerieArray map(RSChartSerieArray series) {
    // Starts from RSVChartSerieArray.EMPTY and keeps the array returned by each add, in index
    // order. Input with no series therefore yields EMPTY.
    RSVChartSerieArray r = RSVChartSerieArray.EMPTY;
    for (int i = 0; i < series.size(); i++) {
      RSChartSerie serie = series.get(i);
      r = r.add(MapperRSToFFHelper.map(serie));
    }
    return r;
  }

  private static RSVChartLabels map(RSChartLabels labels) {
    // Only the label expression is carried over.
    return RSVChartLabels.create(MapperRSToFFHelper.map(labels.getExpr()));
  }
}
