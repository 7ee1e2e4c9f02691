/*
 * Renders one report cell as an HTML "td" element. The cell's content is rendered first by
 * RSContentWalker at a width derived from the context width and the horizontal margins. The
 * resulting tag then gets inline CSS for the four border lines, padding taken from the margin and
 * a background color, followed by a valign attribute and a pixel width attribute. Each helper's
 * return value is reassigned to the tag or style variable, so every step builds on the result of
 * the one before it.
 */
package lorvotec.geom.clipboard.html.exportHtml.walker;

import lorvotec.geom.clipboard.html.exportHtml.external.URIGenerator;
import lorvotec.geom.clipboard.html.exportHtml.helper.BorderLinesHelper;
import lorvotec.geom.clipboard.html.exportHtml.helper.HTMLTagHelper;
import lorvotec.geom.clipboard.html.exportHtml.helper.StyleFormatter;
import lorvotec.geom.clipboard.html.exportHtml.types.CSSParam;
import lorvotec.geom.clipboard.html.exportHtml.types.CSSParams;
import lorvotec.geom.clipboard.html.exportHtml.types.HTMLTag;
import lorvotec.geom.clipboard.html.exportHtml.types.HTMLTagArray;
import lorvotec.geom.clipboard.html.exportHtml.types.Values;
import lorvotec.geom.clipboard.html.exportHtml.walker.links.types.LinkData;
import lorvotec.geom.common.GeomErr;
import lorvotec.geom.common.TextMetrics;
import lorvotec.geom.data.DataContext;
import lorvotec.geom.data.formating.ContentSelAccessor;
import lorvotec.reportschema.base.Color;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.base.LengthHelper;
import lorvotec.reportschema.base.RSBorderLine;
import lorvotec.reportschema.document.RSCell;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSMargin;
import lorvotec.reportschema.document.RSVAlign;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;

public class RSCellWalker {

   /**
    * Full width available to the cell; it is used unchanged for the td width attribute and,
    * combined with the left and right margins, as the width of the inner content.
    */
   private Length contextWidth;
   private ContentSelAccessor contSelAccess;
   private final StyleFormatter formatter;
   private DataContext data;
   private final TextMetrics tm;
   private final URIGenerator uriGen;
   private final RSReportContPtr contentPtr;
   private final LinkData parentLinkOrNull;
   
   /**
    * LengthHelper.aSubBSubC gets the context width and the left and right margins, and its result
    * is the width handed to RSContentWalker, so the content is laid out inside the margins rather
    * than across the whole cell.
    */
   private HTMLTagArray walk(RSContent content, RSMargin margin) {
      Length width = LengthHelper.aSubBSubC(this.contextWidth,margin.getLeft(),margin.getRight());
      return RSContentWalker.walk(content, width, data, tm, formatter, contSelAccess, contentPtr, uriGen, parentLinkOrNull);
   }
   
   /**
    * imgAcc is kept as the URI generator for nested images and charts. A non-null linkOrNull is
    * passed down, which makes RSContentWalker skip building its own link accessor and give this
    * link to every element.
    */
   public RSCellWalker(Length contextWidth, DataContext data,TextMetrics tm,
         StyleFormatter formatter,ContentSelAccessor contSelAccess,RSReportContPtr contentPtr,URIGenerator imgAcc,LinkData linkOrNull) {
      this.contextWidth = contextWidth;
      this.formatter = formatter;
      this.data = data;
      this.tm = tm;
      this.contSelAccess = contSelAccess;
      this.uriGen=imgAcc;
      this.contentPtr = contentPtr;
      this.parentLinkOrNull = linkOrNull;
   }
   
   /**
    * Border lines and margin come from the caller rather than from the cell, so neighbouring cells
    * can be given consistent borders.
    */
   public HTMLTag walk(RSCell cell,RSBorderLine topLine,RSBorderLine rightLine,RSBorderLine bottomLine,RSBorderLine leftLine,RSMargin margin) {
      HTMLTagArray contentTags = walk(cell.getContent(),margin);
      HTMLTag tag = HTMLTagHelper.createContentHTMLTag("td",contentTags);
   //cell styling
      CSSParams style = CSSParams.EMPTY;
      style = BorderLinesHelper.addBorderLines(topLine, rightLine, bottomLine, leftLine, style);
      style = addPadding(margin, style);
      // A data-driven background color, evaluated against the current selection, takes precedence.
      // A null result means no formatting rule applied, and the cell's own color is used instead.
      Color color = data.tryFormatBgColor(contSelAccess.getParentModifiers(),
            contSelAccess.getSelValues());
      if(color==null) {
         color=cell.getBgColor();
      }
      
      style = HTMLTagHelper.addCSSColor(style, "background-color", color);
      
      tag = formatter.addCSSParams(tag, "style", style);
      
      tag = addVAlign(tag,cell.getVAlign());
      
      // The width attribute uses the undiminished context width, while the margins become CSS
      // padding.
      String width = HTMLTagHelper.asHtmlPxString(this.contextWidth);
      tag = HTMLTagHelper.addTextParam(tag, "width",width);
      return tag;
   }

   /**
    * Values are added top, right, bottom, left, which is the order the four-value CSS padding
    * shorthand expects.
    */
   private CSSParams addPadding(RSMargin margin, CSSParams style) {
      CSSParam param = CSSParam.create("padding", Values.EMPTY
            .add(HTMLTagHelper.asCSS(margin.getTop()))
            .add(HTMLTagHelper.asCSS(margin.getRight()))
            .add(HTMLTagHelper.asCSS(margin.getBottom()))
            .add(HTMLTagHelper.asCSS(margin.getLeft())));
      return style.add(param);
   }

   /**
    * Exactly one valign value is written. An alignment that is none of top, middle or bottom is
    * treated as a schema error and throws.
    */
   private HTMLTag addVAlign(HTMLTag tag, RSVAlign align) {
      if(align.isTop()) {
         tag = HTMLTagHelper.addTextParam(tag, "valign", "top");
      }
      else if(align.isMiddle()) {
         tag = HTMLTagHelper.addTextParam(tag, "valign", "middle");
      }
      else if(align.isBottom()) {
         tag = HTMLTagHelper.addTextParam(tag, "valign", "bottom");
      }
      else {
         throw GeomErr.err("inconsistent schema");
      }
      return tag;
      
   }
}
