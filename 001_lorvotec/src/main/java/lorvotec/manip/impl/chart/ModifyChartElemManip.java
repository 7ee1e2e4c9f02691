/*
 * Applies one style change to one element of a chart held in a report's content, and returns the
 * updated report with a caret placed after the chart. doChangeChartElemStyle finds the content and
 * the chart from the place pointer. It picks a private modifier by the element kind, then writes
 * the rebuilt chart back into the content and the content back into the report. Each modifier
 * reads a sub-object, passes it through shared helpers (modifyBorderLine, modifyChartAreaFill,
 * modifyFont) and stores the returned value back up through every parent setter. Any part of the
 * ChartStyleModify that returns null leaves the matching property as it was.
 */
package lorvotec.manip.impl.chart;

import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.helpers.CaretHelper;
import lorvotec.manip.impl.helpers.ResultHelper;
import lorvotec.manip.impl.structmanip.ContentManip;
import lorvotec.manip.impl.structmanip.ReportManip;
import lorvotec.manip.impl.types.NewManipResult;
import lorvotec.reportschema.base.Color;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.base.LineStyle;
import lorvotec.reportschema.base.RSBorderLine;
import lorvotec.reportschema.base.Shade;
import lorvotec.reportschema.base.Strike;
import lorvotec.reportschema.base.SubSup;
import lorvotec.reportschema.base.Underline;
import lorvotec.reportschema.document.ChartElemPtr;
import lorvotec.reportschema.document.ChartStyleModify;
import lorvotec.reportschema.document.RSAreaFill;
import lorvotec.reportschema.document.RSChart;
import lorvotec.reportschema.document.RSChartAxe;
import lorvotec.reportschema.document.RSChartAxes;
import lorvotec.reportschema.document.RSChartBackground;
import lorvotec.reportschema.document.RSChartDataArea;
import lorvotec.reportschema.document.RSChartGridWall;
import lorvotec.reportschema.document.RSChartLabel;
import lorvotec.reportschema.document.RSChartLegend;
import lorvotec.reportschema.document.RSChartRange;
import lorvotec.reportschema.document.RSChartSerie;
import lorvotec.reportschema.document.RSChartSerieArray;
import lorvotec.reportschema.document.RSChartTitle;
import lorvotec.reportschema.document.RSChartWallColor;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSContentElem;
import lorvotec.reportschema.document.RSFont;
import lorvotec.reportschema.document.RSFontModifier;
import lorvotec.reportschema.document.RSSerieStyle;
import lorvotec.reportschema.document.RSStyleBorderLine;
import lorvotec.reportschema.document.RSStyleModifier;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSChartElemPlace;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;

public class ModifyChartElemManip {

	/**
	 * The chart position from the place pointer is used both to read the chart and to replace it,
	 * so the rebuilt chart lands in the same slot. The branches are tested in order and the first
	 * matching kind wins. Every branch except the last one, including the border branch, goes on
	 * to rewrite the content and move the caret.
	 */
	public static NewManipResult doChangeChartElemStyle(ReportSchema report, RSChartElemPlace rsChartElemPlace, ChartStyleModify chartModify) {
		int pos = 0;
		// The caret is built from the place before any change; its prefix addresses the content
		// that holds the chart and is reused below to write that content back.
		RSCaret caret = ChartManipUtils.buildCaret(rsChartElemPlace);
		RSReportContPtr contPtr = rsChartElemPlace.getChartPtr().getContent();
		pos = rsChartElemPlace.getChartPtr().getPos();
		RSContent content = ReportManip.getContent(report, contPtr);
		RSChart chart = ChartManipUtils.getChart(content, pos);

		ChartElemPtr chartElemPtr = rsChartElemPlace.getChartElemPtr();
		if (chartElemPtr.isTitle()) {
			chart = modifyChartTitle(chart, chartModify);
		}
		else if (chartElemPtr.isSerie()) {
			chart = modifyChartSerie(chart, chartModify, chartElemPtr.asSerie());
		}
		else if (chartElemPtr.isXValueLabels()) {
			chart = modifyChartXValueLabes(chart, chartModify);
		}
		else if (chartElemPtr.isYValueLabels()) {
			chart = modifyChartYValueLabes(chart, chartModify);
		}
		else if (chartElemPtr.isBackground()) {
			chart = modifyChartBackground(chart, chartModify);
		}
		else if (chartElemPtr.isDataArea()) {
			chart = modifyChartDataArea(chart, chartModify);
		}
		else if (chartElemPtr.isHGridStyle()) {
			chart = modifyChartHGridStyle(chart, chartModify);
		}
		else if (chartElemPtr.isVGridStyle()) {
			chart = modifyChartVGridStyle(chart, chartModify);
		}
		else if (chartElemPtr.isLegend()) {
			chart = modifyChartLegend(chart, chartModify);
		}
		else if (chartElemPtr.isAxeX()) {
			chart = modifyChartAxeX(chart, chartModify);
		}
		else if (chartElemPtr.isAxeY()) {
			chart = modifyChartAxeY(chart, chartModify);
		}
		else if (chartElemPtr.isValueRange()) {
			chart = modifyChartValueRange(chart, chartModify);
		}
		else if (chartElemPtr.isAxeXLabel()) {
			chart = modifyXAxisLabel(chart, chartModify);
		}
		else if (chartElemPtr.isAxeYLabel()) {
			chart = modifyYAxisLabel(chart, chartModify);
		}
		else if (chartElemPtr.isVGridWall()) {
			chart = modifyChartVGridWall(chart, chartModify);
		}
		else if (chartElemPtr.isHGridWall()) {
			chart = modifyChartHGridWall(chart, chartModify);
		}
		else if (chartElemPtr.isBorder()) {
			// the border leaves the chart unchanged
		}
		else {
			// An element kind not matched above stops the call here, before the content or the
			// report is touched.
			throw ManipErrors.inconsistentSchema();
		}
		// The content is wrapped with the caret prefix so replaceContentElem swaps the chart
		// element at pos, and getResult/getShape give the new content and its shape for the
		// result.
		ContentManip cm = new ContentManip(content, caret.getPrefix());
		cm.replaceContentElem(RSContentElem.createChart(chart), pos);
		// The report gets the new content at the same prefix, and the caret suffix is set to the
		// end of the replaced chart element.
		return ResultHelper.createWithCaret(ReportManip.changeRSContent(report, caret.getPrefix(), cm.getResult()), cm.getShape(),
				caret.setSufix(CaretHelper.createSuffixAtEndOfContentElem(cm.getResult(), pos)));
	}

	/**
	 * Rebuilds the X axis label and stores it through setX and setAxes, since each setter's return
	 * value is what the chart keeps.
	 */
	private static RSChart modifyXAxisLabel(RSChart chart, ChartStyleModify chartModify) {
		RSChartAxe x = chart.getAxes().getX();
		x = modifyAxisLabelStyle(x, chartModify);
		chart = chart.setAxes(chart.getAxes().setX(x));
		return chart;
	}

	private static RSChart modifyYAxisLabel(RSChart chart, ChartStyleModify chartModify) {
		RSChartAxe y = chart.getAxes().getY();
		y = modifyAxisLabelStyle(y, chartModify);
		chart = chart.setAxes(chart.getAxes().setY(y));
		return chart;
	}

	/**
	 * The local label holds the font-updated label, so when both a text style and a text are
	 * requested the text is set on top of the new font and both survive. The label is made visible
	 * on every call, even when neither a style nor a text is given.
	 */
	private static RSChartAxe modifyAxisLabelStyle(RSChartAxe axis, ChartStyleModify chartModify) {
		RSChartLabel label = axis.getLabel();
		RSStyleModifier modifier = chartModify.tryGetModifyTextStyle();
		if (modifier != null) {
			label = label.setFont(modifyFont(label.getFont(), modifier.getFontStyle()));
			axis = axis.setLabel(label);
		}
		String text = chartModify.tryGetModifyText();
		if (text != null) {
			axis = axis.setLabel(label.setText(text));
		}
		axis = axis.setLabelVisible(true);
		return axis;
	}

	private static RSChart modifyChartVGridWall(RSChart chart, ChartStyleModify chartModify) {
		chart = chart.setVGridWall(modifyGridWall(chart.getVGridWall(), chartModify));
		return chart;
	}

	private static RSChart modifyChartHGridWall(RSChart chart, ChartStyleModify chartModify) {
		chart = chart.setHGridWall(modifyGridWall(chart.getHGridWall(), chartModify));
		return chart;
	}

	/**
	 * The wall fill is rebuilt as a new RSChartWallColor from the requested colour and alpha flag.
	 * The wall outline goes through the shared border-line rules.
	 */
	private static RSChartGridWall modifyGridWall(RSChartGridWall wall, ChartStyleModify chartModify) {
		RSChartWallColor fillOrNull = chartModify.tryGetModifyWallBackground();
		if (fillOrNull != null) {
			wall = wall.setFillColor(RSChartWallColor.create(fillOrNull.getColor(), fillOrNull.getIsAlpha()));
		}
		wall = wall.setLineStyle(modifyBorderLine(wall.getLineStyle(), chartModify));
		return wall;
	}

	/**
	 * The requested range replaces the whole value range; with no range the chart is returned as
	 * is.
	 */
	private static RSChart modifyChartValueRange(RSChart chart, ChartStyleModify chartModify) {
		RSChartRange newRange = chartModify.tryGetModifyRange();
		if (newRange != null) {
			chart = chart.setValueRange(newRange);
		}
		return chart;
	}

	/**
	 * The horizontal grid line style lives in the data area, so the data area is rebuilt and
	 * stored back on the chart.
	 */
	private static RSChart modifyChartHGridStyle(RSChart chart, ChartStyleModify chartModify) {
		RSChartDataArea dataArea = chart.getDataArea();
		RSBorderLine line = dataArea.getHGridStyle();
		dataArea = dataArea.setHGridStyle(modifyBorderLine(line, chartModify));
		chart = chart.setDataArea(dataArea);
		return chart;
	}

	/**
	 * Same as the horizontal case, for the vertical grid line style of the data area.
	 */
	private static RSChart modifyChartVGridStyle(RSChart chart, ChartStyleModify chartModify) {
		RSChartDataArea dataArea = chart.getDataArea();
		RSBorderLine line = dataArea.getVGridStyle();
		dataArea = dataArea.setVGridStyle(modifyBorderLine(line, chartModify));
		chart = chart.setDataArea(dataArea);
		return chart;
	}

	/**
	 * Applies only the text style, to the label font of the series at index serieNr. The series is
	 * put back into the array even when no style was requested. The legend path calls this with
	 * index 0.
	 */
	private static RSChart modifyChartSerieName(RSChart chart, ChartStyleModify chartModify, int serieNr) {
		RSChartSerieArray serieArray = chart.getSeries();

		RSStyleModifier styleModifier = chartModify.tryGetModifyTextStyle();

		RSChartSerie serie = serieArray.get(serieNr);
		if (styleModifier != null) {
			RSChartLabel serieLabel = serie.getLabel();

			RSFont font = modifyFont(serieLabel.getFont(), styleModifier.getFontStyle());
			serie = serie.setLabel(serieLabel.setFont(font));
		}
		serieArray = serieArray.put(serieNr, serie);
		chart = chart.setSeries(serieArray);
		return chart;
	}

	/**
	 * The series outline always goes through modifyBorderLine. The fill is replaced only when a
	 * series background is requested, rebuilt from its colour and alpha flag. serieNr comes from
	 * the element pointer's asSerie.
	 */
	private static RSChart modifyChartSerie(RSChart chart, ChartStyleModify chartModify, int serieNr) {
		RSChartSerieArray serieArray = chart.getSeries();

		RSSerieStyle serieColor = chartModify.tryGetModifySerieBackground();

		RSChartSerie serie = serieArray.get(serieNr);
		RSBorderLine line = serie.getLineStyle();

		serie = serie.setLineStyle(modifyBorderLine(line, chartModify));

		if (serieColor != null) {
			RSSerieStyle fillColor = RSSerieStyle.create(serieColor.getColor(), serieColor.getIsAlpha());
			serie = serie.setFillColor(fillColor);
		}
		serieArray = serieArray.put(serieNr, serie);
		chart = chart.setSeries(serieArray);
		return chart;
	}

	/**
	 * Only the font of the Y axis value labels changes; with no text style the chart is returned
	 * unchanged.
	 */
	private static RSChart modifyChartYValueLabes(RSChart chart, ChartStyleModify chartModify) {
		RSStyleModifier styleModifier = chartModify.tryGetModifyTextStyle();
		if (styleModifier != null) {
			RSChartAxe axeY = chart.getAxes().getY();
			RSFont yValueLabelsFont = axeY.getValueLabelStyle();
			axeY = axeY.setValueLabelStyle(modifyFont(yValueLabelsFont, styleModifier.getFontStyle()));
			RSChartAxes axes = chart.getAxes();
			axes = axes.setY(axeY);
			chart = chart.setAxes(axes);
		}
		return chart;
	}

	/**
	 * Mirror of the Y case for the X axis value labels.
	 */
	private static RSChart modifyChartXValueLabes(RSChart chart, ChartStyleModify chartModify) {
		RSStyleModifier styleModifier = chartModify.tryGetModifyTextStyle();
		if (styleModifier != null) {
			RSChartAxe axeX = chart.getAxes().getX();
			RSFont xValueLabelsFont = axeX.getValueLabelStyle();
			axeX = axeX.setValueLabelStyle(modifyFont(xValueLabelsFont, styleModifier.getFontStyle()));
			RSChartAxes axes = chart.getAxes();
			axes = axes.setX(axeX);
			chart = chart.setAxes(axes);
		}
		return chart;
	}

	/**
	 * Applies label font and axis line changes to the X axis; unlike the Y path, no value range is
	 * applied here.
	 */
	private static RSChart modifyChartAxeX(RSChart chart, ChartStyleModify chartModify) {
		RSChartAxes axes = chart.getAxes();
		RSChartAxe axeX = axes.getX();
		axes = axes.setX(modifyChartAxis(axeX, chartModify));
		chart = chart.setAxes(axes);
		return chart;
	}

	/**
	 * Changes the axis label font and the axis line but, unlike modifyAxisLabelStyle, leaves label
	 * visibility and text alone.
	 */
	private static RSChartAxe modifyChartAxis(RSChartAxe axis, ChartStyleModify chartModify) {
		RSStyleModifier styleModifier = chartModify.tryGetModifyTextStyle();
		if (styleModifier != null) {
			RSChartLabel xLabel = axis.getLabel();
			RSFont font = modifyFont(xLabel.getFont(), styleModifier.getFontStyle());
			axis = axis.setLabel(xLabel.setFont(font));
		}
		RSBorderLine borderLine = axis.getLineStyle();
		axis = axis.setLineStyle(modifyBorderLine(borderLine, chartModify));
		return axis;
	}

	/**
	 * Each of style, thickness and colour is applied on its own. For example, a request carrying
	 * only a colour recolours the line and keeps its existing style and thickness. With no border
	 * request the line is returned unchanged.
	 */
	private static RSBorderLine modifyBorderLine(RSBorderLine line, ChartStyleModify chartModify) {
		RSStyleBorderLine border = chartModify.tryGetModifyBorderLine();
		if (border != null) {
			LineStyle lineStyle = border.tryGetLineStyle();
			Length thickness = border.tryGetThisckness();
			Color color = border.tryGetColor();
			if (lineStyle != null) {
				line = line.setLineStyle(lineStyle);
			}
			if (thickness != null) {
				line = line.setThickness(thickness);
			}
			if (color != null) {
				line = line.setColor(color);
			}
		}
		return line;
	}

	/**
	 * Besides the axis label and line, selecting the Y axis also applies a requested value range,
	 * the same rule as modifyChartValueRange.
	 */
	private static RSChart modifyChartAxeY(RSChart chart, ChartStyleModify chartModify) {
		RSChartAxes axes = chart.getAxes();
		RSChartAxe axeY = axes.getY();
		axes = axes.setY(modifyChartAxis(axeY, chartModify));
		chart = chart.setAxes(axes);
		RSChartRange newRange = chartModify.tryGetModifyRange();
		if (newRange != null) {
			chart = chart.setValueRange(newRange);
		}
		return chart;
	}

	/**
	 * The font-updated title is kept in the local title, so the area-fill change at the end builds
	 * on it and the final setTitle stores both changes.
	 */
	private static RSChart modifyChartTitle(RSChart chart, ChartStyleModify chartModify) {
		RSChartTitle title = chart.getTitle();
		RSStyleModifier styleModifier = chartModify.tryGetModifyTextStyle();
		if (styleModifier != null) {
			RSChartLabel titleLabel = title.getTitle();
			RSFont font = modifyFont(titleLabel.getFont(), styleModifier.getFontStyle());
			titleLabel = titleLabel.setFont(font);
			title = title.setTitle(titleLabel);
			chart = chart.setTitle(title);
		}
		RSAreaFill areaFill = title.getAreaStyle();
		title = title.setAreaStyle(modifyChartAreaFill(areaFill, chartModify));
		chart = chart.setTitle(title);
		return chart;
	}

	private static RSChart modifyChartDataArea(RSChart chart, ChartStyleModify chartModify) {
		RSChartDataArea dataArea = chart.getDataArea();
		RSAreaFill areaFill = dataArea.getBackground();
		dataArea = dataArea.setBackground(modifyChartAreaFill(areaFill, chartModify));
		chart = chart.setDataArea(dataArea);
		return chart;
	}

	/**
	 * The font change is applied to series 0 only, and the resulting whole font is then copied
	 * onto every other series label. All legend entries therefore end up with series 0's font,
	 * including properties the request did not touch. For example, series 0 is bold Arial 10 and
	 * series 1 is Times 12; a request setting only size 14 gives both series bold Arial 14. With
	 * no series only the legend area fill changes.
	 */
	private static RSChart modifyChartLegend(RSChart chart, ChartStyleModify chartModify) {

		if (chart.getSeries().size() > 0) {
			chart = modifyChartSerieName(chart, chartModify, 0);
			RSChartSerieArray series = chart.getSeries();
			RSChartSerie serie = series.get(0);
			RSFont newFont = serie.getLabel().getFont();
			// The loop bound is the series count; it is the same array size as the local series,
			// because modifyChartSerieName only puts into index 0.
			for (int i = 1; i < chart.getSeries().size(); i++) {
				RSChartSerie oldSerie = series.get(i);
				RSChartLabel name = oldSerie.getLabel();
				name = name.setFont(newFont);
				oldSerie = oldSerie.setLabel(name);
				series = series.put(i, oldSerie);
			}
			chart = chart.setSeries(series);
		}

		RSChartLegend legend = chart.getLegend();
		RSAreaFill areaFill = legend.getAreaStyle();
		legend = legend.setAreaStyle(modifyChartAreaFill(areaFill, chartModify));
		chart = chart.setLegend(legend);
		return chart;
	}

	/**
	 * The chart's own background area goes through the shared area-fill rules.
	 */
	private static RSChart modifyChartBackground(RSChart chart, ChartStyleModify chartModify) {
		RSAreaFill oldBg = chart.getBackground();
		chart = chart.setBackground(modifyChartAreaFill(oldBg, chartModify));
		return chart;
	}

	/**
	 * A requested background replaces the fill's background whole, while the border line is merged
	 * property by property through modifyBorderLine.
	 */
	private static RSAreaFill modifyChartAreaFill(RSAreaFill areaFill, ChartStyleModify chartModify) {
		RSChartBackground bg = chartModify.tryGetModifyBackground();
		if (bg != null) {
			areaFill = areaFill.setBackground(bg);
		}
		RSBorderLine line = areaFill.getBorderLine();
		areaFill = areaFill.setBorderLine(modifyBorderLine(line, chartModify));
		return areaFill;
	}

	/**
	 * Each of the eleven font properties is run through its own helper, where a null from the
	 * modifier keeps the current value. A modifier with every value null thus returns a font with
	 * the same values.
	 */
	private static RSFont modifyFont(RSFont font, RSFontModifier fontModifier) {
		font = font.setFontName(modifyFontName(font.getFontName(), fontModifier));
		font = font.setFontSize(modifyFontSize(font.getFontSize(), fontModifier));
		font = font.setBgColor(modifyBgColor(font.getBgColor(), fontModifier));
		font = font.setBold(modifyBold(font.getBold(), fontModifier));
		font = font.setColor(modifyColor(font.getColor(), fontModifier));
		font = font.setDensity(modifyDensity(font.getDensity(), fontModifier));
		font = font.setItalic(modifyItalic(font.getItalic(), fontModifier));
		font = font.setStrike(modifyStrike(font.getStrike(), fontModifier));
		font = font.setUnderline(modifyUnderline(font.getUnderline(), fontModifier));
		font = font.setSubSup(modifySubSup(font.getSubSup(), fontModifier));
		font = font.setShade(modifyShade(font.getShade(), fontModifier));
		return font;
	}

	/**
	 * A null from tryGetFontName keeps the current name; any other value, including an empty
	 * string, replaces it.
	 */
	private static String modifyFontName(String fontName, RSFontModifier fontModifier) {
		String newFontName = fontModifier.tryGetFontName();
		if (newFontName != null) {
			return newFontName;
		}
		return fontName;
	}

	/**
	 * A null from tryGetFontSize keeps the current size; any other length replaces it as given.
	 */
	private static Length modifyFontSize(Length fontSize, RSFontModifier fontModifier) {
		Length newFontSize = fontModifier.tryGetFontSize();
		if (newFontSize != null) {
			return newFontSize;
		}
		return fontSize;
	}

	private static SubSup modifySubSup(SubSup subSup, RSFontModifier fontModifier) {
		SubSup newSubSup = fontModifier.tryGetSubSup();
		if (newSubSup == null) {
			return subSup;
		} else {
			return newSubSup;
		}
	}

	private static Underline modifyUnderline(Underline underline, RSFontModifier fontModifier) {

		Underline newUnderline = fontModifier.tryGetUnderline();
		if (newUnderline == null) {
			return underline;
		} else {
			return newUnderline;
		}
	}

	private static Strike modifyStrike(Strike strike, RSFontModifier fontModifier) {
		Strike newStrike = fontModifier.tryGetStrike();
		if (newStrike == null)
			return strike;
		else
			return newStrike;
	}

	private static Shade modifyShade(Shade shade, RSFontModifier fontModifier) {
		Shade newShade = fontModifier.tryGetShade();
		if (newShade == null) {
			return shade;
		} else {
			return newShade;
		}
	}

	/**
	 * The modifier returns a boxed Boolean so that null can mean no change; a non-null value is
	 * unboxed into the result.
	 */
	private static boolean modifyItalic(boolean italic, RSFontModifier fontModifier) {
		Boolean newItalic = fontModifier.tryGetItalic();
		if (newItalic == null)
			return italic;
		else
			return newItalic;

	}

	/**
	 * A null from tryGetDensity keeps the current density.
	 */
	private static Length modifyDensity(Length density, RSFontModifier fontModifier) {
		Length densityFromStyle = fontModifier.tryGetDensity();
		if (densityFromStyle == null) {
			return density;
		}
		return densityFromStyle;
	}

	private static Color modifyColor(Color color, RSFontModifier fontModifier) {
		Color newColor = fontModifier.tryGetColor();
		if (newColor == null) {
			return color;
		} else {
			return newColor;
		}
	}

	/**
	 * Same null-means-keep rule as modifyItalic, for bold.
	 */
	private static boolean modifyBold(boolean bold, RSFontModifier fontModifier) {
		Boolean newBold = fontModifier.tryGetBold();
		if (newBold == null)
			return bold;
		else
			return newBold;
	}

	/**
	 * The font background colour is separate from the text colour handled by modifyColor.
	 */
	private static Color modifyBgColor(Color bgColor, RSFontModifier fontModifier) {
		Color newBgColor = fontModifier.tryGetBgColor();
		if (newBgColor == null) {
			return bgColor;
		} else {
			return newBgColor;
		}
	}

}
