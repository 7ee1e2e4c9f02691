/*
 * Holds the chart layout defaults as constants and turns them into sizes on request: most getters
 * multiply a chart, data-region or element size by a fixed fraction and truncate to long. A few
 * getters clamp depths between lower and upper fractions. The rest build styling objects such as
 * shadow lines, grid-wall and line fills, and the font for the label shown when not all data fits.
 * Everything is static, so every layouter sees the same defaults.
 */
package lorvotec.geom.chart.layout.impl;

import lorvotec.geom.chart.types.AlphaColor;
import lorvotec.geom.chart.types.FillColor;
import lorvotec.geom.chart.types.Line;
import lorvotec.geom.chart.types.VCShadow;
import lorvotec.reportschema.base.Color;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.base.LengthHelper;
import lorvotec.reportschema.base.RSBorderLine;
import lorvotec.reportschema.base.Shade;
import lorvotec.reportschema.base.Strike;
import lorvotec.reportschema.base.SubSup;
import lorvotec.reportschema.base.Underline;
import lorvotec.reportschema.document.RSChartGridWall;
import lorvotec.reportschema.document.RSChartWallColor;
import lorvotec.reportschema.document.RSFont;

import ocean.common.Err;

public class VCLayouterConfig {
	/**
	 * Fractions here are relative to whatever size the matching getter receives.
	 */
	private static final double MAX_LEGEND_W = 0.3;

	private static final double MAX_LEGEND_H = 0.9;

	private static final double DEF_LEGEND_PICT_SIZE = 0.05;

	private static final double DEF_LEGEND_PICT_MARGIN = 0.5;

	private static final double DEF_LEGEND_MARGIN = 0.02;

	private static final double MAX_TITLE_H = 0.5;

	private static final double DEF_TITLE_H = 0.2;

	private static final double DEF_TITLE_MARGIN = 0.02;

	private static final double DEF_REGION_MARGIN = 0.01;

	private static final double MAX_AXISLABEL_H = 0.2;

	private static final double MAX_X_AXISVALUES_H = 0.4;

	private static final double MAX_Y_AXISVALUES_W = 0.15;

	private static final double DEF_AXIS_SIZE = 0.03;

	private static final double DEF_AXISARROW_SIZE = 0.0;

	private static final int DEF_Y_UNITS_COUNT = 10;

	private static final double DEF_DEPTH = 0.1;

	private static final double DEF_PIE_DATA_REGION_MARGIN_X = 0.1;

	private static final double DEF_PIE_DATA_REGION_MARGIN_Y = 0.01;

	public final static int MAX_LABEL_FONT_SIZE = 32;

	public final static int MIN_LABEL_FONT_SIZE = 4;

	public final static int PREFERED_LABEL_FONT_SIZE = 8;

	private static final double DEF_BAR_X_DEPTH = 0.4;

	private static final double DEF_BAR_MAX_X_DEPTH = 0.06;

	private static final double DEF_BAR_Y_DEPTH = 0.4;

	private static final double DEF_BAR_MIN_X_DEPTH = 0.01;

	private static final double DEF_BAR_MAX_Y_DEPTH = 0.06;

	private static final double DEF_BAR_MIN_Y_DEPTH = 0.01;

	private static final double DEF_LINE_MAX_X_DEPTH = 0.3;

	private static final double DEF_LINE_MAX_Y_DEPTH = 0.3;

	private static final double DEF_LINE_X_DEPTH = 0.03;

	private static final double DEF_LINE_Y_DEPTH = 0.03;

	private static final int CHART_ALPHA = 150;

	private static final String DATA_AREA_GRID_COLOR = "#DCDCDC";

	private static final int DATA_AREA_GRID_ALPHA = 180;

	private static final double DEF_SHADOW_SIZE = 0.01;

	private static final double DEF_LEGEND_POS_LINE_THICKNESS = 1.0;

	private static final String MORE_DATA = "{...}";

	private static final double MORE_DATA_MARGIN = 0.02;

	private static final double MORE_DATA_SIZE = 0.05;

	private static final String SHADOW_COLOR = "#999999";

	/**
	 * An absolute offset in the same units as the rectangle sizes passed to getShadow, not a
	 * fraction.
	 */
	private static final long SHADOW = 3000;

	public static final int MAX_Y_AXIS_UNIT_COUNT = 1000;

	public static String getShadowColor() {
		return SHADOW_COLOR;
	}

	/**
	 * Both new lines take the bottom line's style with the new thickness, so any style difference
	 * on the right line is replaced.
	 */
	public static VCShadow changeShadowSize(VCShadow shadow, long newSize) {
		Line bottom = shadow.getBottom();
		RSBorderLine ls = bottom.getLineStyle();
		ls = ls.setThickness(LengthHelper.createLogPx(newSize));
		bottom = bottom.setLineStyle(ls);
		Line right = shadow.getRight();
		right = right.setLineStyle(ls);
		return VCShadow.create(right, bottom);

	}

	public static long getShadow(long rectSize) {
		// A rectangle size under 3000 gets no offset at all, e.g. 2500 gives 0 and 3000 gives
		// 3000.
		if (SHADOW > rectSize)
			return 0;
		return SHADOW;
	}

	/**
	 * Calculate default distance between the data-area ending point and the border-rectangle of the pie-chart.
	 */
	public static long getDefPieDataMarginX(long chartw) {
		// A chart 10000 wide gives 1000.
		return (long) (chartw * DEF_PIE_DATA_REGION_MARGIN_X);
	}

	public static long getDefPieDataMarginY(long charth) {
		return (long) (charth * DEF_PIE_DATA_REGION_MARGIN_Y);
	}

	public static long getMaxLegendW(long chartW) {
		// A chart 10000 wide allows a legend up to 2600 wide.
		return (long) (chartW * 0.26);
	}

	public static long getMaxLegendH(long chartH) {
		return (long) (chartH * MAX_LEGEND_H);
	}

	public static long getDefLegendPicSize(long legendElemW) {
		return (long) (legendElemW * DEF_LEGEND_PICT_SIZE);
	}

	public static long getDefLegendPicMargin(long pictSize) {
		return (long) (pictSize * DEF_LEGEND_PICT_MARGIN);
	}

	public static long getDefLegendMargin(long chartW) {
		return (long) (chartW * DEF_LEGEND_MARGIN);
	}

	public static long getDefTitleW(long chartW) {
		return (long) (chartW * 0.96);
	}

	public static long getMaxTitleH(long chartH) {
		return (long) (chartH * 0.46);
	}

	public static long getDefTitleH(long chartH) {
		return (long) (chartH * 0.16);
	}

	public static long getDefTitleMargin(long chartSize) {
		return (long) (chartSize * DEF_TITLE_MARGIN);
	}

	public static long getDefRegionMargin(long chartSize) {
		return (long) (chartSize * DEF_REGION_MARGIN);
	}

	public static long getShadowLineSize(long rectSize) {
		return (long) (rectSize * DEF_SHADOW_SIZE);
	}

	public static long getMaxAxisLabelH(long dataRgnSize) {
		return (long) (dataRgnSize * MAX_AXISLABEL_H);
	}

	public static long getMaxXAxisValuesH(long dataRgnSize) {
		return (long) (dataRgnSize * MAX_X_AXISVALUES_H);
	}

	public static long getMaxYAxisValuesW(long dataRgnSize) {
		return (long) (dataRgnSize * MAX_Y_AXISVALUES_W);
	}

	public static long getDefAxisSize(long dataRgnSize) {
		return (long) (dataRgnSize * DEF_AXIS_SIZE);
	}

	public static long getDefArrowSize(long axisLength) {
		// With the arrow fraction at zero the arrow size is 0, and getAvailableAxisLength returns
		// the whole axis length.
		return (long) (axisLength * DEF_AXISARROW_SIZE);
	}

	public static long getAvailableAxisLength(long axisLength) {
		return (long) (axisLength * (1 - DEF_AXISARROW_SIZE));
	}

	public static int getDefYUnitCount() {
		return DEF_Y_UNITS_COUNT;
	}

	public static long getDefDepth(long dataRgnSize) {
		return (long) (dataRgnSize * DEF_DEPTH);
	}

	public static long getDefBarXDepth(long dataRgnSize, int dataSize) {
		// Keeps the bar depth between 1% and 6% of the region, dividing as integers first: with
		// region 1000 and 4 items, 250 * 0.4 = 100 is capped to 60, and with 100 items, 10 * 0.4 =
		// 4 is raised to 10. dataSize must not be zero, since the long division would throw.
		long max = (long) Math.max(dataRgnSize / dataSize * DEF_BAR_X_DEPTH, dataRgnSize * DEF_BAR_MIN_X_DEPTH);
		return (long) Math.min(max, dataRgnSize * DEF_BAR_MAX_X_DEPTH);
	}

	public static long getDefBarYDepth(long dataRgnSize, int dataSize) {
		// Same clamping as the x depth, using the y fractions.
		long max = (long) Math.max(dataRgnSize / dataSize * DEF_BAR_Y_DEPTH, dataRgnSize * DEF_BAR_MIN_Y_DEPTH);
		return (long) Math.min(max, dataRgnSize * DEF_BAR_MAX_Y_DEPTH);
	}

	public static long getDefLineXDepth(long dataRgnSize, int dataSize) {
		// Grows by 3% of the region per data item, up to 30%: region 1000 with 4 items gives 120,
		// and with 20 items the 600 is capped to 300.
		return (long) Math.min(dataRgnSize * DEF_LINE_X_DEPTH * dataSize, dataRgnSize * DEF_LINE_MAX_X_DEPTH);
	}

	public static long getDefLineYDepth(long dataRgnSize, int dataSize) {
		return (long) Math.min(dataRgnSize * DEF_LINE_Y_DEPTH * dataSize, dataRgnSize * DEF_LINE_MAX_Y_DEPTH);
	}

	public static int getDefAlpha() {
		return CHART_ALPHA;
	}
	
	/**
	 * A transparent wall color gives a transparent fill. A plain color uses the grid alpha when
	 * the alpha flag is set and an opaque fill otherwise, and other color variants throw.
	 */
	public static FillColor getGridWallFill(RSChartGridWall wall) {
		RSChartWallColor fillColor = wall.getFillColor();
		boolean isAlpha = fillColor.getIsAlpha();
		Color color = fillColor.getColor();
		if (color.isTransparent())
			return FillColor.createTransparent();
		if (color.isColor()) {
			if (isAlpha) {
				return FillColor.createAlphaColor(AlphaColor.create(color.asColor(), DATA_AREA_GRID_ALPHA));
			} else {
				return FillColor.createColor(color.asColor());
			}
		} else {
			throw Err.errM(color);
		}
	}

	private static final String DEFAULT_FONTNAME = "Arial";
	
	private static final Length DEFAULT_DENSITY = LengthHelper.createPt(0.0) ; 
	
	private static final Color DEFAULT_FONTCOLOR = Color.createColor("#000000");
	
	private static final Color DEFAULT_BGCOLOR = Color.createTransparent();
	
	private static final Underline DEFAULT_UNDERLINE = Underline.createNone();
	
	private static final Strike DEFAULT_STRIKE = Strike.createNone();
	
	private static final SubSup DEFAULT_SUBSUP = SubSup.createNone();
	
	private static final Shade DEFAULT_SHADE = Shade.createNone();	

	public static Length getDefaultLegendPosLineThickness() {
		return LengthHelper.createPt(DEF_LEGEND_POS_LINE_THICKNESS);
	}

	public static String getIsMoreDataLabel() {
		return MORE_DATA;
	}

	public static long getIsMoreDataLabelYPos(long xAxisY,
			long labelHeight,
			long dataRgnSize) {
		// Places the label above the x axis by its height plus 2% of the region, e.g. axis at
		// 5000, height 200 and region 10000 give 4600.
		return (long) (xAxisY - labelHeight - dataRgnSize * MORE_DATA_MARGIN);
	}

	public static long getIsMoreDataLabelSize(long dataRgnSize) {
		return (long) (dataRgnSize * MORE_DATA_SIZE);
	}

	public static FillColor createLineWithDepthFill(Color color, boolean isAlpha) {
		// Transparent colors fall back to this fixed string instead of staying transparent.
		String colorString = "#FFFFFF";
		if (!color.isTransparent()) {
			if (color.isColor()) {
				colorString = color.asColor();
			} else {
				throw Err.errM(color);
			}
		}
		if (isAlpha) {
			return FillColor.createAlphaColor(AlphaColor.create(colorString, CHART_ALPHA));
		} else {
			return FillColor.createColor(colorString);
		}
	}

	public static RSFont getIsMoreDataLabelFont(long labelSize) {
		// The label size is converted to points and rounded to a whole point before the font is
		// built.
		Length fontSize = LengthHelper.createPt(Math.round(LengthHelper.calcPt(labelSize)));
		// Everything apart from the size comes from the default constants and two false flags, so
		// this font ignores any report styling.
		return RSFont.create(
			DEFAULT_FONTNAME,
			fontSize,
			DEFAULT_DENSITY,
			DEFAULT_FONTCOLOR,
			DEFAULT_BGCOLOR,
			false,
			false,
			DEFAULT_STRIKE,
			DEFAULT_SUBSUP,
			DEFAULT_UNDERLINE,
			DEFAULT_SHADE);
	}

}
