/*
 * Builds the complete region tree for one bar, stacked-bar, line or pie chart inside a given
 * dimension: axis label, value and line regions, the data region, the grid with optional 3D walls,
 * and an optional "more data" label. The static layout entry point creates one instance per call,
 * and its mutable cursors currX and currY carry the space still free between steps. For axis
 * charts, two pre-layout passes first estimate how much width the Y axis and how much height the X
 * axis need, and record the fonts they chose. The final passes then reuse those fonts, so both
 * passes produce the same text sizes. Pie charts skip the axes and the grid.
 */
package lorvotec.geom.chart.layout.impl;

import lorvotec.geom.chart.intf.types.desc.ChartData;
import lorvotec.geom.chart.intf.types.desc.ChartDataLabels;
import lorvotec.geom.chart.intf.types.desc.ChartDataOpt;
import lorvotec.geom.chart.intf.types.desc.ChartDataSerie;
import lorvotec.geom.chart.intf.types.desc.ChartDataSerieArray;
import lorvotec.geom.chart.intf.types.desc.ChartWithData;
import lorvotec.geom.chart.intf.types.desc.NumberArray;
import lorvotec.geom.chart.layout.impl.types.Align;
import lorvotec.geom.chart.layout.impl.types.Measure;
import lorvotec.geom.chart.layout.impl.types.VCAxisScale;
import lorvotec.geom.chart.types.Dim;
import lorvotec.geom.chart.types.Line;
import lorvotec.geom.chart.types.LineDepth;
import lorvotec.geom.chart.types.Lines;
import lorvotec.geom.chart.types.Quadrangle;
import lorvotec.geom.chart.types.Rect;
import lorvotec.geom.chart.types.Units;
import lorvotec.geom.chart.types.VCAxisDirection;
import lorvotec.geom.chart.types.VCAxisLabelRgn;
import lorvotec.geom.chart.types.VCAxisRgn;
import lorvotec.geom.chart.types.VCAxisRgns;
import lorvotec.geom.chart.types.VCAxisValuesRgn;
import lorvotec.geom.chart.types.VCChartRgn;
import lorvotec.geom.chart.types.VCDataRgn;
import lorvotec.geom.chart.types.VCGrid;
import lorvotec.geom.chart.types.VCGridWall;
import lorvotec.geom.chart.types.VCGridWithDepth;
import lorvotec.geom.chart.types.VCLabel;
import lorvotec.geom.chart.types.VCLabels;
import lorvotec.reportschema.base.LengthHelper;
import lorvotec.reportschema.base.RSBorderLine;
import lorvotec.reportschema.document.RSChart;
import lorvotec.reportschema.document.RSChartAxes;
import lorvotec.reportschema.document.RSChartBackground;
import lorvotec.reportschema.document.RSChartLabel;
import lorvotec.reportschema.document.RSChartRange;
import lorvotec.reportschema.document.RSChartRangeValue;
import lorvotec.reportschema.document.RSChartType;
import lorvotec.reportschema.document.RSFont;

import ocean.common.Err;

public class VCChartLayouter {

    /**
     * Chart description that every step reads: type, axes, data area styles, value range and
     * autoscale flag.
     */
    private final RSChart             rsChart;
    private final Dim                 dim;
    private final TextMetrics         tm;
    /**
     * Left edge of the space still free for the data area. The Y-axis passes advance it past the Y
     * label, the values and half the axis.
     */
    private long                      currX;
    /**
     * Bottom edge of the space still free for the data area. The X-axis pre-layout pass lowers it
     * by the X label, the values, the margins and half the axis.
     */
    private long                      currY;
    /**
     * Region sizes and margins fixed once in the constructor from the chart dimension through
     * VCLayouterConfig. The two label sizes are zero when that axis label is hidden.
     */
    private final long                axisSize,
                                      xlabelSize,
                                      xvaluesSize,
                                      ylabelSize,
                                      yvaluesSize,
                                      xRegionMargin,
                                      yRegionMargin;

    /**
     * Replaced with a fresh calculator each time calcYAxisScale picks an automatic unit, so it
     * always reflects the most recent Y range.
     */
    private ScaleCalculator           scaleCalc;
    /**
     * Offsets of the 3D back plane. The grid lines are shifted by +x_depth horizontally and
     * -y_depth vertically, and the walls are drawn between the front and back planes.
     */
    private final long                x_depth;
    private final long                y_depth;
    /**
     * Spacing of the extra wall lines drawn on the 3D walls. When it is null, no such lines are
     * added.
     */
    private final LineDepth           lineDepthOrNull;
    /**
     * Either real chart data or an error marker. Every data-dependent step branches on isData or
     * isError and throws on anything else.
     */
    private final ChartDataOpt		dataOpt;


    /**
     * Splits a positive range into a power-of-ten factor and a normalized value, so unit counts
     * can be chosen on small numbers. For 3, the value becomes 30, scaleFactor 0.1 and exponent
     * -1. For 200, the value becomes 20, scaleFactor 10 and exponent 1. A value of 10 or 50 stays
     * unscaled, and zero keeps factor 1.
     */
    private class ScaleCalculator {
        public ScaleCalculator(double value) {
            scaleFactor = 1;
            exponent = 0;
            if (value == 0) {
                return;
            }
            value = Math.abs(value);
            // The value is multiplied by ten while it is at most 10, so a small range ends up
            // above 10. For 5, this gives 50 and factor 0.1.
            if (value < 10) {
                while (value <= 10) {
                    value *= 10;
                    scaleFactor /= 10;
                    --exponent;
                }
            }
            // The value is divided by ten while it is at least 50. For 60, this gives 6 and factor
            // 10, so the normalized value is not always in the 10 to 50 band.
            if (value > 50) {
                while (value >= 50) {
                    value /= 10;
                    scaleFactor *= 10;
                    ++exponent;
                }
            }
        }

        public double normalize(double value) {
            return value * 1.0 / scaleFactor;
        }

        public double denormalize(double value) {
            return value * scaleFactor;
        }

        public int getExponent() {
            return exponent;
        }

        public double denormalize(int value) {
            return value * scaleFactor;
        }

        private double scaleFactor;
        private int    exponent;

    }

    /**
     * Fonts chosen by the pre-layout passes. When they are non-null, the final passes use them
     * with autoscale off, so the text sizes stay identical between passes.
     */
    private RSFont xvaluesFontOrNull;
    private RSFont yvaluesFontOrNull;
    private RSFont xlabelFontOrNull;
    private RSFont ylabelFontOrNull;

    /**
     * Rotation of the X value labels in radians. It stays 0 unless the chart asks for rotation and
     * the labels are too wide. Both X passes read it.
     */
    private double xlabelRotation;

    public VCChartLayouter(ChartWithData chart, Dim dim, TextMetrics tm,
    		long x_depth, long y_depth, LineDepth lineDepthOrNull) {
        rsChart = chart.getChart();
        dataOpt = chart.getData();
        this.dim = dim;
        this.tm = tm;

        // A hidden axis label gets zero size, so its space goes to the values and the data area.
        if (rsChart.getAxes().getX().getLabelVisible()) {
            xlabelSize = VCLayouterConfig.getMaxAxisLabelH(dim.getH());
        } else {
            xlabelSize = 0;
        }
        if (rsChart.getAxes().getY().getLabelVisible()) {
            ylabelSize = VCLayouterConfig.getMaxAxisLabelH(dim.getW());
        } else {
            ylabelSize = 0;
        }
        xvaluesSize = VCLayouterConfig.getMaxXAxisValuesH(dim.getH());
        yvaluesSize = VCLayouterConfig.getMaxYAxisValuesW(dim.getW());
        axisSize = VCLayouterConfig.getDefAxisSize(
            Math.min(dim.getW(), dim.getH()));
        xRegionMargin = VCLayouterConfig.getDefRegionMargin(dim.getW());
        yRegionMargin = VCLayouterConfig.getDefRegionMargin(dim.getH());

        currX = 0;
        // Starting bottom edge when the X axis is hidden. preLayoutXAxisRgns resets it to the full
        // height when the X axis is visible.
        currY = dim.getH() - yRegionMargin;

        xvaluesFontOrNull = null;
        yvaluesFontOrNull = null;
        xlabelFontOrNull = null;
        ylabelFontOrNull = null;

        xlabelRotation = 0;

        //calculate scale factor for grid unit count
        this.scaleCalc = new ScaleCalculator(0);

        this.x_depth = x_depth;
        this.y_depth = y_depth;
        this.lineDepthOrNull = lineDepthOrNull;
    }

    /**
     * Entry point: one instance per chart, because the layout mutates the cursors and the recorded
     * fonts.
     */
    public static VCChartRgn layout(ChartWithData chart, Dim dim,
    		TextMetrics tm, long x_depth, long y_depth,
    		LineDepth lineDepthOrNull) {
        return (new VCChartLayouter(chart, dim, tm, x_depth, y_depth,
        		lineDepthOrNull)).doLayout();
    }

    /**
     * The order of calls matters here. The Y pre-pass sets currX, which the X pre-pass needs for
     * its width. The X pre-pass sets currY, which the final Y pass needs as the axis height. The
     * final Y pass then fixes currX for the final X pass and the data area.
     */
    private VCChartRgn doLayout() {
        long vh = dim.getH();
        long vw = dim.getW();

        RSChartType type = rsChart.getType();
        RSChartBackground back = rsChart.getDataArea().getBackground()
				.getBackground();
        RSBorderLine ls = rsChart.getDataArea().getBackground()
				.getBorderLine();

        VCGridWithDepth grid = VCGridWithDepth.create(
            VCGrid.create(Lines.EMPTY, Lines.EMPTY), null, null);

        VCAxisRgns yAxisRgns = null;
        VCAxisRgns xAxisRgns = null;
        // Pie charts get the whole dimension as the data region, an empty grid and no axes.
        if(type.isPie()) {
        	//pie charts: no X or Y axes, empty grid
            return VCChartRgn.create(0, 0, vw, vh,
                null, null, doLayoutDataRgn(0, 0, Dim.create(vw, vh)),
                back, ls, grid, x_depth, y_depth, null);
        } else if(type.isBar() || type.isLine() || type.isStackedBar()) {
        	preLayoutYAxisRgns();
        	preLayoutXAxisRgns();
        }
        else {
        	// Any chart type other than the four handled kinds is rejected.
        	throw Err.errM(type);
        }
        if (rsChart.getAxes().getY().getVisible()) {
            yAxisRgns = doLayoutYAxisRgns();
        }
        long xLabelsCount = 0;
        if (rsChart.getAxes().getX().getVisible()) {
            xAxisRgns = doLayoutXAxisRgns();
            // The number of laid-out X labels is needed below to narrow the data width when the
            // labels are rotated.
            xLabelsCount = xAxisRgns.getAxisValuesRgn().getLabels().size();
        }
        //X - Width and Y - Height of the data  can be safely determined now
		long dataY = VCLayouterConfig.getDefArrowSize(currY);
		// The arrow space returned by VCLayouterConfig for currY sits above the data area. The
		// data area fills the rest down to the X axis cursor.
		long dataH = currY - dataY;
		long dataW = VCLayouterConfig.getAvailableAxisLength(vw - currX);

		if (xlabelRotation != 0 && xLabelsCount != 0) {
			// Narrowing by half a label slot leaves room for rotated labels that overhang to the
			// right. For example, dataW 600 with 10 labels becomes 570.
			dataW -= dataW / (2 * xLabelsCount);
		}

		Dim datadim = Dim.create(dataW, dataH);
        VCDataRgn dataRgn = doLayoutDataRgn(currX, dataY, datadim);
        //create grid ---------------------------------
		ChartDataOpt d = dataOpt;
		long xAxisY;
		
		if (d.isData()) {
			VCAxisScale yScale = calcYAxisScale(dataH, d.asData());
			// Vertical position of the value zero: currY minus the offset that
			// VCLayoutHelper.scaleY gives for the distance from the scale minimum up to zero. The
			// next two lines clamp it between 0 and currY, so an all-negative or all-positive
			// range puts the X axis at an edge.
			long xAxisY1 = currY - VCLayoutHelper.scaleY(0.0 - yScale.getMin(),
					yScale);
			xAxisY1 = Math.min(xAxisY1, currY);//intercept at the top
			xAxisY = Math.max(xAxisY1, 0L);

			// Grid units are computed for the data width and height. The grid's last argument is
			// the zero line, which becomes the base of the bottom wall in 3D.
			grid = doLayoutGrid(currX, dataY, datadim, calcXAxisUnits(dataW,
					d.asData()), calcYAxisUnits(dataH, d.asData()), xAxisY,
					x_depth, y_depth);
		} else if (d.isError()) {
			// Without data, the X axis stays at the bottom of the data area and the grid stays
			// empty.
			xAxisY = currY;
		} else {
			throw Err.errM(d);
		}
		//tries to shift xAxisRgn that it is not overlapped by the grid
		xAxisRgns = tryMoveXAxisRgn(xAxisRgns, xAxisY - axisSize / 2);
		if (xAxisRgns != null) {
			// The value labels stay below the data area, two margins under currY, even when the
			// axis line moves up to zero.
			xAxisRgns = xAxisRgns.setAxisValuesRgn(xAxisRgns
					.getAxisValuesRgn().setY(currY + 2 * yRegionMargin));
		}
		VCLabel isMoreDataLabel = tryCreateIsMoreDataInfoLabel(xAxisY, datadim);

		return VCChartRgn.create(0, 0, vw, vh, xAxisRgns, yAxisRgns,
				dataRgn, back, ls, grid, x_depth, y_depth, isMoreDataLabel);
	}

    //if rgns is not null then it is moved vertically
    //returns result of moving
    private VCAxisRgns tryMoveXAxisRgn(VCAxisRgns rgnsOrNull, long y) {
    	// Returns null unchanged, which is the case when the X axis is hidden.
    	if (rgnsOrNull == null) {
    		return rgnsOrNull;
    	}
		// Moves the region top to y and the axis line to the region's vertical middle. The line
		// keeps its X coordinates.
		VCAxisRgn rgn = rgnsOrNull.getAxisRgn().setY(y);
		Line line = rgn.getAxis();
		line = line.setY1(y + axisSize / 2).setY2(y + axisSize / 2);
		rgnsOrNull = rgnsOrNull.setAxisRgn(rgn.setAxis(line));
		return rgnsOrNull;
    }
    
    /**
     * Builds the notice shown when the data is flagged as limited. It returns null when the data
     * is not limited, the data is an error, or the derived font size is not above zero.
     */
    private VCLabel tryCreateIsMoreDataInfoLabel(long xAxisY, Dim dataDim) {
    	ChartDataOpt d = dataOpt;
    	if (d.isData()) {
            if (!d.asData().getIsLimitData()) {
            	return null;
            }
            // The smaller of the height-based and width-based sizes keeps the label proportional
            // on narrow or flat charts. The layout box is twice as wide as it is high.
            long h = Math.min(VCLayouterConfig.getIsMoreDataLabelSize(dim.getH()),
             		VCLayouterConfig.getIsMoreDataLabelSize(dim.getW()));
             Dim ldim = Dim.create(h * 2, h);
   			RSFont font = VCLayouterConfig.getIsMoreDataLabelFont(h);
             if (LengthHelper.cmp(font.getFontSize(), LengthHelper.createZero()) > 0) {
            	RSChartLabel label = RSChartLabel.create(VCLayouterConfig.getIsMoreDataLabel(),
             			font);
              	VCLabel isMoreData = VCLayoutHelper.layoutLabel(ldim,
             			tm, label, Align.createCenter(), false);
            	// Right-aligns the label with the data width and clamps it to 0 when the label is
            	// wider than the data area.
            	isMoreData = isMoreData.setX(Math.max(dataDim.getW()
             			- isMoreData.getW(), 0));
                isMoreData = isMoreData.setY(
                		VCLayouterConfig.getIsMoreDataLabelYPos(xAxisY,
                				isMoreData.getH(), dim.getH()));
                return isMoreData;
             } else {
            	 return null;
             }
    	} else if (d.isError()) {
            return null;
        } else {
            throw Err.errM(d);
        }
    }
    
    /**
     * First Y pass. It estimates the Y axis height by subtracting the X label, the X values, four
     * margins and half the axis from the full height. It then advances currX past the label, the
     * values and half the axis, and records the fonts it used.
     */
    private void preLayoutYAxisRgns() {
    	RSChartAxes axes = rsChart.getAxes();
    	if (!axes.getY().getVisible()) {
            return;
        }
        long vh = dim.getH() - xlabelSize - xvaluesSize - 4 * yRegionMargin -
              axisSize / 2;
        currX = 0;
        VCAxisLabelRgn yLabel = tryLayoutYLabelRgn(currX, 0, Dim.create(ylabelSize, vh), null);
        if (yLabel != null) {
             currX += yLabel.getW() + xRegionMargin;
             ylabelFontOrNull = yLabel.getLabel().getFont();
        }
        Dim valuesdim = Dim.create(yvaluesSize, vh);
        VCAxisScale scale;
        ChartDataOpt d = dataOpt;
        if (d.isData()) {
        	// The Y values are laid out over the estimated height, so automatic font sizing sees
        	// roughly the final space.
        	scale = calcYAxisScale(valuesdim.getH(), d.asData());
        } else if (d.isError()) {
        	// some dummy values
        	scale = VCAxisScale.create(0.0, 1.0, 1.0, 0.0);
        } else {
        	throw Err.errM(d);
        }
        
        VCAxisValuesRgn yValuesRgn = doLayoutYValuesRgn(valuesdim, scale, null);
        // currX now ends where the Y axis line begins, plus half the axis width.
        currX += yValuesRgn.getW() + xRegionMargin;
        currX += axisSize / 2; //margin for Y axis
        if (yValuesRgn.getLabels().size() != 0) {
             yvaluesFontOrNull = yValuesRgn.getLabels()
                 .get(0).getFont();
        }
    }
    
    /**
     * Final Y pass. It uses currY from the X pre-pass as the axis height and the pre-pass fonts.
     * It recomputes currX from zero, so the data area starts right of the Y axis line.
     */
    private VCAxisRgns doLayoutYAxisRgns() {
        long cx = 0;
        VCAxisLabelRgn yLabel = tryLayoutYLabelRgn(cx, 0,
            Dim.create(ylabelSize, currY), ylabelFontOrNull);
        if (yLabel != null) {
            cx += yLabel.getW() + xRegionMargin;
        }
        Dim valuesdim = Dim.create(yvaluesSize, currY);
        VCAxisScale scale;
        ChartDataOpt d = dataOpt;
        if (d.isData()) {
        	scale = calcYAxisScale(valuesdim.getH(), d.asData());
        } else if (d.isError()) {
        	// some dummy values
        	scale = VCAxisScale.create(0.0, 1.0, 1.0, 0.0);
        } else {
        	throw Err.errM(d);
        }

        VCAxisValuesRgn yValuesRgn = doLayoutYValuesRgn(valuesdim, scale,
                yvaluesFontOrNull);
        // The values region starts below the arrow space, so the top label matches the top of the
        // data area computed in doLayout.
        yValuesRgn = yValuesRgn.setX(cx).setY(VCLayouterConfig.getDefArrowSize(currY));
        cx += yValuesRgn.getW() + xRegionMargin;
        VCAxisRgn yAxis = doLayoutAxisRgn(cx, 0,
            Dim.create(axisSize, currY), VCAxisDirection.createVertical());
        cx += axisSize / 2; //margin for Y axis
        currX = cx;
        return VCAxisRgns.create(yAxis, yValuesRgn, yLabel);
    }
    
    /**
     * First X pass. It works downward from the full height and removes the X label, the values and
     * the margins from currY. It also decides the label rotation that both X passes use.
     */
    private void preLayoutXAxisRgns() {
    	RSChartAxes axes = rsChart.getAxes();
    	if (!axes.getX().getVisible()) {
            return;
        }
        currY = dim.getH();
        long vw = dim.getW();
        VCAxisLabelRgn xLabel = tryLayoutXLabelRgn(Dim.create(vw - currX,
            xlabelSize), null);
        if (xLabel != null) {
             currY -= xLabel.getH() + yRegionMargin;
             xlabelFontOrNull = xLabel.getLabel().getFont();
        }

        // The rotation is computed here, before the value labels are laid out, so that
        // doLayoutXValuesRgn can size rotated text.
        Dim vdim = Dim.create(VCLayouterConfig.getAvailableAxisLength(vw - currX),
            xvaluesSize);
        xlabelRotation = calcXLabelRotation(vdim);

        VCAxisValuesRgn xValuesRgn = doLayoutXValuesRgn(vdim, null, xlabelRotation);
        currY -= xValuesRgn.getH() + yRegionMargin;

        // This extra margin and the half-axis below keep the same spacing that doLayoutXAxisRgns
        // applies to its own cy.
        currY -= yRegionMargin;
        currY -= axisSize / 2; //margin for X axis
        if (xValuesRgn.getLabels().size() != 0) {
             xvaluesFontOrNull = xValuesRgn.getLabels()
                 .get(0).getFont();
        }
    }
    
    /**
     * Final X pass. It places the label at the bottom and the values above it, starting at currX.
     * The axis region is left at y 0 for doLayout to move to the zero line.
     */
    private VCAxisRgns doLayoutXAxisRgns() {
        long vw = dim.getW();
        long cy = dim.getH();
        VCAxisLabelRgn xLabel = tryLayoutXLabelRgn(Dim.create(vw - currX, xlabelSize),
                xlabelFontOrNull);
        if (xLabel != null) {
            cy -= xLabel.getH() + yRegionMargin;
            xLabel = xLabel.setY(cy).setX(currX);
        }
        Dim vdim = Dim.create(VCLayouterConfig.getAvailableAxisLength(vw - currX),
                xvaluesSize);
        VCAxisValuesRgn xValues = doLayoutXValuesRgn(vdim, xvaluesFontOrNull, xlabelRotation);
        cy -= xValues.getH() + yRegionMargin;
        xValues = xValues.setY(cy).setX(currX);
        cy -= yRegionMargin;
        cy -= axisSize / 2; //margin for X axis
        long axisLength = vw - currX;
        // Rotated labels overhang to the right, so the axis is shortened by half a label slot.
        // Clamping the count to at least 1 avoids dividing by zero when there are no labels.
        if (xlabelRotation != 0) {
            long labelsCount = Math.max(xValues.getLabels().size(), 1);
            axisLength -= axisLength / (2 * labelsCount);
        }
        VCAxisRgn xAxis = doLayoutAxisRgn(currX, 0,
            Dim.create(axisLength, axisSize), VCAxisDirection.createHorizontal());
        return VCAxisRgns.create(xAxis, xValues, xLabel);
    }

    /**
     * The label is laid out in a box with width and height swapped, then rotated by 90 degrees.
     * The region width is therefore the label's height, capped at the available width, and the
     * region height is the label's width.
     */
    private VCAxisLabelRgn tryLayoutYLabelRgn(long px, long py, Dim ldim,
            RSFont fontOrNull) {
        boolean autoScale = rsChart.getAutoscale();
        if (!rsChart.getAxes().getY().getLabelVisible()) {
            return null;
        }
        RSChartLabel rsLabel = rsChart.getAxes().getY().getLabel();
        // A font passed in comes from the pre-layout pass. Autoscale is turned off so the final
        // label keeps that exact size.
        if (fontOrNull != null) {
            rsLabel = rsLabel.setFont(fontOrNull);
            autoScale = false;
        }
        VCLabel label = VCLayoutHelper.layoutLabel(
            Dim.create(ldim.getH(), ldim.getW()), tm, rsLabel, Align.createCenter(),
            autoScale).setRotation(90.0);
        long lsize = Math.min(label.getH(), ldim.getW());
        return VCAxisLabelRgn.create(px, py, lsize, label.getW(),
            VCAxisDirection.createVertical(), label);
    }

    /**
     * Horizontal counterpart of tryLayoutYLabelRgn. The region is created at the origin, and its
     * height is capped at the available height.
     */
    private VCAxisLabelRgn tryLayoutXLabelRgn(Dim ldim, RSFont fontOrNull) {
        boolean autoScale = rsChart.getAutoscale();
        if (!rsChart.getAxes().getX().getLabelVisible()) {
            return null;
        }
        RSChartLabel rsLabel = rsChart.getAxes().getX().getLabel();
        if (fontOrNull != null) {
            rsLabel = rsLabel.setFont(fontOrNull);
            autoScale = false;
        }
        VCLabel label = VCLayoutHelper.layoutLabel(ldim, tm, rsLabel,
            Align.createCenter(), autoScale);
        long lsize = Math.min(label.getH(), ldim.getH());
        return VCAxisLabelRgn.create(0, 0, label.getW(), lsize,
            VCAxisDirection.createHorizontal(), label);
    }
    
    // yScale should be calculated earlier
    private VCAxisValuesRgn doLayoutYValuesRgn(Dim vdim, VCAxisScale yScale,
            RSFont fontOrNull) {
        boolean autoScale = rsChart.getAutoscale();
        // This is decided before the font check below, so the incoming autoscale setting alone
        // controls thinning.
        boolean skippingLabels = !autoScale;
        if (fontOrNull == null) {
            fontOrNull = rsChart.getAxes().getY().getValueLabelStyle();
        } else {
            autoScale = false;
        }
        double min = yScale.getMin();
        double max = yScale.getMax();
        double unit = yScale.getUnit();
        VCLabels labels = layoutYLabels(min, max, 1,
            unit, fontOrNull, vdim, autoScale);

        // finding if labels can be placed without skipping some of them
        int step = 1;
        if (skippingLabels) {
            long labelsH = 0;
            for (int i = 0, size = labels.size(); i < size; ++i) {
                labelsH += labels.get(i).getTextrect().getH();
            }
            while (labelsH > vdim.getH()) {
                step *= 2;
                labelsH /= 2;
            }
        }

        // repeat layouting
        if (autoScale || step != 1) {
            // The second layout pass gives every label the smallest font size chosen in the first
            // pass, so all values share one size. It also applies the thinning step.
            double fs = getUnifiedFontSize(labels);
            fontOrNull = TextMetrics.changeFontSize(fontOrNull, fs);
            labels = layoutYLabels(min, max, step, unit, fontOrNull, vdim,
                false);
        }

        // calculating width of the region and setting labels position
        long labelsW = 0;
        // The region width is the widest label. Each label is then shifted right inside it, so all
        // values end flush against the Y axis.
        for (int i = 0, size = labels.size(); i < size; ++i) {
            labelsW = Math.max(labelsW, labels.get(i).getTextrect().getW());
        }
        VCLabels newLabels = VCLabels.EMPTY;
        for (int i = 0, size = labels.size(); i < size; ++i) {
            VCLabel label = labels.get(i);
            Rect textrect = label.getTextrect();
            label = label.setTextrect(textrect.setX(labelsW - textrect.getW()));
            newLabels = newLabels.add(label);
        }
        labels = newLabels;
        return VCAxisValuesRgn.create(0, 0,
            labelsW, vdim.getH(), VCAxisDirection.createVertical(), labels);
    }
    
    /**
     * Returns a region as wide as vdim. Its height is the tallest label, or for rotated labels the
     * vertical extent of the rotated text. Error data gives no labels and zero height.
     */
    private VCAxisValuesRgn doLayoutXValuesRgn(Dim vdim, RSFont fontOrNull,
            double rotation) {
    	VCLabels labels = VCLabels.EMPTY;
    	long height = 0;
    	ChartDataOpt d = dataOpt;
    	if (d.isData()) {
            boolean autoScale = rsChart.getAutoscale();
       	 	// Only rotated labels are thinned. They are stacked across the width, so their heights
       	 	// are summed and compared with vdim's width.
       	 	boolean skippingLabels = (rotation != 0.0);
       	 	if (fontOrNull == null) {
       	 		fontOrNull = rsChart.getAxes().getX().getValueLabelStyle();
       	 		// Rotated labels with autoscale are capped at 8pt, then laid out at a fixed size.
       	 		// This matches the measuring font in calcXLabelRotation.
       	 		if (rotation != 0.0 && autoScale) {
       	 			//max font size is not greater than 8pt
       	 			double fs = Math.min(TextMetrics.getPtFontSize(fontOrNull), 8);
       	 			fontOrNull = TextMetrics.changeFontSize(fontOrNull, fs);
       	 			autoScale = false;
       	 		}
       	 	} else {
       	 		autoScale = false;
       	 	}
       	 	ChartDataLabels xlabels = d.asData().getXLabels();
       	 	labels = layoutXLabels(xlabels, 1, fontOrNull, vdim,
       	 				rotation, autoScale);

       	 	//finding if labels can be placed without skipping some of them
       	 	int step = 1;
       	 	if (skippingLabels) {
       	 		long labelsH = 0;
       	 		for (int i = 0, size = labels.size(); i < size; ++i) {
       	 			labelsH += labels.get(i).getTextrect().getH();
       	 		}
       	 		while (labelsH > vdim.getW()) {
       	 			step *= 2;
       	 			labelsH /= 2;
       	 		}
       	 	}

       	 	//repeat layouting
       	 	if (autoScale || step != 1) {
       	 		double fs = getUnifiedFontSize(labels);
       	 		fontOrNull = TextMetrics.changeFontSize(fontOrNull, fs);
       	 		labels = layoutXLabels(xlabels, step, fontOrNull, vdim,
       	 					rotation, false);
       	 	}

       	 	for (int i = 0, size = labels.size(); i < size; ++i) {
       	 		long labelH = labels.get(i).getH();
       	 		if (rotation != 0.0) {
       	 			// The rotated text's width times the sine of the angle gives the height it
       	 			// occupies. A 100-wide label at 30 degrees needs 50.
       	 			labelH = Math.round(labels.get(i).getTextrect().getW() * Math.sin(rotation));
       	 		}
       	 		height = Math.max(height, labelH);
       	 	}
       } else if (d.isError()) {
    	   //empty labels and zero height
       } else {
    	   throw Err.errM(d);
       }
   	  	return VCAxisValuesRgn.create(0, 0, vdim.getW(), height,
       		VCAxisDirection.createHorizontal(), labels);
    }
    
    /**
     * Every step-th label gets one slot. With width 600, 10 labels and step 1, each slot is 60
     * wide. Rotated labels use a box as wide as the height divided by the sine of the angle and as
     * high as the slot. Their spacing shrinks to (600 - 30) / 10 = 57, and each label is offset to
     * center its slanted text in its slot.
     */
    private VCLabels layoutXLabels(ChartDataLabels xlabels, int step,
            RSFont font, Dim vdim, double rotation, boolean autoScale) {
        VCLabels labels = VCLabels.EMPTY;

        int size = xlabels.size();
        if (size == 0) {
            return labels;
        }
        long labelW = vdim.getW() * step / size;

        Dim ldim;
        if (rotation != 0) {
            ldim = vdim.setW(Math.round(vdim.getH()/Math.sin(rotation)));
            ldim = ldim.setH(labelW);
        } else {
            ldim = vdim.setW(labelW);
        }
        // Rotated labels are left-aligned so their text starts at the anchor point of the slant.
        Align align = rotation == 0.0 ? Align.createCenter() : Align.createLeft();
        long x = 0;
        if (rotation != 0) {
            labelW = (vdim.getW() - labelW / 2) / size;
        }
        for (int i = 0; i < size; i += step) {
            String text = xlabels.get(i);
            RSChartLabel xlabel = RSChartLabel.create(text, font);
            VCLabel label = VCLayoutHelper.layoutLabel(ldim, tm, xlabel,
                align, autoScale).setRotation(-rotation * 180 / Math.PI);
            long labelx = x;
            if (rotation != 0) {
                labelx += (labelW - Math.round(label.getTextrect().getH() /
                    Math.sin(rotation))) / 2;
            }
            labels = labels.add(label.setX(labelx));
            x += labelW * step;
        }
        return labels;
    }
    
    /**
     * Labels are placed from the bottom upward, one per unit from min. Each label is centered
     * vertically on its tick. Values above max are dropped.
     */
    private VCLabels layoutYLabels(double min, double max, int step,
            double unit, RSFont font, Dim vdim, boolean autoScale) {
        double range = max - min;
        int elemCount = (int)Math.max(Math.ceil(range/unit), 1);
        // When the range is not a whole number of units, the remainder is zero or negative, so
        // shift grows the divided height. For min 0, max 40 and unit 5 in height 400, there are 8
        // elements, the shift is 0, and each label box is 50 high.
        double remainder = range - elemCount * unit;
        long shift = (long)(vdim.getH() * remainder / range);
        Dim ldim = vdim.setH((vdim.getH() - shift) * step / elemCount);
        long y = vdim.getH();
        long width = 0;
        VCLabels labels = VCLabels.EMPTY;
        for (int i = 0; i < elemCount + 1; i += step) {
            double value = min + i * unit;
            if (value > max) {
                break;
            }
            String text = VCLayoutHelper.convert(value);
            RSChartLabel ylabel = RSChartLabel.create(text, font);
            VCLabel label = VCLayoutHelper.layoutLabel(ldim, tm, ylabel,
                Align.createRight(), autoScale);
            // The first half-height move centers the label on its tick. The second move goes up by
            // the rest of one slot to reach the next tick.
            y -= label.getH() / 2;
            labels = labels.add(label.setY(y));
            width = Math.max(width, label.getW());
            y -= ldim.getH() - label.getH() / 2;
        }
        return labels;
    }

    /**
     * Returns a rotation in radians, or 0 when the chart does not ask for rotation, the data is an
     * error, or the labels fit. With a slot width of 60 and a widest label of 120, 120 exceeds 1.5
     * × 60, so the angle is acos(0.5) = π/3.
     */
    private double calcXLabelRotation(Dim vdim) {
        double rot = 0.0;
        boolean needRotation = rsChart.getRotation();
        if (!needRotation) {
            return rot;
        }
        ChartDataOpt d = dataOpt;
        if (d.isData()) {
        	ChartDataLabels xlabels = d.asData().getXLabels();
            RSFont font = rsChart.getAxes().getX().getValueLabelStyle();
            long labelW = vdim.getW() / Math.max(xlabels.size(), 1);
            // Starting from the slot width means that labels narrower than their slot never
            // trigger rotation.
            long max = labelW;
            
             if (rsChart.getAutoscale()) {
                 font = TextMetrics.changeFontSize(font, Math.min(
                     TextMetrics.getPtFontSize(font), 8));
             }
             for (int i = 0, size = xlabels.size(); i < size; ++i) {
                 Measure m = tm.getTextMeasure(xlabels.get(i), font);
                 max = Math.max(m.getWidth(), max);
             }

             if (max > 1.5 * labelW) {
                 rot = Math.acos((double)labelW / max);
             }
        } else if (d.isError()) {
        	// rot is zero
        } else {
        	throw Err.errM(d);
        }
        return rot;
    }

    /**
     * Smallest point size among the laid-out labels. With no labels it returns 4.0, and that size
     * is then only applied to the font.
     */
    private double getUnifiedFontSize(VCLabels labels) {
        double minfsize = 0.0;
        if (labels.size() == 0) {
            return 4.0;
        }
        for (int i = 0, size = labels.size(); i < size; ++i) {
            double fsize = TextMetrics.getPtFontSize(labels.get(i).getFont());
            if(i == 0) {
                minfsize = fsize;
            }
            else {
                minfsize = Math.min(minfsize, fsize);
            }
        }
        return minfsize;
    }

    /**
     * Builds the axis line in the middle of its region. The horizontal line runs across the
     * available axis length. The vertical line runs from below the arrow space down to the region
     * bottom. Error data leaves a zero-length line at the origin and no units.
     */
    private VCAxisRgn doLayoutAxisRgn(long x, long y,
            Dim axisDim, VCAxisDirection direction) {
        RSBorderLine lineStyle = rsChart.getAxes().getX().getLineStyle();
        Units units = Units.EMPTY;
        Line axis = Line.create(0,0,0,0,lineStyle);
        ChartDataOpt d = dataOpt;
        if (d.isData()) {
        	if (direction.isHorizontal()) {
            	units = calcXAxisUnits(axisDim.getW(), d.asData());
                lineStyle = rsChart.getAxes().getX().getLineStyle();
            	long axisY = y + axisDim.getH()/2;
            	long axisLength = VCLayouterConfig.getAvailableAxisLength(axisDim.getW());
            	axis = Line.create(x, axisY, x + axisLength, axisY, lineStyle);
            } else if (direction.isVertical()) {
            	units = calcYAxisUnits(axisDim.getH(), d.asData());
                lineStyle = rsChart.getAxes().getY().getLineStyle();
            	long axisX = x + axisDim.getW()/2;
            	long axisY = VCLayouterConfig.getDefArrowSize(axisDim.getH());
            	axis = Line.create(axisX, axisY, axisX, y + axisDim.getH(), lineStyle);
            } else {
            	throw Err.errM(direction);
            }
        } else if (d.isError()) {
        	// axis has zero length and units stay empty
        } else {
        	throw Err.errM(d);
        }
        return VCAxisRgn.create(x, y, axisDim.getW(),
            axisDim.getH(), axis, direction, units);
	}

	/**
	 * Builds scales from the data dimension and hands off to the layouter for the chart type.
	 * Error data gets a placeholder scale from 0 to 1 for both axes.
	 */
	private VCDataRgn doLayoutDataRgn(long x, long y, Dim datadim) {
		RSChartType type = rsChart.getType();
		ChartDataOpt d = dataOpt;
		VCAxisScale xScale;
		VCAxisScale yScale;
		long marginX = VCLayouterConfig.getDefPieDataMarginX(datadim.getW());
		long marginY = VCLayouterConfig.getDefPieDataMarginY(datadim.getH());
		if (d.isData()) {
			xScale = calcXAxisScale(datadim.getW(), d.asData());
			yScale = calcYAxisScale(datadim.getH(), d.asData());
		} else if (d.isError()) {
			// xScale and yScale will be filled by some dummy values
			xScale = VCAxisScale.create(0.0, 1.0, 1.0, 0.0);
			yScale = xScale;
		} else {
			throw Err.errM(d);
		}
		// The pie is shrunk by its margins and moved by half of each margin, leaving room for the
		// perspective view.
		if (type.isPie()) {
			//leaving some margins for perspective view
			datadim = datadim.setH(datadim.getH() - marginY);
			datadim = datadim.setW(datadim.getW() - marginX);
			return PieChartLayouter.layout(x + marginX/2, y - marginY/2,
					datadim, dataOpt, rsChart, tm);
		} else if (type.isBar()) {
			return BarChartLayouter.layout(x, y, datadim, dataOpt, rsChart,
					xScale, yScale, x_depth, y_depth);
		} else if (type.isStackedBar()) {
			return StackedBarChartLayouter.layout(x, y, datadim, dataOpt, rsChart,
					xScale, yScale, x_depth, y_depth);
		} else if (type.isLine()) {
			return LineChartLayouter.layout(x, y, datadim, dataOpt, rsChart,
					xScale, yScale, x_depth, y_depth);
		} else {
			throw Err.errM(type);
		}
	}

	/**
	 * Horizontal lines are drawn at each Y unit across the data width, and vertical lines at each
	 * X unit over the data height. Each line is shifted by the 3D depth, so the grid lies on the
	 * back plane. With zero depths it stays in place.
	 */
	private VCGrid doLayoutGrid2D(long px, long py, Dim datadim,
			Units xUnits, Units yUnits) {
		Lines xlines = Lines.EMPTY;
		Lines ylines = Lines.EMPTY;
		RSBorderLine hs = rsChart.getDataArea().getHGridStyle();
		RSBorderLine vs =  rsChart.getDataArea().getVGridStyle();

		if (rsChart.getDataArea().getHGridVisible()) {
			for (int i = 0; i < yUnits.size(); ++i) {
				Line line = Line.create(px, yUnits.get(i), px + datadim.getW(),
						yUnits.get(i), hs);
				line = moveLine(line, x_depth , y_depth * -1);
				xlines = xlines.add(line);
			}

		}
		if (rsChart.getDataArea().getVGridVisible()) {
			for (int i = 0; i < xUnits.size(); ++i) {
				Line line = Line.create(px + xUnits.get(i), py,
						currX + xUnits.get(i), py + datadim.getH(), vs);
				line = moveLine(line, x_depth, y_depth * -1);
				ylines = ylines.add(line);
			}
		}
		return VCGrid.create(xlines, ylines);
	}

	/**
	 * Adds the left and bottom walls for 3D charts. Each back-plane grid line is extended forward
	 * by the depth onto its wall. The bottom wall sits at py plus the dataY argument, which
	 * doLayout passes as the zero-line position. Each wall gets a quadrangle outline and a fill
	 * from the chart's wall style.
	 */
	private VCGridWithDepth doLayoutGridWithDepth(VCGrid grid2D, long px,
			long py, Dim datadim, long dataY, long x_depth, long y_depth) {
		Lines leftlines = Lines.EMPTY;
        Lines bottomlines = Lines.EMPTY;
        Lines xlines = grid2D.tryGetXlines();
        Lines ylines = grid2D.tryGetYlines();

        leftlines = createLinesOnLeftWall(leftlines, px, py, datadim);
        if (xlines != null) {
	        for (int i = 0; i < xlines.size(); ++i) {
	             Line line = xlines.get(i);
	             // Ends the horizontal line at the front edge by undoing the shift applied in
	             // doLayoutGrid2D.
	             line = line.setX2(line.getX1() - x_depth);
	             line = line.setY2(line.getY2() + y_depth);
	             leftlines = leftlines.add(line);
	        }
        }
        bottomlines = createLinesOnBottomWall(bottomlines, px, dataY, datadim);
        if (ylines != null) {
	        for (int i = 0; i < ylines.size(); ++i) {
	             Line line = ylines.get(i);
	             // Turns the vertical grid line into a short slanted line on the bottom wall, from
	             // the back plane at the wall base to the front edge.
	             line = line.setY1(py + dataY - y_depth);
	             line = line.setX2(line.getX1() - x_depth);
	             line = line.setY2(py + dataY);
	             bottomlines = bottomlines.add(line);
	        }
        }

        //quadrangles and walls
        Quadrangle leftQuadrangle = Quadrangle.create(
        		px,
        		py,
        		px + x_depth,
        		py - y_depth,
        		px + x_depth,
        		py - y_depth + datadim.getH(),
        		px,
        		py + datadim.getH());

        Quadrangle bottomQuadranle = Quadrangle.create(
        		px + x_depth,
        		py + dataY - y_depth,
        		px + x_depth + datadim.getW(),
        		py + dataY - y_depth,
        		px + datadim.getW(),
        		py + dataY,
				px,
				py + dataY);
        VCGridWall leftWall = VCGridWall.create(leftlines, leftQuadrangle,
        		VCLayouterConfig.getGridWallFill(rsChart.getVGridWall()));
        VCGridWall bottomWall = VCGridWall.create(bottomlines, bottomQuadranle,
        		VCLayouterConfig.getGridWallFill(rsChart.getHGridWall()));
        return VCGridWithDepth.create(grid2D, leftWall, bottomWall);
	}

	/**
	 * Adds vertical lines on the left wall every x_line_depth from px up to the full depth. Each
	 * line is raised by another y_line_depth. With x_depth 20 and a spacing of 5, this gives lines
	 * at px+5, px+10 and px+15.
	 */
	private Lines createLinesOnLeftWall(Lines lines, long px , long py, Dim datadim) {
		LineDepth lineDepth = lineDepthOrNull;
	     if (lineDepth != null) {
	    	 long x_line_depth = lineDepth.getX();
	    	 long y_line_depth = lineDepth.getY();
	    	 long y = py - y_line_depth;
	    	 for ( long i = px + x_line_depth;
				i < px + x_depth;
				i = i + x_line_depth) {
	            RSBorderLine ls = rsChart.getVGridWall().getLineStyle();
	            Line line = Line.create(i, y, i, y + datadim.getH(), ls);
	            lines = lines.add(line);
	            y -= y_line_depth;
	    	 }
	     }
	     return lines;
	}

	/**
	 * Bottom-wall counterpart. Each line spans the data width and is stepped back by the line
	 * depth, starting one step above dataY.
	 */
	private Lines createLinesOnBottomWall(Lines lines,
			long px , long dataY, Dim datadim) {
		LineDepth lineDepth = lineDepthOrNull;
	     if (lineDepth != null) {
	    	 long x_line_depth = lineDepth.getX();
	    	 long y_line_depth = lineDepth.getY();
	    	 long y = dataY - y_line_depth;
	    	 RSBorderLine ls = rsChart.getHGridWall().getLineStyle();
	    	 for ( long i = px + x_line_depth;
	      			i < px + x_depth;
	      			i = i + x_line_depth) {
	    		 Line line = Line.create(i,y, i + datadim.getW(), y, ls);
	    		 lines = lines.add(line);
	    		 y -= y_line_depth;
	    	 }
	    }
	    return lines;
	}  

	/**
	 * Non-3D charts get the flat grid with no walls.
	 */
	private VCGridWithDepth doLayoutGrid(long px, long py, Dim datadim,
			Units xUnits, Units yUnits, long dataY, long x_depth, long y_depth) {
		
		VCGrid grid2D = doLayoutGrid2D(px, py, datadim, xUnits, yUnits);
		
		if (!rsChart.getIs3D()) {
			return VCGridWithDepth.create(grid2D, null, null);
		}

		return doLayoutGridWithDepth(grid2D, px, py, datadim, dataY,
				x_depth, y_depth);
	}

	/**
	 * Translates both end points by (x, y). doLayoutGrid2D uses it to push grid lines onto the
	 * back plane.
	 */
	private Line moveLine(Line line, long x, long y) {
		line = line.setX1(line.getX1() + x);
		line = line.setX2(line.getX2() + x);
		line = line.setY1(line.getY1() + y);
		line = line.setY2(line.getY2() + y);
		return line;
		
	}

	/**
	 * Returns elemCount + 1 tick offsets from 0, evenly spaced over the available axis length.
	 * With no labels, a single element is assumed, which gives two ticks.
	 */
	private Units calcXAxisUnits(long axisLength, ChartData d) {
    	Units units = Units.EMPTY;
		ChartDataLabels xlabels = d.getXLabels();
   		int elemCount = Math.max(xlabels.size(), 1);
		double unitLength = VCLayouterConfig.getAvailableAxisLength(axisLength)/elemCount;
		for (int i = 0; i < elemCount + 1; i++) {
			units = units.add((long)(i * unitLength));
		}
		return units;
	}

	/**
	 * Tick positions measured down from axisLength, one per Y unit, using the same remainder shift
	 * as layoutYLabels so that ticks and labels line up. The loop stops before any position would
	 * go below 0.
	 */
	private Units calcYAxisUnits(long axisLength, ChartData d) {
		VCAxisScale scale = calcYAxisScale(axisLength, d);
	     double range = scale.getMax() - scale.getMin();
	     int elemCount = (int)Math.max(Math.ceil(range/scale.getUnit()), 1);
	     double remainder = range - elemCount * scale.getUnit();
	     long shift = (long)(VCLayouterConfig.getAvailableAxisLength(axisLength) *
	         remainder / range);
	     double unitLength = (VCLayouterConfig.getAvailableAxisLength(axisLength) -
	         shift) / elemCount;
	     Units units = Units.EMPTY;
	     for (int i = 0; i < elemCount + 1; i++) {
	    	 long value = axisLength - Math.round(i * unitLength);
	         if (value < 0) {
	             break;
	         }
	         units = units.add(value);
	     }
	     return units;
	}
	
	/**
	 * One unit per X label. The pixels-per-unit factor is a long division, so 600 over 7 labels
	 * gives 85.
	 */
	private VCAxisScale calcXAxisScale(long xLength, ChartData d) {
	     int elemCount = Math.max(d.getXLabels().size(), 1);
	     return VCAxisScale.create(0.0, elemCount, 1.0, xLength / elemCount);
	}
	
	/**
	 * Resolves min, max and unit from the chart's range settings, with automatic values derived
	 * from the data. Auto min never exceeds 0. Auto max is at least min. A fixed max pulls an auto
	 * min down to it. Both auto bounds are then passed through VCLayoutHelper.quantify on the unit
	 * and kept at least one unit apart. The last argument is the height per value unit.
	 */
	private VCAxisScale calcYAxisScale(long yLength, ChartData d) {
		RSChartRange range = rsChart.getValueRange();
		RSChartRangeValue rangeMin = range.getMin();
		RSChartRangeValue rangeMax = range.getMax();
		RSChartRangeValue rangeUnit = range.getUnit();
		double min = 0.0;
		double max = 0.0;
		double scaleFactor = 0.0;
		double unit = 1.0;
		
		boolean autoMin = false;
		boolean autoMax = false;
		ChartDataSerieArray data = d.getData();
		if (rangeMin.isAuto()) {
			min = Math.min(autoCalcExtreme(data, false), 0.0);
			autoMin = true;
		} else if (rangeMin.isValue()){
			min = rangeMin.asValue();
		} else {
			throw Err.errM(rangeMin);
		}

		if (rangeMax.isAuto()) {
			max = Math.max(autoCalcExtreme(data, true), min);
			autoMax = true;
		} else if (rangeMax.isValue()) {
			max = rangeMax.asValue();
			if (autoMin) {
				min = Math.min(min, max);
			}
		} else {
			throw Err.errM(rangeMax);
		}
		if (rangeUnit.isAuto()) {
			scaleCalc = new ScaleCalculator(max - min);

			double normMax = scaleCalc.normalize(max);
			double normMin = scaleCalc.normalize(min);
			// The unit count closest to 10 decides the unit: 1, 2 or 5 times the scale factor. For
			// a range from 0 to 37, the counts are 37, 18 and 7. Eighteen is closer to 10 than 37,
			// giving unit 2, but 7 is closer still, so the unit becomes 5.
			double length = Math.max(1.0, normMax - normMin);
			int unitCount1 = (int) length;
			int unitCount2 = (int) (length / 2.0);
			int unitCount3 = (int) (length / 5.0);
			// choose one of the unit counts
			int bestCount = Math.abs(unitCount1 - 10) < Math
					.abs(unitCount2 - 10) ? unitCount1 : unitCount2;
			int bestUnit = (bestCount == unitCount1) ? 1 : 2;
			bestUnit = Math.abs(bestCount - 10) < Math.abs(unitCount3
					- 10) ? bestUnit : 5;
			unit = scaleCalc.denormalize(bestUnit);
		} else if (rangeUnit.isValue()) {
			unit = rangeUnit.asValue();
		} else {
			throw Err.errM(rangeUnit);
		}
		if (autoMax) {
			max = Math.max(VCLayoutHelper.quantify(max, unit), min + unit);
		}
		if (autoMin) {
			min = Math.min(VCLayoutHelper.quantify(min, unit), max - unit);
		}
		// More than 1000 units would mean too many ticks and labels, so the unit is widened to
		// give exactly 1000.
		if ((max - min) / unit > 1000) {
			unit = (max - min) / 1000.0;
		}
		scaleFactor = yLength / (max - min);
		return VCAxisScale.create(min, max, unit, scaleFactor);
		
	}

	/**
	 * Picks the extreme used for automatic bounds. Bar and line charts use the single largest or
	 * smallest value. Stacked bars use the largest positive stack or the most negative stack. Pie
	 * charts return 0.
	 */
	private double autoCalcExtreme(ChartDataSerieArray data, boolean maxOrMin) {
		RSChartType r = rsChart.getType();
		if (r.isBar() || r.isLine()) {
            return getExtr(data, maxOrMin);
        } else if (r.isStackedBar()) {
            if (maxOrMin) {
                return getMax(data);
            } else {
                return getMin (data);
            }
        } else if (r.isPie()) {
            return 0.0;
        } else {
            // unknown chart type
            throw Err.errM(r);
        }
    }

	/**
	 * Starts from 0, so the result is never below 0 for max and never above 0 for min. Error
	 * series are ignored.
	 */
	private double getExtr(ChartDataSerieArray data, boolean maxOrMin) {
		double extr = 0.0;

        for (int i = 0, size = data.size(); i < size; ++i) {
        	ChartDataSerie serie = data.get(i);
        	if (serie.isSerie()) {
        		NumberArray values = serie.asSerie();
	            for (int j = 0, count = values.size(); j < count; ++j) {
	                 if (maxOrMin) {
	                     extr = Math.max(extr, values.get(j));
	                 } else {
	                     extr = Math.min(extr, values.get(j));
	                 }
	            }
	        } else if (serie.isError()) {
	        	//just skipping it
	        } else {
	        	throw Err.errM(serie);
	        }
        }
        return extr;
	}

	/**
	 * Returns 0.0 for an error series or an index past the end of the series, so series of
	 * different lengths can be stacked.
	 */
	private double tryGetValue(ChartDataSerieArray c, int serieIndex, int valueIndex) {
        ChartDataSerie dataserie = c.get(serieIndex);
        if (dataserie.isSerie()) {
        	NumberArray serie = dataserie.asSerie();
	        return valueIndex < serie.size() ? serie.get(valueIndex) : 0.0;
	     } else if (dataserie.isError()) {
	    	 return 0.0;
	     } else {
	    	 throw Err.errM(dataserie);
	     }
	}
 
	/**
	 * Length of the longest valid series. It sets how many stack positions getMax and getMin scan.
	 */
	private double checkMaxSize(ChartDataSerieArray c) {
		long result = 0;
        for (int i = 0; i < c.size(); ++i) {
        	ChartDataSerie serie = c.get(i);
       	 if (serie.isSerie()) {
       		 result = Math.max(serie.asSerie().size(), result);
       	 } else if (serie.isError()) {
       		//just skipping it
       	 } else {
       		throw Err.errM(serie);
       	 }
        }
        return result;
	}
   
	/**
	 * At each index, only the positive values across all series are summed. The largest sum wins.
	 * For the series [3, -2] and [4, -1], the stacks are 7 and 0, so the result is 7.
	 */
	private double getMax(ChartDataSerieArray data) {
		double maxseriesize = 0.0;
        double max = 0.0;
        double maximum_from_all_max = 0.0;
        maxseriesize = checkMaxSize(data);
        for (int j = 0; j < maxseriesize; ++j) {
        	max = 0.0;
        	for (int i = 0; i < data.size(); ++i) {
        		if (tryGetValue(data, i, j) > 0) {
        			max += tryGetValue(data, i, j);
        		}
        	}
        	if (max > maximum_from_all_max) {
        		maximum_from_all_max = max;
        	}
        }
        return maximum_from_all_max;
	}
   
	/**
	 * At each index, the zero and negative values are summed. The most negative sum wins. For the
	 * series [3, -2] and [4, -1], this gives -3.
	 */
	private double getMin(ChartDataSerieArray data) {
		double maxseriesize = 0.0;
        double min = 0.0;
        double minimal_from_all_min = 0.0;
        maxseriesize = checkMaxSize(data);
        for (int j = 0; j < maxseriesize; ++j) {
        	min = 0.0;
            for (int i = 0; i < data.size(); ++i) {
                if (tryGetValue(data, i, j) <= 0) {
                	min += tryGetValue(data, i, j);
                }
            }
            if (min < minimal_from_all_min) {
            	minimal_from_all_min = min;
            }
        }
        return minimal_from_all_min;
	}

}
