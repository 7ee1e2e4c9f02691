/*
 * Turns the four border lines of a box into CSS border-top, border-right, border-bottom and
 * border-left properties and appends them to an immutable CSSParams chain. Each line becomes a
 * space-separated value list of style, color and thickness, or an empty list when no border should
 * be written.
 */
package lorvotec.geom.clipboard.html.exportHtml.helper;

import lorvotec.geom.clipboard.html.exportHtml.types.CSSParam;
import lorvotec.geom.clipboard.html.exportHtml.types.CSSParams;
import lorvotec.geom.clipboard.html.exportHtml.types.Values;
import lorvotec.geom.common.GeomErr;
import lorvotec.reportschema.base.Color;
import lorvotec.reportschema.base.LineStyle;
import lorvotec.reportschema.base.RSBorderLine;

import ocean.common.Err;

  public class BorderLinesHelper {

  /**
   * Sides are added in top, right, bottom, left order, and each add returns a new CSSParams that
   * is passed on to the next step.
   */
  public static CSSParams addBorderLines(
    RSBorderLine topLine,
    RSBorderLine rightLine,
    RSBorderLine bottomLine,
    RSBorderLine leftLine,  
    CSSParams params
  )
  {
    params = 
      addIfNotEmpty(
        params, 
        RSBorderLineToHtmlBorderStyle(topLine), 
        "border-top"
      );

    params = 
      addIfNotEmpty(
        params, 
        RSBorderLineToHtmlBorderStyle(rightLine), 
        "border-right"
      );

    params = 
      addIfNotEmpty(
        params, 
        RSBorderLineToHtmlBorderStyle(bottomLine), 
        "border-bottom"
      );

    params = 
      addIfNotEmpty(
        params, 
        RSBorderLineToHtmlBorderStyle(leftLine), 
        "border-left"
      );

    return params;
  }

  private static CSSParams addIfNotEmpty(
    CSSParams params, 
    Values topStyle, 
    String styleName
  )  
  {
    // An empty list means the line is transparent or has style none, so no property is written for
    // that side.
    if (topStyle.size() > 0){
      params 
          = params
            .add(
              CSSParam.create(
                styleName,
                topStyle
              )
            );
    }
    return params;
  }

  private static String tryLineStyleToHtmlBorderStyle(LineStyle ls) {
    if (ls.isNone()) return null; //NOTE: no border is written for style none, so null is returned
    if (ls.isSolid())  return "solid";
    if (ls.isDashed()) return "dashed";
    if (ls.isDotted()) return "dotted";
    // The dot-dash style maps to two CSS keywords, which become two separate words in the value
    // list.
    if (ls.isDotdash()) return "dotted dashed";
    // Any style outside the five handled kinds throws.
    throw GeomErr.err("inconsistent schema");
  }

  private static Values RSBorderLineToHtmlBorderStyle(RSBorderLine line) { 

    // Values are appended in the order style, color, thickness. For example, a solid colored line
    // produces a list that is rendered as "solid <color> <thickness>".
    Values result = Values.EMPTY;
    
    Color r = line.getColor();
    if (r.isTransparent()) return result;
    if (r.isColor())  {
      //LINE_STYLE
        String lineStyle = tryLineStyleToHtmlBorderStyle(line.getLineStyle());
        if (lineStyle == null) return result;
        result  = result.add(lineStyle);

      //COLOR
        result = result.add(HTMLTagHelper.asCSSColor(r.asColor()));

      //THICK
        result = result.add(HTMLTagHelper.asCSS(line.getThickness()));
      return result;
    }
    // A color that is neither transparent nor a concrete color is an error.
    throw Err.errM(r); 
  }

}
