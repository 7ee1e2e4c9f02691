/*
 * Turns a clipboard into an HTML string for the current selection. Only content clipboards produce
 * HTML; empty, entity-part and value clipboards give an empty string. The width and the grid data
 * row both come from the selection's position in the report.
 */
package lorvotec.geom.clipboard.html.exportHtml;

import lorvotec.geom.clipboard.html.exportHtml.external.ImageURIGenerator;
import lorvotec.geom.clipboard.html.exportHtml.external.URIGenerator;
import lorvotec.geom.common.GeomErr;
import lorvotec.geom.common.TextMetrics;
import lorvotec.geom.data.GridContext;
import lorvotec.geom.data.types.DataRowPtr;
import lorvotec.geom.intf.types.DataMode;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.clipboard.RSClipboard;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.RSSel;

public class RSClipboardToHtmlConverter
{
	public static String convertRSClipboardToHtml(
			RSClipboard clipboard, ReportSchema report,
			RSSel sel, DataMode dataMode, TextMetrics tm)
	{
		// Both values are computed before the clipboard kind is checked, so even an empty
		// clipboard walks the selection, and a malformed selection can raise an error there.
		Length contextWidth = ContextWidth.getContextWidth(report, sel);
		DataRowPtr sdc = GridContext.getGridContext(report, sel);
		
		if (clipboard.isEmpty() || clipboard.isEntityPart() || clipboard.isValue()) {
			return "";
		} else if (clipboard.isContent()) {
			URIGenerator uriGen = URIGenerator.create(createImgUriGen());

			// A null margin is passed because clipboard content carries no page margin, and xhtml
			// is fixed to false.
			return RSContentToHtmlConverter.convertRSContentToHtml(
					clipboard.asContent().getContent(), contextWidth, null, sdc, tm, dataMode, uriGen, false);
		} else throw GeomErr.err("inconsistent schema");
	}

	private static ImageURIGenerator createImgUriGen()
	{
		return new ImageURIGenerator() {
			@Override
			public String createLink(String imageUid) {
				return "TODO";
			}
		};
	}
}
