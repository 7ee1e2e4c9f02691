/*
 * Turns the series values of a bar chart into rectangles inside a plot area that starts at px/py.
 * The constructor fixes the vertical scale factor from the area height and the axis range.
 * doLayout then walks every category and, inside it, every series, and sorts each bar by the sign
 * of its value into bars above or below the zero line. Every bar is clipped vertically to the plot
 * area, and bars lying fully outside it are dropped.
 */
package lorvotec.geom.chart.layout.impl;

import lorvotec.geom.chart.intf.types.desc.ChartDataOpt;
import lorvotec.geom.chart.intf.types.desc.ChartDataSerie;
import lorvotec.geom.chart.intf.types.desc.ChartDataSerieArray;
import lorvotec.geom.chart.intf.types.desc.NumberArray;
import lorvotec.geom.chart.layout.impl.types.VCAxisScale;
import lorvotec.geom.chart.types.Bar;
import lorvotec.geom.chart.types.BarWithDepth;
import lorvotec.geom.chart.types.Bars;
import lorvotec.geom.chart.types.Dim;
import lorvotec.geom.chart.types.FillColor;
import lorvotec.geom.chart.types.Rect;
import lorvotec.geom.chart.types.SplitBars;
import lorvotec.geom.chart.types.VCDataRgn;
import lorvotec.reportschema.base.RSBorderLine;
import lorvotec.reportschema.document.RSChart;
import lorvotec.reportschema.document.RSChartSerie;

import ocean.common.Err;

public class BarChartLayouter {

	private final ChartDataOpt dataOpt;

	private final Dim dim;

	private final RSChart rsChart;

	private final long px; // where to start

	private final long py;

	private final VCAxisScale xScale;

	private final VCAxisScale yScale;

	private final long x_depth;

	private final long y_depth;

	private BarChartLayouter(long px, long py, Dim dim, ChartDataOpt dataOpt, RSChart rsChart, VCAxisScale xScale,
			VCAxisScale yScale, long x_depth, long y_depth) {
		this.dataOpt = dataOpt;
		this.dim = dim;
		this.rsChart = rsChart;
		this.px = px;
		this.py = py;
		this.xScale = xScale;
		this.x_depth = x_depth;
		this.y_depth = y_depth;

		// Pixels per value unit: a height of 200 over an axis from -10 to 40 gives 200/50 = 4.
		yScale = yScale.setScaleFactor(dim.getH() / (yScale.getMax() - yScale.getMin()));

		this.yScale = yScale;

	}

	public static VCDataRgn layout(long px, long py, Dim dim, ChartDataOpt dataOpt, RSChart rsChart, VCAxisScale xScale,
			VCAxisScale yScale, long x_depth, long y_depth) {
		return new BarChartLayouter(px, py, dim, dataOpt, rsChart, xScale, yScale, x_depth, y_depth).doLayout();
	}

	private VCDataRgn doLayout() {
		Bars barsAboveAxe = Bars.EMPTY;
		Bars barsUnderAxe = Bars.EMPTY;
		ChartDataOpt d = dataOpt;
		int dataSize = 0;
		int serieSize = 0;
		if (d.isData()) {
			ChartDataSerieArray data = d.asData().getData();

			dataSize = data.size();

			// serieSize is the number of x labels, that is, the categories along the axis, while
			// dataSize is the number of series drawn side by side within each category.
			serieSize = d.asData().getXLabels().size();

			SplitBars splitBars = layoutBars(serieSize, dataSize, data);

			return VCDataRgn.mkBar(px, py, dim.getW(), dim.getH(), splitBars);

		} else if (d.isError()) {
			d.asError();

		} else {
			throw Err.errM(d);
		}
		// An error result yields an empty bar region of the full plot size.
		return VCDataRgn.mkBar(px, py, dim.getW(), dim.getH(), SplitBars.create(barsAboveAxe, barsUnderAxe));
	}

	private SplitBars layoutBars(int serieSize, int dataSize, ChartDataSerieArray data) {

		Rect clipRect = Rect.create(px, py, dim.getW(), dim.getH());
		Bars barsAboveAxe = Bars.EMPTY;
		Bars barsUnderAxe = Bars.EMPTY;

		long margin = 0;

		// Bars are emitted category by category and, within a category, in series order, so series
		// i always takes the i-th slot.
		for (int serieNr = 0; serieNr < serieSize; serieNr++) { // the data-points
			// of the series

			for (int i = 0; i < dataSize; i++) {
				RSChartSerie s = rsChart.getSeries().get(i);
				RSBorderLine serieBorderLine = s.getLineStyle();
				FillColor fillRect = VCLayoutHelper.createFillRect(s, i);

				// With one category 100 px wide and 4 series, the margin is 10 and W = 100/4 -
				// 20/4 = 20, so the bars start at 10, 30, 50 and 70 and leave 10 px free on each
				// side.
				margin = (long) (scaleX(1.0) * 0.1);
				long W = (scaleX(1.0)) / data.size() - 2 * margin / data.size();
				long V = W;

				ChartDataSerie serie = data.get(i);
				if (serie.isSerie()) {

					NumberArray seriedata = serie.asSerie();

					// The margin is added only when the bar rectangle is created, not here.
					long X = px + scaleX(serieNr) + i * V;

					double value = seriedata.get(serieNr);

					// Zero counts as above the axis, which gives it a zero-height bar on the zero
					// line.
					if (value >= 0) {
						barsAboveAxe = layoutBarAboveAxe(barsAboveAxe, fillRect, serieBorderLine, value, X, W, clipRect,
								margin, i);
					}

					if (value < 0) {
						barsUnderAxe = layoutBarUnderAxe(barsUnderAxe, fillRect, serieBorderLine, value, X, W, clipRect,
								margin, i);
					}
				} else if (serie.isError()) {
				} else {
					// A serie that is neither data nor error throws, while an error serie simply
					// produces no bar.
					throw Err.errM(serie);
				}
			}
		}
		return SplitBars.create(barsAboveAxe, barsUnderAxe);
	}

	private Bars layoutBarAboveAxe(Bars barsAboveAxe, FillColor fillRect, RSBorderLine serieBorderLine, double value,
			long X, long W, Rect clipRect, long margin, int serieNumber) {
		// The bottom edge Y+H works out to py + height - scaleY(0), the zero line, so the bar
		// grows upward from it to the value.
		long Y = py + dim.getH() - scaleY(value);
		long H = scaleY(value) - scaleY(0);

		Rect clipBar = tryClip(Rect.create(X + margin, Y, W, H), clipRect);

		if (clipBar != null) {

			barsAboveAxe = barsAboveAxe.add(BarWithDepth.create(Bar.create(clipBar.getX(), clipBar.getY(), clipBar
					.getW(), clipBar.getH(), fillRect, serieBorderLine), serieNumber, x_depth, y_depth));

		}

		return barsAboveAxe;
	}

	private Bars layoutBarUnderAxe(Bars barsUnderAxe, FillColor fillRect, RSBorderLine serieBorderLine, double value,
			long X, long W, Rect clipRect, long margin, int serieNumber) {
		// The mirror case of the method above: the top edge sits on the zero line and the bottom
		// edge at py + height - scaleY(value).
		long Y = py + dim.getH() - scaleY(0.0);
		long H = scaleY(0.0) - scaleY(value);

		Rect clipBar = tryClip(Rect.create(X + margin, Y, W, H), clipRect);

		if (clipBar != null) {

			barsUnderAxe = barsUnderAxe.add(BarWithDepth.create(Bar.create(clipBar.getX(), clipBar.getY(), clipBar
					.getW(), clipBar.getH(), fillRect, serieBorderLine), serieNumber, x_depth, y_depth));

		}

		return barsUnderAxe;
	}

	private long scaleX(double value) {
		return VCLayoutHelper.scaleX(value, xScale);
	}

	private long scaleY(double value) {
		// y is scaled from top to bottom
		return VCLayoutHelper.scaleY(value - yScale.getMin(), yScale);
	}

	// clips the bar vertically to rect; null if it lies completely outside
	private Rect tryClip(Rect bar, Rect rect) {
		long upperY = bar.getY();
		long lowerY = bar.getY() + bar.getH();

		long clipTop = rect.getY();
		long clipBottom = rect.getY() + rect.getH();
		// Edges that only touch still count as overlapping. For example, clip 10..110 and bar y 90
		// with h 40 become y 90 with h 20.
		if (lowerY >= clipTop && upperY <= clipBottom) {

			if (lowerY > clipBottom)
				lowerY = clipBottom;

			if (upperY < clipTop)
				upperY = clipTop;

			return Rect.create(bar.getX(), upperY, bar.getW(), lowerY - upperY);

		} else {
			return null;
		}
	}

}
