/*
 * Computes the geometry of a whole chart: the optional title, the optional legend, the data region
 * and the drop shadow, all placed inside the chart's width and height. The static layout entry
 * builds an instance whose constructor derives the usable size once, then doLayout places the
 * title first, then the legend, and hands whatever space remains to layoutVCChartRgn. Each stage
 * moves the running chart origin and size, so the steps must run in that order. layoutSize skips
 * all measuring and returns a zero-sized pie placeholder that only carries the full size and
 * backgrounds.
 */
package lorvotec.geom.chart.layout;

import lorvotec.geom.chart.intf.types.desc.ChartWithData;
import lorvotec.geom.chart.intf.types.doc.VChartRgn;
import lorvotec.geom.chart.layout.impl.TextMetrics;
import lorvotec.geom.chart.layout.impl.VCChartLayouter;
import lorvotec.geom.chart.layout.impl.VCLayoutHelper;
import lorvotec.geom.chart.layout.impl.VCLayouterConfig;
import lorvotec.geom.chart.layout.impl.VCLegendLayouter;
import lorvotec.geom.chart.layout.impl.VCTitleLayouter;
import lorvotec.geom.chart.types.Dim;
import lorvotec.geom.chart.types.LineDepth;
import lorvotec.geom.chart.types.Pies;
import lorvotec.geom.chart.types.VCChartRgn;
import lorvotec.geom.chart.types.VCDataRgn;
import lorvotec.geom.chart.types.VCGrid;
import lorvotec.geom.chart.types.VCGridWithDepth;
import lorvotec.geom.chart.types.VCLegendRgn;
import lorvotec.geom.chart.types.VCShadow;
import lorvotec.geom.chart.types.VCTitleRgn;
import lorvotec.geom.fontms.FontMS;
import lorvotec.reportschema.document.RSAreaFill;
import lorvotec.reportschema.document.RSChart;
import lorvotec.reportschema.document.RSChartLegendPos;
import lorvotec.reportschema.document.RSChartTitle;
import lorvotec.reportschema.document.RSChartType;

import ocean.common.Err;

public class VChartLayouter {

	private final ChartWithData chart;
	private final Dim dim; // w/o shadow size!
	private final Dim outerDim;
	private final long shadowSize;
	private final long borderThickness;
	private final TextMetrics tm;
	private final boolean is3D;

	private VChartLayouter(ChartWithData chart, FontMS fms) {
		this.chart = chart;
		this.outerDim = Dim.create(Math.max(chart.getWidth(), 0), Math.max(chart.getHeight(), 0));
		shadowSize = VCLayouterConfig.getShadowLineSize(Math.min(outerDim.getW(), outerDim.getH()));
		borderThickness = VCLayoutHelper.getLineThickness(chart.getChart().getBackground().getBorderLine());
		// Only half the border is subtracted because the border line straddles the edge. For
		// example, a 200x100 chart with shadow 4 and border 3 gives 200-4-1=195 by 100-4-1=95,
		// since 3/2 is 1; results below zero are clamped to 0.
		dim = Dim.create(Math.max(0, outerDim.getW() - shadowSize - (borderThickness / 2)),
				Math.max(0, outerDim.getH() - shadowSize - (borderThickness / 2)));
		tm = new TextMetrics(fms);
		is3D = chart.getChart().getIs3D();
	}

	public static VChartRgn layout(ChartWithData chart, FontMS fms) {
		return new VChartLayouter(chart, fms).doLayout();
	}
	
	/**
	 * Needs no font metrics, so it can be used when only the overall chart size matters; the inner
	 * region is empty and all its positions and sizes are zero.
	 */
	public static VChartRgn layoutSize(ChartWithData chart) {
		RSChart rs = chart.getChart();
		return VChartRgn.create(0, 0, chart.getWidth(), chart.getHeight(), null, null,
			VCChartRgn.create(0, 0, 0, 0, null, null,
				VCDataRgn.mkPie(0, 0, 0, 0, Pies.EMPTY),
				rs.getDataArea().getBackground().getBackground(),
				rs.getDataArea().getBackground().getBorderLine(),
				
				VCGridWithDepth.create(
					VCGrid.create(null, null),
					null, null),
					
				0,
				0,
				null),
			rs.getBackground(), null);
	}
	
	private VChartRgn doLayout() {
		RSChart rschart = chart.getChart();

		long titleHeight = 0;
		long legendWidth = 0;
		long chartPosX = VCLayouterConfig.getDefTitleMargin(dim.getW());
		// The chart starts two title margins from the top even without a title, leaving room above
		// the plot.
		long chartPosY = 2 * VCLayouterConfig.getDefTitleMargin(dim.getH());
		long chartWidth = dim.getW() - chartPosX;
		boolean autoScale = rschart.getAutoscale();

		VCTitleRgn titlergnOrNull = tryLayoutTitle(autoScale, rschart.getTitle());
		if (titlergnOrNull != null) {
			long topTitleMrgn = VCLayouterConfig.getDefTitleMargin(dim.getH());
			long leftTitleMrgn = VCLayouterConfig.getDefTitleMargin(dim.getW());
			titlergnOrNull = titlergnOrNull.setX(leftTitleMrgn).setY(topTitleMrgn);
			titleHeight = titlergnOrNull.getH();
			// The title height and its top margin push the plot down; a null title leaves
			// chartPosY at the two-margin default.
			chartPosY += titleHeight + topTitleMrgn;
		}

		VCLegendRgn legendrgnOrNull = null;
		if (rschart.getLegend().getVisible()) {
			legendrgnOrNull = tryLayoutLegend(titleHeight, shadowSize);
			if (legendrgnOrNull != null) {
				long margin = VCLayouterConfig.getDefLegendMargin(dim.getW());
				legendWidth = legendrgnOrNull.getW();
				RSChartLegendPos legendPos = rschart.getLegend().getPos();
				// A left legend shifts the plot origin right by its width plus margin; a right
				// legend is placed against the right edge and leaves the origin alone. Both cases
				// take one margin off the available width.
				if (legendPos.isLeft()) {
					chartPosX += legendWidth + margin;
					chartWidth -= margin;
					legendrgnOrNull = legendrgnOrNull.setX(margin);
				} else if (legendPos.isRight()) {
					legendrgnOrNull = legendrgnOrNull.setX(dim.getW() - legendWidth - margin);
					chartWidth -= margin;
				} else {
					// Only left and right legend positions are handled; any other position throws.
					throw Err.errM(legendPos);
				}
			}
		}

		// The legend width and one more legend margin come off the width, and the space above plus
		// a bottom title margin come off the height.
		Dim chartdim = Dim.create(chartWidth - legendWidth - VCLayouterConfig.getDefLegendMargin(dim.getW()),
			dim.getH() - chartPosY - VCLayouterConfig.getDefTitleMargin(dim.getH()));

		//
		// now we know how much space is left for chart...
		
		RSChartType r = rschart.getType();

		VCChartRgn chartrgn = layoutVCChartRgn(r, chartdim, chartPosX, chartPosY);

		VCShadow shadow = VCLayoutHelper.tryCreateShadowRect(0, 0, dim.getW(), dim.getH(), shadowSize,
			rschart.getBackground());

		// Offsetting by half the border thickness keeps the border fully inside the outer size,
		// and the shadow is built at the same origin with the full inner size.
		return VChartRgn.create(borderThickness / 2, borderThickness / 2, dim.getW(), dim.getH(),
			titlergnOrNull, legendrgnOrNull,
			chartrgn,
			rschart.getBackground(), shadow);
	}

	private VCTitleRgn tryLayoutTitle(boolean autoScale, RSChartTitle title) {
		VCTitleRgn titlergnOrNull = null;
		// Autoscaled titles use the default height, while fixed titles may grow up to the maximum
		// height.
		long titleH = autoScale ? VCLayouterConfig.getDefTitleH(dim.getH()) : VCLayouterConfig.getMaxTitleH(dim.getH());
		Dim titledim = Dim.create(VCLayouterConfig.getDefTitleW(dim.getW()), titleH);
		titlergnOrNull = VCTitleLayouter.tryLayout(title, titledim, tm, autoScale);
		return titlergnOrNull;
	}

	private VCLegendRgn tryLayoutLegend(long titleHeight, long shadowSize) {
		VCLegendRgn legendrgnOrNull = null;
		Dim legenddim = Dim.create(VCLayouterConfig.getMaxLegendW(dim.getW()),
			VCLayouterConfig.getMaxLegendH(dim.getH() - titleHeight));

		legendrgnOrNull = VCLegendLayouter.tryLayout(chart, legenddim, tm);

		if (legendrgnOrNull != null) {
			// vertical align to half of height:
			long topmargin = (long) ((dim.getH() - titleHeight - legendrgnOrNull.getH()) / 2.0);
			legendrgnOrNull = legendrgnOrNull.setY(titleHeight + topmargin);

			// The shadow is positioned relative to the legend's own origin and uses the legend's
			// fill and line style.
			VCShadow legendShadow = VCLayoutHelper.tryCreateShadowRect(0, 0, legendrgnOrNull.getW(),
				legendrgnOrNull.getH(), shadowSize, RSAreaFill.create(legendrgnOrNull.getBackground(),
					legendrgnOrNull.getLineStyle()));

			legendrgnOrNull = legendrgnOrNull.setShadow(legendShadow);
		}
		return legendrgnOrNull;
	}

	private VCChartRgn layoutVCChartRgn(RSChartType r, Dim chartdim, long chartPosX, long chartPosY) {
		// Counts are raised to at least 1 so the depth calculations and the per-point line depth
		// never divide by zero.
		int dataSize = Math.max(VCLayoutHelper.getDataSize(chart.getData()), 1);
		int seriesSize = Math.max(VCLayoutHelper.getSeriesSize(chart.getData()), 1);
		long x_depth = 0;
		long y_depth = 0;
		LineDepth line_depth = null;
		long minsize = Math.min(dim.getW(), dim.getH());
		// Pie charts and flat charts get no depth. Grouped bars size the depth by the total number
		// of bars (points times series), stacked bars by the series count only, and lines by the
		// point count.
		if (is3D && !r.isPie()) {
			if (r.isBar()) {
				x_depth = VCLayouterConfig.getDefBarXDepth(minsize, dataSize * seriesSize);
				y_depth = VCLayouterConfig.getDefBarYDepth(minsize, dataSize * seriesSize);
			} else if (r.isStackedBar()) {
				x_depth = VCLayouterConfig.getDefBarXDepth(minsize, seriesSize);
				y_depth = VCLayouterConfig.getDefBarYDepth(minsize, seriesSize);
			} else if (r.isLine()) {
				x_depth = VCLayouterConfig.getDefLineXDepth(minsize, dataSize);
				y_depth = VCLayouterConfig.getDefLineYDepth(minsize, dataSize);
				// The line depth is the total depth per data point; for example, x_depth 30 over 3
				// points gives a step of 10.
				line_depth = LineDepth.create(x_depth / dataSize, y_depth / dataSize);
			} else {
				throw Err.errM(r);
			}
		}
		// The plot shrinks by the depth, and the region is then moved down by y_depth, so the 3D
		// offset fits above and to the right of the axes.
		chartdim = chartdim.setW(chartdim.getW() - x_depth).setH(chartdim.getH() - y_depth);

		VCChartRgn chartrgn = VCChartLayouter.layout(chart, chartdim, tm, x_depth, y_depth, line_depth);
		chartrgn = chartrgn.setY(chartPosY + y_depth);
		chartrgn = chartrgn.setX(chartPosX);
		return chartrgn;
	}

}
