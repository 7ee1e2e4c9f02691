/*
 * Renders the report's main content to HTML and wraps it in a one-cell table fixed to the context
 * width and centered by a div. The content walk starts from a pointer to the root of the main
 * content with no parent link, so the pointers of nested elements are built from that root.
 */
package lorvotec.geom.clipboard.html.exportHtml.walker;

import lorvotec.geom.clipboard.html.exportHtml.external.URIGenerator;
import lorvotec.geom.clipboard.html.exportHtml.helper.HTMLTableHelper;
import lorvotec.geom.clipboard.html.exportHtml.helper.HTMLTagHelper;
import lorvotec.geom.clipboard.html.exportHtml.helper.StyleFormatter;
import lorvotec.geom.clipboard.html.exportHtml.types.HTMLTag;
import lorvotec.geom.clipboard.html.exportHtml.types.HTMLTagArray;
import lorvotec.geom.common.TextMetrics;
import lorvotec.geom.data.DataContext;
import lorvotec.geom.data.formating.ContentSelAccessor;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSHAlign;
import lorvotec.reportschema.selAndPtrs.RSContentPtr;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;
import lorvotec.reportschema.selAndPtrs.ReportElemPtr;

public class RSReportWalker
{
    /**
     * Always returns a one-element array that holds the wrapping table.
     */
    public static HTMLTagArray walk(RSContent content, Length contextWidth, DataContext data, TextMetrics tm,
            StyleFormatter formatter, ContentSelAccessor contSelAccess, URIGenerator imgAcc)
    {
        HTMLTagArray tags = RSContentWalker.walk(content, contextWidth, data, tm, formatter, contSelAccess,
                RSReportContPtr.create(ReportElemPtr.createMainContent(), RSContentPtr.EMPTY), imgAcc, null);

        HTMLTag res = asCenteredFixed(tags, contextWidth);
        return HTMLTagArray.EMPTY.add(res);
    }

    private static HTMLTag asCenteredFixed(HTMLTagArray tags, Length width)
    {
        // The td width is set in pixels from the given length so the content keeps its layout
        // width; the centering is applied to the table as a whole.
        HTMLTag td = HTMLTagHelper.createContentHTMLTag("td", tags);
        td = HTMLTagHelper.addTextParam(td, "width", HTMLTagHelper.asHtmlPxString(width));
        HTMLTag tr = HTMLTagHelper.createContentHTMLTag("tr", td);
        HTMLTag table = HTMLTagHelper.createContentHTMLTag("table", tr);
        return HTMLTableHelper.addDivHAlign(RSHAlign.createCenter(), table);
    }

}
