/*
 * Builds a chart's legend region as a vertical stack of entries, each a colored picture followed
 * by a label. Pie charts get one entry per x-axis label, while bar, stacked bar and line charts
 * get one entry per series; other chart types throw. tryLayout creates a one-shot instance whose
 * tryDoLayout splits the available height evenly among the entries and lays them out with
 * layoutLegendElems and doLegendElemLayout. When autoscale is on it lays them out a second time
 * using the smallest label font size from the first pass. The result sits at the origin and is
 * sized to the widest entry and the summed entry heights.
 */
package lorvotec.geom.chart.layout.impl;

import lorvotec.geom.chart.intf.types.desc.ChartDataOpt;
import lorvotec.geom.chart.intf.types.desc.ChartDataSerie;
import lorvotec.geom.chart.intf.types.desc.ChartWithData;
import lorvotec.geom.chart.layout.impl.types.Align;
import lorvotec.geom.chart.types.Dim;
import lorvotec.geom.chart.types.Rect;
import lorvotec.geom.chart.types.VCLabel;
import lorvotec.geom.chart.types.VCLegendElemRgn;
import lorvotec.geom.chart.types.VCLegendElemRgns;
import lorvotec.geom.chart.types.VCLegendPict;
import lorvotec.geom.chart.types.VCLegendRgn;
import lorvotec.reportschema.base.RSBorderLine;
import lorvotec.reportschema.document.RSAreaFill;
import lorvotec.reportschema.document.RSChart;
import lorvotec.reportschema.document.RSChartBackground;
import lorvotec.reportschema.document.RSChartLabel;
import lorvotec.reportschema.document.RSChartSerie;
import lorvotec.reportschema.document.RSChartType;
import lorvotec.reportschema.document.RSFont;

import ocean.common.Err;

public class VCLegendLayouter {

	private final RSChart rsChart;
	private final ChartDataOpt data;
	private final Dim dim;
	/**
	 * Text measurer, passed on to the label layout of each entry.
	 */
	private final TextMetrics tm;
	
	private VCLegendLayouter(ChartWithData chart, Dim dim,
			TextMetrics tm) 
	{
		this.rsChart = chart.getChart();
		this.data = chart.getData();
		this.dim = dim;
		this.tm = tm;
	}
	
	public static VCLegendRgn tryLayout(ChartWithData chart, Dim dim,
			TextMetrics tm) 
	{
		return  new VCLegendLayouter(chart, dim, tm).tryDoLayout();
	}

	private VCLegendRgn tryDoLayout() 
	{
		// The entry count decides everything below: pie charts use the number of x labels (zero
		// when the data errored), and the other supported types use the number of configured
		// series.
		final RSChartType type = rsChart.getType();
		final boolean isPie;
		final int size;
		if (type.isPie())
		{
			isPie = true;
			final ChartDataOpt d = data;
			if (d.isData())
				size = d.asData().getXLabels().size();
			else if (d.isError())
				size = 0;
			else
				throw Err.errM(d);
		}
		else if (type.isBar() || type.isStackedBar() || type.isLine())
		{
			isPie = false;
			size = rsChart.getSeries().size();
		}
		else
			throw Err.errM(type);
		
		if (size == 0)  //may happen if data has errored
			return null;

		//pict size: limited by the default legend picture size and half the element height
		final Dim elemdim = dim.setH(dim.getH() / size);
		final long smallerSize = Math.min(dim.getW(), dim.getH());
		final long pictSize = Math.min(VCLayouterConfig.getDefLegendPicSize(smallerSize), elemdim.getH() / 2);
		final Dim pictDim = Dim.create(pictSize, pictSize);
		// A font size of 0 means no override, so this first pass keeps each label's own font and
		// only serves to find the smallest size.
		VCLegendElemRgns legendelems = layoutLegendElems(size, pictDim, elemdim, isPie, 0);
		final double fs = getUnifiedFontSize(legendelems);
		if (rsChart.getAutoscale())
			legendelems = layoutLegendElems(size, pictDim, elemdim, isPie, fs);
		final Dim elemsDim = getElemsDim(legendelems);

		final RSAreaFill areaFill = rsChart.getLegend().getAreaStyle();
		final RSBorderLine borderLine = areaFill.getBorderLine();
		final RSChartBackground bg = areaFill.getBackground();

		return VCLegendRgn.create(0, 0, elemsDim.getW(), elemsDim.getH(),
												   legendelems, bg, borderLine, null);
	}

	/**
	 * Width is the widest entry and height is the sum of all entries, which matches how
	 * layoutLegendElems stacks them at increasing y.
	 */
	private Dim getElemsDim(VCLegendElemRgns elems) 
	{
		long elemsH = 0;
		long elemsW = 0;
		final int size = elems.size();
		for (int i=0; i<size; ++i)
		{
			final VCLegendElemRgn elem = elems.get(i);
			elemsW = Math.max(elemsW, elem.getW());
			elemsH += elem.getH();
		}
		return Dim.create(elemsW, elemsH);
	}

	//called above by tryDoLayout()
	private VCLegendElemRgns layoutLegendElems(int elemCount, Dim pictDim, 
			final Dim elemdim, boolean isPieChart, double fontSizeOpt) 
	{
		// Pie entries all take line style and label font from the first series and a default color
		// by index. Other entries use series i's fill color and label. Each entry is placed at the
		// running total of the heights before it.
		VCLegendElemRgns legendelems = VCLegendElemRgns.EMPTY;
		long elemsH = 0;

		for (int i=0; i < elemCount; ++i)
		{
			final RSChartSerie serie;
			final String color;
			RSChartLabel rsLabel;
			if (isPieChart)
			{
				serie = rsChart.getSeries().get(0);
				color = VCLayoutHelper.getDefaultColor(i);
				rsLabel = getXAxisValuesLabel(i);
			}
			else
			{
				serie = rsChart.getSeries().get(i);
				color = VCLayoutHelper.convertSerieColor(serie.getFillColor().getColor(), i);
				rsLabel = getSerieLabel(i);
			}
			// Zero is the "no override" sentinel used by the first pass.
			if (fontSizeOpt != 0) 
			{
				final RSFont font = TextMetrics.changeFontSize(rsLabel.getFont(), fontSizeOpt);
				rsLabel = rsLabel.setFont(font);
			}

			final RSBorderLine lineStyle = serie.getLineStyle();
			// The legend picture uses the configured legend line thickness instead of the series'
			// own thickness, while keeping the rest of the series line style.
			final RSBorderLine lineStyle1 = lineStyle.setThickness(VCLayouterConfig.getDefaultLegendPosLineThickness());

			VCLegendElemRgn elem = 
					doLegendElemLayout(elemdim, pictDim, rsLabel, lineStyle1, color);
			elem = elem.setY(elemsH);
			elemsH += elem.getH();
			legendelems = legendelems.add(elem);
		}
		return legendelems;
	}

	/**
	 * Uses the series label as it stands, except that a series whose data errored gets its error
	 * text appended after a space. If the whole data set is an error, the label is left unchanged.
	 * The data series at index i is assumed to match configured series i.
	 */
	private RSChartLabel getSerieLabel(int i) 
	{
		RSChartLabel rsLabel = rsChart.getSeries().get(i).getLabel();
		final ChartDataOpt ldata = data;
		if (ldata.isData())
		{
			final ChartDataSerie serie = ldata.asData().getData().get(i);
			if (serie.isError())
				rsLabel = rsLabel.setText(rsLabel.getText() + " " + serie.asError());
			else if (serie.isSerie()) //ok
				;
			else
				throw Err.errM(serie);
		}
		else if (ldata.isError()) 
		{}
		else
			throw Err.errM(ldata);
		return rsLabel;
	}

	/**
	 * The picture sits one margin in from the top left, and the label starts one margin after the
	 * picture and gets the remaining width. For example, with a margin of 4 and a 20-wide picture,
	 * parX is 28. With a label 16 high, rgnH is min(element height, 20 + 8) = 28, which puts the
	 * picture at y 4 and the label at y 6.
	 */
	private VCLegendElemRgn doLegendElemLayout(final Dim eldim0,
			Dim pictDim, RSChartLabel rsLabel,
			RSBorderLine lineStyle, String color) 
	{
		final boolean autoScale = rsChart.getAutoscale();

		final long pictMargin = VCLayouterConfig.getDefLegendPicMargin(pictDim.getW());
		Rect pictRect = Rect.create(pictMargin, pictMargin, pictDim.getW(), pictDim.getH());
		final long parX = pictRect.getX() + pictRect.getW() + pictMargin;
		final Dim eldim = eldim0.setW(eldim0.getW() - parX);

		VCLabel label = VCLayoutHelper.layoutLabel(eldim, tm, rsLabel, Align.createLeft(), autoScale);
		// Region width adds four margins around the picture and text, while height adds two
		// margins and is capped at the element's share.
		long rgnW = pictRect.getW() + 4 * pictMargin + label.getTextrect().getW();
		long rgnH = Math.max(label.getH(), pictRect.getH());
		rgnH = Math.min(eldim.getH(), rgnH + 2 * pictMargin);
		
		//center picture and label vertically in the element
		pictRect = pictRect.setY((rgnH - pictRect.getH()) / 2);
		label = label.setX(parX).setY((rgnH - label.getH()) / 2);
		final VCLegendPict pict = VCLegendPict.create(pictRect, color, lineStyle);
		return VCLegendElemRgn.create(0, 0, rgnW, rgnH, pict, label);
	}

	/**
	 * Returns the minimum point size over all labels, with the first label seeding the minimum; an
	 * empty list gives 0.
	 */
	private double getUnifiedFontSize(VCLegendElemRgns elems)
	{
		double minfsize = 0;
		int i;
		final int size = elems.size();
		for(i = 0; i < size; ++i) 
		{
			final RSFont font = elems.get(i).getLabel().getFont();
			final double fsize = TextMetrics.getPtFontSize(font);
			if (i == 0)
				minfsize = fsize;
			else 
				minfsize = Math.min(minfsize, fsize);
		}
		return minfsize;
	}

	/**
	 * A slice label's text is either the whole data set's error text or the x label at this index.
	 * It always uses the first series' label font.
	 */
	private RSChartLabel getXAxisValuesLabel(int index) 
	{
		final ChartDataOpt d = data;
		final String text;
		if (d.isError())
			text = d.asError();
		else if (d.isData())
			text = d.asData().getXLabels().get(index);
		else 
			throw Err.errM(d);
		
		final RSFont font = rsChart.getSeries().get(0).getLabel().getFont();
		return RSChartLabel.create(text, font);
	}
	
}
