/*
 * Sets table column widths in report content from the simplified HTML the content came from.
 * compute runs a fixed pipeline: it reads explicit widths from the HTML node, then measures
 * minimal widths from the content using those explicit widths. It next measures optimal widths
 * using both, and finally scales the columns against the given length. Both measuring stages share
 * the text metrics passed to the constructor.
 */
package lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths;

import lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.columns.ExplicitColWidths;
import lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.columns.MinimalColWidths;
import lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.columns.OptimalColWidths;
import lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.scaling.Scaling;
import lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.types.ExplicitContentData;
import lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.types.MinContentData;
import lorvotec.geom.clipboard.html.importHtml.to_rscontent.columnwidths.types.OptContentData;
import lorvotec.geom.clipboard.html.importHtml.types.SimplifiedHTMLNode;
import lorvotec.geom.common.TextMetrics;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.document.RSContent;

public class ColWidths {

	private final OptimalColWidths optimalColWidths;

	private final MinimalColWidths minimalColWidths;

	/**
	 * Both calculators use the same text metrics, so minimal and optimal widths are measured the
	 * same way.
	 */
	public ColWidths(TextMetrics tm){
		this.minimalColWidths = new MinimalColWidths(tm);
		this.optimalColWidths = new OptimalColWidths(tm);
	}

	/**
	 * Each stage needs the results of the earlier ones, so the order cannot change; context is the
	 * length passed to the final scaling step.
	 */
	public RSContent compute(SimplifiedHTMLNode simplNode, RSContent rsContent,
			Length context) {

		ExplicitContentData explicitData = ExplicitColWidths.extract(simplNode);
		MinContentData minData = this.minimalColWidths.extract(rsContent, explicitData);
		OptContentData optData = this.optimalColWidths.extract(
				rsContent, minData, explicitData);
		rsContent = Scaling.scaleColumns(rsContent, minData, optData, context);

		return rsContent;
	}
}
