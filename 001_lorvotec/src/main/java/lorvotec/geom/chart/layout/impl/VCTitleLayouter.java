/*
 * Lays out a chart title as one centered label within the given size, or returns null when the
 * title is hidden. The region sits at the origin, takes the label's width, and takes the label's
 * height capped at the available height. Its background and border come from the title's area
 * style.
 */
package lorvotec.geom.chart.layout.impl;

import lorvotec.geom.chart.layout.impl.types.Align;
import lorvotec.geom.chart.types.Dim;
import lorvotec.geom.chart.types.VCLabel;
import lorvotec.geom.chart.types.VCTitleRgn;
import lorvotec.reportschema.base.RSBorderLine;
import lorvotec.reportschema.document.RSAreaFill;
import lorvotec.reportschema.document.RSChartBackground;
import lorvotec.reportschema.document.RSChartLabel;
import lorvotec.reportschema.document.RSChartTitle;

public class VCTitleLayouter {

	private RSChartTitle title;
	private TextMetrics tm;
	private Dim dim;
	private boolean autoScale;
	
	private VCTitleLayouter(RSChartTitle title, Dim dim,
			TextMetrics tm, boolean autoScale)
	{
		this.title = title;
		this.dim = dim;
		this.tm = tm;
		this.autoScale = autoScale;
	}

	public static VCTitleRgn tryLayout(RSChartTitle title, Dim dim,
			TextMetrics tm, boolean autoScale)
	{
		return new VCTitleLayouter(title, dim, tm, autoScale).tryDoTitleLayout();
	}

	private VCTitleRgn tryDoTitleLayout() 
	{
		if (!title.getVisible())
			return null;
		
		final RSChartLabel titleLabel = title.getTitle();
		
		final VCLabel label = VCLayoutHelper.layoutLabel(dim, tm, titleLabel, Align.createCenter(), autoScale);
		// The cap keeps the region inside the given height even when the label is taller.
		final long height = Math.min(dim.getH(), label.getH());
		
		final RSAreaFill areaFill = title.getAreaStyle();
		final RSBorderLine borderLine = areaFill.getBorderLine();
		final RSChartBackground bg = areaFill.getBackground();
		
		return VCTitleRgn.create(0, 0 , label.getW(), height, bg, borderLine, label);
	}	
}
