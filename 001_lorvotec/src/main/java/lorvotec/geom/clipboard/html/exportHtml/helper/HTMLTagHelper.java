/*
 * Builds HTML tag trees for the clipboard HTML export and turns report-schema font, paragraph and
 * image attributes into them. Each helper returns a new tag, parameter list or content element,
 * and callers reassign the result, so values pass through chains of add calls. Character
 * formatting is applied by nesting wrapper tags around a content element, with a styled span
 * outermost. Paragraph formatting is collected as CSS parameters. In this class those parameters
 * are always handed to a StyleFormatter, which turns each distinct set into a shared class
 * attribute instead of an inline style.
 */
package lorvotec.geom.clipboard.html.exportHtml.helper;

import lorvotec.geom.clipboard.html.exportHtml.types.CSSParam;
import lorvotec.geom.clipboard.html.exportHtml.types.CSSParams;
import lorvotec.geom.clipboard.html.exportHtml.types.HTMLTag;
import lorvotec.geom.clipboard.html.exportHtml.types.HTMLTagArray;
import lorvotec.geom.clipboard.html.exportHtml.types.HTMLTagContent;
import lorvotec.geom.clipboard.html.exportHtml.types.HTMLTagContentElem;
import lorvotec.geom.clipboard.html.exportHtml.types.HTMLTagKind;
import lorvotec.geom.clipboard.html.exportHtml.types.HTMLTagParam;
import lorvotec.geom.clipboard.html.exportHtml.types.HTMLTagParamValue;
import lorvotec.geom.clipboard.html.exportHtml.types.HTMLTagParams;
import lorvotec.geom.clipboard.html.exportHtml.types.StyleTagText;
import lorvotec.geom.clipboard.html.exportHtml.types.Values;
import lorvotec.geom.common.DefaultsGeom;
import lorvotec.geom.common.GeomErr;
import lorvotec.reportschema.base.Color;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.base.LengthHelper;
import lorvotec.reportschema.base.RSImage;
import lorvotec.reportschema.base.Strike;
import lorvotec.reportschema.base.SubSup;
import lorvotec.reportschema.base.Underline;
import lorvotec.reportschema.document.RSFont;
import lorvotec.reportschema.document.RSLineSpacing;
import lorvotec.reportschema.document.RSMargin;
import lorvotec.reportschema.document.RSParBorder;
import lorvotec.reportschema.document.RSTextAlign;
import lorvotec.reportschema.document.RSTextIndent;

import ocean.common.Err;

public class HTMLTagHelper {
  /**
   * A multiple line spacing equal to this value adds no line-height parameter.
   */
  private static final double DEFAULT_LINE_SPACING_MULTIPLE = 1.0d;
  /**
   * Value of the margin shorthand in the default paragraph style; the paragraph's own side margins
   * are appended after it.
   */
  private static final String MARGIN = "0pt";

  public static HTMLTag createTextHTMLTag(String name, String text) {
    return
      HTMLTag.create(
        name,
        HTMLTagParams.EMPTY,
        HTMLTagKind.createContent(
          HTMLTagContent.EMPTY.add(
            HTMLTagContentElem.createText(text))));
  }

  public static HTMLTag createStyleTagTextHTMLTag(
    String name,
    StyleTagText text
  ){
    return
      HTMLTag.create(
        name,
        HTMLTagParams.EMPTY,
        HTMLTagKind.createContent(
          HTMLTagContent.EMPTY.add(
            HTMLTagContentElem.createStyleTagText(text))));
  }

  /**
   * A begin-kind tag carries no content; here it is used for img.
   */
  public static HTMLTag createBeginHTMLTag(String name) {
    return HTMLTag.create(name, HTMLTagParams.EMPTY, HTMLTagKind.createBegin());
  }

  public static HTMLTag createContentHTMLTag(String name, HTMLTagContent cont) {
    return HTMLTag.create(name, HTMLTagParams.EMPTY, HTMLTagKind.createContent(cont));
  }

  /**
   * Wraps each tag of the array as a content element, in array order; an empty array yields a
   * content tag with empty content, not a begin tag.
   */
  public static HTMLTag createContentHTMLTag(String name, HTMLTagArray tags) {
    HTMLTagContent cont = HTMLTagContent.EMPTY;
    for (int i = 0; i < tags.size(); i++) {
      cont = cont.add(HTMLTagContentElem.createTag(tags.get(i)));
    }
    return createContentHTMLTag(name, cont);
  }

  public static HTMLTag createContentHTMLTag(String name, HTMLTag tag) {
    HTMLTagArray tags = HTMLTagArray.EMPTY.add(tag);
    return createContentHTMLTag(name, tags);
  }

  public static HTMLTag createContentHTMLTag(String name, HTMLTag tag0, HTMLTag tag1) {
    HTMLTagArray tags = HTMLTagArray.EMPTY.add(tag0).add(tag1);
    return createContentHTMLTag(name, tags);
  }

  public static HTMLTag createContentHTMLTag(String name, HTMLTag tag0, HTMLTag tag1, HTMLTag tag2) {
    HTMLTagArray tags = HTMLTagArray.EMPTY.add(tag0).add(tag1).add(tag2);
    return createContentHTMLTag(name, tags);
  }

  /**
   * Appends a text attribute to the tag's existing parameters; callers must use the returned tag.
   */
  public static HTMLTag addTextParam(HTMLTag tag, String name, String value) {
    HTMLTagParams params =
      tag.getParams().add(
        HTMLTagParam.create(name, HTMLTagParamValue.createText(value)));
    return tag.setParams(params);
  }

  public static CSSParams addCSSParam(CSSParams params, String name, Values values) {
     return params.add(CSSParam.create(name, values));
  }

  public static CSSParams addCSSParam(CSSParams params, String name, String value) {
    return addCSSParam(params, name, Values.EMPTY.add(value));
  }

  /**
   * Renders a length in points with a "pt" suffix, such as "12pt" or "10.25pt".
   */
  public static String asCSS(Length l) {
    return new StringBuffer().append(calcPt(l)).append("pt").toString();
  }

  /**
   * Rounds the point value to hundredths and drops the fraction when it is whole. For 12.0 pt the
   * hundredths are 1200, which divide evenly, so the long division prints "12". For 10.25 pt the
   * hundredths are 1025, which prints 1025 / 100d = "10.25".
   */
  private static String calcPt(Length l) {
    long hundredths = Math.round(LengthHelper.calcPt(l, 64d * 1024d)*100d);
    if (hundredths % 100L == 0) {
      return new StringBuffer().append("").append(hundredths / 100L).toString();
    } else {
      return new StringBuffer().append("").append(hundredths / 100d).toString();
    }
  }

  /**
   * Returns the length's pixel value as a decimal string, passed through GeomErr.errN before it is
   * returned.
   */
  public static String asHtmlPxString(Length length) {
    String res = Long.toString(LengthHelper.calcPx(length));
    GeomErr.errN(res);
    return res;
  }

  /**
   * Color strings are passed through unchanged.
   */
  public static String asCSSColor(String color) {
    return color;
  }

  /**
   * Nests the element inside wrapper tags from the inside out: sub or sup, then u, then s, then b,
   * then i, and finally a styled span. A bold underlined word therefore becomes span(b(u(text))).
   * The span always ends up outermost and carries the font's style class.
   */
  public static HTMLTagContentElem wrapRSFont(
    StyleFormatter formatter,
    RSFont font,
    HTMLTagContentElem elem
  ) {
    elem = wrapSubSup(font.getSubSup(), elem);
    elem = wrapUnderline(font.getUnderline(), elem);
    elem = wrapStrike(font.getStrike(), elem);
    if (font.getBold()) {
      elem = wrap("b", elem);
    }
    if (font.getItalic()) {
      elem = wrap("i", elem);
    }
    elem = wrapSpan(formatter, font, elem);
    return elem;
  }

  /**
   * Wraps the element in a span and registers font family, size, foreground color, background
   * color and letter spacing as one style class. Wrapping first guarantees that checkTag receives
   * a tag element.
   */
  private static HTMLTagContentElem wrapSpan(
    StyleFormatter formatter,
    RSFont font,
    HTMLTagContentElem elem
  ) {
    elem = wrap("span", elem);
    HTMLTag tag = checkTag(elem);
    CSSParams params = CSSParams.EMPTY;
    params = addCSSParam(params, "font-family", font.getFontName());
    params = addCSSParam(params, "font-size", asCSS(font.getFontSize()));
    params = addCSSColor(params, "color", font.getColor());
    params = addCSSColor(params, "background", font.getBgColor());
    params = addCSSParam(params, "letter-spacing", asCSS(font.getDensity()));
    tag = formatter.addCSSParams(tag, "style", params);
    return HTMLTagContentElem.createTag(tag);
  }

  /**
   * Extracts the tag from an element. Text and style tag text cannot take attributes, so they
   * raise an error.
   */
  private static HTMLTag checkTag(HTMLTagContentElem elem) {
    if (elem.isText() || elem.isStyleTagText()) {
      throw GeomErr.err();
    } else if (elem.isTag())  {
      return elem.asTag();
    } else {
      throw Err.errM(elem);
    }
  }

  /**
   * Left alignment adds nothing. Center, right and justify map to their CSS keyword, and any other
   * value is an error.
   */
  private static CSSParams addTextAlign(RSTextAlign textAlign, CSSParams params) {
    if (textAlign.isLeft()) {
      return params;
    } else if (textAlign.isCenter()) {
      return addCSSParam(params, "text-align", "center");
    } else if (textAlign.isRight()) {
      return addCSSParam(params, "text-align", "right");
    } else if (textAlign.isJustify()) {
      return addCSSParam(params, "text-align", "justify");
    } else {
      throw GeomErr.errM(textAlign);
    }
  }

  private static CSSParams addBorder(RSParBorder border, CSSParams params) {
    return
      BorderLinesHelper.addBorderLines(
        border.getTop(),
        border.getRight(),
        border.getBottom(),
        border.getLeft(), params);
  }

  /**
   * Multiple spacing is written as a bare number, so 1.5 becomes line-height 1.5, and 1.0 is
   * omitted. Exact and at-least spacing both become a length, so they render identically.
   */
  private static CSSParams addSpacing(RSLineSpacing spacing, CSSParams params) {
    if (spacing.isMultiple()) {
      double asMultiple = spacing.asMultiple();
      if (asMultiple != DEFAULT_LINE_SPACING_MULTIPLE) {
        String multiple = Double.toString(asMultiple);
        if (multiple != null) {
          return addCSSParam(params, "line-height", multiple);
        }
      }
    } else if (spacing.isAccurate()) {
      return addCSSParam(params, "line-height", asCSSHelper(spacing.asAccurate()));
    } else if (spacing.isAtLeast()) {
      return addCSSParam(params, "line-height", asCSSHelper(spacing.asAtLeast()));
    } else {
      throw Err.errM(spacing);
    }
    // Reached when the multiple equals the default, which leaves params unchanged.
    return params;
  }

  /**
   * A first-line indent gives a positive text-indent. A hanging indent gives the same length with
   * a leading minus, which addHangingToMargin offsets by widening the left margin.
   */
  private static CSSParams addIndent(RSTextIndent indent, CSSParams params) {
    if (indent.isNone()) {
    }   else if (indent.isFirstLine())  {
      params = addCSSParam(params, "text-indent", asCSSHelper(indent.asFirstLine()));
    } else if (indent.isHanging()) {
      params =
        addCSSParam(
          params,
          "text-indent",
          new StringBuffer().append("-").append(asCSSHelper(indent.asHanging())).toString());
    } else {
      throw Err.errM(indent);
    }
    return params;
  }

  /**
   * Percentage lengths are rendered with a % suffix through LengthHelper.calcLogPxRelative with
   * base 100; all other lengths go through asCSS as points.
   */
  private static String asCSSHelper(Length l) {
    if(LengthHelper.isPercentage(l))  {
      return new StringBuffer().append(LengthHelper.calcLogPxRelative(l,100L)).append("%").toString();
    } else {
      return asCSS(l);
    }
  }

  /**
   * Always emits all four side margins, whatever their values.
   */
  private static CSSParams addMargin(RSMargin margin, CSSParams params) {
    params = addCSSParam(params, "margin-bottom", asCSSHelper(margin.getBottom()));
    params = addCSSParam(params, "margin-left", asCSSHelper(margin.getLeft()));
    params = addCSSParam(params, "margin-right", asCSSHelper(margin.getRight()));
    params = addCSSParam(params, "margin-top", asCSSHelper(margin.getTop()));
    return params;
  }

  /**
   * Text becomes a tag holding that text, and a tag becomes the single child of the new tag. Style
   * tag text, like any unknown kind, cannot be wrapped and is an error.
   */
  private static HTMLTagContentElem wrap(String tagName, HTMLTagContentElem elem) {
    HTMLTag tag;
    if (elem.isText()) {
      tag = createTextHTMLTag(tagName, elem.asText());
    } else if (elem.isTag())  {
      tag = createContentHTMLTag(tagName, elem.asTag());
    } else if (elem.isStyleTagText()) {
      throw GeomErr.errM(elem);
    } else {
      throw GeomErr.errM(elem);
    }

    return HTMLTagContentElem.createTag(tag);
  }

  /**
   * Transparent colors add no parameter; solid colors add their color string under the given name.
   */
  public static CSSParams addCSSColor(CSSParams params, String name, Color color) {
    if (color.isTransparent()) {
    } else if (color.isColor()) {
      params = addCSSParam(params, name, asCSSColor(color.asColor()));
    } else  {
      throw GeomErr.errM(color);
    }
    return params;
  }

  private static HTMLTagContentElem wrapSubSup(SubSup bp, HTMLTagContentElem tag) {
    if (bp.isNone())  {
      return tag;
    } else if (bp.isSub()) {
      return wrap("sub", tag);
    } else if (bp.isSup()) {
      return wrap("sup", tag);
    } else  {
      throw GeomErr.err( "inconsistent schema");
    }
  }

  /**
   * Every underline style, including double, dotted and dashed, maps to the same u tag.
   */
  private static HTMLTagContentElem wrapUnderline(Underline underline, HTMLTagContentElem tag) {
    if (underline.isNone()) {
      return tag;
    } else if (underline.isSingle()) {
      return wrap("u", tag);
    } else if (underline.isDouble()) {
      return wrap("u", tag);
    } else if (underline.isStrong()) {
      return wrap("u", tag);
    } else if (underline.isDotted()) {
      return wrap("u", tag);
    } else if (underline.isDashed()) {
      return wrap("u", tag);
    } else {
      throw GeomErr.err( "inconsistent schema");
    }
  }

  /**
   * Single and double strike both map to s.
   */
  private static HTMLTagContentElem wrapStrike(Strike strike, HTMLTagContentElem tag) {
    if (strike.isNone()) {
      return tag;
    } else if (strike.isSingle()) {
      return wrap("s", tag);
    } else if (strike.isDouble()) {
      return wrap("s", tag);
    } else {
      throw GeomErr.err( "inconsistent schema");
    }
  }

  /**
   * Begin-only img tag with an empty alt attribute followed by src.
   */
  public static HTMLTag createImageTag(String imgLink) {
    HTMLTag tag = createBeginHTMLTag("img");
    tag = addTextParam(tag, "alt", "");
    return addTextParam(tag, "src", imgLink);
  }

  /**
   * Sizes the image in pixels and caps its width at the context width.
   */
  public static HTMLTag createImageTag(
    RSImage image,
    String imgLink,
    Length contextWidth
  ) {
    HTMLTag tag = createImageTag(imgLink);
    long wholeW = LengthHelper.calcPx(contextWidth);
    long imgW = LengthHelper.calcPx(image.getHorizontalSize());
    long imgH = LengthHelper.calcPx(image.getVerticalSize());
    // scale the image down to the context width, keeping its proportions
    if (imgW > wholeW) {
      // Doubles keep the ratio from truncating before rounding. A 1200 by 800 image in a 600 px
      // context gives round(600 * 800 / 1200) = 400, so it becomes 600 by 400. Images no wider
      // than the context keep their own size.
      double wholeWidth = wholeW;
      double imageHeight = imgH;
      double imageWidth = imgW;
      imgH = Math.round(wholeWidth * imageHeight / imageWidth);
      imgW = wholeW;
    }
    tag = addTextParam(tag, "width", new StringBuffer().append("").append(imgW).toString());
    tag = addTextParam(tag, "height", new StringBuffer().append("").append(imgH).toString());
    return tag;
  }

  /**
   * Anchor tag whose content is the given elements, with href added after.
   */
  public static HTMLTag createLinkTag(HTMLTagArray tags, String linkURI) {
    HTMLTag tag = createContentHTMLTag("a", tags);
    return addTextParam(tag, "href", linkURI);
  }

  public static HTMLTag createLinkTag(HTMLTagContent content, String linkURI) {
    HTMLTag tag = createContentHTMLTag("a", content);
    return addTextParam(tag, "href", linkURI);
  }

  /**
   * Collects paragraph CSS in a fixed order: alignment, border lines, line height, indent, then
   * margins.
   */
  private static CSSParams createBorderPStyle(
    RSTextAlign textAlign,
    RSParBorder border,
    RSLineSpacing spacing,
    RSTextIndent indent,
    RSMargin margin
  ) {
    CSSParams params = CSSParams.EMPTY;
    params = addTextAlign(textAlign, params);
    params = addBorder(border, params);
    params = addSpacing(spacing, params);
    params = addIndent(indent, params);
    // Must run before addMargin so the hanging amount reaches margin-left. The text-indent was
    // already written from the unadjusted indent.
    margin = addHangingToMargin(indent, margin);
    params = addMargin(margin, params);
    return params;
  }

  /**
   * For a hanging indent, returns a margin whose left side is increased by the hanging length. A
   * 10pt margin with a 20pt hanging indent gives margin-left 30pt and text-indent -20pt, so the
   * first line starts at 10pt and later lines at 30pt. None and first-line indents return the
   * margin unchanged.
   */
  private static RSMargin addHangingToMargin(RSTextIndent indent, RSMargin margin) {
    if (indent.isNone() || indent.isFirstLine()) {
    } else if (indent.isHanging()) {
      return margin.setLeft(LengthHelper.add(margin.getLeft(), indent.asHanging()));
    } else  {
      throw Err.errM(indent);
    }
    return margin;
  }

  /**
   * Baseline for every paragraph: margin 0pt plus the default font size and font family from
   * DefaultsGeom.
   */
  private static CSSParams createDefaultPStyle() {
    CSSParam param1 = CSSParam.create("margin", Values.EMPTY.add(MARGIN));
    Length defFontSize = DefaultsGeom.getDefaultFontLength();
    CSSParam param2 = CSSParam.create("font-size", Values.EMPTY.add(asCSS(defFontSize)));
    CSSParam param3 = CSSParam.create("font-family", Values.EMPTY.add(DefaultsGeom.getDefaultFontName()));
    return CSSParams.EMPTY.add(param1).add(param2).add(param3);
  }

  /**
   * Paragraph-specific parameters are appended after the defaults, and the combined list is
   * registered with the formatter as a single style class.
   */
  public static HTMLTag addPStyle(
    HTMLTag tag,
    StyleFormatter formatter,
    RSTextAlign textAlign,
    RSParBorder border,
    RSLineSpacing spacing,
    RSTextIndent indent,
    RSMargin margin

  ) {
    CSSParams defaultPStyle = createDefaultPStyle();
    CSSParams params = createBorderPStyle(textAlign, border, spacing, indent, margin);
    if (params.size() > 0) {
      defaultPStyle = defaultPStyle.concat(params);
    }
    tag = formatter.addCSSParams(tag, "style", defaultPStyle);
    return tag;
  }

  /**
   * Applies only the default paragraph style, with no alignment, border, spacing, indent or
   * margins.
   */
  public static HTMLTag addPNbspStyle(HTMLTag tag, StyleFormatter formatter) {
    tag = formatter.addCSSParams(tag, "style", createDefaultPStyle());
    return tag;
  }
}
