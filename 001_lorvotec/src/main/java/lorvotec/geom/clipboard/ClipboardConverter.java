/*
 * Static entry points that turn a report selection or clipboard into plain text or HTML, export a
 * whole report as an HTMLPage, and import HTML as report content. The export paths hand the work
 * to the text and HTML converters, passing along the context width and URI generator they need. On
 * import, HTML nodes are first simplified and then converted to RSContent at a given width, and
 * the result is wrapped either in a clipboard or in a fresh report. A null return from an import
 * method means the HTML could not be converted.
 */
package lorvotec.geom.clipboard;

import lorvotec.convertschema.HtmlData;
import lorvotec.convertschema.NodeArray;
import lorvotec.convertschema.Resources;
import lorvotec.geom.clipboard.html.exportHtml.ContextWidth;
import lorvotec.geom.clipboard.html.exportHtml.RSClipboardToHtmlConverter;
import lorvotec.geom.clipboard.html.exportHtml.RSContentToHtmlConverter;
import lorvotec.geom.clipboard.html.exportHtml.external.URIGenerator;
import lorvotec.geom.clipboard.html.importHtml.helpers.Defaults;
import lorvotec.geom.clipboard.html.importHtml.to_rscontent.RSContentConverter;
import lorvotec.geom.clipboard.html.importHtml.to_simplifiedhtml.HTMLConverter;
import lorvotec.geom.clipboard.html.importHtml.types.SimplifiedHTMLNode;
import lorvotec.geom.clipboard.txt.RSClipboardToTxtConverter;
import lorvotec.geom.common.TextMetrics;
import lorvotec.geom.data.types.DataRowPtr;
import lorvotec.geom.intf.LinkGeneratorIntf;
import lorvotec.geom.intf.types.DataMode;
import lorvotec.renderschema.HTMLPage;
import lorvotec.reportschema.LinkParams;
import lorvotec.reportschema.LinkedReposedReport;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.base.LengthHelper;
import lorvotec.reportschema.clipboard.ClipboardDataContext;
import lorvotec.reportschema.clipboard.EntityTails;
import lorvotec.reportschema.clipboard.RSClipboard;
import lorvotec.reportschema.clipboard.ValueTails;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.RSSel;

/**
 * convert clipboard content or report to txt/html, and import html
 */
public class ClipboardConverter
{
	/**
	 * Passes the arguments straight to the text converter and returns its result unchanged.
	 */
	public static String convertSelContentToTxt(ReportSchema report,
			RSSel sel, RSClipboard clipboard, 
			DataMode data, TextMetrics tm)
	{
		return RSClipboardToTxtConverter.convertRSClipboardToTxt(report, sel, clipboard, data, tm);
	}

	/**
	 * The HTML converter takes the clipboard as its first argument, unlike this method's order.
	 */
	public static String convertSelContentToHtml(ReportSchema report,
			RSSel sel, RSClipboard clipboard, 
			DataMode data, TextMetrics tm)
	{
		return RSClipboardToHtmlConverter.convertRSClipboardToHtml(clipboard, report, sel, data, tm);
	}

	/**
	 * Builds a link generator for file output: an image id is resolved against imagesDir, so "img"
	 * and "42" give "img/42". Report links are not supported: decoding yields null and encoding
	 * yields "invalidLink".
	 */
	public static HTMLPage convertReportToHtml(ReportSchema report,
			DataMode data, TextMetrics tm, final String imagesDir, boolean xhtml)
	{
		LinkGeneratorIntf linkGen = new LinkGeneratorIntf() {
			
			@Override
			public String invalidLink() {
				return "invalidLink";		
			}
			
			@Override
			public LinkedReposedReport tryDecodeLinkParams(LinkParams sl) {
				return null;		
			}
			
			@Override
			public String encodeLinkParams(LinkedReposedReport ret) {
				return invalidLink();		
			}
			
			@Override
			public String createImageLink(String imageId) {
				return new StringBuffer()
					.append(imagesDir).append("/")
					.append(imageId).toString();
			}
		};
		URIGenerator uriGen = URIGenerator.create(linkGen, report, data);
		return convertReportToHtml(report, data, tm, uriGen, xhtml);
	}

	/**
	 * Uses the caller's link generator and always produces HTML rather than XHTML, since the xhtml
	 * flag is fixed to false.
	 */
	public static HTMLPage convertReportToHtml(ReportSchema report,
			DataMode data, TextMetrics tm, LinkGeneratorIntf linkGen)
	{
		URIGenerator uriGen = URIGenerator.create(linkGen, report, data);
		return convertReportToHtml(report, data, tm, uriGen, false);
	}

	/**
	 * Converts the report's main content at page width minus margins, passing the margin and
	 * DataRowPtr.EMPTY as the data row. The images and charts are read from uriGen after the
	 * conversion, which was given the same generator.
	 */
	private static HTMLPage convertReportToHtml(ReportSchema report,
			DataMode data, TextMetrics tm, URIGenerator uriGen, boolean xhtml)
	{
		String htmlContent = RSContentToHtmlConverter.convertRSContentToHtml(
				report.getContent(), 
				ContextWidth.getContextWidth(report), 
				report.getMargin(), DataRowPtr.EMPTY,
				tm, data, uriGen, xhtml);
		return HTMLPage.create(htmlContent, uriGen.getImages(), uriGen.getCharts());
	}

	/**
	 * The width comes from where the selection sits in the report, so pasted tables scale to the
	 * column or cell that receives them. The content is wrapped with empty entity and value tails.
	 */
	public static RSClipboard tryImportHtml(
			ReportSchema report,
			RSSel sel, HtmlData htmlData, TextMetrics tm)
	{
		Length contextWidth = ContextWidth.getContextWidth(report, sel);
		RSContent contentOrNull = tryImportHtml(htmlData, tm, contextWidth);
		if (contentOrNull != null) { 
			return RSClipboard.mkContent(
					ClipboardDataContext.create(
							EntityTails.EMPTY, 
							ValueTails.EMPTY),
					contentOrNull, false, null);
		} else {
			return null;
		}
	}

	/**
	 * No selection exists here, so a fixed 19 cm context width is used, and the content replaces
	 * the content of the default report schema.
	 */
	public static ReportSchema tryImportHtml(HtmlData htmlData, TextMetrics tm)
	{
		Length contextWidth = LengthHelper.createCm(19.0);
		RSContent contentOrNull = tryImportHtml(htmlData, tm, contextWidth); 
		if (contentOrNull != null) {
			return Defaults.createInitReportSchema().setContent(contentOrNull);
		} else {
			return null;
		}
	}

	/**
	 * Returns null as soon as HTMLConverter.tryConvert fails; otherwise a new RSContentConverter
	 * is made for each call with the given text metrics.
	 */
	private static RSContent tryImportHtml(HtmlData htmlData, TextMetrics tm, Length contextWidth)
	{
		NodeArray nodes = htmlData.getNodeArray();
		Resources resources = htmlData.getResources();
		SimplifiedHTMLNode resultOrNull = 
				HTMLConverter.tryConvert(nodes, resources);
		if (resultOrNull == null) 
		{
			return null;
		}
		RSContentConverter rsContentConverter = new RSContentConverter(tm);
		return rsContentConverter.convert(resultOrNull, contextWidth);
	}
}
