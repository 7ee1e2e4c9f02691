/*
 * Builds the HTML wrapper for a table. The row tags go inside a table tag with zero cell spacing
 * and padding and collapsed, borderless CSS. An optional indent becomes a side margin chosen by
 * the horizontal alignment. The table is then wrapped in a div carrying an align attribute. It
 * also works out a column width, falling back to an equal share of the whole width.
 */
package lorvotec.geom.clipboard.html.exportHtml.helper;

import lorvotec.geom.clipboard.html.exportHtml.types.CSSParam;
import lorvotec.geom.clipboard.html.exportHtml.types.CSSParams;
import lorvotec.geom.clipboard.html.exportHtml.types.HTMLTag;
import lorvotec.geom.clipboard.html.exportHtml.types.HTMLTagArray;
import lorvotec.geom.clipboard.html.exportHtml.types.Values;
import lorvotec.geom.common.GeomErr;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.base.LengthHelper;
import lorvotec.reportschema.document.RSHAlign;

import ocean.common.Err;

public class HTMLTableHelper {

  /**
   * Both attributes are written as the text "0", so the browser adds no gap or inner padding
   * around cells.
   */
  private final static String CELL_SPACING      = "0"; 
  private final static String CELL_PADDING      = "0"; 

  public static HTMLTag 
  getStandardTableTag(
    final StyleFormatter formatter,
    final HTMLTagArray raws,
    RSHAlign halign,
    Length indent
  )
  {

    HTMLTag tag = HTMLTagHelper.createContentHTMLTag("table", raws);
    tag = HTMLTagHelper.addTextParam(tag, "cellspacing", CELL_SPACING);
    tag = HTMLTagHelper.addTextParam(tag, "cellpadding", CELL_PADDING);
 
    //ADD SOME CSS PARAMS:
    CSSParams 
    params = 
      CSSParams.EMPTY
        .add(
          CSSParam.create(
            "border-collapse",
            Values.EMPTY.add("collapse")
          )
        );
    params = 
      params.add(
        CSSParam.create(
            "border",
            Values.EMPTY.add("none")
          )
        );

    // The indent applies only when it is non-zero in logical pixels. Left alignment gets
    // margin-left and right alignment gets margin-right. Center alignment gets no margin, and any
    // other alignment throws.
    if (LengthHelper.calcLogPx(indent) != 0)  {
      if (halign.isLeft())    {
        params = params.add(
          CSSParam.create(
              "margin-left",
              Values.EMPTY.add(HTMLTagHelper.asCSS(indent))
            )
          );
      }
      else if (halign.isRight())   {
        params = params.add(
          CSSParam.create(
              "margin-right",
              Values.EMPTY.add(HTMLTagHelper.asCSS(indent))
            )
          );
      }
      else if (!halign.isCenter())                   throw Err.err();
    }

    // The formatter decides how the collected CSS params are attached under the style attribute.
    tag = formatter.addCSSParams(tag, "style", params);
    // The alignment is applied twice: once through the margin above, and once as the align
    // attribute of the enclosing div.
    return addDivHAlign(halign, tag);
  }
  
  public static HTMLTag
  addDivHAlign(RSHAlign halign, HTMLTag tag)
  {
    // The incoming tag becomes the content of a new div, and that div is what gets returned.
    tag = HTMLTagHelper.createContentHTMLTag("div", tag);
    if (halign.isLeft())    {
      tag = HTMLTagHelper.addTextParam(tag, "align", "left");
    }
    else if (halign.isCenter())   {
      tag = HTMLTagHelper.addTextParam(tag, "align", "center");
    }
    else if (halign.isRight())    {
      tag = HTMLTagHelper.addTextParam(tag, "align", "right");
    }
    else
    //ERR
        throw GeomErr.errM(halign);
    return tag;
  }
  
  /**
    procesira relativno/absolutno
  */
  public static Length getColWidth(
    Length wholeWidth, int cols, Length colWidthOrNull
  )
  {
    // With no explicit width, the whole width is divided by the column count, so a whole width of
    // 300 over 3 columns gives 100. The result is then passed through calcRelative against the
    // whole width.
    if (colWidthOrNull == null) {
      colWidthOrNull 
        = LengthHelper
          .div(
            wholeWidth,
            cols
          );
    } 
    
    return  LengthHelper.calcRelative(
              colWidthOrNull,
              wholeWidth
            );
  }
}
