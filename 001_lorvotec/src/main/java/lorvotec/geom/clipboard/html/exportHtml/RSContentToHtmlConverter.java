/*
 * Builds a complete HTML or XHTML document string from an RSContent. The static
 * convertRSContentToHtml first resolves a data context by following the row pointer path in sdc,
 * then creates a converter instance that holds the width, margin, text metrics and one
 * StyleFormatter for the whole run. The instance walks the content with RSReportWalker to get the
 * body tags, adds margin styling to the body, turns the formatter's style definitions into a style
 * tag, and puts head and body under the html root before serialising. The URIGenerator passed in
 * is handed to the walker, so images, charts and links met during the walk are handled through it
 * and stay readable by the caller afterwards.
 */
package lorvotec.geom.clipboard.html.exportHtml;

import lorvotec.geom.clipboard.html.exportHtml.external.URIGenerator;
import lorvotec.geom.clipboard.html.exportHtml.helper.HTMLTagConverter;
import lorvotec.geom.clipboard.html.exportHtml.helper.HTMLTagHelper;
import lorvotec.geom.clipboard.html.exportHtml.helper.StyleFormatter;
import lorvotec.geom.clipboard.html.exportHtml.types.CSSParams;
import lorvotec.geom.clipboard.html.exportHtml.types.HTMLTag;
import lorvotec.geom.clipboard.html.exportHtml.types.HTMLTagArray;
import lorvotec.geom.clipboard.html.exportHtml.types.StyleTagText;
import lorvotec.geom.clipboard.html.exportHtml.walker.RSReportWalker;
import lorvotec.geom.common.TextMetrics;
import lorvotec.geom.data.DataContext;
import lorvotec.geom.data.DataContextArray;
import lorvotec.geom.data.expr.ExprEnv;
import lorvotec.geom.data.formating.ContentSelAccessor;
import lorvotec.geom.data.types.DataRowPtr;
import lorvotec.geom.intf.types.DataMode;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSMargin;

/** Converter of RSContent to HTML. */
public class RSContentToHtmlConverter
{
    private final Length contextWidth;
    private final DataRowPtr sdc;
    private final TextMetrics tm;
    private final DataContext data;

    /**
     * The single formatter passed to the walker and later queried for the style block, so both
     * work on the same state for this conversion.
     */
    private final StyleFormatter formatter;
    private final ContentSelAccessor contSelAccess;
    /**
     * Optional page margin; null leaves the body tag without a style attribute.
     */
    private final RSMargin marginOrNull;
    private static final String TITLE = "";

    /**
     * Selects XHTML output: adds the xmlns attribute to the root and is passed on to the
     * serialiser.
     */
    private final boolean xhtml;

    private RSContentToHtmlConverter(
            Length contextWidth
            ,RSMargin marginOrNull
            ,DataRowPtr sdc
            ,DataContext data
            ,TextMetrics tm
            ,boolean xhtml)
    {
        super();
        this.contextWidth = contextWidth;
        this.sdc = sdc;
        this.data = data;
        this.formatter = new StyleFormatter();
        this.tm = tm;
        this.contSelAccess = ContentSelAccessor.createEmpty();
        this.marginOrNull = marginOrNull;
        this.xhtml = xhtml;
    }
    
    /**
     * Descends from a root context created with ExprEnv.createPage(1,1), following each entry of
     * sdc in order: first the array for the entry's expression id, then the row with its row
     * number. For example, entries (A, row 3) then (B, row 0) give
     * root.getArray(A).get(3).getArray(B).get(0). An empty sdc returns the root context itself.
     */
    private static DataContext createActualDataContext(DataRowPtr sdc, DataMode dataMode)
    {
        // create actual dataStreamContext
        DataContext data = DataContext.create(dataMode, ExprEnv.createPage(1,1));
        for (int i=0; i<sdc.size(); i++)
        {
            DataContextArray dataStream = data.getArray(sdc.get(i).getExprId());
            data = dataStream.get(sdc.get(i).getRowNo());
        }
        return data;
    }
    
    /**
     * Each call builds a new converter and a new formatter, so no style state carries over between
     * calls.
     */
    public static String convertRSContentToHtml(
            RSContent content
            ,Length contextWidth
            ,RSMargin marginOrNull
            ,DataRowPtr sdc
            ,TextMetrics tm
            ,DataMode dataMode
            ,URIGenerator uriGen
            ,boolean xhtml)
    {
        DataContext data = createActualDataContext(sdc, dataMode);

        RSContentToHtmlConverter conv 
            = new RSContentToHtmlConverter(contextWidth,marginOrNull,sdc,data,tm,xhtml);
        return conv.RSContentToHTMLConverter(content, uriGen);
    }
    
    /** Converts RSContent to HTML. */
    private String RSContentToHTMLConverter(RSContent cont, URIGenerator imgAcc)
    {
        HTMLTag title          = HTMLTagHelper.createTextHTMLTag("title", TITLE);
        HTMLTagArray meta      = createMetaTag();
        HTMLTagArray content   = generateContent(cont, imgAcc);

        HTMLTag body = HTMLTagHelper.createContentHTMLTag("body", content);
        body = setBodyStyle(body);
        
        HTMLTag style          = HTMLTagHelper.createStyleTagTextHTMLTag("style", getStyle());
        style = HTMLTagHelper.addTextParam(style, "type", "text/css");
        
        HTMLTag head = HTMLTagHelper.createContentHTMLTag("head"
            ,HTMLTagArray.EMPTY 
            	.concat(meta)
            	.add(title)
            	.add(style));

        // The root gets exactly two children, head then body.
        HTMLTag html   = HTMLTagHelper.createContentHTMLTag("html", head, body);
        if (xhtml)
        {
            html = HTMLTagHelper.addTextParam(html, "xmlns", "http://www.w3.org/1999/xhtml");
        }

        return HTMLTagConverter.convertToString(html, xhtml);
    }
    
    /**
     * Returns the tag unchanged when no margin was given; otherwise adds margin-left,
     * margin-right, margin-top and margin-bottom through the formatter under the style attribute.
     */
    private HTMLTag setBodyStyle(HTMLTag body)
    {
        RSMargin m = marginOrNull;
        if (m == null)
        {
            return body;
        }
        CSSParams params = asCSSParams(m);
        
        body = formatter.addCSSParams(body, "style", params);
        
        return body;
    }
    
    /**
     * Folds the four sides into an initially empty parameter set, each length converted with
     * HTMLTagHelper.asCSS.
     */
    private static CSSParams asCSSParams(RSMargin m)
    {
        CSSParams res = CSSParams.EMPTY;
        res = addCSSParam(res, "margin-left", m.getLeft());
        res = addCSSParam(res, "margin-right", m.getRight());
        res = addCSSParam(res, "margin-top", m.getTop());
        res = addCSSParam(res, "margin-bottom", m.getBottom());
        return res;
    }

    private static CSSParams addCSSParam(CSSParams params, String name, Length value)
    {
        return HTMLTagHelper.addCSSParam(params, name, HTMLTagHelper.asCSS(value));
    }
    
    /** Creates html meta tags. */
    private HTMLTagArray createMetaTag()
    {
        HTMLTag meta1 = HTMLTagHelper.createBeginHTMLTag("meta");
        meta1         = HTMLTagHelper.addTextParam(meta1, "http-equiv", "Content-Type");
        meta1         = HTMLTagHelper.addTextParam(meta1, "content", "text/html; charset=utf-8");

        HTMLTag meta2 = HTMLTagHelper.createBeginHTMLTag("meta");
        meta2         = HTMLTagHelper.addTextParam(meta2, "name", "generator");
        meta2         = HTMLTagHelper.addTextParam(meta2, "content", "LorvoTec");

        return HTMLTagArray.EMPTY.add(meta1).add(meta2);
    }
    
    /** Returns page multi word HTML style declaration. */
    private StyleTagText getStyle()
    {
        return StyleTagText.create(formatter.getStyleTagDefs());
    }
    
    /** Walks on whole RSContent and generates HTML content. */
    private HTMLTagArray generateContent(RSContent content, URIGenerator imgAcc)
    {
        return RSReportWalker.walk(
            content
            ,contextWidth
            ,data
            ,tm
            ,formatter
            ,contSelAccess
            ,imgAcc
        );
    }
    
}
